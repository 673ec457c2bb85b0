// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTE_STATUS, written from its callers.
package istad.chs.quotes;

import istad.sql.DBObject;
import istad.sql.Database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A quote status (CHSC_QUOTE.Status holds its QuoteStatusID). Y/N flags: TriggerOnQuote,
 * TriggerOnSubmittal, TriggerOnWin and TriggerOnOrder mark the status a quote takes at that
 * event, Lost the one it takes when lost, InactiveState the ones that end a quote's active life.
 * CalculateAsOrdered says how win/loss reports count it: W (or Y, counted as ordered) a win, L a
 * loss; a status without one counts as a win when a win or order takes it, as a loss when it is
 * the lost status, else as unknown. The closed
 * status is the first inactive one that is neither lost nor an event's status.
 * The static finders without a connection read a cache of all statuses, loaded on first use (or
 * by initCache) and dropped whenever a status is saved or deleted.
 */
public class CHSC_QUOTE_STATUS extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTE_STATUS) ----
	protected int nQuoteStatusID;
	protected String strName;
	protected int nDisplaySequence;
	protected int nSalesStage;
	protected String strTriggerOnQuote;
	protected String strTriggerOnSubmittal;
	protected String strTriggerOnWin;
	protected String strTriggerOnOrder;
	protected String strLost;
	protected String strInactiveState;
	protected String strCalculateAsOrdered;
	protected int nKeyQuoteStatusID;

	static final String[] COLUMNS = {
		"QuoteStatusID", "Name", "DisplaySequence", "SalesStage", "TriggerOnQuote", "TriggerOnSubmittal",
		"TriggerOnWin", "TriggerOnOrder", "Lost", "InactiveState", "CalculateAsOrdered"
	};
	static final String[] KEYS = { "QuoteStatusID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTE_STATUS";
	}
	@Override
	public String[] getKeyColumnNames() {
		return KEYS;
	}
	@Override
	public String[] getSelectListColumnNames() {
		return COLUMNS;
	}
	public static String getSelectListS() {
		return selectList(COLUMNS);
	}

	public int getQuoteStatusID() { return nQuoteStatusID; }
	public void setQuoteStatusID(int v) { nQuoteStatusID = v; bDirty = true; }
	public String getName() { return strName; }
	public void setName(String v) { strName = v; bDirty = true; }
	public int getDisplaySequence() { return nDisplaySequence; }
	public void setDisplaySequence(int v) { nDisplaySequence = v; bDirty = true; }
	public int getSalesStage() { return nSalesStage; }
	public void setSalesStage(int v) { nSalesStage = v; bDirty = true; }
	public String getTriggerOnQuote() { return strTriggerOnQuote; }
	public void setTriggerOnQuote(String v) { strTriggerOnQuote = v; bDirty = true; }
	public String getTriggerOnSubmittal() { return strTriggerOnSubmittal; }
	public void setTriggerOnSubmittal(String v) { strTriggerOnSubmittal = v; bDirty = true; }
	public String getTriggerOnWin() { return strTriggerOnWin; }
	public void setTriggerOnWin(String v) { strTriggerOnWin = v; bDirty = true; }
	public String getTriggerOnOrder() { return strTriggerOnOrder; }
	public void setTriggerOnOrder(String v) { strTriggerOnOrder = v; bDirty = true; }
	public String getLost() { return strLost; }
	public void setLost(String v) { strLost = v; bDirty = true; }
	public String getInactiveState() { return strInactiveState; }
	public void setInactiveState(String v) { strInactiveState = v; bDirty = true; }
	public String getCalculateAsOrdered() { return strCalculateAsOrdered; }
	public void setCalculateAsOrdered(String v) { strCalculateAsOrdered = v; bDirty = true; }

	private static List<CHSC_QUOTE_STATUS> cache;

	public CHSC_QUOTE_STATUS() {
	}

	private static boolean yes(String s) {
		return s != null && s.trim().equalsIgnoreCase("Y");
	}

	public boolean isInactiveState() { return yes(getInactiveState()); }
	public boolean isLost() { return yes(getLost()); }
	public boolean isTriggerOnQuoteX() { return yes(getTriggerOnQuote()); }
	public boolean isTriggerOnSubmittalX() { return yes(getTriggerOnSubmittal()); }
	public boolean isTriggerOnWinX() { return yes(getTriggerOnWin()); }
	public boolean isTriggerOnOrderX() { return yes(getTriggerOnOrder()); }
	public boolean isCalculateAsWin() {
		String s = getCalculateAsOrdered() == null ? "" : getCalculateAsOrdered().trim().toUpperCase();
		return s.equals("W") || s.equals("Y") || (!s.equals("L") && (isTriggerOnWinX() || isTriggerOnOrderX()));
	}

	public boolean isCalculateAsLoss() {
		String s = getCalculateAsOrdered() == null ? "" : getCalculateAsOrdered().trim().toUpperCase();
		return s.equals("L") || (!s.equals("W") && !s.equals("Y") && isLost());
	}

	public boolean isCalculateAsUnknown() { return !isCalculateAsWin() && !isCalculateAsLoss(); }

	public boolean isClosed() {
		CHSC_QUOTE_STATUS closed = getClosed();
		return closed != null && closed.getQuoteStatusID() == getQuoteStatusID();
	}

	/** The value a list of statuses stands for: the status code. */
	public Object getValue() {
		return getQuoteStatusID();
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public void save(Connection conn) throws SQLException {
		super.save(conn);
		cache = null;
	}

	@Override
	public void delete(Connection conn) throws SQLException {
		super.delete(conn);
		cache = null;
	}

	//--------------------------------- finders --------------------------------------------------

	/** Every status, by display sequence. */
	public static CHSC_QUOTE_STATUS[] getAll(Connection conn) throws SQLException {
		return load(conn, CHSC_QUOTE_STATUS.class, "SELECT * FROM CHSC_QUOTE_STATUS ORDER BY DisplaySequence, QuoteStatusID").toArray(new CHSC_QUOTE_STATUS[0]);
	}

	public static CHSC_QUOTE_STATUS[] getArrayList(Connection conn) throws SQLException {
		return getAll(conn);
	}

	public static CHSC_QUOTE_STATUS getByCodeWC(Connection conn, int nCode) throws SQLException {
		return loadOne(conn, CHSC_QUOTE_STATUS.class, "SELECT * FROM CHSC_QUOTE_STATUS WHERE QuoteStatusID = ?", nCode);
	}

	public static CHSC_QUOTE_STATUS getByName(Connection conn, String strName) throws SQLException {
		return loadOne(conn, CHSC_QUOTE_STATUS.class, "SELECT * FROM CHSC_QUOTE_STATUS WHERE Name = ?", strName);
	}

	/** (Re)loads the cache the connection-less finders read. */
	public static synchronized void initCache(Connection conn) throws SQLException {
		List<CHSC_QUOTE_STATUS> list = new ArrayList<CHSC_QUOTE_STATUS>();
		for (CHSC_QUOTE_STATUS s : getAll(conn))
			list.add(s);
		cache = list;
	}

	private static synchronized List<CHSC_QUOTE_STATUS> cached() {
		if (cache == null) {
			try {
				initCache(Database.getSharedConnection());
			} catch (SQLException ex) {
				throw new IllegalStateException("Cannot read the quote statuses", ex);
			}
		}
		return cache;
	}

	public static CHSC_QUOTE_STATUS getByCode(int nCode) {
		for (CHSC_QUOTE_STATUS s : cached())
			if (s.getQuoteStatusID() == nCode)
				return s;
		return null;
	}

	public static CHSC_QUOTE_STATUS getByCode(Object oCode) {
		Object n = convert(oCode, Integer.class);
		return n == null ? null : getByCode((int) (Integer) n);
	}

	public static CHSC_QUOTE_STATUS[] getInactive() {
		List<CHSC_QUOTE_STATUS> list = new ArrayList<CHSC_QUOTE_STATUS>();
		for (CHSC_QUOTE_STATUS s : cached())
			if (s.isInactiveState())
				list.add(s);
		return list.toArray(new CHSC_QUOTE_STATUS[0]);
	}

	public static CHSC_QUOTE_STATUS getOnQuote() {
		for (CHSC_QUOTE_STATUS s : cached())
			if (s.isTriggerOnQuoteX())
				return s;
		return null;
	}

	public static CHSC_QUOTE_STATUS getOnSubmittal() {
		for (CHSC_QUOTE_STATUS s : cached())
			if (s.isTriggerOnSubmittalX())
				return s;
		return null;
	}

	public static CHSC_QUOTE_STATUS getOnWin() {
		for (CHSC_QUOTE_STATUS s : cached())
			if (s.isTriggerOnWinX())
				return s;
		return null;
	}

	public static CHSC_QUOTE_STATUS getOnOrder() {
		for (CHSC_QUOTE_STATUS s : cached())
			if (s.isTriggerOnOrderX())
				return s;
		return null;
	}

	public static CHSC_QUOTE_STATUS getOnLost() {
		for (CHSC_QUOTE_STATUS s : cached())
			if (s.isLost())
				return s;
		return null;
	}

	public static CHSC_QUOTE_STATUS getClosed() {
		for (CHSC_QUOTE_STATUS s : cached())
			if (s.isInactiveState() && !s.isLost() && !s.isTriggerOnQuoteX() && !s.isTriggerOnSubmittalX()
					&& !s.isTriggerOnWinX() && !s.isTriggerOnOrderX())
				return s;
		return null;
	}
}
