/*
 * Menu feature that prints a listing of the POs attached to the quote in the editor's selected
 * transaction set. It asks for a printer first, then fetches the matching CHSC_PO rows by the
 * quote's DBID and quote ID and hands them to the standard POListing report, titled "Job: " plus
 * the project. Any exception is shown under "Error".
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

public class POListing
  extends FeatureWrapper {

  private IAnyEditor ed;
  public POListing(IAnyEditor ed) {
    super("ingen.oasis.quotes2.editor.feature.POListing",
	      "PO Listing",
	      "1.0",
        "Print listing of all orders attached to this quote",
	      null);
    this.ed = ed;
  }

  @Override
  public void action(FeatureAction action) {

    try {

      IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
      if (set != null) {

        UserContext context = set.getContext();
        _CHSC_QUOTE quote = set.getQuote();
        // The printer prompt appears even when the quote is null; a null printer or a null quote
        // ends the action without printing.
        String strPrinter = QuickPrint.activate(action.getComponent(), "PO Listing");
        if (quote != null && strPrinter != null) {

          CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getMatchingRows(context, 1, quote.getDBID(), quote.getQuoteID());

          istad.chs.reports.standard.POListing report = new istad.chs.reports.standard.POListing(action.getComponent(), context, null, strPrinter, "Job: "+quote.getProject(), pos, -1, -1, null, null);
          report.print();

        }

      }
    }
    catch (Exception ex) {
      Message.msg(action.getComponent(), "Error", ex);
    }
  }
}
