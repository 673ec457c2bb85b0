/*
 * Handles an API call that loads the quote named by a URI, opens its transaction set through the
 * quote factory, and asks FilterMaterial to drop one manufacturer filter. The response object
 * comes back unchanged, so a failure reaches the caller only as an exception.
 */
package ingen.oasis.projects.awi.editor.bom;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.bom.api.FilterMaterial;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.quotes.CHSC_QUOTE;

import norian.json.JObject;
import norian.mime.MimeMessage;

/*
 * Removes a manufacturer filter from the quote given by the request URI.
 */
public class RemoveQuoteManufacturerFilter extends BaseAxiosApi {

  private static final String URI_KEY = "uri";
  private static final String MANUFACTURER_ID_KEY = "manufacturerID";
  /**
   * The boolean under isResell is handed to removeFilter together with the manufacturer ID.
   */
  private static final String RESELL_COMMISSION_KEY = "isResell";
  
  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
    JObject request = getRequest(jRequest);
    String uri = request.getStringForKey(URI_KEY);
    CHSC_QUOTE quote = (CHSC_QUOTE) new URIToObject(uri).getFirstTransactionDBO(ctx.getUserContext());
    // The transaction set is fetched by the quote's DBID and quote ID, both read from the quote
    // loaded from the URI.
    IQuoteTransactionSet transactionSet = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), quote.getDBID(), quote.getQuoteID());
    FilterMaterial filterMaterialUtil = new FilterMaterial(transactionSet);
    String manufacturerID = request.getStringForKey(MANUFACTURER_ID_KEY);
    boolean isResell = request.getBooleanForKey(RESELL_COMMISSION_KEY);
    filterMaterialUtil.removeFilter(manufacturerID, isResell);
    return jResponse;
  }

}
