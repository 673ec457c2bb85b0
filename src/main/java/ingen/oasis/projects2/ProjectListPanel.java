/*
 * A listing panel that shows either projects or quotes, chosen by the runtime type of the array it
 * is given. Opening a row launches the quote editor, and deleting a row removes a project or a
 * quote after an access check and a confirmation. The panel can save the query that filled it as
 * an XML view string, together with its column preferences, and setView can rebuild the quote list
 * from such a string. strLastQuery is the state shared between loading and saving a view.
 */
package ingen.oasis.projects2;

import ingen.oasis.core.PanelListing;
import ingen.oasis.core.PanelListingDropTarget;
import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.quotes2.QuoteFindPanel;

import istad.chs.DBLogin;
import istad.chs.Frame;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.dba.DBObjectNavigator;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.Hashtable;

public class ProjectListPanel extends PanelListing
{

    /**
     * The configuration file name passed to super sets up the listing; the drop target is created
     * against this panel and no reference to it is kept here.
     */
    public ProjectListPanel()
    {
        super("ProjectListPanel_Configuration.xml");
        new PanelListingDropTarget(this);
    }

    /**
     * Query that produced the current rows, or null when the rows came from the two-argument
     * setData; getView saves no view while it is blank.
     */
    String strLastQuery;

    @Override
    public void setData(DBObject[] po, String strContent)
    {
        strLastQuery = null;
        if (po != null && po.length > 0)
        {
            if (po instanceof CHSC_PROJECT[])
            {
                setPreferencesFlavor("PTable", null);
                setData(new ProjectListPanel_TableModel(getContext(), po), strContent);
            } else if (po instanceof CHSC_QUOTE[])
            {
                setPreferencesFlavor("QTable", null);
                setData(new ProjectListPanel_TableModel_Quotes(getContext(), po), strContent);
            }
        } else
        {
            Message.msg(this, "No quotes found for search criteria");
        }
    }

    /**
     * Same dispatch as the two-argument form, but it keeps strQuery so getView can store it; the
     * query is recorded even when the array turns out to be empty.
     */
    public void setData(DBObject[] po, String strContent, String strQuery)
    {
        strLastQuery = strQuery;
        if (po != null && po.length > 0)
        {
            if (po instanceof CHSC_PROJECT[])
            {
                setPreferencesFlavor("PTable", null);
                setData(new ProjectListPanel_TableModel(getContext(), po), strContent);
            } else if (po instanceof CHSC_QUOTE[])
            {
                setPreferencesFlavor("QTable", null);
                setData(new ProjectListPanel_TableModel_Quotes(getContext(), po), strContent);
            }
        } else
        {
            Message.msg(this, "No quotes found for search criteria");
        }
    }

    /**
     * For a selected project it opens the matching quote whose bid date is first under
     * istad.util.Date.compareTo; for a selected quote it opens that quote directly. Only the first
     * selected row is used.
     */
    public void CMDOpen()
    {
        Frame.setWaitCursor();
        try (UserContext context = UserLogin.getContext(this, 512, 2).startTransaction();)
        {
            DBObject[] po = getSelected();
            if (po != null && po.length > 0 && po[0] instanceof CHSC_PROJECT)
            {
                CHSC_PROJECT p = (CHSC_PROJECT) po[0];
                if (p != null)
                {
                    CHSC_QUOTE[] q = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(context, 12, p.getDBID(), p.getProjectID());
                    CHSC_QUOTE qom = null;
                    // A candidate replaces the current pick only when compareTo returns a positive
                    // value, so on a tie the earlier quote in the array is kept.
                    for (CHSC_QUOTE qot : q)
                    {
                        if (qom == null)
                        {
                            qom = qot;
                        } else if (istad.util.Date.compareTo(qom.getBidDate(), qot.getBidDate()) > 0)
                        {
                            qom = qot;
                        }
                    }
                    // A project with no matching quotes opens nothing and shows no message.
                    if (qom != null)
                    {
                        QuoteEditor.getInstance().editQuote(this, context, qom.getDBID(), qom.getQuoteID());
                    }
                }
            } else
            {
                if (po != null && po.length > 0 && po[0] instanceof CHSC_QUOTE)
                {
                    CHSC_QUOTE q = (CHSC_QUOTE) po[0];
                    QuoteEditor.getInstance().editQuote(this, context, q.getDBID(), q.getQuoteID());
                }
            }
        } catch (Exception ex)
        {
            Message.msg(this, "Error opening quote", ex);
        }
        // Runs after the try block, including when an exception was caught and reported, so the
        // wait cursor is always cleared.
        Frame.setDefaultCursor();
    }

