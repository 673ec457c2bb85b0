/*
 * Combo box of buy/sell companies that reads and writes the resell company ID on a phase
 * transaction set, not on a database record. The company rows are loaded once, on the first
 * `setValues`, and cached in `cos` for later calls.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.util.Debug;
import istad.util.StringExtras;

public class ResellCompany extends LabeledComboBox {
 /**
  * Stays null until a load succeeds, so a failed load is tried again on the next `setValues`.
  */
 CHSC_BUYSELL_COMPANY cos[];

 public ResellCompany(){
  setup("Resell Company","BSID");
 }
 @Override
public void setValues(){
  try
  {
   if(cos==null){
      UserContext context = getControlFactory().getTS().getContext();
    cos = CHSC_BUYSELL_COMPANY.getAllRows(context);
      // The context is committed right after the read, before the rows are put in the model.
      context.commit();
    setModel(cos);
   }

  }
  catch(Exception ex){
   Debug.log(ex);
  }

  // Matching uses the BSID. Without a loaded list or a matching ID, the selection is left as it
  // was.
  if(getControlFactory().getTS() instanceof IPhaseTransactionSet &&  strFieldName!= null){
   IPhaseTransactionSet pts = (IPhaseTransactionSet) getControlFactory().getTS();
          String resellID = pts.getResellCompanyID();
   if(cos!= null){
    for(int nIndex = 0; nIndex<cos.length; nIndex++){
     if(StringExtras.isEqualNULL(cos[nIndex].getBSID(), resellID)){
      setSelectedItem(cos[nIndex]);
     }
    }
   }
  }
 }

 @Override
public void getValues(){
  // When nothing that is a company is selected, the transaction set's resell ID is not changed.
  Object item = getSelectedItem();
  if(getControlFactory().getTS() instanceof IPhaseTransactionSet && item instanceof CHSC_BUYSELL_COMPANY){
   IPhaseTransactionSet pts = (IPhaseTransactionSet) getControlFactory().getTS();
   CHSC_BUYSELL_COMPANY co = (CHSC_BUYSELL_COMPANY) item;
   pts.setResellCompanyID(co.getBSID());
  }
 }
}
