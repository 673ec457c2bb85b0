/*
 * Opens purchase-order creation for the selected quote. It first asks the editor to close its
 * window and continues only if that returns true. It then loads the quote fresh through
 * CHSC_QUOTE_Factory by DBID and quote ID and passes it, with the editor as Frame and its frame
 * ID, to CreatePOs_Factory. Any exception is reported as a failure to save the quote.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CreatePOs_Factory;
import istad.swing.Message;

public class CreatePOs extends FeatureWrapper
{
    private IAnyEditor ed;

    public CreatePOs(IAnyEditor ed)
    {
        super(
            "ingen.oasis.quotes2.editor.feature.CreatePOs",
            "Create POs...",
            "1.0",
            "Create POs from quote",
            "o5:create_pos");

        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            if(ed.closeWindow())
            {
                IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
                // With no selected transaction set, the window may already be closed but nothing
                // is created.
                if(set != null)
                {
                    UserContext context = set.getContext();

                    // The editor must also be a Frame; otherwise the cast throws and the catch
                    // reports it.
                    Frame frm = (Frame)ed;
                    CreatePOs_Factory.getInstance().create(
                        frm,
                        frm.getFrameID(),
                        CHSC_QUOTE_Factory.getInstance().getQuote(
                            context,
                            set.getQuote().getDBID(),
                            set.getQuote().getQuoteID()));
                }
            }
        }
        catch (Exception ex)
        {
            Message.msg(action.getComponent(), "Failed to save quote", ex);
        }
    }
}
