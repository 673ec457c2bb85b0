/*
 * Accumulates per-value bid statistics from a quote table. For each row, the cell in the analyzed
 * column is split on semicolons into trimmed keys. Each key counts one bid per distinct option
 * URI, and every occurrence adds that row's sell-level valuation. Rows whose WinLossStatus equals
 * the WIN name also add to the win count and win valuation. For the four customer columns, this
 * happens only when the key's distributor is the row's winning customer. The maps are returned
 * directly, are never cleared, and keep growing across calls.
 */
package ingen.oasis.quotes.awi.tile.winloss.util;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.quotes.awi.enums.WinLossStatus;
import ingen.oasis.quotes.awi.tile.winloss.enums.Ifields;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.math.Currency;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norian.math.BDMath;
import norian.util.Debug;
import norian.util.NString;

public class TableAnalyzer_counts {
	/**
	 * Maps each trimmed key to its number of distinct option/key pairs.
	 */
	Map<String,Integer> totalCounts = new HashMap<String, Integer>();
	/**
	 * Win counts rise only together with total counts, so a key's win count never exceeds its bid
	 * count.
	 */
	Map<String,Integer> totalWinCounts = new HashMap<String, Integer>();
	Map<String,BigDecimal> totalValuations = new HashMap<String,BigDecimal>();
	Map<String,BigDecimal> totalWinValuations = new HashMap<String,BigDecimal>();
	/**
	 * Holds option URI plus key strings. For example, option "o1" with key "A" on two rows is
	 * counted once, but its valuation is added on both rows.
	 */
	Set<String> uniqueUris = new HashSet<>();

	public TableAnalyzer_counts(){
	}

	/**
	 * Sums every bid count, and returns 0 when nothing has been analyzed.
	 */
	public int getTotalBidCount() {
		int totalBidCount = 0;
		for(Integer bidCount: getTotalCounts().values()){
			totalBidCount+=bidCount;
		}
		return totalBidCount;
	}

	public BigDecimal getTotalValuation() {
		BigDecimal allBidsValuations = BigDecimal.ZERO;
		for(BigDecimal valuation: getTotalValuations().values()){
			allBidsValuations = BDMath.add(allBidsValuations,valuation);
		}
		return allBidsValuations;
	}

	public Map<String, Integer> getWonCounts() {
		return totalWinCounts;
	}

	public Map<String, Integer> getTotalCounts(){
		return totalCounts;
	}

	public Map<String,BigDecimal> getTotalValuations(){
		return this.totalValuations;
	}

	public Map<String,BigDecimal> getWinValuations(){
		return this.totalWinValuations;
	}
	/**
	 * Gathers and stores the total count and valuation for each bidder and total count and valuation of won quotes per bidder
	 */
	public void analyzeCountsAndValuations(TableData quoteTable, UserContext context, String columnName, int sellColumnIndex){
		int nColumnIndex = quoteTable.getColumnIndex(columnName);

		for(int rowIndex = 0 ; rowIndex < quoteTable.getRowCount() ;rowIndex++){
			String strQuoteURIs = getQuoteUri(quoteTable, rowIndex, columnName, nColumnIndex);
			
			// The cell is cast to String, and a cell such as "A; B" yields keys "A" and "B". A
			// null list from the splitter means the row adds nothing.
			List<String> values = NString.splitBySemiColonToList((String)quoteTable.getValueAt(rowIndex, nColumnIndex));
			if(values != null){
				for(String columnValue : values ){
					columnValue = columnValue.trim();

					// The win status depends only on the row, so every key in one row goes down
					// the same path.
					if(isWinningQuote(quoteTable, rowIndex)){
						handleWin(context, quoteTable, rowIndex, columnValue, strQuoteURIs, columnName, sellColumnIndex);
					}else{
						handleNotWin(quoteTable, strQuoteURIs, columnValue,rowIndex, sellColumnIndex);
					}
				}
			}

		}
	}
	private void handleNotWin(TableData quoteTable, String strQuoteURIs,
			String columnValue, int rowIndex, int sellLevelColIndex) {
		// HashSet.add returns true only the first time this option/key pair appears, so repeated
		// pairs add valuation but no count.
		if(uniqueUris.add(strQuoteURIs+columnValue)){
			increaseTotalCount(columnValue);
		}
		BigDecimal valuation = getRowValuation(quoteTable,rowIndex,sellLevelColIndex);
		increaseTotalValuation(columnValue, valuation);
	}

