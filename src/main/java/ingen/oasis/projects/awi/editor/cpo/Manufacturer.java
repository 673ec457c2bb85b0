/*
 * Collects, for one manufacturer or for all resale items of a quote, the quote lines and the
 * customer purchase orders made from them, so they can be turned into orders. An instance is built
 * either from a quote manufacturer entry or from an existing order, and further orders are added
 * to it. The action list is built on first request from quote rows in winning option blocks and
 * from order rows, joined by quote line UID. Processing runs the selected actions, records a
 * per-action line count in the quote snapshot, then saves the snapshot and dirty orders. Finds the
 * order that new lines should go to, or creates a PO filled from the quote.
 */
package ingen.oasis.projects.awi.editor.cpo;

import ingen.oasis.core.event.EventProcessor;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_COMMISSIONOPPORTUNITY;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.orders.CHSC_PO_TYPE;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Date;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.math.BDMath;
import norian.util.NString;

public class Manufacturer {
	ConversionModel cm;
	CHSC_MANUFACTURERS mfg;
	/**
	 * True means this instance covers every resale row rather than one manufacturer, and mfg then
	 * stays null.
	 */
	boolean bResale = false;
	IQuoteTransactionSet qts;
	IQuoteManufacturer qm;
	IQuoteTotals totals;

	/**
	 * Orders linked to this manufacturer; getOrderForAdd appends orders it creates, and the order
	 * totals and save loop walk this list.
	 */
	ArrayList<ITransactionSet> alOrders = new ArrayList<ITransactionSet>();

	/**
	 * Both stay null until getActions first runs; the list keeps creation order, while the map
	 * finds an action by its quote line UID held as a string.
	 */
	ArrayList<Action> alActions;
	HashMap<String, Action> hActions;

	/**
	 * Holds the manufacturer name, a fixed resale label, or a quoted "not found" message when the
	 * manufacturer ID does not resolve.
	 */
	String strDescription;

	ingen.oasis.quotes2.data.snapshot.Manufacturer qsm;

	/**
	 * Reads the manufacturer record from the quote entry unless the entry is resale, so mfg stays
	 * null for resale entries and for unknown IDs.
	 */
	public Manufacturer(ConversionModel cm, IQuoteTransactionSet qts, IQuoteManufacturer qm) throws SQLException {
		this.cm = cm;
		this.qts = qts;
		this.qm = qm;

		if (this.qm.isResell()) {
			this.strDescription = "All Resale items";
			this.bResale = true;
		} else {

			this.mfg = this.qm.getManufacturer();
			if (this.mfg == null) {
				this.strDescription = "'" + this.qm.getManufacturerID() + "' not found!";
			} else {
				this.strDescription = this.mfg.getManufacturerName();
			}
		}
	}

	/**
	 * Built from an existing order with no quote manufacturer, so qm stays null and the PO number,
	 * notes, quote and freight accessors return null or do nothing; the manufacturer is looked up
	 * by the order's customer PO manufacturer ID.
	 */
	public Manufacturer(UserContext context, ConversionModel cm, ITransactionSet ts) throws SQLException {
		this.cm = cm;

		this.alOrders.add(ts);

		if (ts.isResell()) {
			this.strDescription = "All Resale items";
			this.bResale = true;
		} else {
			this.mfg = CHSC_MANUFACTURERS_Factory.getInstance()
					.getManufacturer(context, ts.getCustomerPO().getManufacturerID());
			if (this.mfg == null) {
				this.strDescription = "'" + ts.getCustomerPO().getManufacturerID() + "' not found!";
			} else {
				this.strDescription = this.mfg.getManufacturerName();
			}
		}
	}

	public void addOrder(ITransactionSet ts) {
		this.alOrders.add(ts);
	}

	public String getPONumber() {
		return this.qm == null ? null : this.qm.getPONumber();
	}

	public void setPONumber(String strPONumber) {
		if (this.qm != null) {
			this.qm.setPONumber(strPONumber);
		}
	}

	public String getPONotes() {
		return this.qm == null ? null : this.qm.getPONotes();
	}

	public void setPONotes(String strPONotes) {
		if (this.qm != null) {
			this.qm.setPONotes(strPONotes);
		}
	}

	public String getMFGQuote() {
		return this.qm == null ? null : this.qm.getMFGQuote();
	}

	public void setMFGQuote(String strMFGQuote) {
		if (this.qm != null) {
			this.qm.setMFGQuote(strMFGQuote);
		}
	}

	public String getFreightAllowedString() {
		return this.qm == null ? null : this.qm.getFreightAllowedString();
	}

