/*
 * Shows a read-only currency total of base price times quantity, widened by the kit's quantity for
 * rows inside a kit.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;

public class ExtendedBase extends QuoteColumnDefinition {

	@Override
	public String getName() {
		return "Extended Base";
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
		BigDecimal bd;
		if (row.isLotLink()) {
			jo.set("value", "LOT "+row.getQuoteLine().getLotLink());
		} else {
			// Lot and overage rows show their base as is; others multiply base by quantity, so
			// base 2.50 with quantity 4 gives 10.00.
			if (row.isLot() || row.isOverage()) {
				bd=row.getBase();
			} else {
				bd=BDMath.multiply(row.getBase(), row.getQuantity());
				// Components, lamps and accessories are scaled again by their kit's quantity, so
				// 10.00 in a kit of 3 becomes 30.00. With no kit, the value is null.
				if (row.isKitComponentOrLamp(true) || row.isAcc()) {
					IQuoteTransactionSetRow rowKit=row.getKit();
					if (rowKit==null) {
						bd=null;
					} else {
						bd=BDMath.multiply(bd, rowKit.getQuantity());
					}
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
