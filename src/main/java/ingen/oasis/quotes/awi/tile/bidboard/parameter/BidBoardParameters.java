/*
 * Holds a bid board tile's settings in two string maps inherited from BaseMetricParameter:
 * calculation filters and full-view display settings, keyed by the getValue strings of the two
 * parameter enums. setParameterValues fills both maps from the control registry. The getters then
 * read single entries, split semicolon-delimited ones into lists, parse the sell bounds into
 * BigDecimal, and parse the refresh rate and tile count into ints with defaults. Alert recipients
 * are merged from three notification lists, and comparing against the previous full-view map tells
 * whether settings changed. The second constructor hands ready-made maps to the base class instead
 * of a registry and user id.
 */
package ingen.oasis.quotes.awi.tile.bidboard.parameter;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norian.util.NString;

public class BidBoardParameters extends BaseMetricParameter {

	public static final String TABLE_VIEW = "table";
	public static final String CARD_VIEW = "card";	
	
	public BidBoardParameters(IControlRegistry controlRegistry, String userId) {
		super(controlRegistry, userId);
	}	

	public BidBoardParameters(Map<String,String> calculationParameters, Map<String,String> tileFullViewParameters) {
		super(calculationParameters, tileFullViewParameters);
	}

	/**
	 * Calculation filters are filled before full-view settings. The two loops write to separate
	 * maps, so neither depends on the other.
	 */
	@Override
	public void setParameterValues() {
		setCalculationParameters();
		setTileFullViewParameters();
	}
	@Override
	public void setTileFullViewParameters() {	
		// Writes one entry per enum constant, so every full-view key is present afterwards; "" is
		// passed as the fallback for keys the registry lacks.
		for (BidBoardFullViewParameters key : BidBoardFullViewParameters.values()) {			
			// The user id list comes from the userIds field set at construction, not from the
			// registry.
			if(key == BidBoardFullViewParameters.USER_ID_LIST) {
				tileFullViewParameters.put(key.getValue(), this.userIds);
			}else {
				tileFullViewParameters.put(key.getValue(), this.controlRegistry.getControlValue(key.getValue(), ""));
			}							
		}		
	}
	@Override
	public void setCalculationParameters() {
		// Writes an entry for every calculation key, passing "" to the registry as the fallback
		// value for unset filters.
		for (BidBoardCalculationParameters key : BidBoardCalculationParameters.values()) {						
			this.calculationParameters.put(key.getValue(), this.controlRegistry.getControlValue(key.getValue(), ""));							
		}		
	}	
	@Override
	public String getMetricDisplayLocation() {
		return tileFullViewParameters.get(BidBoardFullViewParameters.WHERE_TO_DISPLAY_TILE.getValue());
	}		
	
