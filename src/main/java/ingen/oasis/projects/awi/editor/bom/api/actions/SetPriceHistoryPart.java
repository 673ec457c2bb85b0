/*
 * Applies a price picked from price history to the one quote row named by SelectedCellID. With
 * SetWholeItem, the row's part number, cost, sell price and sell commission are all replaced.
 * Otherwise only the selected column's cell is set, through its column definition, and only when
 * that column is editable for the row. Either branch recalculates, saves the quote set in the
 * request context and commits.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.ColumnRegistry;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.util.NString;

public class SetPriceHistoryPart implements IAction {
	public SetPriceHistoryPart() {
	}

	@Override
	public String getName() {
		return( "SetPriceHistoryPart");
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.projects.awi.editor.bom.api.ActionState act = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actG;
		JObject jRequest = act.getRequestJSON();
		String strSelectedPrice = jRequest.getStringForKey("SelectedPrice");
		jRequest.getStringForKey("SelectedColumn");
		BigDecimal bdSellPrice = jRequest.getBigDecimalForKey("SellPrice");
		BigDecimal bdCost = jRequest.getBigDecimalForKey("Cost");
		BigDecimal bdCommission = jRequest.getBigDecimalForKey("Commission");
		boolean bSetWholeItem = jRequest.getBooleanForKey("SetWholeItem");
		String strCatalog = jRequest.getStringForKey("CatalogNumber");
		String[] strs = NString.splitBy(jRequest.getStringForKey("SelectedCellID"), '_');

		// A cell ID like Q57_X must split into exactly two parts: Q57 gives line UID 57 and X
		// names the BOM column. Any other shape does nothing.
		if (strs.length == 2) {
			String strLineUID = strs[0].substring(1);
			int nLineUID = norian.math.Integer.parse(strLineUID);
			String strBOMColumn = strs[1];

			if (act.getQuoteTransactionSet() != null) {
				IQuoteTransactionSetRow row = act.getQuoteTransactionSet().getRowByLineUID(nLineUID);

				if (row != null) {
					if (bSetWholeItem) {
						row.setPartNumber(strCatalog);
						row.setCost(bdCost);
						row.setSell(bdSellPrice);
						// The commission is passed as its plain decimal text, with no percent sign
						// added.
						row.setSellCommissionWithPD("" + bdCommission);
						act.getQuoteTransactionSet().recalculate();
						act.getQuoteTransactionSet().save(actG.getContext());
						act.getContext().commit();
					} else {
						QuoteColumnDefinition cd = ColumnRegistry.getInstance(act.getContext()).getQuoteColumnDefinition(strBOMColumn);

						if (cd != null && cd.isEditable(act, row)) {
							cd.setCellValue(act, jRequest, row, strSelectedPrice);
							act.getQuoteTransactionSet().recalculate();
							act.getQuoteTransactionSet().save(actG.getContext());
							act.getContext().commit();
						}
					}
				}
			}
		}
	}

}
