/*
 * Opens the quick print prompt titled "Quote Quick Print" for the table model of the editor's
 * selected bill of materials, and does nothing when none is selected.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.swing.QuickPrint;

public class QuickBOMPrint extends FeatureWrapper
{
	private IAnyEditor ed;

	public QuickBOMPrint(IAnyEditor ed)
	{
		super("ingen.oasis.quotes2.editor.feature.QuickBOMPrint", "Quick BOM Print", "1.0", "", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		if(ed.getSelectedBOM() != null)
		{
			QuickPrint.activate(action.getComponent(), "Quote Quick Print", ed.getSelectedBOM().getModel());
		}
	}
}
