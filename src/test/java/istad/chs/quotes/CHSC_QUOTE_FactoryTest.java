package istad.chs.quotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import istad.chs.UserContext;
import istad.sql.Database;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** A quote with lines saved, found again by the listings' queries, changed and deleted. */
class CHSC_QUOTE_FactoryTest {

	@Test
	void quoteWithLinesRoundTrips() throws Exception {
		System.setProperty("oasis.db.url", "jdbc:h2:mem:quotes" + System.nanoTime());
		Connection conn = Database.connect();
		UserContext context = new UserContext(conn, "ADMIN");
		CHSC_QUOTE_Factory fact = CHSC_QUOTE_Factory.getInstance();

		CHSC_QUOTE q = fact.newCHSC_QUOTE(context);
		q.setProject("Main St Tower");
		q.setBidDate(new Date());
		q.setBidBoard("Y");
		q.setStatus(1);
		CHSC_QUOTELINE part = q.addLine(-1);
		part.setType("A");
		part.setManufacturerID("acme");
		part.setPartNumber("lp-100");
		part.setBaseQuantity(new BigDecimal("10"));
		part.setDistributorPrice(new BigDecimal("12.50"));
		q.addLine(-1).setQuantity("N");
		q.addLine(-1); // left blank: not stored
		q.save(conn);
		conn.commit();

		// the "today" listing (SevenDaysQuoteSearch & co) and the bid board find it with its lines
		CHSC_QUOTE[] today = fact.getForDays(context, 0, true, true, -1);
		assertEquals(1, today.length);
		CHSC_QUOTE r = today[0];
		assertEquals(q.getQuoteID(), r.getQuoteID());
		assertEquals("Main St Tower", r.getProject());
		assertEquals(2, r.getRowCount());
		assertEquals("LP-100", r.getLine(0).getPartNumber());
		assertEquals("ACME", r.getLine(0).getManufacturerID());
		assertTrue(r.getLine(1).isNote());
		assertEquals(0, new BigDecimal("125").compareTo(r.getTotalPrice(18)));
		assertEquals(1, fact.getBidBoard(context, CHSC_QUOTE_Factory.BB_ME).length);

		// an update rewrites the lines
		r.getLine(0).setBaseQuantity(new BigDecimal("4"));
		r.removeLine(1);
		r.save(conn);
		conn.commit();
		CHSC_QUOTE r2 = fact.getQuote(context, q.getDBID(), q.getQuoteID());
		assertEquals(1, r2.getRowCount());
		assertEquals(0, new BigDecimal("50").compareTo(r2.getTotalPrice(0)));

		r2.delete(conn);
		conn.commit();
		assertNull(fact.getQuote(context, q.getDBID(), q.getQuoteID()));
		assertEquals(0, fact.getForDays(context, 0, false, true, -1).length);
	}
}
