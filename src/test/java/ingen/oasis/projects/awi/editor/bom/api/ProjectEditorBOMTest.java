/*
 * Drives the quote grid API on one quote that a shared EditorWeb sets up for the whole class, so
 * rows added by one test stay for the next. Requests are JSON with single quotes, and cells are
 * addressed by signatures of the form <row ID>_<column>, with N1_ naming a new row. ids() gives
 * the grid's row IDs joined by commas, and cell() gives one displayed value. Most tests add their
 * own row with addPart and act only on it, so they do not depend on what other tests leave behind;
 * stored values are checked with EditorWeb.committed.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import static ingen.oasis.projects.awi.editor.EditorWeb.cell;
import static ingen.oasis.projects.awi.editor.EditorWeb.ids;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.editor.EditorWeb;
import ingen.oasis.quotes2.QuotesFixture;

import istad.chs.UserLogin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The quote grid (API ProjectEditorBOM and its neighbours) as the browser drives it. */
class ProjectEditorBOMTest {

	static EditorWeb web;
	static int q;

	@BeforeAll
	static void start() throws Exception {
		web = new EditorWeb();
		q = web.nQuoteID;
	}

	@AfterAll
	static void stop() {
		web.close();
	}

	/** Appends a priced ACME line through new-row cells ("N1_...") and answers its row ID. */
	static String addPart(String strQuantity) throws Exception {
		// Row IDs before the add, compared below to find the new one.
		List<String> alBefore = Arrays.asList(ids(web.bom(q, "{'Request':'UpdateAndGetBOM'}")).split(","));
		JObject jo = web.bom(q, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'N1_Quantity','Value':'" + strQuantity
				+ "'},{'Signature':'N1_Manufacturer','Value':'ACME'},{'Signature':'N1_Catalog','Value':'LT24-40W'}]}");
		// The first ID not seen before is the added row; if there is none, the add failed and the
		// grid JSON is reported.
		for (String strID : ids(jo).split(","))
			if (!alBefore.contains(strID))
				return strID;
		throw new AssertionError("no new row: " + jo.getJSON());
	}

	@Test
	void typedCellsArePricedFromThePriceListAndSaved() throws Exception {
		JObject jo = web.bom(q, "{'Request':'UpdateAndGetBOM'}");
		// Takes the grid's first row, whatever it holds, and overwrites its cells.
		String strRow = ids(jo).split(",")[0];
		jo = web.bom(q, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_Quantity','Value':'10'},{'Signature':'" + strRow
				+ "_Type','Value':'A'},{'Signature':'" + strRow + "_Manufacturer','Value':'ACME'},{'Signature':'" + strRow + "_Catalog','Value':'LT24-40W'}]}");
		assertEquals("2x4 LED troffer, 40 W", cell(jo, strRow, "Description"));
		assertEquals("$85.00", cell(jo, strRow, "Cost"));
		assertEquals("$125.00", cell(jo, strRow, "Sell Price"));
		// Extended sell is quantity times sell price: 10 x 125.00 = 1,250.00.
		assertEquals("$1,250.00", cell(jo, strRow, "Extended Sell"));
		String[] astrIDs = ids(jo).split(",");
		// The grid keeps blank rows after the filled ones, so there are at least four rows and the
		// last has an empty catalog.
		assertTrue(astrIDs.length >= 4 && cell(jo, astrIDs[astrIDs.length - 1], "Catalog").isEmpty(), "blank rows kept at the end");
		// The stored LineUID is the row ID without its first character, and the cost is stored
		// with six decimals.
		assertEquals("85.000000", String.valueOf(EditorWeb.committed("SELECT Cost FROM CHSC_QUOTELINE WHERE QuoteID = ? AND LineUID = ?", q, Integer.parseInt(strRow.substring(1)))));
	}

