/*
 * Holds the stored quote line fields the history search reads, and classifies a line by its
 * quantity code. getLinesForQuote fills each field from one CHSC_QUOTELINE row, in LineNumber
 * order. The is-methods test that code.
 */
package ingen.oasis.quotes2.editor.feature.auto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The few fields of a stored quote line that the history search reads; the quantity code says
 * what the line is (blank a part, K kit, C component, L lamp, A accessory, E courtesy quote).
 */
public class QuoteLine {

	String strQuantityCode;
	BigDecimal bdQuantity;
	String strType;
	String strManufacturerID;
	String strPartNumber;
	String strDescription;

	/**
	 * The lines of one quote in line order.
	 */
	public static ArrayList<QuoteLine> getLinesForQuote(Connection conn, String strDBID, int nQuoteID) throws SQLException {
		ArrayList<QuoteLine> al = new ArrayList<QuoteLine>();
		// Statement and result set are closed by try-with-resources even when a read throws, and
		// the SQLException goes to the caller. Columns are read by position, so the select list
		// order must match the assignments below.
		try (PreparedStatement ps = conn.prepareStatement(
				"SELECT QuantityCode, BaseQuantity, Type, ManufacturerID, PartNumber, Description FROM CHSC_QUOTELINE WHERE DBID = ? AND QuoteID = ? ORDER BY LineNumber")) {
			ps.setString(1, strDBID);
			ps.setInt(2, nQuoteID);
			try (ResultSet res = ps.executeQuery()) {
				while (res.next()) {
					QuoteLine ql = new QuoteLine();
					ql.strQuantityCode = res.getString(1);
					ql.bdQuantity = res.getBigDecimal(2);
					ql.strType = res.getString(3);
					ql.strManufacturerID = res.getString(4);
					ql.strPartNumber = res.getString(5);
					ql.strDescription = res.getString(6);
					al.add(ql);
				}
			}
		}
		return al;
	}

	public String getQuantityCode() {
		return strQuantityCode;
	}

	public BigDecimal getQuantity() {
		return bdQuantity;
	}

	public String getType() {
		return strType;
	}

	public String getManufacturerID() {
		return strManufacturerID;
	}

	public String getPartNumber() {
		return strPartNumber;
	}

	public String getDescription() {
		return strDescription;
	}

	boolean isCode(String strCode) {
		// The match is exact and case-sensitive, with no trimming: "k" or " K" is not a kit, and a
		// null code matches nothing.
		return strQuantityCode != null && strQuantityCode.equals(strCode);
	}

	public boolean isPart() {
		// A null, empty or all-space code counts as a part.
		return strQuantityCode == null || strQuantityCode.trim().length() == 0;
	}

	public boolean isKit() {
		return isCode("K");
	}

	public boolean isKitComponentOnly() {
		return isCode("C");
	}

	public boolean isKitComponentOrLamp(boolean bLamp) {
		// bLamp decides whether an L line counts. True accepts C or L; false accepts only C.
		return isCode("C") || (bLamp && isCode("L"));
	}

	public boolean isLamp(boolean bLamp) {
		return bLamp && isCode("L");
	}

	public boolean isAcc() {
		return isCode("A");
	}

	public boolean isCourtesyQuote() {
		return isCode("E");
	}
}
