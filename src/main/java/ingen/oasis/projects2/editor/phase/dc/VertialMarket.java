/*
 * Combo box listing every project vertical row that reads and writes the current vertical market
 * of a phase transaction set. When `getValues` finds that the vertical changed, it fires a
 * "Vertical" action through the control factory.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.util.Debug;

import java.sql.SQLException;

import norian.util.NString;

public class VertialMarket extends LabeledComboBox {
 UserContext context;
 CHSC_PROJECTVERTICAL types[];

 public VertialMarket(UserContext context){
  this.context = context;
  setup("Vertical","VerticalMarket");
  setupModel();
 }

 /**
  * Only `SQLException` is caught here. Any other exception from loading escapes the constructor.
  */
 public void setupModel(){
  try {
   types = getRanks(context);
   setModel("",types);
  } catch (SQLException ex) {
   Debug.log(ex);
  }
 }

 /**
  * Loads every vertical row over any connection from the context.
  */
 public CHSC_PROJECTVERTICAL[] getRanks(UserContext context) throws SQLException {
  return CHSC_PROJECTVERTICAL.getAllRows(context.getAnyConnection());
 }

 @Override
public void setValues(){
  if(getControlFactory().getTS() instanceof IPhaseTransactionSet){
   IPhaseTransactionSet pts = (IPhaseTransactionSet) getControlFactory().getTS();
   setVertical(pts.getCurrentVerticalMarket());
  }
 }
 @Override
public void getValues(){
  if(getControlFactory().getTS() instanceof IPhaseTransactionSet){
   IPhaseTransactionSet pts = (IPhaseTransactionSet) getControlFactory().getTS();
   // The old value is read before the new one is set, so that the "Vertical" action fires only on
   // a real change. Choosing the same vertical again fires nothing.
   String strOld = pts.getCurrentVerticalMarket();
   pts.setVertical(getVertical());
   if(!NString.equals(strOld, pts.getCurrentVerticalMarket()))
    getControlFactory().fireAction(this, "Vertical");
  }
 }

   //-- selected vertical
 public String getVertical(){
  CHSC_PROJECTVERTICAL type;
  // null is returned when no record is bound or when the leading "" entry is selected.
  String vertical = null;
  if(dbo!=null){
   Object item = getSelectedItem();
   if(item instanceof CHSC_PROJECTVERTICAL){
    type = (CHSC_PROJECTVERTICAL) item;
    vertical = type.getVertical();
   }
  }
  return vertical;
 }

 /**
  * Names are compared with `NString.equals`, and the last matching row wins. Nothing happens when
  * no record is bound, and a null `types` is caught and logged.
  */
 public void setVertical(String vertical){
  if(dbo!=null){
   try {
    boolean bFound = false;
    for(CHSC_PROJECTVERTICAL type:types){
     if(NString.equals(type.getVertical(), vertical)){
      setSelectedItem(type);
      bFound = true;
     }
    }
   } catch (Exception ex) {
    Debug.log(ex);
   }
  }
 }
}