	@Test
	void theManufacturerQuoteExpirationDateIsStoredOnTheLine() throws Exception {
		String strRow = addPart("2");
		JObject jo = web.bom(q, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_MFG Quote Exp Date','Value':'12/31/2026'}]}");
		assertEquals("12/31/2026", cell(jo, strRow, "MFG Quote Exp Date"));
		// addPart sets no type, so the type cell stays empty.
		assertEquals("", cell(jo, strRow, "Type"));
	}

	@Test
	void rowCommandsInsertMoveAndRemoveRows() throws Exception {
		String strRow = addPart("2");
		// Wrapped in commas so that ,id, matches only whole IDs, e.g. 1 does not match inside 12.
		String strBefore = "," + ids(web.bom(q, "{'Request':'UpdateAndGetBOM'}")) + ",";
		// AddRow inserts before the row named by the signature, so the new row's ID is the one
		// just before strRow.
		JObject jo = web.bom(q, "{'Request':'AddRowAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_Type'}]}");
		List<String> al = Arrays.asList(ids(jo).split(","));
		String strNew = al.get(al.indexOf(strRow) - 1);
		assertFalse(strBefore.contains("," + strNew + ","), "a new row is inserted before " + strRow + ": " + al);
		// Moving strRow up puts it before the new row; moving it down puts it back after.
		jo = web.bom(q, "{'Request':'MoveRowUpAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_Type'}]}");
		assertTrue(ids(jo).contains(strRow + "," + strNew + ","), ids(jo));
		jo = web.bom(q, "{'Request':'MoveRowDownAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_Type'}]}");
		assertTrue(ids(jo).contains(strNew + "," + strRow + ","), ids(jo));
		// Removing by the new row's signature leaves it out of the grid.
		jo = web.bom(q, "{'Request':'RemoveRow','UpdateCell':[{'Signature':'" + strNew + "_Type'}]}");
		assertFalse(Arrays.asList(ids(jo).split(",")).contains(strNew), ids(jo));
	}

	@Test
	void formulasAndMathFunctionsPriceTheLevels() throws Exception {
		String strRow = addPart("4");
		// s stands for the sell price here: 125.00 x 1.1 = 137.50.
		JObject jo = web.bom(q, "{'Request':'ApplyFormula','FormulaText':'s*1.1','UpdateCell':['" + strRow + "_L1 Formula']}");
		assertEquals("$137.50", cell(jo, strRow, "Level 1"));
		jo = web.bom(q, "{'Request':'ApplyFormula','FormulaText':'s*1.3R1H','UpdateCell':['" + strRow + "_L1 Formula']}");
		assertEquals("$163.00", cell(jo, strRow, "Level 1"), "125 x 1.3 = 162.50, rounded half-up to the dollar");
		// Level 2 from cost: 85.00 x 1.5 = 127.50, rounded to the nearest dollar as 128.00;
		// SaveMacro also stores the formula c*1.5R1 on the row.
		jo = web.bom(q, "{'Request':'ApplyMathFunctions','PlaceResultIn':'Level 2','UseValuesFrom':'Cost','Multiplier':'1.5','RoundToNearest':'$1.00',"
				+ "'SaveMacro':true,'Rows':['" + strRow + "_Type']}");
		assertEquals("c*1.5R1", cell(jo, strRow, "L2 Formula"));
		assertEquals("$128.00", cell(jo, strRow, "Level 2"), "85 x 1.5 to the nearest dollar");
	}

	@Test
	void undoTakesBackTheLastChangeAndRedoRestoresIt() throws Exception {
		String strRow = addPart("5");
		// Quantity goes from 5 to 7; undo answers 5, and redo answers 7 again.
		web.bom(q, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_Quantity','Value':'7'}]}");
		assertEquals("5", cell(web.bom(q, "{'Request':'UndoBuffer','Action':'Undo'}"), strRow, "Quantity"));
		assertEquals("7", cell(web.bom(q, "{'Request':'UndoBuffer','Action':'Redo'}"), strRow, "Quantity"));
	}

	@Test
	void layoutsAreStoredOnTheQuoteAndAsNamedLayouts() throws Exception {
		// A layout list replaces the quote's columns, and the reply echoes it back as the first
		// layout row.
		JObject jo = web.bom(q, "{'Request':'ChangeLayout','layout':['Code','Quantity','Catalog','Sell Price']}");
		JObject jRow = jo.getObjectForKey("layout").getArrayForKey("rows").getObject(0);
		assertEquals("[\"Code\",\"Quantity\",\"Catalog\",\"Sell Price\"]", jRow.getArrayForKey("layout").getJSON());
		// A width change is kept in the layout, stored as a string.
		jo = web.bom(q, "{'Request':'UpdateLayoutAndGetBOM','UpdateCell':[{'Signature':'Catalog','Width':250}]}");
		assertTrue(jo.getObjectForKey("layout").getJSON().contains("{\"name\":\"Catalog\",\"width\":\"250\"}"), jo.getObjectForKey("layout").getJSON());

		// Short captures the four columns current at creation; the later two-column change does
		// not alter it, so selecting Short brings back four.
		web.bom(q, "{'Request':'NewLayout','layoutName':'Short'}");
		web.bom(q, "{'Request':'ChangeLayout','layout':['Code','Catalog']}");
		jo = web.bom(q, "{'Request':'ChangeLayout','layoutName':'Short'}");
		assertEquals(4, jo.getObjectForKey("layout").getArrayForKey("rows").getObject(0).getArrayForKey("layout").getSize());
		// Short is then the only named layout and the selected one; after DeleteLayout none is
		// left.
		assertEquals("{\"LayoutOptions\":[\"Short\"],\"SelectedLayout\":\"Short\"}", web.api("LayoutInit", "", "{}").getJSON());
		web.bom(q, "{'Request':'DeleteLayout','layoutName':'Short'}");
		assertEquals(0, web.api("LayoutInit", "", "{}").getArrayForKey("LayoutOptions").getSize());
	}

	@Test
	void materialFilterHidesOtherManufacturersLines() throws Exception {
		String strRow = addPart("3");
		// Showing only another manufacturer hides the ACME row, so EditorWeb.line finds nothing
		// for it.
		JObject jo = web.bom(q, "{'Request':'FilterMaterial','selectedManufacturers':[{'id':'OTHER','isResell':false}]}");
		assertNull(EditorWeb.line(jo, strRow));
		String strDialog = web.api("QuoteFilterDialogContent", "", "{'uri':'quote:MAIN:" + q + "'}").getStringForKey("content");
		assertTrue(strDialog.contains("name=\"filterManufacturer:ResellACME\"") && !strDialog.contains("value=\"Y\" checked"), strDialog);
		// Removing the OTHER filter brings the row back.
		web.api("RemoveQuoteManufacturerFilter", "", "{'uri':'quote:MAIN:" + q + "','manufacturerID':'OTHER','isResell':false}");
		assertNotNull(EditorWeb.line(web.bom(q, "{'Request':'UpdateAndGetBOM'}"), strRow));
	}

	@Test
	void copiedRowsPasteIntoAnotherBidAndAStatusClosesTheOtherBids() throws Exception {
		String strRow = addPart("6");
		// Creates a second bid in the same project with status 1; its ID follows the last colon of
		// BidURL.
		JObject jo = web.api("CreateNewBidLike", "&quoteuri=quote:MAIN:" + q, "{'createData':{'GeneralData':{'BidName':'Alternate','CurrentStatus':1,'Workgroup':'MAIN'},"
				+ "'NotesData':{},'OptionsData':[]}}");
		String strURL = jo.getStringForKey("BidURL");
		int q2 = Integer.parseInt(strURL.substring(strURL.lastIndexOf(':') + 1));
		// One request saves the copied row of q, and the next pastes it into q2 at its first row's
		// catalog cell, keeping quantity 6.
		web.bom(q, "{'Request':'SaveCopyRows','Rows':['" + strRow + "']}");
		jo = web.bom(q2, "{'Request':'PasteRows','PasteCell':['Q1_Catalog']}");
		assertTrue(jo.getJSON().contains("\"Quantity\":{\"value\":\"6\"}"), jo.getJSON());

		// Setting Bidding on q keeps q at status 1 and moves the other bid to status 6.
		web.bom(q, "{'Request':'BidStatus','bidStatus':'Bidding'}");
		assertEquals(1, ((Number) EditorWeb.committed("SELECT Status FROM CHSC_QUOTE WHERE QuoteID = ?", q)).intValue());
		assertEquals(6, ((Number) EditorWeb.committed("SELECT Status FROM CHSC_QUOTE WHERE QuoteID = ?", q2)).intValue(), "closed");
	}

	@Test
	void unknownRequestsShowTheGridAndAMissingQuoteIsReported() throws Exception {
		// An unknown request still answers the grid with its lines.
		assertTrue(web.bom(q, "{'Request':'NoSuchAction'}").getArrayForKey("lines").getSize() > 0);
		assertEquals("Quote not found: MAIN:999", web.bom(999, "{'Request':'UpdateAndGetBOM'}").getStringForKey("Message"));
		// For a missing quote GetUserActivity answers update_sequence 0; the default of -1 would
		// show a missing key.
		assertEquals(0, web.bom(999, "{'Request':'GetUserActivity'}").getIntegerForKey("update_sequence", -1));
	}

	@Test
	void dropdownsOfferPriceListItemsAndRefuseUnknownColumns() throws Exception {
		// With text LT and manufacturer ACME, the price list part LT24-40W is the first match.
		JArray ja = web.api("ProjectEditorDropdown", "&ManufacturerText=ACME", "{'Column':'Catalog','Text':'LT','Transaction':'quote:MAIN:" + q + "','Cell':'Q1_Catalog'}")
				.getArrayForKey("Matching");
		assertEquals("LT24-40W", ja.getObject(0).getStringForKey("PartNumber"));
		// The error text is matched exactly as the service spells it.
		assertEquals("Column undefinied: Nope", web.api("ProjectEditorDropdown", "", "{'Column':'Nope','Text':'','Transaction':'quote:MAIN:" + q + "','Cell':'Q1'}")
				.getStringForKey("Error"));
	}

	@Test
	void crossoverShowsOtherQuotesWithTheSameSpecifiedPart() throws Exception {
		String strRow = addPart("2");
		// The column names Spec'd Brand and Spec'd Catalog contain an apostrophe, which the
		// single-quoted JSON strings used elsewhere could not carry as written, so the request is
		// built as a JObject.
		JObject jUpdate = new JObject(), jo;
		jUpdate.set("Request", "UpdateAndGetBOM");
		jUpdate.set("DBID", "MAIN");
		jUpdate.set("QuoteID", q);
		JArray ja = new JArray();
		for (String[] astr : new String[][] { { "Spec'd Brand", "ACME" }, { "Spec'd Catalog", "LT24" } }) {
			jo = new JObject();
			jo.set("Signature", strRow + "_" + astr[0]);
			jo.set("Value", astr[1]);
			ja.add(jo);
		}
		jUpdate.set("UpdateCell", ja);
		web.api("ProjectEditorBOM", "", jUpdate);
		int q2 = Integer.parseInt(web.api("CreateNewBidLike", "&quoteuri=quote:MAIN:" + q, "{'createData':{'GeneralData':{'BidName':'Cross'},'NotesData':{},'OptionsData':[]}}")
				.getStringForKey("BidURL").replaceAll(".*:", ""));
		jUpdate.set("QuoteID", q2);
		for (int n = 0; n < ja.getSize(); n++)
			ja.getObject(n).set("Signature", "N1_" + ja.getObject(n).getStringForKey("Signature").replaceAll("^[^_]*_", ""));
		jo = web.api("ProjectEditorCrossoverBOM", "", jUpdate);
		// The crossover answer for q2 includes a read-only line coded CROSS.
		assertTrue(jo.getJSON().contains("\"Code\":{\"value\":\"CROSS\",\"editable\":\"N\"}"), jo.getJSON());
	}

	@Test
	void finishUnitQuantityAndVoltageDropdownsAnswerTheirOwnLists() throws Exception {
		// Each column's dropdown answers its own list, checked through the first Display value.
		for (String[] astr : new String[][] { { "Finish", "BK" }, { "UQ", "E" }, { "Voltage", "120" } })
			assertEquals(astr[1], web.api("ProjectEditorDropdown", "", "{'Column':'" + astr[0] + "','Text':'','Transaction':'quote:MAIN:" + q + "','Cell':'Q1_" + astr[0] + "'}")
					.getArrayForKey("Matching").getObject(0).getStringForKey("Display"), astr[0]);
	}

	@Test
	void editorPageShowsTheLevelThreeTotals() throws Exception {
		String strRow = addPart("2");
		JObject jo = web.bom(q, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_Level 2','Value':'120'},{'Signature':'" + strRow
				+ "_Level 3','Value':'100'}]}");
		// The grid's level 3 sell total must appear unchanged in the editor page's Level3Price
		// element.
		String strLevel3 = jo.getObjectForKey("totals").getObjectForKey("level3").getStringForKey("sell");
		String strPage = web.page("ProjectEditor:quote:MAIN:" + q);
		assertTrue(strPage.contains("id=\"Level3Price\" style=\"\">" + strLevel3 + "<"), strLevel3 + " in " + strPage);
	}

	@Test
	void editorPagesShowTheQuotesPhoto() throws Exception {
		BufferedImage bi = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		// Fills every pixel, with n % 40 as the column and n / 40 as the row.
		for (int n = 0; n < 40 * 30; n++)
			bi.setRGB(n % 40, n / 40, n * 7919);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(bi, "png", baos);
		// Stores the PNG as attachment 1 of the quote and commits before the page is requested.
		QuotesFixture.execute(UserLogin.getContext().getAnyConnection(), "INSERT INTO CHSC_QUOTE_ATTACHMENTS (DBID, QuoteID, AttachmentID, FileName, Attachment) VALUES ('MAIN', ?, 1, 'Photo.png', ?)",
				q, baos.toByteArray());
		UserLogin.getContext().commit();
		// (?s) lets .* cross line breaks, so the whole page reduces to the base64 data of the
		// Photo image tag.
		String strImage = web.page("BidEditorEditItems:quote:MAIN:" + q).replaceAll("(?s).*<img id=\"Photo\" alt=\"Photo\" src=\"data:image/png;base64,([^\"]*)\".*", "$1");
		// A decoded width of 40 shows the page embeds the stored photo.
		assertEquals(40, ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(strImage))).getWidth());
	}
}
