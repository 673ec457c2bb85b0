// Stand-in for the platform class istad.chs.supervisor.CHSC_MANUFACTURERS, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * A manufacturer (line) the agency sells. A brand has ParentCompany set to its parent's
 * ManufacturerID; a parent has it blank (or its own id). Y/N flags are CHAR(1) columns.
 */
public class CHSC_MANUFACTURERS extends DBObject {

	static final String[] COLS = { "ManufacturerID", "DisplayID", "ManufacturerName", "ParentCompany", "ProductType", "Active",
			"AgentNumber", "AllowanceAmount", "AllowanceType", "AllowanceWeight", "BuySellOk", "ResaleOk", "ResaleOnly",
			"CSRContactDBID", "CSRContactID", "QuoterContactDBID", "QuoterContactID", "CombineBrands", "Currency",
			"CustomerCopyTerms", "PriceSheetTerms", "QuotedTerms", "IngenID", "MFGInstructions", "OrderEntryNotes", "InternalNotes",
			"MinAmount", "MinPartsAmount", "MinWeight", "StdCommission", "StdLanding", "OverageCap", "OverageSplit", "MailCity",
			"MailState", "QuoteLevel1Formula", "QuoteLevel2Formula", "QuoteLevel3Formula", "QuoteSellFormula", "WWW",
			"GiveBackCommission", "Imported", "SendRaw", "StockedLocally", "FixtureTypeLength" };

	private Connection context;

	public CHSC_MANUFACTURERS() {
	}

	@Override
	public String getTableName() {
		return "CHSC_MANUFACTURERS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "ManufacturerID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	/** The connection the record was read on (a UserContext or a Connection may be given). */
	public void setContext(Object oContext) {
		context = oContext == null ? null : connectionOf(oContext);
	}

	public Connection getContext() {
		return context;
	}

	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getDisplayID() { return getString("DisplayID"); }
	public String getManufacturerName() { return getString("ManufacturerName"); }
	public String getParentCompany() { return getString("ParentCompany"); }
	public String getProductType() { return getString("ProductType"); }
	public String getAgentNumber() { return getString("AgentNumber"); }
	public BigDecimal getAllowanceAmount() { return getBigDecimal("AllowanceAmount"); }
	public String getAllowanceType() { return getString("AllowanceType"); }
	public BigDecimal getAllowanceWeight() { return getBigDecimal("AllowanceWeight"); }
	public String getBuySellOk() throws SQLException { return getString("BuySellOk"); }
	public String getResaleOnly() throws SQLException { return getString("ResaleOnly"); }
	public String getCSRContactDBID() { return getString("CSRContactDBID"); }
	public int getCSRContactID() { return getInt("CSRContactID"); }
	public String getQuoterContactDBID() { return getString("QuoterContactDBID"); }
	public int getQuoterContactID() { return getInt("QuoterContactID"); }
	public String getCombineBrands() { return getString("CombineBrands"); }
	public String getCurrency() { return getString("Currency"); }
	public String getCustomerCopyTerms() { return getString("CustomerCopyTerms"); }
	public String getPriceSheetTerms() { return getString("PriceSheetTerms"); }
	public String getQuotedTerms() { return getString("QuotedTerms"); }
	public String getIngenID() { return getString("IngenID"); }
	public String getMFGInstructions() { return getString("MFGInstructions"); }
	public String getOrderEntryNotes() { return getString("OrderEntryNotes"); }
	public String getInternalNotes() { return getString("InternalNotes"); }
	public BigDecimal getMinAmount() { return getBigDecimal("MinAmount"); }
	public BigDecimal getMinPartsAmount() { return getBigDecimal("MinPartsAmount"); }
	public BigDecimal getMinWeight() { return getBigDecimal("MinWeight"); }
	public BigDecimal getStdCommission() { return getBigDecimal("StdCommission"); }
	public BigDecimal getStdLanding() { return getBigDecimal("StdLanding"); }
	public BigDecimal getOverageCap() { return getBigDecimal("OverageCap"); }
	public BigDecimal getOverageSplit() { return getBigDecimal("OverageSplit"); }
	public String getMailCity() { return getString("MailCity"); }
	public String getMailState() { return getString("MailState"); }
	public String getQuoteLevel1Formula() { return getString("QuoteLevel1Formula"); }
	public String getQuoteLevel2Formula() { return getString("QuoteLevel2Formula"); }
	public String getQuoteLevel3Formula() { return getString("QuoteLevel3Formula"); }
	public String getQuoteSellFormula() { return getString("QuoteSellFormula"); }
	public String getWWW() { return getString("WWW"); }
	public int getFixtureTypeLength() { return getInt("FixtureTypeLength"); }
	public boolean isActive() { return getString("Active") == null || getBoolean("Active"); }
	public boolean isCombineBrands() { return getBoolean("CombineBrands"); }
	public boolean isGiveBackCommission() { return getBoolean("GiveBackCommission"); }
	public boolean isImported() { return getBoolean("Imported"); }
	public boolean isResaleOk() { return getBoolean("ResaleOk"); }
	public boolean isResaleOnly() { return getBoolean("ResaleOnly"); }
	public boolean isSendRaw() { return getBoolean("SendRaw"); }
	public boolean isStockedLocally() { return getBoolean("StockedLocally"); }

	public void setManufacturerID(String s) { put("ManufacturerID", s); }
	public void setDisplayID(String s) { put("DisplayID", s); }
	public void setManufacturerName(String s) { put("ManufacturerName", s); }
	public void setParentCompany(String s) { put("ParentCompany", s); }

	/** The minimum order, e.g. "$500.00" (and "100 lbs" when a minimum weight is set); "" when none. */
	public String getMinString() {
		java.text.NumberFormat cf = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.US);
		String s = getMinAmount() != null && getMinAmount().signum() > 0 ? cf.format(getMinAmount()) : "";
		if (getMinWeight() != null && getMinWeight().signum() > 0)
			s += (s.length() > 0 ? " and " : "") + getMinWeight().stripTrailingZeros().toPlainString() + " lbs";
		return s;
	}

	/** A parent (or stand-alone) line: no other manufacturer above it. */
	public boolean isParent() {
		String p = getParentCompany();
		return p == null || p.trim().length() == 0 || p.equalsIgnoreCase(getManufacturerID());
	}

	/** Whether the agency represents this line in the territory (a CHSC_MANUFACTURER_REPED_AT row). */
	public boolean isRepped(String strTerritoryID) {
		return CHSC_MANUFACTURER_REPED_AT.find(context == null ? connectionOf(null) : context, getManufacturerID(), strTerritoryID) != null;
	}

	@Override
	public String toString() {
		return getManufacturerName();
	}
}
