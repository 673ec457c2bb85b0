package istad.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Records written and read back: map-backed (CHSC_DISTRIBUTORS) and field-backed (a generated-style base). */
class DBObjectTest {

	/** A record kept in fields the way the generated _CHSC_* bases keep theirs. */
	public static class T_LINE extends DBObject {
		protected String strKeyDBID;
		protected int nKeyLineID;
		protected String strDBID;
		protected int nLineID;
		protected String strDescription;
		protected BigDecimal bdCost;
		protected Date dateShipDate;

		@Override
		public String getTableName() {
			return "T_LINE";
		}

		@Override
		public String[] getKeyColumnNames() {
			return new String[] { "DBID", "LineID" };
		}

		@Override
		public String[] getSelectListColumnNames() {
			return new String[] { "DBID", "LINEID", "DESCRIPTION", "COST", "SHIPDATE" };
		}
	}

	@BeforeAll
	static void database() throws Exception {
		System.setProperty("oasis.db.url", "jdbc:h2:mem:records" + System.nanoTime());
		System.clearProperty("oasis.user");
		try (Statement st = Database.getSharedConnection().createStatement()) {
			st.execute("CREATE TABLE T_LINE (DBID VARCHAR(32), LineID INT, Description VARCHAR(100), Cost DECIMAL(19,4), ShipDate TIMESTAMP, PRIMARY KEY (DBID, LineID))");
		}
	}

	@Test
	void aCustomerIsSavedFoundAndDeleted() throws Exception {
		UserContext context = UserLogin.getContext();
		CHSC_DISTRIBUTORS d = new CHSC_DISTRIBUTORS();
		d.setDistributorID("NEWCO");
		d.setDistributorName("New Co's Supply");
		d.setParentCompany("ABCSUPPLY");
		d.save(context.getAnyConnection());
		context.commit();

		CHSC_DISTRIBUTORS_Factory fact = CHSC_DISTRIBUTORS_Factory.getInstance();
		CHSC_DISTRIBUTORS back = fact.getDistributor(context, "newco");
		assertEquals("New Co's Supply", back.getDistributorName());
		assertFalse(back.isNew());
		assertEquals(2, fact.getRelatedDistributors(context, "NEWCO").size(), "parent and its branch");
		assertEquals("ABC Electric Supply", fact.getRelatedDistributors(context, "NEWCO").get(0).getDistributorName());

		back.setDistributorName("NewCo Supply");
		assertTrue(back.isDirty());
		back.save(context.getAnyConnection());
		assertEquals("NewCo Supply", fact.getDistributorName(context, "NEWCO"));

		back.delete(context.getAnyConnection());
		back.save(context.getAnyConnection());
		context.commit();
		assertNull(fact.getDistributor(context, "NEWCO"), "a deleted record is not written again");
	}

	@Test
	void aFieldBackedRecordKeepsItsRowWhenItsKeyChanges() throws Exception {
		Connection conn = UserLogin.getContext().getAnyConnection();
		T_LINE line = new T_LINE();
		line.strDBID = "MAIN";
		line.nLineID = 1;
		line.strDescription = "Troffer";
		line.bdCost = new BigDecimal("85.5000");
		line.dateShipDate = new Date(86400000L * 20000);
		line.save(conn);
		assertEquals("MAIN", line.strKeyDBID);

		line.nLineID = 7; // renumbered: the update still finds row 1 by its stored key
		line.save(conn);
		List<T_LINE> rows = DBObject.load(conn, T_LINE.class, "SELECT " + DBObject.aliasSelectList("DBID, LINEID, DESCRIPTION, COST, SHIPDATE", "t")
				+ " FROM T_LINE t WHERE DBID = " + DBObject.quote("MAIN"));
		assertEquals(1, rows.size());
		T_LINE back = rows.get(0);
		assertEquals(7, back.nLineID);
		assertEquals(7, back.nKeyLineID);
		assertEquals(0, new BigDecimal("85.5").compareTo(back.bdCost));
		assertEquals(line.dateShipDate, back.dateShipDate);
		assertEquals("85.5000", back.get("cost"), "text of a column, as the project's isBlank reads it");

		back.setByName("Description", "O'Brien troffer");
		back.save(conn);
		assertTrue(back.reload(conn));
		assertEquals("O'Brien troffer", back.strDescription);
		assertNotNull(DBObject.getDBTime(conn));
	}
}
