// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTELINE, written from its callers.
package istad.chs.quotes;

import istad.chs.data._CHSC_QUOTELINE;
import istad.math.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;

/**
 * One line of a platform quote (CHSC_QUOTE). The quantity code says what the line is: blank a
 * part, N note, D adder, B blank, P break, Z lot, 2 drawings, 3 rebate, 4 charge, 5 alternate,
 * R rep lot, F freight, 9 tax, E courtesy quote, M misc, I internal note, V overage (profit when
 * resold), Y overage-to, T subtotal, X no quote, K kit, C kit component, L lamp, A accessory,
 * O option, W won option, H pending option, 6 abandoned option, 7 lost option.
 *
 * Price columns: -6 landed cost, -5 book, -4 overageable base (MFGO), -3 base (MFG), -2 cost,
 * 0 sell (distributor), 1..3 levels; the older grid numbers 11, 13, 18, 22, 25, 28 name the
 * OBase, Base, Sell and Level 1..3 columns too.
 */
public class CHSC_QUOTELINE extends _CHSC_QUOTELINE {

	CHSC_QUOTE quote;

	/** A new, empty line of quote q, numbered by the caller; its UID comes from the quote's counter. */
	public CHSC_QUOTELINE(CHSC_QUOTE q) {
		quote = q;
		strDBID = q.getDBID();
		nQuoteID = q.getQuoteID();
		strKeyDBID = strDBID;
		nKeyQuoteID = nQuoteID;
		strQuantityCode = "";
		strBuySell = "N";
		strDistributorFormula = q.isDailyQuote() ? null : "=";
		nPriceLevel = -1;
		int nUID = q.getNextLineUID() + 1;
		nLineUID = nUID;
		q.setNextLineUID(nUID);
		bDirty = true;
	}

	public CHSC_QUOTELINE(ResultSet res, CHSC_QUOTE q) throws SQLException {
		quote = q;
		set(res);
	}

	public CHSC_QUOTE getQuote() {
		return quote;
	}

	//--------------------------------- what the line is -----------------------------------------

	private boolean code(String... codes) {
		String s = getQuantityCode();
		if (s == null)
			return false;
		for (String c : codes)
			if (s.equals(c))
				return true;
		return false;
	}

	public boolean isPart() {
		String s = getQuantityCode();
		return s == null || s.trim().length() == 0;
	}
	public boolean isNote() { return code("N"); }
	public boolean isAdder() { return code("D"); }
	public boolean isBlankLine() { return code("B"); }
	public boolean isBreakLine() { return code("P"); }
	public boolean isLot() { return code("Z"); }
	public boolean isDrawings() { return code("2"); }
	public boolean isRebate() { return code("3"); }
	public boolean isCharge() { return code("4"); }
	public boolean isAlternate() { return code("5"); }
	public boolean isRepLot() { return code("R"); }
	public boolean isFreight() { return code("F"); }
	public boolean isTax() { return code("9"); }
	public boolean isCourtesyQuote() { return code("E"); }
	public boolean isMisc() { return code("M"); }
	public boolean isINote() { return code("I"); }
	public boolean isOverage() { return code("V", "Y"); }
	public boolean isOverageTo() { return code("Y"); }
	public boolean isSubtotal() { return code("T"); }
	public boolean isNoQuote() { return code("X"); }
	public boolean isKit() { return code("K"); }
	public boolean isKitComponentOnly() { return code("C"); }
	public boolean isKitComponentOrLamp(boolean bLamps) { return code("C") || (bLamps && code("L")); }
	public boolean isLamp(boolean bLamps) { return bLamps && code("L"); }
	public boolean isAcc() { return code("A"); }
	public boolean isOptionAny() { return code("O", "W", "H", "6", "7"); }
	public boolean isOptionHidden() { return code("H", "6", "7"); }
	public boolean isOption() { return code("O"); }
	public boolean isOptionWon() { return code("W"); }
	public boolean isOptionPending() { return code("H"); }
	public boolean isOptionAbandoned() { return code("6"); }
	public boolean isOptionLost() { return code("7"); }

