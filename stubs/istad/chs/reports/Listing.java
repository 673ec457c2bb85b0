// Part of the stand-in for the platform's standard reports (istad.chs.reports): a report as a titled table, printed through the printer stand-in.
package istad.chs.reports;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * A report: a title and rows under column headings, printed as a grid (PrinterJob: a PDF in the
 * print folder, a preview or a file, as the printer names it). Dates print as yyyy-MM-dd, amounts
 * with two decimals.
 */
public class Listing {

	/** Builds a report's rows; may throw what the database throws. */
	public interface Builder {
		Listing build(UserContext context) throws Exception;
	}

	final String strTitle;
	final String[] headers;
	final List<Object[]> rows = new ArrayList<Object[]>();

	public Listing(String strTitle, String... headers) {
		this.strTitle = strTitle;
		this.headers = headers;
	}

	public String getTitle() {
		return strTitle;
	}

	/** Adds a row (one value per heading). */
	public void add(Object... values) {
		rows.add(values);
	}

	/** Adds a row per row of a parameterised query (its columns in order). */
	public void query(Connection conn, String strSQL, Object... params) throws SQLException {
		rows.addAll(select(conn, strSQL, params));
	}

	/** The rows of a parameterised query, timestamps as dates. */
	public static List<Object[]> select(Connection conn, String strSQL, Object... params) throws SQLException {
		List<Object[]> list = new ArrayList<Object[]>();
		try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setObject(n + 1, params[n] instanceof Date ? new Timestamp(((Date) params[n]).getTime()) : params[n]);
			try (ResultSet res = ps.executeQuery()) {
				int nCols = res.getMetaData().getColumnCount();
				while (res.next()) {
					Object[] row = new Object[nCols];
					for (int n = 0; n < nCols; n++) {
						row[n] = res.getObject(n + 1);
						if (row[n] instanceof Timestamp)
							row[n] = new Date(((Timestamp) row[n]).getTime());
					}
					list.add(row);
				}
			}
		}
		return list;
	}

	/** Sorts the rows on a column (blank values last). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void sort(int nColumn, boolean bAscending) {
		if (nColumn < 0 || nColumn >= headers.length)
			return;
		Comparator<Object[]> c = (a, b) -> {
			Object x = a[nColumn], y = b[nColumn];
			if (x == null || y == null)
				return x == null ? (y == null ? 0 : 1) : -1;
			int n = x instanceof Comparable && x.getClass() == y.getClass() ? ((Comparable) x).compareTo(y) : x.toString().compareToIgnoreCase(y.toString());
			return bAscending ? n : -n;
		};
		rows.sort(c);
	}

	static String text(Object o) {
		if (o == null)
			return "";
		if (o instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd").format((Date) o);
		if (o instanceof BigDecimal)
			return ((BigDecimal) o).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		return o.toString();
	}

	/** The rows as a table of text. */
	public DefaultTableModel getModel() {
		DefaultTableModel m = new DefaultTableModel(headers, 0);
		for (Object[] row : rows) {
			Object[] a = new Object[headers.length];
			for (int n = 0; n < a.length && n < row.length; n++)
				a[n] = text(row[n]);
			m.addRow(a);
		}
		return m;
	}

	/** Prints the report on strPrinter; the file written. */
	public File print(Object cmp, UserContext context, String strPrinter) throws Exception {
		PrinterJob job = new PrinterJob(context, cmp instanceof Component ? (Component) cmp : null, strPrinter);
		job.print(getModel(), strTitle);
		job.closePrinter();
		return job.getFile();
	}

	/** Asks for a printer, builds the report and prints it; failures are shown to the user. */
	public static void run(Object cmp, String strTitle, UserContext context, Builder builder) {
		Component c = cmp instanceof Component ? (Component) cmp : null;
		String strPrinter = QuickPrint.activate(c, strTitle);
		if (strPrinter == null)
			return;
		try {
			builder.build(context).print(c, context, strPrinter);
		} catch (Exception ex) {
			Message.msg(c, "Error printing " + strTitle, ex);
		}
	}

	/** Asks for a whole number (e.g. a count of days); nDefault when there is no screen; -1 when cancelled. */
	public static int askNumber(Object cmp, String strQuestion, int nDefault) {
		if (GraphicsEnvironment.isHeadless())
			return nDefault;
		String str = JOptionPane.showInputDialog(cmp instanceof Component ? (Component) cmp : null, strQuestion, String.valueOf(nDefault));
		if (str == null)
			return -1;
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException ex) {
			return nDefault;
		}
	}
}
