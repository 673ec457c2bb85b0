/*
 * Menu feature that pastes whole rows into the selected BOM through the shared RowPaste instance.
 * It acts only when a BOM is selected and editable, and otherwise does nothing.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.RowPaste;
import ingen.oasis.quotes2.editor.IAnyEditor;

public class PasteRows
  extends FeatureWrapper {

  private IAnyEditor ed;

  public PasteRows(IAnyEditor ed) {
    super("ingen.oasis.quotes2.editor.feature.PasteRows",
	      "Paste row(s)",
	      "1.0",
	      "Paste entire row(s)",
	      null);
    this.ed = ed;
  }
  
  @Override
   public void action(FeatureAction action) {
     BOM bom = ed.getSelectedBOM();
     if (bom != null && bom.isEditable()) {

       RowPaste.getInstance().paste(bom);
     }
   }
 }
