/*
 * Holds one line of a quote and overrides the setters of its base record so that a value is
 * checked, passed on to dependent price columns, or used to reset other fields when the line's
 * one-character quantity code changes. Prices, commissions, overage, markup and cost are worked
 * out per price-column number and quantity, often by walking neighbouring rows of the owning QUOTE
 * through getLineIndex, getLine and getRowCount to group kits, components, lamps and accessories.
 * Each column's formula string is compiled lazily into the miP array by recalculate, and a formula
 * setter called outside recalculation drops that array so it is rebuilt on the next call. Many
 * setters check quote.isRecalculating() so that values written during a quote-wide recalculation
 * do not clear the formulas that produced them. Nearly every method dereferences the quote field,
 * which all three constructors assign.
 */
package ingen.oasis.quotes2.data;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.quotes.QuoteColumn_Constants;
import ingen.oasis.interapp.taxes.TaxAccount;
import ingen.oasis.interapp.taxes.TaxAccounts;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.dba.LineRecord;
import istad.chs.plu.CHSC_PART_QUANTITY;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_CURRENCY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_REPED_AT;
import istad.math.BDMath;
import istad.math.Constants;
import istad.print.Styles;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;

import norian.util.NString;

/**
 * Column numbers used throughout: -6 landed cost, -5 book price, -4 MFGO price, -3 MFG price, -2
 * cost, 0 distributor price, and 1 to 3 the level prices. Any other number matches no case in
 * these switches, so getters return null and setters change nothing.
 */
public class QUOTELINE extends _CHSC_QUOTELINE implements LineRecord, QuoteColumn_Constants {
	/**
	 * Owning quote, used for neighbour lookups, globals, the user context and the recalculating
	 * flag; the copy constructor shares the source's quote rather than copying it.
	 */
	QUOTE quote = null;

	@Override
	public boolean equals(Object o) {
		if (o instanceof QUOTELINE) {
			QUOTELINE k = (QUOTELINE) o;
			return k.getDBID().equals(getDBID()) && k.getQuoteID() == getQuoteID() && k.getLineUID() == getLineUID();
		}
		return false;
	}

	/**
	 * Copies every record field and attaches the copy to the same quote, so neighbour-walking
	 * methods on the copy see the source's rows.
	 */
	protected QUOTELINE(QUOTELINE copySource) throws SQLException {
		copyAll(copySource);
		quote = copySource.quote;
	}

	/**
	 * Returns the owning quote's ID, not anything specific to this line.
	 */
	public int getMyID() {
		return getQuoteID();
	}

	/**
	 * The result is whatever BDMath.convert yields for the string; no default is applied here.
	 */
	public BigDecimal bdOrZero(String value) {
		BigDecimal bd = BDMath.convert(value);
		return bd;
	}

	public int getMyType() {
		return 1;
	}

	/**
	 * A lot link counts only when it has non-space characters; while it does, the MFGO and level 1
	 * to 3 getters below report zero.
	 */
	public boolean isLotLink() {
		return (getLotLink() != null) && (getLotLink().trim().length() > 0);
	}

	/**
	 * Picks the lower of the column's price and the MFGO price. For buy/sell lines, columns -3 to
	 * 3 compare cost instead of the column price. Example: a non-resale line with level 1 at 120
	 * and MFGO at 100 gives 100 for column 1. Columns -4 and -5 on buy/sell lines, and any
	 * unlisted column, skip the comparison.
	 */
	public BigDecimal getNetPrice(int nColumn) {
		BigDecimal bdPrice = null;
		if (isBuySell()) {
			switch (nColumn) {
			case -5:
			case -4:
				bdPrice = getMFGOPrice();
				break;
			case -3:
			case -2:
			case 0:
			case 1:
			case 2:
			case 3:
				// Buy/sell lines are priced from cost, so cost is the value compared against MFGO
				// for every comparable column.
				if (BDMath.lessThan(getCost(), getMFGOPrice())) {
					bdPrice = getCost();
				} else {
					bdPrice = getMFGOPrice();
				}
				break;
			}
		} else {
			// For other lines each column compares its own stored price against MFGO, and column
			// -4 is MFGO itself.
			switch (nColumn) {
			case -5:
				if (BDMath.lessThan(getBookPrice(), getMFGOPrice())) {
					bdPrice = getBookPrice();
				} else {
					bdPrice = getMFGOPrice();
				}
				break;
			case -4:
				bdPrice = getMFGOPrice();
				break;
			case -3:
				if (BDMath.lessThan(getMFGPrice(), getMFGOPrice())) {
					bdPrice = getMFGPrice();
				} else {
					bdPrice = getMFGOPrice();
				}
				break;
			case -2:
				if (BDMath.lessThan(getCost(), getMFGOPrice())) {
					bdPrice = getCost();
				} else {
					bdPrice = getMFGOPrice();
				}
				break;
			case 0:
				if (BDMath.lessThan(getDistributorPrice(), getMFGOPrice())) {
					bdPrice = getDistributorPrice();
				} else {
					bdPrice = getMFGOPrice();
				}
				break;
			case 1:
				if (BDMath.lessThan(getLevel1(), getMFGOPrice())) {
					bdPrice = getLevel1();
				} else {
					bdPrice = getMFGOPrice();
				}
				break;
			case 2:
				if (BDMath.lessThan(getLevel2(), getMFGOPrice())) {
					bdPrice = getLevel2();
				} else {
					bdPrice = getMFGOPrice();
				}
				break;
			case 3:
				if (BDMath.lessThan(getLevel3(), getMFGOPrice())) {
					bdPrice = getLevel3();
				} else {
					bdPrice = getMFGOPrice();
				}
				break;
			}
		}
		return bdPrice;
	}

	/**
	 * Lot-linked lines report a zero MFGO price, so their overage and net-price comparisons see
	 * nothing to exceed.
	 */
	@Override
	public BigDecimal getMFGOPrice() {
		if (isLotLink())
			return Constants.bd0;
		else
			return super.getMFGOPrice();
	}

	/**
	 * Lot-linked lines contribute zero through level 1; levels 2 and 3 below follow the same rule.
	 */
	@Override
	public BigDecimal getLevel1() {
		if (isLotLink())
			return Constants.bd0;
		else
			return super.getLevel1();
	}

	@Override
	public BigDecimal getLevel2() {
		if (isLotLink())
			return Constants.bd0;
		else
			return super.getLevel2();
	}

	@Override
	public BigDecimal getLevel3() {
		if (isLotLink())
			return Constants.bd0;
		else
			return super.getLevel3();
	}

	/**
	 * Maps a column number to its stored price field; setLevelPrice is the inverse, and an unknown
	 * column yields null.
	 */
	public BigDecimal getLevelPrice(int nColumn) {
		BigDecimal bdPrice = null;
		switch (nColumn) {
		case -6:
			bdPrice = getLandedCost();
			break;
		case -5:
			bdPrice = getBookPrice();
			break;
		case -4:
			bdPrice = getMFGOPrice();
			break;
		case -3:
			bdPrice = getMFGPrice();
			break;
		case -2:
			bdPrice = getCost();
			break;
		case 0:
			bdPrice = getDistributorPrice();
			break;
		case 1:
			bdPrice = getLevel1();
			break;
		case 2:
			bdPrice = getLevel2();
			break;
		case 3:
			bdPrice = getLevel3();
			break;
		}
		return bdPrice;
	}

	/**
	 * Routes through the overridden setters, so size checks, formula clearing and copy rules apply
	 * just as for a direct edit; columns -1 and above 3 are ignored.
	 */
	public void setLevelPrice(int nColumn, BigDecimal bd) {
		switch (nColumn) {
		case -6:
			setLandedCost(bd);
			break;
		case -5:
			setBookPrice(bd);
			break;
		case -4:
			setMFGOPrice(bd);
			break;
		case -3:
			setMFGPrice(bd);
			break;
		case -2:
			setCost(bd);
			break;
		case 0:
			setDistributorPrice(bd);
			break;
		case 1:
			setLevel1(bd);
			break;
		case 2:
			setLevel2(bd);
			break;
		case 3:
			setLevel3(bd);
			break;
		}
	}

	/**
	 * Overage lines carry no commission, and columns with no commission field (-6, -5, -2) report
	 * zero rather than null.
	 */
	public BigDecimal getLevelCommission(int nColumn) {
		BigDecimal bdPrice = null;
		if (isOverage())
			return Constants.bd0;
		switch (nColumn) {
		case -6:
			bdPrice = Constants.bd0;
			break;
		case -5:
			bdPrice = Constants.bd0;
			break;
		case -4:
			bdPrice = getMFGOCommission();
			break;
		case -3:
			bdPrice = getMFGCommission();
			break;
		case -2:
			bdPrice = Constants.bd0;
			break;
		case 0:
			bdPrice = getDistributorCommission();
			break;
		case 1:
			bdPrice = getLevel1Commission();
			break;
		case 2:
			bdPrice = getLevel2Commission();
			break;
		case 3:
			bdPrice = getLevel3Commission();
			break;
		}
		return bdPrice;
	}

	/**
	 * Turns the column's commission into a per-unit dollar amount. When the PD flag is null or
	 * "%", it is commission times price divided by 100 at scale 4; otherwise the commission is
	 * already dollars. Example: 5 percent on a level 1 price of 200 gives 10.0000. A null
	 * commission leaves the result null.
	 */
	public BigDecimal getLevelCommissionDollars(int nColumn) {
		BigDecimal bdPrice = null;
		if (isOverage())
			return Constants.bd0;
		switch (nColumn) {
		case -6:
			bdPrice = Constants.bd0;
			break;
		case -5:
			bdPrice = Constants.bd0;
			break;
		case -4:
			if (getMFGOCommission() == null) {
				break;
			}
			if (getMFGOCommissionPD() == null || getMFGOCommissionPD().equals("%")) {
				bdPrice = BDMath.multiply(getMFGOCommission(), getMFGOPrice());
				bdPrice = BDMath.divide(bdPrice, Constants.bd100, 4);
			} else {
				bdPrice = getMFGOCommission();
			}
			break;
		case -3:
			if (getMFGCommission() == null) {
				break;
			}
			if (getMFGCommissionPD() == null || getMFGCommissionPD().equals("%")) {
				bdPrice = BDMath.multiply(getMFGCommission(), getMFGPrice());
				bdPrice = BDMath.divide(bdPrice, Constants.bd100, 4);
			} else {
				bdPrice = getMFGCommission();
			}
			break;
		case -2:
			bdPrice = Constants.bd0;
			break;
		case 0:
			if (getDistributorCommission() == null) {
				break;
			}
			if (getDistributorCommissionPD() == null || getDistributorCommissionPD().equals("%")) {
				bdPrice = BDMath.multiply(getDistributorCommission(), getDistributorPrice());
				bdPrice = BDMath.divide(bdPrice, Constants.bd100, 4);
			} else {
				bdPrice = getDistributorCommission();
			}
			break;
		case 1:
			if (getLevel1Commission() == null) {
				break;
			}
			if (getLevel1CommissionPD() == null || getLevel1CommissionPD().equals("%")) {
				bdPrice = BDMath.multiply(getLevel1Commission(), getLevel1());
				bdPrice = BDMath.divide(bdPrice, Constants.bd100, 4);
			} else {
				bdPrice = getLevel1Commission();
			}
			break;
		case 2:
			if (getLevel2Commission() == null) {
				break;
			}
			if (getLevel2CommissionPD() == null || getLevel2CommissionPD().equals("%")) {
				bdPrice = BDMath.multiply(getLevel2Commission(), getLevel2());
				bdPrice = BDMath.divide(bdPrice, Constants.bd100, 4);
			} else {
				bdPrice = getLevel2Commission();
			}
			break;
		case 3:
			if (getLevel3Commission() == null) {
				break;
			}
			if (getLevel3CommissionPD() == null || getLevel3CommissionPD().equals("%")) {
				bdPrice = BDMath.multiply(getLevel3Commission(), getLevel3());
				bdPrice = BDMath.divide(bdPrice, Constants.bd100, 4);
			} else {
				bdPrice = getLevel3Commission();
			}
			break;
		}
		return bdPrice;
	}

	/**
	 * Returns the column's PD flag; overage lines and columns without a commission report "".
	 */
	public String getLevelCommissionPD(int nColumn) {
		String strPD = null;
		if (isOverage())
			return "";
		switch (nColumn) {
		case -6:
			strPD = "";
			break;
		case -5:
			strPD = "";
			break;
		case -4:
			strPD = getMFGOCommissionPD();
			break;
		case -3:
			strPD = getMFGCommissionPD();
			break;
		case -2:
			strPD = "";
			break;
		case 0:
			strPD = getDistributorCommissionPD();
			break;
		case 1:
			strPD = getLevel1CommissionPD();
			break;
		case 2:
			strPD = getLevel2CommissionPD();
			break;
		case 3:
			strPD = getLevel3CommissionPD();
			break;
		}
		return strPD;
	}

	/**
	 * True when this part or kit is directly followed by an accessory or a kit component or lamp.
	 * If getLineIndex returns -1, the increment gives 0 and the range test returns false.
	 */
	public boolean hasComponent(boolean bQuote) {
		if (isPart() || isKit()) {
			// The row after this one is checked, so components must sit immediately below their
			// part or kit.
			int nSrc = quote.getLineIndex(this);
			nSrc++;
			if (nSrc > 0) {
				if (nSrc < quote.getRowCount()) {
					return quote.getLine(nSrc).isAcc() || quote.getLine(nSrc).isKitComponentOrLamp(bQuote);
				}
			}
		}
		return false;
	}

