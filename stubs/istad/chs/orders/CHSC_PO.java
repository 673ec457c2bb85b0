// Stand-in for the platform class istad.chs.orders.CHSC_PO, written from its callers.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A purchase order with its lines (CHSC_POLINE, loaded on first use, saved with it). Its parent
 * is a quote (ParentType 1) or, for a vendor order under a resale order, that order (ParentType
 * 2). BuySell Y: a resale order (the agency buys and sells); isSell() is the resale order to the
 * customer, not its vendor orders. Status is a CHSC_PO_STATUS code (C cancelled). Action is what
 * the next transmission does: 1 hold (not released), 2 release, 3 change order (a change order
 * of a transmitted PO starts a new Revision). Copies of the quote's splits (CHSC_POSPLIT),
 * contacts (CHSC_POCONTACT) and tags (CHSC_PO_KEYS) are written with the PO.
 */
public class CHSC_PO extends DBObject {

	static final String[] COLS = { "DBID", "POID", "PONumber", "Revision", "Status", "Action", "Transmitted", "BuySell", "OrderType",
			"EntryDate", "EntryUserID", "LockedBy", "ParentType", "ParentDBID", "ParentID", "DistributorID", "ManufacturerID", "BSID",
			"CreateTerritoryID", "Project", "BidName", "AgentQuote", "MFGQuote", "VerticalMarket", "PONotes", "Remarks",
			"ShippingInstructions", "FreightAllowed", "FreightType", "FreightAccount", "EndCustomerPONumber", "LotPriceOrder",
			"AutoSplitCalc", "CSRUserID", "QuoterUserID", "DSTContactDBID", "DSTContactID", "MFGContactDBID", "MFGContactID", "Stamp",
			"Rep1", "Rep2", "Rep3", "Rep4", "Rep5", "DoNotShipBefore", "RequiredOnSite", "RADate", "Terms", "ShipName", "ShipLine1",
			"ShipLine2", "ShipCity", "ShipState", "ShipZip", "ShipCounty", "ShipCountry", "ShipCO", "ShipMark", "ShipCallAhead",
			"BillName", "BillLine1", "BillLine2", "BillCity", "BillState", "BillZip", "BillCounty", "BillCountry", "AltWhenToUse",
			"AltName", "AltLine1", "AltLine2", "AltCity", "AltState", "AltZip", "AltCounty", "AltCountry", "AltCO" };

	/** The context the PO was read or made with (its lines are read on its connection). */
	UserContext context;
	ArrayList<CHSC_POLINE> vLines;
	/** Copies of the quote's splits, contacts and tags, inserted on the next save. */
	final ArrayList<Copy> vCopies = new ArrayList<Copy>();

	public CHSC_PO() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PO";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "POID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	static String t(Object o) {
		return o == null ? null : o.toString();
	}

	public String getDBID() { return getString("DBID"); }
	public int getPOID() { return getInt("POID"); }
	public String getPONumber() { return getString("PONumber"); }
	public void setPONumber(String str) { put("PONumber", str); }
	public int getRevision() { return getInt("Revision"); }
	public String getStatus() { return getString("Status"); }
	public int getAction() { return getInt("Action"); }
	public Date getEntryDate() { return getDate("EntryDate"); }
	public String getLockedBy() { return getString("LockedBy"); }
	public String getManufacturerID() { return getString("ManufacturerID"); }
	public int getParentType() { return getInt("ParentType"); }
	public String getPONotes() { return getString("PONotes"); }
	public String getShippingInstructions() { return getString("ShippingInstructions"); }
	public Date getDoNotShipBefore() { return getDate("DoNotShipBefore"); }

