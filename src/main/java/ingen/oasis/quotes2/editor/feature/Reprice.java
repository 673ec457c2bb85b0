/*
 * Opens the reprice dialog for the editor's selected transaction set so quote pricing can be
 * updated from current price lists; with no set selected nothing happens, and any exception is
 * shown as an error message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.Message;

public class Reprice extends FeatureWrapper
{
	private IAnyEditor ed;

	public Reprice(IAnyEditor ed)
	{
		super(
			"ingen.oasis.quotes2.editor.feature.Reprice", "Reprice", "1.0", "Use current price lists to update quote pricing", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		try
		{
			IQuoteTransactionSet qts = ed.getSelectedQuoteTransactionSet();
			if(qts != null)
			{
				Reprice_dialog.activate(action.getComponent(), qts);
			}
		}
		catch(Exception ex)
		{
			Message.msg(action.getComponent(), "Error", ex);
		}
	}
}
