/*
 * Stores win, loss and unknown tile figures as named values on the root node of the inherited
 * metric result and reads them back as display strings. Setters write counts as ints and
 * percentages or diffs as BigDecimal under fixed keys with addNew, and getters read the text back
 * with getNodeValueAtPath. Count getters return that text unchanged, percentage getters convert it
 * with BDMath.convertFromDecimalFormat and format it with Styles.PFormat, and diff getters parse
 * it with parseDiff, format it, then add a leading "+" unless the result holds a minus. A value
 * that is missing or reads as null is shown as the formatted zero.
 */
package ingen.oasis.quotes.awi.tile.winloss.result;

import ingen.oasis.core.reportTile.resultdata.MetricResultData;

import istad.print.Styles;

import java.math.BigDecimal;

import norian.math.BDMath;

public class TileViewData extends MetricResultData {

	/**
	 * A setter and its getter must use the same key, so changing a key stops the getter from
	 * finding values already written under the old one.
	 */
	private static final String TOTAL_WIN_COUNT_DIFF = "winCountDiff";
	private static final String TOTAL_UNKNOWN_COUNT_DIFF = "unknownCountDiff";
	private static final String TOTAL_LOST_COUNT_DIFF = "lostCountDiff";
	private static final String TOTAL_WIN_COUNT = "totalWinCount";
	private static final String TOTAL_WIN_PERCENTAGE = "totalWinPercentage";
	private static final String TOTAL_LOST_COUNT = "totalLostCount";
	private static final String TOTAL_LOST_PERCENTAGE = "totalLostPercentage";
	private static final String TOTAL_UNKNOWN_COUNT = "totalUnknownCount";
	private static final String TOTAL_UNKNOWN_PERCENTAGE = "totalUnknownPercentage";
	private static final String TOTAL_COUNT = "totalCount";
	private static final String TOTAL_COUNT_DIFF = "totalCountDiff";
	
	public TileViewData() {
		super();
	}
	
	public TileViewData(String strXML) {
		super(strXML);
	}
	
	public void setTotalWinCountDiff(BigDecimal totalWinCountPercentage) {
		getRootNode().addNew(TOTAL_WIN_COUNT_DIFF, totalWinCountPercentage);
	}
	
	/**
	 * Diff getters parse the stored value with new BigDecimal, and a missing or empty value
	 * reaches the null fallback in getPercentFormat.
	 */
	public String getTotalWinCountDiff() {
		BigDecimal percentage = parseDiff(getRootNode().getNodeValueAtPath(TOTAL_WIN_COUNT_DIFF));
		return tryToAddPositiveSign(getPercentFormat(percentage));
	}
	
	public void setTotalLostCountDiff(BigDecimal totalLostCountDiff) {
		getRootNode().addNew(TOTAL_LOST_COUNT_DIFF, totalLostCountDiff);
	}
	
	public String getTotalLostCountDiff() {
		BigDecimal percentage = parseDiff(getRootNode().getNodeValueAtPath(TOTAL_LOST_COUNT_DIFF));
		return tryToAddPositiveSign(getPercentFormat(percentage));
	}
	
	public void setTotalUnknownCountDiff(BigDecimal totalUnknownCountDiff) {
		getRootNode().addNew(TOTAL_UNKNOWN_COUNT_DIFF, totalUnknownCountDiff);
	}
	
	public String getTotalUnknownCountDiff() {
		BigDecimal percentage = parseDiff(getRootNode().getNodeValueAtPath(TOTAL_UNKNOWN_COUNT_DIFF));
		return tryToAddPositiveSign(getPercentFormat(percentage));
	}
	
	
	
	// note: totalWinCount means total count of win
	public void setTotalWinCount(int totalWinCount) {
		getRootNode().addNew(TOTAL_WIN_COUNT, totalWinCount);
	}

	public String getTotalWinCount() {
		return getRootNode().getNodeValueAtPath(TOTAL_WIN_COUNT);
	}

