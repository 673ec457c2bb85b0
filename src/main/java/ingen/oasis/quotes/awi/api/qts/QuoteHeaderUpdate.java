/*
 * Applies the "QuoteHeader" part of a JSON request to an already loaded quote. Each recognised key
 * is written to the quote, project or phase record reached through the QuoteData, and lookup keys
 * are first resolved against reference records. Each key that is applied is added to
 * hsQuoteHeader; a key whose lookup fails adds a message to the response instead. process has to
 * run before getInstruction, which adds six fixed field names to the same set and passes it to a
 * QuoteHeader instruction, so the reply describes the fields that were touched. The set is never
 * cleared, so it keeps growing across calls on one instance.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.shipments.CHSC_FREIGHT_TYPE;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.util.HashSet;

import norian.json.JObject;

/**
 * Used to update or add the quote header information to a saved quote.
 */
public class QuoteHeaderUpdate extends UpdateInstruction {
	/** the quote data we are going to update. */
	QuoteData qd;
	/** the name of all the values we are going to update. */
	HashSet<String> hsQuoteHeader = new HashSet<>();
	
	/**
	 * Stores the caller's QuoteData; every setter call in process acts on the records reached
	 * through this reference.
	 */
	public QuoteHeaderUpdate(QuoteData qd) {
		this.qd = qd;
	}

