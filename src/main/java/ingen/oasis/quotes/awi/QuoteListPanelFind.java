/*
 * Runs a quote search picked by a search action name and keeps the result for a list panel.
 * refresh reads the Find controls from the registry and picks a factory query: a text search, a
 * day window or a bid board. It can drop inactive quotes through filterClosed, then stores the
 * quote array and a caption in fields. didFind, hasData, getContent and getTableModel read only
 * those fields, so they show the last refresh. Before any refresh, quotes is null. refresh also
 * writes the caption back into the "Search:" control and saves the me-only and status choices to
 * Preferences.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.projects2.ProjectListPanel_TableModel_Quotes;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.math.Intenger;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

public class QuoteListPanelFind
{
    /**
     * Set by each refresh and later handed to the table model by getTableModel.
     */
    UserContext context ;
    String strContent = "" ;
    /**
     * quotes is what the panel shows. tempQuotes holds the unfiltered factory result, and only
     * when ActiveBids is on.
     */
    CHSC_QUOTE[] quotes, tempQuotes;
    
    public boolean didFind()
    {
       return quotes != null && quotes.length > 0 ;
    }

    public boolean hasData()
    {
        return quotes != null && quotes.length > 0 ;
    }

    public Object getTableModel() throws Exception
    {
        return new ProjectListPanel_TableModel_Quotes(context, quotes) ;
    }
    
    public String getContent()
    {
        String str ;
        if ( hasData() )
        {
            // For example, "Showing today's quotes" with 3 quotes becomes "Showing today's quotes
            // (3)".
            str = strContent + " (" + quotes.length + ")" ;
        }
        else
        {
            // Reached when no refresh has run yet or the last result was empty; the text is
            // appended directly to strContent.
            str = strContent + "(nothing found)" ;
        }
        return str ;
    }
    
    /************************************************************************************
     * Sets the view to the correct contents.
     * 
     * @param context UserContext
     * @param cr IControlRegistry
     * @param strSearch the search action that was chosen
     */
    public void refresh(UserContext context, IControlRegistry cr, String strSearch) throws Exception
    {
        this.context = context ;
        
        String strProject = NString.trim(cr.getControlValueString("Project")) ;
        // originalProject keeps the typed text for the caption, while strJob below is reshaped
        // into a pattern.
        String originalProject = NString.trim(cr.getControlValueString("Project"));
        String strNDays   = NString.trim(cr.getControlValueString("NDays")) ;
        String strWorkgroup = NString.trim(cr.getControlValueString("Workgroup")) ;        
        boolean bActiveBids = NString.equals(cr.getControlValueString("ActiveBids"),"Y") ;
        boolean bMeOnly = NString.equals(cr.getControlValueString("MyProjectsOnly"), "Y");
        String status = NString.trim(cr.getControlValueString("Status"));
        // -1 means no status filter. It stays -1 when the status is blank, "*any", or a name that
        // getByName does not find.
        int nStatus = -1;
        if (!NString.blank(status) && !NString.equals(status, "*any")) {
            CHSC_QUOTE_STATUS qStatus = CHSC_QUOTE_STATUS.getByName(context.getAnyConnection(), status);
            if (qStatus != null) {
                nStatus = qStatus.getQuoteStatusID();
            }
        }
        
        if ( NString.equals(strWorkgroup, "all") )
        {
            strWorkgroup = null ;
        }
        
        switch (strSearch) {
            case "go":
                // A blank Project field leaves quotes and strContent exactly as the previous
                // refresh left them.
                if (!StringExtras.isBlankNULL(strProject)) {
                    String strJob = strProject.trim();
                    String strQuoteNumber = null;

                    // A '#' means a quote number search, otherwise a job name prefix search
                    if (strJob.contains("#")) {
                        // removeChars strips '#', spaces, tabs and line breaks, so "#12 34"
                        // becomes "%1234%". strJob is nulled so only the quote number goes to the
                        // factory.
                        strQuoteNumber = "%" + StringExtras.removeChars(strJob, "# \t\n\r") + "%";
                        strJob = null;
                    } else {
                        if (strJob.length() > 0) {
                            // For example, "Main*St" becomes "Main%St%": each '*' turns into '%'
                            // and a trailing '%' is added.
                            strJob = strJob.replace('*', '%') + "%";
                        }
                    }

                    // With ActiveBids on, filterClosed removes quotes whose status is inactive or
                    // unknown.
                    if (bActiveBids) {
                        tempQuotes = CHSC_QUOTE_Factory.getInstance().getQuotes(context, strQuoteNumber, strJob);
                        quotes = filterClosed(tempQuotes);
                    } else {
                        quotes = CHSC_QUOTE_Factory.getInstance().getQuotes(context, strQuoteNumber, strJob);
                    }
                    if (quotes.length > 0) {
                        strContent = "Showing search results for " + originalProject;
                    } else {
                        strContent = "No search results for " + originalProject;
                    }
                }
                break;
            case "Today":
                if (bActiveBids) {
                    // The Today, 2 days and 7 days cases differ only in the day count and the
                    // caption; each passes the me-only flag and the status id.
                    tempQuotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 1, bMeOnly, true, nStatus);
                    quotes = filterClosed(tempQuotes);
                } else {
                    quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 1, bMeOnly, true, nStatus);
                }
                if (quotes.length > 0) {
                    strContent = "Showing today's quotes";
                } else {
                    strContent = "No quotes today";
                }
                break;
            case "2 days":
                if (bActiveBids) {
                    tempQuotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 2, bMeOnly, true, nStatus);
                    quotes = filterClosed(tempQuotes);
                } else {
                    quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 2, bMeOnly, true, nStatus);
                }
                if (quotes.length > 0) {
                    strContent = "Showing past 2 day's quotes";
                } else {
                    strContent = "No quotes in past 2 days";
                }
                break;
            case "7 days":
                if (bActiveBids) {
                    tempQuotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 7, bMeOnly, true, nStatus);
                    quotes = filterClosed(tempQuotes);
                } else {
                    quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 7, bMeOnly, true, nStatus);
                }
                if (quotes.length > 0) {
                    strContent = "Showing past 7 day's quotes";
                } else {
                    strContent = "No quotes in past 7 days";
                }
                break;
            case "days":
                // A negative count skips the query and leaves the previous result in place.
                int n = Intenger.parse(strNDays);
                if (n >= 0) {
                    if (bActiveBids) {
                        tempQuotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, n, bMeOnly, true, nStatus);
                        quotes = filterClosed(tempQuotes);
                    } else {
                        quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, n, bMeOnly, true, nStatus);
                    }
                    if (quotes.length > 0) {
                        strContent = "Showing past " + n + " day's quotes";
                    } else {
                        strContent = "No quotes in past " + n + " days";
                    }
                }
                break;
            case "My Bids":
                // The bid board actions pass 0, 1 or 2 and ignore ActiveBids, the status and the
                // me-only flag.
                quotes = CHSC_QUOTE_Factory.getInstance().getBidBoard(context, 0);
                if (quotes.length > 0) {
                    strContent = "Showing my bid board";
                } else {
                    strContent = "No quotes in my bid board";
                }
                break;
            case "Workgroup Bids":
                quotes = CHSC_QUOTE_Factory.getInstance().getBidBoard(context, 1);
                strContent = "Workgroup bid board";
                if (quotes.length > 0) {
                    strContent = "Showing workgroup bid board";
                } else {
                    strContent = "No quotes in workgroup bid board";
                }
                break;
            case "All Bids":
                quotes = CHSC_QUOTE_Factory.getInstance().getBidBoard(context, 2);
                if (quotes.length > 0) {
                    strContent = "Showing full bid board quotes";
                } else {
                    strContent = "No quotes in full bid board";
                }
                break;
            default:
                // Any unrecognized action clears the list instead of keeping old results.
                quotes = new CHSC_QUOTE[0];
                strContent = "Showing search results";
                break;
        }
        
        // The caption is wrapped in double quotes before being written into the "Search:" control.
        cr.setControlValue("Search:", "\"" + strContent + "\"");
        
        // These preferences are written on every refresh, including cases where no query ran.
        Preferences.set("ingen.oasis.quotes2.feature.Find.cbMeOnly",bMeOnly);
        Preferences.set("ingen.oasis.quotes2.feature.Find.cmbStatus",status);
    }
    
    /**
     * Keeps the order of dbos. A _CHSC_QUOTE survives only when its status code maps to a status
     * that is not in an inactive state, so an unknown code drops it. Objects of any other type
     * pass through untouched.
     */
    CHSC_QUOTE[] filterClosed(CHSC_QUOTE[] dbos) {
        ArrayList<CHSC_QUOTE> al = new ArrayList<>();
        
        for (CHSC_QUOTE dbo : dbos) {
            if (dbo instanceof _CHSC_QUOTE) {
                _CHSC_QUOTE q = (_CHSC_QUOTE) dbo;
                CHSC_QUOTE_STATUS  status = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
                if (status != null && !status.isInactiveState())
                    al.add(dbo);
            } else {
                al.add(dbo);
            }
        }

        // Copies the kept quotes into a new array of exactly the kept size.
        dbos = new CHSC_QUOTE[al.size()];
        for (int nIndex = 0; nIndex < dbos.length; nIndex++) {
            dbos[nIndex] = al.get(nIndex);
        }

        return dbos;
    }
}
