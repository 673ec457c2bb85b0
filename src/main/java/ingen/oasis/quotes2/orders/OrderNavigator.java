/*
 * Loads the non-canceled POs whose parent is a given quote and keeps them in vPOs, stopping with a
 * HardStop if any is locked for editing. Manufacturer panels call addLines to gather the PO lines
 * of their grouping into Actions by sort key, and addManufacturers creates one panel per grouping
 * found in those POs. getOrderForAdd picks, or builds from the quote and CreatePOs settings, the
 * PO a new line should go to. vPOs is shared state: POs created by getOrderForAdd are appended, so
 * later lookups in the same navigator find them.
 */
package ingen.oasis.quotes2.orders;

import ingen.oasis.core.exceptions.HardStop;
import ingen.oasis.interapp.orders.Order;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.orders.CHSC_PO_TYPE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Date;
import istad.util.Debug;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;

/**
 *	Holds the POs of a quote and matches their lines to manufacturer groupings.
 *
 */

public class OrderNavigator {
	UserContext context;
	CreatePOs cpos;
	CHSC_QUOTE	quote;
	Vector<CHSC_PO> vPOs = new Vector<CHSC_PO>();


	public Vector<CHSC_PO> getPOs() {
		return vPOs;
	}

	/**
	 *	Get the newer PO, as we collect through all POs some may be older..
	 */

	public CHSC_PO getNewer(CHSC_PO po1, CHSC_PO po2) {
		// Null-safe: a null argument yields the other, and two nulls yield null. A later entry
		// date wins; on equal dates the higher POID wins, e.g. IDs 7 and 9 give 9.
		if (po1 == null)
			return po2;

		if (po2 == null)
			return po1;
		
		int n = Date.compareTo(po1.getEntryDate(), po2.getEntryDate());

		if (n < 0)
			return po2;
		else
		if (n > 0)
			return po1;
		else
		if (po1.getPOID() > po2.getPOID())
			return po1;
		else
			return po2;
	}

	/**
	 * Get the correct line associated with this order to update...
	 */

	public CHSC_POLINE getLineForUpdate(CHSC_POLINE line) throws SQLException {
		CHSC_POLINE lineUpdate = null;
		CHSC_PO po = line.getPO();

		// A transmitted PO is put into action 3 before its line is edited, the same step
		// getOrderForAdd takes.
		if (po.isTransmitted())
			po.setAction(3);

		// Both branches return the given line; when its revision differs from the PO's,
		// changeLineNew is first called with the line's offset and 1.
		if (line.getRevision() == po.getRevision()) {
			lineUpdate = line;
		}
		else {
			po.changeLineNew(line.getLineOffset(), 1);
			lineUpdate = line;
		}

		return lineUpdate;
	}


	/**
	 * Get the requested PO number, trimmed (blank if none).
	 */

	public String getRequestPONumber(boolean bResell, String strManufacturerID) {
		// Null becomes "", otherwise only trimmed; unlike cleanPO the case is kept.
		String strPONumber = cpos.getPONumber(bResell, strManufacturerID);

		strPONumber = strPONumber == null ? "" : strPONumber.trim();

		return strPONumber;
	}


	/**
	 *	Standarize the order's string number
	 */

	public String cleanPO(String str) {
		// Normalizes for comparison, e.g. " po12 " becomes "PO12" and null becomes "".
		str = str == null ? "" : str.trim().toUpperCase();

		return str;
	}

	/**
	 *	Get order to add line to, creating a new one if no match is found.
	 */