	/**
	 * Returns true when hsQuoteHeader holds any name. That includes names from earlier calls on
	 * this instance and the fixed names added by getInstruction, so without a "QuoteHeader" object
	 * the result depends only on that earlier state.
	 */
	@Override
	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		// see if we have quote header values
		JObject joUpdate = jRequest.getObjectForKey("QuoteHeader");
		// A request without a "QuoteHeader" object skips every update, and no message is added for
		// it.
		if ( null != joUpdate ) {
			// process each of the keys provided
			for ( String strKey : joUpdate.getKeys() ) {
				// Keys are matched case-sensitively, and a key not listed here falls through the
				// switch with no write and no message, so an unknown or misspelled field name is
				// ignored.
				switch ( strKey ) {
				case "Project":
					// The project name and the two location fields go to the project and phase
					// records; every other key that writes anything writes to the quote record.
					qd.getProjectTS().setProjectName(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BidName":
					qd.getQuote().setBidName(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "Location":
					qd.getPhaseTS().setLocation(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "LocationState":
					qd.getPhaseTS().setLocationState(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BSID":
					// The lookup cases follow one pattern. The request text is resolved to a
					// reference record, and on success the identifier taken from that record, not
					// the raw input, is stored and the key recorded. On failure only a message is
					// added, and the quote keeps its previous value.
					CHSC_BUYSELL_COMPANY co = CHSC_BUYSELL_COMPANY.getACompany(qd.getContext(),joUpdate.getStringForKey("BSID"));
					if ( null == co ) {
						addMessage(jResponse, "Could not find BSID: " + joUpdate.getStringForKey("BSID") );
					} else {
						qd.getQuote().setBSID(co.getBSID());
						hsQuoteHeader.add(strKey);
					}
					break;
				case "SpecRegistration":
					// Flag fields pass through convBooleanYN and date fields through convDate from
					// the base instruction, so the stored value is whatever those helpers produce
					// from the request value.
					qd.getQuote().setSpecRegistration(convBooleanYN(joUpdate, strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "NationalAccount":
					qd.getQuote().setNationalAccount(convBooleanYN(joUpdate, strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "VerticalMarket":
					// This lookup receives a connection taken from the context, as do the
					// status-name and freight-type lookups, while the BSID, user and territory
					// lookups receive the whole context.
					CHSC_PROJECTVERTICAL v = CHSC_PROJECTVERTICAL.getByName(qd.getContext().getAnyConnection(), joUpdate.getStringForKey(strKey) );
					if ( null == v ) {
						addMessage(jResponse, "Could not find vertical: " + joUpdate.getStringForKey(strKey));
					} else {
						qd.getQuote().setVerticalMarket(v.getVertical());
						hsQuoteHeader.add(strKey);
					}
					break;
				case "BidBoard":
					qd.getQuote().setBidBoard(convBooleanYN(joUpdate, strKey));
					break;
				case "Status":
					// may be a status code first
					int n = joUpdate.getIntegerForKey(strKey);
					if ( n > 0 ) {
						CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByCode(n);
						if ( null == s ) {
							addMessage(jResponse, "Could not find quote status by integer: " + n);
						} else {
							// Both branches store the status ID of the record that was found, so a
							// code and a name that resolve to the same status give the same stored
							// value.
							qd.getQuote().setStatus(s.getQuoteStatusID());
							hsQuoteHeader.add(strKey);
						}
					} else {
						CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByName(qd.getContext().getAnyConnection(), joUpdate.getStringForKey(strKey) );
						if ( null == s ) {
							addMessage(jResponse, "Could not find quote status: " + joUpdate.getStringForKey(strKey));
						} else {
							qd.getQuote().setStatus(s.getQuoteStatusID());
							hsQuoteHeader.add(strKey);
						}
					}
					break;
				case "InternalNotes":
					qd.getQuote().setInternalNotes(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "Remarks":
					qd.getQuote().setRemarks(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "QuoteNotes":
					qd.getQuote().setQuoteNotes(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "PORemarks":
					qd.getQuote().setPORemarks(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "PONotes":
					qd.getQuote().setPONotes(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShippingInstructions":
					qd.getQuote().setShippingInstructions(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "DoNotShipBefore":
					qd.getQuote().setDoNotShipBefore(convDate(joUpdate, strKey));
					hsQuoteHeader.add(strKey);
					break;	
				case "RequiredOnSite":
					qd.getQuote().setRequiredOnSite(convDate(joUpdate, strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "LotPriceOrder":
					qd.getQuote().setLotPriceOrder(convBooleanYN(joUpdate, strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "Stamp":
					qd.getQuote().setStamp(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "FreightType":
					CHSC_FREIGHT_TYPE f = CHSC_FREIGHT_TYPE.getFreightType(qd.getContext().getAnyConnection(), joUpdate.getStringForKey(strKey));
					if ( null == f ) {
						addMessage(jResponse, "Could not find freight type: " + joUpdate.getStringForKey(strKey));
					} else {
						qd.getQuote().setFreightType(f.getFreightType());
						hsQuoteHeader.add(strKey);	
					}
					break;
				case "TaxExemptionNumber":
					qd.getQuote().setTaxExemptionNumber(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BidDate":
					qd.getQuote().setBidDate(convDate(joUpdate, strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "RADate":
					qd.getQuote().setRADate(convDate(joUpdate, strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ExpirationDate":
					qd.getQuote().setExpirationDate(convDate(joUpdate, strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipName":
					qd.getQuote().setShipName(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipCO":
					qd.getQuote().setShipCO(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipLine1":
					qd.getQuote().setShipLine1(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipLine2":
					qd.getQuote().setShipLine2(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipCity":
					qd.getQuote().setShipCity(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipState":
					qd.getQuote().setShipState(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipZip":
					qd.getQuote().setShipZip(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipCounty":
					qd.getQuote().setShipCounty(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipCountry":
					qd.getQuote().setShipCountry(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipMark":
					qd.getQuote().setShipMark(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ShipCallAhead":
					qd.getQuote().setShipCallAhead(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltName":
					qd.getQuote().setAltName(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltCO":
					qd.getQuote().setAltCO(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltLine1":
					qd.getQuote().setAltLine1(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltLine2":
					qd.getQuote().setAltLine2(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltCity":
					qd.getQuote().setAltCity(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltState":
					qd.getQuote().setAltState(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltZip":
					qd.getQuote().setAltZip(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltCounty":
					qd.getQuote().setAltCounty(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltCountry":
					qd.getQuote().setAltCountry(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "AltWhenToUse":
					qd.getQuote().setAltWhenToUse(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "ContractorPO":
					qd.getQuote().setContractorPO(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "FreightAccount":
					qd.getQuote().setFreightAccount(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BillName":
					qd.getQuote().setBillName(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BillLine1":
					qd.getQuote().setBillLine1(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BillLine2":
					qd.getQuote().setBillLine2(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BillCity":
					qd.getQuote().setBillCity(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BillState":
					qd.getQuote().setBillState(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BillZip":
					qd.getQuote().setBillZip(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BillCounty":
					qd.getQuote().setBillCounty(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "BillCountry":
					qd.getQuote().setBillCountry(joUpdate.getStringForKey(strKey));
					hsQuoteHeader.add(strKey);
					break;
				case "CSRUserID":
					// CSRUserID and QuoterUserID use the same user lookup; only the setter that
					// receives the user ID differs.
					CHSC_USERS u = CHSC_USERS.getUser(qd.getContext(), joUpdate.getStringForKey(strKey));
					if ( null == u ) {
						addMessage(jResponse, "Could not find user: " + joUpdate.getStringForKey(strKey));
					} else {
						qd.getQuote().setCSRUserID(u.getUserID());
						hsQuoteHeader.add(strKey);
					}
					break;
				case "QuoterUserID":
					// u is the variable declared in the CSRUserID case. In Java that declaration
					// is in scope for the rest of the switch block, so this case assigns it
					// without declaring it again. The value it had in the earlier case is not used
					// here.
					u = CHSC_USERS.getUser(qd.getContext(), joUpdate.getStringForKey(strKey));
					if ( null == u ) {
						addMessage(jResponse, "Could not find user: " + joUpdate.getStringForKey(strKey));
					} else {
						qd.getQuote().setQuoterUserID(u.getUserID());
						hsQuoteHeader.add(strKey);
					}
					break;
				case "CreateTerritoryID":
					CHSC_TERRITORY t = CHSC_TERRITORY.getTerritory(qd.getContext(), joUpdate.getStringForKey(strKey));
					if ( null == t ) {
						addMessage(jResponse, "Could not find territory: " + joUpdate.getStringForKey(strKey));
					} else {
						qd.getQuote().setCreateTerritoryID(t.getTerritoryID());
						hsQuoteHeader.add(strKey);
					}
					break;
					
				case "LostTo":
					
					break;
				}
			}
		}
		
		// return true if we have found quote header values
		return ! hsQuoteHeader.isEmpty();
	}

	/**
	 * Adds six identifying and audit field names to the set filled by process, so they are part of
	 * the returned QuoteHeader even when no header value was applied. Because these names stay in
	 * the set, a later process call on the same instance returns true even if its request carries
	 * no header values.
	 */
	@Override
	public Instruction getInstruction() {
		// add any values that don't need to be set
		hsQuoteHeader.add("DBID");
		hsQuoteHeader.add("QuoteID");
		hsQuoteHeader.add("CreateDate");
		hsQuoteHeader.add("CreateUser");
		hsQuoteHeader.add("UpdateDate");
		hsQuoteHeader.add("UpdateUser");
		// send the JSON describing a quote header object
		return new QuoteHeader(hsQuoteHeader);
	}

}