	void setTotalWinCountPercentage(BigDecimal totalWinCountPercentage) {
		getRootNode().addNew(TOTAL_WIN_PERCENTAGE, totalWinCountPercentage);
	}

	public String getTotalWinCountPercentage() {
		// Percentages are read with BDMath.convertFromDecimalFormat rather than parseDiff, so the
		// handling of empty text here depends on that library method; a null result still shows as
		// zero through getPercentFormat.
		BigDecimal percentage = BDMath.convertFromDecimalFormat(getRootNode().getNodeValueAtPath(TOTAL_WIN_PERCENTAGE));
		return getPercentFormat(percentage);
	}

	void setTotalCount(int totalCount) {
		getRootNode().addNew(TOTAL_COUNT, totalCount);
	}

	public String getTotalCount() {
		return getRootNode().getNodeValueAtPath(TOTAL_COUNT);
	}

	void setTotalCountDiff(BigDecimal totalCountDiff) {
		getRootNode().addNew(TOTAL_COUNT_DIFF, totalCountDiff);
	}

	public String getTotalCountDiff() {
		BigDecimal percentage = parseDiff(getRootNode().getNodeValueAtPath(TOTAL_COUNT_DIFF));
		return tryToAddPositiveSign(getPercentFormat(percentage));
	}

	// note: totalLossCount means total count of loss
	void setTotalLossCount(int totalLossCount) {
		getRootNode().addNew(TOTAL_LOST_COUNT, totalLossCount);
	}
	
	public String getTotalLossCount() {
		return getRootNode().getNodeValueAtPath(TOTAL_LOST_COUNT);
	}

	void setTotalLostPercentage(BigDecimal totalLostPercentage) {
		getRootNode().addNew(TOTAL_LOST_PERCENTAGE, totalLostPercentage);
	}

	public String getTotalLostPercentage() {
		BigDecimal percentage = BDMath.convertFromDecimalFormat(getRootNode().getNodeValueAtPath(TOTAL_LOST_PERCENTAGE));
		return getPercentFormat(percentage);
	}

	void setTotalUnknownCount(int totalUnknownCount) {
		getRootNode().addNew(TOTAL_UNKNOWN_COUNT, totalUnknownCount);
	}
	
	public String getTotalUnknownCount() {
		return getRootNode().getNodeValueAtPath(TOTAL_UNKNOWN_COUNT);
	}

	void setTotalUnknownPercentage(BigDecimal unknownPercentage) {
		getRootNode().addNew(TOTAL_UNKNOWN_PERCENTAGE, unknownPercentage);
	}

	public String getTotalUnknownPercentage() {
		BigDecimal percentage = BDMath.convertFromDecimalFormat(getRootNode().getNodeValueAtPath(TOTAL_UNKNOWN_PERCENTAGE));
		return getPercentFormat(percentage);
	}

	/**
	 * Null becomes BigDecimal.ZERO before formatting, so a diff that was never set shows as a
	 * positive zero, because tryToAddPositiveSign adds "+" to it.
	 */
	private String getPercentFormat(BigDecimal totalWinCountPercentage) {
		if (totalWinCountPercentage==null) {
			return Styles.getInstance().PFormat(BigDecimal.ZERO);
		} else {
			return Styles.getInstance().PFormat(totalWinCountPercentage);
		}
	}
	
	/**
	 * Null, empty or whitespace-only text gives null, which is later shown as zero; any other text
	 * that is not a number makes new BigDecimal throw NumberFormatException to the getter's
	 * caller.
	 */
	private BigDecimal parseDiff(String value) {
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		return new BigDecimal(value);
	}
	
	/**
	 * Works on the formatted text, so zero also gets a sign: a formatted "5" becomes "+5", while
	 * "-3" is returned unchanged.
	 */
	private String tryToAddPositiveSign(String number) {
		if (!doesNumberHaveMinusSign(number)) {
			return "+"+number;
		}
		return number;
	}
	
	private boolean doesNumberHaveMinusSign(String number) {
		// Looks for "-" anywhere in the text, not only at its start, so the result depends on how
		// PFormat writes negative values.
		return number.contains("-");
	}

}
