package ingen.oasis.projects.awi;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.BootSequence;
import ingen.oasis.core.awi.WebHost;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.QuotesFixture;

import istad.chs.UserLogin;
import istad.sql.Database;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpServer;

import norian.json.JObject;

/**
 * The web start on its own in-memory database, home, temp folder and mail outbox, and the calls a
 * browser makes to it: APIs with a JSON body, pages with a session cookie. createProject() makes
 * the project most jobs start from: project 1, phase 2, quote MAIN:2 with a distributor
 * specifier, a house split and two resold ACME lines (40 x 85/110, 12 x 42/58).
 */
public class WebFixture implements AutoCloseable
{
	public final HttpServer server;
	public final File dirOutbox;
	protected final String strBase;
	/**
	 * The CookieManager keeps the session cookie from page() for the post that follows; every call
	 * shares this client.
	 */
	protected final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	public WebFixture(String strName) throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the H2 in-memory database while no connection is open. nanoTime
		// gives each fixture its own database.
		System.setProperty("oasis.db.url", "jdbc:h2:mem:" + strName + System.nanoTime() + ";MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1");
		// A user set by an earlier test would otherwise carry over to this host.
		System.clearProperty("oasis.user");
		// A temp home, so no files in the real home folder are read or written.
		System.setProperty("user.home", Files.createTempDirectory("web-home").toString());
		System.setProperty("oasis.temp.dir", Files.createTempDirectory(strName).toString());
		dirOutbox = Files.createTempDirectory("outbox").toFile();
		System.setProperty("oasis.mail.outbox", dirOutbox.getPath());
		// no quote or project sets cached from an earlier database (they are keyed "MAIN:2" alike)
		laterVisit();
		ProjectTransactionSet_Factory.setFactory(new ProjectTransactionSet_Factory());
		BootSequence.bootGUI(SystemIntalizer.start());
		// Port 0 lets the system pick a free port.
		server = WebHost.start(0);
		strBase = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	public void close()
	{
		// Only the server stops; the system properties and temp folders stay as they were set.
		server.stop(0);
	}

