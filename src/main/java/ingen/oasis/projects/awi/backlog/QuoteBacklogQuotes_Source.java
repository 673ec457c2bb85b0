/*
 * Serves the list of quotes behind one row or cell of the backlog summary. setURI turns each
 * non-blank URI filter into an IDBWhere and into a readable heading. The first total or table
 * request builds and caches a BacklogQuoteModel from fixed filters plus those. Each row links to
 * the single-quote page with the quote's keys, carrying the manufacturer and spec registration
 * choices along.
 */
package ingen.oasis.projects.awi.backlog;

import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.projects.awi.backlog.quotes.BacklogQuoteModel;
import ingen.oasis.projects.awi.backlog.where.BidDate;
import ingen.oasis.projects.awi.backlog.where.Customer;
import ingen.oasis.projects.awi.backlog.where.Manufacturer;
import ingen.oasis.projects.awi.backlog.where.QuoteLineState;
import ingen.oasis.projects.awi.backlog.where.QuoteStatus;
import ingen.oasis.projects.awi.backlog.where.SalesAccount;
import ingen.oasis.projects.awi.backlog.where.SpecRegistration;
import ingen.oasis.projects.awi.backlog.where.Specifier;
import ingen.oasis.projects.awi.backlog.where.VerticalMarket;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class QuoteBacklogQuotes_Source extends Source
{
    String strShowing;
    ArrayList<IDBWhere> alWhere = new ArrayList();
    BacklogQuoteModel model;
    /**
     * Kept so row links pass the manufacturer filter on to the single-quote page.
     */
    String strManufacturer = null;
    boolean bSpecRegistration = false;
    @Override
    public void setURI( String uri) throws Exception
    {
        super.setURI( uri);
        URIToObject uto = new URIToObject( uri);
        // Read on every call, unlike the filters below.
        bSpecRegistration = NString.convertStringToBoolean( uto.getURIElementAfter( "SpecRegistration"));
        // Filters are collected only while the heading is still null, and it stays null until at
        // least one filter is found.
        if ( strShowing == null)
        {
            String strQuoteLineState = uto.getURIElementAfterEncoded( "QuoteLineState");
            if ( !NString.blank( strQuoteLineState))
            {
                alWhere.add( new QuoteLineState( strQuoteLineState));
                appendShowing( strQuoteLineState);
            }
            String strQuoteStatus = uto.getURIElementAfterEncoded( "QuoteStatus");
            if ( !NString.blank( strQuoteStatus))
            {
                alWhere.add( new QuoteStatus( strQuoteStatus));
                appendShowing( strQuoteStatus);
            }
            String strSalesAccount = uto.getURIElementAfterEncoded( "SalesAccount");
            if ( !NString.blank( strSalesAccount))
            {
                alWhere.add( new SalesAccount( strSalesAccount));
                appendShowing( strSalesAccount);
            }
            String strVerticalMarket = uto.getURIElementAfterEncoded( "VerticalMarket");
            if ( !NString.blank( strVerticalMarket))
            {
                alWhere.add( new VerticalMarket( strVerticalMarket));
                appendShowing( strVerticalMarket);
            }
            // This local shadows the field, which is set only for a non-blank value. The plural
            // key covers summary cell links, which send Manufacturers under that view.
            String strManufacturer = uto.getURIElementAfterEncoded( "Manufacturer");
            if ( strManufacturer == null)
            {
                strManufacturer = uto.getURIElementAfterEncoded( "Manufacturers");
            }
            if ( !NString.blank( strManufacturer))
            {
                alWhere.add( new Manufacturer( strManufacturer));
                appendShowing( strManufacturer);
                this.strManufacturer = strManufacturer;
            }
            // Customers and Specifiers are read under their plural keys, matching the parameter
            // names the summary page sends.
            String strCustomer = uto.getURIElementAfterEncoded( "Customers");
            if ( !NString.blank( strCustomer))
            {
                alWhere.add( new Customer( strCustomer));
                appendShowing( strCustomer);
            }
            String strSpecifier = uto.getURIElementAfterEncoded( "Specifiers");
            if ( !NString.blank( strSpecifier))
            {
                alWhere.add( new Specifier( strSpecifier));
                appendShowing( strSpecifier);
            }
        }
    }
    /**
     * Joins filter texts with " and ", e.g. Active then Acme gives "Active and Acme".
     */
    void appendShowing( String text)
    {
        if ( strShowing == null)
        {
            strShowing = "";
        }
        else
        {
            strShowing += " and ";
        }
        strShowing += text;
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
                    value = Styles.getInstance().CFormat( getBacklog( getContext()).getTotal());
                    break;
                case "backlog":
                    value = getBacklog( getContext()).getModel();
                    break;
                case "Message":
                    value = strMessage;
                    break;
                case "Showing":
                    value = strShowing;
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
    /**
     * Expects the model to have been built by an earlier total or table request.
     */
    String getURI( int nRow) throws SQLException
    {
        // Columns 0 and 1 go out as DBID and QuoteID for the single-quote page; for X, 7,
        // manufacturer M and spec registration this gives
        // "QuoteBacklogQuote&DBID=X&QuoteID=7&Manufacturer=M&SpecRegistration=Y".
        String uri = "QuoteBacklogQuote&DBID=" + model.getModel().getValueAt( nRow, 0)  + "&QuoteID=" + model.getModel().getValueAt( nRow, 1);
        if ( !NString.blank( strManufacturer))
        {
            uri += "&Manufacturer=" + strManufacturer;
        }
        if ( bSpecRegistration)
        {
            uri += "&SpecRegistration=Y";
        }
        return uri;
    }
    BacklogQuoteModel getBacklog( UserContext context) throws SQLException
    {
        // Built once per source; the fixed filters for bid date, optional spec registration and
        // active line state come before the URI filters.
        if ( model == null)
        {
            model = new BacklogQuoteModel();
            model.addWhere( BidDate.getTwoYearsAgo( context));
            if ( bSpecRegistration)
            {
                model.addWhere( new SpecRegistration());
            }
            model.addWhere(QuoteLineState.getActive());
            for ( IDBWhere w: alWhere)
            {
                model.addWhere( w);
            }
            model.createModel( context);
            
        }
        return model;
    }
}
