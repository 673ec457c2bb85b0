/*
 * Builds an outgoing quote document for one recipient from a quote transaction set. The
 * constructor scans the selected items to find that recipient, either a distributor or a
 * representative, together with its customer entry and per-line counts, and it gathers selected
 * manufacturers into a filter. getDocument fills the header, the sender, the recipient and the
 * specifiers, then calls scan. The overridden isIncluded, doAdd and scanComplete decide which rows
 * become lines. Row prices that are not sent per unit are summed in bdLotSellPrice, and
 * scanComplete emits that sum as one closing lot line.
 */
package ingen.oasis.quotes2.o2o;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.math.BDMath;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import norian.util.NString;

public class Quote extends ScannerBase {

	/**
	 * Distributor recipient resolved by the constructor; stays null when the selection holds no
	 * distributor or the factory finds none.
	 */
	CHSC_DISTRIBUTORS distCustomer;
	/**
	 * Representative recipient, set only from a quote distributor whose distributor could not be
	 * resolved.
	 */
	CHSC_REPRESENTATIVES repCustomer;
	/**
	 * Customer entry in the transaction set. Its column picks the price level and its lot price
	 * feeds scanComplete.
	 */
	IQuoteCustomer qc;
	/**
	 * Per-line count overrides read by getQuantity. Null when no customer entry was found, in
	 * which case row quantities are used as they are.
	 */
	IQuoteCustomerCounts qcc;
	/**
	 * Decides whether doAdd writes the overageable price, rate and split; it only matters when
	 * earnings can be sent.
	 */
	boolean bSendOBase = true;
	/**
	 * Manufacturer filter keyed by manufacturer ID. An empty map means isIncluded applies no
	 * manufacturer filter.
	 */
	HashMap<String, CHSC_QUOTEMANUFACTURER> hsManufacturers = new HashMap<String, CHSC_QUOTEMANUFACTURER>();

	public void setSendOBase(boolean bSendOBase) {
		this.bSendOBase = bSendOBase;
	}

	public boolean isSendOBase() {
		return bSendOBase;
	}

	public Quote(UserContext context, IQuoteTransactionSet to, DBObject dboSendingTo, Vector vSelected)
			throws Exception {
		super(context, to, dboSendingTo, vSelected);

		super.setSendOptionOption(true);
		super.setSendOptionWin(false);
		super.setSendOptionPending(false);

			// The first distributor, quote distributor or distributor/supplier pair ends the loop
			// with break. Manufacturers listed before it are collected and any after it are not.
			// For example, [manufacturer A, distributor X, manufacturer B] filters on A only.
			if (vSelected.isEmpty() == false) {
				for (int  nIndex = 0; nIndex<vSelected.size(); nIndex++) {				
				if (vSelected.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					distCustomer = (CHSC_DISTRIBUTORS)vSelected.get(nIndex);
					qc = to.getCustomer(distCustomer.getDistributorID());
					if (qc != null) {
						qcc = qc.getCounts();
					}
					break;
				}
				
				if (vSelected.get(nIndex) instanceof CHSC_QUOTEDISTRIBUTOR) {
					CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)vSelected.get(nIndex);
					if (qd.getDistributorID() != null) {
						distCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qd.getDistributorID());
						qc = to.getCustomer(qd.getDistributorID());
						if (qc != null) {
							qcc = qc.getCounts();
						}
					}
					// Falls back to the representative when the distributor ID was null or the
					// factory returned no distributor. This makes the constructor set at most one
					// of distCustomer and repCustomer.
					if ((distCustomer == null) && (qd.getRepresentativeID() != null)) {
						repCustomer = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, qd.getRepresentativeID());
						qc = to.getRepresentative(qd.getRepresentativeID());
						if (qc != null) {
							qcc = qc.getCounts();
						}
					}
					break;
				}
				
