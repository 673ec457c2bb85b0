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
	public void setDBID(String v) { if (changed(strDBID, v)) bDirty = true; strDBID = v; }
	public int getQuoteID() { return nQuoteID; }
	public void setQuoteID(int v) { if (changed(nQuoteID, v)) bDirty = true; nQuoteID = v; }
	public int getLineNumber() { return nLineNumber; }
	public void setLineNumber(int v) { if (changed(nLineNumber, v)) bDirty = true; nLineNumber = v; }
	public int getLineUID() { return nLineUID; }
	public void setLineUID(int v) { if (changed(nLineUID, v)) bDirty = true; nLineUID = v; }
	public int getParentLineUID() { return nParentLineUID; }
	public void setParentLineUID(int v) { if (changed(nParentLineUID, v)) bDirty = true; nParentLineUID = v; }
	public String getPartsListDBID() { return strPartsListDBID; }
	public void setPartsListDBID(String v) { if (changed(strPartsListDBID, v)) bDirty = true; strPartsListDBID = v; }
	public String getPartsListID() { return strPartsListID; }
	public void setPartsListID(String v) { if (changed(strPartsListID, v)) bDirty = true; strPartsListID = v; }
	public int getPriceLevel() { return nPriceLevel; }
	public void setPriceLevel(int v) { if (changed(nPriceLevel, v)) bDirty = true; nPriceLevel = v; }
	public String getType() { return strType; }
	public void setType(String v) { if (changed(strType, v)) bDirty = true; strType = v; }
	public String getQuantityCode() { return strQuantityCode; }
	public void setQuantityCode(String v) { if (changed(strQuantityCode, v)) bDirty = true; strQuantityCode = v; }
	public BigDecimal getBaseQuantity() { return bdBaseQuantity; }
	public void setBaseQuantity(BigDecimal v) { if (changed(bdBaseQuantity, v)) bDirty = true; bdBaseQuantity = v; }
	public String getPartNumber() { return strPartNumber; }
	public void setPartNumber(String v) { if (changed(strPartNumber, v)) bDirty = true; strPartNumber = v; }
	public String getDescription() { return strDescription; }
	public void setDescription(String v) { if (changed(strDescription, v)) bDirty = true; strDescription = v; }
	public String getManufacturerID() { return strManufacturerID; }
	public void setManufacturerID(String v) { if (changed(strManufacturerID, v)) bDirty = true; strManufacturerID = v; }
	public String getBuySell() { return strBuySell; }
	public void setBuySell(String v) { if (changed(strBuySell, v)) bDirty = true; strBuySell = v; }
	public BigDecimal getCost() { return bdCost; }
	public void setCost(BigDecimal v) { if (changed(bdCost, v)) bDirty = true; bdCost = v; }
	public BigDecimal getLandedCost() { return bdLandedCost; }
	public void setLandedCost(BigDecimal v) { if (changed(bdLandedCost, v)) bDirty = true; bdLandedCost = v; }
	public BigDecimal getBookPrice() { return bdBookPrice; }
	public void setBookPrice(BigDecimal v) { if (changed(bdBookPrice, v)) bDirty = true; bdBookPrice = v; }
	public BigDecimal getMFGPrice() { return bdMFGPrice; }
	public void setMFGPrice(BigDecimal v) { if (changed(bdMFGPrice, v)) bDirty = true; bdMFGPrice = v; }
	public BigDecimal getMFGCommission() { return bdMFGCommission; }
	public void setMFGCommission(BigDecimal v) { if (changed(bdMFGCommission, v)) bDirty = true; bdMFGCommission = v; }
	public String getMFGCommissionPD() { return strMFGCommissionPD; }
	public void setMFGCommissionPD(String v) { if (changed(strMFGCommissionPD, v)) bDirty = true; strMFGCommissionPD = v; }
	public void setMFGCommissionPD(BigDecimal v) { setMFGCommissionPD(v == null ? null : v.toPlainString()); }
	public BigDecimal getMFGOPrice() { return bdMFGOPrice; }
	public void setMFGOPrice(BigDecimal v) { if (changed(bdMFGOPrice, v)) bDirty = true; bdMFGOPrice = v; }
	public BigDecimal getMFGOCommission() { return bdMFGOCommission; }
	public void setMFGOCommission(BigDecimal v) { if (changed(bdMFGOCommission, v)) bDirty = true; bdMFGOCommission = v; }
	public String getMFGOCommissionPD() { return strMFGOCommissionPD; }
	public void setMFGOCommissionPD(String v) { if (changed(strMFGOCommissionPD, v)) bDirty = true; strMFGOCommissionPD = v; }
	public BigDecimal getMFGTargetPrice() { return bdMFGTargetPrice; }
	public void setMFGTargetPrice(BigDecimal v) { if (changed(bdMFGTargetPrice, v)) bDirty = true; bdMFGTargetPrice = v; }
	public String getMFGQuote() { return strMFGQuote; }
	public void setMFGQuote(String v) { if (changed(strMFGQuote, v)) bDirty = true; strMFGQuote = v; }
	public Date getMFGQuoteExpirationDate() { return dateMFGQuoteExpirationDate; }
	public void setMFGQuoteExpirationDate(Date v) { if (changed(dateMFGQuoteExpirationDate, v)) bDirty = true; dateMFGQuoteExpirationDate = v; }
	public BigDecimal getDistributorPrice() { return bdDistributorPrice; }
	public void setDistributorPrice(BigDecimal v) { if (changed(bdDistributorPrice, v)) bDirty = true; bdDistributorPrice = v; }
	public BigDecimal getDistributorCommission() { return bdDistributorCommission; }
	public void setDistributorCommission(BigDecimal v) { if (changed(bdDistributorCommission, v)) bDirty = true; bdDistributorCommission = v; }
	public String getDistributorCommissionPD() { return strDistributorCommissionPD; }
	public void setDistributorCommissionPD(String v) { if (changed(strDistributorCommissionPD, v)) bDirty = true; strDistributorCommissionPD = v; }
	public void setDistributorCommissionPD(BigDecimal v) { setDistributorCommissionPD(v == null ? null : v.toPlainString()); }
	public String getDistributorFormula() { return strDistributorFormula; }
	public void setDistributorFormula(String v) { if (changed(strDistributorFormula, v)) bDirty = true; strDistributorFormula = v; }
	public BigDecimal getLevel1() { return bdLevel1; }
	public void setLevel1(BigDecimal v) { if (changed(bdLevel1, v)) bDirty = true; bdLevel1 = v; }
	public BigDecimal getLevel1Commission() { return bdLevel1Commission; }
	public void setLevel1Commission(BigDecimal v) { if (changed(bdLevel1Commission, v)) bDirty = true; bdLevel1Commission = v; }
	public String getLevel1CommissionPD() { return strLevel1CommissionPD; }
	public void setLevel1CommissionPD(String v) { if (changed(strLevel1CommissionPD, v)) bDirty = true; strLevel1CommissionPD = v; }
	public void setLevel1CommissionPD(BigDecimal v) { setLevel1CommissionPD(v == null ? null : v.toPlainString()); }
	public String getLevel1Formula() { return strLevel1Formula; }
	public void setLevel1Formula(String v) { if (changed(strLevel1Formula, v)) bDirty = true; strLevel1Formula = v; }
	public BigDecimal getLevel2() { return bdLevel2; }
	public void setLevel2(BigDecimal v) { if (changed(bdLevel2, v)) bDirty = true; bdLevel2 = v; }
	public BigDecimal getLevel2Commission() { return bdLevel2Commission; }
	public void setLevel2Commission(BigDecimal v) { if (changed(bdLevel2Commission, v)) bDirty = true; bdLevel2Commission = v; }
	public String getLevel2CommissionPD() { return strLevel2CommissionPD; }
	public void setLevel2CommissionPD(String v) { if (changed(strLevel2CommissionPD, v)) bDirty = true; strLevel2CommissionPD = v; }
	public void setLevel2CommissionPD(BigDecimal v) { setLevel2CommissionPD(v == null ? null : v.toPlainString()); }
	public String getLevel2Formula() { return strLevel2Formula; }
	public void setLevel2Formula(String v) { if (changed(strLevel2Formula, v)) bDirty = true; strLevel2Formula = v; }
	public BigDecimal getLevel3() { return bdLevel3; }
	public void setLevel3(BigDecimal v) { if (changed(bdLevel3, v)) bDirty = true; bdLevel3 = v; }
	public BigDecimal getLevel3Commission() { return bdLevel3Commission; }
	public void setLevel3Commission(BigDecimal v) { if (changed(bdLevel3Commission, v)) bDirty = true; bdLevel3Commission = v; }
	public String getLevel3CommissionPD() { return strLevel3CommissionPD; }
	public void setLevel3CommissionPD(String v) { if (changed(strLevel3CommissionPD, v)) bDirty = true; strLevel3CommissionPD = v; }
	public void setLevel3CommissionPD(BigDecimal v) { setLevel3CommissionPD(v == null ? null : v.toPlainString()); }
	public String getLevel3Formula() { return strLevel3Formula; }
	public void setLevel3Formula(String v) { if (changed(strLevel3Formula, v)) bDirty = true; strLevel3Formula = v; }
	public BigDecimal getOveragePercent() { return bdOveragePercent; }
	public void setOveragePercent(BigDecimal v) { if (changed(bdOveragePercent, v)) bDirty = true; bdOveragePercent = v; }
	public String getLotLink() { return strLotLink; }
	public void setLotLink(String v) { if (changed(strLotLink, v)) bDirty = true; strLotLink = v; }
	public String getLineNote() { return strLineNote; }
	public void setLineNote(String v) { if (changed(strLineNote, v)) bDirty = true; strLineNote = v; }
	public String getLineINote() { return strLineINote; }
	public void setLineINote(String v) { if (changed(strLineINote, v)) bDirty = true; strLineINote = v; }
	public String getFinish() { return strFinish; }
	public void setFinish(String v) { if (changed(strFinish, v)) bDirty = true; strFinish = v; }
	public String getVoltage() { return strVoltage; }
	public void setVoltage(String v) { if (changed(strVoltage, v)) bDirty = true; strVoltage = v; }
	public String getWLamp() { return strWLamp; }
	public void setWLamp(String v) { if (changed(strWLamp, v)) bDirty = true; strWLamp = v; }
	public String getLeadTime() { return strLeadTime; }
	public void setLeadTime(String v) { if (changed(strLeadTime, v)) bDirty = true; strLeadTime = v; }
	public String getPartQuantity() { return strPartQuantity; }
	public void setPartQuantity(String v) { if (changed(strPartQuantity, v)) bDirty = true; strPartQuantity = v; }
	public String getUnitQuantity() { return strUnitQuantity; }
	public void setUnitQuantity(String v) { if (changed(strUnitQuantity, v)) bDirty = true; strUnitQuantity = v; }
	public String getPartType() { return strPartType; }
	public void setPartType(String v) { if (changed(strPartType, v)) bDirty = true; strPartType = v; }
	public BigDecimal getStandardCarton() { return bdStandardCarton; }
	public void setStandardCarton(BigDecimal v) { if (changed(bdStandardCarton, v)) bDirty = true; bdStandardCarton = v; }
	public BigDecimal getUnitWeight() { return bdUnitWeight; }
	public void setUnitWeight(BigDecimal v) { if (changed(bdUnitWeight, v)) bDirty = true; bdUnitWeight = v; }
	public BigDecimal getWorkHourEstimate() { return bdWorkHourEstimate; }
	public void setWorkHourEstimate(BigDecimal v) { if (changed(bdWorkHourEstimate, v)) bDirty = true; bdWorkHourEstimate = v; }
	public String getBuildAttributes() { return strBuildAttributes; }
	public void setBuildAttributes(String v) { if (changed(strBuildAttributes, v)) bDirty = true; strBuildAttributes = v; }
	public String getSpecdManufacturerID() { return strSpecdManufacturerID; }
	public void setSpecdManufacturerID(String v) { if (changed(strSpecdManufacturerID, v)) bDirty = true; strSpecdManufacturerID = v; }
	public String getSpecdPartNumber() { return strSpecdPartNumber; }
	public void setSpecdPartNumber(String v) { if (changed(strSpecdPartNumber, v)) bDirty = true; strSpecdPartNumber = v; }
	public String getSpecdNOTES() { return strSpecdNOTES; }
	public void setSpecdNOTES(String v) { if (changed(strSpecdNOTES, v)) bDirty = true; strSpecdNOTES = v; }
	public int getSpecifierStatus() { return nSpecifierStatus; }
	public void setSpecifierStatus(int v) { if (changed(nSpecifierStatus, v)) bDirty = true; nSpecifierStatus = v; }
	public String getAccountID() { return strAccountID; }
	public void setAccountID(String v) { if (changed(strAccountID, v)) bDirty = true; strAccountID = v; }
	public int getFontStyle() { return nFontStyle; }
	public void setFontStyle(int v) { if (changed(nFontStyle, v)) bDirty = true; nFontStyle = v; }
	public String getRep1Estimate() { return strRep1Estimate; }
	public void setRep1Estimate(String v) { if (changed(strRep1Estimate, v)) bDirty = true; strRep1Estimate = v; }
	public String getRep2Estimate() { return strRep2Estimate; }
	public void setRep2Estimate(String v) { if (changed(strRep2Estimate, v)) bDirty = true; strRep2Estimate = v; }
	public String getRep3Estimate() { return strRep3Estimate; }
	public void setRep3Estimate(String v) { if (changed(strRep3Estimate, v)) bDirty = true; strRep3Estimate = v; }
	public String getRep4Estimate() { return strRep4Estimate; }
	public void setRep4Estimate(String v) { if (changed(strRep4Estimate, v)) bDirty = true; strRep4Estimate = v; }
	public String getRep5Estimate() { return strRep5Estimate; }
	public void setRep5Estimate(String v) { if (changed(strRep5Estimate, v)) bDirty = true; strRep5Estimate = v; }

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
