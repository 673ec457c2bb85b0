/*
 * Runs the spread-profit page and the grid's SpreadProfit request on one new quote with a single
 * part, reading the sell price back from the BOM after each change. The page is first tried with
 * no level chosen, then tried with an amount to add, then applied with a total to set; the grid
 * request then spreads over the selected line, and requests with an empty selection are refused.
 */
package ingen.oasis.projects.awi.editor.spread;

import static ingen.oasis.projects.awi.editor.EditorWeb.cell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.editor.EditorWeb;

import java.util.Map;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** Spreading an amount over a quote level: the spread page (try, then apply) and the grid's spread action. */
class SpreadProfitTest {

	@Test
	void theSpreadPageTriesAndAppliesAnAmountAndTheGridSpreadsOverSelectedLines() throws Exception {
		try (EditorWeb web = new EditorWeb()) {
			int q = web.nQuoteID;
			String strRow = web.addPart("10", "A");
			String strPage = "BidEditorSpreadProfit:quote:MAIN:" + q;
			web.page(strPage);
			String str = web.post(strPage, Map.of("SellLevel", "", "command", "Test")).body();
			assertTrue(str.contains("Select quote level to spread profit over"), str);
			// A Test run with $50 added reports that all the money is assigned and shows the
			// resulting total of $1,300.00.
			str = web.post(strPage, Map.of("SellLevel", "Sell", "SellAddCurrency", "50", "command", "Test")).body();
			assertTrue(str.contains("All money assigned.") && str.contains("$1,300.00"), str);
			// Apply sets the total to 1400 with the add field left empty, so the single line of
			// quantity 10 sells at 1400 / 10 = $140.00.
			web.post(strPage, Map.of("SellLevel", "Sell", "SellAddCurrency", "", "SellSetCurrency", "1400", "command", "Apply"));
			assertEquals("$140.00", cell(web.bom(q, "{'Request':'UpdateAndGetBOM'}"), strRow, "Sell Price"));

			// With ProRate over the one selected line, TotalPrice 1400 plus Profit 100 gives (1400
			// + 100) / 10 = $150.00 per unit.
			JObject jo = web.bom(q, "{'Request':'SpreadProfit','Type':'Select','Target':'Sell','Selected':['" + strRow + "'],'DoSpread':true,'ProRate':true,"
					+ "'TotalPrice':1400,'Profit':100}");
			assertEquals("$150.00", cell(jo, strRow, "Sell Price"));
			// An empty Selected list gets the same error with or without DoSpread.
			assertEquals("No lines selected", web.bom(q, "{'Request':'SpreadProfit','Type':'Select','Target':'Sell','Selected':[]}").getStringForKey("Error"));
			assertEquals("No lines selected", web.bom(q, "{'Request':'SpreadProfit','Type':'Select','Target':'Sell','Selected':[],'DoSpread':true}").getStringForKey("Error"));
		}
	}
}
