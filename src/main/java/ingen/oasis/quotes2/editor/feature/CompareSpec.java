/*
 * Prints a check-specification report for the bid selected in the project editor. The user picks a
 * printer first; only if one is returned is CheckSpecification built with the quote's DBID and
 * quote ID and printed. Any exception is shown as a message on the editor.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.reports.standard.CheckSpecification;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

public class CompareSpec extends FeatureWrapper
{
    private ProjectEditor ed;

    public CompareSpec(ProjectEditor ed)
    {
        super(
            "ingen.oasis.quotes2.editor.feature.CompareSpec",
            "Compare with Specification",
            "1.0",
            "Compare quote with specification document",
            null);

        this.ed = ed;
    }

    @Override
    public void action(FeatureAction action)
    {
        try
        {
            IBid bid = ed.getSelectedBid(true);
            if(bid != null)
            {
                _CHSC_QUOTE quote = bid.getTransactionSet().getQuote();
                String strPrinter = QuickPrint.activate(ed, "Check Specification");
                // A null printer name ends the action without printing.
                if(strPrinter != null)
                {
                    CheckSpecification cs = new CheckSpecification(ed, strPrinter,
                        quote.getDBID(), quote.getQuoteID());

                    cs.print();
                }
            }
        }
        catch (Exception ex)
        {
            Message.msg(ed, "Error", ex);
        }
    }

}
