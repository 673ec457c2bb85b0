// Stand-in for the platform class istad.chs.data._CHSC_QUOTE, written from its callers.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.Date;

/**
 * Generated base of table CHSC_QUOTE (key DBID, QuoteID): one protected field per column, see
 * DBObject. Status is the quote status code (CHSC_QUOTE_STATUS.QuoteStatusID).
 */
public class _CHSC_QUOTE extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTE) ----
	protected String strDBID;
	protected int nQuoteID;
	protected String strQuoteNumber;
	protected String strQuoteYear;
	protected String strQuoteType;
	protected String strProject;
	protected String strBidName;
	protected Date dateBidDate;
	protected int nStatus;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected int nParentSubID;
	protected String strCreateTerritoryID;
	protected String strCreateUser;
	protected Date dateCreateDate;
	protected String strUpdateUser;
	protected Date dateUpdateDate;
	protected String strQuoterUserID;
	protected String strCSRUserID;
	protected String strDistributorID;
	protected String strBSID;
	protected Date dateExpirationDate;
	protected Date dateRADate;
	protected Date dateDoNotShipBefore;
	protected Date dateRequiredOnSite;
	protected String strFiledAt;
	protected Date dateFiledOn;
	protected String strLocation;
	protected String strLocationState;
	protected String strLockedBy;
	protected String strQuoteLocked;
	protected String strLostTo;
	protected String strNationalAccount;
	protected String strSpecRegistration;
	protected String strSpecialization;
	protected String strVerticalMarket;
	protected String strBidBoard;
	protected String strBillingClosed;
	protected String strAutoSplitCalc;
	protected String strLotPriceOrder;
	protected int nLikelihood;
	protected int nDataVersion;
	protected int nNextLineUID;
	protected String strSellName;
	protected String strLevel1Name;
	protected String strLevel2Name;
	protected String strLevel3Name;
	protected String strRep1;
	protected String strRep2;
	protected String strRep3;
	protected String strRep4;
	protected String strRep5;
	protected String strATTContactDBID;
	protected int nATTContactID;
	protected String strContractorPO;
	protected String strFreightAccount;
	protected String strFreightType;
	protected String strTaxExemptionNumber;
	protected String strShippingInstructions;
	protected String strStamp;
	protected String strLayout;
	protected String strInternalNotes;
	protected String strRemarks;
	protected String strQuoteNotes;
	protected String strPONotes;
	protected String strPORemarks;
	protected String strBillName;
	protected String strBillLine1;
	protected String strBillLine2;
	protected String strBillCity;
	protected String strBillState;
	protected String strBillZip;
	protected String strBillCounty;
	protected String strBillCountry;
	protected String strShipName;
	protected String strShipLine1;
	protected String strShipLine2;
	protected String strShipCity;
	protected String strShipState;
	protected String strShipZip;
	protected String strShipCounty;
	protected String strShipCountry;
	protected String strShipCO;
	protected String strShipCallAhead;
	protected String strShipMark;
	protected String strAltWhenToUse;
	protected String strAltName;
	protected String strAltLine1;
	protected String strAltLine2;
	protected String strAltCity;
	protected String strAltState;
	protected String strAltZip;
	protected String strAltCounty;
	protected String strAltCountry;
	protected String strAltCO;
	protected String strKeyDBID;
	protected int nKeyQuoteID;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "QuoteNumber", "QuoteYear", "QuoteType", "Project", "BidName", "BidDate",
		"Status", "ParentType", "ParentDBID", "ParentID", "ParentSubID", "CreateTerritoryID",
		"CreateUser", "CreateDate", "UpdateUser", "UpdateDate", "QuoterUserID", "CSRUserID",
		"DistributorID", "BSID", "ExpirationDate", "RADate", "DoNotShipBefore", "RequiredOnSite",
		"FiledAt", "FiledOn", "Location", "LocationState", "LockedBy", "QuoteLocked", "LostTo",
		"NationalAccount", "SpecRegistration", "Specialization", "VerticalMarket", "BidBoard",
		"BillingClosed", "AutoSplitCalc", "LotPriceOrder", "Likelihood", "DataVersion", "NextLineUID",
		"SellName", "Level1Name", "Level2Name", "Level3Name", "Rep1", "Rep2", "Rep3", "Rep4", "Rep5",
		"ATTContactDBID", "ATTContactID", "ContractorPO", "FreightAccount", "FreightType",
		"TaxExemptionNumber", "ShippingInstructions", "Stamp", "Layout", "InternalNotes", "Remarks",
		"QuoteNotes", "PONotes", "PORemarks", "BillName", "BillLine1", "BillLine2", "BillCity",
		"BillState", "BillZip", "BillCounty", "BillCountry", "ShipName", "ShipLine1", "ShipLine2",
		"ShipCity", "ShipState", "ShipZip", "ShipCounty", "ShipCountry", "ShipCO", "ShipCallAhead",
		"ShipMark", "AltWhenToUse", "AltName", "AltLine1", "AltLine2", "AltCity", "AltState", "AltZip",
		"AltCounty", "AltCountry", "AltCO"
	};
	static final String[] KEYS = { "DBID", "QuoteID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTE";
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
	public String getQuoteNumber() { return strQuoteNumber; }
	public void setQuoteNumber(String v) { strQuoteNumber = v; bDirty = true; }
	public String getQuoteYear() { return strQuoteYear; }
	public void setQuoteYear(String v) { strQuoteYear = v; bDirty = true; }
	public String getQuoteType() { return strQuoteType; }
	public void setQuoteType(String v) { strQuoteType = v; bDirty = true; }
	public String getProject() { return strProject; }
	public void setProject(String v) { strProject = v; bDirty = true; }
	public String getBidName() { return strBidName; }
	public void setBidName(String v) { strBidName = v; bDirty = true; }
	public Date getBidDate() { return dateBidDate; }
	public void setBidDate(Date v) { dateBidDate = v; bDirty = true; }
	public int getStatus() { return nStatus; }
	public void setStatus(int v) { nStatus = v; bDirty = true; }
	public int getParentType() { return nParentType; }
	public void setParentType(int v) { nParentType = v; bDirty = true; }
	public String getParentDBID() { return strParentDBID; }
	public void setParentDBID(String v) { strParentDBID = v; bDirty = true; }
	public int getParentID() { return nParentID; }
	public void setParentID(int v) { nParentID = v; bDirty = true; }
	public int getParentSubID() { return nParentSubID; }
	public void setParentSubID(int v) { nParentSubID = v; bDirty = true; }
	public String getCreateTerritoryID() { return strCreateTerritoryID; }
	public void setCreateTerritoryID(String v) { strCreateTerritoryID = v; bDirty = true; }
	public String getCreateUser() { return strCreateUser; }
	public void setCreateUser(String v) { strCreateUser = v; bDirty = true; }
	public Date getCreateDate() { return dateCreateDate; }
	public void setCreateDate(Date v) { dateCreateDate = v; bDirty = true; }
	public String getUpdateUser() { return strUpdateUser; }
	public void setUpdateUser(String v) { strUpdateUser = v; bDirty = true; }
	public Date getUpdateDate() { return dateUpdateDate; }
	public void setUpdateDate(Date v) { dateUpdateDate = v; bDirty = true; }
	public String getQuoterUserID() { return strQuoterUserID; }
	public void setQuoterUserID(String v) { strQuoterUserID = v; bDirty = true; }
	public String getCSRUserID() { return strCSRUserID; }
	public void setCSRUserID(String v) { strCSRUserID = v; bDirty = true; }
	public String getDistributorID() { return strDistributorID; }
	public void setDistributorID(String v) { strDistributorID = v; bDirty = true; }
	public String getBSID() { return strBSID; }
	public void setBSID(String v) { strBSID = v; bDirty = true; }
	public Date getExpirationDate() { return dateExpirationDate; }
	public void setExpirationDate(Date v) { dateExpirationDate = v; bDirty = true; }
	public Date getRADate() { return dateRADate; }
	public void setRADate(Date v) { dateRADate = v; bDirty = true; }
	public Date getDoNotShipBefore() { return dateDoNotShipBefore; }
	public void setDoNotShipBefore(Date v) { dateDoNotShipBefore = v; bDirty = true; }
	public Date getRequiredOnSite() { return dateRequiredOnSite; }
	public void setRequiredOnSite(Date v) { dateRequiredOnSite = v; bDirty = true; }
	public String getFiledAt() { return strFiledAt; }
	public void setFiledAt(String v) { strFiledAt = v; bDirty = true; }
	public Date getFiledOn() { return dateFiledOn; }
	public void setFiledOn(Date v) { dateFiledOn = v; bDirty = true; }
	public String getLocation() { return strLocation; }
	public void setLocation(String v) { strLocation = v; bDirty = true; }
	public String getLocationState() { return strLocationState; }
	public void setLocationState(String v) { strLocationState = v; bDirty = true; }
	public String getLockedBy() { return strLockedBy; }
	public void setLockedBy(String v) { strLockedBy = v; bDirty = true; }
	public String getQuoteLocked() { return strQuoteLocked; }
	public void setQuoteLocked(String v) { strQuoteLocked = v; bDirty = true; }
	public String getLostTo() { return strLostTo; }
	public void setLostTo(String v) { strLostTo = v; bDirty = true; }
	public String getNationalAccount() { return strNationalAccount; }
	public void setNationalAccount(String v) { strNationalAccount = v; bDirty = true; }
	public String getSpecRegistration() { return strSpecRegistration; }
	public void setSpecRegistration(String v) { strSpecRegistration = v; bDirty = true; }
	public String getSpecialization() { return strSpecialization; }
	public void setSpecialization(String v) { strSpecialization = v; bDirty = true; }
	public String getVerticalMarket() { return strVerticalMarket; }
	public void setVerticalMarket(String v) { strVerticalMarket = v; bDirty = true; }
	public String getBidBoard() { return strBidBoard; }
	public void setBidBoard(String v) { strBidBoard = v; bDirty = true; }
	public String getBillingClosed() { return strBillingClosed; }
	public void setBillingClosed(String v) { strBillingClosed = v; bDirty = true; }
	public String getAutoSplitCalc() { return strAutoSplitCalc; }
	public void setAutoSplitCalc(String v) { strAutoSplitCalc = v; bDirty = true; }
	public String getLotPriceOrder() { return strLotPriceOrder; }
	public void setLotPriceOrder(String v) { strLotPriceOrder = v; bDirty = true; }
	public int getLikelihood() { return nLikelihood; }
	public void setLikelihood(int v) { nLikelihood = v; bDirty = true; }
	public int getDataVersion() { return nDataVersion; }
	public void setDataVersion(int v) { nDataVersion = v; bDirty = true; }
	public int getNextLineUID() { return nNextLineUID; }
	public void setNextLineUID(int v) { nNextLineUID = v; bDirty = true; }
	public String getSellName() { return strSellName; }
	public void setSellName(String v) { strSellName = v; bDirty = true; }
	public String getLevel1Name() { return strLevel1Name; }
	public void setLevel1Name(String v) { strLevel1Name = v; bDirty = true; }
	public String getLevel2Name() { return strLevel2Name; }
	public void setLevel2Name(String v) { strLevel2Name = v; bDirty = true; }
	public String getLevel3Name() { return strLevel3Name; }
	public void setLevel3Name(String v) { strLevel3Name = v; bDirty = true; }
	public String getRep1() { return strRep1; }
	public void setRep1(String v) { strRep1 = v; bDirty = true; }
	public String getRep2() { return strRep2; }
	public void setRep2(String v) { strRep2 = v; bDirty = true; }
	public String getRep3() { return strRep3; }
	public void setRep3(String v) { strRep3 = v; bDirty = true; }
	public String getRep4() { return strRep4; }
	public void setRep4(String v) { strRep4 = v; bDirty = true; }
	public String getRep5() { return strRep5; }
	public void setRep5(String v) { strRep5 = v; bDirty = true; }
	public String getATTContactDBID() { return strATTContactDBID; }
	public void setATTContactDBID(String v) { strATTContactDBID = v; bDirty = true; }
	public int getATTContactID() { return nATTContactID; }
	public void setATTContactID(int v) { nATTContactID = v; bDirty = true; }
	public String getContractorPO() { return strContractorPO; }
	public void setContractorPO(String v) { strContractorPO = v; bDirty = true; }
	public String getFreightAccount() { return strFreightAccount; }
	public void setFreightAccount(String v) { strFreightAccount = v; bDirty = true; }
	public String getFreightType() { return strFreightType; }
	public void setFreightType(String v) { strFreightType = v; bDirty = true; }
	public String getTaxExemptionNumber() { return strTaxExemptionNumber; }
	public void setTaxExemptionNumber(String v) { strTaxExemptionNumber = v; bDirty = true; }
	public String getShippingInstructions() { return strShippingInstructions; }
	public void setShippingInstructions(String v) { strShippingInstructions = v; bDirty = true; }
	public String getStamp() { return strStamp; }
	public void setStamp(String v) { strStamp = v; bDirty = true; }
	public String getLayout() { return strLayout; }
	public void setLayout(String v) { strLayout = v; bDirty = true; }
	public String getInternalNotes() { return strInternalNotes; }
	public void setInternalNotes(String v) { strInternalNotes = v; bDirty = true; }
	public String getRemarks() { return strRemarks; }
	public void setRemarks(String v) { strRemarks = v; bDirty = true; }
	public String getQuoteNotes() { return strQuoteNotes; }
	public void setQuoteNotes(String v) { strQuoteNotes = v; bDirty = true; }
	public String getPONotes() { return strPONotes; }
	public void setPONotes(String v) { strPONotes = v; bDirty = true; }
	public String getPORemarks() { return strPORemarks; }
	public void setPORemarks(String v) { strPORemarks = v; bDirty = true; }
	public String getBillName() { return strBillName; }
	public void setBillName(String v) { strBillName = v; bDirty = true; }
	public String getBillLine1() { return strBillLine1; }
	public void setBillLine1(String v) { strBillLine1 = v; bDirty = true; }
	public String getBillLine2() { return strBillLine2; }
	public void setBillLine2(String v) { strBillLine2 = v; bDirty = true; }
	public String getBillCity() { return strBillCity; }
	public void setBillCity(String v) { strBillCity = v; bDirty = true; }
	public String getBillState() { return strBillState; }
	public void setBillState(String v) { strBillState = v; bDirty = true; }
	public String getBillZip() { return strBillZip; }
	public void setBillZip(String v) { strBillZip = v; bDirty = true; }
	public String getBillCounty() { return strBillCounty; }
	public void setBillCounty(String v) { strBillCounty = v; bDirty = true; }
	public String getBillCountry() { return strBillCountry; }
	public void setBillCountry(String v) { strBillCountry = v; bDirty = true; }
	public String getShipName() { return strShipName; }
	public void setShipName(String v) { strShipName = v; bDirty = true; }
	public String getShipLine1() { return strShipLine1; }
	public void setShipLine1(String v) { strShipLine1 = v; bDirty = true; }
	public String getShipLine2() { return strShipLine2; }
	public void setShipLine2(String v) { strShipLine2 = v; bDirty = true; }
	public String getShipCity() { return strShipCity; }
	public void setShipCity(String v) { strShipCity = v; bDirty = true; }
	public String getShipState() { return strShipState; }
	public void setShipState(String v) { strShipState = v; bDirty = true; }
	public String getShipZip() { return strShipZip; }
	public void setShipZip(String v) { strShipZip = v; bDirty = true; }
	public String getShipCounty() { return strShipCounty; }
	public void setShipCounty(String v) { strShipCounty = v; bDirty = true; }
	public String getShipCountry() { return strShipCountry; }
	public void setShipCountry(String v) { strShipCountry = v; bDirty = true; }
	public String getShipCO() { return strShipCO; }
	public void setShipCO(String v) { strShipCO = v; bDirty = true; }
	public String getShipCallAhead() { return strShipCallAhead; }
	public void setShipCallAhead(String v) { strShipCallAhead = v; bDirty = true; }
	public String getShipMark() { return strShipMark; }
	public void setShipMark(String v) { strShipMark = v; bDirty = true; }
	public String getAltWhenToUse() { return strAltWhenToUse; }
	public void setAltWhenToUse(String v) { strAltWhenToUse = v; bDirty = true; }
	public String getAltName() { return strAltName; }
	public void setAltName(String v) { strAltName = v; bDirty = true; }
	public String getAltLine1() { return strAltLine1; }
	public void setAltLine1(String v) { strAltLine1 = v; bDirty = true; }
	public String getAltLine2() { return strAltLine2; }
	public void setAltLine2(String v) { strAltLine2 = v; bDirty = true; }
	public String getAltCity() { return strAltCity; }
	public void setAltCity(String v) { strAltCity = v; bDirty = true; }
	public String getAltState() { return strAltState; }
	public void setAltState(String v) { strAltState = v; bDirty = true; }
	public String getAltZip() { return strAltZip; }
	public void setAltZip(String v) { strAltZip = v; bDirty = true; }
	public String getAltCounty() { return strAltCounty; }
	public void setAltCounty(String v) { strAltCounty = v; bDirty = true; }
	public String getAltCountry() { return strAltCountry; }
	public void setAltCountry(String v) { strAltCountry = v; bDirty = true; }
	public String getAltCO() { return strAltCO; }
	public void setAltCO(String v) { strAltCO = v; bDirty = true; }

	/**
	 * The open result of selecting the quote with that key (every column); the caller closes it
	 * with close(res, true), which closes the statement too.
	 */
	public static ResultSet getMatchingRowsR(Connection conn, String strDBID, int nQuoteID) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_QUOTE WHERE DBID = ? AND QuoteID = ?");
		ps.setString(1, strDBID);
		ps.setInt(2, nQuoteID);
		return ps.executeQuery();
	}
}
