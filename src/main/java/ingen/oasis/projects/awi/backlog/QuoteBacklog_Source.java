/*
 * Serves the backlog summary grid: rows are grouped by the chosen view, and columns are split by
 * quote status or, for the QuoteStatus view, by line state. setURI picks the view and the spec
 * registration flag. The first request builds and caches a BacklogSummaryModel over active lines,
 * filtered by BidDate.getTwoYearsAgo. Row and cell links lead to the quote list page, using
 * parameter names that QuoteBacklogQuotes_Source reads. Totals come from this model or, for
 * released lines, from a separate one.
 */
package ingen.oasis.projects.awi.backlog;

import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.projects.awi.backlog.summary.BacklogSummaryModel;
import ingen.oasis.projects.awi.backlog.summary.Value;
import ingen.oasis.projects.awi.backlog.summary.columns.Customers;
import ingen.oasis.projects.awi.backlog.summary.columns.Manufacturer;
import ingen.oasis.projects.awi.backlog.summary.columns.QuoteLineState;
import ingen.oasis.projects.awi.backlog.summary.columns.QuoteStatus;
import ingen.oasis.projects.awi.backlog.summary.columns.SalesAccounts;
import ingen.oasis.projects.awi.backlog.summary.columns.Specifiers;
import ingen.oasis.projects.awi.backlog.summary.columns.VerticalMarket;
import ingen.oasis.projects.awi.backlog.where.BidDate;
import ingen.oasis.projects.awi.backlog.where.SpecRegistration;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.util.Styles;

