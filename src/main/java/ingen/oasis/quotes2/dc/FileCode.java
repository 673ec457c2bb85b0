/*
 * Shows a file code in a label and text field, and keeps it in step with whichever transaction set
 * the control factory holds. For a QuoteTransactionSet the code and date live on the quote's
 * filed-at and filed-on fields; for a PhaseTransactionSet they live on the set's own file code and
 * file-on fields. Leaving the text field runs commit, which writes the text back first (getValues)
 * and then redraws from the stored values (setValues). A '#' in the typed code is replaced by the
 * next number from a database sequence.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.DBLogin;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.sql.query.Sequence;

public class FileCode extends JPanel implements IControl
   {
   ControlFactory cf;
   public void setControlFactory (ControlFactory cf)
      {
      this.cf = cf;
      }
   public void adjust()
      {
      }
   public void setup (String caption, String type)
      {
      }
   public void bind (DBObject dbo)
      {
      }
   /**
    * Reads the stored code by the type of cf.getTS(). Any other type gives null, and cf must be
    * set through setControlFactory before this runs.
    */
   String getFileCode()
      {
      String strFileCode = null;

      if (cf.getTS() instanceof QuoteTransactionSet)
         {
         QuoteTransactionSet qts = (QuoteTransactionSet)cf.getTS();
         strFileCode = qts.getQuote().getFiledAt();
         }
      else if (cf.getTS() instanceof PhaseTransactionSet)
         {
         PhaseTransactionSet pts = (PhaseTransactionSet)cf.getTS();
         strFileCode = pts.getFileCode();
         }
      return strFileCode;
      }
   /**
    * Writes by the same type dispatch as getFileCode. For any other transaction set type the value
    * is dropped.
    */
   void setFileCode (String strFileCode)
      {
      if (cf.getTS() instanceof QuoteTransactionSet)
         {
         QuoteTransactionSet qts = (QuoteTransactionSet)cf.getTS();
         qts.getQuote().setFiledAt(strFileCode);
         }
      else if (cf.getTS() instanceof PhaseTransactionSet)
         {
         PhaseTransactionSet pts = (PhaseTransactionSet)cf.getTS();
         pts.setFileCode(strFileCode);
         }
      }
   Date getFileDate()
      {
      Date dateFile = null;

      if (cf.getTS() instanceof QuoteTransactionSet)
         {
         QuoteTransactionSet qts = (QuoteTransactionSet)cf.getTS();
         dateFile = qts.getQuote().getFiledOn();
         }
      else if (cf.getTS() instanceof PhaseTransactionSet)
         {
         PhaseTransactionSet pts = (PhaseTransactionSet)cf.getTS();
         dateFile = pts.getFileOn();
         }
      return dateFile;
      }
   void setFileDate (Date date)
      {
      if (cf.getTS() instanceof QuoteTransactionSet)
         {
         QuoteTransactionSet qts = (QuoteTransactionSet)cf.getTS();
         qts.getQuote().setFiledOn(date);
         }
      else if (cf.getTS() instanceof PhaseTransactionSet)
         {
         PhaseTransactionSet pts = (PhaseTransactionSet)cf.getTS();
         pts.setFileOn(date);
         }
      }
   /**
    * The order matters: getValues stores the typed text first, so setValues redraws the label and
    * field from what was actually stored, including a number put in for '#'.
    */
   public void commit()
      {
      getValues();
      setValues();
      }
   public void setValues()
      {
      Date date = getFileDate();
      String strFileCode = getFileCode();
      // The label reads "Filed <date>:" only when both a date and a non-blank code are stored;
      // otherwise it falls back to the plain caption.
      if (date == null || StringExtras.isBlankNULL(strFileCode)) lbl.setText("File code:  ");
      else lbl.setText("Filed " + Styles.getInstance().DFormat(date) + ":  ");
      tf.setText(strFileCode);
      }
   public void getValues()
      {
      // A blank field clears both values, so the label reverts to "File code:" on the next
      // setValues.
      if (StringExtras.isBlankNULL(tf.getText()))
         {
         setFileCode("");
         setFileDate(null);
         }
      else
         {
         String strFileCode = tf.getText();
         // '#' is a placeholder for the next value of the "FileCode" sequence, taken through any
         // open connection.
         if (strFileCode.indexOf("#") >= 0)
            {
            try
               {
               Connection conn = DBLogin.getAnyConnection();
               Sequence seq = new Sequence(conn, "FileCode", "CHSC_SQL_SEQUENCE");
               int nNext = seq.getNextValue(true);
               // Only a positive value is used. For example, "Q#" with next value 42 becomes
               // "Q42", and any '#' still left is stripped. Otherwise the '#' stays in the text.
               if (nNext > 0)
                  {
                  strFileCode = StringExtras.replace(strFileCode, "#", "" + nNext);
                  strFileCode = StringExtras.removeChar(strFileCode, '#');
                  }
               // Commits the connection so the sequence step is kept. On any exception the error
               // is logged and the code is stored as typed.
               DBLogin.getAnyConnection().commit();
               }
            catch (Exception ex) { Debug.log(ex); }
            }
         // The date is stamped from database time only when no code was stored before. Editing an
         // existing code keeps the first filing date, and this check must come before setFileCode
         // overwrites the old code.
         if (StringExtras.isBlankNULL(getFileCode())) setFileDate(cf.getTS().getContext().getDBTime());
         setFileCode(strFileCode);
         }
      }
   public boolean isDataValid()
      {  return true;  }
   public String getValue()
      {  return tf.getText();  }
   public void setEditable (int mode)
      {
      }
   public void setParameters (String parameters)
      {
      }
   public Object doFind (String name, int mode, Object value)
      {
      return null;
      }
   public void setCaption (String caption)
      {
      }
   public FileCode()
      {
      initComponents();
      }

   private JLabel lbl;
   private JTextField tf;
   
   private void initComponents()//{{{
      {
      lbl = new JLabel();
      tf = new JTextField();

      setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

      lbl.setText("File code:  ");
      add(lbl);

      tf.setColumns(7);
      // Each loss of focus commits, so the typed code reaches the transaction set without an
      // explicit save.
      tf.addFocusListener(new FocusAdapter()
         {
         public void focusLost (FocusEvent evt)
            {
            lost(evt);
            }
         });
      add(tf);
      }//}}}
   private void lost (FocusEvent evt)//{{{
      {
      commit();
      }//}}}
   }
