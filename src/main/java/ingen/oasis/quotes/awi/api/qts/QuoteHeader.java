/*
 * Writes the quote header fields a caller asked for into a JSON response, and builds a help object
 * that lists every field with a type tag. The requested names are held as a set, built either from
 * the request's "QuoteHeader" entry or passed in directly. addJSON walks QUOTE_HDR_LIST in order
 * and sends each requested name down one of three routes: currency totals from the quote's totals,
 * a status name looked up from the status code, or the quote's own string value. getHelpObject is
 * static and ignores any request, so it always describes the full list. QUOTE_HDR_LIST and both
 * switch statements must stay in step, or a field is listed but never written or typed.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

/** 
 * Adds the quote header fields requested by the user to the response.
 * 
 * */
public class QuoteHeader extends Instruction
{
	// field names, in the order they are written out and listed in the help
	static final String[] QUOTE_HDR_LIST = new String[] {"DBID", "QuoteID", "FullQuoteNumber", "QuoteYear", "QuoteType",
			"Project", "BidName", "Location", "LocationState", "DistributorID", "BSID", 
			"SpecRegistration", "NationalAccount", "VerticalMarket", "BidBoard", "Status", 
			"StatusName", "InternalNotes", "Remarks", "QuoteNotes", "PORemarks", "PONotes", 
			"ShippingInstructions", "DoNotShipBefore", "RequiredOnSite", "LotPriceOrder", "Stamp", 
			"FreightType", "QuoteTax", "TaxExemptionNumber", "EffectiveTaxZip", "BidDate", "RADate", 
			"ExpirationDate", "ShipName", "ShipCO", "ShipLine1", "ShipLine2", "ShipCity", 
			"ShipState", "ShipZip", "ShipCounty", "ShipCountry", "ShipMark", "ShipCallAhead", 
			"AltName", "AltCO", "AltLine1", "AltLine2", "AltCity", "AltState", "AltZip", "AltCounty", 
			"AltCountry", "AltWhenToUse", "ContractorPO", "FreightAccount", "BillName", "BillLine1", 
			"BillLine2", "BillCity", "BillState", "BillZip", "BillCounty", "BillCountry", "CSRUserID", 
			"QuoterUserID", "CreateTerritoryID", "CreateDate", "CreateUser", "UpdateDate", "UpdateUser", 
			"ParentType", "ParentDBID", "ParentID", "ParentSubID", "NextLineUID", "LostTo",
			"TotalSellPrice", "TotalSellNetPrice", "TotalSellCommission", "TotalSellOverageSplit", "TotalSellOverage", "TotalSellMarkup", "TotalSellEarnings",
			"TotalLevel1Price", "TotalLevel1NetPrice", "TotalLevel1Commission", "TotalLevel1OverageSplit", "TotalLevel1Overage", "TotalLevel1Markup", "TotalLevel1Earnings",
			"TotalLevel2Price", "TotalLevel2NetPrice", "TotalLevel2Commission", "TotalLevel2OverageSplit", "TotalLevel2Overage", "TotalLevel2Markup", "TotalLevel2Earnings",
			"TotalLevel3Price", "TotalLevel3NetPrice", "TotalLevel3Commission", "TotalLevel3OverageSplit", "TotalLevel3Overage", "TotalLevel3Markup", "TotalLevel3Earnings"
	};

	// keeping these as a hashed set to make it easy to shortcut the searching for existence
	
	HashSet<String> hsQuoteHeader;
	
	/**
	 * Builds the requested-name set from the request's "QuoteHeader" entry through the inherited
	 * getHSFromList, the same key getHelpObject uses for its array.
	 */
	public QuoteHeader(JObject jRequest)
	{
		hsQuoteHeader = getHSFromList(jRequest, "QuoteHeader");
	}

	/**
	 * Keeps the caller's set by reference rather than copying it, so later changes the caller
	 * makes to that set change what addJSON writes.
	 */
	public QuoteHeader(HashSet<String> hsQuoteHeader)
	{
		this.hsQuoteHeader = hsQuoteHeader;
	}

	@Override
	public boolean hasInstruction()
	{
		// A non-empty set counts as an instruction even if none of its names is in QUOTE_HDR_LIST;
		// for example, a set of just {"Foo"} returns true, yet addJSON then writes nothing.
		return !hsQuoteHeader.isEmpty();	// if empty, definitely is not there
	}

