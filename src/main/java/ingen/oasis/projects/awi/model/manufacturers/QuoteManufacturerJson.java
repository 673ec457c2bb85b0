/*
 * Wraps a JObject and exposes a quoted manufacturer's fields as typed get/set pairs, each reading
 * or writing one key whose name comes from QuoteManufacturerJsonValues.value(). Every accessor
 * goes straight through to the one held object, with no cached copy in this class, so a caller
 * that passed its own JObject in shares it with this wrapper. Money amounts are kept twice, once
 * as a BigDecimal and once as a String under its own key, and nothing here keeps the two in step.
 * getJson hands out a new JObject built from the held object's getJSON result.
 */
package ingen.oasis.projects.awi.model.manufacturers;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.json.JObject;

public class QuoteManufacturerJson {

	/**
	 * The single backing store for every accessor; only the constructors assign it, and if it is
	 * null each accessor throws NullPointerException.
	 */
	private JObject json = null;
	
	/**
	 * Keeps the caller's reference rather than building its own, so the setters write into the
	 * object the caller passed; null is not rejected here and only fails at the first accessor
	 * call.
	 */
	public QuoteManufacturerJson( JObject json ) {
		this.json = json;
	}

	/**
	 * Starts from an empty JObject, so no key is present until its setter runs.
	 */
	public QuoteManufacturerJson( ) {
		this.json = new JObject();
	}

	/**
	 * Keys come from the enum's value(), here "id", never from display(), so changing a display
	 * label does not change what is stored.
	 */
	public void setID( String id) {
		this.json.set( QuoteManufacturerJsonValues.ID.value(), id);
	}
	
	public String getID() {
		return this.json.getStringForKey( QuoteManufacturerJsonValues.ID.value() );
	}


	public void setName( String name) {
		this.json.set( QuoteManufacturerJsonValues.NAME.value(), name);
	}
	