	private void handleWin(UserContext context, TableData quoteTable, int rowIndex,
			String columnValue, String strQuoteURIs, String columnName,
			int sellLevelColIndex) {
		boolean newQuote = false;
		if(uniqueUris.add(strQuoteURIs+columnValue)){
			newQuote = true;
			increaseTotalCount(columnValue);
		}
		BigDecimal valuation = getRowValuation(quoteTable,rowIndex,sellLevelColIndex);
		
		increaseTotalValuation(columnValue, valuation);
		
		// For customer columns, only the winning customer earns the win. For any other column,
		// every key on a winning row does.
		if(isCustomerAndWinningCustomer(context, quoteTable, rowIndex,
				columnValue, columnName)
				|| isNotACustomer(columnName)){
			// The win count follows the same first-seen rule as the total count.
			if(newQuote){
				increaseWinCount(columnValue);
			}
			increaseWinValuation(columnValue,valuation);	
		}
	}

	private boolean isNotACustomer(String columnName) {
		return 	!Ifields.INDIRECT_CUSTOMERS.getIfieldName().equals(columnName) 
				&& !Ifields.DIRECT_CUSTOMERS.getIfieldName().equals(columnName) 
				&& !Ifields.WINNING_DIRECT_CUSTOMER.getIfieldName().equals(columnName) 
				&& !Ifields.WINNING_INDIRECT_CUSTOMER.getIfieldName().equals(columnName) ;
	}
	
	private boolean isCustomerAndWinningCustomer(UserContext context, TableData quoteTable, int rowIndex,
			String columnValue, String columnName) { 
			// True only for the four customer columns, and only when the key's distributor matches
			// the row's winning direct or indirect customer.
			return (	Ifields.INDIRECT_CUSTOMERS.getIfieldName().equals(columnName) 
					|| 	Ifields.DIRECT_CUSTOMERS.getIfieldName().equals(columnName) 
					|| 	Ifields.WINNING_DIRECT_CUSTOMER.getIfieldName().equals(columnName) 
					||	Ifields.WINNING_INDIRECT_CUSTOMER.getIfieldName().equals(columnName)) 
					&& isWinningCustomer(context, quoteTable,rowIndex,columnValue);
	}

