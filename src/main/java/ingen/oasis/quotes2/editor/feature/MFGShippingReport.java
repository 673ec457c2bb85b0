/*
 * Opens the manufacturer shipping request report for the editor's selected transaction set; with
 * no set selected nothing happens, and any exception is shown as an error message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.reports.standard.ManufacturerShippingReports_dialog;
import istad.swing.Message;

/**
 * Manufacturer Shipping Request.
 * This report shows how to create a NEW quote object and us it to run this report.
 */
public class MFGShippingReport extends FeatureWrapper
{
    private IAnyEditor ed;

    public MFGShippingReport(IAnyEditor ed)
    {
        super("ingen.oasis.quotes2.editor.feature.MFGShippingReport", "Manufacturer Shipping Request Report", "1.0", "Print a MFG shipping request form", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
            if (set != null)
            {
                UserContext context = set.getContext();
                // The set exposes its quote as _CHSC_QUOTE while the report dialog takes a
                // CHSC_QUOTE, so a quote is loaded through the factory by the set's DBID and quote
                // ID and handed to the dialog.
                _CHSC_QUOTE q = set.getQuote();
                CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, q.getDBID(), q.getQuoteID());
                ManufacturerShippingReports_dialog.activate(action.getComponent(), quote);
            }
        } catch (Exception ex)
        {
            Message.msg(action.getComponent(), "Error", ex);
        }
    }
}