	public CHSC_PO getOrderForAdd(boolean bResell, String strManufacturerID) throws SQLException {
		// When the manufacturer combines brands under a non-blank parent, the search uses the
		// parent's ID and a new PO is created for the parent record (mfgP).
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
		CHSC_MANUFACTURERS mfgP = mfg;

		if ((mfg != null)
			&& (!StringExtras.isBlankNULL(mfg.getParentCompany()))
			&& (StringExtras.isEqualNULL(mfg.getCombineBrands(),"Y"))) {
			strManufacturerID = mfg.getParentCompany();
			mfgP = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
		}

		// Requested PO number for the possibly replaced ID, normalized so it compares with cleanPO
		// of each PO's number.
		String strPONumber = cleanPO(cpos.getPONumber(bResell, strManufacturerID));

		CHSC_PO po = null;

		strManufacturerID = SortKey.getManufacturerID(context, strManufacturerID);		// to handle combine...

		for (CHSC_PO poT: vPOs) {
			// A PO is a candidate when its cleaned number equals the requested one, or when a
			// resell line has no number requested; among candidates resell takes sell POs, others
			// take non-sell POs of the same manufacturer, and getNewer keeps the newest.
			if (((StringExtras.isBlankNULL(strPONumber) && bResell)
				|| StringExtras.isEqualNULL(strPONumber, cleanPO(poT.getPONumber())))) {
				if (poT.isSell() && bResell)
					po = getNewer(po, poT);
				else
				if (!bResell
					&& !poT.isSell()
					&& StringExtras.isEqualNULL(poT.getManufacturerID(), strManufacturerID))
					po = getNewer(po, poT);
			}
		}

		if ((po != null)
			&& (!StringExtras.isBlankNULL(strPONumber))
			&& (!StringExtras.isEqualNULL(strPONumber, cleanPO(po.getPONumber()))))
			po = null;

		// No PO fits, so a new one is built: resell POs get no manufacturer and the CreatePOs BSID
		// when non-blank, others get mfgP; most header fields are copied from the quote.
		if (po == null) {
			if (bResell) {
				po = CHSC_PO_Factory.getInstance().newCHSC_PO(context, cpos.getDistributor(), null, true);

				String strBSID = cpos.getBSID();

				if (!StringExtras.isBlankNULL(strBSID))
					po.setBSID(strBSID);					
			}
			else
				po = CHSC_PO_Factory.getInstance().newCHSC_PO(context, cpos.getDistributor(), mfgP, false);

			po.setCreateTerritoryID(quote.getCreateTerritoryID());
			// Stored uncleaned, so case and spacing follow what CreatePOs returns.
			po.setPONumber(cpos.getPONumber(bResell, strManufacturerID));
			po.setVerticalMarket(quote.getVerticalMarket());

			po.setPONotes(cpos.getPONotes(bResell, strManufacturerID));
			po.setMFGQuote(cpos.getMFGQuote(bResell, strManufacturerID));
			po.setFreightAllowed(cpos.getFreightAllowed(bResell, strManufacturerID));
			po.setParentType(1);
			po.setParentDBID(quote.getDBID());
			po.setParentID(quote.getQuoteID());
			po.setProject(quote.getCleanJobName(false));
			po.setAgentQuote(quote.getFullQuoteNumber());
			po.setShipName(quote.getShipName());
			po.setShipLine1(quote.getShipLine1());
			po.setShipLine2(quote.getShipLine2());
			po.setShipCity(quote.getShipCity());
			po.setShipState(quote.getShipState());
			po.setShipZip(quote.getShipZip());
			po.setShipCO(quote.getShipCO());
			po.setShipCounty(quote.getShipCounty());
			po.setShipCountry(quote.getShipCountry());
			po.setShipMark(quote.getShipMark());
			po.setShipCallAhead(quote.getShipCallAhead());
			po.setPONotes(quote.getPONotes());
			po.setDoNotShipBefore(quote.getDoNotShipBefore());
			po.setRequiredOnSite(quote.getRequiredOnSite());
			po.setLotPriceOrder(quote.getLotPriceOrder());

			// The preference defaults to "Y", so resell POs are lot-priced unless it is set to
			// something else.
			if ((bResell) && (CHSC_PREFERENCES.getPreference("RESELL_DEFAULT_LOT", "Y").equals("Y")))
				po.setLotPriceOrder("Y");

			if (!StringExtras.isBlankNULL(quote.getCSRUserID()))
				po.setCSRUserID(quote.getCSRUserID());

			po.setQuoterUserID(quote.getQuoterUserID());

			po.setDSTContactDBID(quote.getATTContactDBID());
			po.setDSTContactID(quote.getATTContactID());

			po.setStamp(quote.getStamp());

			po.setFreightType(quote.getFreightType());
			
			CHSC_PO_TYPE type = CHSC_PO_TYPE.getProject(context.getAnyConnection());

			if (type != null)
				po.setOrderType(type.getOrderType());

			po.copySplitsContactsAccounts(context, quote);
			po.copyKeys(context, quote);
			po.setAutoSplitCalc(quote.getAutoSplitCalc());

			Order.getInstance().prepConvertedPO(cpos, quote, po);

			// Appended so later calls on this navigator find and reuse this PO instead of creating
			// another.
			vPOs.add(po);
		}

		if (po.isTransmitted())
			po.setAction(3);

		return po;
	}


