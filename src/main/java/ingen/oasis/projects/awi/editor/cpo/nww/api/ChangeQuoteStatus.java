/*
 * Moves a quote to the on-order status. The quote is found from the quoteuri query parameter and
 * the status table's cache is loaded. The status is then written and saved inside a transaction,
 * but only when it differs from the on-order one. The response gains a Changed flag only when a
 * save was attempted.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ChangeQuoteStatus extends BaseAxiosApi
{
    /**
     * Name of the query parameter that holds the quote's URI.
     */
    private String URI_KEY = "quoteuri";
    private String CHANGE_KEY = "change";
    
    public JObject process(APIContext ctx, IMonitor mon,JObject jResponse,JObject jRequest, MimeMessage mm) throws Exception
    {
        String strURI = getURI(ctx);
        URIToObject uri = new URIToObject(strURI);

        DBObject dbo = uri.getFirstTransactionDBO(ctx.getUserContext());
        
        // Only quote records go on; any other object, or none, returns the response untouched.
        if( dbo instanceof _CHSC_QUOTE )
        {
            CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
            
            // The cache is loaded from this request's connection before the on-order status is
            // read from it.
            CHSC_QUOTE_STATUS.initCache(ctx.getConnection());
            
            CHSC_QUOTE_STATUS cqs = CHSC_QUOTE_STATUS.getOnOrder();
            
            if( cqs!=null )
            {
                // A quote already on order needs no write, so no transaction is opened and Changed
                // is not set.
                if( quote.getStatus() != cqs.getQuoteStatusID() )
                {
                    //store it
                    try(UserContext context = ctx.getUserContext().startTransaction() )
                    {
                        quote.setStatus(cqs.getQuoteStatusID());
                        
                        quote.getRowCount();
                        
                        quote.save(context.getAnyConnection());
                        
                        jResponse.set("Changed", true);
                    }
                    catch(Exception ex)
                    {
                        // A failed set or save is reported as Changed false instead of being
                        // thrown to the caller.
                        jResponse.set("Changed", false);
                    }
                }
            }
        }
        
        return jResponse;
    }
    private String getURI(APIContext ctx)
    {
        String strURI = getQueryParam(ctx, URI_KEY);
        return( strURI);
    }
    /**
     * Reads the change query parameter and turns its text into a boolean with NString.
     */
    private boolean getChange(APIContext ctx)
    {
        return( NString.convertStringToBoolean(getQueryParam(ctx, CHANGE_KEY)));
    }
}