	private String getQuoteUri(TableData quoteTable, int nRow,
			String columnName, int nColumnIndex) {
		String strQuoteURIs = getOptionIds(quoteTable, nRow);
		strQuoteURIs = addGroupByColumnToQuoteUri(columnName, strQuoteURIs, quoteTable, nRow,nColumnIndex);
		return strQuoteURIs;
	}
	private boolean isWinningCustomer(UserContext context, TableData td, int rowIndex, String customerId){
		try {
			// The key is treated as a distributor display ID. An ID with no distributor is never a
			// winner.
			CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context,customerId);
			if(customer == null)return false;
			
			int winningCustomerColIndex = td.getColumnIndex(Ifields.WINNING_DIRECT_CUSTOMER.getIfieldName());
			int winningIndirectCustomerColIndex = td.getColumnIndex(Ifields.WINNING_INDIRECT_CUSTOMER.getIfieldName());
			String winningCustomer = (String) td.getValueAt(rowIndex,winningCustomerColIndex);
			String winningIndirectCustomer = (String) td.getValueAt(rowIndex,winningIndirectCustomerColIndex);
			String customerName = customer.getDistributorName();

			// && binds tighter than ||, so each winning-customer cell must be non-blank and equal,
			// after trimming, to the distributor's name.
			if(! NString.isBlank(winningCustomer) && winningCustomer.trim().equals(customerName.trim()) || !NString.isBlank(winningIndirectCustomer) && winningIndirectCustomer.trim().equals(customerName.trim())){
				return true;
			}
			else if(! NString.isBlank(winningCustomer) || !NString.isBlank(winningIndirectCustomer) ){
				return false;
			}
		} catch (SQLException e) {
			Debug.getInstance().log(e);
		}
		return false;			
	}

	private String addGroupByColumnToQuoteUri(String strColumnName,String strQuoteURIs,TableData td, int nRow, int nColumnIndex) {
		// For the Manufacturer and SalesAccount columns, the cell value is appended. For example,
		// "o1" with manufacturer "M1" becomes "o1:M1", so the same option counts separately per
		// manufacturer.
		if(isColumnGrouped(strColumnName)){
			strQuoteURIs += ":" + td.getValueAt(nRow,nColumnIndex);
		}
		return strQuoteURIs;
	}

	private boolean isColumnGrouped(String strColumnName) {
		return isManufacturerColumn(strColumnName) || isSalesAccountColumn(strColumnName) ;
	}
		

	public boolean isSalesAccountColumn(String strColumnName) {
		// Exact, case-sensitive comparison with the literal column name.
		return strColumnName.equals("SalesAccount");
	}

	private boolean isManufacturerColumn(String strColumnName) {
		return strColumnName.equals("Manufacturer");
	}


	private String getOptionIds(TableData td, int nRow) {
		int nQuoteURIs = td.getColumnIndex(Ifields.OPTION_URI.getIfieldName());
		String strQuoteURIs = (String)td.getValueAt(nRow,nQuoteURIs);
		return strQuoteURIs;
	}

	private String getWinLossStatus(TableData td, int rowIndex) {
		// The status column is found by its literal name "WinLossStatus".
		int nWLVIndex = td.getColumnIndex("WinLossStatus");
		String strWLValue = (String)td.getValueAt(rowIndex,nWLVIndex);
		return strWLValue;
	}

	private void increaseTotalCount(String customer) {
		Integer iTotal = totalCounts.get(customer);
		totalCounts.put(customer,iTotal == null ? 1 : iTotal + 1);
	}


	private boolean isWinningQuote(TableData quoteTable, int rowIndex) {
		return NString.equals(WinLossStatus.WIN.getName(),getWinLossStatus(quoteTable,rowIndex));
	}


	public void increaseWinCount(String customer) {
		Integer iWLV = totalWinCounts.get(customer);
		totalWinCounts.put(customer,iWLV == null ? 1 : iWLV + 1);
	}

	private void increaseTotalValuation(String customer, BigDecimal valuation) {
		// A null valuation counts as zero, and the first value for a key is stored as it is.
		valuation = valuation == null ? BigDecimal.ZERO : valuation;
		BigDecimal total = totalValuations.get(customer);
		total = total ==null ? valuation : BDMath.add(total,valuation);
		totalValuations.put(customer,total);
	}
	
	private void increaseWinValuation(String columnValue,BigDecimal valuation) {
		valuation = valuation == null ? BigDecimal.ZERO : valuation;
		BigDecimal total = totalWinValuations.get(columnValue);
		total = total ==null ? valuation : BDMath.add(total,valuation);
		totalWinValuations.put(columnValue,total);
	}

	/**
	 * Currency yields its value, BigDecimal is used directly and a String is parsed with
	 * BDMath.convertFromDecimalFormat. A null cell or any other type counts as zero.
	 */
	private BigDecimal getRowValuation(TableData td, int rowIndex, int sellLevelColIndex) {
		Object valuation = td.getValueAt(rowIndex,sellLevelColIndex);
		if(valuation == null){
			return BigDecimal.ZERO;
		} else if(valuation instanceof Currency){
			return ((Currency)valuation).getValue();
		}else if( valuation instanceof BigDecimal ) {
			return (BigDecimal)valuation;
		}else if(valuation instanceof String){
			return (BDMath.convertFromDecimalFormat((String)valuation));
		}
		return BigDecimal.ZERO;
	}

}
