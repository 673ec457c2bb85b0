package istad.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An empty database gets the schema and the seed, and the seed user can start working. */
class DatabaseSeedTest {

	@BeforeAll
	static void emptyDatabase() {
		System.setProperty("oasis.db.url", "jdbc:h2:mem:seed" + System.nanoTime());
		System.clearProperty("oasis.user");
	}

	@Test
	void seedUserSignsInWithFullRightsAndFindsTheLookups() throws Exception {
		UserContext context = UserLogin.getContext();
		assertEquals(UserLogin.SEED_USER, context.getUserID());
		assertTrue(context.hasAccess(512, 8) && context.hasAccess(256, 32) && context.hasAccess(65536, 4));
		assertTrue(RawConnect.isMSSQL(context.getAnyConnection()));

		Connection conn = context.getAnyConnection();
		assertEquals(7, SQL.getInt(conn, "SELECT COUNT(*) FROM CHSC_QUOTE_STATUS"));
		assertTrue(SQL.getInt(conn, "SELECT COUNT(*) FROM CHSC_PROJECTVERTICAL") > 0);
		assertTrue(SQL.getInt(conn, "SELECT COUNT(*) FROM CHSC_PROJECTRANK") > 0);

		CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getRepedManufacturers(context, true, context.getAssignedTerritoryID());
		assertEquals(1, mfgs.length);
		CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfgs[0], context.getAssignedTerritoryID());
		assertNotNull(list);
		CHSC_MANUFACTURERPARTSLISTDATA item = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(conn, list, "lt24-40w");
		assertNotNull(item, "text compares ignore case, like SQL Server");

		CHSC_CONTACTS[] contacts = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(context, "ABCSUPPLY", true);
		assertEquals(1, contacts.length);
		assertEquals("ABC Electric Supply", contacts[0].getCompanyName(context));
	}
}
