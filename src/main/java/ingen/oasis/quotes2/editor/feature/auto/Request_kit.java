package ingen.oasis.quotes2.editor.feature.auto;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;

import istad.util.StringExtras;

import java.awt.event.ActionListener;

/**
 * Kits and lamps quoted in the last year with the row's manufacturer and part number.
 */
public class Request_kit extends Request_base {

	public Request_kit(BOM bom, IQuoteTransactionSetRow row) {
		super(bom, row);
	}

	public String getFor() {
		// A null manufacturer or part number shows as blank.
		return StringExtras.blankNULL(row.getManufacturerID()) + " " + StringExtras.blankNULL(row.getPartNumber());
	}

	public OptionList getOptionList(ActionListener l) {
		// Searches by the row's manufacturer and part number as they stand now, nulls included.
		return AutoScanner_factory.getInstance().getPartKitOrLampHistory(
			row.getTransactionSet().getContext(), row.getManufacturerID(), row.getPartNumber(), l);
	}
}
