/*
 * Returns a quote's ship-to and alternate addresses for the quoteuri parameter. process resolves
 * the quote through CreatePOSource and copies its address fields into two JSON objects. When no
 * quote is found, both objects are empty but still sent. On any exception the caller gets its own
 * response with only an error message.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects.awi.editor.cpo.CreatePOSource;
import ingen.oasis.quotes2.data.QUOTE;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class GetAddressData extends BaseAxiosApi
{
    /**
     * Name of the query parameter that holds the quote's URI.
     */
    private String URI_KEY = "quoteuri";
    
    public JObject process(APIContext ctx, IMonitor mon,JObject jResponse,JObject jRequest, MimeMessage mm) throws Exception
    {
        // Any failure in building the source or reading the quote is logged, and the caller's
        // response comes back with an error key and no address objects.
        try
        {
            String strURI = getURI(ctx);
            
            return(getAddressData(ctx,strURI));
        }
        catch( Exception ex )
        {
            Debug.getInstance().log("Error getting customer........");
            Debug.getInstance().log(ex);
            
            jResponse.set("error", "Error getting customer........");
        }
        
        return jResponse;
    }
    /**
     * HasAddressData is true in every response built here, even when the quote is missing and both
     * address objects are empty.
     */
    private JObject getAddressData(APIContext ctx,String strURI) throws Exception
    {
        JObject response = new JObject();
        JObject jShipTo = new JObject();
        JObject jAlternate = new JObject();
        
        CreatePOSource createSource = new CreatePOSource();
        // The source is bound to the user context before the URI is set, and the quote is then
        // read through its project model.
        createSource.setContext(ctx.getUserContext());
        createSource.setURI(strURI);
        
        QUOTE quote = createSource.getProjectModel().getQuote();
        if( quote != null )
        {
            // ShipTo carries name, two lines, city, state, zip and country; Alternate carries the
            // same fields plus WhenToUse.
            jShipTo.set("Name", quote.getShipName());
            jShipTo.set("Line1", quote.getShipLine1());
            jShipTo.set("Line2", quote.getShipLine2());
            jShipTo.set("City", quote.getShipCity());
            jShipTo.set("State", quote.getShipState());
            jShipTo.set("Zip", quote.getShipZip());
            jShipTo.set("Country", quote.getShipCountry());

            jAlternate.set("Name", quote.getAltName());
            jAlternate.set("Line1",quote.getAltLine1());
            jAlternate.set("Line2",quote.getAltLine2());
            jAlternate.set("City",quote.getAltCity());
            jAlternate.set("State",quote.getAltState());
            jAlternate.set("Zip",quote.getAltZip());
            jAlternate.set("Country", quote.getAltCountry());
            jAlternate.set("WhenToUse", quote.getAltWhenToUse());
        }
        
        response.set("ShipTo", jShipTo);
        response.set("Alternate", jAlternate);
        
        response.set("HasAddressData", true);
        
        return(response);
    }
    private String getURI(APIContext ctx)
    {
        String strURI = getQueryParam(ctx, URI_KEY);
        return( strURI);
    }
}