	public void setAgentQuote(Object o) { put("AgentQuote", t(o)); }
	public void setAutoSplitCalc(Object o) { put("AutoSplitCalc", t(o)); }
	public void setBSID(String str) { put("BSID", str); }
	public void setBidName(Object o) { put("BidName", t(o)); }
	public void setCSRUserID(Object o) { put("CSRUserID", t(o)); }
	public void setCreateTerritoryID(Object o) { put("CreateTerritoryID", t(o)); }
	public void setDSTContactDBID(Object o) { put("DSTContactDBID", t(o)); }
	public void setDSTContactID(Object o) { put("DSTContactID", convert(o, Integer.class)); }
	public void setDoNotShipBefore(Object o) { put("DoNotShipBefore", convert(o, Date.class)); }
	public void setEndCustomerPONumber(Object o) { put("EndCustomerPONumber", t(o)); }
	public void setFreightAccount(Object o) { put("FreightAccount", t(o)); }
	public void setFreightAllowed(Object o) { put("FreightAllowed", t(o)); }
	public void setFreightType(Object o) { put("FreightType", t(o)); }
	public void setLotPriceOrder(Object o) { put("LotPriceOrder", t(o)); }
	public void setMFGContactDBID(Object o) { put("MFGContactDBID", t(o)); }
	public void setMFGContactID(Object o) { put("MFGContactID", convert(o, Integer.class)); }
	public void setMFGQuote(Object o) { put("MFGQuote", t(o)); }
	public void setOrderType(Object o) { put("OrderType", t(o)); }
	public void setPONotes(Object o) { put("PONotes", t(o)); }
	public void setParentDBID(Object o) { put("ParentDBID", t(o)); }
	public void setParentID(Object o) { put("ParentID", convert(o, Integer.class)); }
	public void setParentType(int n) { put("ParentType", n); }
	public void setProject(Object o) { put("Project", t(o)); }
	public void setQuoterUserID(Object o) { put("QuoterUserID", t(o)); }
	public void setRemarks(Object o) { put("Remarks", t(o)); }
	public void setRequiredOnSite(Object o) { put("RequiredOnSite", convert(o, Date.class)); }
	public void setShippingInstructions(Object o) { put("ShippingInstructions", t(o)); }
	public void setStamp(Object o) { put("Stamp", t(o)); }
	public void setVerticalMarket(Object o) { put("VerticalMarket", t(o)); }
	public void setShipName(Object o) { put("ShipName", t(o)); }
	public void setShipLine1(Object o) { put("ShipLine1", t(o)); }
	public void setShipLine2(Object o) { put("ShipLine2", t(o)); }
	public void setShipCity(Object o) { put("ShipCity", t(o)); }
	public void setShipState(Object o) { put("ShipState", t(o)); }
	public void setShipZip(Object o) { put("ShipZip", t(o)); }
	public void setShipCounty(Object o) { put("ShipCounty", t(o)); }
	public void setShipCountry(Object o) { put("ShipCountry", t(o)); }
	public void setShipCO(Object o) { put("ShipCO", t(o)); }
	public void setShipMark(Object o) { put("ShipMark", t(o)); }
	public void setShipCallAhead(Object o) { put("ShipCallAhead", t(o)); }
	public void setAltWhenToUse(Object o) { put("AltWhenToUse", t(o)); }
	public void setAltName(Object o) { put("AltName", t(o)); }
	public void setAltLine1(Object o) { put("AltLine1", t(o)); }
	public void setAltLine2(Object o) { put("AltLine2", t(o)); }
	public void setAltCity(Object o) { put("AltCity", t(o)); }
	public void setAltState(Object o) { put("AltState", t(o)); }
	public void setAltZip(Object o) { put("AltZip", t(o)); }
	public void setAltCounty(Object o) { put("AltCounty", t(o)); }
	public void setAltCountry(Object o) { put("AltCountry", t(o)); }
	public void setAltCO(Object o) { put("AltCO", t(o)); }

	public boolean isBuySell() { return getBoolean("BuySell"); }
	public boolean isSell() { return isBuySell() && getParentType() != 2; }
	public boolean isTransmitted() { return getBoolean("Transmitted"); }
	public boolean isCanceledOrder() { return "C".equalsIgnoreCase(getStatus()); }
	public boolean isHoldOrder() { return getAction() == 1; }
	public boolean isLocked() { return getLockedBy() != null && getLockedBy().trim().length() > 0; }

	/** Never transmitted (and not yet changed since). */
	public boolean isNewOrder() {
		return isNew() || (getRevision() == 0 && !isTransmitted());
	}

	/** Sets what the next transmission does; a change order of a transmitted PO starts a new revision. */
	public void setAction(int nAction) {
		if (nAction == 3 && isTransmitted()) {
			put("Revision", getRevision() + 1);
			put("Transmitted", "N");
		}
		put("Action", nAction);
	}

	//--------------------------------- lines ----------------------------------------------------

	ArrayList<CHSC_POLINE> lines() {
		if (vLines == null) {
			vLines = new ArrayList<CHSC_POLINE>();
			if (!isNew())
				for (CHSC_POLINE line : find(connectionOf(context), CHSC_POLINE.class,
						"SELECT * FROM CHSC_POLINE WHERE DBID = ? AND POID = ? ORDER BY LineNumber, LineUID", getDBID(), getPOID())) {
					line.po = this;
					vLines.add(line);
				}
		}
		return vLines;
	}

	public int getRowCount() {
		return lines().size();
	}

	public CHSC_POLINE getLine(int nIndex) {
		return nIndex >= 0 && nIndex < getRowCount() ? vLines.get(nIndex) : null;
	}

	/** A new line at nIndex (at the end when nIndex < 0), with the next LineUID, in the current revision. */
	public CHSC_POLINE addLine(int nIndex) {
		int nUID = 0;
		for (CHSC_POLINE l : lines())
			nUID = Math.max(nUID, l.getLineUID());
		CHSC_POLINE line = new CHSC_POLINE(this, nUID + 1);
		if (nIndex >= 0 && nIndex <= vLines.size())
			vLines.add(nIndex, line);
		else
			vLines.add(line);
		bDirty = true;
		return line;
	}

	/** Marks the line at nOffset as changed (nLineAction) in the PO's current revision. */
	public void changeLineNew(Object oOffset, int nLineAction) {
		CHSC_POLINE line = getLine((Integer) convert(oOffset, int.class));
		if (line != null) {
			line.set("Revision", getRevision());
			line.set("LastUpdateRevision", getRevision());
			line.set("LineAction", nLineAction);
		}
	}

