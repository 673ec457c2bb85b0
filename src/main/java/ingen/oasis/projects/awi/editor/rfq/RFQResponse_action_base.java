/*
 * Holds the copy logic shared by the append and merge actions. The constructor captures the
 * source, the project quote transaction set and the response document. copy fills one quote row
 * from one response line and hands prices to copyMoney, unless LOT mode is on. In LOT mode copyLot
 * sums the lines and calls copyMoney once for the summary row. The source's import flags decide
 * which fields and price columns are written.
 */
package ingen.oasis.projects.awi.editor.rfq;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.quotes2.compare.IBOMLine;
import ingen.oasis.quotes2.compare.IViewRow;

import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RFQResponse_action_base {

	RFQResponseSource source;
	IQuoteTransactionSet qts;
	IQuote rfq;
	
	public RFQResponse_action_base (RFQResponseSource source ) throws Exception{
		this.source = source;
		qts = source.getProjectModel().getQuoteTS();
		// The response document must be an IQuote or null for this cast to succeed.
		rfq = (IQuote) source.getRFQResponseDocument();
	}
	

	/**
	 * Sums all selected lines into one LOT row with quantity 1. For example, lines of 2 x 10 and 3
	 * x 5 give a sell total of 35. The commission figures passed on are rates weighted by the
	 * extended amounts. BDMath is assumed to treat null operands leniently.
	 */
	void copyLot(IQuoteTransactionSetRow row, ArrayList<IViewRow> al) {
		BigDecimal bdTotalSellPrice = null;
		BigDecimal bdTotalCommission = null;
		BigDecimal bdTotalOBase = null;
		BigDecimal bdTotalOBaseCommission = null;

		// Among the lines, the last non-blank manufacturer and the last non-null split percentage
		// are kept.
		String strManufacturerID = null;
		BigDecimal bdOBaseSplitPercentage = null;
		for (IViewRow bl : al) {
			BigDecimal bdExtendedSell = BDMath.multiply(bl.getModelRow().getQuantity(),
					bl.getModelRow().getSellPrice());
			bdTotalSellPrice = BDMath.add(bdTotalSellPrice, bdExtendedSell);

			BigDecimal bdExtendedCommission = BDMath.multiply(bdExtendedSell,
					bl.getModelRow().getSellCommissionRate());
			bdTotalCommission = BDMath.add(bdTotalCommission, bdExtendedCommission);

			BigDecimal bdExtendedOBase = BDMath.multiply(bl.getModelRow().getQuantity(),
					bl.getModelRow().getOBasePrice());
			bdTotalOBase = BDMath.add(bdTotalOBase, bdExtendedOBase);

			BigDecimal bdExtendedOBaseCommission = BDMath.multiply(bdExtendedOBase,
					bl.getModelRow().getOBaseCommissionRate());
			bdTotalOBaseCommission = BDMath.add(bdTotalOBaseCommission, bdExtendedOBaseCommission);

			if (!StringExtras.isBlankNULL(bl.getModelRow().getManufacturerID())) {
				strManufacturerID = bl.getModelRow().getManufacturerID();
			}
			if (bl.getModelRow().getOBaseSplitPercentage() != null) {
				bdOBaseSplitPercentage = bl.getModelRow().getOBaseSplitPercentage();
			}
		}

		// The extended commission totals are converted back into weighted rates.
		bdTotalCommission = BDMath.divide(bdTotalCommission, bdTotalSellPrice, 2);
		// Example: extended sells of 20 at 10% and 15 at 4% give 200 + 60 = 260 over 35, about
		// 7.43.
		bdTotalOBaseCommission = BDMath.divide(bdTotalOBaseCommission, bdTotalOBase, 2);

		row.setCode("LOT");
		if (!StringExtras.isBlankNULL(strManufacturerID)) {
			row.setManufacturerID(strManufacturerID);
		}
		row.setPartNumber("Quote: " + rfq.getMyQuoteNumber());
		row.setQuantity(BigDecimal.ONE);

		// The line quote number is null, so copyMoney uses the response's own quote number; with
		// quantity 1 the summary row's sell equals the total.
		copyMoney(row, null, BigDecimal.ONE, "LOT", bdTotalSellPrice, bdTotalCommission, bdTotalOBase,
				bdTotalOBaseCommission, bdOBaseSplitPercentage);
	}

	void copy(IQuoteTransactionSetRow row, IBOMLine bl) {
		// Only a blank target row that receives a non-blank line gets a type code. A subtotal line
		// sets just the code T and its catalog number, then returns.
		if (row.isBlank() && (!bl.isBlank())) {
			if (bl.isNote()) {
				row.setCode("N");
			}
			if (bl.isSubtotal()) {
				row.setCode("T");
				row.setPartNumber(bl.getCatalogNumber());
				return;
			}
		}

		BigDecimal bdQuantity = BigDecimal.ZERO;
		// Inside a kit, the response quantity is divided by the kit quantity, e.g. 12 over a kit
		// of 4 gives 3. A null kit quantity, or one whose integer part is 0 or less, leaves the
		// quantity at 0.
		if (row.getKit() != null) {
			BigDecimal bdResponse = bl.getQuantity();
			BigDecimal bdKit = row.getKit().getQuantity();
			if ((bdKit != null) && (bdKit.intValue() > 0)) {
				BigDecimal bd = BDMath.divide(bdResponse, bdKit, 2);
				bdQuantity = bd;
			}
		} else {
			bdQuantity = bl.getQuantity();
		}
		row.setType(bl.getFixtureType());
		// The manufacturer and catalog number are set together only when the line has a
		// manufacturer.
		if (!StringExtras.isBlankNULL(bl.getManufacturerID())) {
			row.setManufacturerID(bl.getManufacturerID());
			row.setPartNumber(bl.getCatalogNumber());
		}
		// Merge keeps the existing part number and quantity unless the matching options are on;
		// append always overwrites both.
		if (source.getMergeWithQuote()) {
			if (source.getImportManufacturerCat()) {
				row.setPartNumber(bl.getCatalogNumber());
			}
			if (source.getImportCounts()) {
				row.setQuantity(bdQuantity);
			}
		} else {
			row.setPartNumber(bl.getCatalogNumber());
			row.setQuantity(bdQuantity);
		}
		if (bl.isLOT()) {
			row.setCode("LOT");
		}
		if (source.getImportNotes()) {

			// Notes go to either the internal note or the regular line note, never both.
			if (source.getImportNotesAsInternal()) {
				row.setLineINote(bl.getNotes());
			} else {
				row.setLineNote(bl.getNotes());
			}

		}
		if (source.getImportDescriptions()) {
			row.setDescription(bl.getDescription());
		}
		// In LOT mode prices are left for the summary row built by copyLot.
		if (!source.getImportAsLOTLine()) {
			copyMoney(row, bl.getLineQuoteNumber(), bl.getQuantity(), bl.getCatalogNumber(), bl.getSellPrice(),
					bl.getSellCommissionRate(), bl.getOBasePrice(), bl.getOBaseCommissionRate(),
					bl.getOBaseSplitPercentage());
		}
	}

	void copyMoney(IQuoteTransactionSetRow row, String strLineQuoteNumber, BigDecimal bdQuantity, String strPartNumber,
			BigDecimal bdSellPrice, BigDecimal bdSellCommissionRate, BigDecimal bdOBasePrice,
			BigDecimal bdOBaseCommissionRate, BigDecimal bdOBaseSplitPercentage) {
		// Every price column except the overageable one takes the sell price, and several flags
		// may be on at once.
		if (source.getImportCost()) {
			row.setCost(bdSellPrice);
		}
		if (source.getImportBook()) {
			row.setBook(bdSellPrice);
		}
		if (source.getImportOBase()) {
			row.setOBase(bdOBasePrice);
			// Rates are written as decimal text followed by a percent sign, e.g. 7.43 becomes
			// "7.43%".
			row.setOBaseCommissionWithPD(bdOBaseCommissionRate + "%");
			if (bdOBaseSplitPercentage != null) {
				row.setOverageSplit(bdOBaseSplitPercentage);
			}
		}
		if (source.getImportBase()) {
			row.setBase(bdSellPrice);
			row.setBaseCommissionWithPD(bdSellCommissionRate + "%");
		}
		if (source.getImportSell()) {
			row.setSell(bdSellPrice);
			row.setSellCommissionWithPD(bdSellCommissionRate + "%");
		}
		if (source.getImportLevel1()) {
			row.setLevel1(bdSellPrice);
			row.setLevel1CommissionWithPD(bdSellCommissionRate + "%");
		}
		if (source.getImportLevel2()) {
			row.setLevel2(bdSellPrice);
			row.setLevel2CommissionWithPD(bdSellCommissionRate + "%");
		}
		if (source.getImportLevel3()) {
			row.setLevel3(bdSellPrice);
			row.setLevel3CommissionWithPD(bdSellCommissionRate + "%");
		}

		// A line's own quote number takes precedence over the response's; the expiration date
		// always comes from the response.
		if (source.getImportQuoteNumber()) {
			if (StringExtras.isBlankNULL(strLineQuoteNumber)) {
				row.setMFGQuote(rfq.getMyQuoteNumber());
			} else {
				row.setMFGQuote(strLineQuoteNumber);
			}
			row.getQuoteLine().setMFGQuoteExpirationDate(rfq.getExpirationDate());
		} else {
			// With the option off, the manufacturer quote is set to an empty string.
			row.setMFGQuote("");
		}
		// Records the raw response figures on the row as an XML notation. Values are joined by
		// string concatenation, so a null value appears as the text null.
		String strBAV = "<QuoteResponseNotation><PartNumber>" + strPartNumber + "</PartNumber><Quantity>" + bdQuantity
				+ "</Quantity><Price>" + bdSellPrice + "</Price><Commission>" + bdSellCommissionRate
				+ "</Commission><OverageablePrice>" + bdOBasePrice + "</OverageablePrice><OverageableCommission>"
				+ bdOBaseCommissionRate + "</OverageableCommission><OverageableSplit>" + bdOBaseSplitPercentage
				+ "</OverageableSplit></QuoteResponseNotation>";
		row.setBuildAttributes(strBAV);
	}

}