	/**
	 *	Constructor, find all matching POs
	 */

	public OrderNavigator(UserContext context, CreatePOs cpos, CHSC_QUOTE quote) throws Exception {
		this.context = context;
		this.cpos = cpos;
		this.quote = quote;

		// Parent type 1 matches setParentType(1) given to new POs, so POs created from this quote
		// are found again.
		CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getMatchingRows(context, 1, quote.getDBID(), quote.getQuoteID());

		for (CHSC_PO po: pos) {
			// don't worry about canceled items...
			if (po.isCanceledOrder())
				continue;

			// One locked PO aborts the whole load, with a message naming who holds it.
			if (po.isLocked())
				throw new HardStop("PO# " + po.getPONumber() + " is open for editing by " + po.getLockedBy() + ". "
					+ "Please close the order and retry command.");

			vPOs.add(po);
		}
	}


	/**
	 * Add all manufacturers and resell together.
	 */

	public void addManufacturers(UserContext context, ButtonGroup bg
		, CHSC_QUOTE quote, Hashtable<String, Manufacturer> hManufacturers, boolean bBreakoutResell) {
		// Without resell breakout every sell PO maps to one "__RESELL" panel with a null ID;
		// otherwise the key is "Y:" or "N:" plus the manufacturer ID, e.g. "N:ABC", and each key
		// gets one panel. In that branch a PO with no rows adds no panel.
		try {
			for (CHSC_PO po: vPOs) {
				if ((!bBreakoutResell) && (po.isSell())) {
					Manufacturer mfg = hManufacturers.get("__RESELL");

	    			if (mfg == null) {
				    	mfg = new Manufacturer(context, bg, quote, null, true);
				    	hManufacturers.put("__RESELL", mfg);
				    }
				} else
					for (int nIndex = 0; nIndex < po.getRowCount(); nIndex ++) {
						po.getLine(nIndex);
						String strKey = po.isSell() ? "Y" : "N";

						strKey += ":";
						strKey += po.getManufacturerID();

						Manufacturer mfg = hManufacturers.get(strKey);

		    			if (mfg == null) {
					    	mfg = new Manufacturer(context, bg, quote, po.getManufacturerID(), po.isSell());
					    	hManufacturers.put(strKey, mfg);
					    }
                   }
			}
		}
		catch (SQLException ex) {
			// Panels created before the failure stay in the table.
			Debug.log(ex);
		}
	}


	/**
	 * Check if this is a line in the bucket...
	 */

	boolean isMatch(CHSC_POLINE line, String strManufacturerID, boolean bResell) throws SQLException {
		// A null ID matches every line on a sell PO whatever bResell is; otherwise the PO's sell
		// flag must equal bResell and the line's manufacturer ID, mapped through
		// SortKey.getManufacturerID, must equal the given one.
		boolean bMatch = false;

		if (strManufacturerID == null)
			bMatch = line.getPO().isSell();
		else
			bMatch = (line.getPO().isSell() == bResell)
				&& StringExtras.isEqualNULL(strManufacturerID, SortKey.getManufacturerID(context, line.getManufacturerID()));

		return bMatch;
	}


	/**
	 *	Add all lines in this column to action hashtable
	 */

	public void addLines(UserContext context, Hashtable<String, Action> hActions, String strManufacturerID, boolean bResell, int nSort) throws SQLException {
		// Mapped once here so isMatch compares both IDs after the same mapping.
		strManufacturerID = SortKey.getManufacturerID(context, strManufacturerID);

		for (CHSC_PO po: vPOs) {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex ++) {
				CHSC_POLINE line = po.getLine(nIndex);

				// Blank lines are skipped so they create no Actions.
				if ((!line.isBlank()) && (isMatch(line, strManufacturerID, bResell))) {
					// Lines sharing a sort key are gathered into one Action.
					String strKey = SortKey.getKey(context, line, nSort);

					Action action = hActions.get(strKey);

					if (action == null) {
						action = new Action(context);

						hActions.put(strKey, action);
					}

					action.addLine(line);
				}
			}
		}
	}
}