	/**
	 * Stored uppercase, with null stored as "".
	 */
	@Override
	public void setSpecdManufacturerID(String strValue) {
		if (strValue == null)
			super.setSpecdManufacturerID("");
		else
			super.setSpecdManufacturerID(strValue.toUpperCase());
	}

	@Override
	public void setSpecdPartNumber(String strValue) {
		if (strValue == null)
			super.setSpecdPartNumber("");
		else
			super.setSpecdPartNumber(strValue.toUpperCase());
	}

	/**
	 * For a kit, sums the totals of the component, lamp and accessory rows that follow it; the
	 * kit's own price is not added. For a part, adds its own total to those of the lamp and
	 * accessory rows that follow. Scanning stops at the first row of any other kind. Each child's
	 * quantity is the requested quantity times the child's base quantity. Example: 2 kits whose
	 * component has base quantity 3 at 10 each gives a quantity of 6 and a total of 60.
	 */
	public BigDecimal getCompositTotalPrice(boolean bQuote, int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bdPrice = null;
		if (isKit()) {
			for (int nLine = quote.getLineIndex(this) + 1; nLine < quote.getRowCount(); nLine++) {
				QUOTELINE k = quote.getLine(nLine);
				if (!k.isKitComponentOrLamp(bQuote) && !k.isAcc())
					break;
				BigDecimal bdQU = BDMath.multiply(bdQuantity, k.getBaseQuantity());
				BigDecimal bdTP = k.getTotalPrice(nColumn, bdQU, bdMarkup);
				// Children with no total, such as those lacking a price, are skipped rather than
				// making the sum null.
				if (bdTP != null)
					bdPrice = BDMath.add(bdPrice, bdTP);
			}
		} else if (isPart()) {
			bdPrice = getTotalPrice(nColumn, bdQuantity, bdMarkup);
			for (int nLine = quote.getLineIndex(this) + 1; nLine < quote.getRowCount(); nLine++) {
				QUOTELINE k = quote.getLine(nLine);
				if (!k.isLamp(bQuote) && !k.isAcc()) {
					break;
				}
				BigDecimal bdI = BDMath.multiply(bdQuantity, k.getBaseQuantity());
				BigDecimal bdTP = k.getTotalPrice(nColumn, bdI, bdMarkup);
				if (bdTP != null)
					bdPrice = BDMath.add(bdPrice, bdTP);
			}
		}
		return bdPrice;
	}

	/**
	 * Same row walk as getCompositTotalPrice, but each row's earnings are its commission, overage
	 * and markup added together.
	 */
	public BigDecimal getCompositTotalEarnings(boolean bQuote, int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bdPrice = null;
		if (isKit()) {
			for (int nLine = quote.getLineIndex(this) + 1; nLine < quote.getRowCount(); nLine++) {
				QUOTELINE k = quote.getLine(nLine);
				if (!k.isKitComponentOrLamp(bQuote) && !k.isAcc())
					break;
				BigDecimal bdQU = BDMath.multiply(bdQuantity, k.getBaseQuantity());
				BigDecimal bdTP = norian.math.BDMath.add(k.getTotalCommission(nColumn, bdQU, bdMarkup),
						k.getTotalOverage(nColumn, bdQU, bdMarkup), k.getTotalMarkup(nColumn, bdQU, bdMarkup));
				if (bdTP != null)
					bdPrice = BDMath.add(bdPrice, bdTP);
			}
		} else if (isPart()) {
			// The part's own earnings are its commission, overage and markup, as are those of the
			// rows after it.
			bdPrice = norian.math.BDMath.add(getTotalCommission(nColumn, bdQuantity, bdMarkup),
					getTotalOverage(nColumn, bdQuantity, bdMarkup), getTotalMarkup(nColumn, bdQuantity, bdMarkup));
			for (int nLine = quote.getLineIndex(this) + 1; nLine < quote.getRowCount(); nLine++) {
				QUOTELINE k = quote.getLine(nLine);
				if (!k.isLamp(bQuote) && !k.isAcc())
					break;
				BigDecimal bdI = BDMath.multiply(bdQuantity, k.getBaseQuantity());
				BigDecimal bdTP = norian.math.BDMath.add(k.getTotalCommission(nColumn, bdI, bdMarkup),
						k.getTotalOverage(nColumn, bdI, bdMarkup), k.getTotalMarkup(nColumn, bdI, bdMarkup));
				if (bdTP != null)
					bdPrice = BDMath.add(bdPrice, bdTP);
			}
		}
		return bdPrice;
	}

	/**
	 * Walks upward from this line to find the part or kit it belongs to. A part or courtesy-quote
	 * row is returned unless this line is component-only or that row is blank. A kit row is
	 * returned unless this line is an accessory or the kit is blank. Reaching a no-quote row ends
	 * the search. Components can only attach to kits and accessories only to parts, while lamps
	 * may attach to either.
	 */
	public QUOTELINE getKit() {
		if (isKitComponentOrLamp(true) || isAcc()) {
			int nLine = quote.getLineIndex(this);
			// The loop starts at this line itself, which is a component, lamp or accessory and so
			// matches none of the tests; rows between it and the parent are passed over.
			for (int nSrc = nLine; nSrc >= 0; nSrc--) {
				QUOTELINE k = quote.getLine(nSrc);
				if (quote.getLine(nSrc).isPart() || quote.getLine(nSrc).isCourtesyQuote()) {
					if (isKitComponentOnly() || k.isBlank())
						break;
					return k;
				}
				if (k.isNoQuote()) {
					break;
				} else if (quote.getLine(nSrc).isKit()) {
					if (isAcc() || k.isBlank())
						break;
					return k;
				}
			}
		}
		return null;
	}

	/**
	 * Compiled formulas in the order distributor, level 1, level 2, level 3; null means
	 * recalculate must rebuild them from the formula strings.
	 */
	private MathInstruction[] miP = null;
	static final int MICOUNT = 4;
	/**
	 * Set while recalculate runs, so formula setters called by an instruction's compute leave miP
	 * in place while it is being iterated.
	 */
	boolean bRecalculating = false;

	@Override
	synchronized public void setDistributorFormula(String strValue) {
		// A formula of "=" makes the distributor commission and its PD flag track the MFG
		// commission, so they are copied when the formula is set.
		if (StringExtras.isEqualNULL(strValue, "=")) {
			setDistributorCommission(getMFGCommission());
			setDistributorCommissionPD(getMFGCommissionPD());
		}
		// Outside recalculation, a new formula invalidates the compiled instructions.
		if (bRecalculating)
			;
		else
			miP = null;
		super.setDistributorFormula(strValue);
	}

	@Override
	synchronized public void setLevel1Formula(String strValue) {
		// "=" on level 1 copies the distributor commission and PD flag down into level 1.
		if (StringExtras.isEqualNULL(strValue, "=")) {
			setLevel1Commission(getDistributorCommission());
			setLevel1CommissionPD(getDistributorCommissionPD());
		}
		if (bRecalculating)
			;
		else
			miP = null;
		super.setLevel1Formula(strValue);
	}

	@Override
	synchronized public void setLevel2Formula(String strValue) {
		// "=" on level 2 copies the level 1 commission and PD flag.
		if (StringExtras.isEqualNULL(strValue, "=")) {
			setLevel2Commission(getLevel1Commission());
			setLevel2CommissionPD(getLevel1CommissionPD());
		}
		if (bRecalculating)
			;
		else
			miP = null;
		super.setLevel2Formula(strValue);
	}

	@Override
	synchronized public void setLevel3Formula(String strValue) {
		// "=" on level 3 copies the level 2 commission and PD flag.
		if (StringExtras.isEqualNULL(strValue, "=")) {
			setLevel3Commission(getLevel2Commission());
			setLevel3CommissionPD(getLevel2CommissionPD());
		}
		if (bRecalculating)
			;
		else
			miP = null;
		super.setLevel3Formula(strValue);
	}

	/**
	 * Builds the instruction array if needed, then computes each column in order so later columns
	 * read values the earlier ones just wrote. The distributor instruction reads from cost (-2)
	 * under the distributor application and from MFG price (-3) otherwise; each level reads the
	 * column before it.
	 */
	synchronized public void recalculate() {
		try {
			bRecalculating = true;
			if (miP == null) {
				MathInstruction_Factory itc = MathInstruction_Factory.getInstance();
				miP = new MathInstruction[MICOUNT];
				if (Specialization.getApplication().isDistributor())
					miP[0] = itc.getInstruction(super.getDistributorFormula(), -2, 0);
				else
					miP[0] = itc.getInstruction(super.getDistributorFormula(), -3, 0);
				miP[1] = itc.getInstruction(super.getLevel1Formula(), 0, 1);
				miP[2] = itc.getInstruction(super.getLevel2Formula(), 1, 2);
				miP[3] = itc.getInstruction(super.getLevel3Formula(), 2, 3);
			}
			if (miP != null) {
				for (int i = 0; i < MICOUNT; i++) {
					if (miP[i] != null) {
						miP[i].compute(this);
					}
				}
			}
		} finally {
			// Cleared in finally so a failing compute does not leave later formula edits unable to
			// drop the cache.
			bRecalculating = false;
		}
	}

	/**
	 * Null until recalculate has built the instructions, or again after a formula or copy has
	 * dropped them.
	 */
	synchronized public MathInstruction getSellMathInstruction() {
		return miP == null ? null : miP[0];
	}

	synchronized public MathInstruction getLevel1MathInstruction() {
		return miP == null ? null : miP[1];
	}

	synchronized public MathInstruction getLevel2MathInstruction() {
		return miP == null ? null : miP[2];
	}

	synchronized public MathInstruction getLevel3MathInstruction() {
		return miP == null ? null : miP[3];
	}

	/**
	 * Values over 14 integer digits are ignored. Outside recalculation, global QUOTE_OBASE_COPIES
	 * "Y" seeds an empty or zero distributor price, and "3" seeds level 3, with this price and the
	 * MFGO commission. Prices already set are never overwritten.
	 */
	@Override
	public void setMFGOPrice(BigDecimal bdValue) {
		if (isGoodCurrency(bdValue)) {
			super.setMFGOPrice(bdValue);
			if (!quote.isRecalculating()) {
				String strCopy = quote.getGlobal("QUOTE_OBASE_COPIES", "N");
				if (strCopy.equals("Y")) {
					if (getDistributorPrice() == null || getDistributorPrice().doubleValue() == 0.0d) {
						// The price is set before the formula because setDistributorPrice clears
						// the formula outside recalculation; writing "ob=" last keeps it.
						setDistributorPrice(bdValue);
						setDistributorCommission(getMFGOCommission());
						setDistributorCommissionPD(getMFGOCommissionPD());
						setDistributorFormula("ob=");
					}
				} else if (strCopy.equals("3")) {
					if (getLevel3() == null || getLevel3().doubleValue() == 0.0d) {
						setLevel3(bdValue);
						setLevel3Commission(getMFGOCommission());
						setLevel3CommissionPD(getMFGOCommissionPD());
						setLevel3Formula("ob=");
					}
				}
			}
		}
	}

	/**
	 * Before storing, an empty or zero distributor price is seeded from this MFG price, but only
	 * while the distributor formula is blank or "=".
	 */
	@Override
	public void setMFGPrice(BigDecimal bdValue) {
		if (isGoodCurrency(bdValue)) {
			if (!quote.isRecalculating()) {
				if (getDistributorPrice() == null || getDistributorPrice().doubleValue() == 0.0d) {
					if (StringExtras.isBlankNULL(getDistributorFormula())
							|| StringExtras.isEqualNULL(getDistributorFormula(), "=")) {
						setDistributorPrice(bdValue);
						setDistributorCommission(getMFGCommission());
						setDistributorCommissionPD(getMFGCommissionPD());
						// Written after setDistributorPrice, which clears the formula; "=" also
						// makes later MFG commission edits flow into the distributor column.
						setDistributorFormula("=");
					}
				}
			}
			// Stored last, after the distributor seeding has read the old state.
			super.setMFGPrice(bdValue);
		}
	}

	/**
	 * Only a value that isChange reports as different is stored. Outside recalculation a typed
	 * price detaches the column from its formula.
	 */
	@Override
	public void setDistributorPrice(BigDecimal bdValue) {
		if (isGoodCurrency(bdValue)) {
			boolean bDirtyS = isDirty();
			if (isChange(bdDistributorPrice, bdValue)) {
				super.setDistributorPrice(bdValue);
				if (quote.isRecalculating()) {
				} else {
					setDistributorFormula(null);
				}
				// Option and subtotal lines get their earlier dirty state back, so a price change
				// alone does not mark them for saving.
				if (isOptionAny() || isSubtotal()) {
					setDirty(bDirtyS);
				}
			}
		}
	}

	@Override
	public void setMFGCommission(BigDecimal bdValue) {
		// While the distributor formula is "=", each new MFG commission and its PD flag are copied
		// into the distributor column.
		super.setMFGCommission(bdValue);
		if (StringExtras.isEqualNULL(getDistributorFormula(), "=")) {
			setDistributorCommission(bdValue);
			setDistributorCommissionPD(getMFGCommissionPD());
		}
	}

