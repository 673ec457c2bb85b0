/*
 * Saves the editor, then, inside a transaction context started from the selected set's context,
 * checks the user's access and either opens in the browser a page URL built from the quote's URI
 * or shows an access message. Errors inside the transaction block and errors from the save or BOM
 * lookup are reported by separate catches with the same title.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.swing.Message;
import istad.util.Internet;

import java.sql.SQLException;

/**
 * View the project on the web.
 */
public class O4Project
    extends FeatureWrapper

    {
    private IAnyEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public O4Project(IAnyEditor ed)
        {
        super(O4Project.class.getName(), "Web view", "1.0", "Show the project on the web.", null);
        this.ed = ed;
        }

    @Override
    public void action(FeatureAction action)
        {
        try
            {
            // The save result is not checked; the rest proceeds either way.
            this.ed.save(true);
            BOM bom = this.ed.getSelectedBOM();

            if (bom != null)
                {
                IQuoteTransactionSet set = this.ed.getSelectedQuoteTransactionSet();

                // try-with-resources closes the new context when the block ends, also on an
                // exception, which the inner catch then reports.
                try (UserContext newContext = set.getContext().startTransaction())
                    {
                    boolean hasO4FullAccess = this.getO4FullAccess(newContext);
                    boolean hasO4SalesAccess = this.getO4SalesAccess(newContext);

                    if (hasO4FullAccess || hasO4SalesAccess)
                        {
                        // The URI is derived from the set's quote; the page URL is built with the
                        // set's own context, not the new transaction context.
                        URICreator uric = new URICreator(set.getQuote());
                        String strURL = URLMaker.getInstance().getPageURL(set.getContext(), uric.getURI());
                        Internet.surfURL(strURL);
                        }
                    else
                        {
                        Message.msg(action.getComponent(), "You don't have Oasis 4 access! Please contact our sales team.");
                        }
                    }
                catch (Exception ex)
                    {
                    Message.msg(action.getComponent(), "Error", ex);
                    }
                }
            }
        catch (Exception ex)
            {
            Message.msg(action.getComponent(), "Error", ex);
            }
        }
    /**
     * Checks whether the user has full Oasis 4 access.
     * @param context User context
     * @throws SQLException if failure
     * @return true or false
     */
    private boolean getO4FullAccess(UserContext context)
        throws SQLException

        {
        // Full access is one hasAccess check with the fixed arguments shown, run on the
        // transaction context's connection.
        return context.getUser().hasAccess(context.getAnyConnection(), 256, 4);
        }

    /**
     * Checks whether the user lacks full Oasis 4 access.
     * @param context User context
     * @throws SQLException if failure
     * @return true or false
     */
    private boolean getO4SalesAccess(UserContext context)
        throws SQLException

        {
        // The exact negation of the full-access check, using the same arguments.
        return !context.getUser().hasAccess(context.getAnyConnection(), 256, 4);
        }
    }
