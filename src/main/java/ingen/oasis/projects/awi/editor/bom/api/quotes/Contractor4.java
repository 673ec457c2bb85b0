/*
 * Shows and edits the count that the contractor in slot 4 of the transaction set's Contractor_data
 * holds for each quote line. Reading looks up that slot's contractor ID and fetches its count for
 * the row's line. When annotations are requested and the counts behind it disagree, the cell is
 * marked yellow with a tooltip. Writing converts the typed text and stores it under the same
 * contractor ID.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.bom.columns.Contractor_data;

import istad.math.BDMath;
import istad.print.Styles;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class Contractor4 extends QuoteColumnDefinition {

	/**
	 * Slot passed to getContractorID; apart from the name, this number is all that sets this
	 * column apart from Contractor5.
	 */
	static final int COL = 4;
	
	@Override
	public String getName() {
		return "Contractor4";
	}

	@Override
	public int getDefaultWidth() {
		return 75;
	}

	@Override
	public String getColumnType() {
		return "Text-Right";
	}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
		BigDecimal bd=null;
		try {
			Contractor_data cd=Contractor_data.getInstance(row.getTransactionSet());
			String strDistributorID=cd.getContractorID(COL);
			if (!StringExtras.isBlankNULL(strDistributorID)) {
				bd=cd.getCount(strDistributorID, row.getQuoteLine());
			}
			// Runs even when the slot has no contractor, so Contractor_data decides whether a
			// blank ID counts as all the same.
			if (bIncludeAnnotations && !cd.isAllSame(strDistributorID, row.getQuoteLine())) {
				jo.set("background", "yellow");
				jo.set("tooltip", "Counts for contractor do not all match. (Different counts from one or more distributors.)");
			}
		} catch(Exception ex) {
			Debug.log(ex);
		}
		// Sits outside the try, so a blank slot or a logged exception still writes a value,
		// formatted from a null count.
		jo.set("value", Styles.getInstance().NFormat(bd));
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKit();
	}

	@Override
	public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String str) {
		try {
			Contractor_data cd=Contractor_data.getInstance(row.getTransactionSet());
			String strDistributorID=cd.getContractorID(COL);
			// Conversion happens before the blank-ID check, so bad text can throw and be logged
			// even when nothing would be stored.
			BigDecimal bdContractor1 = BDMath.convert(str);
			if (!StringExtras.isBlankNULL(strDistributorID)) {
				cd.setCount(strDistributorID, row.getQuoteLine(), bdContractor1);
			}
		} catch(Exception ex) {
			Debug.log(ex);
		}
	}

}