	/**
	 * Maps the display label to the stored code: "Auto Calculate" gives 0, "Allowed" 1 and
	 * "Prepaid & Add" 2; a null or unknown label leaves the value unchanged.
	 */
	public void setFreightAllowedString(String strFreightAllowed) {
		if (this.qm != null && strFreightAllowed != null) {
			switch (strFreightAllowed) {
			case "Auto Calculate":
				this.qm.setFreightAllowed(0);
				break;
			case "Allowed":
				this.qm.setFreightAllowed(1);
				break;
			case "Prepaid & Add":
				this.qm.setFreightAllowed(2);
				break;
			default:
				break;
			}

		}
	}

	public String getManufacturerName() {
		return this.strDescription;
	}

	public IQuoteManufacturer getQM() {
		return this.qm;
	}

	/**
	 * Computed from the model's counts on first success and cached; while qm or cm is null it
	 * returns null and tries again on the next call.
	 */
	public IQuoteTotals getTotals() throws Exception {
		if (this.totals == null && this.qm != null && this.cm != null) {
			this.totals = this.qm.getTotals(this.cm.getCounts());
		}
		return this.totals;
	}

	/**
	 * The second getTotals call returns the cached object, so the column lookup does not recompute
	 * totals.
	 */
	public BigDecimal getQuoteTotalPrice() throws Exception {
		return this.getTotals() == null ? null : this.getTotals().getTotalSellPrice(this.cm.getQuoteColumn());
	}

	public BigDecimal getQuoteTotalEarnings() throws Exception {
		return this.getTotals() == null ? null : this.getTotals().getTotalEarnings(this.cm.getQuoteColumn());
	}

	/**
	 * Sums each order's sell price taken from its customer PO; with no orders the result is zero.
	 */
	public BigDecimal getOrderTotalPrice() throws SQLException {
		BigDecimal bd = BigDecimal.ZERO;
		for (ITransactionSet ts : this.alOrders) {
			bd = BDMath.add(bd, ts.getTotalSellPrice(ts.getCustomerPO(), true));
		}
		return bd;
	}

	/**
	 * Earnings per order are commission plus overage plus margin, all accumulated into one running
	 * total.
	 */
	public BigDecimal getOrderTotalEarnings() throws SQLException {
		BigDecimal bd = BigDecimal.ZERO;
		for (ITransactionSet ts : this.alOrders) {
			bd = BDMath.add(bd,
					ts.getTotalCommission(ts.getCustomerPO(), true), 
					ts.getTotalOverage(ts.getCustomerPO(), true),
					ts.getTotalMargin(ts.getCustomerPO()));
		}
		return bd;
	}

	public String getManufacturerID() {
		return this.mfg == null ? null : this.mfg.getManufacturerID();
	}

	public boolean isResale() {
		return this.bResale;
	}

	/**
	 * Only orders marked dirty are written.
	 */
	public void save() throws SQLException {
		for (ITransactionSet tset : this.alOrders) {
			if (tset.isDirty()) {
				tset.save();
			}
		}
	}

	/**
	 * Keyed only by the line UID; the fixture type and part number arguments are not used, so
	 * quote rows and order rows sharing a UID land in one action. Needs the collections that
	 * getActions creates.
	 */
	Action getCreateAction(int nQuoteLineUID, String strFixtureType, String strPartNumber) {
		String strKey = nQuoteLineUID + "";

		Action action = this.hActions.get(strKey);
		if (action == null) {
			action = new Action();
			this.alActions.add(action);
			this.hActions.put(strKey, action);
		}

		return action;
	}

