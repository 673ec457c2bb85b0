/*
 * Runs the quote grid's desktop commands in process against one new project quote. A BOMManager on
 * the ProjectEditorBOM API, given the quote's DBID and QuoteID, loads the lines. A cell selection
 * picks the row that each named action works on. After each action the test reads the reordered or
 * longer line list back.
 */
package ingen.oasis.projects.awi.editor.bom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.tsview.swing.BOMManager;
import ingen.oasis.projects.awi.editor.EditorWeb;

import java.util.List;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** The desktop side of the quote grid: its commands go through the grid API in process. */
class BOMActionsTest {

	@Test
	void commandsMoveAndAddAtTheSelectedRows() throws Exception {
		try (EditorWeb web = new EditorWeb()) {
			JObject jBase = new JObject();
			jBase.set("DBID", "MAIN");
			jBase.set("QuoteID", web.nQuoteID);
			BOMManager bom = new BOMManager("ProjectEditorBOM", jBase, new ControlRegistry(), new BOMActions());
			bom.queryServer();
			// Needs at least two lines in the loaded grid, since the test reads the IDs of rows 0
			// and 1.
			String strFirst = bom.getLines().getObject(0).getStringForKey("ID"), strSecond = bom.getLines().getObject(1).getStringForKey("ID");
			int nLines = bom.getLines().getSize();

			bom.getSelectionModel().setSelection(List.of(strFirst + "_Type"), strFirst + "_Type", null);
			bom.getActions().doAction("moveSelectedRowDown");
			assertEquals(strSecond, bom.getLines().getObject(0).getStringForKey("ID"));
			bom.getActions().doAction("addRow");
			assertEquals(nLines + 1, bom.getLines().getSize());
			// Trace with rows F, S: moving F down gives S, F. Adding a row before F gives S, new,
			// F, so F is at index 2. Moving F up then puts it at index 1.
			assertEquals(strFirst, bom.getLines().getObject(2).getStringForKey("ID"), "the new row goes before the selected one");
			bom.getActions().doAction("moveSelectedRowUp");
			assertEquals(strFirst, bom.getLines().getObject(1).getStringForKey("ID"));
		}
	}
}