	public boolean isLotLink() {
		return getLotLink() != null && getLotLink().trim().length() > 0;
	}

	/** Resold (bought and sold by the agency); rep lots always are. */
	public boolean isSell() {
		return "Y".equals(getBuySell()) || isRepLot();
	}

	public String getQuantityCodeName() {
		String s = getQuantityCode();
		if (s == null)
			return null;
		switch (s) {
		case "N": return "NOTE";
		case "D": return "ADDER";
		case "B": return "Blank";
		case "P": return "Break";
		case "Z": return "LOT";
		case "2": return "Drawings";
		case "3": return "Rebate";
		case "4": return "CHARGE";
		case "5": return "ALTERNATE";
		case "R": return "REP";
		case "F": return "Freight";
		case "9": return "TAX";
		case "E": return "CQ";
		case "M": return "Misc";
		case "I": return "Int Note";
		case "V": return isSell() ? "PROFIT" : "OVERAGE";
		case "Y": return "OT";
		case "T": return "SUB";
		case "X": return "No Quote";
		case "K": return "KIT";
		case "C": return "Component";
		case "L": return "Lamp";
		case "A": return "Acc";
		case "O": return "Option";
		case "W": return "Win Option";
		case "H": return "Pending Option";
		case "6": return "Abandoned Option";
		case "7": return "Lost Option";
		}
		return null;
	}

	/** The kit (or part) line a component, lamp or accessory belongs to, or null. */
	public CHSC_QUOTELINE getKit() {
		if (quote == null || !(isKitComponentOrLamp(true) || isAcc()))
			return null;
		for (int n = quote.getLineIndex(this); n >= 0; n--) {
			CHSC_QUOTELINE k = quote.getLine(n);
			if (k.isPart() || k.isCourtesyQuote())
				return isKitComponentOnly() || k.isBlank() ? null : k;
			if (k.isNoQuote())
				return null;
			if (k.isKit())
				return isAcc() || k.isBlank() ? null : k;
		}
		return null;
	}

	//--------------------------------- setters callers give any value ---------------------------

	/** Text is a quantity code (or a number, making the line a part); a number is the quantity. */
	public void setQuantity(Object o) {
		if (o instanceof BigDecimal) {
			setBaseQuantity((BigDecimal) o);
		} else if (o instanceof Number) {
			setBaseQuantity(new BigDecimal(o.toString()));
		} else if (o instanceof String) {
			try {
				setBaseQuantity(new BigDecimal(((String) o).trim()));
				setQuantityCode("");
			} catch (NumberFormatException ex) {
				setQuantityCode((String) o);
			}
		}
	}

	public void setManufacturerID(String s) {
		super.setManufacturerID(s == null ? "" : s.trim().toUpperCase());
	}

	public void setPartNumber(String s) {
		super.setPartNumber(s == null ? "" : s.trim().toUpperCase());
	}

	public void setPartNumber(Object o) { setPartNumber(o == null ? null : o.toString()); }
	public void setType(Object o) { setType(o == null ? "" : o.toString()); }
	public void setDescription(Object o) { setDescription(o == null ? null : o.toString()); }
	public void setLineNote(Object o) { setLineNote(o == null ? null : o.toString()); }
	public void setBuildAttributes(Object o) { setBuildAttributes(o == null ? null : o.toString()); }
	public void setMFGQuote(Object o) { setMFGQuote(o == null ? null : o.toString()); }
	public void setLeadTime(Object o) { setLeadTime(o == null ? null : o.toString()); }
	public void setBuySell(Object o) { setBuySell(o == null ? null : o.toString()); }
	public void setSpecdManufacturerID(Object o) { setSpecdManufacturerID(o == null ? null : o.toString()); }
	public void setSpecdPartNumber(Object o) { setSpecdPartNumber(o == null ? null : o.toString()); }
	public void setMFGQuoteExpirationDate(Object o) { setMFGQuoteExpirationDate((java.util.Date) convert(o, java.util.Date.class)); }
	public void setCost(Object o) { setCost((BigDecimal) convert(o, BigDecimal.class)); }
	public void setDistributorPrice(Object o) { setDistributorPrice((BigDecimal) convert(o, BigDecimal.class)); }
	public void setDistributorCommission(Object o) { setDistributorCommission((BigDecimal) convert(o, BigDecimal.class)); }
	public void setMFGTargetPrice(Object o) { setMFGTargetPrice((BigDecimal) convert(o, BigDecimal.class)); }