public class QuoteBacklog_Source extends Source
{
    BacklogSummaryModel model = null;
    String strView = "QuoteLineState";
    /**
     * Parameter names for the row and column in cell links; they are set only when the model is
     * first built.
     */
    String strURIRow, strURICol;
    boolean bSpecRegistration = false;
    @Override
    public void setURI( String uri) throws Exception
    {
        super.setURI( uri);
        URIToObject uto = new URIToObject( uri);
        strView = uto.getURIElementAfter( "View");
        // Only an absent View falls back; any other text, blank included, is kept as given.
        if ( strView == null)
        {
            strView = "QuoteLineState";
        }
        bSpecRegistration = NString.convertStringToBoolean( uto.getURIElementAfter( "SpecRegistration"));
    }
    public Object getValue( String key, int row)
    {
        Object value = null;
        try
        {
            // Unknown keys yield null, and any exception is logged with null returned.
            switch ( key)
            {
                case "TotalActiveValue":
                    // The active total is the backlog's grand total; the ordering total sums the
                    // released lines.
                    value = getQuoteLineState( "Active");
                    break;
                case "TotalOrderingValue":
                    value = getQuoteLineState( "Released");
                    break;
                case "backlog":
                    value = getBacklog( getContext());
                    break;
                case "Message":
                    value = strMessage;
                    break;
                case "Showing":
                    // The view name doubles as the heading.
                    value = strView;
                    break;
                case "URI":
                    value = getURI( row);
                    break;
            }
        }
        catch ( Exception ex)
        {
            Debug.getInstance().log( ex);
        }
        return value;
    }
    public String getURI( int nRow) throws SQLException
    {
        String uri = "QuoteBacklogQuotes";
        // Column 0 holds the row label, URL-encoded before it goes into the link; under the
        // Manufacturers view, label Acme gives "QuoteBacklogQuotes&Manufacturer=Acme".
        String strValue = Internet.url_encode( (String)getBacklog( getContext()).getValueAt( nRow, 0));
        switch ( strView)
        {
            case "QuoteLineState":
                uri += "&QuoteLineState=" + strValue;
                break;
            case "Manufacturers":
                uri += "&Manufacturer=" + strValue;
                break;
            case "Customers":
                uri += "&Customers=" + strValue;
                break;
            case "Specifiers":
                uri += "&Specifiers=" + strValue;
                break;
            case "SalesAccounts":
                uri += "&SalesAccount=" + strValue;
                break;
            case "VerticalMarket":
                uri += "&VerticalMarket=" + strValue;
                break;
            // Any view not listed, QuoteStatus included, sends the label as QuoteStatus.
            case "QuoteStatus":
            default:
                uri += "&QuoteStatus=" + strValue;
                break;
        }
        // Spec registration carries through to the quote list so its models apply the same filter.
        if ( bSpecRegistration)
        {
            uri += "&SpecRegistration=Y";
        }
        return uri;
    }
    public String getURI( int nRow, int nCol) throws SQLException
    {
        // Uses the row and column names set when the model was built; with view SalesAccounts, row
        // East and column Open this gives "QuoteBacklogQuotes&SalesAccount=East&QuoteStatus=Open".
        String uri = "QuoteBacklogQuotes" 
                + "&" + strURIRow + "=" + Internet.url_encode( (String)getBacklog( getContext()).getValueAt( nRow, 0))
                + "&" + strURICol + "=" + getBacklog( getContext()).getColumnName( nCol);
        if ( bSpecRegistration)
        {
            uri += "&SpecRegistration=Y";
        }
         return uri;
    }
    public String getQuoteLineState( String state) throws SQLException
    {
        // This uses the context field, not getContext, and null comes back when the model has no
        // total. The backlog holds the active lines only, so another state gets its own model.
        BacklogSummaryModel m = getBacklog( context);
        // A state other than Active is filtered on its own, without the Active filter the cached
        // backlog uses, and this model is rebuilt on each call and not kept.
        if ( !"Active".equals( state))
        {
            m = new BacklogSummaryModel();
            m.addWhere( BidDate.getTwoYearsAgo( context));
            if ( bSpecRegistration)
            {
                m.addWhere( new SpecRegistration());
            }
            m.addWhere( new ingen.oasis.projects.awi.backlog.where.QuoteLineState( state));
            // update is called without row or column settings, so only this model's total is read
            // here.
            m.update( context);
        }
        Value v= m.getTotal();
        String strR = null;
        if ( v != null)
        {
            strR = Styles.getInstance().CFormat( v.getPrice());
        }
        return strR;
    }
    public BacklogSummaryModel getBacklog( UserContext context) throws SQLException
    {
        // Built once; a later View change in setURI does not regroup it.
        if ( model == null)
        {
            model = new BacklogSummaryModel();
            model.addWhere( BidDate.getTwoYearsAgo( context));
            if ( bSpecRegistration)
            {
                model.addWhere( new SpecRegistration());
            }
            // The row parameter name is the view name itself unless a case below sets it, so
            // "VerticalMarket" and "QuoteStatus" go out under the same keys QuoteBacklogQuotes_Source
            // reads.
            strURIRow = strView;
            // The row column groups rows, the column column splits each row, and strURICol names
            // that split in cell links.
            switch ( strView)
            {
                // Rows are quote statuses here, so line states become the columns instead.
                case "QuoteStatus":
                    model.setRowColumn( new QuoteStatus());
                    model.setColumnColumn( new QuoteLineState());
                    strURICol = "QuoteLineState";
                    break;
                case "VerticalMarket":
                    model.setRowColumn( new VerticalMarket());
                    model.setColumnColumn( new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "Manufacturers":
                    model.setRowColumn( new Manufacturer());
                    model.setColumnColumn( new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "Customers":
                    model.setRowColumn( new Customers());
                    model.setColumnColumn( new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "Specifiers":
                    model.setRowColumn( new Specifiers());
                    model.setColumnColumn( new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "SalesAccounts":
                    // Only this view renames its row key, to the singular SalesAccount that the
                    // quote list reads.
                    strURIRow = "SalesAccount";
                    model.setRowColumn( new SalesAccounts());
                    model.setColumnColumn( new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
                case "QuoteLineState":
                default:
                    model.setRowColumn( new QuoteLineState());
                    model.setColumnColumn( new QuoteStatus());
                    strURICol = "QuoteStatus";
                    break;
            }
            // The Active filter is added after the grouping is chosen and before update is called.
            model.addWhere( ingen.oasis.projects.awi.backlog.where.QuoteLineState.getActive());
            model.update( context);
        }
        return model;
    }
    public String getReportName()
    {
        String name;
        // The heading depends only on the spec registration flag.
        if ( bSpecRegistration)
        {
            name = "Spec Registration Backlog";
        }
        else
        {
            name = "Quote Backlog";
        }
        return name;
    }
}
