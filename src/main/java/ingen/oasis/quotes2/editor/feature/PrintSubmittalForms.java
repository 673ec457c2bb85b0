/*
 * Opens the submittal forms print dialog for the quote of the editor's selected transaction set;
 * with no set selected it does nothing, and any failure is shown to the user as an error message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.feature.forms.PrintSubmittalForms_dialog;
import ingen.oasis.core.feature.forms.Transaction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.swing.Message;

public class PrintSubmittalForms extends FeatureWrapper
{
	private IAnyEditor ed;

	public PrintSubmittalForms(IAnyEditor ed)
	{
		super("ingen.oasis.quotes2.editor.feature.PrintSubmittalForms", "Print Submittal Forms", "1.0", "Print transmital and cover letters", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		try
		{
			IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
			if(set != null)
			{
				_CHSC_QUOTE q = set.getQuote();
				// The quote is fetched again through the factory by database and quote ID, and
				// that copy is wrapped in a Transaction for the dialog.
				PrintSubmittalForms_dialog.activate(set.getContext(), action.getComponent(),
					new Transaction(CHSC_QUOTE_Factory.getInstance().getQuote(set.getContext(), q.getDBID(), q.getQuoteID())));
			}
		}
		catch(Exception ex)
		{
			Message.msg(action.getComponent(), "Error", ex);
		}
	}
}
