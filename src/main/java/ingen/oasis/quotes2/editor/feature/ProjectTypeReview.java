/*
 * Prints the project type review for the selected quote. When a bill of materials is selected, the
 * quote is reloaded through the factory from the transaction set's database and quote IDs and a
 * printer is requested. A standard report is then built, given that quote and printed; a missing
 * quote or printer name skips printing, and exceptions appear in an error message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

public class ProjectTypeReview extends FeatureWrapper
{
	private IAnyEditor ed;

	public ProjectTypeReview(IAnyEditor ed)
	{
		super(
			"ingen.oasis.quotes2.editor.feature.ProjectTypeReview", "Project Type Review", "1.0", "Print project type review", null);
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
				_CHSC_QUOTE q = set.getQuote();
				CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(set.getContext(), q.getDBID(), q.getQuoteID());
				String strPrinter = QuickPrint.activate(action.getComponent(), "Project Type Review");
				if(quote != null && strPrinter != null)
				{
					// Unlike the project status report, this report is built from the component
					// alone and the quote is added to it afterwards.
					istad.chs.reports.standard.ProjectTypeReview report = new istad.chs.reports.standard.ProjectTypeReview(action.getComponent());
					report.setPrinter(strPrinter);
					report.add(quote);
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
