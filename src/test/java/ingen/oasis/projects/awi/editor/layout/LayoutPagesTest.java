/*
 * Covers the grid layout pages, with a fresh project in each test. The quote's columns are set
 * through the grid API, and the create page saves them under a name. The list page shows, marks
 * favorites and deletes saved layouts, and the use page applies one to another bid. Each page is
 * opened with page() before its form is posted, because post works on a page opened earlier in the
 * session.
 */
package ingen.oasis.projects.awi.editor.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.editor.EditorWeb;

import java.util.Map;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** Saving a quote's grid layout under a name, listing the saved layouts, and using one on another bid. */
class LayoutPagesTest {

	@Test
	void aSavedLayoutIsListedAndUsedOnAnotherBid() throws Exception {
		try (EditorWeb web = new EditorWeb()) {
			int q = web.nQuoteID;
			web.bom(q, "{'Request':'ChangeLayout','layout':['Code','Quantity','Catalog']}");
			String strCreate = "ProjectCreateLayout:quote:MAIN:" + q;
			web.page(strCreate);
			// An empty name is refused with a message; with a name, the post is expected to lead
			// back to the bid's items page.
			assertTrue(web.post(strCreate, Map.of("LayoutName", "", "command", "Create")).body().contains("Must provide name for the layout."));
			assertTrue(web.post(strCreate, Map.of("LayoutName", "Short Grid", "Favorite", "Y", "command", "Create")).body().contains("Bid items"));

			String strList = web.page("ProjectLayout:quote:MAIN:" + q);
			assertTrue(strList.contains("name=\"Favorite_Short Grid\" value=\"Y\" checked"), strList);

			// The new bid's ID is the text after the last colon of its BidURL, since the greedy .*
			// removes everything up to there.
			int q2 = Integer.parseInt(web.api("CreateNewBidLike", "&quoteuri=quote:MAIN:" + q, "{'createData':{'GeneralData':{'BidName':'Other'},'NotesData':{},'OptionsData':[]}}")
					.getStringForKey("BidURL").replaceAll(".*:", ""));
			String strUse = "ProjectUseLayout:quote:MAIN:" + q2 + ":Layout:Short Grid";
			web.page(strUse);
			web.post(strUse, Map.of("command", "UseLayout"));
			JObject jo = web.bom(q2, "{'Request':'UpdateAndGetBOM'}");
			// The second bid's first layout row must hold the three columns in their saved order.
			assertEquals("[\"Code\",\"Quantity\",\"Catalog\"]", jo.getObjectForKey("layout").getArrayForKey("rows").getObject(0).getArrayForKey("layout").getJSON());

			web.post("ProjectLayout:quote:MAIN:" + q, Map.of("Favorite_Short Grid", "N", "Delete_Short Grid", "Y", "command", "Save"));
			assertTrue(!web.page("ProjectLayout:quote:MAIN:" + q).contains("Short Grid"));
		}
	}

	@Test
	void aLayoutNamedWithAnUnderscoreIsDeletedAlone() throws Exception {
		try (EditorWeb web = new EditorWeb()) {
			web.bom(web.nQuoteID, "{'Request':'ChangeLayout','layout':['Code','Quantity']}");
			String strCreate = "ProjectCreateLayout:quote:MAIN:" + web.nQuoteID;
			// The two names differ only by a suffix after an underscore, so a field named
			// Delete_Wide_Grid could also be read as Delete_Wide. The test checks that only
			// Wide_Grid is deleted.
			for (String str : new String[] {"Wide", "Wide_Grid"}) {
				web.page(strCreate);
				web.post(strCreate, Map.of("LayoutName", str, "command", "Create"));
			}
			String strList = "ProjectLayout:quote:MAIN:" + web.nQuoteID;
			web.page(strList);
			web.post(strList, Map.of("Delete_Wide_Grid", "Y", "command", "Save"));
			String str = web.page(strList);
			assertTrue(str.contains("name=\"Delete_Wide\"") && !str.contains("Wide_Grid"), str);
		}
	}
}