	//--------------------------------- prices by column -----------------------------------------

	/** The column an older grid number stands for (11 OBase, 13 Base, 18 Sell, 22/25/28 levels). */
	static int level(int nColumn) {
		switch (nColumn) {
		case 10: case 11: return -4;
		case 12: case 13: return -3;
		case 17: case 18: return 0;
		case 21: case 22: return 1;
		case 24: case 25: return 2;
		case 27: case 28: return 3;
		}
		return nColumn;
	}

	public BigDecimal getLevelPrice(int nColumn) {
		switch (level(nColumn)) {
		case -6: return getLandedCost();
		case -5: return getBookPrice();
		case -4: return getMFGOPrice();
		case -3: return getMFGPrice();
		case -2: return getCost();
		case -1: return getMFGTargetPrice();
		case 0: return getDistributorPrice();
		case 1: return getLevel1();
		case 2: return getLevel2();
		case 3: return getLevel3();
		}
		return null;
	}

	public BigDecimal getLevelCommission(int nColumn) {
		if (isOverage())
			return BigDecimal.ZERO;
		switch (level(nColumn)) {
		case -4: return getMFGOCommission();
		case -3: return getMFGCommission();
		case 0: return getDistributorCommission();
		case 1: return getLevel1Commission();
		case 2: return getLevel2Commission();
		case 3: return getLevel3Commission();
		}
		return BigDecimal.ZERO;
	}

	/** "%" or "$"; a missing type counts as a percent. */
	public String getLevelCommissionPD(int nColumn) {
		String s = null;
		switch (level(nColumn)) {
		case -4: s = getMFGOCommissionPD(); break;
		case -3: s = getMFGCommissionPD(); break;
		case 0: s = getDistributorCommissionPD(); break;
		case 1: s = getLevel1CommissionPD(); break;
		case 2: s = getLevel2CommissionPD(); break;
		case 3: s = getLevel3CommissionPD(); break;
		}
		return s == null || s.trim().length() == 0 ? "%" : s;
	}

	/** The column's commission as text: "12.5%" or "$25.00"; "LOT n" on a lot-linked line. */
	public String getLevelCommissionWithPD(boolean bQuote, int nColumn) {
		if (isLotLink())
			return "LOT " + getLotLink();
		if (isOverage() || isFreight() || isMisc() || isTax())
			return null;
		BigDecimal bd = getLevelCommission(nColumn);
		if (bd == null)
			return null;
		if ("$".equals(getLevelCommissionPD(nColumn)))
			return NumberFormat.getCurrencyInstance().format(bd);
		return bd.stripTrailingZeros().toPlainString() + "%";
	}

	/** Takes "12.5", "12.5%" or "$25": a "$" makes a dollar commission, else a percent (-100..100). */
	public void setLevelCommissionWithPD(String strValue, int nColumn) {
		if (strValue == null)
			return;
		String strPD = strValue.indexOf('$') >= 0 ? "$" : "%";
		String strNumber = strValue.replace("$", "").replace("%", "").replace(",", "").trim();
		BigDecimal bd;
		try {
			bd = strNumber.length() == 0 ? null : new BigDecimal(strNumber);
		} catch (NumberFormatException ex) {
			return;
		}
		if (bd != null && strPD.equals("%") && (bd.doubleValue() < -100 || bd.doubleValue() > 100))
			return;
		switch (level(nColumn)) {
		case -4: setMFGOCommissionPD(strPD); setMFGOCommission(bd); break;
		case -3: setMFGCommissionPD(strPD); setMFGCommission(bd); break;
		case 0: setDistributorCommissionPD(strPD); setDistributorCommission(bd); break;
		case 1: setLevel1CommissionPD(strPD); setLevel1Commission(bd); break;
		case 2: setLevel2CommissionPD(strPD); setLevel2Commission(bd); break;
		case 3: setLevel3CommissionPD(strPD); setLevel3Commission(bd); break;
		}
	}

