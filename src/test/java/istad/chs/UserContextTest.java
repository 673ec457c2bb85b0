package istad.chs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import istad.sql.Database;
import istad.sql.SQL;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rights, preferences and transactions of a signed-in user. */
class UserContextTest {

	@BeforeAll
	static void database() throws Exception {
		System.setProperty("oasis.db.url", "jdbc:h2:mem:users" + System.nanoTime());
		Connection conn = Database.getSharedConnection();
		// a quoter who may create and read quotes, and nothing else
		exec(conn, "INSERT INTO CHSC_USERS (UserID, FullName, TerritoryID, Active) VALUES (?, ?, ?, ?)", "QUOTER", "Quinn Quoter", "MAIN", "Y");
		exec(conn, "INSERT INTO CHSC_USERRIGHTS (UserID, AreaID, Rights) VALUES (?, ?, ?)", "QUOTER", 512, 3);
	}

	@AfterEach
	void seedUser() {
		System.clearProperty("oasis.user");
	}

	static void exec(Connection conn, String strSQL, Object... params) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setObject(n + 1, params[n]);
			ps.executeUpdate();
		}
	}

	@Test
	void rightsComeFromTheUsersRows() throws Exception {
		System.setProperty("oasis.user", "QUOTER");
		UserContext context = UserLogin.getContext();
		assertEquals("QUOTER", context.getUserID());
		assertTrue(context.hasAccess(512, 2));
		assertTrue(context.hasAccess(512, 3));
		assertFalse(context.hasAccess(512, 8), "no delete bit");
		assertTrue(context.hasAccess(512, -1), "any right in the area");
		assertFalse(context.hasAccess(256, -1), "no row for projects");
		assertThrows(NoAccessException.class, () -> UserLogin.getContext(null, 512, 8));
		assertEquals(context, UserLogin.getContext(null, 512, 1));

		System.clearProperty("oasis.user");
		assertTrue(UserLogin.hasAccess(256, 8), "the seed user holds every right");
	}

	@Test
	void preferencesAreKeptPerScope() throws Exception {
		UserContext admin = UserLogin.getContext();
		admin.getGlobalPreferences(null).set("QUOTE_EXPIRES_IN_DAYS", 45);
		admin.getGlobalPreferences("quotes2").set("CCsales", false);
		admin.getUserPreferences("Quotes").set("Layout", "wide");
		admin.getSessionPreferences("ProjectPrint").set("Copies", 2);

		assertEquals(45, CHSC_PREFERENCES.getPreference("QUOTE_EXPIRES_IN_DAYS", 30));
		assertEquals(45, CHSC_PREFERENCES.get("QUOTE_EXPIRES_IN_DAYS", 30));
		assertFalse(CHSC_PREFERENCES.getPreference("quotes2.CCsales", true));
		assertEquals("N", CHSC_PREFERENCES.getPreference(admin.getAnyConnection(), "quotes2.CCsales").getVarValue());
		assertEquals(7, CHSC_PREFERENCES.getPreference("NOT_SET", 7), "default for an unknown name");

		try (UserContext tx = admin.startTransaction()) {
			assertEquals(2, tx.getSessionPreferences("ProjectPrint").get("Copies", 0), "same session");
			assertEquals("wide", tx.getUserPreferences("Quotes").get("Layout", ""));
		}

		UserContext other = new UserContext(Database.connect(), "QUOTER");
		assertEquals(45, other.getGlobalPreferences(null).get("QUOTE_EXPIRES_IN_DAYS", 30), "global for everyone");
		assertEquals("", other.getUserPreferences("Quotes").get("Layout", ""), "user preferences are the user's own");
		assertEquals(0, other.getSessionPreferences("ProjectPrint").get("Copies", 0), "a new sign-in has a new session");
		assertEquals("wide", CHSC_USERPREFERENCES.getPreference(admin.getAnyConnection(), "ADMIN", "Quotes.Layout").getVarValue());
	}

	@Test
	void aTransactionIsKeptWhenItEnds() throws Exception {
		UserContext context = UserLogin.getContext();
		UserContext txEnded;
		try (UserContext tx = context.startTransaction()) {
			exec(tx.getAnyConnection(), "INSERT INTO CHSC_ACCOUNT (AccountID, Description) VALUES (?, ?)", "KEPT", "ended");
			txEnded = tx;
		}
		try (UserContext clone = context.cloneNewConnection()) {
			assertEquals("ended", SQL.getString(clone, "SELECT Description FROM CHSC_ACCOUNT WHERE AccountID = 'KEPT'"), "committed, seen by others");
			exec(clone.getAnyConnection(), "INSERT INTO CHSC_ACCOUNT (AccountID, Description) VALUES (?, ?)", "CLONE", "closed");
		}
		assertEquals("closed", SQL.getString(txEnded, "SELECT Description FROM CHSC_ACCOUNT WHERE AccountID = 'CLONE'"), "an ended transaction's context still reads");
		assertTrue(context.getDBTime().getTime() > 0);
	}
}
