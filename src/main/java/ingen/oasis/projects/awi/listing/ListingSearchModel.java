/*
 * Wraps the listing request JSON and gives typed reads of it to the listing searches. Every getter
 * reads the wrapped object on each call, and nothing is cached. The numeric range getters return
 * the "startNumber" or "endNumber" of a nested object. The date getters join a nested object's
 * "startDate" and "endDate" into one "start:end" string. AdvancedProjectSearch copies these range
 * and date values into form controls. The fixed-period searches read only activeBidsOnly, and
 * NDaysQuoteSearch also reads days.
 */
package ingen.oasis.projects.awi.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.util.NString;

public class ListingSearchModel {
	/**
	 * Keys into the wrapped JSON. The date and range keys name nested objects, not plain values,
	 * and DATE_FIELDS_KEY reads the "dataFields" array.
	 */
	private static final String PROJECT_NAME_KEY = "projectName";
	private static final String ACTIVE_BIDS_ONLY_KEY = "activeBidsOnly";
	private static final String DAYS_KEY = "days";
	private static final String DATE_FIELDS_KEY = "dataFields";
	private static final String FILTER_KEY = "filterKey";
	private static final String LIMIT_KEY = "limit";
	private static final String BID_DATE_KEY="BidDate";
	private static final String ORIGINAL_BID_DATE_KEY="OriginalBidDate";
	private static final String CREATE_DATE_KEY="CreateDate";
	private static final String UPDATE_DATE_KEY="UpdateDate";
	private static final String EXPIRATION_DATE_KEY="ExpirationDate";
	private static final String SELL_KEY="Sell";
	private static final String SELL_EARNINGS_KEY="SellEarnings";
	private static final String LEVEL1_KEY="level1";
	private static final String LEVEL_1_EARNINGS_KEY="level1Earnings";
	private static final String LEVEL_2_KEY="level2";
	private static final String LEVEL_2_EARNINGS_KEY="level2Earnings";
	private static final String LEVEL_3_KEY="level3";
	private static final String LEVEL_3_EARNINGS="level3Earnings";
	
	/**
	 * The request JSON as handed to the constructor; no getter modifies it.
	 */
	private JObject json;
	
	/**
	 * Keeps the given reference; no key is checked until a getter asks for it.
	 */
	public ListingSearchModel(JObject json) {
		this.json = json;
	}
	
	public String getProjectName() {
		return json.getStringForKey(PROJECT_NAME_KEY);
	}

	public int getLimit() {
		return json.getIntegerForKey(LIMIT_KEY);
	}
	
	public String getFilterKey() {
		return this.json.getStringForKey(FILTER_KEY);
	}
	
	/**
	 * The "days" value is read as a string and parsed, so a non-numeric value throws
	 * NumberFormatException.
	 */
	public Integer getDays() {
		return Integer.parseInt(this.json.getStringForKey(DAYS_KEY));
	}
	
	/**
	 * When true, the searches that extend BaseProjectSearch (all except the bid-board ones) pass
	 * their result through filterClosed.
	 */
	public boolean activeBidsOnly() {
		return this.json.getBooleanForKey(ACTIVE_BIDS_ONLY_KEY);
	}
	
	/**
	 * Returns the "Sell" object's "startNumber" as a string, with no numeric parsing; the Max
	 * variant reads "endNumber".
	 */
	public String getMinSell() {
		JObject sell= this.json.getObjectForKey(SELL_KEY);
		return sell.getStringForKey("startNumber");
	}
	
	public String getMaxSell() {
		JObject sell= this.json.getObjectForKey(SELL_KEY);
		return sell.getStringForKey("endNumber");
	}
	
	public String getMinSellEarnings() {
		JObject sell= this.json.getObjectForKey(SELL_EARNINGS_KEY);
		return sell.getStringForKey("startNumber");
	}
	
	public String getMaxSellEarnings() {
		JObject sell= this.json.getObjectForKey(SELL_EARNINGS_KEY);
		return sell.getStringForKey("endNumber");
	}
	
	/**
	 * The level and earnings getters below follow the same start/end pattern, using the keys
	 * "level1", "level1Earnings", "level2", "level2Earnings", "level3" and "level3Earnings".
	 */
	public String getMinLevel1() {
		JObject sell= this.json.getObjectForKey(LEVEL1_KEY);
		return sell.getStringForKey("startNumber");
	}
	
	public String getMaxLevel1() {
		JObject sell= this.json.getObjectForKey(LEVEL1_KEY);
		return sell.getStringForKey("endNumber");
	}
	
	public String getMinLevel1Earnings() {
		JObject sell= this.json.getObjectForKey(LEVEL_1_EARNINGS_KEY);
		return sell.getStringForKey("startNumber");
	}
	
	public String getMaxLevel1Earnings() {
		JObject sell= this.json.getObjectForKey(LEVEL_1_EARNINGS_KEY);
		return sell.getStringForKey("endNumber");
	}
	
	public String getMinLevel2() {
		JObject sell= this.json.getObjectForKey(LEVEL_2_KEY);
		return sell.getStringForKey("startNumber");
	}
	
	public String getMaxLevel2() {
		JObject sell= this.json.getObjectForKey(LEVEL_2_KEY);
		return sell.getStringForKey("endNumber");
	}
	
