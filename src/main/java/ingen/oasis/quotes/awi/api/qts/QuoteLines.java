package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

/**
 * Handle a list of quote lines from the API.
 */
public class QuoteLines extends Instruction {
	/** all the possible line elements we'll return from a quote line. */
	static final String [] QUOTE_LINE_LIST = {
			"LineUID",
			"Code",
			"Quantity",
			"Type",
			"ManufacturerID",
			"Catalog",
			"Description",
			"Note",
			"INote",
			"Cost",
			"Sell",
			"SellCommission",
			"Level1",
			"Level1Commission",
			"Level2",
			"Level2Commission",
			"Level3",
			"Level3Commission",
			"OBase",
			"OBaseCommission",
			"PercentageOverage",
			"Base",
			"BaseCommission",
			"UnitQuantity",
			"PartQuantity",
			"SpecStat"
	};

	/** the list of all quote line details we care about (provided in the instruction). */
	HashSet<String> hsQuoteLine;
	/** our quote data. */
	QuoteData qd;

	/**
	 * Create the instruction, we will use the API document to determine what this instruction
	 * can do.
	 * 
	 * @param jRequest the JSON request document.
	 */
	public QuoteLines(JObject jRequest) {
		// get the list of elements in the quote line
		hsQuoteLine = getHSFromList(jRequest, "QuoteLine");
		// if we didn't find any, look for the alternate name
		if (hsQuoteLine.isEmpty()) {
			// The alternate name is read only when the first list is empty, so a non-empty
			// "QuoteLine" always wins.
			hsQuoteLine = getHSFromList(jRequest, "QuoteLines");
		}
	}


	/**
	 * This takes the caller's set as it is, so "*" or any field names in it control the output
	 * directly.
	 */
	public QuoteLines (HashSet<String> hsQuoteLine) {
		this.hsQuoteLine = hsQuoteLine;
	}

	@Override
	public boolean hasInstruction() {
		// if we found any quote line details we have an instruction
		return ! hsQuoteLine.isEmpty();
	}

	/**
	 * qd is kept on the instance because getQuoteLine needs its context for the SpecStat lookup,
	 * so getQuoteLine must not be called before this.
	 */
	@Override
	public void addJSON(JObject jResponse, QuoteData qd) throws Exception {
		this.qd = qd;
		// make a list of quote lines
		JArray aQuoteLines = new JArray();
		// add the list to the JSON
		jResponse.set("QuoteLines", aQuoteLines);

		// loop through all the quote rows we have
		for ( IQuoteTransactionSetRow quoterow : qd.getQuoteTS().getRows()) {
			// don't output linkage "blank" lines
			if ( ! quoterow.isBlank() ) {
				// add the information about the quote line to the list of lines
				aQuoteLines.add(getQuoteLine(quoterow));
			}
		}
	}