    /**
     * Deletes only the first selected row, and only if its type passes the matching hasAccess
     * check; a row that fails the check is left alone and no refresh runs.
     */
    public void CMDDelete()
    {
        DBObject[] sel = getSelected();
        if (sel == null || sel.length == 0)
        {
            return;
        }
        if ((getSelected()[0] instanceof CHSC_PROJECT) && UserLogin.hasAccess(256, 8))
        {
            try
            {
                CHSC_PROJECT p = (CHSC_PROJECT) getSelected()[0];
                if (p != null)
                    if (Question.question(this, "Delete Project?", "Ok to delete Project '" + p.getProjectName() + "'?", 14) == 2)
                    {
                        UserContext uc = UserLogin.getContext(this, 256, 8);
                        // okToDelete runs before delete, so an exception it throws stops the
                        // delete and goes to the catch below.
                        DBObjectNavigator.okToDelete(uc, p);
                        p.delete(uc.getAnyConnection());
                    }
            } catch (Exception ex)
            {
                Message.msg(this, "Could not delete Project.", ex);
            }
            // Runs whether or not the user confirmed and whether or not the delete failed.
            CMDRefresh();
        } else if ((getSelected()[0] instanceof CHSC_QUOTE) && UserLogin.hasAccess(512, 8))
        {

            CHSC_QUOTE q = (CHSC_QUOTE) getSelected()[0];
            try
            {
                if (Question.question(this, "Delete Quote?", "Ok to delete quote '" + q.getFullQuoteNumber() + "'? (Data will NOT be recoverable).", 14) == 2)
                {

                    q.delete(DBLogin.getConnection(this, 512, 8));
                }
            } catch (SQLException ex)
            {
                Message.msg(this, "Could not delete Quote.", ex);
            } catch (NoAccessException nae)
            {
                Message.msg(this, "Could not delete Quote.", nae);
            }

            //get selected quote and if user hit OK delete it.
            CMDRefresh();
        }
    }

    public void CMDPrint()
    {
        CHSC_PROJECT po = (CHSC_PROJECT) getSelected()[0];
    }

    @Override
    public void CMDRefresh()
    {
        Frame.setWaitCursor();
        Frame.setDefaultCursor();
    }

    /**
     * Stores the column preferences under COLS and the last query under SQL, and returns the table
     * serialized as XML.
     */
    public String getView()
    {
        if (StringExtras.isBlankNULL(strLastQuery))
        {
            return null;
        }
        Hashtable h = new Hashtable();
        h.put("COLS", getColumnPreferences());
        h.put("SQL", strLastQuery);
        return istad.util.Hashtable.getXML(h);
    }

    /**
     * Reverses getView: the SQL entry is either an "XML:" prefixed search form, a full SELECT, or
     * a bare WHERE condition. For example, the condition Status='A' becomes "SELECT <select list>
     * FROM CHSC_QUOTE quote  WHERE Status='A'" before the security filter is applied under the
     * alias quote.
     */
    public void setView(String strXML)
    {
        try
        {

            Hashtable h = new Hashtable();
            istad.util.Hashtable.getXML(h, strXML);
            String strCols = (String) h.get("COLS");
            String strFilter = (String) h.get("SQL");
            DBObject[] quotes;

            if (strFilter.startsWith("XML:"))
            {
                QuoteFindPanel pnl = new QuoteFindPanel();
                // Drops the four characters of the "XML:" prefix and gives the rest to a search
                // panel, which runs the find with the current login context.
                pnl.setXML(strFilter.substring(4, strFilter.length()));
                quotes = pnl.doFind(UserLogin.getContext());

            } else
            {
                String strQuery = null;
                // The match is case-sensitive, so a query beginning with lowercase select is
                // treated as a condition and wrapped in a second SELECT.
                if (strFilter.trim().startsWith("SELECT"))
                {
                    strQuery = strFilter;
                } else
                {
                    strQuery = "SELECT " + CHSC_QUOTE.getSelectListS() + " FROM CHSC_QUOTE quote ";
                    if (strFilter != null && strFilter.length() > 0)
                    {
                        strQuery = CHSC_QUOTE_Factory.getInstance().getSecurityFilter(getContext(), "quote", " AND ", strQuery + " WHERE " + strFilter);
                    } else
                    {
                        strQuery = CHSC_QUOTE_Factory.getInstance().getSecurityFilter(getContext(), "quote", " AND ", strQuery);
                    }
                }
                quotes = CHSC_QUOTE_Factory.getInstance().loadObjects(getContext(), strQuery);
            }
            // The three-argument overload used here takes a table model, the status text with the
            // row count, and the saved column layout.
            setData(new ProjectListPanel_TableModel_Quotes(getContext(), quotes), "Showing View (" + quotes.length + ")", strCols);
            // The raw filter is stored, not the built query, so a view saved again keeps the same
            // form it was loaded from.
            strLastQuery = strFilter;

        } catch (SQLException ex)
        {
            // A database error whose text mentions NumberFormatException is reported as an
            // outdated view rather than as a general error.
            if (ex.toString().indexOf("NumberFormatException") >= 0)
            {
                Message.msg(this, "Bad view", "This is an old view and will have to be recreated for this update of OASIS.");
            } else
            {
                Message.msg(this, "Error getting view", ex);
            }
        } catch (Exception ex)
        {
            Message.msg(this, "Error getting view", ex);
        }
    }

        /**
         * Passes 256 and 64 to the current context's access check.
         */
        protected boolean hasReportsAccess() {
            return getContext().hasAccess(256, 64);
        }

        /**
         * Passes 256 and 32 to the current context's access check.
         */
        protected boolean hasAdminAccess() {
            return getContext().hasAccess(256, 32);
        }
}