	//--------------------------------- totals ---------------------------------------------------

	static BigDecimal times(BigDecimal bdQty, BigDecimal bd) {
		return bdQty == null || bd == null ? null : bdQty.multiply(bd);
	}

	static BigDecimal add(BigDecimal a, BigDecimal b) {
		return a == null ? b : b == null ? a : a.add(b);
	}

	/** Quantity a total counts: lots and charges once, rebates negative once, else the line's. */
	BigDecimal countOf(BigDecimal bdQty) {
		if (isLot() || isCharge() || isRepLot() || isOverage())
			return BigDecimal.ONE;
		if (isRebate())
			return BigDecimal.ONE.negate();
		return bdQty == null ? getBaseQuantity() : bdQty;
	}

	/** Sell total at a column: price times quantity (a kit's price is whole), times any markup. */
	public BigDecimal getTotalPrice(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		if (isLotLink())
			return BigDecimal.ZERO;
		BigDecimal bd;
		if (isOverageTo()) {
			BigDecimal bdOthers = BigDecimal.ZERO;
			for (int n = 0; quote != null && n < quote.getRowCount(); n++) {
				CHSC_QUOTELINE k = quote.getLine(n);
				if (!k.isOverageTo())
					bdOthers = add(bdOthers, k.getTotalPrice(nColumn, null, bdMarkup));
			}
			BigDecimal bdPrice = getLevelPrice(nColumn);
			return bdPrice == null ? null : bdPrice.subtract(bdOthers);
		}
		bd = getLevelPrice(nColumn);
		if (level(nColumn) == -6 && (bd == null || bd.signum() == 0))
			bd = getCost();
		if (!isKit())
			bd = times(countOf(bdQuantity), bd);
		if (bdMarkup != null && bd != null)
			bd = bd.multiply(bdMarkup).setScale(2, RoundingMode.HALF_UP);
		return bd;
	}

	/** Like getTotalPrice, for a kit line the sum of its components when it has no price itself. */
	public BigDecimal getCompositTotalPrice(boolean bQuote, int nColumn, BigDecimal bdQuantity, Object oMarkup) {
		BigDecimal bdMarkup = oMarkup instanceof BigDecimal ? (BigDecimal) oMarkup : null;
		BigDecimal bd = getTotalPrice(nColumn, bdQuantity, bdMarkup);
		if (!isKit() || (bd != null && bd.signum() != 0) || quote == null)
			return bd;
		BigDecimal bdSum = null;
		for (int n = quote.getLineIndex(this) + 1; n < quote.getRowCount(); n++) {
			CHSC_QUOTELINE k = quote.getLine(n);
			if (!k.isKitComponentOrLamp(bQuote) && !k.isAcc())
				break;
			bdSum = add(bdSum, k.getTotalPrice(nColumn, null, bdMarkup));
		}
		return bdSum == null ? bd : times(bdQuantity == null ? getBaseQuantity() : bdQuantity, bdSum);
	}

	/** Net (commissionable) total: cost when resold, else the column price, capped at a positive overageable price. */
	public BigDecimal getTotalNetPrice(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		if (isLotLink() || isOverage())
			return BigDecimal.ZERO;
		BigDecimal bd = isSell() ? getCost() : getLevelPrice(nColumn);
		BigDecimal bdO = getMFGOPrice();
		if (bd != null && bdO != null && bdO.signum() > 0 && bd.compareTo(bdO) > 0)
			bd = bdO;
		bd = times(countOf(bdQuantity), bd);
		return bdMarkup != null && bd != null ? bd.multiply(bdMarkup) : bd;
	}

	/** Commission: percent of the price (or of cost when set), or dollars per unit; paid on the overageable price when over it. */
	public BigDecimal getTotalCommission(boolean bLamps, int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		if (isLamp(true) && !bLamps)
			return BigDecimal.ZERO;
		return getTotalCommission(nColumn, bdQuantity, bdMarkup);
	}

