package ingen.oasis.projects.awi.sv;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The project sales view pages on the project of WebFixture.createProject(). */
class SalesViewTest {

	/**
	 * One fixture and project shared by the tests and closed once after them.
	 */
	static WebFixture web;
	static String strURI;

	@BeforeAll
	static void start() throws Exception {
		web = new WebFixture("salesview");
		strURI = web.createProject();
	}

	@AfterAll
	static void stop() {
		web.close();
	}

	@Test
	void salesViewShowsItsBomAndManufacturerTotalsAndThePhoneViewIsAPage() throws Exception {
		String strPage = web.page("ProjectSalesView:" + strURI);
		// The BOM's part and the quote total, 5096 = 40 x 110 + 12 x 58.
		assertTrue(strPage.contains("<span>LED-2X4-40W</span>") && strPage.contains("<span>$5,096.00</span>"), strPage);
		// The manufacturer totals row shows the same sum without cents.
		assertTrue(strPage.contains("<td class=\"tabledata\"><span>Acme Lighting</span></td><td class=\"tabledata\"><span>$5,096</span>"), strPage);
		// The phone view is a page that calls its init script.
		assertTrue(web.page("PhoneView").contains("project_pv_change_init();"));
	}

	@Test
	void theBidBoardAndFollowTileLinksOpenTheSalesView() throws Exception {
		// the bid board links the quote, the follow tile its phase (project 1, phase 2)
		for (String strPage : new String[] { "ProjectSalesViewGeneral:" + strURI, "ProjectSalesViewGeneral:project:MAIN:1:2" })
			assertTrue(web.page(strPage).contains("<span>LED-2X4-40W</span>"), strPage);
	}
}
