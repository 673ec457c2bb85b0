/*
 * API endpoint that dispatches a quote drop request to a drop-action class chosen by the "api"
 * query parameter. process reads the "uri" query parameter and the "filePath" entry of the request
 * data. It turns the path into a one-file list when it resolves inside the temp directory and
 * exists, then passes the URI, request and list to the chosen action and returns that action's
 * response. Any exception is logged and reported under "error" instead of being thrown.
 */
package ingen.oasis.projects.awi.api.dropactions;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.io.File;
import java.util.ArrayList;

import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class QuoteDroppableActionsAPI extends BaseAxiosApi {
  /**
   * Query parameter and request-data keys read by getURI, getAPI and getFilePath.
   */
  private String URI_KEY = "uri";
  private String API_KEY = "api";
  private String FILE_KEY = "filePath";

  public JObject process(APIContext ctx, IMonitor mon, JObject response,
      JObject request, MimeMessage mm) throws Exception {
    try {
      String strURI = getURI(ctx);
      String strAPI = getAPI(ctx);
      JObject jData = getRequest(request);

      String strFilePath = getFilePath(ctx, jData);

      // Stays null when no path is given or the path fails the check below; actions then receive
      // null for their files.
      ArrayList<File> alFiles = null;
      if (!(NString.isBlank(strFilePath))) {
        File tempDir = TempFile.getTempDirectoryFile();
        // With temp dir /tmp, "a.o2oz" resolves to /tmp/a.o2oz and passes, while "../a.o2oz"
        // canonicalizes to /a.o2oz and fails the prefix test.
        File o2oFile = new File(tempDir, strFilePath);
        // only accept files that resolve inside the temp directory
        if (o2oFile.getCanonicalPath().startsWith(
            tempDir.getCanonicalPath() + File.separator) && o2oFile.exists()) {
          alFiles = new ArrayList<File>();
          alFiles.add(o2oFile);
        }
      }

      if (!(NString.isBlank(strAPI))) {
        // An unknown api name matches no case and leaves the response as received.
        switch (strAPI) {
        case "RFQResponseData": {
          RFQResponseData rfqResp = new RFQResponseData();
          response = rfqResp.process(ctx, mon, response, request, strURI,
              alFiles);
          break;
        }
        case "CreateQuoteFromO2OQuote": {
          CreateQuoteFromO2OQuote createQuote = new CreateQuoteFromO2OQuote();
          response = createQuote.process(ctx, mon, response, request, strURI,
              alFiles);
          break;
        }
        case "GetRFQQuoteData": {
          GetRFQQuoteData rfqData = new GetRFQQuoteData();
          response = rfqData.process(ctx, mon, response, request, strURI,
              alFiles);
          break;
        }
        case "ImportRFQQuoteData": {
          ImportRFQQuoteData rfqImport = new ImportRFQQuoteData();
          response = rfqImport.process(ctx, mon, response, request, strURI,
              alFiles);
          break;
        }
        case "CreateQuoteFromO2ORFQ": {
          CreateQuoteFromO2ORFQ rfqCreate = new CreateQuoteFromO2ORFQ();
          response = rfqCreate.process(ctx, mon, response, request, strURI,
              alFiles);
          break;
        }
        case "ImportSpecRegFromO2O": {
          ImportSpecRegFromO2O specCreate = new ImportSpecRegFromO2O();
          response = specCreate.process(ctx, mon, response, request, strURI,
              alFiles);
          break;
        }
        }
      }
    } catch (Exception ex) {
      Debug.getInstance().log("Error getting quote o2o........");
      Debug.getInstance().log(ex);
      response.set("error", "Error getting quote o2o........");
    }
    return response;
  }

  private String getURI(APIContext ctx) {
    String strURI = getQueryParam(ctx, URI_KEY);
    // Removes the "?PageID=" prefix so actions receive the bare object URI.
    strURI = NString.replaceAll(strURI, "?PageID=", "");
    return strURI;
  }

  private String getAPI(APIContext ctx) {
    String strAPI = getQueryParam(ctx, API_KEY);
    return strAPI;
  }

  private String getFilePath(APIContext ctx, JObject jData) {
    // A null jData makes this call throw, which the catch in process turns into the error
    // response.
    String strFilePath = jData.getStringForKey(FILE_KEY);
    return strFilePath;
  }
}