	public String getName() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.NAME.value() );
	}


	/**
	 * Stores the number under "totalPrice" while setTotalPriceString writes "totalPriceString", so
	 * updating one leaves the other as it was.
	 */
	public void setTotalPrice( BigDecimal curTotal) {
		this.json.set( QuoteManufacturerJsonValues.TOTAL_PRICE.value(), curTotal);
	}
	
	public BigDecimal getTotalPrice() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.TOTAL_PRICE.value() );
	}

	public void setTotalPriceString( String strTotalPrice) {
		this.json.set( QuoteManufacturerJsonValues.TOTAL_PRICE_STRING.value(), strTotalPrice);
	}
	
	public String getTotalPriceString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.TOTAL_PRICE_STRING.value() );
	}

	public void setEarnings( BigDecimal curEarnings) {
		this.json.set( QuoteManufacturerJsonValues.EARNINGS.value(), curEarnings);
	}
	
	public BigDecimal getEarnings() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.EARNINGS.value() );
	}

	public void setEarningsString( String strEarnings) {
		this.json.set( QuoteManufacturerJsonValues.EARNINGS_STRING.value(), strEarnings);
	}
	
	public String getEarningsString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.EARNINGS_STRING.value() );
	}

	public void setCommission( BigDecimal curCommission) {
		this.json.set( QuoteManufacturerJsonValues.COMMISSION.value(), curCommission);
	}
	
	public BigDecimal getCommission() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.COMMISSION.value() );
	}

	public void setCommissionString( String strCommission) {
		this.json.set( QuoteManufacturerJsonValues.COMMISSION_STRING.value(), strCommission);
	}

	public String getCommissionString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.COMMISSION_STRING.value() );
	}

	public void setOverage( BigDecimal curOverage) {
		this.json.set( QuoteManufacturerJsonValues.OVERAGE.value(), curOverage);
	}
	
	public BigDecimal getOverage() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.OVERAGE.value() );
	}

	public void setOverageString( String strOverage) {
		this.json.set( QuoteManufacturerJsonValues.OVERAGE_STRING.value(), strOverage);
	}
	
	public String getOverageString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.OVERAGE_STRING.value() );
	}

	/**
	 * The net amount lives under "netPrice" and "netPriceString", not "net", so JSON built
	 * elsewhere needs those names for these getters to find it.
	 */
	public void setNetPrice( BigDecimal curNet) {
		this.json.set( QuoteManufacturerJsonValues.NET.value(), curNet);
	}
	
	public BigDecimal getNetPrice() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.NET.value() );
	}

	public void setNetPriceString( String strNetPrice) {
		this.json.set( QuoteManufacturerJsonValues.NET_STRING.value(), strNetPrice);
	}
	
	public String getNetPriceString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.NET_STRING.value() );
	}

	public void setProfit( BigDecimal curProfit) {
		this.json.set( QuoteManufacturerJsonValues.PROFIT.value(), curProfit);
	}
	
	public BigDecimal getProfit() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.PROFIT.value() );
	}

	public void setProfitString( String strProfit) {
		this.json.set( QuoteManufacturerJsonValues.PROFIT_STRING.value(), strProfit);
	}
	
	public String getProfitString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.PROFIT_STRING.value() );
	}

	
	/**
	 * Base is stored under "basePrice" and "basePriceString", which differ from the constant names
	 * BASE and BASE_STRING.
	 */
	public void setBase( BigDecimal curBase) {
		this.json.set( QuoteManufacturerJsonValues.BASE.value(), curBase);
	}
	
	public BigDecimal getBase() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.BASE.value() );
	}

	public void setBaseString( String strBase) {
		this.json.set( QuoteManufacturerJsonValues.BASE_STRING.value(), strBase);
	}
	
	public String getBaseString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.BASE_STRING.value() );
	}

	public void setCost( BigDecimal curCost) {
		this.json.set( QuoteManufacturerJsonValues.COST.value(), curCost);
	}
	
	public BigDecimal getCost() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.COST.value() );
	}

	public void setCostString( String strCost) {
		this.json.set( QuoteManufacturerJsonValues.COST_STRING.value(), strCost);
	}
	
	public String getCostString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.COST_STRING.value() );
	}

	public void setLanded( BigDecimal curLanded) {
		this.json.set( QuoteManufacturerJsonValues.LANDED.value(), curLanded);
	}
	
	public BigDecimal getLanded() {
		return this.json.getBigDecimalForKey(QuoteManufacturerJsonValues.LANDED.value() );
	}

	public void setLandedString( String strLanded) {
		this.json.set( QuoteManufacturerJsonValues.LANDED_STRING.value(), strLanded);
	}
	
	public String getLandedString() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.LANDED_STRING.value() );
	}

	
	
	/**
	 * Freight terms sit as a nested JObject under one key rather than being spread across this
	 * object's own keys.
	 */
	public void setFreightAllowedTerms( JObject jFreightAllowed) {
		this.json.set( QuoteManufacturerJsonValues.FREIGHT_ALLOWED_TERMS.value(), jFreightAllowed);
	}
	
	public JObject getFreightAllowedTerms() {
		return this.json.getObjectForKey( QuoteManufacturerJsonValues.FREIGHT_ALLOWED_TERMS.value());
	}

	public void setFreightIs( String strFreightIs) {
		this.json.set( QuoteManufacturerJsonValues.FREIGHT_IS.value(), strFreightIs);
	}
	
	public String getFreightIs() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.FREIGHT_IS.value());
	}

	public void setMFGQuote( String strMFGQuote) {
		this.json.set( QuoteManufacturerJsonValues.MFG_QUOTE.value(), strMFGQuote);
	}
	
	public String getMFGQuote() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.MFG_QUOTE.value());
	}

	
	/**
	 * "poNumber" here and "poNumbers" from setPONumbers are distinct keys, and both are separate
	 * from the array under "poList"; writing one never changes the others.
	 */
	public void setPONumber( String strPONumber) {
		this.json.set( QuoteManufacturerJsonValues.PO_NUMBER.value(), strPONumber);
	}
	
	public String getPONumber() {
		return this.json.getStringForKey (QuoteManufacturerJsonValues.PO_NUMBER.value());
	}

	/**
	 * The purchase orders themselves go under "poList" as a JArray, which getPOObjects returns
	 * from that same key.
	 */
	public void setPOObjects( JArray jOrders) {
		this.json.set( QuoteManufacturerJsonValues.PO_LIST.value(), jOrders);
	}
	
	public JArray getPOObjects() {
		return this.json.getArrayForKey (QuoteManufacturerJsonValues.PO_LIST.value());
	}

	public void setPONotes( String strPONotes) {
		this.json.set( QuoteManufacturerJsonValues.PO_NOTES.value(), strPONotes);
	}
	
	public String getPONotes() {
		return this.json.getStringForKey (QuoteManufacturerJsonValues.PO_NOTES.value());
	}

	/**
	 * PO totals and earnings follow the same numeric and String pairing as the quote amounts,
	 * under their own poTotal, poEarnings and poAgencyTotalEarnings keys.
	 */
	public void setPOTotal( BigDecimal curTotal) {
		this.json.set( QuoteManufacturerJsonValues.PO_TOTAL.value(), curTotal);
	}
	
	public BigDecimal getPOTotal() {
		return this.json.getBigDecimalForKey (QuoteManufacturerJsonValues.PO_TOTAL.value());
	}

	public void setPOTotalString( String strPOTotal) {
		this.json.set( QuoteManufacturerJsonValues.PO_TOTAL_STRING.value(), strPOTotal);
	}
	
	public String getPOTotalString() {
		return this.json.getStringForKey (QuoteManufacturerJsonValues.PO_TOTAL_STRING.value());
	}

