/*
 * Prints the project status report for the selected quote after asking for a printer. It runs only
 * when the editor has a selected bill of materials and reloads the quote through the factory from
 * the transaction set's database and quote IDs. It prints only when both the reloaded quote and a
 * printer name are present; exceptions are shown to the user.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

public class ProjectStatus extends FeatureWrapper
{
	private IAnyEditor ed;

	public ProjectStatus(IAnyEditor ed)
	{
		super(
			"ingen.oasis.quotes2.editor.feature.ProjectStatus", "Project Status", "1.0", "Print project status report", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		try
		{
			BOM bom = ed.getSelectedBOM();
			if(bom != null)
			{
				IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
				UserContext context = set.getContext();
				_CHSC_QUOTE q = set.getQuote();
				CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, q.getDBID(), q.getQuoteID());
				// The printer prompt appears even when the reload found no quote; a null printer
				// name skips printing.
				String strPrinter = QuickPrint.activate(action.getComponent(), "Project Status Print");
				if(quote != null && strPrinter != null)
				{
					istad.chs.quotes.ProjectStatus report = new istad.chs.quotes.ProjectStatus(action.getComponent(), context, quote);
					report.setPrinter(strPrinter);
					// The report is given its printer and sort before print is called.
					report.sort(35);
					report.print();
				}
			}
		}
		catch(Exception ex)
		{
			Message.msg(action.getComponent(), "Error", ex);
		}
	}
}