	/** POSTs the JSON to /API?ajax=<query> and answers the JSON returned. */
	public JObject api(String strQuery, String strJSON) throws Exception
	{
		HttpRequest req = HttpRequest.newBuilder(URI.create(strBase + "/API?ajax=" + strQuery))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(strJSON == null ? "{}" : strJSON)).build();
		return new JObject(client.send(req, HttpResponse.BodyHandlers.ofString()).body());
	}

	/** POSTs a file as a browser drops it (multipart, with the JSON as its "request" part) to /API?ajax=<query>. */
	public JObject upload(String strQuery, String strFileName, String strContent, String strJSON) throws Exception
	{
		// The boundary "drop" must match the header below. strContent and strFileName go in as
		// given, so the content must not hold a "--drop" line and the name must not hold a quote.
		String strBody = "--drop\r\nContent-Disposition: form-data; name=\"request\"\r\n\r\n" + (strJSON == null ? "{}" : strJSON)
				+ "\r\n--drop\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + strFileName + "\"\r\n\r\n" + strContent + "\r\n--drop--\r\n";
		HttpRequest req = HttpRequest.newBuilder(URI.create(strBase + "/API?ajax=" + strQuery))
				.header("Content-Type", "multipart/form-data; boundary=drop").POST(HttpRequest.BodyPublishers.ofString(strBody)).build();
		return new JObject(client.send(req, HttpResponse.BodyHandlers.ofString()).body());
	}

	/** A query parameter's value, URL-encoded. */
	public static String enc(String str)
	{
		return URLEncoder.encode(str, StandardCharsets.UTF_8);
	}

	/** GETs a page and answers its HTML. */
	public String page(String strPageID) throws Exception
	{
		return client.send(HttpRequest.newBuilder(URI.create(strBase + "/UI?PageID=" + enc(strPageID))).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	/** Posts a page's form (the page is first shown, as a browser does) and answers the redirect's target or the page. */
	public String post(String strPageID, String strCommand, String... astrNameValue) throws Exception
	{
		page(strPageID);
		StringBuilder sb = new StringBuilder("command=" + enc(strCommand));
		// Values are read in name, value pairs; a trailing name without a value is dropped.
		for (int n = 0; n + 1 < astrNameValue.length; n += 2)
			sb.append('&').append(enc(astrNameValue[n])).append('=').append(enc(astrNameValue[n + 1]));
		return answer(send(strPageID, sb.toString(), HttpResponse.BodyHandlers.ofString()));
	}

	/** Where a page's answer leads (its redirect), else the page. */
	static String answer(HttpResponse<String> res)
	{
		// The Location is URL-decoded, so "quote%3AMAIN%3A2" comes back as "quote:MAIN:2".
		return res.headers().firstValue("Location").map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).orElse(res.body());
	}

	/**
	 * Posts a page's form as a browser sends it as shown (its enabled text and hidden inputs,
	 * checked boxes, selected options), with the given fields changed, through post.
	 */
	public String submit(String strPageID, String strCommand, String... astrNameValue) throws Exception
	{
		Map<String, String> hm = new LinkedHashMap<>();
		// Matches only inputs written as type, name, value in that order, plus simple selects.
		// Password, radio and submit inputs are not collected.
		Matcher m = Pattern.compile("<input type=\"(text|hidden|checkbox)\" name=\"([^\"]*)\" value=\"([^\"]*)\"([^>]*)>|<select name=\"([^\"]*)\">(.*?)</select>",
				Pattern.DOTALL).matcher(page(strPageID));
		while (m.find()) {
			if (m.group(5) != null) {
				// The selected option's text, else the first option's text, else "". For
				// "<option>A</option><option>B</option>" the answer is "A".
				Matcher o = Pattern.compile("<option selected>([^<]*)<").matcher(m.group(6));
				hm.put(m.group(5), o.find() ? o.group(1) : m.group(6).replaceAll("(?s)^<option>([^<]*)<.*|.*", "$1"));
			} else if (!m.group(4).contains("disabled") && (!m.group(1).equals("checkbox") || m.group(4).contains("checked")))
				hm.put(m.group(2), m.group(3));
		}
		// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
		hm.replaceAll((k, v) -> v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&"));
		// A given field overrides the page's value and keeps its place; a new field goes last.
		for (int n = 0; n + 1 < astrNameValue.length; n += 2)
			hm.put(astrNameValue[n], astrNameValue[n + 1]);
		// Flattened to name, value pairs; post shows the page once more before posting.
		return post(strPageID, strCommand, hm.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray(String[]::new));
	}

	/** Shows the page, then posts its form with the command and the file (field "files"), as a browser uploads it; answers as post does. */
	public String postFile(String strPageID, String strCommand, String strFileName, String strContent) throws Exception
	{
		page(strPageID);
		// Same boundary rule as upload: the content must not hold a "--drop" line.
		String strBody = "--drop\r\nContent-Disposition: form-data; name=\"command\"\r\n\r\n" + strCommand
				+ "\r\n--drop\r\nContent-Disposition: form-data; name=\"files\"; filename=\"" + strFileName + "\"\r\n\r\n" + strContent + "\r\n--drop--\r\n";
		return answer(client.send(HttpRequest.newBuilder(URI.create(strBase + "/UI?PageID=" + enc(strPageID)))
				.header("Content-Type", "multipart/form-data; boundary=drop").POST(HttpRequest.BodyPublishers.ofString(strBody)).build(), HttpResponse.BodyHandlers.ofString()));
	}

	/** Posts the form (name=value&...) to a page opened before in this session; a redirect is not followed. */
	public <T> HttpResponse<T> send(String strPageID, String strForm, HttpResponse.BodyHandler<T> handler) throws Exception
	{
		// HttpClient does not follow redirects by default, so answer() can read the Location
		// header.
		return client.send(HttpRequest.newBuilder(URI.create(strBase + "/UI?PageID=" + enc(strPageID)))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(strForm)).build(), handler);
	}

	/** Shows the page, then posts the form (e.g. "output=Excel") as its button does and answers the file it sends. */
	public HttpResponse<byte[]> download(String strPageID, String strForm) throws Exception
	{
		String strPage = page(strPageID);
		// Only the first output= in the form is checked, decoded before it is compared with the
		// button's value. A form with no output= is sent unchecked.
		Matcher m = Pattern.compile("output=([^&]*)").matcher(strForm);
		if (m.find() && !strPage.contains("name=\"output\" value=\"" + URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) + "\""))
			throw new AssertionError("the page shows no button for " + m.group());
		return send(strPageID, strForm, HttpResponse.BodyHandlers.ofByteArray());
	}

	/** The first column of the first row of a query on the host's database (null: no row). */
	public static Object value(String strSQL, Object... params) throws Exception
	{
		// Runs on the login context's own connection, so it also sees that context's work not yet
		// committed.
		return QuotesFixture.value(UserLogin.getContext().getAnyConnection(), strSQL, params);
	}

	public static int count(String strSQL, Object... params) throws Exception
	{
		// A query that returns no row gives null here and throws a NullPointerException.
		return ((Number) value(strSQL, params)).intValue();
	}

	/** value() read on a connection of its own, which sees only committed work. */
	public static Object committed(String strSQL, Object... params) throws Exception
	{
		try (Connection conn = Database.connect()) {
			return QuotesFixture.value(conn, strSQL, params);
		}
	}

	/** The request CreateNewProject takes from the new-project form. */
	public static String createRequest(String strType, String strName, String strCustomerID)
	{
		// The three arguments are put into the JSON as given, so they must hold no quote or
		// backslash. A blank customer ID gives a project with no customer.
		return "{\"request\":{\"createData\":{\"ProjectType\":\"" + strType + "\","
				+ "\"GeneralData\":{\"ProjectName\":\"" + strName + "\",\"PhaseName\":\"Phase 1\",\"BidName\":\"Base Bid\",\"Location\":\"Springfield\",\"StateProv\":\"IL\","
				+ "\"Owner\":\"School District 186\",\"SpecRegistration\":\"Y\",\"NationalAccount\":\"N\",\"Customer\":{\"CustomerID\":\"" + strCustomerID + "\"}},"
				+ "\"StatusData\":{\"ShowOnBidBoard\":\"Y\",\"Active\":\"Y\",\"CurrentStatus\":\"1\",\"FileCode\":\"F-100\"},"
				+ "\"PlanningData\":{\"StartDate\":\"12/01/2026\",\"CurrentBidDate\":\"12/20/2026\",\"VerticalMarket\":\"Education\",\"SquareFootage\":\"45000\","
				+ "\"Valuation\":\"2500000\",\"PercentSpecified\":\"60\",\"PercentApproved\":\"40\",\"ProjectRank\":{\"ID\":1}},"
				+ "\"InternalData\":{\"Quoter\":\"ADMIN\",\"CSR\":\"ADMIN\",\"Workgroup\":\"MAIN\",\"ResellCompany\":\"MAIN\"},"
				+ "\"SpecifiersData\":{\"bAutoSplitCalc\":false,\"specifiers\":[{\"id\":\"ABCSUPPLY\",\"name\":\"ABC Electric Supply\",\"role\":\"Distributor\","
				+ "\"influence\":\"50\",\"salesUser\":{\"id\":\"ADMIN\"},\"contact\":{\"id\":1,\"dbid\":\"MAIN\"}}]},"
				+ "\"SalesAccountData\":{\"salesAccountDataRows\":[{\"Account\":{\"value\":\"HOUSE\"},\"Percent\":{\"value\":\"100\"}}]},"
				+ "\"SearchTagsData\":{\"searchTagsDataRows\":[]}}}}";
	}

	/** Creates the project of the class comment and answers its quote's URI ("quote:MAIN:2"). */
	public String createProject() throws Exception
	{
		JObject jo = api("NewProjectAPIHandler&api=CreateNewProject", createRequest("project", "Lincoln Elementary Renovation", ""));
		// "?PageID=BidEditorEditItems:quote:MAIN:2" becomes "quote:MAIN:2".
		String strURI = jo.getStringForKey("ProjectURL").replace("?PageID=BidEditorEditItems:", "");
		// For "quote:MAIN:2", a[1] is the DBID "MAIN" and a[2] is the quote ID 2.
		String[] a = strURI.split(":");
		// N1_ and N2_ address rows 1 and 2. At sell price the two lines come to 40 x 110 = 4400
		// and 12 x 58 = 696.
		api("ProjectEditorBOM&quoteuri=" + strURI, "{\"Request\":\"UpdateAndGetBOM\",\"DBID\":\"" + a[1] + "\",\"QuoteID\":" + a[2] + ",\"UpdateCell\":["
				+ "{\"Signature\":\"N1_Type\",\"Value\":\"A\"},{\"Signature\":\"N1_Quantity\",\"Value\":\"40\"},{\"Signature\":\"N1_Manufacturer\",\"Value\":\"ACME\"},"
				+ "{\"Signature\":\"N1_Part\",\"Value\":\"LED-2X4-40W\"},{\"Signature\":\"N1_Cost\",\"Value\":\"85\"},{\"Signature\":\"N1_Sell Price\",\"Value\":\"110\"},"
				+ "{\"Signature\":\"N2_Type\",\"Value\":\"B\"},{\"Signature\":\"N2_Quantity\",\"Value\":\"12\"},{\"Signature\":\"N2_Manufacturer\",\"Value\":\"ACME\"},"
				+ "{\"Signature\":\"N2_Part\",\"Value\":\"DL6-20W\"},{\"Signature\":\"N2_Cost\",\"Value\":\"42\"},{\"Signature\":\"N2_Sell Price\",\"Value\":\"58\"}]}");
		return strURI;
	}

	/**
	 * In web mode a quote's transaction set is shared by the requests of the next 10 seconds
	 * (QuoteTransactionSet_Factory); an API that saved through a set of its own leaves that shared
	 * set behind. This stands for a later visit, after the shared set timed out.
	 */
	public static void laterVisit()
	{
		QuoteTransactionSet_Factory.setFactory(new QuoteTransactionSet_Factory());
	}

	/** Puts ABCSUPPLY (with contact MAIN:1) on the quote, as the customers tab does. */
	public JObject addCustomer(String strURI) throws Exception
	{
		return api("QuoteCustomerAPIHandler&api=SaveCustomerData&quoteuri=" + strURI, "{\"request\":{\"dirtyCustomers\":{\"AllDistributorID\":[{\"ID\":\"ABCSUPPLY\","
				+ "\"Type\":\"Distributor\",\"Added\":true,\"PriceLevel\":\"Sell\",\"ContactList\":[{\"ContactDBID\":\"MAIN\",\"ContactID\":1,\"Added\":true}]}]}}}");
	}
}
