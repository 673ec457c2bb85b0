// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY, written from its callers.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

import java.math.BigDecimal;

/**
 * How one commission opportunity of a manufacturer on a quote is paid: sales, overage and
 * commission percents, and whether this agency (ThisAgency "Y") or another one (OtherAgency)
 * earns it.
 */
public class CHSC_QUOTE_COMMISSIONOPPORTUNITY extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTE_COMMISSIONOPPORTUNITY) ----
	protected String strDBID;
	protected int nQuoteID;
	protected String strManufacturerID;
	protected String strOpportunityID;
	protected String strThisAgency;
	protected String strOtherAgency;
	protected BigDecimal bdSalesPercent;
	protected BigDecimal bdOveragePercent;
	protected BigDecimal bdCommissionPercent;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected String strKeyManufacturerID;
	protected String strKeyOpportunityID;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "ManufacturerID", "OpportunityID", "ThisAgency", "OtherAgency",
		"SalesPercent", "OveragePercent", "CommissionPercent"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "ManufacturerID", "OpportunityID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTE_COMMISSIONOPPORTUNITY";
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
	public String getOpportunityID() { return strOpportunityID; }
	public void setOpportunityID(String v) { strOpportunityID = v; bDirty = true; }
	public void setOpportunityID(Object v) { setOpportunityID((String) convert(v, String.class)); }
	public String getThisAgency() { return strThisAgency; }
	public void setThisAgency(String v) { strThisAgency = v; bDirty = true; }
	public void setThisAgency(Object v) { setThisAgency((String) convert(v, String.class)); }
	public String getOtherAgency() { return strOtherAgency; }
	public void setOtherAgency(String v) { strOtherAgency = v; bDirty = true; }
	public void setOtherAgency(Object v) { setOtherAgency((String) convert(v, String.class)); }
	public BigDecimal getSalesPercent() { return bdSalesPercent; }
	public void setSalesPercent(BigDecimal v) { bdSalesPercent = v; bDirty = true; }
	public void setSalesPercent(Object v) { setSalesPercent((BigDecimal) convert(v, BigDecimal.class)); }
	public BigDecimal getOveragePercent() { return bdOveragePercent; }
	public void setOveragePercent(BigDecimal v) { bdOveragePercent = v; bDirty = true; }
	public void setOveragePercent(Object v) { setOveragePercent((BigDecimal) convert(v, BigDecimal.class)); }
	public BigDecimal getCommissionPercent() { return bdCommissionPercent; }
	public void setCommissionPercent(BigDecimal v) { bdCommissionPercent = v; bDirty = true; }
	public void setCommissionPercent(Object v) { setCommissionPercent((BigDecimal) convert(v, BigDecimal.class)); }

	public CHSC_QUOTE_COMMISSIONOPPORTUNITY() {
	}

	public CHSC_QUOTE_COMMISSIONOPPORTUNITY(String strDBID, int nQuoteID, String strManufacturerID, String strOpportunityID) {
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
		this.strManufacturerID = strManufacturerID;
		this.strOpportunityID = strOpportunityID;
		strThisAgency = "Y";
		bDirty = true;
	}

	public boolean isThisAgency() {
		return "Y".equals(strThisAgency);
	}

	/** The quote's rows, of one manufacturer or (null) of all. */
	public static CHSC_QUOTE_COMMISSIONOPPORTUNITY[] getQuoteOpportunities(Connection conn, String strDBID, int nQuoteID, String strManufacturerID) throws SQLException {
		String strQuery = "SELECT * FROM CHSC_QUOTE_COMMISSIONOPPORTUNITY WHERE DBID = ? AND QuoteID = ?";
		if (strManufacturerID == null)
			return load(conn, CHSC_QUOTE_COMMISSIONOPPORTUNITY.class, strQuery + " ORDER BY ManufacturerID, OpportunityID",
					strDBID, nQuoteID).toArray(new CHSC_QUOTE_COMMISSIONOPPORTUNITY[0]);
		return load(conn, CHSC_QUOTE_COMMISSIONOPPORTUNITY.class, strQuery + " AND ManufacturerID = ? ORDER BY OpportunityID",
				strDBID, nQuoteID, strManufacturerID).toArray(new CHSC_QUOTE_COMMISSIONOPPORTUNITY[0]);
	}
}
