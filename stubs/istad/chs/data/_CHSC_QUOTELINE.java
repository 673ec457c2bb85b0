// Stand-in for the platform class istad.chs.data._CHSC_QUOTELINE, written from its callers.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Generated base of table CHSC_QUOTELINE (key DBID, QuoteID, LineNumber): one protected field per
 * column, see DBObject. Column names are upper case and in table order, since callers walk them
 * by name (QUOTELINE.isBlank) and by index (copy and paste of lines).
 */
public class _CHSC_QUOTELINE extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTELINE) ----
	protected String strDBID;
	protected int nQuoteID;
	protected int nLineNumber;
	protected int nLineUID;
	protected int nParentLineUID;
	protected String strPartsListDBID;
	protected String strPartsListID;
	protected int nPriceLevel;
	protected String strType;
	protected String strQuantityCode;
	protected BigDecimal bdBaseQuantity;
	protected String strPartNumber;
	protected String strDescription;
	protected String strManufacturerID;
	protected String strBuySell;
	protected BigDecimal bdCost;
	protected BigDecimal bdLandedCost;
	protected BigDecimal bdBookPrice;
	protected BigDecimal bdMFGPrice;
	protected BigDecimal bdMFGCommission;
	protected String strMFGCommissionPD;
	protected BigDecimal bdMFGOPrice;
	protected BigDecimal bdMFGOCommission;
	protected String strMFGOCommissionPD;
	protected BigDecimal bdMFGTargetPrice;
	protected String strMFGQuote;
	protected Date dateMFGQuoteExpirationDate;
	protected BigDecimal bdDistributorPrice;
	protected BigDecimal bdDistributorCommission;
	protected String strDistributorCommissionPD;
	protected String strDistributorFormula;
	protected BigDecimal bdLevel1;
	protected BigDecimal bdLevel1Commission;
	protected String strLevel1CommissionPD;
	protected String strLevel1Formula;
	protected BigDecimal bdLevel2;
	protected BigDecimal bdLevel2Commission;
	protected String strLevel2CommissionPD;
	protected String strLevel2Formula;
	protected BigDecimal bdLevel3;
	protected BigDecimal bdLevel3Commission;
	protected String strLevel3CommissionPD;
	protected String strLevel3Formula;
	protected BigDecimal bdOveragePercent;
	protected String strLotLink;
	protected String strLineNote;
	protected String strLineINote;
	protected String strFinish;
	protected String strVoltage;
	protected String strWLamp;
	protected String strLeadTime;
	protected String strPartQuantity;
	protected String strUnitQuantity;
	protected String strPartType;
	protected BigDecimal bdStandardCarton;
	protected BigDecimal bdUnitWeight;
	protected BigDecimal bdWorkHourEstimate;
	protected String strBuildAttributes;
	protected String strSpecdManufacturerID;
	protected String strSpecdPartNumber;
	protected String strSpecdNOTES;
	protected int nSpecifierStatus;
	protected String strAccountID;
	protected int nFontStyle;
	protected String strRep1Estimate;
	protected String strRep2Estimate;
	protected String strRep3Estimate;
	protected String strRep4Estimate;
	protected String strRep5Estimate;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected int nKeyLineNumber;

	static final String[] COLUMNS = {
		"DBID", "QUOTEID", "LINENUMBER", "LINEUID", "PARENTLINEUID", "PARTSLISTDBID", "PARTSLISTID",
		"PRICELEVEL", "TYPE", "QUANTITYCODE", "BASEQUANTITY", "PARTNUMBER", "DESCRIPTION",
		"MANUFACTURERID", "BUYSELL", "COST", "LANDEDCOST", "BOOKPRICE", "MFGPRICE", "MFGCOMMISSION",
		"MFGCOMMISSIONPD", "MFGOPRICE", "MFGOCOMMISSION", "MFGOCOMMISSIONPD", "MFGTARGETPRICE",
		"MFGQUOTE", "MFGQUOTEEXPIRATIONDATE", "DISTRIBUTORPRICE", "DISTRIBUTORCOMMISSION",
		"DISTRIBUTORCOMMISSIONPD", "DISTRIBUTORFORMULA", "LEVEL1", "LEVEL1COMMISSION",
		"LEVEL1COMMISSIONPD", "LEVEL1FORMULA", "LEVEL2", "LEVEL2COMMISSION", "LEVEL2COMMISSIONPD",
		"LEVEL2FORMULA", "LEVEL3", "LEVEL3COMMISSION", "LEVEL3COMMISSIONPD", "LEVEL3FORMULA",
		"OVERAGEPERCENT", "LOTLINK", "LINENOTE", "LINEINOTE", "FINISH", "VOLTAGE", "WLAMP", "LEADTIME",
		"PARTQUANTITY", "UNITQUANTITY", "PARTTYPE", "STANDARDCARTON", "UNITWEIGHT", "WORKHOURESTIMATE",
		"BUILDATTRIBUTES", "SPECDMANUFACTURERID", "SPECDPARTNUMBER", "SPECDNOTES", "SPECIFIERSTATUS",
		"ACCOUNTID", "FONTSTYLE", "REP1ESTIMATE", "REP2ESTIMATE", "REP3ESTIMATE", "REP4ESTIMATE",
		"REP5ESTIMATE"
	};
	static final String[] KEYS = { "DBID", "QUOTEID", "LINENUMBER" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTELINE";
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
	public int getLineNumber() { return nLineNumber; }
	public void setLineNumber(int v) { nLineNumber = v; bDirty = true; }
	public int getLineUID() { return nLineUID; }
	public void setLineUID(int v) { nLineUID = v; bDirty = true; }
	public int getParentLineUID() { return nParentLineUID; }
	public void setParentLineUID(int v) { nParentLineUID = v; bDirty = true; }
	public String getPartsListDBID() { return strPartsListDBID; }
	public void setPartsListDBID(String v) { strPartsListDBID = v; bDirty = true; }
	public String getPartsListID() { return strPartsListID; }
	public void setPartsListID(String v) { strPartsListID = v; bDirty = true; }
	public int getPriceLevel() { return nPriceLevel; }
	public void setPriceLevel(int v) { nPriceLevel = v; bDirty = true; }
	public String getType() { return strType; }
	public void setType(String v) { strType = v; bDirty = true; }
	public String getQuantityCode() { return strQuantityCode; }
	public void setQuantityCode(String v) { strQuantityCode = v; bDirty = true; }
	public BigDecimal getBaseQuantity() { return bdBaseQuantity; }
	public void setBaseQuantity(BigDecimal v) { bdBaseQuantity = v; bDirty = true; }
	public String getPartNumber() { return strPartNumber; }
	public void setPartNumber(String v) { strPartNumber = v; bDirty = true; }
	public String getDescription() { return strDescription; }
	public void setDescription(String v) { strDescription = v; bDirty = true; }
	public String getManufacturerID() { return strManufacturerID; }
	public void setManufacturerID(String v) { strManufacturerID = v; bDirty = true; }
	public String getBuySell() { return strBuySell; }
	public void setBuySell(String v) { strBuySell = v; bDirty = true; }
	public BigDecimal getCost() { return bdCost; }
	public void setCost(BigDecimal v) { bdCost = v; bDirty = true; }
	public BigDecimal getLandedCost() { return bdLandedCost; }
	public void setLandedCost(BigDecimal v) { bdLandedCost = v; bDirty = true; }
	public BigDecimal getBookPrice() { return bdBookPrice; }
	public void setBookPrice(BigDecimal v) { bdBookPrice = v; bDirty = true; }
	public BigDecimal getMFGPrice() { return bdMFGPrice; }
	public void setMFGPrice(BigDecimal v) { bdMFGPrice = v; bDirty = true; }
	public BigDecimal getMFGCommission() { return bdMFGCommission; }
	public void setMFGCommission(BigDecimal v) { bdMFGCommission = v; bDirty = true; }
	public String getMFGCommissionPD() { return strMFGCommissionPD; }
	public void setMFGCommissionPD(String v) { strMFGCommissionPD = v; bDirty = true; }
	public void setMFGCommissionPD(BigDecimal v) { setMFGCommissionPD(v == null ? null : v.toPlainString()); }
	public BigDecimal getMFGOPrice() { return bdMFGOPrice; }
	public void setMFGOPrice(BigDecimal v) { bdMFGOPrice = v; bDirty = true; }
	public BigDecimal getMFGOCommission() { return bdMFGOCommission; }
	public void setMFGOCommission(BigDecimal v) { bdMFGOCommission = v; bDirty = true; }
	public String getMFGOCommissionPD() { return strMFGOCommissionPD; }
	public void setMFGOCommissionPD(String v) { strMFGOCommissionPD = v; bDirty = true; }
	public BigDecimal getMFGTargetPrice() { return bdMFGTargetPrice; }
	public void setMFGTargetPrice(BigDecimal v) { bdMFGTargetPrice = v; bDirty = true; }
	public String getMFGQuote() { return strMFGQuote; }
	public void setMFGQuote(String v) { strMFGQuote = v; bDirty = true; }
	public Date getMFGQuoteExpirationDate() { return dateMFGQuoteExpirationDate; }
	public void setMFGQuoteExpirationDate(Date v) { dateMFGQuoteExpirationDate = v; bDirty = true; }
	public BigDecimal getDistributorPrice() { return bdDistributorPrice; }
	public void setDistributorPrice(BigDecimal v) { bdDistributorPrice = v; bDirty = true; }
	public BigDecimal getDistributorCommission() { return bdDistributorCommission; }
	public void setDistributorCommission(BigDecimal v) { bdDistributorCommission = v; bDirty = true; }
	public String getDistributorCommissionPD() { return strDistributorCommissionPD; }
	public void setDistributorCommissionPD(String v) { strDistributorCommissionPD = v; bDirty = true; }
	public void setDistributorCommissionPD(BigDecimal v) { setDistributorCommissionPD(v == null ? null : v.toPlainString()); }
	public String getDistributorFormula() { return strDistributorFormula; }
	public void setDistributorFormula(String v) { strDistributorFormula = v; bDirty = true; }
	public BigDecimal getLevel1() { return bdLevel1; }
	public void setLevel1(BigDecimal v) { bdLevel1 = v; bDirty = true; }
	public BigDecimal getLevel1Commission() { return bdLevel1Commission; }
	public void setLevel1Commission(BigDecimal v) { bdLevel1Commission = v; bDirty = true; }
	public String getLevel1CommissionPD() { return strLevel1CommissionPD; }
	public void setLevel1CommissionPD(String v) { strLevel1CommissionPD = v; bDirty = true; }
	public void setLevel1CommissionPD(BigDecimal v) { setLevel1CommissionPD(v == null ? null : v.toPlainString()); }
	public String getLevel1Formula() { return strLevel1Formula; }
	public void setLevel1Formula(String v) { strLevel1Formula = v; bDirty = true; }
	public BigDecimal getLevel2() { return bdLevel2; }
	public void setLevel2(BigDecimal v) { bdLevel2 = v; bDirty = true; }
	public BigDecimal getLevel2Commission() { return bdLevel2Commission; }
	public void setLevel2Commission(BigDecimal v) { bdLevel2Commission = v; bDirty = true; }
	public String getLevel2CommissionPD() { return strLevel2CommissionPD; }
	public void setLevel2CommissionPD(String v) { strLevel2CommissionPD = v; bDirty = true; }
	public void setLevel2CommissionPD(BigDecimal v) { setLevel2CommissionPD(v == null ? null : v.toPlainString()); }
	public String getLevel2Formula() { return strLevel2Formula; }
	public void setLevel2Formula(String v) { strLevel2Formula = v; bDirty = true; }
	public BigDecimal getLevel3() { return bdLevel3; }
	public void setLevel3(BigDecimal v) { bdLevel3 = v; bDirty = true; }
	public BigDecimal getLevel3Commission() { return bdLevel3Commission; }
	public void setLevel3Commission(BigDecimal v) { bdLevel3Commission = v; bDirty = true; }
	public String getLevel3CommissionPD() { return strLevel3CommissionPD; }
	public void setLevel3CommissionPD(String v) { strLevel3CommissionPD = v; bDirty = true; }
	public void setLevel3CommissionPD(BigDecimal v) { setLevel3CommissionPD(v == null ? null : v.toPlainString()); }
	public String getLevel3Formula() { return strLevel3Formula; }
	public void setLevel3Formula(String v) { strLevel3Formula = v; bDirty = true; }
	public BigDecimal getOveragePercent() { return bdOveragePercent; }
	public void setOveragePercent(BigDecimal v) { bdOveragePercent = v; bDirty = true; }
	public String getLotLink() { return strLotLink; }
	public void setLotLink(String v) { strLotLink = v; bDirty = true; }
	public String getLineNote() { return strLineNote; }
	public void setLineNote(String v) { strLineNote = v; bDirty = true; }
	public String getLineINote() { return strLineINote; }
	public void setLineINote(String v) { strLineINote = v; bDirty = true; }
	public String getFinish() { return strFinish; }
	public void setFinish(String v) { strFinish = v; bDirty = true; }
	public String getVoltage() { return strVoltage; }
	public void setVoltage(String v) { strVoltage = v; bDirty = true; }
	public String getWLamp() { return strWLamp; }
	public void setWLamp(String v) { strWLamp = v; bDirty = true; }
	public String getLeadTime() { return strLeadTime; }
	public void setLeadTime(String v) { strLeadTime = v; bDirty = true; }
	public String getPartQuantity() { return strPartQuantity; }
	public void setPartQuantity(String v) { strPartQuantity = v; bDirty = true; }
	public String getUnitQuantity() { return strUnitQuantity; }
	public void setUnitQuantity(String v) { strUnitQuantity = v; bDirty = true; }
	public String getPartType() { return strPartType; }
	public void setPartType(String v) { strPartType = v; bDirty = true; }
	public BigDecimal getStandardCarton() { return bdStandardCarton; }
	public void setStandardCarton(BigDecimal v) { bdStandardCarton = v; bDirty = true; }
	public BigDecimal getUnitWeight() { return bdUnitWeight; }
	public void setUnitWeight(BigDecimal v) { bdUnitWeight = v; bDirty = true; }
	public BigDecimal getWorkHourEstimate() { return bdWorkHourEstimate; }
	public void setWorkHourEstimate(BigDecimal v) { bdWorkHourEstimate = v; bDirty = true; }
	public String getBuildAttributes() { return strBuildAttributes; }
	public void setBuildAttributes(String v) { strBuildAttributes = v; bDirty = true; }
	public String getSpecdManufacturerID() { return strSpecdManufacturerID; }
	public void setSpecdManufacturerID(String v) { strSpecdManufacturerID = v; bDirty = true; }
	public String getSpecdPartNumber() { return strSpecdPartNumber; }
	public void setSpecdPartNumber(String v) { strSpecdPartNumber = v; bDirty = true; }
	public String getSpecdNOTES() { return strSpecdNOTES; }
	public void setSpecdNOTES(String v) { strSpecdNOTES = v; bDirty = true; }
	public int getSpecifierStatus() { return nSpecifierStatus; }
	public void setSpecifierStatus(int v) { nSpecifierStatus = v; bDirty = true; }
	public String getAccountID() { return strAccountID; }
	public void setAccountID(String v) { strAccountID = v; bDirty = true; }
	public int getFontStyle() { return nFontStyle; }
	public void setFontStyle(int v) { nFontStyle = v; bDirty = true; }
	public String getRep1Estimate() { return strRep1Estimate; }
	public void setRep1Estimate(String v) { strRep1Estimate = v; bDirty = true; }
	public String getRep2Estimate() { return strRep2Estimate; }
	public void setRep2Estimate(String v) { strRep2Estimate = v; bDirty = true; }
	public String getRep3Estimate() { return strRep3Estimate; }
	public void setRep3Estimate(String v) { strRep3Estimate = v; bDirty = true; }
	public String getRep4Estimate() { return strRep4Estimate; }
	public void setRep4Estimate(String v) { strRep4Estimate = v; bDirty = true; }
	public String getRep5Estimate() { return strRep5Estimate; }
	public void setRep5Estimate(String v) { strRep5Estimate = v; bDirty = true; }

	/** A part line (blank quantity code) with no type, part, specified part, manufacturer or description. */
	public boolean isBlank() {
		return blank(strQuantityCode) && blank(strType) && blank(strPartNumber) && blank(strSpecdPartNumber)
				&& blank(strSpecdManufacturerID) && blank(strManufacturerID) && blank(strDescription);
	}

	static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Value of the n-th column; an index past the last column has no value. */
	@Override
	public Object get(int nIndex) {
		return nIndex < COLUMNS.length ? super.get(nIndex) : null;
	}

	/** Sets the n-th column; an index past the last column is ignored. */
	@Override
	public void set(int nIndex, Object value) {
		if (nIndex < COLUMNS.length)
			super.set(nIndex, value);
	}
}
