/*
 * Queries the price list, part history and availability views of one quote line, on a project
 * shared by the tests. Before all, the first grid row gets 10 of type A, ACME LT24-40W, and its
 * row ID and the DBID/QuoteID query are kept. Each view is asked about that row's Catalog cell and
 * answers a grid read with cell(). Picking an item in a view writes it into another row of the
 * quote.
 */
package ingen.oasis.projects.awi.editor.plu.api;

import static ingen.oasis.projects.awi.editor.EditorWeb.cell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ingen.oasis.projects.awi.editor.EditorWeb;

import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The price list, part history and availability views of a quote line, and picking a price from them. */
class PriceLookupViewsTest {

	static EditorWeb web;
	static String strQuery, strRow;

	@BeforeAll
	static void start() throws Exception {
		web = new EditorWeb();
		strQuery = "&DBID=MAIN&QuoteID=" + web.nQuoteID;
		strRow = web.addPart("10", "A");
	}

	@AfterAll
	static void stop() {
		web.close();
	}

	@Test
	void priceListViewShowsTheLevelsAndAPickedItemPricesAnotherLine() throws Exception {
		JObject jo = web.api("QuotePLUTableView", strQuery, "{'Request':'UpdateQuotePLU','CellID':'" + strRow + "_Catalog','Quotes':'Y'}");
		assertEquals("Acme Lighting", jo.getStringForKey("ManufacturerName"));
		assertEquals("110", cell(jo, "R1", "Level 2"));
		assertEquals("100", cell(jo, "R1", "Level 3"));

		// The second row ID of the grid; addPart filled only the first row.
		String strOther = EditorWeb.ids(web.bom(web.nQuoteID, "{'Request':'UpdateAndGetBOM'}")).split(",")[1];
		web.api("QuotePLUTableView", strQuery, "{'Request':'SelectItem','SelectedCellID':'" + strOther + "_Level 1','ManufacturerID':'ACME',"
				+ "'CatalogNumber':'LT24-40W','Quotes':'Y'}");
		assertEquals("LT24-40W", cell(web.bom(web.nQuoteID, "{'Request':'UpdateAndGetBOM'}"), strOther, "Catalog"));
	}

	@Test
	void partHistoryListsEarlierQuotesAndSearchesOrders() throws Exception {
		JObject jo = web.api("QuotePartHistoryTableView", strQuery, "{'Request':'UpdateQuotePartHistory','CellID':'" + strRow + "_Catalog','Quotes':'Y','Orders':'N'}");
		assertEquals("Quote", cell(jo, "R1", "From"));
		assertEquals("125", cell(jo, "R1", "Sell"));
		// The history row found is this quote's own line, so its URL leads back to this quote's
		// item editor.
		assertEquals("BidEditorEditItems:quote:MAIN:" + web.nQuoteID, cell(jo, "R1", "URL"));
		assertEquals("Y", jo.getStringForKey("Aproximate"));

		// A search of orders only, by catalog prefix with Aproximate set; the test expects no
		// error and no lines.
		jo = web.api("QuotePartHistoryTableView", strQuery, "{'Request':'UpdatePartHistory','Catalog':'LT24','ManufacturerID':'ACME','Quotes':'N','Orders':'Y','Aproximate':'Y'}");
		assertNull(jo.getStringForKey("Error"));
		assertEquals(0, jo.getArrayForKey("lines").getSize());
	}

	@Test
	void availabilityViewDescribesTheLinesPart() throws Exception {
		JObject jo = web.api("QuoteAvailabilityTableView", strQuery, "{'Request':'UpdateQuoteAvailability','CellID':'" + strRow + "_Catalog'}");
		assertEquals("2x4 LED troffer, 40 W", cell(jo, "R1", "Description"));
		assertEquals("240", cell(jo, "R1", "Stock"));
		assertEquals("2 weeks", cell(jo, "R1", "Lead Time"));
		assertEquals("2", cell(jo, "R1", "Standard Carton"));
		assertEquals("18.5", cell(jo, "R1", "Unit Weight"));
	}
}