	/**
	 * Built once: quote rows are attached first, then order rows, then every action is evaluated;
	 * later calls return the same list.
	 */
	public List<Action> getActions() throws Exception {
		if (this.alActions == null) {
			this.alActions = new ArrayList<Action>();
			this.hActions = new HashMap<String, Action>();

			// Option marker rows switch this flag, and rows after a losing marker are skipped
			// until the next marker; rows before any marker count as winning.
			boolean bInWin = true;

			for (IQuoteTransactionSetRow tsr : this.qts.getRows()) {
				if (tsr.isOptionAny()) {
					bInWin = tsr.isOptionWin();
					continue;
				}
				if (!bInWin) {
					continue;
				}

				// Priced row kinds need a part number and must belong here: resale rows for the
				// resale instance, or rows whose manufacturer ID matches mfg.
				if (tsr.isPart()
						|| tsr.isAcc()
						|| tsr.isKitComponentOrLamp(true)
						|| tsr.isLot()
						|| tsr.isOverage()
						|| tsr.isProfit()
						|| tsr.isCharge()) {
					if (!NString.blank(tsr.getPartNumber())) {
						if (this.bResale && tsr.isResell()) {
							Action a = this.getCreateAction(tsr.getLineUID(), tsr.getType(), tsr.getPartNumber());
							a.addLine(this.cm.getContext(), this.cm.getWinningCustomer(), this.cm.getCounts(), tsr);
						} else if (this.mfg != null
								&& NString.equals(this.mfg.getManufacturerID(), tsr.getManufacturerID())) {
							Action a = this.getCreateAction(tsr.getLineUID(), tsr.getType(), tsr.getPartNumber());
							a.addLine(this.cm.getContext(), this.cm.getWinningCustomer(), this.cm.getCounts(), tsr);
						}
					}
				} else if (tsr.isNote() || tsr.isINote()) {
					// Note rows are attached on every instance, whatever their manufacturer or
					// part number.
					Action a = this.getCreateAction(tsr.getLineUID(), tsr.getType(), tsr.getPartNumber());
					a.addLine(this.cm.getContext(), this.cm.getWinningCustomer(), this.cm.getCounts(), tsr);
				}
			}
			
			// Order rows join the action of the quote line they came from through the parent line
			// UID, so a quote line and its ordered rows share one action.
			for (ITransactionSet ts : this.alOrders) {
				for (ITransactionSetRow tsr : ts.getRows()) {
					if (tsr.isPart()
							|| tsr.isLot()
							|| tsr.isProfit()
							|| tsr.isCharge()) {
						if (!NString.blank(tsr.getPartNumber())) {
							Action a = this.getCreateAction(tsr.getCustomerPOLine().getParentLineUID(), tsr.getType(),
									tsr.getPartNumber());
							a.addLine(this.cm.getContext(), tsr);
						}
					}
				}
			}
			
			// Evaluated only after all quote and order rows are attached, so each action sees its
			// full set of lines.
			for (Action a : this.alActions) {
				a.eval(this.cm.getContext());
			}
		}
		return this.alActions;
	}

	public List<ITransactionSet> getOrders() {
		return this.alOrders;
	}

	public boolean hasActionsOrOrders() throws Exception {
		// Forces the lazy action build if it has not run yet.
		return !this.getActions().isEmpty() || !this.getOrders().isEmpty();
	}

	/**
	 * Gathers recorded actions from every resale manufacturer in the snapshot, whichever
	 * manufacturer this instance covers; returns an empty list when there is no snapshot.
	 */
	public ArrayList<String> getActionsTaken() throws Exception {
		ArrayList<String> actionsTaken = new ArrayList<String>();

		if (this.cm.getQuoteSnapshot() != null) {
			for (ingen.oasis.quotes2.data.snapshot.Manufacturer snapshotManufacturer : this.cm.getQuoteSnapshot()
					.getManufacturer()) {
				if (snapshotManufacturer.isResell()) {
					actionsTaken.addAll(snapshotManufacturer.getActions());
				}
			}
		}

		return actionsTaken;
	}

	/**
	 * Does nothing when the snapshot has no matching manufacturer entry; the snapshot itself must
	 * exist.
	 */
	public void addActionTaken(String strManufacturerID, boolean bResell, String strAction) throws Exception {
		ingen.oasis.quotes2.data.snapshot.Manufacturer snapm = this.cm.getQuoteSnapshot()
				.getManufacturer(strManufacturerID, bResell);

		if (snapm != null) {
			snapm.addAction(strAction);
		}
	}

	/**
	 * Linear search of the built actions, returning the first match or null when no action has the
	 * UID.
	 */
	public Action getActionForLineUID(int lineUID) throws Exception {
		Action actionResult = null;
		for (Action actionT : this.getActions()) {
			if (actionT.getLineUID() == lineUID) {
				actionResult = actionT;
				break;
			}
		}

		return actionResult;
	}

