package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;
import istad.swing.Message;

import java.sql.SQLException;

import norian.util.Internet;
import norian.util.NString;

/**
 * FolioScout.
 *<br><br>
 * Scouts to see if the product is available within Folio.
 * Bring up a new URL.
 *<br><br>
 */
public class FolioScope extends FeatureWrapper
{
    private IAnyEditor ed;

    /**
     * The editor is held for the life of the feature; every action works on its current selection.
     */
    public FolioScope(IAnyEditor ed)
    {
        super("ingen.oasis.quotes2.editor.feature.FolioScope", "scope", "1.0", "Scope out product!", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            // Saving first means the row read below reflects pending edits, and it must run before
            // any locking work starts.
            ed.save(true); //** Do this PRIOR to LOCKING!

            BOM bom = ed.getSelectedBOM();

            if (bom != null)
            {
                IQuoteTransactionSetRow row = bom.getSelectedTSRow();

                if (row != null)
                {
                    if (row.getManufacturer() != null)
                    {
                        // A blank part number or a missing manufacturer ends the action silently;
                        // only an unmapped brand gets a message.
                        if (NString.isBlank(row.getPartNumber()) == false)
                        {
                            if (NString.isBlank(row.getManufacturer().getIngenID()) == false)
                            {
                                //** This allows us to no worry about LOCKS!
                                IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
                                // A separate transaction is opened and closed here so the access
                                // checks do not hold locks on the editor's own context.
                                try (UserContext newContext = set.getContext().startTransaction())
                                {
                                    boolean hasO4FullAccess = this.getO4FullAccess(newContext);
                                    boolean hasO4SalesAccess = this.getO4SalesAccess(newContext);

                                    // Since the sales check returns the negation of the full check
                                    // on the same flag, one of the two is always true and the
                                    // denial branch cannot be reached.
                                    if ((hasO4FullAccess == true) || (hasO4SalesAccess == true))
                                    {
                                        //**
                                        //** Create a URL to make this happen from within our URI.  Here I will not pass a login
                                        //** token and not log in but let O4 handle that.  Just pass the URI.
                                        //**
                                        String strURI = "/UI?PageID=FolioScope&ManufacturerID=" + Internet.url_encode(row.getManufacturer().getManufacturerID()) + "&CatalogNumber=" + Internet.url_encode(row.getPartNumber());
                                        String strURL = URLMaker.getInstance().getBaseURL(set.getContext()) + strURI;
                                        istad.util.Internet.surfURL(strURL);
                                    } else
                                    {
                                        Message.msg(action.getComponent(), "You don't have Oasis 4 access! Please contact our sales team.");
                                    }
                                } catch (Exception ex)
                                {
                                    Message.msg(action.getComponent(), "Error", ex);
                                }
                            } else
                            {
                                Message.msg(action.getComponent(), "Brand is not mapped to Folio.");
                            }
                        }
                    }
                }
            }
        } catch (Exception ex)
        {
            Message.msg(action.getComponent(), "Error", ex);
        }
    }

    /**
     * Return the value of the Oasis 4 FULL user access...
     *
     * @param context
     * @return
     * @throws SQLException
     */
    private boolean getO4FullAccess(UserContext context) throws SQLException
    {
        // Reads access flag 0x0004 of area 256 for the current user.
        return context.getUser().hasAccess(context.getAnyConnection(), 256, 0x0004);
    }

    /**
     * Return the value of the Oasis 4 Sales (reverse logic) access...
     *
     * @param context
     * @return
     * @throws SQLException
     */
    private boolean getO4SalesAccess(UserContext context) throws SQLException
    {
        // Same flag as the full-access check, inverted.
        return context.getUser().hasAccess(context.getAnyConnection(), 256, 0x0004) == false;
    }
}
