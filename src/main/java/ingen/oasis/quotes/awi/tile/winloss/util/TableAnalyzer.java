/*
 * Turns a quote table into a per-bidder win/loss summary table. analyze feeds every row into a
 * shared TableAnalyzer_counts, taking valuations from the column named by sellLevel. getWLTable
 * then reads the four maps and builds a new table with one row per key of the total-count map.
 * Each row holds that key, its win count, its win-count percentage, its win valuation and its
 * win-valuation percentage. analyze must run first, or the table comes back empty. Calling analyze
 * again adds to the same counters.
 */
package ingen.oasis.quotes.awi.tile.winloss.util;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossType;

import istad.chs.UserContext;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 	Stores the total count of each bidder involved in quotes and their valuation.
 *  Also stores the number of wins and the win valuation for each bidder.
 */
public class TableAnalyzer {
	private final String sellLevel;
	/**
	 * One counter object lives for the life of this analyzer and is never reset.
	 */
	private final TableAnalyzer_counts tableAnalyzer = new TableAnalyzer_counts();
	
	public TableAnalyzer(String sellLevel){
		this.sellLevel = sellLevel;
	}

	public void analyze(UserContext ctx, TableData quoteTable, String quoteTableColumnNameToBeAnalyzed){	
		// The sell-level column is found by name in the table being analyzed, and its cells supply
		// the valuation of each row.
		tableAnalyzer.analyzeCountsAndValuations(quoteTable, ctx, quoteTableColumnNameToBeAnalyzed, quoteTable.getColumnIndex(sellLevel));
	}
	
	public TableData getWLTable(UserContext ctx, String bidderColumnName){
		Map<String,Integer> totalCounts = tableAnalyzer.getTotalCounts();
		Map<String,BigDecimal> totalValuations = tableAnalyzer.getTotalValuations();
		Map<String,Integer> winCounts = tableAnalyzer.getWonCounts();
		Map<String,BigDecimal> winValuations = tableAnalyzer.getWinValuations();
			
		TableData countValuationTable = new TableData();
		addCountAndValuationColumns(countValuationTable, bidderColumnName);
		int selectedFieldColIndex = countValuationTable.getColumnIndex(bidderColumnName);
		int winValuationCol = countValuationTable.getColumnIndex(getWinValueColumnName());
		int winValuationPercentageCol = countValuationTable.getColumnIndex(getWinValuePercentageColumnName());
		int winCountCol = countValuationTable.getColumnIndex(getWinCountColumnName());
		int winColPercentageCol = countValuationTable.getColumnIndex(getWinCountPercentageColumnName());
		
		int row = 0;
		// Keys come from a HashMap, so the row order of the result is not fixed.
		for(String columnValue: totalCounts.keySet()){
			// Keys were already trimmed when TableAnalyzer_counts stored them, so the trimmed
			// value still matches the map entries.
			columnValue = columnValue.trim();
			countValuationTable.addRow();
			countValuationTable.setValueAt(columnValue,row,selectedFieldColIndex);
			// A bidder with bids but no wins has no win-count entry, and getCount turns that into
			// 0.
			Integer totalBidWins = getCount(winCounts,columnValue);
			Integer totalBidCounts = getCount(totalCounts, columnValue);
			
			// Passes the win count and the bid count, for example 3 and 4, to P2Format for the
			// win-count percentage cell.
			setTotalWinPercentage(countValuationTable, totalBidWins, totalBidCounts, row, winColPercentageCol);
			setTotalWins(countValuationTable, totalBidWins, row, winCountCol);
			
			// A missing valuation entry becomes BigDecimal.ZERO through getValuation.
			BigDecimal totalWinValuation = getValuation(winValuations,columnValue);
			BigDecimal totalValuation = getValuation(totalValuations,columnValue);			
			setTotalWinValuation(countValuationTable, totalWinValuation, row, winValuationCol);
			// Passes the won valuation and the total valuation to P2Format for the win-valuation
			// percentage cell.
			setTotalWinValuationPercentage(countValuationTable, totalWinValuation, totalValuation, row, winValuationPercentageCol);
			row++;
		}
		
		return countValuationTable;
	}
	
	/**
	 * Column names come from WinLossType. getWLTable uses these same getters to locate each column
	 * after creating it.
	 */
	public String getWinValueColumnName() {
		return WinLossType.VALUATION.getType();
	}

	public String getWinValuePercentageColumnName() {
		StringBuilder colName = new StringBuilder();
		colName.append(WinLossType.VALUATION_PERCENTAGE.getType());
		return colName.toString();
	}

	public String getWinCountColumnName() {
		StringBuilder colName = new StringBuilder();
		colName.append(WinLossType.COUNT.getType());
		return colName.toString();
	}
	
	public String getWinCountPercentageColumnName() {
		StringBuilder colName = new StringBuilder();
		colName.append(WinLossType.COUNT_PERCENTAGE.getType());
		return colName.toString();
	}
	
	private void setTotalWinValuationPercentage(TableData countValuationTable, BigDecimal totalWinValuation,
			BigDecimal totalValuation, int nRow, int winValuationPercentageCol) {
		countValuationTable.setValueAt(Styles.getInstance().P2Format(totalWinValuation, totalValuation), nRow, winValuationPercentageCol);
	}

	private void setTotalWinValuation(TableData countValuationTable, BigDecimal totalWinValuation,  int nRow, int winValuationCol) {
		countValuationTable.setValueAt(norian.util.Styles.getInstance().CFormat(totalWinValuation,true), nRow, winValuationCol);
	}

	private void setTotalWinPercentage(TableData countValuationTable, Integer totalBidWins,int totalBidCounts, int nRow, int winColPercentageCol) {
		countValuationTable.setValueAt(Styles.getInstance().P2Format(totalBidWins,totalBidCounts), nRow, winColPercentageCol);
	}
	
	private void setTotalWins(TableData countValuationTable, Integer totalBidWins, int nRow, int winCountCol) {
		countValuationTable.setValueAt(String.valueOf(totalBidWins),nRow,winCountCol);
	}

	private Integer getCount(Map<String, Integer> counts, String columnValue) {
		Integer totalWins = counts.get(columnValue);
		return totalWins == null ? 0 : totalWins;
	}

	/**
	 * The setValueAt calls in getWLTable find every column by name through getColumnIndex, so the
	 * insertion indices here only affect column placement.
	 */
	private void addCountAndValuationColumns(TableData countValuationTable, String mainColumnName) {
		countValuationTable.addColumn(0, mainColumnName);
		countValuationTable.addColumn(4, getWinCountColumnName());
		countValuationTable.addColumn(3, getWinCountPercentageColumnName());
		countValuationTable.addColumn(1, getWinValueColumnName());
		countValuationTable.addColumn(3, getWinValuePercentageColumnName());
	}

	private BigDecimal getValuation(Map<String,BigDecimal> winValuations, String columnValue){
		BigDecimal winValuation = winValuations.get(columnValue);
		return winValuation == null ? BigDecimal.ZERO : winValuation;
	}
}
