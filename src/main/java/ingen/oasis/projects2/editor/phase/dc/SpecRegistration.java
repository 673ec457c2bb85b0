/*
 * Check box that mirrors the spec-registration flag of the current phase transaction set. It does
 * nothing when the control factory holds another kind of set.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.swing.dc.CheckBoxField;

public class SpecRegistration extends CheckBoxField {

 public SpecRegistration(){
  setup("For 'Spec Registration'", "SpecRegistration");
 }
 @Override
public void setValues() {

  if(getControlFactory().getTS() instanceof IPhaseTransactionSet){
   IPhaseTransactionSet pts = (IPhaseTransactionSet) getControlFactory().getTS();
   setSelected(pts.isSpecRegistration());
  }
 }

 @Override
public void getValues() {
  if(getControlFactory().getTS() instanceof IPhaseTransactionSet){
   IPhaseTransactionSet pts = (IPhaseTransactionSet) getControlFactory().getTS();
   pts.setSpecRegistration(isSelected());
  }
 }
}