	//--------------------------------- totals ---------------------------------------------------

	/** Customer price of the active lines. */
	public BigDecimal getTotalSellPrice() {
		return getTotalSellPrice(null);
	}

	/** Customer price of the active lines of one manufacturer (null: all). */
	public BigDecimal getTotalSellPrice(Object oManufacturerID) {
		BigDecimal bd = BigDecimal.ZERO;
		for (CHSC_POLINE l : lines())
			if (l.isActive() && (oManufacturerID == null || oManufacturerID.toString().equals(l.getManufacturerID())))
				bd = bd.add(l.getTotalSellPrice());
		return bd;
	}

	/** The agency's earnings on the active lines. */
	public BigDecimal getTotalEarnings() {
		BigDecimal bd = BigDecimal.ZERO;
		for (CHSC_POLINE l : lines())
			if (l.isActive())
				bd = bd.add(l.getTotalEarnings());
		return bd;
	}

	//--------------------------------- copies from the quote ------------------------------------

	/** A copied row of a quote's splits, contacts or tags, under this PO. */
	static class Copy extends DBObject {
		final String strTable;
		final String[] keys, cols;

		Copy(String strTable, String[] keys, String[] cols) {
			this.strTable = strTable;
			this.keys = keys;
			this.cols = cols;
		}

		@Override
		public String getTableName() { return strTable; }
		@Override
		public String[] getKeyColumnNames() { return keys; }
		@Override
		public String[] getSelectListColumnNames() { return cols; }
	}

	private void copy(String strTable, String[] keys, String[] cols, DBObject[] src) {
		for (DBObject s : src) {
			Copy c = new Copy(strTable, keys, cols);
			for (String strCol : cols)
				c.setValue(strCol, s.getValue(strCol));
			vCopies.add(c);
		}
	}

	/** The quote's commission splits, its contacts and its sales accounts (Rep1..Rep5). */
	public void copySplitsContactsAccounts(UserContext context, Object oQuote) throws SQLException {
		_CHSC_QUOTE q = (_CHSC_QUOTE) oQuote;
		copy("CHSC_POSPLIT", new String[] { "DBID", "POID", "AccountID" }, new String[] { "DBID", "POID", "AccountID", "PercentOfCommission" },
				CHSC_QUOTESPLIT.getAllForQuote(context, q.getDBID(), q.getQuoteID()));
		copy("CHSC_POCONTACT", new String[] { "DBID", "POID", "Sequence" },
				new String[] { "DBID", "POID", "Sequence", "Role", "DistributorID", "ContactDBID", "ContactID" },
				CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), q.getDBID(), q.getQuoteID()));
		for (String strRep : new String[] { "Rep1", "Rep2", "Rep3", "Rep4", "Rep5" })
			put(strRep, q.getValue(strRep));
	}

	/** The quote's tags. */
	public void copyKeys(UserContext context, Object oQuote) throws SQLException {
		_CHSC_QUOTE q = (_CHSC_QUOTE) oQuote;
		copy("CHSC_PO_KEYS", new String[] { "DBID", "POID", "TagKey" }, new String[] { "DBID", "POID", "TagKey", "TagValue" },
				CHSC_QUOTE_ATTACHMENTS.getKeys(context, q.getDBID(), q.getQuoteID()));
	}

	//--------------------------------- store ----------------------------------------------------

	@Override
	public boolean isDirty() {
		if (super.isDirty() || !vCopies.isEmpty())
			return true;
		if (vLines != null)
			for (CHSC_POLINE l : vLines)
				if (l.isNew() || l.isDirty())
					return true;
		return false;
	}

	/** Writes the header, then new and changed lines, then the pending copies. */
	@Override
	public void save(Connection conn) throws SQLException {
		super.save(conn);
		if (vLines != null)
			for (int n = 0; n < vLines.size(); n++) {
				CHSC_POLINE l = vLines.get(n);
				if (l.getLineNumber() != n + 1)
					l.set("LineNumber", n + 1);
				if (l.isNew() || l.isDirty())
					l.save(conn);
			}
		for (Copy c : vCopies) {
			c.setValue("DBID", getDBID());
			c.setValue("POID", getPOID());
			c.insert(conn);
		}
		vCopies.clear();
	}

	public void save(Object oContext) throws SQLException {
		save(connectionOf(oContext));
	}

	/** Deletes the PO with its lines and copies. */
	@Override
	public void delete(Connection conn) throws SQLException {
		for (String strTable : new String[] { "CHSC_POLINE", "CHSC_POSPLIT", "CHSC_POCONTACT", "CHSC_PO_KEYS", "CHSC_PO_COMMISSIONOPPORTUNITY" }) {
			try (java.sql.PreparedStatement ps = conn.prepareStatement("DELETE FROM " + strTable + " WHERE DBID = ? AND POID = ?")) {
				ps.setString(1, getDBID());
				ps.setInt(2, getPOID());
				ps.executeUpdate();
			}
		}
		super.delete(conn);
	}

	@Override
	public String toString() {
		return getPONumber();
	}
}
