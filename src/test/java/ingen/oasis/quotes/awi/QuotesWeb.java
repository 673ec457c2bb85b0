package ingen.oasis.quotes.awi;

import ingen.oasis.projects.awi.WebFixture;
import ingen.oasis.quotes2.QuotesFixture;

import istad.chs.UserLogin;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import norian.json.JObject;

/**
 * The web start (WebFixture) as the quotes module's browser uses it: quote() makes a project bid
 * through the QuoteTSUpdate API; tiles are made and their metrics run through the host.
 */
public class QuotesWeb extends WebFixture
{
	public QuotesWeb(String strName) throws Exception
	{
		super(strName);
	}

	/** The date nDays from today as the APIs read it (MM/dd/yyyy). */
	public static String day(int nDays)
	{
		// For example, today plus 3 on 03/30 of a year gives "04/02/" and that year.
		return LocalDate.now().plusDays(nDays).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	}

	/**
	 * A new project bid on the bid board: one ACME line (quantity x sell, cost) and customer
	 * ABCSUPPLY with the win/loss given; answers its QuoteID.
	 */
	public int quote(String strProject, String strStatus, int nBidDays, String strVertical, int nQuantity, int nSell, int nCost, int nWinLoss, int nExpirationDays) throws Exception
	{
		// strProject, strStatus and strVertical go into the JSON as they are, so they must hold no
		// quote or backslash.
		JObject jo = api("QuoteTSUpdate", "{\"QuoteHeader\":{\"Project\":\"" + strProject + "\",\"BidName\":\"Base bid\",\"Location\":\"Springfield\","
				+ "\"LocationState\":\"IL\",\"Status\":\"" + strStatus + "\",\"BidDate\":\"" + day(nBidDays) + "\",\"ExpirationDate\":\"" + day(nExpirationDays)
				+ "\",\"VerticalMarket\":\"" + strVertical + "\",\"BidBoard\":\"Y\",\"QuoterUserID\":\"ADMIN\",\"CSRUserID\":\"ADMIN\"},"
				+ "\"PhaseHeader\":{\"PhaseName\":\"Phase 1\",\"Valuation\":250000},"
				+ "\"QuoteLines\":[{\"action\":\"add\",\"Type\":\"A\",\"ManufacturerID\":\"ACME\",\"Catalog\":\"LP-100\",\"Description\":\"2x4 LED troffer\","
				+ "\"Quantity\":" + nQuantity + ",\"Cost\":" + nCost + ",\"Sell\":" + nSell + "}],"
				+ "\"Customers\":[{\"action\":\"add\",\"CustomerID\":\"ABCSUPPLY\",\"WinLoss\":" + nWinLoss + "}]}");
		// The QuoteID comes back as a string inside the first QuoteTS entry.
		return Integer.parseInt(jo.getArrayForKey("QuoteTS").getObject(0).getStringForKey("QuoteID"));
	}

	/** Creates a tile through its API and answers its MetricID (the newest metric). */
	public int createTile(String strAPI, String strJSON) throws Exception
	{
		if (!api(strAPI, strJSON).getBooleanForKey("Created"))
			throw new IllegalStateException(strAPI + " made no tile");
		// Takes the highest MetricID as the tile just made, so no other metric may be created
		// between the API call and this query.
		return ((Number) value("SELECT MAX(MetricID) FROM METRIC")).intValue();
	}

	public JObject runMetric(int nMetricID) throws Exception
	{
		return api("RunMetric&DBID=MAIN&MetricID=" + nMetricID, "{}");
	}

	/** The newest snapshot of that type of the metric. */
	public static String snapshot(int nMetricID, String strType) throws Exception
	{
		// The highest SequenceID is the newest snapshot.
		return (String) value("SELECT CAST(RawData AS VARCHAR) FROM METRIC_SNAPSHOT WHERE MetricID = ? AND SnapshotType = ? ORDER BY SequenceID DESC", nMetricID, strType);
	}

	/** Runs an update on the host's database and commits it. */
	public static void update(String strSQL, Object... params) throws Exception
	{
		QuotesFixture.execute(UserLogin.getContext().getAnyConnection(), strSQL, params);
		// Committed so the host's own reads see the change.
		UserLogin.getContext().commit();
	}

	/** The text of every mail written to the outbox so far. */
	public String mail() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		File[] af = dirOutbox.listFiles();
		// listFiles gives null when the outbox folder does not exist; that counts as no mail and
		// answers "".
		if (af != null)
			for (File f : af)
				sb.append(Files.readString(f.toPath())).append('\n');
		return sb.toString();
	}
}
