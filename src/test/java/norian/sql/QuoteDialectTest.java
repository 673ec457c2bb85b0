package norian.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import norian.sql.query.Sequence;

// The dialect pieces the project splices into its SQL must run on the database stand-in
// (H2 in MODE=MSSQLServer, IGNORECASE) and mean what the callers expect.
class QuoteDialectTest
{
	Connection conn;

	@BeforeEach
	void open() throws Exception
	{
		conn = DriverManager.getConnection("jdbc:h2:mem:dialect;MODE=MSSQLServer;IGNORECASE=TRUE");
		try (Statement st = conn.createStatement()) {
			st.execute("CREATE TABLE CHSC_QUOTE (QuoteID INT, CreateTerritoryID VARCHAR(32), QuoteYear VARCHAR(4), QuoteNumber VARCHAR(32), Project VARCHAR(100), BidDate DATETIME)");
			st.execute("INSERT INTO CHSC_QUOTE VALUES (1, 'T', '24', '1001', 'O''Neil School', '2024-03-05 10:11:12')");
			st.execute("INSERT INTO CHSC_QUOTE VALUES (2, 'T', '24', '1002', 'Main St', '2024-04-20 08:00:00')");
			st.execute("CREATE TABLE CHSC_SQL_SEQUENCE (SequenceName VARCHAR(128) PRIMARY KEY, LastValue INT NOT NULL)");
		}
	}
	@AfterEach
	void close() throws Exception
	{
		try (Statement st = conn.createStatement()) {
			st.execute("DROP ALL OBJECTS");
		}
		conn.close();
	}
	List<String> column(String strQuery) throws Exception
	{
		java.util.ArrayList<String> al = new java.util.ArrayList<String>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(strQuery)) {
			while (rs.next())
				al.add(rs.getString(1));
		}
		return al;
	}

	@Test
	void literalsAndLikeRunOnTheStandIn() throws Exception
	{
		Quote q = Quote.getInstance(conn);
		assertSame(q, Quote.getDefault());
		q.startLiguisticCompare(conn);
		// Case-insensitive pattern, and a quote inside a value.
		assertEquals(List.of("1"), column("SELECT QuoteID FROM CHSC_QUOTE WHERE Project " + q.getLIKE() + q.quote("o'neil%")));
		assertEquals(List.of("1"), column("SELECT QuoteID FROM CHSC_QUOTE WHERE Project = " + q.quote("O'Neil School")));
		q.endLiguisticCompare(conn);
		// Dates compare as moments.
		Calendar cal = Calendar.getInstance();
		cal.set(2024, Calendar.APRIL, 1, 0, 0, 0);
		assertEquals(List.of("2"), column("SELECT QuoteID FROM CHSC_QUOTE WHERE BidDate > " + q.quote(cal.getTime())));
		// IN lists, and an empty list that matches nothing.
		assertEquals(List.of("1", "2"), column("SELECT QuoteID FROM CHSC_QUOTE WHERE QuoteNumber IN (" + q.quoteArray(Arrays.asList("1001", "1002")) + ") ORDER BY QuoteID"));
		assertEquals(List.of(), column("SELECT QuoteID FROM CHSC_QUOTE WHERE QuoteNumber IN (" + q.quoteArray(List.of()) + ")"));
	}

	@Test
	void concatenationAndMonthGroupingRunOnTheStandIn() throws Exception
	{
		Quote q = Quote.getInstance(conn);
		String strCAT = q.getConcatenationOperator();
		assertEquals(List.of("1"), column("SELECT QuoteID FROM CHSC_QUOTE WHERE CreateTerritoryID " + strCAT + " QuoteYear " + strCAT + " QuoteNumber LIKE 'T241001'"));
		assertEquals(List.of("2024-03", "2024-04"), column("SELECT " + Quote.getDefault().wrapFunctionDateToYYYY_MM("q.BidDate") + " FROM CHSC_QUOTE q GROUP BY " + Quote.getDefault().wrapFunctionDateToYYYY_MM("q.BidDate") + " ORDER BY 1"));
	}

	@Test
	void sequenceHandsOutEachValueOnce() throws Exception
	{
		Sequence seq = new Sequence(conn, "CHSC_QUOTE", "CHSC_SQL_SEQUENCE");
		assertEquals(1, seq.getNextValue(true));
		assertEquals(2, seq.getNextValue(true));
		assertEquals(3, seq.getNextValue(false));
		assertEquals(3, new Sequence(conn, "CHSC_QUOTE", "CHSC_SQL_SEQUENCE").getNextValue(true));
		assertEquals(1, new Sequence(conn, "FileCode", "CHSC_SQL_SEQUENCE").getNextValue(true));
	}
}