	/**
	 * Runs the action of each selected line UID and counts the description it returns; for example
	 * three lines returning "Added" record "Added (3 lines)" in the snapshot. The snapshot and
	 * dirty orders are saved only when at least one action ran, and recording uses qm, so this
	 * needs the quote-based constructor.
	 */
	public void process(
			UserContext context,
			HashMap<Integer, Boolean> hmSelected) throws Exception {
		boolean bDidAction = false;

		HashMap<String, Integer> hm = new HashMap<>();

		for (Integer i : hmSelected.keySet()) {
			if (hmSelected.get(i).booleanValue()) {
				Action a = this.getActionForLineUID(i);
				if (a != null) {
					String strAction = a.process(context, this);
					Integer iCount = hm.get(strAction);
					if (iCount == null) {
						hm.put(strAction, 1);
					}
					else {
						hm.put(strAction, iCount.intValue() + 1);
					}

					bDidAction = true;
				}
			}
		}

		if (bDidAction) {
			for(String strActionTaken : hm.keySet()) {
				this.addActionTaken(this.qm.getManufacturerID(), this.qm.isResell(),
						strActionTaken + " (" + hm.get(strActionTaken) + " lines)");
			}

			this.cm.getQuoteSnapshot().save(context);
			this.save();
		}
	}

	/**
	 * Returns the order that lines should be added to: the newest existing order whose PO number
	 * matches the quote manufacturer's after trimming and upper-casing, otherwise a new PO filled
	 * from the quote, passed through the order preparation script, wrapped, and appended to
	 * alOrders.
	 */
	public ITransactionSet getOrderForAdd(UserContext context) throws Exception {
		QUOTE quote = (QUOTE) this.qts.getQuote();

		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
				this.getManufacturerID());
		CHSC_MANUFACTURERS mfgP = mfg;

		String strPONumber = cleanPO(this.getPONumber());

		// Reuse the newest existing order whose PO number matches
		ITransactionSet tset = null;
		for (ITransactionSet tsetT : this.getOrders()) {
			String strPONumberT = cleanPO(tsetT.getCustomerPO().getPONumber());

			if (StringExtras.isEqualNULL(strPONumber, cleanPO(strPONumberT))) {
				tset = this.getNewer(tset, tsetT);
			}
		}

		if (tset == null) {

			CHSC_PO po;

			// Resale POs are created without a manufacturer and carry the quote's BSID; in
			// manufacturer applications each commission opportunity of the quote is also copied
			// onto the PO.
			if (this.isResale()) {
				po = CHSC_PO_Factory.getInstance().newCHSC_PO(context, this.cm.getWinningCustomer().getCustomer(), null,
						true);

				String strBSID = quote.getBSID();
				if (!StringExtras.isBlankNULL(strBSID)) {
					po.setBSID(strBSID);
				}

				if (Specialization.getApplication().isManufacturer()) {

					CHSC_QUOTE_COMMISSIONOPPORTUNITY[] opps = CHSC_QUOTE_COMMISSIONOPPORTUNITY.getQuoteOpportunities(
							context.getAnyConnection(),
							quote.getDBID(),
							quote.getQuoteID(),
							null);

					// Keyed by opportunity ID, so an ID returned twice is saved once, the later
					// entry winning.
					HashMap<String, CHSC_QUOTE_COMMISSIONOPPORTUNITY> hOpps = new HashMap<>();
					for (CHSC_QUOTE_COMMISSIONOPPORTUNITY opp : opps) {
						hOpps.put(opp.getOpportunityID(), opp);
					}

					for (String strID : hOpps.keySet()) {
						CHSC_PO_COMMISSIONOPPORTUNITY oppO = new CHSC_PO_COMMISSIONOPPORTUNITY(po,
								hOpps.get(strID));
						oppO.save(context.getAnyConnection());
					}
				}
			} else {
				po = CHSC_PO_Factory.getInstance().newCHSC_PO(context, this.cm.getWinningCustomer().getCustomer(), mfgP,
						false);
			}

			po.setCreateTerritoryID(quote.getCreateTerritoryID());
			po.setPONumber(this.getPONumber());
			po.setPONotes(qm.getPONotes());
			po.setShippingInstructions(quote.getShippingInstructions());

			po.setMFGQuote(qm.getMFGQuote());
			po.setFreightAllowed(qm.getFreightAllowedString());

			// Parent type 1 with the quote's DBID and ID link the PO back to the source quote.
			po.setParentType(1);
			po.setParentDBID(quote.getDBID());
			po.setParentID(quote.getQuoteID());

			po.setProject(quote.getCleanJobName(false));
			po.setBidName(quote.getBidName());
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

			po.setAltName(quote.getAltName());
			po.setAltLine1(quote.getAltLine1());
			po.setAltLine2(quote.getAltLine2());
			po.setAltCity(quote.getAltCity());
			po.setAltState(quote.getAltState());
			po.setAltZip(quote.getAltZip());
			po.setAltCO(quote.getAltCO());
			po.setAltCounty(quote.getAltCounty());
			po.setAltCountry(quote.getAltCountry());
			po.setAltWhenToUse(quote.getAltWhenToUse());

			po.setShipMark(quote.getShipMark());
			po.setShipCallAhead(quote.getShipCallAhead());

			// The PO notes, already set from the quote manufacturer, are followed by the quote's
			// own notes on a new line; when blank, the quote notes replace them.
			String strNotes = po.getPONotes();
			if (StringExtras.isBlankNULL(strNotes)) {
				strNotes = quote.getPONotes();
			} else {
				strNotes += "\n";
				strNotes += quote.getPONotes();
			}
			po.setPONotes(strNotes);

			String strShippingNotes = po.getShippingInstructions();
			if (StringExtras.isBlankNULL(strShippingNotes)) {
				strNotes = quote.getShippingInstructions();
			} else {
				strNotes += "\n";
				strNotes += quote.getShippingInstructions();

			}
			po.setShippingInstructions(strShippingNotes);

			po.setDoNotShipBefore(quote.getDoNotShipBefore());
			po.setRequiredOnSite(quote.getRequiredOnSite());

			// Resale orders switch to lot pricing when the RESELL_DEFAULT_LOT preference is "Y" or
			// absent, whatever the quote says.
			po.setLotPriceOrder(quote.getLotPriceOrder());
			if (this.isResale() && context.getGlobalPreferences(null).get("RESELL_DEFAULT_LOT", "Y").equals("Y")) {
				po.setLotPriceOrder("Y");
			}

			if (!StringExtras.isBlankNULL(quote.getCSRUserID())) {
				po.setCSRUserID(quote.getCSRUserID());
			}
			po.setQuoterUserID(quote.getQuoterUserID());

			// The manufacturer CSR contact is copied only for non-sell POs with a known
			// manufacturer.
			if (mfgP != null && !po.isSell()) {
				po.setMFGContactDBID(mfgP.getCSRContactDBID());
				po.setMFGContactID(mfgP.getCSRContactID());
			}

			po.setDSTContactDBID(quote.getATTContactDBID());
			po.setDSTContactID(quote.getATTContactID());
			po.setStamp(quote.getStamp());

			po.setFreightAccount(quote.getFreightAccount());
			po.setRemarks(quote.getRemarks());
			po.setEndCustomerPONumber(quote.getContractorPO());

			po.setFreightType(quote.getFreightType());

			CHSC_PO_TYPE type = CHSC_PO_TYPE.getProject(context.getAnyConnection());
			if (type != null) {
				po.setOrderType(type.getOrderType());
			}

			po.copySplitsContactsAccounts(context, quote);
			po.copyKeys(context, quote);

			po.setAutoSplitCalc(quote.getAutoSplitCalc());

			// The script runs before the PO is wrapped in a transaction set, so it can still
			// change the PO; it receives both the PO and this object.
			this.triggerCreatePO(context, quote, po);

			tset = TransactionSet_Factory.getInstance().getTransactionSet(null, context, po);

			this.alOrders.add(tset);
		}