	/**
	 * Reads through the inherited getCalculationParameterValue accessor, while the other filter
	 * getters read the map directly. Each one splits the key's semicolon-delimited value into a
	 * list.
	 */
	public List<String> getWorkgroupsSelection() {
		String filterSemiColorDelimited = getCalculationParameterValue(BidBoardCalculationParameters.WORKGROUP_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);		
	}	
	public ArrayList<String> getCsrFilter(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.CSR_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	
	public List<String> getSalesAccountFilter(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.SALESACCOUNT_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	public List<String> getQuoterFilter(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.QUOTER_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	
	public List<String> getRank(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.RANK.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	
	public String getDisplayName() {
		String displayName =tileFullViewParameters.get(BidBoardFullViewParameters.DISPLAY_NAME.getValue());
		return displayName;
	}
	/**
	 * Returns the user id string that setTileFullViewParameters stored from userIds, unsplit.
	 */
	public String getUsersWithBannerSemiColonDelimited() {
		String strUsersWithBanner =  tileFullViewParameters.get(BidBoardFullViewParameters.USER_ID_LIST.getValue());
		return strUsersWithBanner;
	}	
	/**
	 * Reads the same key from the previous full-view map, oldTileFullViewParameters, instead of
	 * the current one.
	 */
	public String getOldUserIdSemiColonDelimited() {
		String strOldUsers =  oldTileFullViewParameters.get(BidBoardFullViewParameters.USER_ID_LIST.getValue());
		return strOldUsers;
	}
	
	/**
	 * Map.equals compares every key and value, so any added, removed or changed full-view setting,
	 * including the user id list, makes this true.
	 */
	public boolean didTileViewParametersChange() {
		boolean bChanged = !oldTileFullViewParameters.equals(tileFullViewParameters); 
		return bChanged;		
	}
	
	/**
	 * Merges the CSR, sales account and quoter notification lists into a set and skips any list
	 * that is null, so a user named in more than one list appears once. With [a, b] and [b, c],
	 * the result holds a, b and c in no fixed order.
	 */
	public List<String> getUserIdsNeedngAnAlert(){
		Set<String> users = new HashSet<String>();
		List<String> userList = getCsrsNeedingBidAlert();
		if(userList != null) {
			users.addAll(userList);
		}
		userList = getSalesAccountNeedingBidAlert();
		if(userList != null) {
			users.addAll(userList);
		}
		userList = getQuoterNeedingBidAlert();
		if(userList != null) {
			users.addAll(userList);
		}

		return new ArrayList<String>(users);
	}
	/**
	 * Each notification getter splits one full-view entry into a list of user ids;
	 * getUserIdsNeedngAnAlert combines all three.
	 */
	public List<String> getCsrsNeedingBidAlert() {
		String csr =tileFullViewParameters.get(BidBoardFullViewParameters.CSR_NOTIFICATION.getValue()) ;			
		return getListFromSemiColonDelimitedString(csr);
	}
	public List<String> getSalesAccountNeedingBidAlert() {
		String salesaccounts =tileFullViewParameters.get(BidBoardFullViewParameters.SALES_ACCOUNT_NOTIFICATION.getValue()) ;			
		return getListFromSemiColonDelimitedString(salesaccounts);		
	}
	public List<String> getQuoterNeedingBidAlert() {
		String quoters = tileFullViewParameters.get(BidBoardFullViewParameters.QUOTER_NOTIFICATION.getValue()) ;							
		return getListFromSemiColonDelimitedString(quoters);
	}

	public List<String> getQuoteStatusFilter(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.QUOTE_STATUS_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}

	public List<String> getSpecifierAssignedToFilters(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.SPECIFIER_ASSIGNED_TO_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	public List<String> getCustomerFilters(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.CUSTOMER_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	public List<String> getCustomerAssignedToFilters(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.CUSTOMER_ASSIGNED_TO_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	public List<String> getContractorAssignedToFilters(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.CONTRACTOR_ASSIGNED_TO_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	public List<String> getAssignedFollowUpFilters(){
		String filterSemiColorDelimited = calculationParameters.get(BidBoardCalculationParameters.ASSIGNED_FOLLOW_UP_FILTER.getValue());
		return getListFromSemiColonDelimitedString(filterSemiColorDelimited);
	}
	/**
	 * Passes the raw minSell text through NString.removeNonNumberExceptPeriod and parses what
	 * remains. A missing value or blank result gives null, meaning no lower bound. Text the
	 * BigDecimal constructor cannot parse throws NumberFormatException.
	 */
	public BigDecimal getUserInputedMinQuoteValue(){
		
		String min=this.calculationParameters.get(BidBoardCalculationParameters.MIN_SELL_FILTER.getValue());
		if(min != null) {
			String removedSpecialChars = NString.removeNonNumberExceptPeriod(min);
			if(!NString.isBlank(removedSpecialChars)) {
				return new BigDecimal(removedSpecialChars);
			}
		}
		return null;
	}
	/**
	 * Uses the same parsing as the minimum, applied to maxSell; null means no upper bound.
	 */
	public BigDecimal getUserInputedMaxQuoteValue(){
		String max=this.calculationParameters.get(BidBoardCalculationParameters.MAX_SELL_FILTER.getValue());
		if(max != null) {
			String removedSpecialChars = NString.removeNonNumberExceptPeriod(max);
			if(!NString.isBlank(removedSpecialChars)) {
				return new BigDecimal(removedSpecialChars);
			}
		}
		return null;
	}
	/**
	 * Both bounds are inclusive and a missing bound is open. With min 1000 and max 5000, 1000 and
	 * 5000 pass and 5000.01 fails; with only max 5000, any price up to 5000 passes; with neither
	 * bound, every price passes. sellPrice must be non-null whenever a bound is set, since
	 * compareTo is called on it.
	 */
	public boolean isSellPriceWithinMinAndMaxSellValue(BigDecimal sellPrice) {
		BigDecimal min = getUserInputedMinQuoteValue();
		BigDecimal max = getUserInputedMaxQuoteValue();
		if(min != null && max != null) {
			return isSellPriceGreaterThanOrEqualToMinValue(sellPrice) && isSellPriceLessThanOrEqualToMaxValue(sellPrice);
		}else if(min == null && max != null){
			return isSellPriceLessThanOrEqualToMaxValue(sellPrice);
		}else if(min != null && max == null) {
			return isSellPriceGreaterThanOrEqualToMinValue(sellPrice);
		}
		return true;
	}
	/**
	 * Re-reads and re-parses the bound on each call instead of taking it from the caller.
	 * compareTo ignores scale, so 5000.00 counts as equal to 5000.
	 */
	private boolean isSellPriceLessThanOrEqualToMaxValue(BigDecimal sellPrice) {
		BigDecimal max = getUserInputedMaxQuoteValue();
		if(max != null) {
			return sellPrice.compareTo(max) <= 0;
		}
		return true;
	}
	private boolean isSellPriceGreaterThanOrEqualToMinValue(BigDecimal sellPrice) {
		BigDecimal min = getUserInputedMinQuoteValue();
		if(min != null) {
			return sellPrice.compareTo(min) >= 0;
		}
		return true;
	}
	/**
	 * A blank quote level falls back to "Sell".
	 */
	public String getQuoteLevel() {//Sell, Cost, Earnings
		String quoteLevel = calculationParameters.get(BidBoardCalculationParameters.QUOTE_LEVEL_FILTER.getValue());
		return NString.isBlank(quoteLevel) ? "Sell" : quoteLevel;
	}
	/**
	 * Any parsed result of zero or below becomes 15, so 0 or -3 gives 15 while 30 stays 30.
	 */
	public int getRefreshRate() {
		String refreshRate=this.tileFullViewParameters.get(BidBoardFullViewParameters.REFRESH_RATE.getValue());
		int nRefresh = norian.math.Integer.parse(refreshRate);
		if(nRefresh <=0) {
			nRefresh = 15;
		}
		return nRefresh;
	}
	/**
	 * Uses the same rule with a default of 10: a parsed result of 0 becomes 10, while 25 stays 25.
	 */
	public int getMaxTiles() {
		String maxTiles=this.tileFullViewParameters.get(BidBoardFullViewParameters.MAX_TILES.getValue());
		int nMaxTiles = norian.math.Integer.parse(maxTiles);
		if(nMaxTiles <=0) {
			nMaxTiles = 10;
		}
		return nMaxTiles;
	}
}
