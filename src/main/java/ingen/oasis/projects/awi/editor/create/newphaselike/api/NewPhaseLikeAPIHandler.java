package ingen.oasis.projects.awi.editor.create.newphaselike.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Routes a request by its "api" query parameter to a handler for that call. A new handler instance
 * is created for each request.
 */
public class NewPhaseLikeAPIHandler extends BaseAxiosApi
{
   private String API_KEY        = "api";
   
   /**
    * Process APIs 
    * 
    * @param ctx - APIContext - current api context
    * @param jResponse - JObject - api return response
    * @param jRequest - JSON - data or message body from request
    * @param mon - IMonitor object to display feedback
    * @param mm - MimeMessage object to hold attachments or files
    * @return
    * @throws Exception 
    */
   @Override
   public JObject process(APIContext ctx,
                          IMonitor mon,
                          JObject jResponse,
                          JObject jRequest,
                          MimeMessage mm) throws Exception
   {
      String strAPI = getAPI(ctx);
      if (!NString.blank(strAPI))
      {
         // An unknown api name throws, and so does a blank one. Neither is turned into an error
         // response here.
         switch(strAPI)
         {
            case "PhaseInformation":
               // Get Phase| Options Data|General Info Data
               PhaseInformation info = new PhaseInformation();
               jResponse = info.process(ctx, mon, jResponse, jRequest, mm);                           
            break;
         
            case "CreateNewPhaseLike":
               // Create Phase|Quote Info Data|
               CreateNewPhaseLike create = new CreateNewPhaseLike();
               // The create handler catches its own failures and reports them in the response, so
               // only dispatch errors propagate from here.
               jResponse = create.process(ctx, mon, jResponse, jRequest, mm);            
            break;
                        
            default:
               throw new Exception("No api available for " + strAPI);
         }
         return jResponse;
      }
      else
         throw new Exception("Must provide api parameter");
   }
   
   public String getAPI(APIContext ctx)
   {
      String strURI = getQueryParam(ctx, API_KEY);
      return strURI;
   }
}
