/*
 * Combo box listing every split agency, read once when it is built.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.DBLogin;
import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;
import istad.util.Debug;

public class LostTo extends LabeledComboBox
   {
   CHSC_SPLIT_AGENCIES[] types;
   public LostTo()
      {
      try
         {
         types = CHSC_SPLIT_AGENCIES.getAll(DBLogin.getAnyConnection());
         // Commits after the read. On any exception the error is logged and the model and setup
         // steps are skipped.
         DBLogin.getAnyConnection().commit();
         setModel(types);
         setup ("LostTo", "LostTo");
         }
      catch (Exception ex) { Debug.log(ex); }
      }
   }
