/*
 * Checks the type history view on a fresh project. addPart puts type A, ACME LT24-40W on the first
 * row. The view, asked about that row's Type cell, lists lines of type A for the quote's first
 * specifier. Selecting one of them replaces another grid row.
 */
package ingen.oasis.projects.awi.editor.type.api;

import static ingen.oasis.projects.awi.editor.EditorWeb.cell;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.projects.awi.editor.EditorWeb;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** Earlier lines of the same fixture type for the quote's specifier, and taking one over. */
class TypeHistoryTest {

	@Test
	void linesOfTheSameTypeAreListedAndOneReplacesAnotherLine() throws Exception {
		try (EditorWeb web = new EditorWeb()) {
			String strQuery = "&DBID=MAIN&QuoteID=" + web.nQuoteID;
			String strRow = web.addPart("10", "A");
			JObject jo = web.api("QuoteTypeHistoryTableView", strQuery, "{'Request':'UpdateQuoteTypeHistory','CellID':'" + strRow + "_Type'}");
			assertEquals("ABC Engineering", jo.getStringForKey("SelectedSpecifier"));
			assertEquals("LT24-40W", cell(jo, "0", "PartNumber"));
			// Without a CellID, the view answers this error text instead of a list.
			assertEquals("Must have specifier and fixture type. The fixture type and first specifier is used to scan for similar types.",
					web.api("QuoteTypeHistoryTableView", strQuery, "{'Request':'UpdateQuoteTypeHistory'}").getStringForKey("Error"));

			String strOther = EditorWeb.ids(web.bom(web.nQuoteID, "{'Request':'UpdateAndGetBOM'}")).split(",")[1];
			web.api("QuoteTypeHistoryTableView", strQuery, "{'Request':'SelectItem','SelectedCellID':'" + strOther + "_Type','NewCellID':'0_PartNumber',"
					+ "'SpecifierID':'ABC Engineering','Type':'A'}");
			assertEquals(2, ((Number) EditorWeb.committed("SELECT COUNT(*) FROM CHSC_QUOTELINE WHERE QuoteID = ? AND Type = 'A' AND PartNumber = 'LT24-40W'", web.nQuoteID)).intValue());
			// Row IDs are one letter followed by the line's LineUID. The replaced row's LineUID
			// must no longer exist, while two type A lines with the part now do.
			assertEquals(0, ((Number) EditorWeb.committed("SELECT COUNT(*) FROM CHSC_QUOTELINE WHERE QuoteID = ? AND LineUID = ?", web.nQuoteID,
					Integer.parseInt(strOther.substring(1)))).intValue());
		}
	}
}
