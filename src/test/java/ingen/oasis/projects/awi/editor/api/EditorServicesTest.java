/*
 * Calls the editor's small service APIs against the quote an EditorWeb sets up, closed at the end
 * by try-with-resources, and checks both their answers and their refusals of unknown or wrongly
 * cased requests.
 */
package ingen.oasis.projects.awi.editor.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.projects.awi.editor.EditorWeb;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** The editor's small services: vertical market figures, overview notes and quote snapshots. */
class EditorServicesTest {

	@Test
	void servicesAnswerFromTheQuoteAndRefuseWhatTheyCannotDo() throws Exception {
		try (EditorWeb web = new EditorWeb()) {
			int q = web.nQuoteID;
			JObject jo = web.api("ProjectEditorService", "&api=VerticalMarket&verticalMarket=Education", "{}").getObjectForKey("VerticalData");
			assertEquals("4.5", jo.getStringForKey("LightingSQF"));
			assertEquals("Exception: No api available for Nope", web.api("ProjectEditorService", "&api=Nope", "{}").getStringForKey("Error"));

			String strRow = web.addPart("2", "A");
			// The cell signature joins the row ID and the column with _.
			web.bom(q, "{'Request':'UpdateAndGetBOM','UpdateCell':[{'Signature':'" + strRow + "_Int Note','Value':'Needs 3500K'}]}");
			jo = web.api("ProjectEditorService", "&api=OverviewNotes&uri=quote:MAIN:" + q, "{}");
			assertEquals("Base Bid", jo.getStringForKey("bidName"));
			assertEquals("Needs 3500K", jo.getArrayForKey("rowNotes").getObject(1).getStringForKey("lineINote"));

			// The snapshot action is case-sensitive: rfq is refused, while RFQ stores one snapshot
			// row.
			assertEquals("Please use valid snapshot action", web.api("CreateQuoteSnapshot", "", "{'quoteDBID':'MAIN','quoteID':'" + q + "','action':'rfq'}")
					.getStringForKey("error"));
			web.api("CreateQuoteSnapshot", "", "{'quoteDBID':'MAIN','quoteID':'" + q + "','action':'RFQ'}");
			assertEquals(1, ((Number) EditorWeb.committed("SELECT COUNT(*) FROM CHSC_QUOTE_SNAPSHOT WHERE QuoteID = ? AND PrintAction = 'RFQ'", q)).intValue());

			// the phase's resell company (BSID MAIN, as created) is the one selected among its options
			JObject jGeneral = web.api("ProjectEditorHandler", "&api=PhaseData&action=GET&uri=quote:MAIN:" + q, "{}").getObjectForKey("phaseData").getObjectForKey("GeneralData");
			assertEquals("MAIN", jGeneral.getStringForKey("ResellCompany"), jGeneral.getJSON());
			assertEquals("MAIN", jGeneral.getArrayForKey("ResellCompanyOptions").getObject(0).getStringForKey("value"), jGeneral.getJSON());
		}
	}
}
