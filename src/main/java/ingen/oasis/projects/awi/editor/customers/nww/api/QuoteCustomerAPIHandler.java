/*
 * Sends a request to one of nine handlers named by the api query parameter. It creates a new
 * handler on each call and passes the context, monitor, request, response and message through
 * unchanged, and the object the handler returns becomes the response.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class QuoteCustomerAPIHandler extends BaseAxiosApi {
    /**
     * Query parameter that names the target handler.
     */
    private String API_KEY = "api";
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

        String strAPI = getAPI(ctx);
        // A blank or missing api parameter throws an exception instead of returning an empty
        // response.
        if(!NString.blank(strAPI)){
            // The string switch matches names exactly and is case-sensitive. For example,
            // api=QuoteMatrix runs GetQuoteMatrixData.
            switch(strAPI){
                case "CustomerList":
                    GetAllQuoteCustomerList list = new GetAllQuoteCustomerList();
                    jResponse = list.process(ctx,mon,jResponse,jRequest,mm);break;
                case "SaveCustomerData":
                    SaveAllQuoteCustomerData data = new SaveAllQuoteCustomerData();
                    jResponse = data.process(ctx,mon,jResponse,jRequest,mm);break;
                case "CustomerCounts":
                    GetCustomerCountsData counts = new GetCustomerCountsData();
                    jResponse = counts.process(ctx,mon,jResponse,jRequest,mm);break;
                case "QuoteMatrix":
                    GetQuoteMatrixData matrix = new GetQuoteMatrixData();
                    jResponse = matrix.process(ctx,mon,jResponse,jRequest,mm);
                    break;
                case "CustomerSelection":
                    GetAllCustomersForSelection selection = new GetAllCustomersForSelection();
                    jResponse = selection.process(ctx,mon,jResponse,jRequest,mm);break;
                case "ContactSelection":
                    GetAllContactsForSelectedCustomer contacts = new GetAllContactsForSelectedCustomer();
                    jResponse = contacts.process(ctx,mon,jResponse,jRequest,mm);break;
                case "NewCustomerData":
                    GetNewCustomersData newCust = new GetNewCustomersData();
                    jResponse = newCust.process(ctx,mon,jResponse,jRequest,mm);break;
                case "GetCustomerForSelection":
                    GetCustomerForSelection newCustSel = new GetCustomerForSelection();
                    jResponse = newCustSel.process(ctx,mon,jResponse,jRequest,mm);break;
                case "GetBaseCountsTable":
                    GetBaseCountsTable baseCounts = new GetBaseCountsTable();
                    jResponse = baseCounts.process(ctx,mon,jResponse,jRequest,mm);
                    break;
                default:
                    // Unknown names throw, so each new handler needs its own case here.
                    throw new Exception("No api available for "+strAPI);
            }
        }
        else{
            throw new Exception("Must provide api parameter");
        }
        return jResponse;
    }

    /**
     * Returns the raw value of the api parameter, blank included; process does the blank check.
     */
    public String getAPI(APIContext ctx) {
        String strURI = getQueryParam(ctx,API_KEY);

        return strURI;
    }

}
