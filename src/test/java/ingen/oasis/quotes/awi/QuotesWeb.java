package ingen.oasis.quotes.awi;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.BootSequence;
import ingen.oasis.core.awi.WebHost;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.UserLogin;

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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import com.sun.net.httpserver.HttpServer;

import norian.json.JObject;

/**
 * The web start on its own in-memory database and mail outbox, as the quotes module's browser
 * uses it: APIs with a JSON body, pages with a session cookie. quote() makes a project bid through
 * the QuoteTSUpdate API.
 */
public class QuotesWeb implements AutoCloseable
{
	public final HttpServer server;
	public final File dirOutbox;
	final String strBase;
	final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	public QuotesWeb(String strName) throws Exception
	{
		System.setProperty("oasis.db.url", "jdbc:h2:mem:" + strName + System.nanoTime() + ";MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1");
		System.clearProperty("oasis.user");
		dirOutbox = Files.createTempDirectory("outbox").toFile();
		System.setProperty("oasis.mail.outbox", dirOutbox.getPath());
		// no quote sets cached (for some seconds) from another test's database with the same keys
		QuoteTransactionSet_Factory.setFactory(new QuoteTransactionSet_Factory());
		ProjectTransactionSet_Factory.setFactory(new ProjectTransactionSet_Factory());
		BootSequence.bootGUI(SystemIntalizer.start());
		server = WebHost.start(0);
		strBase = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	public void close()
	{
		server.stop(0);
	}

	public JObject api(String strQuery, String strJSON) throws Exception
	{
		HttpRequest req = HttpRequest.newBuilder(URI.create(strBase + "/API?ajax=" + strQuery))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(strJSON)).build();
		return new JObject(client.send(req, HttpResponse.BodyHandlers.ofString()).body());
	}

	public String page(String strPageID) throws Exception
	{
		return client.send(HttpRequest.newBuilder(URI.create(strBase + "/UI?PageID=" + enc(strPageID))).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	/** Posts the page's form with the command (after showing it); answers the redirect target or the page. */
	public String post(String strPageID, String strCommand, String... astrNameValue) throws Exception
	{
		page(strPageID);
		StringBuilder sb = new StringBuilder("command=" + enc(strCommand));
		for (int n = 0; n + 1 < astrNameValue.length; n += 2)
			sb.append('&').append(enc(astrNameValue[n])).append('=').append(enc(astrNameValue[n + 1]));
		HttpResponse<String> res = client.send(HttpRequest.newBuilder(URI.create(strBase + "/UI?PageID=" + enc(strPageID)))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(sb.toString())).build(),
				HttpResponse.BodyHandlers.ofString());
		String strLocation = res.headers().firstValue("Location").orElse(null);
		return strLocation != null ? URLDecoder.decode(strLocation, StandardCharsets.UTF_8) : res.body();
	}

	static String enc(String str)
	{
		return URLEncoder.encode(str, StandardCharsets.UTF_8);
	}

	/** The date nDays from today as the APIs read it (MM/dd/yyyy). */
	public static String day(int nDays)
	{
		return LocalDate.now().plusDays(nDays).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	}

	/**
	 * A new project bid on the bid board: one ACME line (quantity x sell, cost) and customer
	 * ABCSUPPLY with the win/loss given; answers its QuoteID.
	 */
	public int quote(String strProject, String strStatus, int nBidDays, String strVertical, int nQuantity, int nSell, int nCost, int nWinLoss, int nExpirationDays) throws Exception
	{
		JObject jo = api("QuoteTSUpdate", "{\"QuoteHeader\":{\"Project\":\"" + strProject + "\",\"BidName\":\"Base bid\",\"Location\":\"Springfield\","
				+ "\"LocationState\":\"IL\",\"Status\":\"" + strStatus + "\",\"BidDate\":\"" + day(nBidDays) + "\",\"ExpirationDate\":\"" + day(nExpirationDays)
				+ "\",\"VerticalMarket\":\"" + strVertical + "\",\"BidBoard\":\"Y\",\"QuoterUserID\":\"ADMIN\",\"CSRUserID\":\"ADMIN\"},"
				+ "\"PhaseHeader\":{\"PhaseName\":\"Phase 1\",\"Valuation\":250000},"
				+ "\"QuoteLines\":[{\"action\":\"add\",\"Type\":\"A\",\"ManufacturerID\":\"ACME\",\"Catalog\":\"LP-100\",\"Description\":\"2x4 LED troffer\","
				+ "\"Quantity\":" + nQuantity + ",\"Cost\":" + nCost + ",\"Sell\":" + nSell + "}],"
				+ "\"Customers\":[{\"action\":\"add\",\"CustomerID\":\"ABCSUPPLY\",\"WinLoss\":" + nWinLoss + "}]}");
		return Integer.parseInt(jo.getArrayForKey("QuoteTS").getObject(0).getStringForKey("QuoteID"));
	}

	/** Creates a tile through its API and answers its MetricID (the newest metric). */
	public int createTile(String strAPI, String strJSON) throws Exception
	{
		if (!api(strAPI, strJSON).getBooleanForKey("Created"))
			throw new IllegalStateException(strAPI + " made no tile");
		return ((Number) value("SELECT MAX(MetricID) FROM METRIC")).intValue();
	}

	public JObject runMetric(int nMetricID) throws Exception
	{
		return api("RunMetric&DBID=MAIN&MetricID=" + nMetricID, "{}");
	}

	/** The newest snapshot of that type of the metric. */
	public static String snapshot(int nMetricID, String strType) throws Exception
	{
		return (String) value("SELECT CAST(RawData AS VARCHAR) FROM METRIC_SNAPSHOT WHERE MetricID = ? AND SnapshotType = ? ORDER BY SequenceID DESC", nMetricID, strType);
	}

	public static Object value(String strSQL, Object... params) throws Exception
	{
		try (PreparedStatement ps = UserLogin.getContext().getAnyConnection().prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setObject(n + 1, params[n]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/** Runs an update on the host's database and commits it. */
	public static int update(String strSQL, Object... params) throws Exception
	{
		try (PreparedStatement ps = UserLogin.getContext().getAnyConnection().prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setObject(n + 1, params[n]);
			int n = ps.executeUpdate();
			UserLogin.getContext().commit();
			return n;
		}
	}

	/** The text of every mail written to the outbox so far. */
	public String mail() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		File[] af = dirOutbox.listFiles();
		if (af != null)
			for (File f : af)
				sb.append(Files.readString(f.toPath())).append('\n');
		return sb.toString();
	}
}