	public String getMinLevel2Earnings() {
		JObject sell= this.json.getObjectForKey(LEVEL_2_EARNINGS_KEY);
		return sell.getStringForKey("startNumber");
	}
	
	public String getMaxLevel2Earnings() {
		JObject sell= this.json.getObjectForKey(LEVEL_2_EARNINGS_KEY);
		return sell.getStringForKey("endNumber");
	}
	
	public String getMinLevel3() {
		JObject sell= this.json.getObjectForKey(LEVEL_3_KEY);
		return sell.getStringForKey("startNumber");
	}
	
	public String getMaxLevel3() {
		JObject sell= this.json.getObjectForKey(LEVEL_3_KEY);
		return sell.getStringForKey("endNumber");
	}
	
	public String getMinLevel3Earnings() {
		JObject sell= this.json.getObjectForKey(LEVEL_3_EARNINGS);
		return sell.getStringForKey("startNumber");
	}
	
	public String getMaxLevel3Earnings() {
		JObject sell= this.json.getObjectForKey(LEVEL_3_EARNINGS);
		return sell.getStringForKey("endNumber");
	}

	/**
	 * Any part that NString.isBlank reports as blank becomes empty, but the colon is always
	 * written. For example, a blank start with end "X" gives ":X", and both blank give ":".
	 */
	public String getBidDate() {
		JObject bidDateJson =(JObject) this.json.getObjectForKey(BID_DATE_KEY);
		StringBuilder biddate = new StringBuilder();
		String startDate = NString.isBlank(bidDateJson.getStringForKey("startDate") ) ? "" : bidDateJson.getStringForKey("startDate");
		biddate.append(startDate);
		biddate.append(":");
		String endDate=NString.isBlank(bidDateJson.getStringForKey("endDate"))? "" : bidDateJson.getStringForKey("endDate");
		biddate.append(endDate);
		return biddate.toString();
	}
	
	/**
	 * Same "start:end" format as getBidDate, read from the "OriginalBidDate" object.
	 */
	public String getOriginalBidDate() {
		JObject dateJson =(JObject) this.json.getObjectForKey(ORIGINAL_BID_DATE_KEY);
		StringBuilder originalBidDate = new StringBuilder();
		String startDate = NString.isBlank(dateJson.getStringForKey("startDate") ) ? "" : dateJson.getStringForKey("startDate");
		originalBidDate.append(startDate);
		originalBidDate.append(":");
		String endDate=NString.isBlank(dateJson.getStringForKey("endDate"))? "" : dateJson.getStringForKey("endDate");
		originalBidDate.append(endDate);
		return originalBidDate.toString();
	}
	
	/**
	 * Same "start:end" format, read from the "CreateDate" object.
	 */
	public String getCreateDate() {
		JObject dateJson =(JObject) this.json.getObjectForKey(CREATE_DATE_KEY);
		StringBuilder createDate = new StringBuilder();
		String startDate = NString.isBlank(dateJson.getStringForKey("startDate") ) ? "" : dateJson.getStringForKey("startDate");
		createDate.append(startDate);
		createDate.append(":");
		String endDate=NString.isBlank(dateJson.getStringForKey("endDate"))? "" : dateJson.getStringForKey("endDate");
		createDate.append(endDate);
		return createDate.toString();
	}
	
	/**
	 * Same "start:end" format, read from the "UpdateDate" object.
	 */
	public String getUpdateDate() {
		JObject dateJson =(JObject) this.json.getObjectForKey(UPDATE_DATE_KEY);
		StringBuilder updateDate = new StringBuilder();
		String startDate = NString.isBlank(dateJson.getStringForKey("startDate") ) ? "" : dateJson.getStringForKey("startDate");
		updateDate.append(startDate);
		updateDate.append(":");
		String endDate=NString.isBlank(dateJson.getStringForKey("endDate"))? "" : dateJson.getStringForKey("endDate");
		updateDate.append(endDate);
		return updateDate.toString();
	}
	

	/**
	 * Same "start:end" format, read from the "ExpirationDate" object.
	 */
	public String getExpirationDate() {
		JObject dateJson =(JObject) this.json.getObjectForKey(EXPIRATION_DATE_KEY);
		StringBuilder expirationDate = new StringBuilder();
		String startDate = NString.isBlank(dateJson.getStringForKey("startDate") ) ? "" : dateJson.getStringForKey("startDate");
		expirationDate.append(startDate);
		expirationDate.append(":");
		String endDate=NString.isBlank(dateJson.getStringForKey("endDate"))? "" : dateJson.getStringForKey("endDate");
		expirationDate.append(endDate);
		return expirationDate.toString();
	}
	
	/**
	 * Wraps each element of the "dataFields" array in a TableColumnJson, keeping array order. The
	 * array is looked up again on every iteration.
	 */
	public List<TableColumnJson> getDataFields() {
		List<TableColumnJson> dataFields = new ArrayList<>();
		for(int idx = 0; idx < this.json.getArrayForKey(DATE_FIELDS_KEY).getSize(); idx++) {
			dataFields.add(new TableColumnJson(this.json.getArrayForKey(DATE_FIELDS_KEY).getObject(idx)));
		}
		return dataFields;
	}
	
	/**
	 * Builds a new JObject from getJSON(), so callers receive a separate object instance rather
	 * than the field. Any exception from that constructor propagates.
	 */
	public JObject json() throws Exception {
		return new JObject(this.json.getJSON());
	}
}
