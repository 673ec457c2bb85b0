/*
 * Shows a read-only currency total of cost over the line's quantity, using customer counts when
 * present and scaling rows inside a kit by the kit's quantity.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;

public class ExtendedCost extends QuoteColumnDefinition {

	@Override
	public String getName() {
		return "Extended Cost";
	}

	@Override
	public int getDefaultWidth() {
		return 75;
	}

	@Override
	public String getColumnType() {
		return "Currency";
	}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
		if (row.isLotLink()) {
			jo.set("value", "LOT "+row.getQuoteLine().getLotLink());
		} else {
			QUOTELINE line=(QUOTELINE)row.getQuoteLine();
			BigDecimal bdQuantity=row.getQuantity();
			// When the transaction set carries quote-customer counts, that customer's count for
			// the line replaces the row quantity.
			if (row.getTransactionSet().getQuoteCustomerCounts()!=null) {
				bdQuantity=row.getTransactionSet().getQuoteCustomerCounts().getCount(line);
			}
			// The line computes the product through multiplyNetQuantity, so any net-quantity rule
			// lives in QUOTELINE rather than here.
			BigDecimal bd=line.multiplyNetQuantity(bdQuantity, row.getCost());
			// Components, lamps and accessories are multiplied by their kit's quantity, so a cost
			// total of 20.00 in a kit of 2 shows 40.00. With no kit, the value is null.
			if (row.isKitComponentOrLamp(true) || row.isAcc()) {
				IQuoteTransactionSetRow rowKit=row.getKit();
				if (rowKit==null) {
					bd=null;
				} else {
					bd=BDMath.multiply(bd, rowKit.getQuantity());
				}
			}
			jo.set("value", styles.CFormat(bd));
		}
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
		return false;
	}

}