	@Override
	public void addJSON(JObject jResponse, QuoteData qd) throws Exception
	{
		// Output follows the order of QUOTE_HDR_LIST, not the order of the request, and requested
		// names that are not in the list are never looked at.
		for (String str : QUOTE_HDR_LIST)
		{
			// A "*" entry selects every field, so a request of {"*"} writes all list entries that
			// have a value; otherwise matching is exact and case-sensitive, as HashSet.contains
			// is.
			if (hsQuoteHeader.contains("*") || hsQuoteHeader.contains(str))
			{
				// Every list name starting with "Total" has a case below; a new Total name added
				// to the list without a case would match here and then write nothing.
				if (str.startsWith("Total"))
				{
					switch(str)
					{
					// The level index passed to each totals getter comes from the name: 0 for Sell
					// and 1 to 3 for Level1 to Level3, so "TotalLevel2Markup" reads
					// getTotalMarkup(2).
					case "TotalSellPrice":
						// Totals are written whenever they are requested, zero included, while
						// plain fields below are dropped when blank.
						jResponse.set("TotalSellPrice", formatCurrency(qd.getTotals().getTotalSellPrice(0)));
						break;
					case "TotalSellNetPrice":
						jResponse.set("TotalSellNetPrice", formatCurrency(qd.getTotals().getTotalNet(0)));
						break;
					case "TotalSellCommission":
						jResponse.set("TotalSellCommission", formatCurrency(qd.getTotals().getTotalCommission(0)));
						break;
					case "TotalSellOverageSplit":
						jResponse.set("TotalSellOverageSplit", formatCurrency(qd.getTotals().getTotalOverageSplit(0)));
						break;
					case "TotalSellOverage":
						jResponse.set("TotalSellOverage", formatCurrency(qd.getTotals().getTotalOverage(0)));
						break;
					case "TotalSellMarkup":
						jResponse.set("TotalSellMarkup", formatCurrency(qd.getTotals().getTotalMarkup(0)));
						break;
					case "TotalSellEarnings":
						jResponse.set("TotalSellEarnings", formatCurrency(qd.getTotals().getTotalEarnings(0)));
						break;
					case "TotalLevel1Price":
						jResponse.set("TotalLevel1Price", formatCurrency(qd.getTotals().getTotalSellPrice(1)));
						break;
					case "TotalLevel1NetPrice":
						jResponse.set("TotalLevel1NetPrice", formatCurrency(qd.getTotals().getTotalNet(1)));
						break;
					case "TotalLevel1Commission":
						jResponse.set("TotalLevel1Commission", formatCurrency(qd.getTotals().getTotalCommission(1)));
						break;
					case "TotalLevel1OverageSplit":
						jResponse.set("TotalLevel1OverageSplit", formatCurrency(qd.getTotals().getTotalOverageSplit(1)));
						break;
					case "TotalLevel1Overage":
						jResponse.set("TotalLevel1Overage", formatCurrency(qd.getTotals().getTotalOverage(1)));
						break;
					case "TotalLevel1Markup":
						jResponse.set("TotalLevel1Markup", formatCurrency(qd.getTotals().getTotalMarkup(1)));
						break;
					case "TotalLevel1Earnings":
						jResponse.set("TotalLevel1Earnings", formatCurrency(qd.getTotals().getTotalEarnings(1)));
						break;
					case "TotalLevel2Price":
						jResponse.set("TotalLevel2Price", formatCurrency(qd.getTotals().getTotalSellPrice(2)));
						break;
					case "TotalLevel2NetPrice":
						jResponse.set("TotalLevel2NetPrice", formatCurrency(qd.getTotals().getTotalNet(2)));
						break;
					case "TotalLevel2Commission":
						jResponse.set("TotalLevel2Commission", formatCurrency(qd.getTotals().getTotalCommission(2)));
						break;
					case "TotalLevel2OverageSplit":
						jResponse.set("TotalLevel2OverageSplit", formatCurrency(qd.getTotals().getTotalOverageSplit(2)));
						break;
					case "TotalLevel2Overage":
						jResponse.set("TotalLevel2Overage", formatCurrency(qd.getTotals().getTotalOverage(2)));
						break;
					case "TotalLevel2Markup":
						jResponse.set("TotalLevel2Markup", formatCurrency(qd.getTotals().getTotalMarkup(2)));
						break;
					case "TotalLevel2Earnings":
						jResponse.set("TotalLevel2Earnings", formatCurrency(qd.getTotals().getTotalEarnings(2)));
						break;
					case "TotalLevel3Price":
						jResponse.set("TotalLevel3Price", formatCurrency(qd.getTotals().getTotalSellPrice(3)));
						break;
					case "TotalLevel3NetPrice":
						jResponse.set("TotalLevel3NetPrice", formatCurrency(qd.getTotals().getTotalNet(3)));
						break;
					case "TotalLevel3Commission":
						jResponse.set("TotalLevel3Commission", formatCurrency(qd.getTotals().getTotalCommission(3)));
						break;
					case "TotalLevel3OverageSplit":
						jResponse.set("TotalLevel3OverageSplit", formatCurrency(qd.getTotals().getTotalOverageSplit(3)));
						break;
					case "TotalLevel3Overage":
						jResponse.set("TotalLevel3Overage", formatCurrency(qd.getTotals().getTotalOverage(3)));
						break;
					case "TotalLevel3Markup":
						jResponse.set("TotalLevel3Markup", formatCurrency(qd.getTotals().getTotalMarkup(3)));
						break;
					case "TotalLevel3Earnings":
						jResponse.set("TotalLevel3Earnings", formatCurrency(qd.getTotals().getTotalEarnings(3)));
						break;
					}
				}
				else if (NString.equals(str, "StatusName"))	// this is the only one that needs a join
				{
					// The first lookup needs no database connection; the connection-based lookup
					// below runs only when this one finds no status for the code.
					CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(qd.getQuote().getStatus());
					if (status != null)
					{
						jResponse.set("StatusName", status.getName());
					}
					else
					{
						// Second attempt uses a connection taken from the quote's context; if it
						// also returns null, StatusName is left out of the response entirely.
						status = CHSC_QUOTE_STATUS.getByCodeWC(qd.getContext().getAnyConnection(), qd.getQuote().getStatus());
						if (status != null)
							jResponse.set("StatusName", status.getName());
					}
				}
				else
				{
					// Any other name is passed straight to the quote's get as its key, so a list
					// entry must spell the key exactly as the quote stores it.
					final String strV = qd.getQuote().get(str);
					// Blank values are skipped, so the response has no key for the field rather
					// than an empty string.
					if (!NString.isBlank(strV))
					{
						jResponse.set(str, strV);
					}
				}
				
			}
		}
	}