public void setPONumbers( String strPONumbers) {
		
		this.json.set( QuoteManufacturerJsonValues.PO_NUMBERS.value(), strPONumbers);
		
	}
	
	public String getPONumbers() {
		
		return this.json.getStringForKey (QuoteManufacturerJsonValues.PO_NUMBERS.value());
		
	}

	public void setPOEarnings( BigDecimal curEarnings) {
		this.json.set( QuoteManufacturerJsonValues.PO_EARNINGS.value(), curEarnings);
	}
	
	public BigDecimal getPOEarnings() {
		return this.json.getBigDecimalForKey (QuoteManufacturerJsonValues.PO_EARNINGS.value());
	}

	public void setPOEarningsString( String strPOEarnings) {
		this.json.set( QuoteManufacturerJsonValues.PO_EARNINGS_STRING.value(), strPOEarnings);
	}
	
	public String getPOEarningsString() {
		return this.json.getStringForKey (QuoteManufacturerJsonValues.PO_EARNINGS_STRING.value());
	}

	/**
	 * Agency total earnings use a key separate from "poEarnings", so the two figures are stored
	 * and read independently.
	 */
	public void setPOAgencyTotalEarnings( BigDecimal curEarnings) {
		this.json.set( QuoteManufacturerJsonValues.PO_AGENCYTOTALEARNINGS.value(), curEarnings);
	}
	
	public BigDecimal getPOAgencyTotalEarnings() {
		return this.json.getBigDecimalForKey (QuoteManufacturerJsonValues.PO_AGENCYTOTALEARNINGS.value());
	}

	public void setPOAgencyTotalEarningsString( String strPOEarnings) {
		this.json.set( QuoteManufacturerJsonValues.PO_AGENCYTOTALEARNINGS_STRING.value(), strPOEarnings);
	}
	
	public String getPOAgencyTotalEarningsString() {
		return this.json.getStringForKey (QuoteManufacturerJsonValues.PO_AGENCYTOTALEARNINGS_STRING.value());
	}

	
	public void setMFGNotes( String strMFGNotes) {
		this.json.set( QuoteManufacturerJsonValues.MFG_NOTES.value(), strMFGNotes);
	}
	
	public String getMFGNotes() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.MFG_NOTES.value());
	}
	
	/**
	 * The single web address goes under "www", beside the list under "wwwList"; neither setter
	 * touches the other key.
	 */
	public void setMFGWWW( String strMFGWWW) {
		this.json.set( QuoteManufacturerJsonValues.WWW.value(), strMFGWWW);
	}
	
	public String getMFGWWW() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.WWW.value());
	}
	
	public void setMFGWWWList( JArray mfgWWWList) {
		this.json.set( QuoteManufacturerJsonValues.WWW_LIST.value(), mfgWWWList);
	}
	
	public JArray getMFGWWWList() {
		return this.json.getArrayForKey(QuoteManufacturerJsonValues.WWW_LIST.value());
	}

	public void setSpec( String strSpec) {
		this.json.set( QuoteManufacturerJsonValues.SPEC.value(), strSpec);
	}
	
	public String getSpec() {
		return this.json.getStringForKey(QuoteManufacturerJsonValues.SPEC.value());
	}

	/**
	 * Stored as a boolean rather than text, and getResell returns a primitive, so it cannot report
	 * an absent key as null.
	 */
	public void setResell( boolean bResell) {
		this.json.set( QuoteManufacturerJsonValues.RESELL.value(), bResell);
	}
	
	public boolean getResell() {
		return this.json.getBooleanForKey(QuoteManufacturerJsonValues.RESELL.value());
	}

	/**
	 * Returns a new JObject built from getJSON() of the held object, so the caller gets a
	 * different instance from the one the setters write to; any exception from that rebuild passes
	 * straight to the caller.
	 */
	public JObject getJson() throws Exception {
		return new JObject( this.json.getJSON());
	}
	
}
