/*
 * Routes a create-PO API request to one of nine handlers, chosen by the "api" query parameter. A
 * new handler instance is made for each request. The handler receives the context, monitor,
 * response, request and MIME message unchanged, and its returned object becomes the response. A
 * missing or unknown API name ends in an exception rather than an error field.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class QuoteCreatePOAPIHandler extends BaseAxiosApi{
    private final String API_KEY = "api";

    @Override
    public JObject process(APIContext ctx, IMonitor monitor, JObject jResponse, JObject jRequest, MimeMessage mime) throws Exception {
        String strAPI = getAPI(ctx);
        if (!NString.isBlank(strAPI)){
            // The match is an exact, case-sensitive string switch. For example, "winningcustomer"
            // falls to the default case and throws.
            switch (strAPI){
                case "WinningCustomer" :
                    GetWinningCustomer winning = new GetWinningCustomer();
                    jResponse = winning.process(ctx, monitor, jResponse, jRequest, mime);
                    break;
                case "ManufacturerBOMData" :
                    GetManufacturerBOMData bom = new GetManufacturerBOMData();
                    jResponse = bom.process(ctx, monitor, jResponse, jRequest, mime);
                    break;
                case "OrderEntryData" :
                    GetOrderEntryData entry = new GetOrderEntryData();
                    jResponse = entry.process(ctx, monitor, jResponse, jRequest, mime);
                    break;
                case "ManufacturerList" :
                    GetManufacturerList list = new GetManufacturerList();
                    jResponse = list.process(ctx, monitor, jResponse, jRequest, mime);
                    break;
                case "CreatePO":
                    CreatePOFromData create = new CreatePOFromData();
                    jResponse = create.process(ctx, monitor, jResponse, jRequest, mime);
                    break;
                case "AddressData":
                    GetAddressData address = new GetAddressData();
                    jResponse = address.process(ctx, monitor, jResponse, jRequest, mime);
                    break;
                case "NotesData":
                    GetNotesData notes = new GetNotesData();
                    jResponse = notes.process(ctx, monitor, jResponse, jRequest, mime);
                    break;    
                case "ChangeQuoteStatus":
                    ChangeQuoteStatus change = new ChangeQuoteStatus();
                    jResponse = change.process(ctx, monitor, jResponse, jRequest, mime);
                    break;
                case "GetQuoteStatusMessage":
                    GetQuoteStatusMessage message = new GetQuoteStatusMessage();
                    jResponse = message.process(ctx, monitor, jResponse, jRequest, mime);
                    break;
                default:
                    throw new Exception("No api available for " + strAPI);
            }
            
        }
        else{
            // A blank parameter throws to the caller instead of returning error JSON. Only
            // handlers that catch their own errors, such as GetWinningCustomer, report failures
            // inside the response.
            throw new Exception("Must provide api parameter");
        }
        return jResponse;
    }
    
    public String getAPI(APIContext ctx) {
		String strAPI = getQueryParam(ctx,API_KEY);
		return strAPI;
    }
    
}
