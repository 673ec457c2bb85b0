/*
 * Represents one manufacturer's share of a quote transaction set, identified by a manufacturer ID
 * and a resell flag. It wraps an optional CHSC_QUOTEMANUFACTURER header record (qm) that holds
 * contact, remarks, freight and PO fields. Getters fall back to defaults when qm is null, and some
 * setters create qm on demand for commissioned manufacturers. Totals come from a QuoteTotalizer
 * limited to this manufacturer and cached per customer-count object. Representatives are loaded
 * lazily with fallbacks, handed out as clones, and written back by save together with qm.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.quotes2.data.QuoteTotalizer;
import ingen.oasis.quotes2.data.Recalculate;
import ingen.oasis.representatives.dc.commissionopportunity.AssignedRepresentative;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_OPPORTUNITY;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;

import norian.util.NString;

public class QuoteManufacturer implements IQuoteManufacturer {

	/**
	 * Becomes an empty string when the first constructor gets null. getRepresentatives and save
	 * replace a blank value with "__Resell--" in a manufacturer application, and that change
	 * persists.
	 */
	String strManufacturerID;
	/**
	 * True for resell (buy-sell) lines, false for commissioned ones; it decides which rows, PO
	 * lines and totals belong to this manufacturer.
	 */
	boolean bResell;
	QuoteTransactionSet qts;
	/**
	 * Null means there is no header record: getters return defaults, setters without initNewQM do
	 * nothing, and save inserts nothing.
	 */
	CHSC_QUOTEMANUFACTURER qm = null;
	/**
	 * Null until getRepresentatives loads it or setRepresentatives replaces it; save rewrites
	 * commission rows only when it is non-null.
	 */
	ArrayList<IAssignedRepresentative> vRepresentatives = null;

	/**
	 * Filled once by getPOLines and reused afterwards.
	 */
	ArrayList<CHSC_POLINE> alPO;

	public QuoteManufacturer(QuoteTransactionSet qts, String strManufacturerID, boolean bResell) throws SQLException {
		this.qts = qts;
		if (strManufacturerID == null)
			strManufacturerID = "";
		this.strManufacturerID = strManufacturerID;
		this.bResell = bResell;
		// Resell manufacturers share the quote-wide resell record from qts instead of getting a
		// record of their own.
		if ( bResell ) {
			this.qm = qts.getResellQM();
		}
	}

	public QuoteManufacturer(QuoteTransactionSet qts, CHSC_QUOTEMANUFACTURER qm) {
		this.qts = qts;
		// A record from another quote (different quote ID or DBID) is not adopted, so save cannot
		// insert it here. Its manufacturer ID and resell flag are still copied.
		if (qm != null) {
			if (qm.getQuoteID() == qts.getQuote().getQuoteID() && StringExtras.isEqualNULL(qm.getDBID(), qts.getQuote().getDBID())) {
				this.qm = qm;
			}
			strManufacturerID = qm.getManufacturerID();
			bResell = qm.isResell();
		}
	}

	public boolean isDirty() {
		if (qm == null)
			return false;
		return qm.isDirty();
	}

	public String getManufacturerID() {
		return strManufacturerID;
	}

	public CHSC_MANUFACTURERS getManufacturer() throws SQLException {
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(
				qts.getContext(), strManufacturerID);
	}

	public boolean isResell() {
		return bResell;
	}

	/**
	 * Depends only on qm; loaded or edited representatives do not count.
	 */
	public boolean isPruneable() {
		return qm == null;
	}

	public boolean isCommissioned() {
		return !bResell;
	}

	public String getContactDBID() {
		if (qm == null)
			return null;
		return qm.getContactDBID();
	}

	public void setContactDBID(String str) {
		if (qm != null)
			qm.setContactDBID(str);
	}

	public int getContactID() {
		if (qm == null)
			return -1;
		return qm.getContactID();
	}

	public void setContactID(int n) {
		if (qm != null)
			qm.setContactID(n);
	}

	public String getRemarks() {
		if (qm == null)
			return null;
		return qm.getRemarks();
	}

	public void setRemarks(String str) {
		if (qm != null)
			qm.setRemarks(str);
	}

	public String getFreightAllowedString() {
		return qm == null ? "" : qm.getFreightAllowed();
	}
	/**
	 * Maps the stored code to a number: "Y" gives 1, "P" gives 2, and "N", null, a missing record
	 * or any other code gives 0.
	 */
	public int getFreightAllowed() {
		int n = 0;
		if (qm != null && qm.getFreightAllowed() != null) {
			if (qm.getFreightAllowed().equals("Y"))
				n = 1;
			if (qm.getFreightAllowed().equals("N"))
				n = 0;
			if (qm.getFreightAllowed().equals("P"))
				n = 2;
		}
		return n;
	}

	public void setFreightAllowed(int n) {
		// Creates the record first for a commissioned manufacturer. A resell manufacturer keeps
		// the shared record or stays null. Values other than 0 to 2 leave the field unchanged.
		initNewQM();
		if (qm != null) {
			switch (n) {
			case 0:
				qm.setFreightAllowed("N");
				break;
			case 1:
				qm.setFreightAllowed("Y");
				break;
			case 2:
				qm.setFreightAllowed("P");
				break;
			}
		}
	}

	public String getMFGQuote() {
		if (qm == null)
			return null;
		return qm.getMFGQuote();
	}

	public void setMFGQuote(String str) {
		initNewQM();
		if (qm != null)
			qm.setMFGQuote(str);
	}

	public String getPONumber() {
		if (qm == null)
			return null;
		return qm.getPONumber();
	}

	public void setPONumber(String str) {
		initNewQM();
		if (qm != null)
			qm.setPONumber(str);
	}

	public String getPONotes() {
		if (qm == null)
			return null;
		return qm.getPONotes();
	}

	public void setPONotes(String str) {
		initNewQM();
		if (qm != null)
			qm.setPONotes(str);
	}

	/**
	 * The customer-count object passed to the last getTotals call and the totalizer built for it;
	 * they are matched by reference, not equals.
	 */
	IQuoteCustomerCounts cLast = null;
	QuoteTotalizer qtLast = null;

	/**
	 * The cached totalizer is reused only when the same counts instance is passed again, and scan
	 * runs on every call, so a cache hit still rescans. On a first call with null, c equals the
	 * null cLast but qtLast is null, so a new totalizer is built anyway.
	 */
	public IQuoteTotals getTotals(IQuoteCustomerCounts c) throws SQLException {
		IQuoteTotals qt = null;
		if (c == cLast)
			qt = qtLast;
		else {
			qtLast = null;
			cLast = null;
		}
		if (qt == null) {
			qtLast = new QuoteTotalizer(qts.getQuote());
			// Copies lamp and option settings from the quote-wide Recalculate so the
			// per-manufacturer totals use the same choices.
			Recalculate rc = (Recalculate) qts.getTotals();
			if (rc != null) {
				qtLast.setLamp(rc.getLamp());
				qtLast.setOptions(rc.getOptions());
			}
			// The two branches differ only in the last argument, which carries the resell mode.
			if (bResell)
				qtLast.addManufacturer(qts.getContext(), strManufacturerID,
						false, true);
			else
				qtLast.addManufacturer(qts.getContext(), strManufacturerID,
						false, false);

			qt = qtLast;
			qtLast.setQuoteCustomerCounts(c);
			cLast = c;
		}

		if (qt != null)
			qtLast.scan();

		return qt;
	}

	/**
	 * Builds a fresh, uncached totalizer. setScanAll(false) and setOptionToCalculate restrict it
	 * to the one option row given.
	 */
	public IQuoteTotals getTotalsForOption(IQuoteTransactionSetRow row)
			throws SQLException {
		QuoteTotalizer qt = new QuoteTotalizer(qts.getQuote());
		qt.setScanAll(false);
		Recalculate rc = (Recalculate) qts.getTotals();
		if (rc != null) {
			qt.setLamp(rc.getLamp());
			qt.setOptions(rc.getOptions());
		}
		qt.setOptionToCalculate(row);
		if (bResell)
			qt.addManufacturer(qts.getContext(), strManufacturerID, false, true);
		else
			qt.addManufacturer(qts.getContext(), strManufacturerID, false, false);
		qt.scan();
		return qt;
	}

	/**
	 * Walks the rows in order. Each option header (isOptionAny) switches whether the rows after it
	 * count: they count if it is an active or winning option, and are skipped until the next
	 * header otherwise. For rows [A, inactive option X, B, winning option Y, C], B is skipped and
	 * A and C are kept when their manufacturer and resell flag match. Rows before any header
	 * count, and header rows can match too.
	 */
	public ArrayList<IQuoteTransactionSetRow> getQuoteLines() throws SQLException {
		ArrayList<IQuoteTransactionSetRow> al = new ArrayList<IQuoteTransactionSetRow>();
		boolean bInActiveOption = true;
		for (IQuoteTransactionSetRow row : qts.getRows()) {
			if (row.isOptionAny()) {
				if (row.isOption() || row.isOptionWin())
					bInActiveOption = true;
				else
					bInActiveOption = false;
			}
			if (bInActiveOption) {
				if (isResell() == row.isResell()
					&& NString.equals(strManufacturerID, row.getManufacturerID())) {
					al.add(row);
				}
			}
		}
		return al;
	}

	void initNewQM() {
		if (qm == null) {
			try {
				// Only commissioned manufacturers get a new record. An SQLException is logged and
				// swallowed, leaving qm null, so the calling setter then does nothing.
				if (!bResell) {
					qm = new CHSC_QUOTEMANUFACTURER(qts.getQuote().getDBID(),
							qts.getQuote().getQuoteID(), strManufacturerID);
				}
			} catch (java.sql.SQLException ex) {
				Debug.log(ex);
			}
		}
	}

	/**
	 * Loads the stored quote opportunities for this manufacturer. In a manufacturer application
	 * with none stored, it takes those of the parent manufacturer, but only when exactly one
	 * parent exists. If the list is still empty, it takes every global commission opportunity,
	 * marked as this agency. The result is cached, and callers get clones, so their edits change
	 * nothing until setRepresentatives.
	 */
	public ArrayList<IAssignedRepresentative> getRepresentatives(DBObject dbo)
			throws SQLException {
		if (vRepresentatives == null) {
			if ((StringExtras.isBlankNULL(strManufacturerID)) && (Specialization.getApplication().isManufacturer()))
				strManufacturerID = "__Resell--";
			CHSC_QUOTE_COMMISSIONOPPORTUNITY ops[] = CHSC_QUOTE_COMMISSIONOPPORTUNITY
					.getQuoteOpportunities(qts.getConnection(), qts.getQuote()
							.getDBID(), qts.getQuote().getQuoteID(),
							strManufacturerID);

			vRepresentatives = new ArrayList<IAssignedRepresentative>();
			for (CHSC_QUOTE_COMMISSIONOPPORTUNITY op : ops) {
				AssignedRepresentative ar = new AssignedRepresentative();
				ar.setOpportunityID(op.getOpportunityID());
				ar.setSalesPercent(op.getSalesPercent());
				ar.setCommissionPercent(op.getCommissionPercent());
				ar.setOveragePercent(op.getOveragePercent());
				ar.setThisAgency(op.isThisAgency());
				// An other-agency ID is set only for representatives that are not this agency.
				if (!op.isThisAgency())
					ar.setRepresentativeID(op.getOtherAgency());
				vRepresentatives.add(ar);
			}
			if (vRepresentatives.isEmpty() && (Specialization.getApplication().isManufacturer())) {
				CHSC_MANUFACTURERS mfgs[] = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturers(qts.getContext());
				if ((mfgs != null) && (mfgs.length == 1)) {
					for (CHSC_MANUFACTURER_OPPORTUNITY mco: CHSC_MANUFACTURER_OPPORTUNITY.getForManufacturer(qts.getConnection(), mfgs[0].getManufacturerID())) {
						IAssignedRepresentative ar = new AssignedRepresentative();
						ar.setOpportunityID(mco.getOpportunityID());
						ar.setSalesPercent(mco.getSalesPercent());
						ar.setCommissionPercent(mco.getCommissionPercent());
						ar.setOveragePercent(mco.getOveragePercent());
						vRepresentatives.add(ar);
					}
				}
				if (vRepresentatives.isEmpty()) {
					for (CHSC_COMMISSION_OPPORTUNITY cod : CHSC_COMMISSION_OPPORTUNITY.getAll(qts.getConnection())) {
						IAssignedRepresentative ar = new AssignedRepresentative();
						ar.setOpportunityID(cod.getOpportunityID());
						// When a global opportunity has no sales percent, all three percents are
						// set to 50 for "SPEC" and 25 otherwise. The record's commission and
						// overage values are ignored in that case.
						if (cod.getSalesPercent() == null) {
							BigDecimal bd;
							if (cod.getOpportunityID().equals("SPEC"))
								bd = new BigDecimal(50);
							else
								bd = new BigDecimal(25);
							ar.setSalesPercent(bd);
							ar.setCommissionPercent(bd);
							ar.setOveragePercent(bd);
						}
						else {
							ar.setSalesPercent(cod.getSalesPercent());
							ar.setCommissionPercent(cod.getCommissionPercent());
							ar.setOveragePercent(cod.getOveragePercent());
						}
						ar.setThisAgency(true);
						vRepresentatives.add(ar);
					}
				}
			}
		}
		return cloneAR(vRepresentatives);
	}

	public void setRepresentatives(DBObject dbo, ArrayList<IAssignedRepresentative> v) {
		// An order-insensitive signature comparison means that passing the same set in another
		// order neither dirties the quote nor replaces the cache.
		if (!getSignature(v).equals(getSignature(vRepresentatives))) {
			qts.getQuote().setDirty(true);
			vRepresentatives = cloneAR(v);
		}
	}
	ArrayList<IAssignedRepresentative> cloneAR(ArrayList<IAssignedRepresentative> v) {
		ArrayList<IAssignedRepresentative> vR = new ArrayList<IAssignedRepresentative>();
		for (IAssignedRepresentative a : v) {
			vR.add(a.cloneAR());
		}
		return vR;
	}
	/**
	 * Builds one line per representative from the opportunity, representative and three formatted
	 * percents. Duplicates collapse in the set and the lines are sorted, so [R1, R2] and [R2, R1]
	 * give the same text. A null list and an empty list both give "".
	 */
	String getSignature(ArrayList<IAssignedRepresentative> v) {
		HashSet<String> hs = new HashSet<String>();
		if (v == null)
			return "";
		for (IAssignedRepresentative rep: v) {
			String str = rep.getOpportunityID() + ":"
					+ rep.getRepresentativeID() + ":"
					+ Styles.getInstance().P2Format100(rep.getCommissionPercent()) + ":"
					+ Styles.getInstance().P2Format100(rep.getOveragePercent()) + ":"
					+ Styles.getInstance().P2Format100(rep.getSalesPercent());
			hs.add(str);
		}
		String strSignature = "";
		for (String str: norian.util.HashSet.getAndSortKeys(hs)) {
			strSignature += str + "\n";
		}
		return strSignature;
	}

	/**
	 * With an ID that is still blank, nothing is saved. Otherwise qm is inserted first; on failure
	 * the error is printed and rethrown, so the representative rows are left untouched.
	 */
	public void save(Connection conn) throws SQLException {
		if ((StringExtras.isBlankNULL(strManufacturerID)) && (Specialization.getApplication().isManufacturer()))
			strManufacturerID = "__Resell--";
		if (!StringExtras.isBlankNULL(strManufacturerID)) {
			if (qm != null) {
				try {
					qm.insert(conn);
				} catch (SQLException ex) {
					System.out.println("ERR: " + ex);
					throw ex;
				}
			}

			HashSet<String> hs = new HashSet<String>();
			if (vRepresentatives != null) {
				// Deletes every stored opportunity row for this quote and manufacturer before
				// inserting, so representatives removed from the list do not remain in the
				// database.
				String strQuery = " DELETE FROM CHSC_QUOTE_COMMISSIONOPPORTUNITY " +
						 " WHERE DBID = " + DBObject.quote(qts.getQuote().getDBID()) +
						 " AND QuoteID = " + qts.getQuote().getQuoteID() +
						 " AND ManufacturerID = " + DBObject.quote(strManufacturerID);
				try (Statement stmt = conn.createStatement();) {
					stmt.execute(strQuery);
				}

				for (IAssignedRepresentative ar : vRepresentatives) {
					// Only the first representative for each opportunity ID is saved; later ones
					// with the same ID are skipped.
					if (!hs.contains(ar.getOpportunityID())) {
						CHSC_QUOTE_COMMISSIONOPPORTUNITY co = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(qts.getQuote().getDBID(), qts.getQuote().getQuoteID(), strManufacturerID, ar.getOpportunityID());
						co.setOpportunityID(ar.getOpportunityID());
						co.setOtherAgency(ar.getRepresentativeID());
						co.setCommissionPercent(ar.getCommissionPercent());
						co.setOveragePercent(ar.getOveragePercent());
						co.setSalesPercent(ar.getSalesPercent());
						// Defaults to "Y" and switches to "N" only for representatives of another
						// agency.
						co.setThisAgency("Y");
						if (!ar.isThisAgency()) {
							co.setThisAgency("N");
							co.setOtherAgency(ar.getRepresentativeID());
						}
						co.save(conn);
						hs.add(ar.getOpportunityID());
					}
				}
			}
		}
	}

	/**
	 * Loads order data once, then keeps lines from POs whose buy-sell flag matches bResell and
	 * whose line manufacturer equals this one. The list is cached, so later order changes are not
	 * picked up by this object.
	 */
	public ArrayList<CHSC_POLINE> getPOLines() throws Exception {
		if (alPO == null) {
			alPO = new ArrayList<CHSC_POLINE>();
			qts.loadOrderData(0);
			for (IQTSPO qtspo : qts.getPOData()) {
				CHSC_PO po = qtspo.getPO();
				if (po.isBuySell() == bResell) {
					for (int nRow = 0; nRow < po.getRowCount(); nRow++) {
						CHSC_POLINE line = po.getLine(nRow);
						if (StringExtras.isEqualNULL(line.getManufacturerID(),
								strManufacturerID)) {
							alPO.add(line);
						}
					}
				}
			}
		}
		return alPO;
	}

    /**
     * Each getTotal method goes through getTotals, so it shares that cache and triggers a rescan.
     */
    public BigDecimal getTotalSellPrice( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return ( totals.getTotalSellPrice(quotePriceLevel));
    }

    public BigDecimal getTotalEarnings( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return (totals.getTotalEarnings(quotePriceLevel));
    }

    public BigDecimal getTotalCommission( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return (totals.getTotalCommission(quotePriceLevel));
    }

    public BigDecimal getTotalOverage( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return (totals.getTotalOverageSplit(quotePriceLevel));
    }

    public BigDecimal getTotalNet( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return (totals.getTotalNet(quotePriceLevel));
    }

    public BigDecimal getTotalMarkup( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return (totals.getTotalMarkup(quotePriceLevel));
    }

    /**
     * Ignores quotePriceLevel and asks getTotalSellPrice for the fixed level -2; getTotalBase and
     * getTotalLanded below do the same with -3 and -6.
     */
    public BigDecimal getTotalCost( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return (totals.getTotalSellPrice(-2));
    }

    public BigDecimal getTotalBase( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return (totals.getTotalSellPrice(-3));
    }

    public BigDecimal getTotalLanded( IQuoteCustomerCounts customerCounts, int quotePriceLevel) throws SQLException {
        IQuoteTotals totals;
        totals = getTotals(customerCounts);
        return (totals.getTotalSellPrice(-6));
    }
}
