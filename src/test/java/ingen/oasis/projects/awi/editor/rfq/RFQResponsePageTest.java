/*
 * Imports a vendor's O2O quote document through a bid's RFQ response page. The document is
 * uploaded as a file, and the page then links to it. Applying it from the document's own page
 * writes its lines into the bid, appended, merged or as a single LOT line. Results are read as one
 * string of the bid's numbered lines.
 */
package ingen.oasis.projects.awi.editor.rfq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.projects.awi.WebFixture;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** A vendor's quote document uploaded on the bid's RFQ response page and imported into the bid. */
class RFQResponsePageTest {

	/** Acme's answer: the bid's B line (12 DL6-20W) priced at 44, and a line the bid lacks. */
	static final String DOCUMENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><O2O Type=\"Quote\" Version=\"1.0\"><MyQuoteNumber>ACME-Q-7790</MyQuoteNumber>"
			+ "<ProjectName>Lincoln Elementary Renovation</ProjectName><From><Kind>MANUFACTURER</Kind><Name>Acme Lighting Factory Desk</Name></From>"
			+ "<Line><FixtureType>B</FixtureType><Quantity>12</Quantity><MyManufacturerID>ACME</MyManufacturerID><CatalogNumber>DL6-20W</CatalogNumber><SellPrice>44</SellPrice><SellCommissionRate>10</SellCommissionRate></Line>"
			+ "<Line><FixtureType>C</FixtureType><Quantity>4</Quantity><MyManufacturerID>ACME</MyManufacturerID><CatalogNumber>EX-1</CatalogNumber><SellPrice>45</SellPrice><SellCommissionRate>5</SellCommissionRate></Line></O2O>";

	/**
	 * LISTAGG joins type, part number and price in LineNumber order with '; ', and the DECIMAL(9,
	 * 0) cast drops the price's fraction, giving text like A LED-2X4-40W 110.
	 */
	static String lines(String q) throws Exception {
		return "" + WebFixture.value("SELECT LISTAGG(Type || ' ' || PartNumber || ' ' || CAST(DistributorPrice AS DECIMAL(9, 0)), '; ') WITHIN GROUP (ORDER BY LineNumber)"
				+ " FROM CHSC_QUOTELINE WHERE DBID = 'MAIN' AND QuoteID = ? AND PartNumber IS NOT NULL", Integer.parseInt(q.substring(q.lastIndexOf(':') + 1)));
	}

	/** Uploads the document on the bid's page and answers the page its listed row leads to. */
	static String upload(WebFixture web, String q) throws Exception {
		String strPage = "RFQResponse:" + q;
		assertEquals("/UI?PageID=" + strPage, web.postFile(strPage, "Upload", "ACME-Q-7790.o2o", DOCUMENT));
		// The document's link on the reloaded page carries its own page ID URL-encoded, so the ID
		// is decoded before it is returned.
		Matcher m = Pattern.compile("<a href=\"/UI\\?PageID=([^\"]*)\">ACME-Q-7790</a>").matcher(web.page(strPage));
		assertTrue(m.find(), "the upload's answer lists the document");
		return URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
	}

	@Test
	void anUploadedDocumentIsAppendedAsShownOrMerged() throws Exception {
		try (WebFixture web = new WebFixture("rfqresponse")) {
			String q = web.createProject();
			String strDocument = upload(web, q);
			assertEquals("RFQResponse:" + q + ":quoteattachment:MAIN:2:1", strDocument);
			assertTrue(web.page(strDocument).contains("EX-1"), "the document's lines");
			assertEquals("/UI?PageID=BidEditorEditItems:" + q, web.submit(strDocument, "Apply"));
			// With the default apply, the document's lines follow the bid's own: its B at 44 comes
			// after the existing B at 58, and its C is added.
			assertEquals("A LED-2X4-40W 110; B DL6-20W 58; B DL6-20W 44; C EX-1 45", lines(q));

			String q2 = web.createProject();
			web.submit(upload(web, q2), "Apply", "AppendToQuote", "N", "MergeWithQuote", "Y");
			// Merging instead of appending gives the bid's B line the document's price of 44, and
			// the C line is still added.
			assertEquals("A LED-2X4-40W 110; B DL6-20W 44; C EX-1 45", lines(q2));
		}
	}

	@Test
	void aLOTLineIsOneUnitAtTheCommissionRateOfTheLines() throws Exception {
		try (WebFixture web = new WebFixture("rfqlot")) {
			String q = web.createProject();
			web.submit(upload(web, q), "Apply", "ImportAsLOTLine", "Y");
			// Expected values: one unit priced at the document's total, 12 × 44 + 4 × 45 = 708.
			// Its commission rate is (52.8 + 9) / 708 = 8.73 percent, the lines' rates weighted by
			// price.
			assertEquals("1.00 708.00 8.73", WebFixture.value("SELECT CONCAT(CAST(BaseQuantity AS DECIMAL(9, 2)), ' ', CAST(DistributorPrice AS DECIMAL(9, 2)), ' ',"
					+ " CAST(DistributorCommission AS DECIMAL(9, 2))) FROM CHSC_QUOTELINE WHERE QuoteID = ? AND QuantityCode = 'Z'", Integer.parseInt(q.substring(q.lastIndexOf(':') + 1))));
		}
	}
}
