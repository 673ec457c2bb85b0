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
	public void setDBID(String v) { if (changed(strDBID, v)) bDirty = true; strDBID = v; }
	public int getQuoteID() { return nQuoteID; }
	public void setQuoteID(int v) { if (changed(nQuoteID, v)) bDirty = true; nQuoteID = v; }
	public String getQuoteNumber() { return strQuoteNumber; }
	public void setQuoteNumber(String v) { if (changed(strQuoteNumber, v)) bDirty = true; strQuoteNumber = v; }
	public String getQuoteYear() { return strQuoteYear; }
	public void setQuoteYear(String v) { if (changed(strQuoteYear, v)) bDirty = true; strQuoteYear = v; }
	public String getQuoteType() { return strQuoteType; }
	public void setQuoteType(String v) { if (changed(strQuoteType, v)) bDirty = true; strQuoteType = v; }
	public String getProject() { return strProject; }
	public void setProject(String v) { if (changed(strProject, v)) bDirty = true; strProject = v; }
	public String getBidName() { return strBidName; }
	public void setBidName(String v) { if (changed(strBidName, v)) bDirty = true; strBidName = v; }
	public Date getBidDate() { return dateBidDate; }
	public void setBidDate(Date v) { if (changed(dateBidDate, v)) bDirty = true; dateBidDate = v; }
	public int getStatus() { return nStatus; }
	public void setStatus(int v) { if (changed(nStatus, v)) bDirty = true; nStatus = v; }
	public int getParentType() { return nParentType; }
	public void setParentType(int v) { if (changed(nParentType, v)) bDirty = true; nParentType = v; }
	public String getParentDBID() { return strParentDBID; }
	public void setParentDBID(String v) { if (changed(strParentDBID, v)) bDirty = true; strParentDBID = v; }
	public int getParentID() { return nParentID; }
	public void setParentID(int v) { if (changed(nParentID, v)) bDirty = true; nParentID = v; }
	public int getParentSubID() { return nParentSubID; }
	public void setParentSubID(int v) { if (changed(nParentSubID, v)) bDirty = true; nParentSubID = v; }
	public String getCreateTerritoryID() { return strCreateTerritoryID; }
	public void setCreateTerritoryID(String v) { if (changed(strCreateTerritoryID, v)) bDirty = true; strCreateTerritoryID = v; }
	public String getCreateUser() { return strCreateUser; }
	public void setCreateUser(String v) { if (changed(strCreateUser, v)) bDirty = true; strCreateUser = v; }
	public Date getCreateDate() { return dateCreateDate; }
	public void setCreateDate(Date v) { if (changed(dateCreateDate, v)) bDirty = true; dateCreateDate = v; }
	public String getUpdateUser() { return strUpdateUser; }
	public void setUpdateUser(String v) { if (changed(strUpdateUser, v)) bDirty = true; strUpdateUser = v; }
	public Date getUpdateDate() { return dateUpdateDate; }
	public void setUpdateDate(Date v) { if (changed(dateUpdateDate, v)) bDirty = true; dateUpdateDate = v; }
	public String getQuoterUserID() { return strQuoterUserID; }
	public void setQuoterUserID(String v) { if (changed(strQuoterUserID, v)) bDirty = true; strQuoterUserID = v; }
	public String getCSRUserID() { return strCSRUserID; }
	public void setCSRUserID(String v) { if (changed(strCSRUserID, v)) bDirty = true; strCSRUserID = v; }
	public String getDistributorID() { return strDistributorID; }
	public void setDistributorID(String v) { if (changed(strDistributorID, v)) bDirty = true; strDistributorID = v; }
	public String getBSID() { return strBSID; }
	public void setBSID(String v) { if (changed(strBSID, v)) bDirty = true; strBSID = v; }
	public Date getExpirationDate() { return dateExpirationDate; }
	public void setExpirationDate(Date v) { if (changed(dateExpirationDate, v)) bDirty = true; dateExpirationDate = v; }
	public Date getRADate() { return dateRADate; }
	public void setRADate(Date v) { if (changed(dateRADate, v)) bDirty = true; dateRADate = v; }
	public Date getDoNotShipBefore() { return dateDoNotShipBefore; }
	public void setDoNotShipBefore(Date v) { if (changed(dateDoNotShipBefore, v)) bDirty = true; dateDoNotShipBefore = v; }
	public Date getRequiredOnSite() { return dateRequiredOnSite; }
	public void setRequiredOnSite(Date v) { if (changed(dateRequiredOnSite, v)) bDirty = true; dateRequiredOnSite = v; }
	public String getFiledAt() { return strFiledAt; }
	public void setFiledAt(String v) { if (changed(strFiledAt, v)) bDirty = true; strFiledAt = v; }
	public Date getFiledOn() { return dateFiledOn; }
	public void setFiledOn(Date v) { if (changed(dateFiledOn, v)) bDirty = true; dateFiledOn = v; }
	public String getLocation() { return strLocation; }
	public void setLocation(String v) { if (changed(strLocation, v)) bDirty = true; strLocation = v; }
	public String getLocationState() { return strLocationState; }
	public void setLocationState(String v) { if (changed(strLocationState, v)) bDirty = true; strLocationState = v; }
	public String getLockedBy() { return strLockedBy; }
	public void setLockedBy(String v) { if (changed(strLockedBy, v)) bDirty = true; strLockedBy = v; }
	public String getQuoteLocked() { return strQuoteLocked; }
	public void setQuoteLocked(String v) { if (changed(strQuoteLocked, v)) bDirty = true; strQuoteLocked = v; }
	public String getLostTo() { return strLostTo; }
	public void setLostTo(String v) { if (changed(strLostTo, v)) bDirty = true; strLostTo = v; }
	public String getNationalAccount() { return strNationalAccount; }
	public void setNationalAccount(String v) { if (changed(strNationalAccount, v)) bDirty = true; strNationalAccount = v; }
	public String getSpecRegistration() { return strSpecRegistration; }
	public void setSpecRegistration(String v) { if (changed(strSpecRegistration, v)) bDirty = true; strSpecRegistration = v; }
	public String getSpecialization() { return strSpecialization; }
	public void setSpecialization(String v) { if (changed(strSpecialization, v)) bDirty = true; strSpecialization = v; }
	public String getVerticalMarket() { return strVerticalMarket; }
	public void setVerticalMarket(String v) { if (changed(strVerticalMarket, v)) bDirty = true; strVerticalMarket = v; }
	public String getBidBoard() { return strBidBoard; }
	public void setBidBoard(String v) { if (changed(strBidBoard, v)) bDirty = true; strBidBoard = v; }
	public String getBillingClosed() { return strBillingClosed; }
	public void setBillingClosed(String v) { if (changed(strBillingClosed, v)) bDirty = true; strBillingClosed = v; }
	public String getAutoSplitCalc() { return strAutoSplitCalc; }
	public void setAutoSplitCalc(String v) { if (changed(strAutoSplitCalc, v)) bDirty = true; strAutoSplitCalc = v; }
	public String getLotPriceOrder() { return strLotPriceOrder; }
	public void setLotPriceOrder(String v) { if (changed(strLotPriceOrder, v)) bDirty = true; strLotPriceOrder = v; }
	public int getLikelihood() { return nLikelihood; }
	public void setLikelihood(int v) { if (changed(nLikelihood, v)) bDirty = true; nLikelihood = v; }
	public int getDataVersion() { return nDataVersion; }
	public void setDataVersion(int v) { if (changed(nDataVersion, v)) bDirty = true; nDataVersion = v; }
	public int getNextLineUID() { return nNextLineUID; }
	public void setNextLineUID(int v) { if (changed(nNextLineUID, v)) bDirty = true; nNextLineUID = v; }
	public String getSellName() { return strSellName; }
	public void setSellName(String v) { if (changed(strSellName, v)) bDirty = true; strSellName = v; }
	public String getLevel1Name() { return strLevel1Name; }
	public void setLevel1Name(String v) { if (changed(strLevel1Name, v)) bDirty = true; strLevel1Name = v; }
	public String getLevel2Name() { return strLevel2Name; }
	public void setLevel2Name(String v) { if (changed(strLevel2Name, v)) bDirty = true; strLevel2Name = v; }
	public String getLevel3Name() { return strLevel3Name; }
	public void setLevel3Name(String v) { if (changed(strLevel3Name, v)) bDirty = true; strLevel3Name = v; }
	public String getRep1() { return strRep1; }
	public void setRep1(String v) { if (changed(strRep1, v)) bDirty = true; strRep1 = v; }
	public String getRep2() { return strRep2; }
	public void setRep2(String v) { if (changed(strRep2, v)) bDirty = true; strRep2 = v; }
	public String getRep3() { return strRep3; }
	public void setRep3(String v) { if (changed(strRep3, v)) bDirty = true; strRep3 = v; }
	public String getRep4() { return strRep4; }
	public void setRep4(String v) { if (changed(strRep4, v)) bDirty = true; strRep4 = v; }
	public String getRep5() { return strRep5; }
	public void setRep5(String v) { if (changed(strRep5, v)) bDirty = true; strRep5 = v; }
	public String getATTContactDBID() { return strATTContactDBID; }
	public void setATTContactDBID(String v) { if (changed(strATTContactDBID, v)) bDirty = true; strATTContactDBID = v; }
	public int getATTContactID() { return nATTContactID; }
	public void setATTContactID(int v) { if (changed(nATTContactID, v)) bDirty = true; nATTContactID = v; }
	public String getContractorPO() { return strContractorPO; }
	public void setContractorPO(String v) { if (changed(strContractorPO, v)) bDirty = true; strContractorPO = v; }
	public String getFreightAccount() { return strFreightAccount; }
	public void setFreightAccount(String v) { if (changed(strFreightAccount, v)) bDirty = true; strFreightAccount = v; }
	public String getFreightType() { return strFreightType; }
	public void setFreightType(String v) { if (changed(strFreightType, v)) bDirty = true; strFreightType = v; }
	public String getTaxExemptionNumber() { return strTaxExemptionNumber; }
	public void setTaxExemptionNumber(String v) { if (changed(strTaxExemptionNumber, v)) bDirty = true; strTaxExemptionNumber = v; }
	public String getShippingInstructions() { return strShippingInstructions; }
	public void setShippingInstructions(String v) { if (changed(strShippingInstructions, v)) bDirty = true; strShippingInstructions = v; }
	public String getStamp() { return strStamp; }
	public void setStamp(String v) { if (changed(strStamp, v)) bDirty = true; strStamp = v; }
	public String getLayout() { return strLayout; }
	public void setLayout(String v) { if (changed(strLayout, v)) bDirty = true; strLayout = v; }
	public String getInternalNotes() { return strInternalNotes; }
	public void setInternalNotes(String v) { if (changed(strInternalNotes, v)) bDirty = true; strInternalNotes = v; }
	public String getRemarks() { return strRemarks; }
	public void setRemarks(String v) { if (changed(strRemarks, v)) bDirty = true; strRemarks = v; }
	public String getQuoteNotes() { return strQuoteNotes; }
	public void setQuoteNotes(String v) { if (changed(strQuoteNotes, v)) bDirty = true; strQuoteNotes = v; }
	public String getPONotes() { return strPONotes; }
	public void setPONotes(String v) { if (changed(strPONotes, v)) bDirty = true; strPONotes = v; }
	public String getPORemarks() { return strPORemarks; }
	public void setPORemarks(String v) { if (changed(strPORemarks, v)) bDirty = true; strPORemarks = v; }
	public String getBillName() { return strBillName; }
	public void setBillName(String v) { if (changed(strBillName, v)) bDirty = true; strBillName = v; }
	public String getBillLine1() { return strBillLine1; }
	public void setBillLine1(String v) { if (changed(strBillLine1, v)) bDirty = true; strBillLine1 = v; }
	public String getBillLine2() { return strBillLine2; }
	public void setBillLine2(String v) { if (changed(strBillLine2, v)) bDirty = true; strBillLine2 = v; }
	public String getBillCity() { return strBillCity; }
	public void setBillCity(String v) { if (changed(strBillCity, v)) bDirty = true; strBillCity = v; }
	public String getBillState() { return strBillState; }
	public void setBillState(String v) { if (changed(strBillState, v)) bDirty = true; strBillState = v; }
	public String getBillZip() { return strBillZip; }
	public void setBillZip(String v) { if (changed(strBillZip, v)) bDirty = true; strBillZip = v; }
	public String getBillCounty() { return strBillCounty; }
	public void setBillCounty(String v) { if (changed(strBillCounty, v)) bDirty = true; strBillCounty = v; }
	public String getBillCountry() { return strBillCountry; }
	public void setBillCountry(String v) { if (changed(strBillCountry, v)) bDirty = true; strBillCountry = v; }
	public String getShipName() { return strShipName; }
	public void setShipName(String v) { if (changed(strShipName, v)) bDirty = true; strShipName = v; }
	public String getShipLine1() { return strShipLine1; }
	public void setShipLine1(String v) { if (changed(strShipLine1, v)) bDirty = true; strShipLine1 = v; }
	public String getShipLine2() { return strShipLine2; }
	public void setShipLine2(String v) { if (changed(strShipLine2, v)) bDirty = true; strShipLine2 = v; }
	public String getShipCity() { return strShipCity; }
	public void setShipCity(String v) { if (changed(strShipCity, v)) bDirty = true; strShipCity = v; }
	public String getShipState() { return strShipState; }
	public void setShipState(String v) { if (changed(strShipState, v)) bDirty = true; strShipState = v; }
	public String getShipZip() { return strShipZip; }
	public void setShipZip(String v) { if (changed(strShipZip, v)) bDirty = true; strShipZip = v; }
	public String getShipCounty() { return strShipCounty; }
	public void setShipCounty(String v) { if (changed(strShipCounty, v)) bDirty = true; strShipCounty = v; }
	public String getShipCountry() { return strShipCountry; }
	public void setShipCountry(String v) { if (changed(strShipCountry, v)) bDirty = true; strShipCountry = v; }
	public String getShipCO() { return strShipCO; }
	public void setShipCO(String v) { if (changed(strShipCO, v)) bDirty = true; strShipCO = v; }
	public String getShipCallAhead() { return strShipCallAhead; }
	public void setShipCallAhead(String v) { if (changed(strShipCallAhead, v)) bDirty = true; strShipCallAhead = v; }
	public String getShipMark() { return strShipMark; }
	public void setShipMark(String v) { if (changed(strShipMark, v)) bDirty = true; strShipMark = v; }
	public String getAltWhenToUse() { return strAltWhenToUse; }
	public void setAltWhenToUse(String v) { if (changed(strAltWhenToUse, v)) bDirty = true; strAltWhenToUse = v; }
	public String getAltName() { return strAltName; }
	public void setAltName(String v) { if (changed(strAltName, v)) bDirty = true; strAltName = v; }
	public String getAltLine1() { return strAltLine1; }
	public void setAltLine1(String v) { if (changed(strAltLine1, v)) bDirty = true; strAltLine1 = v; }
	public String getAltLine2() { return strAltLine2; }
	public void setAltLine2(String v) { if (changed(strAltLine2, v)) bDirty = true; strAltLine2 = v; }
	public String getAltCity() { return strAltCity; }
	public void setAltCity(String v) { if (changed(strAltCity, v)) bDirty = true; strAltCity = v; }
	public String getAltState() { return strAltState; }
	public void setAltState(String v) { if (changed(strAltState, v)) bDirty = true; strAltState = v; }
	public String getAltZip() { return strAltZip; }
	public void setAltZip(String v) { if (changed(strAltZip, v)) bDirty = true; strAltZip = v; }
	public String getAltCounty() { return strAltCounty; }
	public void setAltCounty(String v) { if (changed(strAltCounty, v)) bDirty = true; strAltCounty = v; }
	public String getAltCountry() { return strAltCountry; }
	public void setAltCountry(String v) { if (changed(strAltCountry, v)) bDirty = true; strAltCountry = v; }
	public String getAltCO() { return strAltCO; }
	public void setAltCO(String v) { if (changed(strAltCO, v)) bDirty = true; strAltCO = v; }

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
