/*
 * Shows read-only level 1 earnings for a line: commission, overage split and markup summed over
 * the line's base quantity, scaled by the kit's quantity inside a kit.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;

public class ExtendedLevel1Earnings extends QuoteColumnDefinition {

	@Override
	public String getName() {
		return "Extended L1 Earnings";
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
			// Kit lines never get a value key, unlike lot-link rows, which show their lot.
			if (!line.isKit()) {
				// Starts from the line's base quantity rather than the row or customer quantity; a
				// row in a kit of 3 with base quantity 2 uses 6.
				BigDecimal bdQuantity=line.getBaseQuantity();
				IQuoteTransactionSetRow rowKit=row.getKit();
				if (rowKit!=null) {
					bdQuantity=BDMath.multiply(bdQuantity, rowKit.getQuantity());
				}
				// Each total is taken for level 1 at that quantity with null as the third
				// argument, and the three are added.
				BigDecimal bd=BDMath.add(line.getTotalCommission(1, bdQuantity, null),
						line.getTotalOverageSplit(1, bdQuantity, null),
						line.getTotalMarkup(1, bdQuantity, null));
				jo.set("value", styles.CFormat(bd));
			}
		}
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
		return false;
	}

}