	/**
	 * Get the data within a quote line from an AWI quote transaction set row.
	 * 
	 * @return the JSON for the quote line.
	 * @throws Exception - unexpected errors.
	 */
	JObject getQuoteLine(IQuoteTransactionSetRow quoterow) throws Exception {
		// create the quote line
		JObject joQuoteLine = new JObject();

		// loop through all of the possible details
		for (String str : QUOTE_LINE_LIST) {
			// see if we have been asked to send it back
			if (hsQuoteLine.contains("*") || hsQuoteLine.contains(str)) {
				// found something
				switch (str) {
				case "LineUID":
					// send back the line id
					joQuoteLine.set(str, quoterow.getQuoteLine().getLineUID());
					break;
				case "Code":
					// send back the quantity code
					joQuoteLine.set(str, quoterow.getQuoteLine().getQuantityCode());
					break;
				case "Quantity":
					// send back the quantity, format them
					joQuoteLine.set(str, formatNumber(quoterow.getQuantity()));
					break;
				case "Type":
					joQuoteLine.set(str, quoterow.getType());
					break;
				case "ManufacturerID":
					joQuoteLine.set(str, quoterow.getManufacturerID());
					break;
				case "Catalog":
					// should we be using getCatalog as well?
					joQuoteLine.set(str, quoterow.getPartNumber());
					break;
				case "Description":
					joQuoteLine.set(str, quoterow.getDescription());
					break;
				case "Note":
					joQuoteLine.set(str, quoterow.getLineNote());
					break;
				case "INote":
					joQuoteLine.set(str, quoterow.getLineINote());
					break;
				case "Cost":
					joQuoteLine.set(str, formatCurrency(quoterow.getCost()));
					break;
				case "Sell":
					joQuoteLine.set(str, formatCurrency(quoterow.getSell()));
					break;
				case "SellCommission":
					// Commission values are sent unformatted, unlike the currency amounts next to
					// them.
					joQuoteLine.set(str, quoterow.getSellCommissionWithPD());
					break;
				case "Level1":
					joQuoteLine.set(str, formatCurrency(quoterow.getLevel1()));
					break;
				case "Level1Commission":
					joQuoteLine.set(str, quoterow.getLevel1CommissionWithPD());
					break;
				case "Level2":
					joQuoteLine.set(str, formatCurrency(quoterow.getLevel2()));
					break;
				case "Level2Commission":
					joQuoteLine.set(str, quoterow.getLevel2CommissionWithPD());
					break;
				case "Level3":
					joQuoteLine.set(str, formatCurrency(quoterow.getLevel3()));
					break;
				case "Level3Commission":
					joQuoteLine.set(str, quoterow.getLevel3CommissionWithPD());
					break;
				case "OBase":
					joQuoteLine.set(str, formatCurrency(quoterow.getOBase()));
					break;
				case "OBaseCommission":
					joQuoteLine.set(str, quoterow.getOBaseCommissionWithPD());
					break;
				case "PercentageOverage":
					joQuoteLine.set(str, formatPercent(quoterow.getOverageSplit()));
					break;
				case "Base":
					joQuoteLine.set(str, formatCurrency(quoterow.getBase()));
					break;
				case "BaseCommission":
					joQuoteLine.set(str, quoterow.getBaseCommissionWithPD());
					break;
				case "UnitQuantity":
					joQuoteLine.set(str, quoterow.getQuoteLine().getUnitQuantity());
					break;
				case "PartQuantity":
					joQuoteLine.set(str, quoterow.getQuoteLine().getPartQuantity());
					break;
				case "SpecStat":
					// get the description for the spec stat
					CHSC_QUOTE_SPECIFIER_STATUS stat = CHSC_QUOTE_SPECIFIER_STATUS.getByCodeWC(qd.getContext().getAnyConnection(),
							quoterow.getSpecStat());
					String strSpecStat = "";
					// found it? if do, get it's description
					if ( null != stat ) {
						strSpecStat = stat.getDescription();
					}
					// send the description
					joQuoteLine.set(str, strSpecStat);
					break;
				}
			}
		}

		return joQuoteLine;
	}

	/**
	 * Get the documentation object for this instruction (as a JSON)
	 * @return a jobject describing the details handled by this instruction.
	 */
	public static JObject getHelpObject() {
		JObject joHelp = new JObject();
		JArray jaFields = new JArray();

		// Loop through all of the fields this instruction can have.
		for (String str : QUOTE_LINE_LIST) {
			// output general information for the field
			JObject jo = new JObject();
			jo.set("name", str);

			// output any optional information about the field
			switch (str) {
			case "LineUID":
				jo.set("type", "number");
				break;
			// Code shares the "number" type with Quantity.
			case "Code":
			case "Quantity":
				jo.set("type", "number");
				break;
			case "Type":
				jo.set("type", "text");
				break;
			case "ManufacturerID":
				jo.set("type", "text");
				break;
			case "Catalog":
				jo.set("type", "text");
				break;
			case "Description":
				jo.set("type", "text");
				break;
			case "Note":
				jo.set("type", "text");
				break;
			case "INote":
				jo.set("type", "text");
				break;
			case "Cost":
				jo.set("type", "currency");
				break;
			case "Sell":
				jo.set("type", "currency");
				break;
			case "SellCommission":
				jo.set("type", "currency");
				break;
			case "Level1":
				jo.set("type", "currency");
				break;
			case "Level1Commission":
				jo.set("type", "number");
				break;
			case "Level2":
				jo.set("type", "currency");
				break;
			case "Level2Commission":
				jo.set("type", "number");
				break;
			case "Level3":
				jo.set("type", "currency");
				break;
			case "Level3Commission":
				jo.set("type", "number");
				break;
			case "OBase":
				jo.set("type", "currency");
				break;
			case "OBaseCommission":
				jo.set("type", "number");
				break;
			case "PercentageOverage":
				jo.set("type", "number");
				break;
			case "Base":
				jo.set("type", "currency");
				break;
			case "BaseCommission":
				jo.set("type", "number");
				break;
			case "SpecStat":
				jo.set("type", "text");
				break;
			}
			// add the field
			jaFields.add(jo);
		}

		// The help is keyed "QuoteLines", matching the key written to the response.
		joHelp.set("QuoteLines", jaFields);
		return joHelp;
	}
}