				if (vSelected.get(nIndex) instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER) {
					CHSC_QUOTEDISTRIBUTORSUPPLYER qds = (CHSC_QUOTEDISTRIBUTORSUPPLYER)vSelected.get(nIndex);
					distCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qds.getDistributorID1());
					qc = to.getCustomer(qds.getDistributorID1());
					// For a supplier pair the counts come from the nested customer entry for the
					// second distributor, not from the first distributor's own entry.
					if ((qc != null) && (qc.getCustomerCustomer(qds.getDistributorID2(), false) != null)) {
						qcc = qc.getCustomerCustomer(qds.getDistributorID2(), false).getCounts();
					}
					break;
				}				
				
				if (vSelected.get(nIndex) instanceof CHSC_QUOTEMANUFACTURER) {
					CHSC_QUOTEMANUFACTURER manufacturer = (CHSC_QUOTEMANUFACTURER)vSelected.get(nIndex);
					hsManufacturers.put(manufacturer.getManufacturerID(), manufacturer);
				}				
				}				
			}
		// qc may still be null here, for example when the selection is empty or the recipient has
		// no customer entry.
		this.setQC(qc);
	}

	public CHSC_DISTRIBUTORS getCustomer() {
		return distCustomer;
	}
	
	public CHSC_REPRESENTATIVES getRepresentative() {
		return repCustomer;
	}

	public IDocument getDocument() throws Exception {

		IPartyFactory ipf = Routines.getPartyFactory();
		IQuote iq = (IQuote) Routines.getDocumentFactory().newDocument(3);
		iq.setDocumentDate(context.getDBTime());
		iq.setMyQuoteDBID(set.getQuote().getDBID());
		iq.setMyQuoteID(new BigDecimal(set.getQuote().getQuoteID()));
		iq.setMyQuoteNumber(set.getQuote().getQuoteNumber());
		String strQuoteSpecializaiton = set.getQuote().getSpecialization();
		// The specialization is read as three colon-separated parts. Only the form RFQ, database
		// ID, quote ID fills the "your quote" fields, so "RFQ:ABC:42" gives ABC and 42. A
		// non-numeric third part makes new BigDecimal throw.
		if ((NString.isBlank(strQuoteSpecializaiton) == false) && strQuoteSpecializaiton.contains(":")) {
			String[] arrSpecContent = NString.tokenize(strQuoteSpecializaiton, ":");
			if ((arrSpecContent.length == 3) && (NString.equals(arrSpecContent[0], "RFQ")) && (NString.isBlank(arrSpecContent[1]) == false) &&
					(NString.isBlank(arrSpecContent[2]) == false)) {
				iq.setYourQuoteDBID(arrSpecContent[1]);
				iq.setYourQuoteID(new BigDecimal(arrSpecContent[2]));
			}			
		}
		iq.setProjectName(set.getCleanJobName(false));
		if (set.getPhaseTransactionSet() != null) {
			for (String strAlias : set.getPhaseTransactionSet().getProjectTransactionSet().getAliasList()) {
				iq.addProjectNameAlias(strAlias);
			}
		}
		iq.setLocationCity(set.getQuote().getLocation());
		iq.setLocationState(set.getQuote().getLocationState());		
 		iq.setBidDate(set.getQuote().getBidDate());
		iq.setExpirationDate(set.getQuote().getExpirationDate());
		iq.setNotes(set.getQuote().getQuoteNotes());
		
		// Terms and the sender party are set only when the creating territory exists. The contact
		// is the quoter, or the current user when the quoter's record is not found.
		CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(context, set.getQuote().getCreateTerritoryID());
  		if (trty != null) {
  			iq.setTerms(trty.getQuoteTerms());
  			IParty partyTerritory = ipf.getParty(trty);
  			CHSC_USERS user = CHSC_USERS.getUser(context, set.getQuote().getQuoterUserID());
  			if (user == null) {
  				user = context.getUser();
  			}
  			partyTerritory.addContact(user.getFullName(), user.getPhoneNumber(), user.getEMail());
  			iq.setFrom(partyTerritory);
  		}
		iq.setFromDBID(context.getDBID());
		iq.setMyBusinessModel();
		// Sold-to is used for a distributor and mail-to for a representative. Only one of the two
		// branches can apply, because the constructor sets at most one recipient.
		if (distCustomer != null){
			IParty party = ipf.getPartySoldTo(distCustomer);
			iq.setTo(party);
		}
		if (repCustomer != null) {
			IParty party = ipf.getPartyMailTo(repCustomer);
			iq.setTo(party);	
		}
		// Entries with neither a free-form description nor a distributor ID are skipped. The role
		// is matched by substring after upper-casing, so "Lighting Engineer" qualifies. A known
		// distributor is preferred over the free-form name.
		for (ICustomerWithRole cwr : set.getSpecifiers()) {
			if (StringExtras.isBlankNULL(cwr.getFreeFormDescription()) && StringExtras.isBlankNULL(cwr.getDistributorID())) {
				continue;
			}
			String strRole = cwr.getRole().toUpperCase();
			if ((strRole.contains("ARCHITECT")) || (strRole.contains("ENGINEER")) || (strRole.contains("SPECIFIER"))) {				
				CHSC_DISTRIBUTORS distSpec = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cwr.getDistributorID());
				if (distSpec != null) {
					IParty party = ipf.getPartySoldTo(distSpec);
					party.setRole(strRole);
					iq.addSpecifier(party);
				} else if (StringExtras.isBlankNULL(cwr.getFreeFormDescription()) == false) {
					IParty party = ipf.getParty();
					party.setRole(strRole);
					party.setName(cwr.getFreeFormDescription());
					iq.addSpecifier(party);
				}
			}			
		}
		// Clears the running lot total so that this scan starts from nothing.
		bdLotSellPrice = null;
		scan(iq);
		return iq;
	}

	/**
	 * Price-level column of the customer, or 0 when there is no customer entry.
	 */
	public int getColum() {
		if (qc == null)
			return 0;
		return qc.getColumn();
	}

	/**
	 * For kit components, lamps and accessories, the kit quantity (replaced by the customer's
	 * count for the kit line when one exists) is multiplied by the row quantity. For example, kit
	 * 10 with count 4 and component 2 gives 8. A lot is always 1. Other rows take their own
	 * quantity, replaced by the count when one exists.
	 */
	public BigDecimal getQuantity(IQuoteTransactionSetRow itsr) {
		BigDecimal nQuantity = null;
		if (itsr.isKitComponentOrLamp(true) || itsr.isAcc()) {
			IQuoteTransactionSetRow itsrKit = itsr.getKit();
			if (itsrKit.getQuantity() != null) {
				nQuantity = itsrKit.getQuantity();
			}
			if (qcc != null && qcc.getCount(itsrKit.getQuoteLine()) != null) {
				nQuantity = qcc.getCount(itsrKit.getQuoteLine());
			}
			nQuantity = BDMath.multiply(nQuantity, itsr.getQuantity());
		} else if (itsr.isLot()) {
			nQuantity = BigDecimal.ONE;
		} else {
			if (itsr.getQuantity() != null) {
				nQuantity = itsr.getQuantity();
			}
			if (qcc != null && qcc.getCount(itsr.getQuoteLine()) != null) {
				nQuantity = qcc.getCount(itsr.getQuoteLine());
			}
		}

		return nQuantity;
	}

	/**
	 * Rows the base includes are dropped when a filter exists and their manufacturer is not in it.
	 * Overage, profit and lot rows the base excludes are brought back, unless they name a
	 * manufacturer outside a non-empty filter.
	 */
	@Override
	protected boolean isIncluded(IQuoteTransactionSetRow itsr) {
		boolean included = super.isIncluded(itsr);
		if (included) {
			if (hsManufacturers.isEmpty() == false) {
				if (hsManufacturers.containsKey(itsr.getManufacturerID()) == false) {
					included = false;
				}
			}
		} else if ((itsr.isOverage()) || (itsr.isProfit()) || (itsr.isLot())) {
			if ((NString.blank(itsr.getManufacturerID()) == false) && (hsManufacturers.isEmpty() == false)) {
				included = hsManufacturers.containsKey(itsr.getManufacturerID());					
			} else {
				included = true;
			}
		}
		return included;
	}
	
	@Override
	protected void doAdd(IDocument doc, IQuoteTransactionSetRow itsr, boolean bUnitsOk) {
		IQuote iq = (IQuote) doc;
		IQuoteLine line = null;

		if (itsr.isLot()) {
			line = iq.addLine();
			line.setQuoteLineCode("L");
			line.setMyLineUID(new BigDecimal(itsr.getQuoteLine().getLineUID()));
			line.setQuantity(BigDecimal.ONE);
			line.setFixtureType(itsr.getType());
			if (!bHideManufacturer) {
				line.setMyManufacturerID(itsr.getManufacturerID());
			}
			line.setCatalogNumber("Lot Value");
			line.setDescription(itsr.getDescription());
			line.setNotes(itsr.getLineNote());

		} else if (itsr.isOverage() || itsr.isProfit() || itsr.isLot()) {
			BigDecimal bdSell = itsr.getSellForLevel(getColum());

			addLineForLot(doc, bdSell, null);

		} else if (itsr.isNote()) {

			line = iq.addLine();
			line.setQuoteLineCode("");
			line.setMyLineUID(new BigDecimal(itsr.getQuoteLine().getLineUID()));
			line.setCatalogNumber(itsr.getPartNumber());
			line.setDescription(itsr.getDescription());
			line.setNotes(itsr.getLineNote());

		} else if (itsr.isPart() || itsr.isKit() || itsr.isAcc() || itsr.isKitComponentOrLamp(true)) {

			BigDecimal bdQuantity = getQuantity(itsr);

			// By operator precedence, a null or zero quantity still yields a line when zero
			// suppression is off.
			if ((bdQuantity != null) && (bdQuantity.doubleValue() != 0) || (super.isSuppressZeros() == false)) {

				line = iq.addLine();
				line.setQuantity(bdQuantity);
				line.setQuoteLineCode("");
				line.setMyLineUID(new BigDecimal(itsr.getQuoteLine().getLineUID()));
				line.setFixtureType(itsr.getType());
				if (!bHideManufacturer) {
					line.setMyManufacturerID(itsr.getManufacturerID());
				}
				// A kit with no part number gets its composite name. Any other row with no part
				// number gets "-".
				if (StringExtras.isBlankNULL(itsr.getPartNumber())) {
					if (itsr.isKit() == false) {
						line.setCatalogNumber("-");
					} else {
						QUOTELINE lineQ = (QUOTELINE) itsr.getQuoteLine();
						line.setCatalogNumber(lineQ.getCompositPartNumber(true));
					}					
				} else {
					QUOTELINE lineQ = (QUOTELINE) itsr.getQuoteLine();
					if (itsr.isKit() == false && lineQ.hasComponent(true)) {
						line.setCatalogNumber(lineQ.getCompositPartNumber(true));
					} else if (itsr.isKit() && itsr.getPartNumber().contains("CONSISTING OF")) {
						// make sure we have the composit part (kit) name
						String str = itsr.getPartNumber();
						itsr.setPartNumber("");									
						line.setCatalogNumber(lineQ.getCompositPartNumber(true));
						itsr.setPartNumber(str);
					} else {
						line.setCatalogNumber(itsr.getPartNumber());
					}		
				
				}
				line.setDescription(itsr.getDescription());
				line.setNotes(itsr.getLineNote());

				// The unit count is set only when the unit code is recognised.
				CHSC_UNIT_QUANTITY uq = CHSC_UNIT_QUANTITY.getByCode(itsr.getQuoteLine().getUnitQuantity());
				if (uq != null) {
					line.setUnitQuantityCount(new BigDecimal(uq.getCount()));
				}
				line.setPartQuantity(itsr.getQuoteLine().getPartQuantity());
			}

		}
		// Only lines created above are priced, so notes, overage and profit never reach this
		// block.
		if (((itsr.isPart()) || (itsr.isAcc()) || (itsr.isKit()) || (itsr.isKitComponentOrLamp(true)) || (itsr.isLot())) && ((line != null))
				&& (isSendPricing())) {
			if (isSendUnits() && (bUnitsOk)) {

				line.setSellPrice(getSellPrice(itsr));

				if (canSendEarnings()) {
					line.setSellCommissionRate(getCommissionRate(itsr));
					if (isSendOBase()) {
						line.setOverageablePrice(itsr.getOBase());
						line.setOverageableCommissionRate(itsr.getOBaseCommissionRate());
						line.setOverageableSplit(itsr.getOverageSplit());
					}
				}
			} else {
				// When units cannot be sent, the row's extended price goes into the lot total and
				// this line carries no sell price.
				addLineForLot(doc, getTotalSellPrice(itsr), null);
			}
		}
	}

	/**
	 * Unit sell times getQuantity. For example, 12.50 × 8 gives 100.00 added to the lot.
	 */
	BigDecimal getTotalSellPrice(IQuoteTransactionSetRow itsr){
		BigDecimal bdSell = getSellPrice(itsr);
		BigDecimal bdQuantity = getQuantity(itsr);
		return norian.math.BDMath.multiply(bdSell, bdQuantity);
	}		
	
	/**
	 * Price is taken at the customer's column for a quantity of one. Kits and lot or overage rows
	 * have the markup applied after pricing, while parts and components pass the markup into the
	 * price call. Notes and profit rows return null.
	 */
	BigDecimal getSellPrice(IQuoteTransactionSetRow itsr) {
		BigDecimal bdSell = null;
		if (itsr.isKit()) {
			QUOTELINE line = (QUOTELINE) itsr.getQuoteLine();
			bdSell = line.getCompositTotalPrice(true, getColum(), BigDecimal.ONE, null);
			bdSell = getMarkup(qc, bdSell);
		} else if (itsr.isPart()){
			QUOTELINE lineQ = (QUOTELINE) itsr.getQuoteLine();
			bdSell = lineQ.getCompositTotalPrice(true, getColum(), BigDecimal.ONE, getMarkup(qc));
		} else if (itsr.isKitComponentOrLamp(true)) {
			QUOTELINE lineQ = (QUOTELINE) itsr.getQuoteLine();
			bdSell = lineQ.getTotalPrice(getColum(),BigDecimal.ONE,getMarkup(qc));
		} else if (itsr.isLot() || itsr.isOverage()) {
			QUOTELINE line = (QUOTELINE) itsr.getQuoteLine();
			bdSell = line.getLevelPrice(getColum());
			bdSell = getMarkup(qc, bdSell);
		}
		return bdSell;
	}


	BigDecimal getCommissionRate(IQuoteTransactionSetRow itsr) {
		BigDecimal bdComm;

		// The overageable rate applies only when the sell at the column exceeds a positive
		// overageable base. For example, sell 120 over base 100 uses the base rate, while sell 90
		// uses the level rate.
		if (BDMath.greaterThan(itsr.getSellForLevel(getColum()), itsr.getOBase()) && (itsr.getOBase() != null) && (itsr.getOBase().doubleValue() > 0)) {
			bdComm = itsr.getOBaseCommissionRate();
		} else {
			bdComm = itsr.getCommissionRateForLevel(getColum());
		}
		return bdComm;

	}

	/**
	 * The running lot total across one scan. getDocument clears the lot sell price before each
	 * scan, so a second call on the same instance starts from an empty total.
	 */
	BigDecimal bdLotSellPrice;
	BigDecimal bdLotEarnings;

	/**
	 * Adds no line itself. Only the price is summed into bdLotSellPrice, and scanComplete turns
	 * that sum into a single line.
	 */
	public void addLineForLot(IDocument doc, BigDecimal bdTotalPrice, BigDecimal bdTotalCommission) {
		bdLotSellPrice = norian.math.BDMath.add(bdLotSellPrice, bdTotalPrice);
	}

	@Override
	protected void scanComplete(IDocument doc) {
		IQuote iq = (IQuote) doc;
		if (qc != null) {
			// A nonzero customer lot price replaces the accumulated total only when it is larger.
			// With 500 accumulated, a lot price of 800 gives 800, while a lot price of 300 leaves
			// 500.
			if (!norian.math.BDMath.isZero(qc.getLotPrice())) {
				if (bdLotSellPrice == null || qc.getLotPrice().compareTo(bdLotSellPrice) > 0) {
					bdLotSellPrice = qc.getLotPrice();
				}
			}
		}
		// At most one lot line is added, and only when the final total is nonzero.
		if (bdLotSellPrice != null && (bdLotSellPrice.doubleValue() != 0)) {
			IQuoteLine lineLot = iq.addLine();

			lineLot.setQuoteLineCode("L");
			lineLot.setQuantity(BigDecimal.ONE);
			lineLot.setCatalogNumber("Lot Price");
			lineLot.setSellPrice(bdLotSellPrice);

		}
	}
}
