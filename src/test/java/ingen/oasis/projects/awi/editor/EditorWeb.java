package ingen.oasis.projects.awi.editor;

import ingen.oasis.projects.awi.WebFixture;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.stream.Collectors;

import norian.json.JArray;
import norian.json.JObject;

/**
 * The web host (WebFixture) with one project created through its API (its quote MAIN:nQuoteID,
 * bid "Base Bid", specifier "ABC Engineering"), and the browser's side of the editor's APIs and
 * pages.
 */
public class EditorWeb extends WebFixture
{
	public final int nQuoteID;

	public EditorWeb() throws Exception
	{
		super("editor");
		// The specifier uses the ABCSUPPLY ID under the name "ABC Engineering". Any failure is
		// thrown here, so a test never runs without a quote.
		JObject jo = api("CreateNewProject", "", "{'createData':{'ProjectType':'project',"
				+ "'GeneralData':{'ProjectName':'Grid School','Location':'Springfield','StateProv':'IL','BidName':'Base Bid'},"
				+ "'StatusData':{'Active':'Y','CurrentStatus':1},'PlanningData':{'SquareFootage':-1},"
				+ "'InternalData':{'Workgroup':'MAIN','Quoter':'ADMIN','CSR':'ADMIN','ResellCompany':'MAIN'},"
				+ "'SpecifiersData':{'bAutoSplitCalc':true,'specifiers':[{'id':'ABCSUPPLY','name':'ABC Engineering','role':'Engineer','influence':'50',"
				+ "'salesUser':{},'contact':{}}]},'SalesAccountData':{},'SearchTagsData':{}}}");
		if (!jo.getBooleanForKey("Created"))
			throw new IllegalStateException("No project: " + jo.getJSON());
		String strURL = jo.getStringForKey("ProjectURL");
		// The quote ID is what follows the last colon of ProjectURL.
		nQuoteID = Integer.parseInt(strURL.substring(strURL.lastIndexOf(':') + 1));
	}
	/** Posts the JSON (quotes written as ' for brevity) to /API?ajax=strName&strQuery. */
	public JObject api(String strName, String strQuery, String strJSON) throws Exception
	{
		// Every ' becomes ", so no value sent this way can contain an apostrophe; use the JObject
		// overload for those.
		return api(strName + strQuery, strJSON.replace('\'', '"'));
	}
	/** Posts the JSON object as it is. */
	public JObject api(String strName, String strQuery, JObject jo) throws Exception
	{
		return api(strName + strQuery, jo.getJSON());
	}
	/** A grid request on quote MAIN:nQuoteID. */
	public JObject bom(int nQuoteID, String strJSON) throws Exception
	{
		// substring(1) drops strJSON's opening brace and splices DBID and QuoteID in front, e.g.
		// "{'Request':'X'}" becomes "{'DBID':'MAIN','QuoteID':5,'Request':'X'}". strJSON must
		// start with "{" and hold at least one key, since "{}" would leave a trailing comma.
		return api("ProjectEditorBOM", "", "{'DBID':'MAIN','QuoteID':" + nQuoteID + "," + strJSON.substring(1));
	}
	/** Fills the first row of the quote's grid with a priced ACME line; answers its row ID. */
	public String addPart(String strQuantity, String strType) throws Exception
	{
		// Whatever the first row held is overwritten.
		String strRow = bom(nQuoteID, "{'Request':'UpdateAndGetBOM'}").getArrayForKey("lines").getObject(0).getStringForKey("ID");
		bom(nQuoteID, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_Quantity','Value':'" + strQuantity + "'},{'Signature':'"
				+ strRow + "_Type','Value':'" + strType + "'},{'Signature':'" + strRow + "_Manufacturer','Value':'ACME'},{'Signature':'" + strRow
				+ "_Catalog','Value':'LT24-40W'}]}");
		return strRow;
	}
	/** The lines of a grid answer by row ID, e.g. line(jo, "Q1"). */
	public static JObject line(JObject jo, String strID)
	{
		JArray ja = jo.getArrayForKey("lines");
		for (int n = 0; n < ja.getSize(); n++)
			if (strID.equals(ja.getObject(n).getStringForKey("ID")))
				return ja.getObject(n);
		// null when no line has the ID.
		return null;
	}
	public static String cell(JObject jo, String strID, String strColumn)
	{
		JObject jLine = line(jo, strID);
		// null when either the row or the column is absent; otherwise the cell's "value".
		return jLine == null || jLine.getObjectForKey(strColumn) == null ? null : jLine.getObjectForKey(strColumn).getStringForKey("value");
	}
	/** The row IDs of a grid answer in order. */
	public static String ids(JObject jo)
	{
		StringBuilder sb = new StringBuilder();
		JArray ja = jo.getArrayForKey("lines");
		for (int n = 0; n < ja.getSize(); n++)
			sb.append(n == 0 ? "" : ",").append(ja.getObject(n).getStringForKey("ID"));
		return sb.toString();
	}
	/** Posts the form to the page (opened before in this session) and answers where it leads (redirects are followed). */
	public HttpResponse<String> post(String strPageID, Map<String, String> hmForm) throws Exception
	{
		// Keys and values are both URL-encoded.
		String strForm = hmForm.entrySet().stream().map(e -> enc(e.getKey()) + "=" + enc(e.getValue())).collect(Collectors.joining("&"));
		HttpResponse<String> res = send(strPageID, strForm, HttpResponse.BodyHandlers.ofString());
		String strLocation = res.headers().firstValue("Location").orElse(null);
		// A Location is resolved against strBase and fetched with a GET; without one the post's
		// own answer is returned.
		return strLocation == null ? res : client.send(HttpRequest.newBuilder(URI.create(strBase).resolve(strLocation)).build(), HttpResponse.BodyHandlers.ofString());
	}
}
