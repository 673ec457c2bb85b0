// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTEMANUFACTURER, written from its callers.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A manufacturer quoted on a quote: its quote number, PO number and notes, freight terms and the
 * contact to send to. Resold material is kept under the manufacturer ID "__Resell--".
 */
public class CHSC_QUOTEMANUFACTURER extends DBObject {

	public static final String RESELL = "__Resell--";

	// ---- generated from the column list (table CHSC_QUOTEMANUFACTURER) ----
	protected String strDBID;
	protected int nQuoteID;
	protected String strManufacturerID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strFreeFormATT;
	protected String strMFGQuote;
	protected String strPONumber;
	protected String strPONotes;
	protected String strRemarks;
	protected String strFreightAllowed;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected String strKeyManufacturerID;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "ManufacturerID", "ContactDBID", "ContactID", "FreeFormATT", "MFGQuote",
		"PONumber", "PONotes", "Remarks", "FreightAllowed"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "ManufacturerID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTEMANUFACTURER";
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
	public void setDBID(String v) { strDBID = v; bDirty = true; }
	public int getQuoteID() { return nQuoteID; }
	public void setQuoteID(int v) { nQuoteID = v; bDirty = true; }
	public String getManufacturerID() { return strManufacturerID; }
	public void setManufacturerID(String v) { strManufacturerID = v; bDirty = true; }
	public String getContactDBID() { return strContactDBID; }
	public void setContactDBID(String v) { strContactDBID = v; bDirty = true; }
	public void setContactDBID(Object v) { setContactDBID((String) convert(v, String.class)); }
	public int getContactID() { return nContactID; }
	public void setContactID(int v) { nContactID = v; bDirty = true; }
	public void setContactID(Object v) { setContactID((int) convert(v, int.class)); }
	public String getFreeFormATT() { return strFreeFormATT; }
	public void setFreeFormATT(String v) { strFreeFormATT = v; bDirty = true; }
	public void setFreeFormATT(Object v) { setFreeFormATT((String) convert(v, String.class)); }
	public String getMFGQuote() { return strMFGQuote; }
	public void setMFGQuote(String v) { strMFGQuote = v; bDirty = true; }
	public String getPONumber() { return strPONumber; }
	public void setPONumber(String v) { strPONumber = v; bDirty = true; }
	public String getPONotes() { return strPONotes; }
	public void setPONotes(String v) { strPONotes = v; bDirty = true; }
	public String getRemarks() { return strRemarks; }
	public void setRemarks(String v) { strRemarks = v; bDirty = true; }
	public String getFreightAllowed() { return strFreightAllowed; }
	public void setFreightAllowed(String v) { strFreightAllowed = v; bDirty = true; }

	public CHSC_QUOTEMANUFACTURER() {
	}

	/** A new row (declares SQLException as its callers expect). */
	public CHSC_QUOTEMANUFACTURER(String strDBID, int nQuoteID, String strManufacturerID) throws SQLException {
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
		this.strManufacturerID = strManufacturerID;
		strContactDBID = "";
		nContactID = -1;
		bDirty = true;
	}

	public boolean isResell() {
		return RESELL.equals(strManufacturerID);
	}

	public static CHSC_QUOTEMANUFACTURER[] getQuoteManufacturers(Connection conn, String strDBID, int nQuoteID) throws SQLException {
		return load(conn, CHSC_QUOTEMANUFACTURER.class, "SELECT * FROM CHSC_QUOTEMANUFACTURER WHERE DBID = ? AND QuoteID = ? ORDER BY ManufacturerID",
				strDBID, nQuoteID).toArray(new CHSC_QUOTEMANUFACTURER[0]);
	}

	public static CHSC_QUOTEMANUFACTURER getQuoteManufacturer(Connection conn, String strDBID, int nQuoteID, String strManufacturerID) throws SQLException {
		return loadOne(conn, CHSC_QUOTEMANUFACTURER.class, "SELECT * FROM CHSC_QUOTEMANUFACTURER WHERE DBID = ? AND QuoteID = ? AND ManufacturerID = ?",
				strDBID, nQuoteID, strManufacturerID);
	}
}
