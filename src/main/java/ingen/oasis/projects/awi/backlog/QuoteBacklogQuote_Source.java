/*
 * Serves the line-level backlog for one quote, named by DBID and QuoteID in the URI. setURI loads
 * the quote to build the heading and collects an optional manufacturer filter. The first request
 * for a total or the table then builds and caches a BacklogQuoteLineModel from fixed filters plus
 * those from the URI, and row links are read from that model.
 */
package ingen.oasis.projects.awi.backlog;

import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.projects.awi.backlog.quotes.BacklogQuoteLineModel;
import ingen.oasis.projects.awi.backlog.where.BidDate;
import ingen.oasis.projects.awi.backlog.where.Manufacturer;
import ingen.oasis.projects.awi.backlog.where.Quote;
import ingen.oasis.projects.awi.backlog.where.QuoteLineState;
import ingen.oasis.projects.awi.backlog.where.SpecRegistration;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class QuoteBacklogQuote_Source extends Source
{
    String strShowing;
    String strDBID, strQuoteID;
    CHSC_QUOTE quote;
    ArrayList<IDBWhere> alWhere = new ArrayList();
    BacklogQuoteLineModel model;
    boolean bSpecRegistration = false;
    @Override
    public void setURI( String uri) throws Exception
    {
        super.setURI( uri);
        URIToObject uto = new URIToObject( uri);
        strDBID = uto.getURIElementAfter( "DBID");
        strQuoteID = uto.getURIElementAfter( "QuoteID");
        quote = CHSC_QUOTE_Factory.getInstance().getQuote( getContext(), strDBID, norian.math.Integer.parse( strQuoteID));
        // The heading joins the quote's full number and project, e.g. Q-100 and Tower give "Q-100
        // - Tower".
        strShowing = quote.getFullQuoteNumber() + " - " + quote.getProject();
        String strManufacturer = uto.getURIElementAfter( "Manufacturer");
        if ( strManufacturer == null)
        {
            strManufacturer = uto.getURIElementAfter( "Manufacturers");
        }
        if ( !NString.blank( strManufacturer))
        {
            alWhere.add( new Manufacturer( strManufacturer));
            strShowing += " (Manufacturer " + strManufacturer + " only)";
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
    String getURI( int nRow) throws SQLException
    {
        // Reads columns 0 and 1 of the built model, so a total or the table must have been
        // requested first; values A and 42 give "quote:A:42".
        String uri = "quote:"
            + model.getModel().getValueAt( nRow, 0)
            + ":" + model.getModel().getValueAt( nRow, 1);
        return uri;
    }
    BacklogQuoteLineModel getBacklog( UserContext context) throws SQLException
    {
        // Built once; URI filters set after this point do not reach the model.
        if ( model == null)
        {
            model = new BacklogQuoteLineModel();
            model.addWhere( BidDate.getTwoYearsAgo( context));
            if ( bSpecRegistration)
            {
                model.addWhere( new SpecRegistration());
            }
            model.addWhere(QuoteLineState.getActive());
            model.addWhere( new Quote( strDBID, strQuoteID));
            for ( IDBWhere w: alWhere)
            {
                model.addWhere( w);
            }
            model.createModel( context);
        }
        return model;
    }
}