	/**
	 * Builds the help listing under "QuoteHeader" as an array with one {name, type} object per
	 * list entry, in list order.
	 */
	public static JObject getHelpObject()
	{
		JObject joHelp = new JObject();
		
		JArray jaFields = new JArray();
		for (String str : QUOTE_HDR_LIST)
		{
			JObject jo = new JObject();
			jo.set("name", str);
			// Types used are text, number, datetime and currency; a name with no case here would
			// get a "name" with no "type".
			switch(str)
			{
			case "DBID":
				jo.set("type", "text");
				break;
			case "QuoteID":
				jo.set("type", "text");
				break;
			case "FullQuoteNumber":
				jo.set("type", "text");
				break;
			case "QuoteYear":
				jo.set("type", "text");
				break;
			case "QuoteType":
				jo.set("type", "text");
				break;
			case "Project":
				jo.set("type", "text");
				break;
			case "BidName":
				jo.set("type", "text");
				break;
			case "Location":
				jo.set("type", "text");
				break;
			case "LocationState":
				jo.set("type", "text");
				break;
			case "DistributorID":
				jo.set("type", "text");
				break;
			case "BSID":
				jo.set("type", "text");
				break;
			case "SpecRegistration":
				jo.set("type", "text");
				break;
			case "NationalAccount":
				jo.set("type", "text");
				break;
			case "VerticalMarket":
				jo.set("type", "text");
				break;
			case "BidBoard":
				jo.set("type", "text");
				break;
			case "Status":
				jo.set("type", "number");
				break;
			case "StatusName":
				jo.set("type", "text");
				break;
			case "InternalNotes":
				jo.set("type", "text");
				break;
			case "Remarks":
				jo.set("type", "text");
				break;
			case "QuoteNotes":
				jo.set("type", "text");
				break;
			case "PORemarks":
				jo.set("type", "text");
				break;
			case "PONotes":
				jo.set("type", "text");
				break;
			case "ShippingInstructions":
				jo.set("type", "text");
				break;
			case "DoNotShipBefore":
				// Date-valued fields such as this one, BidDate, RADate, ExpirationDate, CreateDate
				// and UpdateDate are tagged datetime.
				jo.set("type", "datetime");
				break;
			case "RequiredOnSite":
				jo.set("type", "text");
				break;
			case "LotPriceOrder":
				jo.set("type", "text");
				break;
			case "Stamp":
				jo.set("type", "text");
				break;
			case "FreightType":
				jo.set("type", "text");
				break;
			case "QuoteTax":
				jo.set("type", "text");
				break;
			case "TaxExemptionNumber":
				jo.set("type", "text");
				break;
			case "EffectiveTaxZip":
				jo.set("type", "text");
				break;
			case "BidDate":
				jo.set("type", "datetime");
				break;
			case "RADate":
				jo.set("type", "datetime");
				break;
			case "ExpirationDate":
				jo.set("type", "datetime");
				break;
			case "ShipName":
				jo.set("type", "text");
				break;
			case "ShipCO":
				jo.set("type", "text");
				break;
			case "ShipLine1":
				jo.set("type", "text");
				break;
			case "ShipLine2":
				jo.set("type", "text");
				break;
			case "ShipCity":
				jo.set("type", "text");
				break;
			case "ShipState":
				jo.set("type", "text");
				break;
			case "ShipZip":
				jo.set("type", "text");
				break;
			case "ShipCounty":
				jo.set("type", "text");
				break;
			case "ShipCountry":
				jo.set("type", "text");
				break;
			case "ShipMark":
				jo.set("type", "text");
				break;
			case "ShipCallAhead":
				jo.set("type", "text");
				break;
			case "AltName":
				jo.set("type", "text");
				break;
			case "AltCO":
				jo.set("type", "text");
				break;
			case "AltLine1":
				jo.set("type", "text");
				break;
			case "AltLine2":
				jo.set("type", "text");
				break;
			case "AltCity":
				jo.set("type", "text");
				break;
			case "AltState":
				jo.set("type", "text");
				break;
			case "AltZip":
				jo.set("type", "text");
				break;
			case "AltCounty":
				jo.set("type", "text");
				break;
			case "AltCountry":
				jo.set("type", "text");
				break;
			case "AltWhenToUse":
				jo.set("type", "text");
				break;
			case "ContractorPO":
				jo.set("type", "text");
				break;
			case "FreightAccount":
				jo.set("type", "text");
				break;
			case "BillName":
				jo.set("type", "text");
				break;
			case "BillLine1":
				jo.set("type", "text");
				break;
			case "BillLine2":
				jo.set("type", "text");
				break;
			case "BillCity":
				jo.set("type", "text");
				break;
			case "BillState":
				jo.set("type", "text");
				break;
			case "BillZip":
				jo.set("type", "text");
				break;
			case "BillCounty":
				jo.set("type", "text");
				break;
			case "BillCountry":
				jo.set("type", "text");
				break;
			case "CSRUserID":
				jo.set("type", "text");
				break;
			case "QuoterUserID":
				jo.set("type", "text");
				break;
			case "CreateTerritoryID":
				jo.set("type", "text");
				break;
			case "CreateDate":
				jo.set("type", "datetime");
				break;
			case "CreateUser":
				jo.set("type", "text");
				break;
			case "UpdateDate":
				jo.set("type", "datetime");
				break;
			case "UpdateUser":
				jo.set("type", "text");
				break;
			case "ParentType":
				jo.set("type", "text");
				break;
			case "ParentDBID":
				jo.set("type", "text");
				break;
			case "ParentID":
				jo.set("type", "text");
				break;
			case "ParentSubID":
				jo.set("type", "text");
				break;
			case "NextLineUID":
				jo.set("type", "number");
				break;
			case "LostTo":
				jo.set("type", "text");
				break;
			case "TotalSellPrice":
			case "TotalSellNetPrice":
			case "TotalSellCommission":
			case "TotalSellOverageSplit":
			case "TotalSellOverage":
			case "TotalSellMarkup":
			case "TotalSellEarnings":
			case "TotalLevel1Price":
			case "TotalLevel1NetPrice":
			case "TotalLevel1Commission":
			case "TotalLevel1OverageSplit":
			case "TotalLevel1Overage":
			case "TotalLevel1Markup":
			case "TotalLevel1Earnings":
			case "TotalLevel2Price":
			case "TotalLevel2NetPrice":
			case "TotalLevel2Commission":
			case "TotalLevel2OverageSplit":
			case "TotalLevel2Overage":
			case "TotalLevel2Markup":
			case "TotalLevel2Earnings":
			case "TotalLevel3Price":
			case "TotalLevel3NetPrice":
			case "TotalLevel3Commission":
			case "TotalLevel3OverageSplit":
			case "TotalLevel3Overage":
			case "TotalLevel3Markup":
			case "TotalLevel3Earnings":
				// All 28 Total names share the currency tag, matching the formatCurrency call
				// addJSON applies to each of them.
				jo.set("type", "currency");
				break;
			}
			jaFields.add(jo);
			
		}
		// Uses the same "QuoteHeader" key that the request constructor reads, so the help lists
		// exactly the names a request may ask for.
		joHelp.set("QuoteHeader", jaFields);
		
		return joHelp;
	}
}