	@Override
	public void setDistributorCommission(BigDecimal bdValue) {
		// Checked against the current PD flag: percentages above 100, or dollar amounts over 10
		// integer digits, are ignored.
		if (isGoodCommission(bdValue, getDistributorCommissionPD())) {
			super.setDistributorCommission(bdValue);
			// With level 1's formula at "=", the value is pushed down to level 1, whose own setter
			// can continue the chain to levels 2 and 3.
			if (StringExtras.isEqualNULL(getLevel1Formula(), "=")) {
				setLevel1Commission(bdValue);
				setLevel1CommissionPD(getDistributorCommissionPD());
				setDistributorFormula(null);
			}
		}
	}

	/**
	 * Same pattern as the distributor price: outside recalculation a changed level 1 price clears
	 * its formula, and option or subtotal lines keep their earlier dirty state.
	 */
	@Override
	public void setLevel1(BigDecimal bdValue) {
		if (isGoodCurrency(bdValue)) {
			boolean bDirtyS = isDirty();
			if (isChange(bdLevel1, bdValue)) {
				super.setLevel1(bdValue);
				if (quote.isRecalculating())
					;
				else
					setLevel1Formula(null);
				if (isOptionAny() || isSubtotal())
					setDirty(bDirtyS);
			}
		}
	}

	/**
	 * Level 2 follows the same rules as level 1.
	 */
	@Override
	public void setLevel2(BigDecimal bdValue) {
		if (isGoodCurrency(bdValue)) {
			boolean bDirtyS = isDirty();
			if (isChange(bdLevel2, bdValue)) {
				super.setLevel2(bdValue);
				if (quote.isRecalculating())
					;
				else
					setLevel2Formula(null);
				if (isOptionAny() || isSubtotal())
					setDirty(bDirtyS);
			}
		}
	}

	/**
	 * Level 3 follows the same rules as level 1.
	 */
	@Override
	public void setLevel3(BigDecimal bdValue) {
		if (isGoodCurrency(bdValue)) {
			boolean bDirtyS = isDirty();
			if (isChange(bdLevel3, bdValue)) {
				super.setLevel3(bdValue);
				if (quote.isRecalculating())
					;
				else
					setLevel3Formula(null);
				if (isOptionAny() || isSubtotal())
					setDirty(bDirtyS);
			}
		}
	}

	@Override
	public void setDistributorCommissionPD(String strValue) {
		// A PD flag of "L" clears both the distributor commission and price before the flag is
		// stored.
		if (strValue != null && strValue.equals("L")) {
			setDistributorCommission(null);
			setDistributorPrice(null);
		}
		super.setDistributorCommissionPD(strValue);
	}

	@Override
	public void setLevel1CommissionPD(String strValue) {
		// "L" clears level 1's commission and price.
		if (strValue != null && strValue.equals("L")) {
			setLevel1Commission(null);
			setLevel1(null);
		}
		super.setLevel1CommissionPD(strValue);
	}

	@Override
	public void setLevel1Commission(BigDecimal bdValue) {
		// Validated like the distributor commission; while level 2's formula is "=", the value and
		// PD flag are copied into level 2.
		if (isGoodCommission(bdValue, getLevel1CommissionPD())) {
			super.setLevel1Commission(bdValue);
			if (StringExtras.isEqualNULL(getLevel2Formula(), "=")) {
				setLevel2Commission(bdValue);
				setLevel2CommissionPD(getLevel1CommissionPD());
				setLevel1Formula(null);
			}
		}
	}

	@Override
	public void setLevel2CommissionPD(String strValue) {
		// "L" clears level 2's commission and price.
		if (strValue != null && strValue.equals("L")) {
			setLevel2Commission(null);
			setLevel2(null);
		}
		super.setLevel2CommissionPD(strValue);
	}

	@Override
	public void setLevel2Commission(BigDecimal bdValue) {
		if (isGoodCommission(bdValue, getLevel2CommissionPD())) {
			super.setLevel2Commission(bdValue);
			// While level 3's formula is "=", a new level 2 commission is copied into level 3.
			if (StringExtras.isEqualNULL(getLevel3Formula(), "=")) {
				setLevel3Commission(bdValue);
				setLevel3CommissionPD(getLevel2CommissionPD());
				setLevel2Formula(null);
			}
		}
	}

	@Override
	public void setLevel3CommissionPD(String strValue) {
		// "L" clears level 3's commission and price.
		if (strValue != null && strValue.equals("L")) {
			setLevel3Commission(null);
			setLevel3(null);
		}
		super.setLevel3CommissionPD(strValue);
	}

	@Override
	public void setLevel3Commission(BigDecimal bdValue) {
		if (isGoodCommission(bdValue, getLevel3CommissionPD())) {
			super.setLevel3Commission(bdValue);
			if (StringExtras.isEqualNULL(getLevel2Formula(), "=")) {
				setLevel3Formula(null);
			}
		}
	}

	/**
	 * Blank clears the part quantity. Otherwise the code is looked up over the quote's connection
	 * and stored as the table's own code; an unknown code leaves the old value in place.
	 */
	@Override
	public void setPartQuantity(String strValue) {
		if (StringExtras.isBlankNULL(strValue)) {
			super.setPartQuantity(null);
		} else {
			CHSC_PART_QUANTITY uq = CHSC_PART_QUANTITY.getByCode(quote.getConnection(), strValue);
			if (uq != null)
				super.setPartQuantity(uq.getCode());
		}
	}

	/**
	 * Same rule as setPartQuantity, looked up without a connection.
	 */
	@Override
	public void setUnitQuantity(String strValue) {
		if (StringExtras.isBlankNULL(strValue)) {
			super.setUnitQuantity(null);
		} else {
			CHSC_UNIT_QUANTITY uq = CHSC_UNIT_QUANTITY.getByCode(strValue);
			if (uq != null)
				super.setUnitQuantity(uq.getCode());
		}
	}

	@Override
	public boolean isDirty() {
		boolean bDirty = false;
		if (super.isDirty()) {
			bDirty = true;
		}
		return bDirty;
	}

	@Override
	public void setDirty(boolean b) {
		super.setDirty(b);
	}

	/**
	 * Blank stores "". Otherwise the ID is resolved through TaxAccounts for the quote's context;
	 * an unknown ID, or an SQLException (which is logged), leaves the old account in place.
	 */
	@Override
	public void setAccountID(String strValue) {
		if (strValue == null || strValue.length() == 0) {
			super.setAccountID("");
		} else {
			try {
				TaxAccount acct = TaxAccounts.getInstance(quote.getContext()).getByAccountID(quote.getContext(), strValue);
				if (acct != null)
					super.setAccountID(acct.getAccountID());
			} catch (SQLException ex) {
				Debug.log(ex);
			}
		}
	}

	/**
	 * A line counts as buy/sell when its flag is "Y" or it is a REP line (code "R"); isSell
	 * applies the same test.
	 */
	public boolean isBuySell() {
		return (getBuySell() != null && getBuySell().equals("Y")) || isRepLot();
	}

