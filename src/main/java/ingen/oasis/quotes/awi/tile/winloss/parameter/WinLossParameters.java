/*
 * Holds a win/loss tile's settings in three string maps: calculation and full-view maps inherited
 * from BaseMetricParameter, keyed by the two parameter enums, and an additional map with the quote
 * dialog settings XML and where clause. The registry constructor followed by setParameterValues
 * fills the maps from UI controls; the map constructors load stored values instead. Typed getters
 * parse the stored strings on each call and apply defaults. Change checks compare the current maps
 * with the old copies. The dialog XML is parsed lazily and cached until setAdditionalParameters
 * clears the cache.
 */
package ingen.oasis.quotes.awi.tile.winloss.parameter;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.quotes.awi.tile.winloss.enums.AdditionalParameter;
import ingen.oasis.quotes.awi.tile.winloss.enums.Ifields;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class WinLossParameters extends BaseMetricParameter {
	
	/**
	 * Set only by the registry constructor or the setters; these values reach the map only when
	 * setAdditionalParameters copies them in.
	 */
	private String quoteDialogSettings = null;
	private String whereClauseQuoteDialog = null;
	
	
	private Map<String, String> additionalParameter = null;
	/**
	 * The map as loaded, kept so didAdditionalParametersChange can compare against it. It is set
	 * only by the three-map constructor, and that method requires it.
	 */
	private Map<String, String> oldAddtionalParameter = null;
	
	/**
	 * Cache for getDialogSettingXml; reset to null whenever the additional map is rebuilt.
	 */
	private IXMLNode dialogSettingsXml = null;
		
	public WinLossParameters(IControlRegistry  controlRegistry, 
			String usersTileCreatedFor, String quoteDialogSettings, 
			String whereClauseQuoteDialog) {
		// The maps are not filled here; setParameterValues must be called before the getters
		// return registry values.
		super(controlRegistry, usersTileCreatedFor);
		
		this.quoteDialogSettings = quoteDialogSettings;
		this.whereClauseQuoteDialog = whereClauseQuoteDialog;
	}
	
	
	public WinLossParameters(Map<String,String> calculationParameters, 
			Map<String, String> tileFullViewParameters,			
			Map<String,String> additionalParameter) {
		super(calculationParameters, tileFullViewParameters);
		this.oldAddtionalParameter = additionalParameter;
		// A copy is made so that rebuilding or editing additionalParameter leaves the loaded
		// values intact for comparison.
		this.additionalParameter = new HashMap<String, String>(additionalParameter);
		
	}
	
	public WinLossParameters(Map<String,String> calculationParameters, 
			Map<String, String> tileFullViewParameters) {
		// With this constructor both additional maps stay null until setAdditionalParameters is
		// called.
		super(calculationParameters, tileFullViewParameters);
		
	}
	
	
	public void setParameterValues() {
		setCalculationParameters();
		setTileFullViewParameters();
		setAdditionalParameters();
	}
	
	public void setTileFullViewParameters() {
		for (WinLossFullViewParameters key : WinLossFullViewParameters.values()) {
			// The user list comes from the base class's userIds rather than from a control; every
			// other key takes the control's value, or "" if the control has none.
			if (WinLossFullViewParameters.CREATE_TILE_USERS_SPECIFIED == key) {
				this.tileFullViewParameters.put(key.getValue(), this.userIds);	
			} else {
				this.tileFullViewParameters.put(key.getValue(), 
						this.controlRegistry.getControlValue(key.getValue(), ""));
			}
		}
	}
	
	public void setCalculationParameters() {
		
		for (WinLossCalculationParameters key : WinLossCalculationParameters.values()) {
			// Offset months gets a default; every other calculation key is stored as the raw
			// control value, or "" when absent.
			if (WinLossCalculationParameters.OFFSET_MONTHS == key) {
			
				setOffSetMonth(key);
			} else {
				this.calculationParameters.put(key.getValue(), 
						this.controlRegistry.getControlValue(key.getValue(), ""));
			}
		}
		
	}
	
	private void setOffSetMonth(WinLossCalculationParameters key) {
	
		String offSetMonth = this.controlRegistry.getControlValue(key.getValue(), "");
		
		if (NString.isBlank(offSetMonth)) {
			// A blank or missing control is stored as "3", so the map never holds a blank offset.
			offSetMonth = "3";
		}
		
		this.calculationParameters.put(key.getValue(), offSetMonth);
	}
	
	public String getTileFullViewParameterValue(WinLossFullViewParameters param) {
		return (String) this.tileFullViewParameters.get(param.getValue());
	}
	
	public String getCalculationParameterValue(WinLossCalculationParameters param) {
		return (String) this.calculationParameters.get(param.getValue());
	}

	public void setTileFullViewParameterValue(WinLossFullViewParameters param, String paramValue) {
		this.tileFullViewParameters.put(param.getValue(), paramValue);
	}
	
	public void setCalculationParameterValue(WinLossCalculationParameters param, String paramValue) {
		this.calculationParameters.put(param.getValue(), paramValue);
	}
	
	public boolean getUseOriginalBidDate() {

		String userOriginalBidDate = (String) this.calculationParameters.get
			(WinLossCalculationParameters.USE_ORIGINAL_BID_DATE.getValue());
		
		// A missing or blank value gives false; otherwise NString.convertStringToBoolean decides.
		if (!NString.isBlank(userOriginalBidDate)) {
			return NString.convertStringToBoolean(userOriginalBidDate);
		}
		
		//default value is false
		return false;
	}
	
	public int getOffsetMonths() {
		String strMonths = (String) this.calculationParameters.get
		(WinLossCalculationParameters.OFFSET_MONTHS.getValue());
		
		// Blank or negative values fall back to 3: "-2" gives 3 and "6" gives 6. Non-numeric text
		// makes Integer.parseInt throw NumberFormatException out of this method.
		if (NString.isBlank(strMonths) || Integer.parseInt(strMonths) < 0) {
			//default
			return 3;	
		}
		
		return norian.math.Integer.parse(strMonths);
	}
	
	
	/**
	 * Replaces the whole map and clears the cached dialogSettingsXml parsed from earlier settings.
	 */
	public void setAdditionalParameters() {
		additionalParameter = new HashMap<String, String>();
		dialogSettingsXml = null;
		// Values may be null if the settings or where clause were never supplied.
		additionalParameter.put(
				AdditionalParameter.QUOTE_DIALOG_SETTINGS.getValue(), quoteDialogSettings);
		additionalParameter.put(
				AdditionalParameter.QUOTE_DIALOG_QUERY_WHERE_CLAUSE.getValue(), whereClauseQuoteDialog);
	}
	
	/**
	 * Splits the parent manufacturer filter on semicolons and collects the child manufacturer IDs
	 * of each parent. The parents themselves are not added. A SQL failure for one parent is logged
	 * and that parent is skipped, so the rest are still collected.
	 */
	private List<String> getParentManufacturerChildrenFilter(UserContext context) {
		List<String> parentChildBrandIds = new ArrayList<String>();
		String filterSemiColonDelimited = (String) this.calculationParameters.get(WinLossCalculationParameters.PARENT_MANUFACTURER_FILTER.getValue());
		
		for (String parentBrandId : Arrays.asList(NString.splitBySemiColon(filterSemiColonDelimited))) {
			try {
				CHSC_MANUFACTURERS[] childBrands = 
					CHSC_MANUFACTURERS_Factory.getInstance().getChildManufacturers(context, parentBrandId);
				for (CHSC_MANUFACTURERS childBrand : childBrands) {
					parentChildBrandIds.add(childBrand.getManufacturerID());
				}
			} catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
		}	
		
		return parentChildBrandIds;
	}
	
	
	/**
	 * Joins the directly selected manufacturer IDs with the children of the selected parents,
	 * keeping order and duplicates. For example, selection "A;B" plus a parent whose children are
	 * B and C gives [A, B, B, C].
	 */
	public List<String> getManufacturerFilter(UserContext context) {
		String filterSemiColonDelimited = (String) this.calculationParameters.get(WinLossCalculationParameters.MANUFACTURER_FILTER.getValue());
		
		
		List<String> selectedChildManufacturer =  getListFromSemiColonDelimitedString(filterSemiColonDelimited);
		List<String> selectedParentBrandChildIds = getParentManufacturerChildrenFilter(context);
		List<String> allSelectedBrandIds = new ArrayList<String> ();
		
		if (selectedChildManufacturer != null) {
			allSelectedBrandIds.addAll(selectedChildManufacturer);
		}
		
		if (selectedParentBrandChildIds != null) {
			allSelectedBrandIds.addAll(selectedParentBrandChildIds);
		}
		
		return allSelectedBrandIds;
	}

	/**
	 * Only the additional map is serialised here. Serialisation errors are logged and yield null.
	 */
	@Override
	public String getParametersString() {
		String parameterStr = null;
		try {
				
			parameterStr = norian.xml.HashMap.getXML(this.additionalParameter);
			
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		return parameterStr;
	}

	
	public void setQuoteDialogSettings(String quoteDialogSettings) {
		this.quoteDialogSettings = quoteDialogSettings;
	}
	
	/**
	 * The fields are set first because setAdditionalParameters rebuilds the map from them and
	 * drops the cached dialog XML.
	 */
	public void setAdditionalParameters(String quoteDialogSettingsFromDialogSession, 
			String whereClauseSetting) {
		
		setQuoteDialogSettings(quoteDialogSettingsFromDialogSession);
		setWhereClauseSetting(whereClauseSetting);
		setAdditionalParameters();
	
	}
	
	private void setWhereClauseSetting(String whereClauseSetting) {
		this.whereClauseQuoteDialog = whereClauseSetting; 
	}
	
	/**
	 * Compares each AdditionalParameter key in the current and loaded maps. Null counts as "" and
	 * both sides are trimmed, so "x " and "x" count as equal. The first difference returns true.
	 */
	public boolean didAdditionalParametersChange() {
		Iterator<AdditionalParameter> paramValues = 
			Arrays.asList(AdditionalParameter.values()).iterator();
		
		while (paramValues.hasNext()) {
			AdditionalParameter param = paramValues.next();
			
			String currentValue = 
				(this.additionalParameter.get(param.getValue()) == null)? "" : this.additionalParameter.get(param.getValue());
			
			String oldValue = 
			(this.oldAddtionalParameter.get(param.getValue()) == null)? "":this.oldAddtionalParameter.get(param.getValue());
			
			
			if (!currentValue.trim().equals(oldValue.trim())) {
				return true;
			}
		}
		
		return false;
	}
	
	public String getAdditonalFiltersWhereClause() {
		return this.additionalParameter.get(AdditionalParameter.QUOTE_DIALOG_QUERY_WHERE_CLAUSE.getValue());
	}
	
	/**
	 * Reads the Field children of the dialog settings XML and keeps only those named for the
	 * manufacturer or sales account ifield. Each one's semicolon-separated value becomes a list,
	 * e.g. "12;40" gives ["12", "40"]. A later Field with the same name replaces an earlier one.
	 */
	public Map<String, java.util.ArrayList<String>> getCubeFilters(){
		Map<String,java.util.ArrayList<String>> filters = new HashMap<String, java.util.ArrayList<String>>();
		String ifieldName;
		String values;
		if (getDialogSettingXml() != null && 
				getDialogSettingXml().getChildren() != null) {
			for(IXMLNode n: getDialogSettingXml().getChildren()) {		    	
		    	if (n.getNodeName().equals("Field")) {
		    		ifieldName = n.getAttributeValue("name");
		    		if( ifieldName.equals(Ifields.MANUFACTURER.getIfieldName()) ||
		    				ifieldName.equals(Ifields.SALES_ACCOUNT.getIfieldName()) ) {
		    			values = n.getNodeValue();
		    			ArrayList<String> filterValue = new ArrayList<String>(NString.splitBySemiColonToList(values)); 
		    			filters.put(ifieldName, filterValue);
		    			
		    		}
		    	}		    	
		    }
		}
		
			    
	    return filters; 
	
		
	}
		
	
    private IXMLNode getDialogSettingXml() {
		
		// If the settings are null or fail to parse, the cache stays null and parsing is tried
		// again on the next call.
		if (this.dialogSettingsXml == null) {
			try {
				String dialogSettings =
				this.additionalParameter.get(AdditionalParameter.QUOTE_DIALOG_SETTINGS.getValue());
				if (dialogSettings != null) {
					this.dialogSettingsXml = DocReader.getInstance().parse(dialogSettings, false);
				}
				
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}		
		return this.dialogSettingsXml;
	}

    /**
     * The stored text is passed through NString.removeNonNumberExceptPeriod before parsing; a
     * missing key or a blank result gives null, meaning no lower bound.
     */
    public BigDecimal getUserInputedMinQuoteValue() {
    	String min = (String) this.calculationParameters.get(
    			WinLossCalculationParameters.MIN_SELL_PRICE.getValue());
    	if (min != null) {
			String removedSpecialChars = 
				NString.removeNonNumberExceptPeriod(min);
			if (!NString.isBlank(removedSpecialChars)) {
				return new BigDecimal(removedSpecialChars);
			}
		}
		
    	return null;
	}
    
    public BigDecimal getUserInputedMaxQuoteValue() {
    	String max = (String) this.calculationParameters.get(
    			WinLossCalculationParameters.MAX_SELL_PRICE.getValue());
    	if (max != null) {
			String removedSpecialChars = 
				NString.removeNonNumberExceptPeriod(max);
			if (!NString.isBlank(removedSpecialChars)) {
				return new BigDecimal(removedSpecialChars);
			}
		}
		
    	return null;
	}
    
    /**
     * Both bounds are inclusive: with min 100 and max 500, prices 100 and 500 pass and 501 fails.
     * A missing bound is not checked. Each helper parses its bound again, and sellPrice must be
     * non-null whenever a bound is set.
     */
    public boolean isSellPriceWithinMinAndMaxSellValue(BigDecimal sellPrice) {
    	BigDecimal min = getUserInputedMinQuoteValue();
    	BigDecimal max = getUserInputedMaxQuoteValue();
    	
    	if (min != null && max != null) {
    			
    		return isSellPriceGreaterThanOrEqualToMinValue(sellPrice) &&
    		isSellPriceLessThanOrEqualToMaxValue(sellPrice);
    		
    	} else if (min == null && max != null) {
    		return isSellPriceLessThanOrEqualToMaxValue(sellPrice);
       		    		
    	} else if (min != null && max == null) {
    		return isSellPriceGreaterThanOrEqualToMinValue(sellPrice);
    		
    	} else {
    		//no max and no min specified - all values pass
    		return true;
    	}
    				
    }
    
    private boolean isSellPriceLessThanOrEqualToMaxValue(BigDecimal sellPrice) {
    	BigDecimal max = getUserInputedMaxQuoteValue();   		
		if (max != null) {			
			return  sellPrice.compareTo(max) <= 0;
		} 
		
		return true;
    }
    
    private boolean isSellPriceGreaterThanOrEqualToMinValue(BigDecimal sellPrice) {
    	BigDecimal min = getUserInputedMinQuoteValue();
    	
    	if (min != null) {
    		return sellPrice.compareTo(min) >= 0;
    	}
    	
    	return true;
    }
    
    public String getQuoteLevel() {
    	String quoteLevel = (String) this.calculationParameters.get(
    			WinLossCalculationParameters.QUOTE_LEVEL.getValue());
    	
    	// A blank or missing quote level falls back to the SELL ifield name.
    	return NString.isBlank(quoteLevel) ? 
    			Ifields.SELL.getIfieldName(): quoteLevel;
    }
    
    public boolean doesHaveWhereClause() {
    	// True only when the additional map holds a non-blank where clause.
    	return !NString.isBlank(getAdditonalFiltersWhereClause());    	
    }
    
    
    
    
    public String getMetricDisplayLocation() {
		String displayLocation = 
			(String) this.tileFullViewParameters.get(WinLossFullViewParameters.WHERE_TO_DISPLAY_TILE.getValue());
			
		return displayLocation;	
	}
	
	public String getDisplayName(){
		
		String displayName = (String) this.tileFullViewParameters.get(WinLossFullViewParameters.DISPLAY_NAME.getValue());
		
		return displayName;		
	}
	
	public String getUsersWithBannerSemiColonDelimited() {
		String usersWithBanner = 
			(String) this.tileFullViewParameters.get(WinLossFullViewParameters.CREATE_TILE_USERS_SPECIFIED.getValue());
		
		return usersWithBanner;
	}
	
	public String getOldUserIdSemiColonDelimited() {
		String usersWithBanner = 
			(String) this.oldTileFullViewParameters.get(WinLossFullViewParameters.CREATE_TILE_USERS_SPECIFIED.getValue());
		
		return usersWithBanner;	
	}
		
	public boolean didTileViewParametersChange() {
		// Map.equals compares every key and value, so any changed display setting or user list
		// counts as a change.
		boolean isSame = (oldTileFullViewParameters.equals(tileFullViewParameters));
		return !isSame;
	}	
}
