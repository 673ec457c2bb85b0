/*
 * Menu feature that pastes into the selected BOM's table through TableCopyPaste. It does nothing
 * when no BOM is selected or its table is not a JTable.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.jtable.TableCopyPaste;

import java.awt.Component;

import javax.swing.JTable;

public class Paste
  extends FeatureWrapper {

  IAnyEditor ed;

  public Paste(IAnyEditor ed) {
    super("ingen.oasis.quotes2.editor.feature.Paste", 
	"Paste",
	"1.0",
	"Paste selected", 
	"o5:paste");

    this.ed = ed;
  }


  @Override
  public void action(FeatureAction action) {

    if (this.ed.getSelectedBOM() != null ) {
      Component cmp = this.ed.getSelectedBOM().getTable();

      // instanceof is also false for a null table.
      if (cmp instanceof JTable) {
        JTable t = (JTable) cmp;
        TableCopyPaste.paste(t);
      }
    }

  }
  
}