	/**
	 * A part is a line whose quantity code is null, empty or a single space; every other kind has
	 * a one-character code, named in getQuantityCodeName.
	 */
	public boolean isPart() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode == null || strQuantityCode.length() == 0 || strQuantityCode.equals(" ");
	}

	public boolean isNote() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("N");
	}

	public boolean isAdder() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("D");
	}

	public boolean isBlankLine() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("B");
	}

	public boolean isBreakLine() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("P");
	}

	public boolean isLot() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("Z");
	}

	public boolean isDrawings() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("2");
	}

	public boolean isRebate() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("3");
	}

	public boolean isCharge() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("4");
	}

	public boolean isAlternate() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("5");
	}

	public boolean isRepLot() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("R");
	}

	public boolean isFreight() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("F");
	}

	public boolean isTax() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("9");
	}

	public boolean isCourtesyQuote() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("E");
	}

	public boolean isMisc() {
		return getQuantityCode() != null && getQuantityCode().equals("M");
	}

	public boolean isINote() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("I");
	}

	/**
	 * Covers both plain overage "V" and overage-to "Y"; isOverageTo matches "Y" alone.
	 */
	public boolean isOverage() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && (strQuantityCode.equals("V") || strQuantityCode.equals("Y"));
	}

	public boolean isOverageTo() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("Y");
	}

	public boolean isSubtotal() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("T");
	}

	public boolean isNoQuote() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("X");
	}

	public boolean isKit() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("K");
	}

	public boolean isKitComponentOnly() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("C");
	}

	/**
	 * Lamps ("L") count as kit members only when bQuote is true; components ("C") always do.
	 */
	public boolean isKitComponentOrLamp(boolean bQuote) {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && (strQuantityCode.equals("C") || (bQuote && strQuantityCode.equals("L")));
	}

	public boolean isLamp(boolean bQuote) {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && bQuote && strQuantityCode.equals("L");
	}

	public boolean isAcc() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("A");
	}

	public boolean isSell() {
		return (getBuySell() != null && getBuySell().equals("Y")) || isRepLot();
	}

	/**
	 * Any of the five option states: open, won, pending, abandoned, lost.
	 */
	public boolean isOptionAny() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && (strQuantityCode.equals("O") || strQuantityCode.equals("W")
				|| strQuantityCode.equals("H") || strQuantityCode.equals("6") || strQuantityCode.equals("7"));
	}

	/**
	 * Pending, abandoned and lost options.
	 */
	public boolean isOptionHidden() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null
				&& (strQuantityCode.equals("H") || strQuantityCode.equals("6") || strQuantityCode.equals("7"));
	}

	public boolean isOption() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("O");
	}

	public boolean isOptionWon() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("W");
	}

	public boolean isOptionPending() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("H");
	}

	public boolean isOptionAbandoned() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("6");
	}

	public boolean isOptionLost() {
		String strQuantityCode = getQuantityCode();
		return strQuantityCode != null && strQuantityCode.equals("7");
	}

	/**
	 * True when a priced line's distributor price is at or below its cost, for example 90 against
	 * 100. A missing price or cost, or any other kind of line, gives false.
	 */
	public boolean hasNoProfit(boolean bQuote) {
		if ((isPart() || isAcc() || isKit() || isKitComponentOrLamp(bQuote) || isLot() || isCharge())) {
			if (getDistributorPrice() != null && getCost() != null)
				return getDistributorPrice().compareTo(getCost()) <= 0;
		}
		return false;
	}

	/**
	 * Compares integer parts only, so 2.5 is treated as 2. Example: a base quantity of 25 with
	 * cartons of 12 leaves 1 over and returns true; non-positive values return false.
	 */
	public boolean isBrokenCarton() {
		if (isPart() || isKitComponentOrLamp(true) || isAcc()) {
			if (getBaseQuantity() == null || getStandardCarton() == null)
				return false;
			if (getBaseQuantity().intValue() <= 0 || getStandardCarton().intValue() <= 0)
				return false;
			return getBaseQuantity().intValue() % getStandardCarton().intValue() != 0;
		}
		return false;
	}

	/**
	 * Turns a per-unit value into a line total according to the line kind. Overage, lot, freight,
	 * misc, tax and charge lines return the value unchanged, and rebates return it negated. Priced
	 * item lines return quantity times value, divided by the unit-quantity count when that count
	 * is positive. Any other kind, or a null quantity or value on an item line, gives null.
	 */
	public BigDecimal multiplyNetQuantity(BigDecimal bdQty, BigDecimal bdVal) {
		BigDecimal bdReturn = null;
		getUnitQuantity();
		if (isOverage() || isLot() || isFreight() || isMisc() || isTax() || isCharge()) {
			bdReturn = bdVal;
		} else if (isRebate()) {
			if (bdVal == null)
				bdReturn = null;
			else
				bdReturn = bdVal.negate();
		}
		// Only calculated on the parent (REP) line, so the quantity isn't used
		else if (isRepLot()) {
			// REP lines count only when the quote has material for this manufacturer's lot link;
			// otherwise they contribute zero.
			if (quote.haveMaterialForLotLink(getManufacturerID(), true)) {
				bdReturn = bdVal;
			} else
				bdReturn = Constants.bd0;
		} else if (bdQty != null && bdVal != null
				&& (isPart() || isKit() || isKitComponentOrLamp(true) || isAcc() || isCourtesyQuote())) {
			CHSC_UNIT_QUANTITY uq = CHSC_UNIT_QUANTITY.getByCode(getUnitQuantity());
			if (uq != null && uq.getCount() > 0)
				bdReturn = bdQty.multiply(new BigDecimal(1.0d / ((double) uq.getCount()))).multiply(bdVal);
			else {
				bdReturn = bdQty.multiply(bdVal);
			}
		}
		return bdReturn;
	}

	/**
	 * Overage above the MFGO price for one line. The distributor application has none. An
	 * overage-to line absorbs whatever its column price exceeds the sum of all other lines'
	 * totals.
	 */
	public BigDecimal getTotalOverage(int nColumn, BigDecimal bdQty, BigDecimal bdMarkup) {
		BigDecimal bdOverage = Constants.bd0;
		if (Specialization.getApplication().isDistributor())
			return Constants.bd0;
		if (isOverageTo()) {
			BigDecimal bdBase = Constants.bd0;
			// Every other non-overage-to line is totalled at its own base quantity, and kit
			// members are scaled by their parent's base quantity. The result returns before the
			// markup step below, since each row's total has already applied the markup.
			for (int i = 0; i < quote.getRowCount(); i++) {
				QUOTELINE k = quote.getLine(i);
				if (!k.isOverageTo()) {
					BigDecimal bdT = k.getTotalPrice(nColumn, null, bdMarkup);
					if (bdT != null) {
						if (k.isKitComponentOrLamp(true) || k.isAcc()) {
							QUOTELINE kitParent = k.getKit();
							if (kitParent != null && kitParent.getBaseQuantity() != null)
								bdT = bdT.multiply(kitParent.getBaseQuantity());
						}
						bdBase = BDMath.add(bdBase, bdT);
					}
				}
			}
			return BDMath.subtract(getLevelPrice(nColumn), bdBase);
		} else if (isOverage()) {
			// Plain overage lines use the raw cost field when positive; without one, non-resale
			// lines use the column price and resale lines report zero.
			if (bdCost != null && bdCost.doubleValue() > 0.0d) {
				BigDecimal bdCurrentPrice = getCost();
				bdOverage = bdCurrentPrice;
			} else if (!isSell()) {
				bdOverage = getLevelPrice(nColumn);
			}
		} else {
			if (bdQty == null)
				bdQty = getBaseQuantity();
			BigDecimal bdCurrentPrice = null;
			BigDecimal bdCostT = null;
			// The raw cost field decides the source: a positive cost wins, resale lines without
			// cost have nothing to compare, and other lines use the column price.
			if (bdCost != null && bdCost.doubleValue() > 0.0d) {
				bdCurrentPrice = getCost();
			} else if (isSell()) {
				bdCurrentPrice = null;
			} else
				bdCurrentPrice = getLevelPrice(nColumn);
			if (bdCurrentPrice != null) {
				bdCostT = getCost();
				if (bdCostT != null && bdCostT.doubleValue() > 0.0d) {
					bdCurrentPrice = bdCostT;
				}
				if (getMFGOPrice() != null) {
					// Only the excess over a positive MFGO price counts. Example: level 1 at 120,
					// MFGO at 100 and quantity 3 give an overage of 60.
					if (getMFGOPrice().doubleValue() > 0.0d && bdCurrentPrice.compareTo(getMFGOPrice()) > 0) {
						bdOverage = multiplyNetQuantity(bdQty, bdCurrentPrice.subtract(getMFGOPrice()));
					}
				}
			}
		}
		if (bdMarkup != null && bdOverage != null)
			bdOverage = bdOverage.multiply(bdMarkup);
		return bdOverage;
	}

	/**
	 * Returns a percentage in braces: overage plus MFGO commission dollars, divided by the column
	 * price. The result is "-" when the column price is null or zero, and "" under the distributor
	 * application.
	 */
	public String getGrossCommissionOverage(boolean bQuote, int nColumn) {
		String strRC = "-";
		BigDecimal bdOverage = Constants.bd0;
		BigDecimal bdPrice = getLevelPrice(nColumn);
		BigDecimal bdT = null;
		if (Specialization.getApplication().isDistributor())
			return "";
		if (isOverage()) {
			// Overage lines use their cost when present, otherwise the column price.
			if (getCost() != null)
				bdOverage = getCost();
			else
				bdOverage = getLevelPrice(nColumn);
		} else if (bdPrice != null) {
			bdT = getCost();
			if (bdT != null && bdT.doubleValue() > 0.0d) {
				bdPrice = bdT;
			}
			if (getMFGOPrice() != null) {
				if (getMFGOPrice().doubleValue() > 0.0d && bdPrice.compareTo(getMFGOPrice()) > 0) {
					bdOverage = bdPrice.subtract(getMFGOPrice());
					if (bdOverage == null)
						bdOverage = Constants.bd0;
					else {
						BigDecimal bdOverSplit = getOveragePercent();
						if (bdOverSplit != null) {
							bdOverage = bdOverage.multiply(bdOverSplit).multiply(Constants.bdP100);
						}
					}
				}
			}
		}
		BigDecimal bdTotalPrice = getLevelPrice(nColumn);
		// Example: level price 120, MFGO price 100, MFGO commission 5 and no cost or split give 20
		// plus 5.00, and 25 over 120 is what P2Format formats.
		if (bdTotalPrice != null && bdTotalPrice.doubleValue() != 0.0d) {
			BigDecimal bdOBComm = BDMath.multiply(getMFGOCommission(), getMFGOPrice());
			bdOBComm = BDMath.divide(bdOBComm, Constants.bd100, 2);
			bdOverage = BDMath.add(bdOverage, bdOBComm);
			strRC = "{" + Styles.getInstance().P2Format(bdOverage.divide(bdTotalPrice, BigDecimal.ROUND_HALF_UP)) + "}";
		}
		return strRC;
	}

	/**
	 * True when the cost, if positive, or else the column price exceeds a positive MFGO price.
	 */
	public boolean hasOverage(int nColumn) {
		boolean bOverage = false;
		BigDecimal bdCurrentPrice = getLevelPrice(nColumn);
		if (bdCurrentPrice != null) {
			BigDecimal bdCostT = getCost();
			if (bdCostT != null && bdCostT.doubleValue() > 0.0d) {
				bdCurrentPrice = bdCostT;
			}
			if (getMFGOPrice() != null) {
				if (getMFGOPrice().doubleValue() > 0.0d && bdCurrentPrice.compareTo(getMFGOPrice()) > 0) {
					bOverage = true;
				}
			}
		}
		return bOverage;
	}

	/**
	 * Resale profit over cost. Lot-linked and rebate lines have none, and non-resale lines
	 * contribute zero.
	 */
	public BigDecimal getTotalMarkup(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bdMU = Constants.bd0;
		if (isLotLink())
			bdMU = Constants.bd0;
		else if (isRebate()) {
			bdMU = Constants.bd0;
		} else if (isOverage() || isRepLot() || isCharge()) {
			// Overage, REP and charge resale lines take their flat column price minus cost, not
			// multiplied by quantity.
			if (isSell()) {
				BigDecimal bdTotalPrice = getLevelPrice(nColumn);
				if (bdTotalPrice == null)
					bdTotalPrice = Constants.bd0;
				if (getCost() != null)
					bdMU = bdTotalPrice.subtract(getCost());
				else
					bdMU = bdTotalPrice;
			}
		} else if (isSell()) {
			if (bdQuantity == null)
				bdQuantity = getBaseQuantity();
			BigDecimal bdTotalPrice = getLevelPrice(nColumn);
			if (bdTotalPrice == null)
				bdTotalPrice = Constants.bd0;
			BigDecimal bdCostT = getCost();
			// With a non-zero cost, or on lot and charge lines, the margin is price minus cost
			// times net quantity. Example: 150 against 100 at quantity 4 gives 200.
			if ((bdCostT != null && bdCostT.doubleValue() != 0.0d) || isLot() || isCharge()) {
				// Imported manufacturers are costed at the landed cost
				try {
					CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(quote.getContext(),
							getManufacturerID());
					if (mfg != null && mfg.isImported()) {
						bdCostT = getLandedCost();
					}
				} catch (SQLException ex) {
					Debug.log(ex);
				}
				bdMU = BDMath.subtract(bdTotalPrice, bdCostT);
				bdMU = multiplyNetQuantity(bdQuantity, bdMU);
			} else if (isSell()) {
				bdMU = bdTotalPrice;
				bdMU = multiplyNetQuantity(bdQuantity, bdMU);
			}
		}
		if (bdMarkup != null && bdMU != null)
			bdMU = bdMU.multiply(bdMarkup);
		return bdMU;
	}

	/**
	 * The stored cost is returned for option, subtotal, kit, lot, charge and REP lines. For every
	 * other line it is hidden (null) when lot-linked or not resale, whatever the field holds.
	 */
	@Override
	public BigDecimal getCost() {
		if (isOptionAny()) {
		} else if (isSubtotal()) {
		} else if (isKit()) {
		} else if (isLot()) {
		} else if (isCharge()) {
		} else if (isRepLot()) {
		} else {
			if (isLotLink())
				return null;
			if (isSell()) {
			} else
				return null;
		}
		return super.getCost();
	}

	/**
	 * Kits keep no landed cost of their own; the value is ignored.
	 */
	@Override
	public void setLandedCost(BigDecimal bd) {
		if (isKit()) {
		} else
			super.setLandedCost(bd);
	}

	/**
	 * Extended cost. Lot and charge lines use their flat cost, rebates come back negated, and REP
	 * lines count only when their lot link has material. Other lines multiply cost by net
	 * quantity. A missing quantity gives zero.
	 */
	public BigDecimal getTotalCost(BigDecimal bdQty) {
		BigDecimal bdCurrentCost = null;
		if (bdQty == null)
			bdQty = getBaseQuantity();
		if (isLot() || isCharge()) {
			bdCurrentCost = getCost();
			bdQty = Constants.bd1;
		} else if (isRebate()) {
			bdCurrentCost = getCost();
			bdQty = Constants.bd1;
			bdQty = bdQty.negate();
		} else if (isRepLot()) {
			if (quote.haveMaterialForLotLink(getManufacturerID(), true)) {
				bdCurrentCost = getCost();
			}
			bdQty = Constants.bd1;
		} else {
			bdCurrentCost = getCost();
		}
		// Imported manufacturers are costed at the landed cost
		try {
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(quote.getContext(),
					getManufacturerID());
			if (mfg != null && mfg.isImported()) {
				bdCurrentCost = getLandedCost();
			}
		} catch (SQLException ex) {
			Debug.log(ex);
		}
		if (bdQty == null)
			bdCurrentCost = Constants.bd0;
		else
			bdCurrentCost = multiplyNetQuantity(bdQty, bdCurrentCost);
		return bdCurrentCost;
	}

	/**
	 * Extended MFG target price, following the same kind rules as getTotalCost. A REP line without
	 * lot-link material returns null, and an item line with no quantity returns zero.
	 */
	public BigDecimal getTotalVendorPrice(BigDecimal bdQty) {
		BigDecimal bdVendorPrice = null;
		if (isLotLink())
			bdVendorPrice = Constants.bd0;
		else {
			if (bdQty == null)
				bdQty = getBaseQuantity();
			if (isLot() || isCharge()) {
				bdVendorPrice = getMFGTargetPrice();
			} else if (isRepLot()) {
				if (quote.haveMaterialForLotLink(getManufacturerID(), true))
					bdVendorPrice = getMFGTargetPrice();
			} else {
				if (bdQty == null)
					bdVendorPrice = Constants.bd0;
				else
					bdVendorPrice = multiplyNetQuantity(bdQty, getMFGTargetPrice());
			}
		}
		return bdVendorPrice;
	}

	public QUOTE getQuote() {
		return quote;
	}

	/**
	 * Appends finish and voltage unless global SHOW_FINISH_VOLTAGE is set to something other than
	 * "Y".
	 */
	public String getPartNumberWAdornments(boolean bQuote) {
		String strRC = StringExtras.blankNULL(getCompositPartNumber(bQuote));
		if (quote.getGlobal("SHOW_FINISH_VOLTAGE", "Y").equals("Y")) {
			if (!StringExtras.isBlankNULL(getFinish()))
				strRC += " Finish=" + getFinish();
			if (!StringExtras.isBlankNULL(getVoltage()))
				strRC += " Voltage=" + getVoltage();
		}
		return strRC;
	}

	/**
	 * Display label for the quantity code; "V" reads PROFIT on resale lines and OVERAGE otherwise,
	 * and unknown codes give null.
	 */
	public String getQuantityCodeName() {
		final String q = getQuantityCode();
		if (q == null)
			return null;
		switch (q) {
		case "N":
			return "NOTE";
		case "D":
			return "ADDER";
		case "B":
			return "Blank";
		case "P":
			return "Break";

		case "Z":
			return "LOT";
		case "2":
			return "Drawings";
		case "3":
			return "Rebate";
		case "4":
			return "CHARGE";
		case "5":
			return "ALTERNATE";
		case "R":
			return "REP";
		case "F":
			return "Freight";
		case "9":
			return "TAX";
		case "E":
			return "CQ";
		case "M":
			return "Misc";
		case "I":
			return "Int Note";
		case "V":
			return isSell() ? "PROFIT" : "OVERAGE";
		case "Y":
			return "OT";
		case "T":
			return "SUB";
		case "X":
			return "No Quote";
		case "K":
			return "KIT";
		case "C":
			return "Component";
		case "L":
			return "Lamp";
		case "A":
			return "Acc";

			// Options
		case "O":
			return "Option";
		case "W":
			return "Win Option";
		case "H":
			return "Pending Option";
		case "6":
			return "Abandoned Option";
		case "7":
			return "Lost Option";
		}
		return null;
	}

	/**
	 * Scales the line's overage by its overage percent through Constants.bdP100; lot-linked lines
	 * and a null overage give zero.
	 */
	public BigDecimal getTotalOverageSplit(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bdOverage = null;
		if (isLotLink())
			bdOverage = Constants.bd0;
		else {
			if (bdQuantity == null)
				bdQuantity = getBaseQuantity();
			bdOverage = getTotalOverage(nColumn, bdQuantity, bdMarkup);
			if (getOveragePercent() != null && bdOverage != null)
				bdOverage = bdOverage.multiply(getOveragePercent()).multiply(Constants.bdP100);
			if (bdOverage == null)
				bdOverage = Constants.bd0;
		}
		return bdOverage;
	}

	/**
	 * Above 100 fails isGoodPercent, below -100 is silently ignored, and null is stored as zero.
	 */
	@Override
	public void setOveragePercent(BigDecimal bdValue) {
		if (isGoodPercent(bdValue)) {
			if (bdValue == null)
				super.setOveragePercent(Constants.bd0);
			else if (bdValue.doubleValue() < -100.0d || bdValue.doubleValue() > 100.0d)
				;
			else
				super.setOveragePercent(bdValue);
		}
	}

	/** Lets the display pass a $ or % commission down. */
	public void setLevelCommissionWithPD(int nColumn, String strValue) {
		// Parsing: "$" anywhere makes a dollar amount, and otherwise "%" is stripped and a
		// percentage must lie between -100 and 100. "12.5%" gives 12.5 with "%", "$40" gives 40
		// with "$", and "150" is ignored. An empty string stores a null percent commission.
		try {
			BigDecimal bdCommission = null;
			String strCommissionPD = null;
			if (strValue.indexOf('$') >= 0) {
				strCommissionPD = "$";
				bdCommission = new BigDecimal(StringExtras.removeChar(strValue, '$'));
			} else if (strValue.length() > 0) {
				bdCommission = new BigDecimal(StringExtras.removeChar(strValue, '%'));
				// intValue truncates, so "100.9" counts as 100 and passes the range test.
				if (bdCommission.intValue() < -100 || bdCommission.intValue() > 100) {
				} else
					strCommissionPD = "%";
			} else {
				strCommissionPD = "%";
			}
			if (strCommissionPD != null) {
				// The PD flag is set before the commission so isGoodCommission checks the value
				// against the new flag. Columns -6, -5 and -2 accept nothing.
				switch (nColumn) {
				case -4:
					setMFGOCommissionPD(strCommissionPD);
					setMFGOCommission(bdCommission);
					break;
				case -3:
					setMFGCommissionPD(strCommissionPD);
					setMFGCommission(bdCommission);
					break;
				case 0:
					setDistributorCommissionPD(strCommissionPD);
					setDistributorCommission(bdCommission);
					break;
				case 1:
					setLevel1CommissionPD(strCommissionPD);
					setLevel1Commission(bdCommission);
					break;
				case 2:
					setLevel2CommissionPD(strCommissionPD);
					setLevel2Commission(bdCommission);
					break;
				case 3:
					setLevel3CommissionPD(strCommissionPD);
					setLevel3Commission(bdCommission);
					break;
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Display text for a column's commission. Lot-linked lines show their link. Overage, freight,
	 * misc and tax lines show null. Percentages are divided by 100 before P2Format, so 5 is
	 * formatted from 0.05; dollar amounts use CFormat.
	 */
	public String getLevelCommissionWithPD(int nColumn) {
		String strCommission = null;
		if (isLotLink())
			return "LOT " + getLotLink();
		if (isOverage() || isFreight() || isMisc() || isTax()) {
		} else {
			switch (nColumn) {
			case -4:
				if (getMFGOCommission() == null)
					break;
				if (getMFGOCommissionPD() == null || getMFGOCommissionPD().equals("%"))
					strCommission = Styles.getInstance().P2Format(getMFGOCommission().doubleValue() / 100.0D);
				else
					strCommission = Styles.getInstance().CFormat(getMFGOCommission());
				break;
			case -3:
				if (getMFGCommission() == null)
					break;
				if (getMFGCommissionPD() == null || getMFGCommissionPD().equals("%"))
					strCommission = Styles.getInstance().P2Format(getMFGCommission().doubleValue() / 100.0D);
				else
					strCommission = Styles.getInstance().CFormat(getMFGCommission());
				break;
			case 0:
				if (getDistributorCommission() == null)
					break;
				if (getDistributorCommissionPD() == null || getDistributorCommissionPD().equals("%"))
					strCommission = Styles.getInstance().P2Format(getDistributorCommission().doubleValue() / 100.0D);
				else
					strCommission = Styles.getInstance().CFormat(getDistributorCommission());
				break;
			case 1:
				if (getLevel1Commission() == null)
					break;
				if (getLevel1CommissionPD() == null || getLevel1CommissionPD().equals("%"))
					strCommission = Styles.getInstance().P2Format(getLevel1Commission().doubleValue() / 100.0D);
				else
					strCommission = Styles.getInstance().CFormat(getLevel1Commission());
				break;
			case 2:
				if (getLevel2Commission() == null)
					break;
				if (getLevel2CommissionPD() == null || getLevel2CommissionPD().equals("%"))
					strCommission = Styles.getInstance().P2Format(getLevel2Commission().doubleValue() / 100.0D);
				else
					strCommission = Styles.getInstance().CFormat(getLevel2Commission());
				break;
			case 3:
				if (getLevel3Commission() == null)
					break;
				if (getLevel3CommissionPD() == null || getLevel3CommissionPD().equals("%"))
					strCommission = Styles.getInstance().P2Format(getLevel3Commission().doubleValue() / 100.0D);
				else
					strCommission = Styles.getInstance().CFormat(getLevel3Commission());
				break;
			}
		}
		return strCommission;
	}

	/**
	 * A null carton size is ignored, so an empty value on a source part keeps the current carton.
	 */
	@Override
	public void setStandardCarton(BigDecimal bd) {
		if (bd != null)
			super.setStandardCarton(bd);
	}

	/**
	 * Sets the default buy/sell flag through the base setter, skipping the checks in setBuySell.
	 * Under the rep application lines default to "N" unless the manufacturer is resale-only; other
	 * applications always get "Y".
	 */
	void defaultResell() {
		if (Specialization.getApplication().isRep()) {
			super.setBuySell(("N"));
			try {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(quote.getContext(),
						strManufacturerID);
				if (mfg != null && mfg.isResaleOnly())
					super.setBuySell(("Y"));
			} catch (SQLException ex) {
				Debug.log(ex);
			}
		} else
			super.setBuySell(("Y"));
	}

	/**
	 * Accepts a one-character code or a word, uppercased. Branch order matters because the prefix
	 * tests overlap: "NOTE" is matched by "NOT" before "NO Q", "LOT" is matched exactly before the
	 * lamp test, which needs "LA", and any input starting with "W" becomes a won option. Unmatched
	 * input stores "", which makes the line a part.
	 */
	@Override
	public void setQuantityCode(String strInput) {
		if (strInput != null) {
			String str = strInput.toUpperCase();
			// Text-only kinds are stripped of quantity, prices and commissions through the base
			// setters, so no cascades or formula clearing run.
			if (str.equals("N") || str.startsWith("NOT")) {
				super.setQuantityCode("N");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setMFGOCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGOPrice(null);
				super.setMFGQuote(null);
				super.setOveragePercent(null);
				defaultResell();
			} else if (str.equals("D") || str.equals("ADDER")) {
				super.setQuantityCode("D");
			} else if (str.equals("B") || str.startsWith("BL")) {
				super.setQuantityCode("B");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				super.setOveragePercent(null);
				defaultResell();
			} else if (str.equals("P") || str.startsWith("BR")) {
				super.setQuantityCode("P");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				super.setOveragePercent(null);
				defaultResell();
			} else if (str.equals("X") || str.startsWith("NO Q") || str.startsWith("NOQ")) {
				super.setQuantityCode("X");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				super.setOveragePercent(null);
				defaultResell();
			} else if (str.equals("I") || str.startsWith("IN")) {
				super.setQuantityCode("I");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				super.setOveragePercent(null);
				defaultResell();
			} else if (str.equals("V") || str.startsWith("OV")) {
				super.setQuantityCode("V");
				super.setBaseQuantity(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				setPartNumber("OVERAGE");
				setBuySell("N");
			} else if (str.startsWith("PRO")) {
				super.setQuantityCode("V");
				super.setBaseQuantity(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				setPartNumber("PROFIT");
				setBuySell("Y");
			} else if (str.equals("Y") || str.startsWith("OT")) {
				super.setQuantityCode("Y");
				super.setBaseQuantity(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
			} else if (str.equals("LOT")) {
				super.setQuantityCode("Z");
				if (StringExtras.isBlankNULL(getPartNumber()))
					setPartNumber("LOT");
				defaultResell();
			} else if (str.equals("DRAWINGS")) {
				super.setQuantityCode("2");
				if (StringExtras.isBlankNULL(getPartNumber()))
					setPartNumber("DRAWINGS");
				defaultResell();
			} else if (str.equals("REBATE")) {
				super.setQuantityCode("3");
				if (StringExtras.isBlankNULL(getPartNumber()))
					setPartNumber("REBATE");
				// A rebate starts with a distributor commission of 100 through the validating
				// setter.
				setDistributorCommission(Constants.bd100);
				defaultResell();
			} else if (str.equals("CHARGE")) {
				// Checked before the code changes: a lot or charge line switched to charge keeps
				// its buy/sell choice.
				boolean bDontSetup = isLot() || isCharge();
				super.setQuantityCode("4");
				if (StringExtras.isBlankNULL(getPartNumber()))
					setPartNumber("CHARGE");
				if (!bDontSetup)
					defaultResell();
			} else if (str.equals("ALTERNATE")) {
				super.setQuantityCode("5");
				if (StringExtras.isBlankNULL(getPartNumber()))
					setPartNumber("ALTERNATE");
				defaultResell();
			} else if (str.equals("REP")) {
				super.setQuantityCode("R");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				defaultResell();
			} else if (str.equals("MISC")) {
				super.setQuantityCode("M");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				defaultResell();
			} else if (str.equals("FREIGHT")) {
				super.setQuantityCode("F");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				defaultResell();
			} else if (str.equals("TAX")) {
				super.setQuantityCode("9");
				super.setBaseQuantity(null);
				super.setDistributorPrice(null);
				super.setLevel2(null);
				super.setLevel3(null);
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				defaultResell();
			} else if (str.equals("CQ")) {
				super.setQuantityCode("E");
				super.setMFGCommission(null);
				super.setDistributorCommission(null);
				super.setLevel1Commission(null);
				super.setLevel2Commission(null);
				super.setLevel3Commission(null);
				defaultResell();
			} else if (str.equals("T") || str.startsWith("SUB")) {
				super.setQuantityCode("T");
				super.setBaseQuantity(null);
				super.setCost(null);
				super.setMFGPrice(null);
				super.setMFGQuote(null);
				super.setOveragePercent(null);
				defaultResell();
			} else if (str.equals("K") || str.startsWith("KIT")) {
				super.setQuantityCode("K");
				defaultResell();
			} else if (str.equals("C") || str.startsWith("COMP")) {
				super.setQuantityCode("C");
				defaultResell();
			} else if (str.equals("L") || str.startsWith("LA")) {
				super.setQuantityCode("L");
				defaultResell();
				// Lamps take global DefaultLampManufacturer when one is set, through the full
				// manufacturer setter.
				String strLampManufacturerID = quote.getGlobal("DefaultLampManufacturer", null);
				if (!StringExtras.isBlankNULL(strLampManufacturerID)) {
					setManufacturerID(strLampManufacturerID);
				}
			} else if (str.equals("A") || str.startsWith("ACC")) {
				super.setQuantityCode("A");
				defaultResell();
			} else if (str.equals("O") || str.startsWith("OP")) {
				super.setQuantityCode("O");
				super.setBaseQuantity(null);
				defaultResell();
			} else if (str.equals("W") || str.startsWith("W")) {
				super.setQuantityCode("W");
				super.setBaseQuantity(null);
				defaultResell();
			} else if (str.equals("H") || str.startsWith("PEN")) {
				super.setQuantityCode("H");
				super.setBaseQuantity(null);
				defaultResell();
			} else if (str.equals("6") || str.startsWith("AB")) {
				super.setQuantityCode("6");
				super.setBaseQuantity(null);
				defaultResell();
			} else if (str.equals("7") || str.startsWith("LOST")) {
				super.setQuantityCode("7");
				super.setBaseQuantity(null);
				defaultResell();
			} else {
				super.setQuantityCode("");
			}
		} else
			super.setQuantityCode("");
	}

	/**
	 * A string is tried first as a code and then as a number. "12" matches no code, so the code
	 * becomes "" and 12 is stored; "NOTE" sets the note code and then fails to parse, so the code
	 * stays.
	 */
	public void setQuantity(Object oQuantity) {
		if (oQuantity instanceof String) {
			setQuantityCode((String) oQuantity);
			setBaseQuantity((String) oQuantity);
		} else if (oQuantity instanceof BigDecimal) {
			setBaseQuantity((BigDecimal) oQuantity);
		}
	}

	/**
	 * A number that parses always resets the code to "" (a part), even when isGoodCount rejects
	 * the quantity; parse errors are swallowed.
	 */
	public void setBaseQuantity(String strBQ) {
		try {
			BigDecimal bdBQ = new BigDecimal(strBQ);
			setBaseQuantity(bdBQ);
			super.setQuantityCode("");
		} catch (Exception ex) {
		}
	}

	@Override
	public void setBaseQuantity(BigDecimal bdQty) {
		if (isGoodCount(bdQty))
			super.setBaseQuantity(bdQty);
	}

	/**
	 * Limits a count to 10 digits before the decimal point (precision minus scale). 12345678901
	 * has 11 and is rejected; 0.001 gives -2 and passes.
	 */
	boolean isGoodCount(BigDecimal bdQty) {
		boolean bOk = true;
		if (bdQty != null) {
			int nLen = bdQty.precision() - bdQty.scale();
			if (nLen > 10) {
				bOk = false;
			}
		}
		return bOk;
	}

	/**
	 * Same test with a limit of 14 integer digits.
	 */
	boolean isGoodCurrency(BigDecimal bdValue) {
		boolean bOk = true;
		if (bdValue != null) {
			int nLen = bdValue.precision() - bdValue.scale();
			if (nLen > 14) {
				bOk = false;
			}
		}
		return bOk;
	}

	/**
	 * Percentages, meaning a blank or "%" flag, may not exceed 100 and have no lower bound here;
	 * dollar amounts may have at most 10 integer digits. Null always passes.
	 */
	boolean isGoodCommission(BigDecimal bdValue, String strCPD) {
		boolean bOk = true;
		if (bdValue != null) {
			if (StringExtras.isBlankNULL(strCPD) || strCPD.equals("%")) {
				if (bdValue.doubleValue() > 100.0) {
					bOk = false;
				} else {
				}
			} else {
				int nLen = bdValue.precision() - bdValue.scale();
				if (nLen > 10) {
					bOk = false;
				}
			}
		}
		return bOk;
	}

	/**
	 * Only an upper bound of 100 is checked; setOveragePercent adds the lower bound.
	 */
	boolean isGoodPercent(BigDecimal bdValue) {
		boolean bOk = true;
		if (bdValue != null) {
			if (bdValue.doubleValue() > 100.0) {
				bOk = false;
			} else {
			}
		}
		return bOk;
	}

	/**
	 * The distributor application always stores "Y". Setting the current value again does nothing.
	 */
	@Override
	public void setBuySell(String strValue) {
		if (Specialization.getApplication().isDistributor()) {
			super.setBuySell(("Y"));
		} else if (StringExtras.isEqualNULL(strValue, getBuySell())) {
		} else if (strValue != null && strValue.equals("Y")) {

			try {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(quote.getContext(),
						getManufacturerID());
				// Without manufacturer approval ("Y" in BuySellOk), only overage, freight and tax
				// lines may become resale. An unknown manufacturer leaves the flag alone, and a
				// known one shows a notice unless recalculating, then forces "N".
				if (mfg == null || mfg.getBuySellOk() == null || !mfg.getBuySellOk().equals("Y")) {
					if (isOverage() || isFreight() || isTax()) {
						super.setBuySell(strValue);
					} else if (mfg == null) {
					} else {
						if (quote != null && !quote.isRecalculating())
							Message.msg(null,
									"Not configured for resale.",
									"Manufacturer is not configured"
											+ " for resale. Please review your "
											+ "terms with the manufacturer"
											+ " and then alter settings for " + "'"
											+ getManufacturerID() + "'" + " in OASIS.");
						super.setBuySell("N");
					}
				} else {
					super.setBuySell(strValue);
					// An imported manufacturer's line leaves a "=" distributor formula, which
					// would copy MFG values.
					if (mfg.isImported()
							&& NString.equals(getDistributorFormula(), "=")) {
						setDistributorFormula("");
					}
				}
			} catch (SQLException ex) {
			}
		} else {
			// Leaving resale drops the cost. Under the rep application all four formulas are
			// blanked through the base setters, so commission copying does not run.
			super.setCost(null);
			if (Specialization.getApplication().isRep()) {
				super.setDistributorFormula("");
				super.setLevel1Formula("");
				super.setLevel2Formula("");
				super.setLevel3Formula("");
			}

			super.setBuySell(strValue);
			try {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(quote.getContext(),
						getManufacturerID());
				// Resale-only manufacturers override the request back to "Y".
				if (mfg == null || mfg.getResaleOnly() == null || !mfg.getResaleOnly().equals("Y")) {
					super.setBuySell((strValue));
				} else {
					super.setBuySell(("Y"));
				}
			} catch (SQLException ex) {
			}
		}
	}

	/**
	 * A non-zero cost on a non-resale line first switches the line to resale; if setBuySell
	 * refuses, the cost is not stored.
	 */
	@Override
	public void setCost(BigDecimal bdValue) {
		if (isGoodCurrency(bdValue)) {
			if (isSell()) {
			} else if (bdValue != null && bdValue.doubleValue() != 0.0) {
				setBuySell("Y");
			} else
				super.setCost(bdValue);
			// Resale lines and the kinds that always keep cost store it and then recompute the
			// landed cost. With global LOCK_BASE_N_COST "Y", that landed figure also becomes the
			// MFG price.
			if (isSell() || isOptionAny() || isSubtotal() || isKit() || isLot() || isCharge() || isRepLot()) {
				super.setCost(bdValue);

				try {
					bdValue = calculateCurrentLandedCost();
					super.setLandedCost(bdValue);
					if (quote.getContext().getGlobalPreferences(null).get("LOCK_BASE_N_COST", "N").equals("Y")) {
						super.setMFGPrice(bdValue);
					}
				} catch (Exception ex) {
					Debug.log(ex);
				}
			}
			// Setting a cost detaches the line from its lot link.
			if (isLotLink()) {
				setLotLink("");
			}
		}
	}

	/**
	 * For lines of a non-imported manufacturer, returns getCost() and leaves the landed cost
	 * alone. For imported ones, computes cost divided by the currency conversion times the
	 * standard landing, rounded to 2 places, and stores it. Example: cost 100, conversion 1.25 and
	 * landing 1.1 give 88.00. A missing landing, currency or cost stores null.
	 */
	public BigDecimal calculateCurrentLandedCost() throws SQLException {
		BigDecimal bdReturn = getCost();
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(quote.getContext(),
				getManufacturerID());
		if (mfg != null && mfg.isImported()) {
			if (mfg.getStdLanding() != null && mfg.getStdLanding().doubleValue() > 0.0) {
				CHSC_CURRENCY currency = CHSC_CURRENCY.getByCode(mfg.getCurrency());
				if (bdReturn != null && currency != null) {
					double dStdLanding = mfg.getStdLanding().doubleValue();
					double dConversion = currency.getConversion().doubleValue();
					double y = (bdReturn.doubleValue() / dConversion) * dStdLanding;
					bdReturn = new BigDecimal(y).setScale(2, RoundingMode.HALF_UP);
				} else {
					bdReturn = null;
				}
			} else {
				bdReturn = null;
			}
			setLandedCost(bdReturn);
		}
		return bdReturn;
	}

	/**
	 * Extended commission for a column. Lot-linked lines give zero and the distributor application
	 * none; the manufacturer application ignores cost.
	 */
	public BigDecimal getTotalCommission(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bdCommissionPrice = null;
		if (isLotLink())
			bdCommissionPrice = Constants.bd0;
		else {
			BigDecimal bdBasePrice = getLevelPrice(nColumn);
			BigDecimal bdCost = getCost();
			if (Specialization.getApplication().isDistributor()) {
				return Constants.bd0;
			}
			if (Specialization.getApplication().isManufacturer()) {
				bdCost = null;
			}
			// A positive cost replaces the column price as the base commission is figured on.
			if (bdCost != null && bdCost.doubleValue() > 0.0d) {
				bdBasePrice = bdCost;
			}

			// Lot and charge lines count once and rebates count negatively, whatever quantity is
			// passed.
			if (isLot() || isCharge()) {
				bdQuantity = Constants.bd1;
			} else if (isRebate()) {
				bdQuantity = Constants.bd1;
				bdQuantity = bdQuantity.negate();
			}
			if (bdQuantity == null)
				bdQuantity = getBaseQuantity();
			// Without a base price or a non-zero quantity there is no commission.
			if (bdBasePrice == null || bdQuantity == null || bdQuantity.doubleValue() == 0.0d) {
				return null;
			}
			BigDecimal bdOverageablePrice = getMFGOPrice();
			String strCommissionPD;
			// Above a positive MFGO price the MFGO rate applies to the MFGO price. Example: level
			// 1 at 120 and MFGO at 100 take the MFGO commission on 100, not the level rate on 120.
			if (bdOverageablePrice != null && bdOverageablePrice.doubleValue() > 0.0d
					&& bdBasePrice.compareTo(bdOverageablePrice) > 0) {
				bdCommissionPrice = getMFGOCommission();
				strCommissionPD = getMFGOCommissionPD();
				bdBasePrice = bdOverageablePrice;
			} else {
				bdCommissionPrice = getLevelCommission(nColumn);
				strCommissionPD = getLevelCommissionPD(nColumn);
			}
			if (strCommissionPD != null) {
				// Percent commissions are scaled by price, bdP100 and net quantity; dollar
				// commissions by net quantity alone.
				if (strCommissionPD.equals("%") && bdCommissionPrice != null) {
					bdCommissionPrice = multiplyNetQuantity(bdQuantity,
							bdCommissionPrice.multiply(bdBasePrice).multiply(Constants.bdP100));
				}
				if (strCommissionPD.equals("$") && bdCommissionPrice != null) {
					bdCommissionPrice = multiplyNetQuantity(bdQuantity, bdCommissionPrice);
				}
			}
			if (bdMarkup != null && bdCommissionPrice != null)
				bdCommissionPrice = bdCommissionPrice.multiply(bdMarkup);
		}
		return bdCommissionPrice;
	}

	/**
	 * Extended price for a column. Lot-linked lines give zero, and overage-to lines take their
	 * column price minus every other line's total.
	 */
	public BigDecimal getTotalPrice(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bdRet;
		if (isLotLink())
			bdRet = Constants.bd0;
		else {
			if (isOverageTo()) {
				BigDecimal bdQ = Constants.bd0;
				// Other overage-to lines are left out of the sum, which also keeps this from
				// calling itself through them.
				for (int i = 0; i < quote.getRowCount(); i++) {
					QUOTELINE k = quote.getLine(i);
					if (!k.isOverageTo()) {
						BigDecimal bdT = k.getTotalPrice(nColumn, null, bdMarkup);
						if (bdT != null) {
							if (k.isKitComponentOrLamp(true) || k.isAcc()) {
								QUOTELINE kitParent = k.getKit();
								if (kitParent != null && kitParent.getBaseQuantity() != null) {
									bdT = bdT.multiply(kitParent.getBaseQuantity());
								}
							}
							bdQ = BDMath.add(bdQ, bdT);
						}
					}
				}
				return BDMath.subtract(getLevelPrice(nColumn), bdQ);
			} else {
				if (bdQuantity == null)
					bdQuantity = getBaseQuantity();
				bdRet = getLevelPrice(nColumn);
				// The landed-cost column falls back to cost when no landed cost is stored.
				if (nColumn == -6) {
					if (bdRet == null || bdRet.doubleValue() == 0.0d) {
						bdRet = getCost();
					}
				}
				// A kit's price is taken per kit and not multiplied by quantity.
				if (isKit()) {
				} else {
					// With a non-zero markup, the unit price is rounded to cents before extending.
					// Example: 10.005 becomes 10.01, times 3 gives 30.03, and times a markup of
					// 1.1 gives 33.033, rounded to 33.03.
					if (bdMarkup != null && bdMarkup.doubleValue() != 0.0 && bdRet != null) {
						bdRet = bdRet.setScale(2, BigDecimal.ROUND_HALF_UP);
					}
					bdRet = multiplyNetQuantity(bdQuantity, bdRet);
				}
				if (bdMarkup != null && bdRet != null)
					bdRet = bdRet.multiply(bdMarkup).setScale(2, BigDecimal.ROUND_HALF_UP);
			}
		}
		return bdRet;
	}

	/**
	 * Extended net price. Resale lines start from cost, others from the column price, and any
	 * value above a positive MFGO price is capped there. Lot-linked and overage lines give zero.
	 */
	public BigDecimal getTotalNetPrice(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bdNetPrice = null;
		if (isLotLink() || isOverage())
			bdNetPrice = Constants.bd0;
		else {
			if (bdQuantity == null)
				bdQuantity = getBaseQuantity();

			if (isSell()) {
				bdNetPrice = getCost();
			} else {
				bdNetPrice = getLevelPrice(nColumn);
			}

			if (getMFGOPrice() != null && getMFGOPrice().doubleValue() > 0.0d
					&& BDMath.greaterThan(bdNetPrice, getMFGOPrice())) {
				bdNetPrice = getMFGOPrice();
			}
			bdNetPrice = multiplyNetQuantity(bdQuantity, bdNetPrice);
			if (bdMarkup != null && bdNetPrice != null)
				bdNetPrice = bdNetPrice.multiply(bdMarkup);
		}
		return bdNetPrice;
	}

	/**
	 * Copies q into this line, then records q's line UID as the parent, so the copy remembers
	 * which line it came from.
	 */
	public void setAll(QUOTELINE q) {
		setBaseQuantity(q.getBaseQuantity());
		set(q);
		setType(q.getType());
		setLineNote(q.getLineNote());
		setParentLineUID(q.getLineUID());
	}

	/**
	 * Copies every field, then restores this line's own UID and the owning quote's keys, so a line
	 * copied from elsewhere stays unique within this quote. Compiled formulas are dropped unless
	 * recalculating.
	 */
	synchronized public void set(QUOTELINE q) {
		int nLU = getLineUID();
		copyAll(q);
		getDistributorFormula();
		setLineUID(nLU);
		setDBID(quote.getDBID());
		setQuoteID(quote.getQuoteID());
		if (bRecalculating)
			;
		else
			miP = null;
	}

	/**
	 * Empty or zero MFGO and MFG prices are seeded from the book price through their own setters,
	 * so their copy rules run before the book price is stored.
	 */
	@Override
	public void setBookPrice(BigDecimal bdValue) {
		if (isGoodCurrency(bdValue)) {
			if (getMFGOPrice() == null || getMFGOPrice().doubleValue() == 0.0d) {
				setMFGOPrice(bdValue);
			}
			if (getMFGPrice() == null || getMFGPrice().doubleValue() == 0.0d) {
				setMFGPrice(bdValue);
			}

			super.setBookPrice(bdValue);
		}
	}

	/**
	 * Loads a line from a part. The part's cost at its level hint wins when positive, and global
	 * PART_USE_MFGPART "Y" uses the part's brand as manufacturer when present.
	 */
	synchronized public void set(Part part, int nColumn) throws SQLException {
		BigDecimal bdCost = part.getCost();
		BigDecimal bdTCost = part.getCostAtLevel(part.getLevelHint());
		if (bdTCost != null && bdTCost.doubleValue() > 0.0)
			bdCost = bdTCost;
		setManufacturerID(part.getManufacturerID());

		if (quote.getGlobal("PART_USE_MFGPART", "N").equals("Y")
				&& !StringExtras.isBlankNULL(part.getMFGBrand())) {
			setManufacturerID(part.getMFGBrand());
		}
		setPartNumber(part.getPartNumber());
		setDescription(part.getDescription());
		setPartType(part.getType());
		setPartQuantity(part.getPartQuantity());

		// A positive cost makes the line resale first, so setCost stores it instead of switching
		// it.
		if (bdCost != null && bdCost.doubleValue() > 0.0) {
			setBuySell("Y");
			setCost(bdCost);
		}
		// Every commission is set to percent before any commission value arrives, so the values
		// are validated as percentages.
		setMFGOCommissionPD("%");
		setMFGCommissionPD("%");
		setDistributorCommissionPD("%");
		setLevel1CommissionPD("%");
		setLevel2CommissionPD("%");
		setLevel3CommissionPD("%");
		setUnitQuantity(part.getUnitQuantity());
		setUnitWeight(part.getUnitWeight());
		setStandardCarton(part.getStandardCarton());
		setWorkHourEstimate(part.getWorkHourEstimate());
		if (part.getOverageSplit() != null && part.getOverageSplit().doubleValue() > 0.0)
			setOveragePercent(part.getOverageSplit());

		if (getCost() == null || getCost().doubleValue() == 0.0f)
			setCost(part.getQCost());
		// Fallback chain: with no book price, book, MFGO and MFG values all come from the part;
		// MFGO and then MFG are refilled again if still empty. Where MFGQuote is set twice, the
		// base quote written second is kept.
		if (getBookPrice() == null || getBookPrice().doubleValue() == 0.0f) {
			setBookPrice(part.getBookPrice());
			setMFGQuote(part.getQQuote());
			setMFGOPrice(part.getOverageablePrice());
			setMFGOCommission(part.getOverageableCommission());
			setMFGQuote(part.getBaseQuote());
			setMFGPrice(part.getBasePrice());
			setMFGCommission(part.getBaseCommission());
		}
		if (getMFGOPrice() == null || getMFGOPrice().doubleValue() == 0.0f) {
			setMFGQuote(part.getQQuote());
			setMFGOPrice(part.getOverageablePrice());
			setMFGOCommission(part.getOverageableCommission());
			setMFGQuote(part.getBaseQuote());
			setMFGPrice(part.getBasePrice());
			setMFGCommission(part.getBaseCommission());
		}
		if (getMFGPrice() == null || getMFGPrice().doubleValue() == 0.0f) {
			setMFGQuote(part.getBaseQuote());
			setMFGPrice(part.getBasePrice());
			setMFGCommission(part.getBaseCommission());

		}
		String strQuote = "";
		BigDecimal bdPrice = null;
		BigDecimal bdComm = null;
		// The level hint selects which of the part's prices, commissions and quote to use: base
		// for -5, the O values for -4, and otherwise the values at that level.
		switch (part.getLevelHint()) {
		case -5:
			strQuote = "";
			bdPrice = part.getBasePrice();
			bdComm = part.getBaseCommission();
			break;
		case -4:
			strQuote = "";
			bdPrice = part.getOPrice();
			bdComm = part.getOCommission();
			break;
		default:
			strQuote = part.getQuoteAtLevel(part.getLevelHint());
			bdPrice = part.getPriceAtLevel(part.getLevelHint());
			bdComm = part.getCommissionAtLevel(part.getLevelHint());
			break;
		}
		// The chosen values go into the requested column. For column 0 a missing price falls back
		// to the book price and also fills an empty MFG price. Columns -6, -5 and -2 receive
		// nothing.
		switch (nColumn) {
		case -4:
			setMFGOPrice(bdPrice);
			setMFGOCommission(bdComm);
			setMFGOCommissionPD("%");
			break;
		case -3:
			setMFGPrice(bdPrice);
			setMFGCommission(bdComm);
			setMFGCommissionPD("%");
			break;
		case 0:
			if (bdPrice == null)
				bdPrice = getBookPrice();
			if (getMFGPrice() == null || getMFGPrice().doubleValue() == 0.0f) {
				setMFGPrice(bdPrice);
				setMFGCommission(bdComm);
				setMFGCommissionPD("%");
			}
			setDistributorPrice(bdPrice);
			setDistributorCommission(bdComm);
			setDistributorCommissionPD("%");
			setMFGQuote(strQuote);
			break;
		case 1:
			setLevel1(bdPrice);
			setLevel1Commission(bdComm);
			setLevel1CommissionPD("%");
			setMFGQuote(strQuote);
			break;
		case 2:
			setLevel2(bdPrice);
			setLevel2Commission(bdComm);
			setLevel2CommissionPD("%");
			setMFGQuote(strQuote);
			break;
		case 3:
			setLevel3(bdPrice);
			setLevel3Commission(bdComm);
			setLevel3CommissionPD("%");
			setMFGQuote(strQuote);
			break;
		}
		if (!bRecalculating)
			miP = null;
	}

	@Override
	public String toString() {
		return getPartNumber();
	}

	/**
	 * Builds a line from a result row, then attaches the quote and clears the dirty flag so a
	 * freshly loaded line is not saved again.
	 */
	protected QUOTELINE(ResultSet r, QUOTE parent) throws SQLException {
		set(r);
		quote = parent;
		setDirty(false);
	}

	/**
	 * Starts a new, unsaved line keyed to the parent quote with line number -1, then resets every
	 * field through clearLine.
	 */
	protected QUOTELINE(QUOTE parent) throws SQLException {
		bNew = true;
		strKeyDBID = parent.getDBID();
		nKeyQuoteID = parent.getQuoteID();
		nKeyLineNumber = -1;
		quote = parent;
		clearLine();
	}


	/**
	 * Resets every field directly, without the setters. Daily quotes start with no formulas; other
	 * quotes start with a "=" distributor formula so the distributor column follows the MFG price
	 * and commission.
	 */
	public final void clearLine() {
		if (quote.isDailyQuote()) {
			strDistributorFormula = null;
			strLevel1Formula = null;
			strLevel2Formula = null;
			strLevel3Formula = null;
		} else {
			strDistributorFormula = "=";
			strLevel1Formula = null;
			strLevel2Formula = null;
			strLevel3Formula = null;
		}
		strDescription = "";
		strType = "";
		nLineNumber = -1;
		bdDistributorPrice = null;
		strManufacturerID = "";
		bdOveragePercent = null;
		strDBID = quote.getDBID();
		nQuoteID = quote.getQuoteID();
		bdMFGCommission = null;
		bdMFGOCommission = null;
		bdDistributorCommission = null;
		bdLevel1Commission = null;
		bdLevel2Commission = null;
		bdLevel3Commission = null;
		bdCost = null;
		bdLandedCost = null;
		strPartNumber = "";
		bdLevel1 = null;
		bdLevel2 = null;
		bdLevel3 = null;
		bdBaseQuantity = null;
		bdMFGPrice = null;
		bdMFGOPrice = null;
		bdMFGTargetPrice = null;
		nPriceLevel = -1;
		// Takes the quote's next line UID plus one and writes it back, so each new line in the
		// quote gets a higher UID.
		int nLineUIDT = quote.getNextLineUID() + 1;
		setLineUID(nLineUIDT);
		quote.setNextLineUID(nLineUIDT);
		dateMFGQuoteExpirationDate = null;
		defaultResell();
	}

	/**
	 * Looks up the status by name; an unknown name stores 0.
	 */
	public void setSpecifierStatus(String strValue) {
		CHSC_QUOTE_SPECIFIER_STATUS ss = CHSC_QUOTE_SPECIFIER_STATUS.getByName(strValue);
		if (ss != null)
			super.setSpecifierStatus(ss.getSStatusID());
		else
			super.setSpecifierStatus(0);
	}

	/**
	 * Strings for courtesy-quote, no-quote and REP lines pass straight to the String setter. Other
	 * strings are treated as a display ID and resolved to the real manufacturer ID, and an unknown
	 * display ID leaves the line unchanged. A manufacturer object passes its own ID.
	 */
	public void setManufacturerID(Object oMfg) {
		if (oMfg == null)
			super.setManufacturerID("");
		else if (oMfg instanceof String) {
			String strKey = (String) oMfg;
			try {
				if (isCourtesyQuote() || isNoQuote() || isRepLot())
					setManufacturerID(strKey);
				else {
					if (StringExtras.isBlankNULL(strKey))
						super.setManufacturerID("");
					else {
						CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance()
								.getManufacturerByDisplayID(quote.getContext(), strKey);
						if (mfg != null)
							setManufacturerID(mfg.getManufacturerID());
					}
				}
			} catch (SQLException ex) {
				Debug.log(ex);
			}
		} else if (oMfg instanceof CHSC_MANUFACTURERS) {
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMfg;
			setManufacturerID(mfg.getManufacturerID());
		}
	}

	/**
	 * Courtesy-quote, no-quote and REP lines accept any ID without a lookup. Other lines only
	 * change to an active manufacturer that is represented in the quote's creation territory;
	 * otherwise the old ID stays.
	 */
	@Override
	public void setManufacturerID(String strValue) {
		if (StringExtras.isBlankNULL(strValue)) {
			super.setManufacturerID("");
		} else if (isNoQuote() || isCourtesyQuote() || isRepLot()) {
			super.setManufacturerID(strValue.toUpperCase().trim());
		} else if (!NString.equals(strValue, super.getManufacturerID())) {

			try (UserContext context = quote.getContext().startTransaction()) {
				strValue = strValue.toUpperCase().trim();
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
						strValue);
				if (mfg != null && mfg.isActive()) {
					CHSC_MANUFACTURER_REPED_AT rep = CHSC_MANUFACTURER_REPED_AT.getCell(context,
							mfg.getManufacturerID(), quote.getCreateTerritoryID());
					if (rep != null) {
						super.setManufacturerID(mfg.getManufacturerID().toUpperCase().trim());
						// A new manufacturer resets the MFGO, MFG and distributor commissions to
						// its standard percentage and sets its overage split.
						super.setMFGOCommission(mfg.getStdCommission());
						super.setMFGOCommissionPD("%");
						super.setMFGCommission(mfg.getStdCommission());
						super.setMFGCommissionPD("%");
						super.setDistributorCommission(mfg.getStdCommission());
						super.setDistributorCommissionPD("%");
						super.setOveragePercent(mfg.getOverageSplit());

						// The manufacturer's formulas are applied after the commissions, so a "="
						// formula copies the fresh commission down; overage lines keep theirs.
						if (!isOverage()) {
							if (!NString.blank(mfg.getQuoteSellFormula()))
								setDistributorFormula(mfg.getQuoteSellFormula());
							if (!NString.blank(mfg.getQuoteLevel1Formula()))
								setLevel1Formula(mfg.getQuoteLevel1Formula());
							if (!NString.blank(mfg.getQuoteLevel2Formula()))
								setLevel2Formula(mfg.getQuoteLevel2Formula());
							if (!NString.blank(mfg.getQuoteLevel3Formula()))
								setLevel3Formula(mfg.getQuoteLevel3Formula());
						}
						// Resale-only manufacturers force "Y" and those without resale force "N";
						// the rest leave the flag alone.
						if (mfg.isResaleOk()) {
							if (mfg.isResaleOnly()) {
								setBuySell("Y");
							}
						} else {
							setBuySell("N");
						}
					}
				}
			} catch (Exception ex) {
				Debug.log(ex);
			}
		}
	}

	@Override
	public void setPartNumber(String strValue) {
		if (strValue == null)
			super.setPartNumber("");
		else {
			// Control and non-ANSI characters are stripped, then the result is trimmed and
			// uppercased.
			strValue = StringExtras.trimANSINoControls(strValue);
			super.setPartNumber(strValue.trim().toUpperCase());
		}
	}

	@Override
	public void setType(String strValue) {
		if (strValue == null)
			super.setType("");
		else {
			// Uppercased unless global QUOTE_TYPE_UC is set to something other than "Y".
			if (quote.getGlobal("QUOTE_TYPE_UC", "Y").equals("Y")) {
				super.setType(strValue.toUpperCase());
			} else
				super.setType(strValue);
		}
	}

	@Override
	public void insert(Connection con) throws SQLException {
		// Data version 40 stores every line; older data skips blank lines, yet both paths mark the
		// line clean.
		if (quote.isDataVersion40()) {
			super.insert(con);
		} else { // blank lines are not stored
			if (isBlank()) {
			} else
				super.insert(con);
		}
		setDirty(false);
	}

	@Override
	public boolean isBlank() {
		// For version 40 a line is blank when every column other than the keys, formulas, price
		// level and buy/sell is empty or holds only "%", "0", "0.00" or "0.0000".
		if (quote.isDataVersion40()) {
			boolean b = true;
			for (String s : getSelectListColumnNames()) {
				switch (s) {
				case "DBID":
				case "QUOTEID":
				case "LINENUMBER":
				case "LINEUID":
				case "PARENTLINEUID":
				case "DISTRIBUTORFORMULA":
				case "PARTSLISTDBID":
				case "PRICELEVEL":
				case "BUYSELL":
					break;
				default:
					if (s.endsWith("FORMULA"))
						break;
					String strV = NString.trim(get(s));
					if (strV.length() > 0) {
						if (strV.equals("%"))
							break;
						if (strV.equals("0"))
							break;
						if (strV.equals("0.00"))
							break;
						if (strV.equals("0.0000"))
							break;
						b = false;
					}
					break;
				}
			}
			return b;
		}
		// Before version 40 only a part with no type, part number, spec'd part, spec'd
		// manufacturer, manufacturer or description counts as blank.
		return isPart()
				&& (StringExtras.isBlankNULL(getType()) && StringExtras.isBlankNULL(getPartNumber()) &&
				StringExtras.isBlankNULL(getSpecdPartNumber())
				&& StringExtras.isBlankNULL(getSpecdManufacturerID()) &&
				StringExtras.isBlankNULL(getManufacturerID())
				&& StringExtras.isBlankNULL(getDescription()));
	}

	/**
	 * Builds a part number from a kit's members when the kit has none of its own, or from a part
	 * plus its accessories and lamps. Quantities prefix each number as "(n) " once any member's
	 * quantity exceeds 1, and two or more distinct manufacturer display IDs are appended in
	 * parentheses. Example: components A at 2 and B at 1 from makers X and Y give "(2) A (1) B (X,
	 * Y)", with the makers in HashSet order.
	 */
	public String getCompositPartNumber(boolean bQuote) {
		String strReturn = getPartNumber();
		if (StringExtras.isBlankNULL(strReturn) && isKit()) {
			strReturn = "";
			int nStart = quote.getLineIndex(this);
			if (nStart >= 0) {
				boolean bMQTY = false;
				HashSet hs = new HashSet();
				for (int nIndex = nStart + 1; nIndex < quote.getRowCount(); nIndex++) {
					QUOTELINE k = quote.getLine(nIndex);
					// The scan ends at the first row that is not a component or lamp; lamps are
					// skipped, not ending the scan, when bQuote is false.
					if (!k.isKitComponentOrLamp(true)) {
						break;
					}
					if (!k.isKitComponentOrLamp(bQuote)) {
					} else {
						if (k.getBaseQuantity() != null && k.getBaseQuantity().intValue() > 1)
							bMQTY = true;
						try (UserContext c = quote.getContext().startTransaction()) {
							// A lookup failure drops that manufacturer from the set without
							// stopping the scan.
							hs.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(c, k.getManufacturerID()));
						} catch (Exception ex) {
						}
					}
				}
				for (int nIndex = nStart + 1; nIndex < quote.getRowCount(); nIndex++) {
					QUOTELINE k = quote.getLine(nIndex);
					if (!k.isKitComponentOrLamp(true)) {
						break;
					}
					if (!k.isKitComponentOrLamp(bQuote)) {
					} else {
						if (bMQTY && k.getBaseQuantity() != null) {
							strReturn += "(" + k.getBaseQuantity().intValue() + ") ";
						}
						strReturn += k.getPartNumber() + " ";
					}
				}
				if (hs.size() > 1) {
					strReturn += "(";
					boolean bFirst = true;
					for (Iterator items = hs.iterator(); items.hasNext();) {
						if (bFirst)
							bFirst = false;
						else
							strReturn += ", ";
						strReturn += items.next();
					}
					strReturn += ")";
				} else {
				}
			}
		} else if (!isKit() && hasComponent(true)) {
			strReturn = "";
			int nStart = quote.getLineIndex(this);
			if (nStart >= 0) {
				boolean bMQTY = false;
				HashSet hs = new HashSet();
				// The part itself is the first entry, so its own number and manufacturer are
				// included, but its quantity never adds a "(n)" prefix.
				for (int nIndex = nStart; nIndex < quote.getRowCount(); nIndex++) {
					QUOTELINE k = quote.getLine(nIndex);
					if (k.isAcc() || k.isLamp(bQuote) || nIndex == nStart) {
					} else {
						break;
					}
					if (k.getBaseQuantity() != null && k.getBaseQuantity().intValue() > 1 && nIndex != nStart)
						bMQTY = true;
					try {
						hs.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(quote.getContext(),
								k.getManufacturerID()));
					} catch (SQLException ex) {
					}
				}
				for (int nIndex = nStart; nIndex < quote.getRowCount(); nIndex++) {
					QUOTELINE k = quote.getLine(nIndex);
					if (k.isAcc() || k.isLamp(bQuote) || nIndex == nStart) {
					} else {
						break;
					}
					if (bMQTY && k.getBaseQuantity() != null && nIndex != nStart) {
						strReturn += "(" + k.getBaseQuantity().intValue() + ") ";
					}
					strReturn += k.getPartNumber() + " ";
				}
				if (hs.size() > 1) {
					strReturn += "(";
					boolean bFirst = true;
					for (Iterator items = hs.iterator(); items.hasNext();) {
						if (bFirst)
							bFirst = false;
						else
							strReturn += ", ";
						strReturn += items.next();
					}
					strReturn += ")";
				} else {
				}
			}
		}
		return strReturn;
	}

	/**
	 * Assigns a field by case-insensitive column name, bypassing validation, cascades and formula
	 * clearing. Strings go through testLenAndSet with the column's width, and numbers through
	 * bdOrZero or intOrZero.
	 */
	public void setByNameForce(String strName, String strValue) {
		if (strName.compareToIgnoreCase("MFGCommission") == 0)
			bdMFGCommission = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("Level2Commission") == 0)
			bdLevel2Commission = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("Rep4Estimate") == 0)
			strRep4Estimate = testLenAndSet(strValue, 8);
		if (strName.compareToIgnoreCase("AccountID") == 0)
			strAccountID = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("DistributorFormula") == 0)
			strDistributorFormula = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("WorkHourEstimate") == 0)
			bdWorkHourEstimate = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("MFGPrice") == 0)
			bdMFGPrice = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("DistributorCommission") == 0)
			bdDistributorCommission = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("FontStyle") == 0)
			nFontStyle = intOrZero(strValue);
		if (strName.compareToIgnoreCase("Level1Formula") == 0)
			strLevel1Formula = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("Rep2Estimate") == 0)
			strRep2Estimate = testLenAndSet(strValue, 8);
		if (strName.compareToIgnoreCase("LineINote") == 0)
			strLineINote = strValue;
		if (strName.compareToIgnoreCase("UnitWeight") == 0)
			bdUnitWeight = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("LandedCost") == 0)
			bdLandedCost = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("Description") == 0)
			strDescription = strValue;
		if (strName.compareToIgnoreCase("Level2Formula") == 0)
			strLevel2Formula = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("LineUID") == 0) {
			setLineUID(intOrZero(strValue));
		}
		if (strName.compareToIgnoreCase("Level3CommissionPD") == 0)
			strLevel3CommissionPD = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("MFGOCommission") == 0)
			bdMFGOCommission = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("Level3Formula") == 0)
			strLevel3Formula = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("ParentLineUID") == 0)
			nParentLineUID = intOrZero(strValue);
		if (strName.compareToIgnoreCase("WLamp") == 0)
			strWLamp = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("OveragePercent") == 0)
			bdOveragePercent = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("BuySell") == 0)
			strBuySell = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("StandardCarton") == 0)
			bdStandardCarton = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("MFGTargetPrice") == 0)
			bdMFGTargetPrice = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("PartType") == 0)
			strPartType = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("PartQuantity") == 0)
			strPartQuantity = testLenAndSet(strValue, 3);
		if (strName.compareToIgnoreCase("Level3Commission") == 0)
			bdLevel3Commission = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("Rep5Estimate") == 0)
			strRep5Estimate = testLenAndSet(strValue, 8);
		if (strName.compareToIgnoreCase("Level3") == 0)
			bdLevel3 = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("Level2") == 0)
			bdLevel2 = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("Level1") == 0)
			bdLevel1 = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("LineNote") == 0)
			strLineNote = strValue;
		if (strName.compareToIgnoreCase("MFGOPrice") == 0)
			bdMFGOPrice = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("QuoteID") == 0)
			nQuoteID = intOrZero(strValue);
		if (strName.compareToIgnoreCase("PartNumber") == 0)
			strPartNumber = testLenAndSet(strValue, 256);
		if (strName.compareToIgnoreCase("SpecifierStatus") == 0)
			nSpecifierStatus = intOrZero(strValue);
		if (strName.compareToIgnoreCase("Level2CommissionPD") == 0)
			strLevel2CommissionPD = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("Level1Commission") == 0)
			bdLevel1Commission = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("Voltage") == 0)
			strVoltage = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("BookPrice") == 0)
			bdBookPrice = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("PriceLevel") == 0)
			nPriceLevel = intOrZero(strValue);
		if (strName.compareToIgnoreCase("Rep3Estimate") == 0)
			strRep3Estimate = testLenAndSet(strValue, 8);
		if (strName.compareToIgnoreCase("MFGCommissionPD") == 0)
			strMFGCommissionPD = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("PartsListID") == 0)
			strPartsListID = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("LotLink") == 0)
			strLotLink = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("DBID") == 0)
			strDBID = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("PartsListDBID") == 0)
			strPartsListDBID = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("Finish") == 0)
			strFinish = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("BaseQuantity") == 0)
			bdBaseQuantity = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("MFGOCommissionPD") == 0)
			strMFGOCommissionPD = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("DistributorCommissionPD") == 0)
			strDistributorCommissionPD = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("QuantityCode") == 0)
			strQuantityCode = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("DistributorPrice") == 0)
			bdDistributorPrice = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("SpecdManufacturerID") == 0)
			strSpecdManufacturerID = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("LineNumber") == 0)
			setLineNumber(intOrZero(strValue));
		if (strName.compareToIgnoreCase("Rep1Estimate") == 0)
			strRep1Estimate = testLenAndSet(strValue, 8);
		if (strName.compareToIgnoreCase("Type") == 0)
			strType = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("SpecdPartNumber") == 0)
			strSpecdPartNumber = testLenAndSet(strValue, 256);
		if (strName.compareToIgnoreCase("Cost") == 0)
			bdCost = bdOrZero(strValue);
		if (strName.compareToIgnoreCase("MFGQuote") == 0)
			strMFGQuote = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("Level1CommissionPD") == 0)
			strLevel1CommissionPD = testLenAndSet(strValue, 1);
		if (strName.compareToIgnoreCase("ManufacturerID") == 0)
			strManufacturerID = testLenAndSet(strValue, 32);
		if (strName.compareToIgnoreCase("UnitQuantity") == 0) {
			strUnitQuantity = testLenAndSet(strValue, 1);
		}
		if (strName.compareToIgnoreCase("BuldAttributes") == 0)
			strBuildAttributes = strValue;
		// Spec'd manufacturer and part number are assigned raw above and then again through their
		// setters, so they end up uppercased.
		if (strName.compareToIgnoreCase("SpecdManufacturerID") == 0)
			setSpecdManufacturerID(strValue);
		if (strName.compareToIgnoreCase("SpecdPartNumber") == 0)
			setSpecdPartNumber(strValue);
		if (strName.compareToIgnoreCase("SpecdNOTES") == 0)
			setSpecdNOTES(strValue);
	}

	/**
	 * Only option lines are hidden, with price level 1 meaning hidden and 0 shown.
	 */
	public void setHideOption(boolean hideOption) {
		if (isOptionAny())
			setPriceLevel(hideOption ? (1) : (0));
	}

	public boolean isHideOption() {
		return isOptionAny() && getPriceLevel() == 1;
	}

	/**
	 * Kits use the same price-level flag as options.
	 */
	public void setHideKit(boolean hideKit) {
		if (isKit())
			setPriceLevel(hideKit ? (1) : (0));
	}

	public boolean isHideKit() {
		return isKit() && getPriceLevel() == 1;
	}
}
