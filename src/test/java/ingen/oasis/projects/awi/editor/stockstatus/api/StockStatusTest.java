/*
 * Checks the quote stock-status view on a new quote with one part: first without inventory, then
 * after ACME is marked stocked locally and 12 units are put into a Springfield warehouse, then the
 * warehouses of one row, and last an accessory whose quantity is multiplied by its fixtures'
 * quantity, both in the table and in the printed PDF. Each request goes to the
 * QuoteStockStatusTableView handler with the quote's DBID and ID in the query string and a JSON
 * body naming the request.
 */
package ingen.oasis.projects.awi.editor.stockstatus.api;

import static ingen.oasis.projects.awi.editor.EditorWeb.cell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.editor.EditorWeb;
import ingen.oasis.quotes2.print.QuoteSample;

import istad.sql.Database;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** Stock status of a quote's parts: the table, one part's warehouses, and the printout. */
class StockStatusTest {

	@Test
	void stockOfTheQuotesPartsIsTabledPerWarehouseAndPrinted() throws Exception {
		try (EditorWeb web = new EditorWeb()) {
			// Query-string tail naming the quote each request works on.
			String strQuery = "&DBID=MAIN&QuoteID=" + web.nQuoteID;
			String strRow = web.addPart("10", "A");
			JObject jo = web.api("QuoteStockStatusTableView", strQuery, "{'Request':'UpdateStockStatus'}");
			// Row 0 is the added part; without inventory its Stock cell reads No inventory found.
			assertEquals("No inventory found", cell(jo, "0", "Stock"));
			assertEquals("10", cell(jo, "0", "Quantity"), "short of stock: shown as a warning");

			// Written and committed on a connection of its own, so the handler's next request can
			// read the rows.
			try (Connection conn = Database.connect(); Statement st = conn.createStatement()) {
				st.execute("UPDATE CHSC_MANUFACTURERS SET StockedLocally = 'Y' WHERE ManufacturerID = 'ACME'");
				st.execute("INSERT INTO CHSC_WAREHOUSE (WarehouseID, Name) VALUES ('SPF', 'Springfield')");
				st.execute("INSERT INTO CHSC_WHSE_INVENTORY (WarehouseID, ManufacturerID, PartNumber, CountOnHand) VALUES ('SPF', 'ACME', 'LT24-40W', 12)");
				conn.commit();
			}
			// Merged stock is shown as warehouse: count, here SPF: 12, while Quantity stays the
			// quote's 10.
			jo = web.api("QuoteStockStatusTableView", strQuery, "{'Request':'UpdateStockStatus','Merged':'Y'}");
			assertEquals("SPF: 12", cell(jo, "0", "Stock"));
			assertEquals("10", cell(jo, "0", "Quantity"));
			// UpdateStockStatusOne takes the row ID with the _Catalog suffix and answers that
			// part's warehouses, row 0 being SPF with its 12 on hand in the Quantity column.
			jo = web.api("QuoteStockStatusTableView", strQuery, "{'Request':'UpdateStockStatusOne','RowID':'" + strRow + "_Catalog'}");
			assertEquals("12", cell(jo, "0", "Quantity"));
			assertEquals("SPF", cell(jo, "0", "Warehouse Code"));

			// an accessory is asked for each of its fixtures: 2 per fixture, 10 fixtures
			String strAcc = web.bom(web.nQuoteID, "{'Request':'UpdateAndGetBOM'}").getArrayForKey("lines").getObject(1).getStringForKey("ID");
			web.bom(web.nQuoteID, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'" + strAcc + "_Code','Value':'A'},{'Signature':'" + strAcc
					+ "_Quantity','Value':'2'},{'Signature':'" + strAcc + "_Manufacturer','Value':'ACME'},{'Signature':'" + strAcc + "_Catalog','Value':'WG-24'}]}");
			// Row 1 of the stock table is the accessory: 2 x 10 = 20.
			assertEquals("20", cell(web.api("QuoteStockStatusTableView", strQuery, "{'Request':'UpdateStockStatus'}"), "1", "Quantity"));
			// PrintStockStatus writes a PDF and answers its path in FilePath; its text must hold
			// the quantity, the manufacturer's name and the part number together.
			jo = web.api("QuoteStockStatusTableView", strQuery, "{'Request':'PrintStockStatus','PrintNotes':'Check stock'}");
			File file = new File(jo.getStringForKey("FilePath"));
			assertTrue(new String(Files.readAllBytes(file.toPath()), 0, 5).startsWith("%PDF"));
			assertTrue(QuoteSample.text(file).contains(" 20 Acme Lighting WG-24 "), QuoteSample.text(file));
		}
	}
}
