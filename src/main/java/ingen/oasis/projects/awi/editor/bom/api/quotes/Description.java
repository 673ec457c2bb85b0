/*
 * Shows a row's description as plain text and writes edits straight back through setDescription.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import norian.json.JObject;

public class Description extends QuoteColumnDefinition {

	@Override
	public String getName() {
		return "Description";
	}

	@Override
	public int getDefaultWidth() {
		return 75;
	}

	@Override
	public String getColumnType() {
		return "Text";
	}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
		jo.set("value", row.getDescription());
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
		// Thirteen row kinds are editable, including kit components, lamps and accessories; any
		// other row type is read-only.
		return row.isPart() 
				|| row.isKit() 
				|| row.isLot() 
				|| row.isDrawings()
				|| row.isRebate()
				|| row.isCharge()
				|| row.isAlternate()
				|| row.isOverage()
				|| row.isProfit()
				|| row.isCourtesyQuote()
				|| row.isNoQuote()
				|| row.isKitComponentOrLamp(true)
				|| row.isAcc();
	}

	@Override
	public void setCellValue(ActionState act, JObject jMessage,
			IQuoteTransactionSetRow row, String str) {
		// The text is passed on as received; this method does no trimming or validation.
		row.setDescription(str);
	}

}
