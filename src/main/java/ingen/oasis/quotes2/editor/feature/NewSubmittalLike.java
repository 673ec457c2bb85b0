/*
 * Saves the editor and closes its window, then reloads the selected set's quote by its database
 * and quote IDs and starts a new submittal from it in the submittal editor.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.submittals.SubmittalEditor;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.swing.Message;

/**
 * Create a new submittal with the current quote as a model.
 */
public class NewSubmittalLike
    extends FeatureWrapper

    {
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public NewSubmittalLike(IAnyEditor ed)
        {
        super(NewSubmittalLike.class.getName(), "New Submittal Like", "1.0", "Create a new submittal using the selected bid", null);
        this.ed = ed;
        }

    @Override
    public void action(FeatureAction action)
        {
        try
            {
            // The && short-circuits, so the window is closed only after a successful save, and
            // nothing further happens unless both return true.
            if (this.ed.save(true) && this.ed.closeWindow())
                {
                UserContext context = UserLogin.getContext(action.getComponent(), 1024, 1);
                // The selected set is read after closeWindow has returned true; a null set ends
                // the action silently.
                IQuoteTransactionSet set = this.ed.getSelectedQuoteTransactionSet();

                if (set != null)
                    {
                    _CHSC_QUOTE q = set.getQuote();
                    // set.getQuote() is typed only as _CHSC_QUOTE, so the quote is loaded again by
                    // its IDs to get the CHSC_QUOTE that newSubmittal takes.
                    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, q.getDBID(), q.getQuoteID());
                    SubmittalEditor.getInstance().newSubmittal(action.getComponent(), context, quote);
                    }
                }
            }
        catch (Exception ex)
            {
            // Failures from the save, the reload or the submittal editor are all reported here.
            Message.msg(action.getComponent(), "Error creating submittal", ex);
            }
        }
    }
