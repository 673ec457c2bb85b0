/*
 * Asks the quote editor's bill of materials grid to edit its row filter, passing the editor
 * itself, so rows can be shown or hidden.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.editor.QuoteEditor;

public class QTSModelFilter extends FeatureWrapper
{
	QuoteEditor ed;

	public QTSModelFilter(QuoteEditor ed)
	{
		super(
			"ingen.oasis.quotes2.editor.feature.QTSModelFilter", "Filter", "1.0", "Show / hide rows.", "o5:filter_data");
		this.ed = ed;
	}

	public void action(FeatureAction action	)
	{
		ed.getControls().getBOM().editFilter(ed);
	}
}
