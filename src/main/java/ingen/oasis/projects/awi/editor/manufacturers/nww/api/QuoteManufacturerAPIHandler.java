/*
 * Routes a manufacturer API request to one of seven handler classes, chosen by the api query
 * parameter, and returns the JSON that handler produces. Each case creates a new handler and
 * passes it the same context, monitor, request, response and message, so no handler instance is
 * reused across requests.
 */
package ingen.oasis.projects.awi.editor.manufacturers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class QuoteManufacturerAPIHandler extends BaseAxiosApi {
  private String API_KEY = "api";
  
  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
    String strAPI = getAPI(ctx);


    // A blank api parameter and a name that matches no case both end in a thrown exception rather
    // than a response. Names must match exactly, case included.
    if (!NString.blank(strAPI)) {
      switch (strAPI) {
        case "ManufacturerList" : {
          GetAllQuoteManufacturersList list = new GetAllQuoteManufacturersList();
          jResponse = list.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "OptionsList" : {
          GetAllQuoteManufacturerOptions opt = new GetAllQuoteManufacturerOptions();
          jResponse = opt.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "SaveManufacturerData" : {
          SaveManufacturerData save = new SaveManufacturerData();
          jResponse = save.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "GetManufacturerDataForID" : {
          GetManufacturerDataForID mfgID = new GetManufacturerDataForID();
          jResponse = mfgID.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "GetManufacturerOrders" : {
          GetManufacturerOrders mfgOrders = new GetManufacturerOrders();
          jResponse = mfgOrders.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "GetManufacturerRFQResponses" : {
          // A fresh instance matters here because that class keeps the responses it parses in an
          // instance map.
          GetManufacturerRFQResponses mfgRFQ = new GetManufacturerRFQResponses();
          jResponse = mfgRFQ.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }
        case "GetManufacturerQuotes" : {
          GetManufacturerQuotes mfgQuotes = new GetManufacturerQuotes();
          jResponse = mfgQuotes.process(ctx, mon, jResponse, jRequest, mm);
          break;
        }


        default : { 
          throw new Exception("No api available for " + strAPI);
        }
      } 
    } else {
      throw new Exception("Must provide api parameter");
    }

    return jResponse;
  }


  /**
   * Returns the raw api query parameter, which may be blank.
   */
  public String getAPI(APIContext ctx) {
    String strURI = getQueryParam(ctx, API_KEY);
    return strURI;
  }
}
