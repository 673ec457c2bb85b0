/*
 * Routes a request by its "api" query parameter: "QuoteInformation" and "CreateSubmittal" each get
 * a new handler whose process result becomes the response. A blank or unrecognised value throws an
 * exception.
 */
package ingen.oasis.projects.awi.editor.create.submittal.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class QuoteNewSubmittalLikeAPIHandler extends BaseAxiosApi
{
	private String API_KEY = "api";
	
	public QuoteNewSubmittalLikeAPIHandler()
	{
		super();
	}
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strAPI = getAPI(ctx);
		if (!NString.blank(strAPI))
		{
			switch (strAPI)
			{
			
				case "QuoteInformation":
					
					QuoteInformation info = new QuoteInformation();
					jResponse = info.process(ctx, mon, jResponse, jRequest, mm);
					break;
					
				case "CreateSubmittal":
					
					CreateSubmittal create = new CreateSubmittal();
					jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
					break;
									
				default:
					
					// Unlike the errors QuoteInformation catches itself, these exceptions go to
					// the caller of process.
					throw new Exception("No api available for "+strAPI);
			}
		}
		else
			throw new Exception("Must provide api parameter");
		
		return jResponse;
	}
	
	public String getAPI(APIContext ctx)
	{
		String strURI = getQueryParam(ctx, API_KEY);
		return strURI;
	}
}