	public BigDecimal getTotalCommission(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		if (isLotLink())
			return BigDecimal.ZERO;
		BigDecimal bdPrice = getLevelPrice(nColumn);
		BigDecimal bdCostT = getCost();
		if (bdCostT != null && bdCostT.signum() > 0)
			bdPrice = bdCostT;
		BigDecimal bdQty = countOf(bdQuantity);
		if (bdPrice == null || bdQty == null || bdQty.signum() == 0)
			return null;
		BigDecimal bdRate;
		String strPD;
		BigDecimal bdO = getMFGOPrice();
		if (bdO != null && bdO.signum() > 0 && bdPrice.compareTo(bdO) > 0) {
			bdRate = getMFGOCommission();
			strPD = getMFGOCommissionPD() == null ? "%" : getMFGOCommissionPD();
			bdPrice = bdO;
		} else {
			bdRate = getLevelCommission(nColumn);
			strPD = getLevelCommissionPD(nColumn);
		}
		if (bdRate == null)
			return null;
		BigDecimal bd = strPD.equals("$") ? bdQty.multiply(bdRate) : bdQty.multiply(bdRate).multiply(bdPrice).multiply(Constants.bdP100);
		return bdMarkup != null ? bd.multiply(bdMarkup) : bd;
	}

	/** What the price (or positive cost) is over a positive overageable price, times quantity; an overage line is its amount. */
	public BigDecimal getTotalOverage(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bd = BigDecimal.ZERO;
		if (isOverage()) {
			BigDecimal bdCostT = getCost();
			bd = bdCostT != null && bdCostT.signum() > 0 ? bdCostT : isSell() ? BigDecimal.ZERO : getTotalPrice(nColumn, null, null);
		} else if (!isLotLink()) {
			BigDecimal bdPrice = getCost() != null && getCost().signum() > 0 ? getCost() : isSell() ? null : getLevelPrice(nColumn);
			BigDecimal bdO = getMFGOPrice();
			if (bdPrice != null && bdO != null && bdO.signum() > 0 && bdPrice.compareTo(bdO) > 0)
				bd = times(countOf(bdQuantity), bdPrice.subtract(bdO));
		}
		return bdMarkup != null && bd != null ? bd.multiply(bdMarkup) : bd;
	}

	/** The agency's share of the overage (OveragePercent of it). */
	public BigDecimal getTotalOverageSplit(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		BigDecimal bd = getTotalOverage(nColumn, bdQuantity, bdMarkup);
		if (bd != null && getOveragePercent() != null)
			bd = bd.multiply(getOveragePercent()).multiply(Constants.bdP100);
		return bd == null ? BigDecimal.ZERO : bd;
	}

	/** Resale margin: price less cost on resold lines, times quantity. */
	public BigDecimal getTotalMarkup(int nColumn, BigDecimal bdQuantity, BigDecimal bdMarkup) {
		if (isLotLink() || isRebate() || !isSell())
			return BigDecimal.ZERO;
		BigDecimal bdPrice = getLevelPrice(nColumn);
		if (bdPrice == null)
			bdPrice = BigDecimal.ZERO;
		BigDecimal bd = getCost() == null ? bdPrice : bdPrice.subtract(getCost());
		bd = times(countOf(bdQuantity), bd);
		return bdMarkup != null && bd != null ? bd.multiply(bdMarkup) : bd;
	}

	public BigDecimal getTotalCost(BigDecimal bdQuantity) {
		BigDecimal bd = times(countOf(bdQuantity), getCost());
		return bd == null ? BigDecimal.ZERO : bd;
	}

	/** What the manufacturer is asked (target price) in total. */
	public BigDecimal getTotalVendorPrice(BigDecimal bdQuantity) {
		if (isLotLink())
			return BigDecimal.ZERO;
		BigDecimal bd = times(countOf(bdQuantity), getMFGTargetPrice());
		return bd == null ? BigDecimal.ZERO : bd;
	}
}
