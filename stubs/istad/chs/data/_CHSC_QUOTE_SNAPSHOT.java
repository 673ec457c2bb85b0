// Stand-in for the platform class istad.chs.data._CHSC_QUOTE_SNAPSHOT, written from its callers.
package istad.chs.data;

import istad.sql.DBObject;
import java.util.Date;

/**
 * Generated base of table CHSC_QUOTE_SNAPSHOT: one protected field per column (see DBObject).
 */
public class _CHSC_QUOTE_SNAPSHOT extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTE_SNAPSHOT) ----
	protected String strDBID;
	protected int nQuoteID;
	protected int nSnapshotID;
	protected Date dateSnapshotDate;
	protected String strPrintAction;
	protected String strPrintingUserID;
	protected byte[] bySnapshot;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected int nKeySnapshotID;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "SnapshotID", "SnapshotDate", "PrintAction", "PrintingUserID", "Snapshot"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "SnapshotID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTE_SNAPSHOT";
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

	public String getDBID() { return strDBID; }
	public void setDBID(String v) { if (changed(strDBID, v)) bDirty = true; strDBID = v; }
	public int getQuoteID() { return nQuoteID; }
	public void setQuoteID(int v) { if (changed(nQuoteID, v)) bDirty = true; nQuoteID = v; }
	public int getSnapshotID() { return nSnapshotID; }
	public void setSnapshotID(int v) { if (changed(nSnapshotID, v)) bDirty = true; nSnapshotID = v; }
	public Date getSnapshotDate() { return dateSnapshotDate; }
	public void setSnapshotDate(Date v) { if (changed(dateSnapshotDate, v)) bDirty = true; dateSnapshotDate = v; }
	public String getPrintAction() { return strPrintAction; }
	public void setPrintAction(String v) { if (changed(strPrintAction, v)) bDirty = true; strPrintAction = v; }
	public String getPrintingUserID() { return strPrintingUserID; }
	public void setPrintingUserID(String v) { if (changed(strPrintingUserID, v)) bDirty = true; strPrintingUserID = v; }
	public byte[] getSnapshot() { return bySnapshot; }
	public void setSnapshot(byte[] v) { if (changed(bySnapshot, v)) bDirty = true; bySnapshot = v; }
}