		// Checked for reused and new orders alike.
		if (tset.getCustomerPO().isTransmitted()) {
			tset.getCustomerPO().setAction(3);
		}

		return tset;
	}

	public void triggerCreatePO(UserContext context, QUOTE quote, CHSC_PO po) throws Exception {
		EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(context, Manufacturer.class,
				context.getAssignedTerritoryID(), "/ingen/oasis/projects/awi/editor/cpo/PrepareNewOrder.js");
		ep.setKey("po", po);
		ep.setKey("cpo", this);

		ep.eval();

	}

	/**
	 * Null becomes an empty string, so a missing PO number matches an order whose number is blank
	 * or whitespace; for example " po-12 " becomes "PO-12".
	 */
	public String cleanPO(String strPO) {
		strPO = strPO == null ? "" : strPO.trim().toUpperCase();
		return strPO;
	}

	/**
	 * Returns the order with the later entry date; on equal dates the higher POID wins, and on
	 * equal POIDs tset2 is returned. A null argument yields the other one.
	 */
	public ITransactionSet getNewer(ITransactionSet tset1, ITransactionSet tset2) {
		if (tset1 == null) {
			return tset2;
		}
		if (tset2 == null) {
			return tset1;
		}
		CHSC_PO po1 = tset1.getCustomerPO();
		CHSC_PO po2 = tset2.getCustomerPO();

		int n = Date.compareTo(po1.getEntryDate(), po2.getEntryDate());
		if (n < 0) {
			return tset2;
		} else if (n > 0) {
			return tset1;
		} else if (po1.getPOID() > po2.getPOID()) {
			return tset1;
		} else {
			return tset2;
		}
	}

}
