/*
 * Saves the editor, then creates a new quote modeled on the selected set's quote, saves and
 * commits it and opens it in the quote editor. A daily quote first needs a distributor chosen by
 * the user, and its copy may be converted to a regular quote depending on the user's answer; any
 * other quote is copied without a distributor. Errors anywhere are shown in one message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.swing.Message;
import istad.swing.Question;

/**
 * Create a new quote with the current quote as a model.
 */
public class NewQuoteLike
    extends FeatureWrapper

    {
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public NewQuoteLike(IAnyEditor ed)
        {
        super(NewQuoteLike.class.getName(), "New Quote Like", "1.0", "Create a new quote using the selected bid", null);
        this.ed = ed;
        }

    @Override
    public void action(FeatureAction action)
        {
        try
            {
            // A failed or refused save ends the action with no message.
            if (this.ed.save(true))
                {
                UserContext context = UserLogin.getContext(action.getComponent(), 512, 1);
                IQuoteTransactionSet set = this.ed.getSelectedQuoteTransactionSet();

                if (set != null)
                    {
                    // The cast assumes the set's quote is this module's QUOTE; another type ends
                    // in the catch below.
                    QUOTE qo = (QUOTE)set.getQuote();

                    if (qo.isDailyQuote())
                        {
                        // The picker is scoped to the user's assigned territory; a cancelled pick
                        // returns null and ends the action silently with nothing created.
                        CHSC_DISTRIBUTORS dist = Select.getInstance().selectDistributor(
                            context, action.getComponent(),
                            context.getAssignedTerritoryID(), null,
                            Specialization.getApplication().getDirectCustomerConfigured(), true,
                            3);

                        if (dist != null)
                            {
                            // The copy carries the chosen distributor and passes false where the
                            // non-daily branch passes true.
                            QUOTE qn = QUOTE_Factory.getInstance().newCHSC_QUOTE(context, qo, dist, false);

                            // The copy's type is checked again because the factory, not this code,
                            // sets it.
                            if (qn.isDailyQuote())
                                {
                                int nReturn = Question.question(action.getComponent(),
                                    "Convert daily quote to quote?",
                                    "Press 'Ok' to convert this quote to a quote. Press 'No' to"
                                    + " create another daily quote from this quote.", 6);

                                // Only answer code 2 converts the copy: its type becomes "P" and
                                // its distributor ID is cleared to an empty string; any other
                                // answer leaves it a daily quote.
                                if (nReturn == 2)
                                    {
                                    qn.setQuoteType("P");
                                    qn.setDistributorID("");
                                    }
                                }

                            // The quote is saved and committed before the editor opens it by
                            // database ID and quote ID.
                            qn.save(context.getAnyConnection());
                            context.commit();
                            QuoteEditor.getInstance().editQuote(action.getComponent(), context, qn.getDBID(), qn.getQuoteID());
                            }
                        }
                    else
                        {
                        // Non-daily quotes are copied with no distributor and true as the last
                        // argument.
                        QUOTE qn = QUOTE_Factory.getInstance().newCHSC_QUOTE(context, qo, null, true);

                        qn.save(context.getAnyConnection());
                        context.commit();
                        QuoteEditor.getInstance().editQuote(action.getComponent(), context, qn.getDBID(), qn.getQuoteID());
                        }
                    }
                }
            }
        catch (Exception ex)
            {
            Message.msg(action.getComponent(), "Error creating submittal", ex);
            }
        }
    }
