// Stand-in for the platform class istad.chs.supervisor.CHSC_USERS, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import norian.email.IAddress;

/**
 * A user of the agency (UserType A, or blank), of a customer (C, with DistributorID) or of a
 * manufacturer (M). Rights are rows of CHSC_USERRIGHTS (UserID, AreaID, Rights): Rights is a bit
 * set (1 create, 2 read, 4 update, 8 delete, 16 view all, 32 admin, 64 report ...) for AreaID, and
 * AreaID -1 stands for every area.
 */
public class CHSC_USERS extends DBObject implements IAddress {

	static final String[] COLS = { "UserID", "DisplayID", "FirstName", "MiddleName", "LastName", "FullName", "Initials",
			"EMail", "PhoneNumber", "AccountID", "TerritoryID", "UserType", "DistributorID", "ManufacturerID", "OutsideSales",
			"Quoter", "CSR", "QuoterPercentOfCommission", "Active", "O4", "SubmittalTag" };

	private UserContext context;

	public CHSC_USERS() {
	}

	@Override
	public String getTableName() {
		return "CHSC_USERS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "UserID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	public void setContext(UserContext context) {
		this.context = context;
	}

	public UserContext getContext() {
		return context;
	}

	public String getUserID() { return getString("UserID"); }
	public String getDisplayID() { return getString("DisplayID"); }
	public String getFirstName() { return getString("FirstName"); }
	public String getMiddleName() { return getString("MiddleName"); }
	public String getLastName() { return getString("LastName"); }
	public String getInitials() { return getString("Initials"); }
	@Override
	public String getEMail() { return getString("EMail"); }
	public String getPhoneNumber() { return getString("PhoneNumber"); }
	public String getAccountID() { return getString("AccountID"); }
	public String getTerritoryID() { return getString("TerritoryID"); }
	public String getDistributorID() { return getString("DistributorID"); }
	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getSubmittalTag() { return getString("SubmittalTag"); }
	public BigDecimal getQuoterPercentOfCommission() { return getBigDecimal("QuoterPercentOfCommission"); }
	public boolean isOutsideSales() { return getBoolean("OutsideSales"); }
	public boolean isQuoter() { return getBoolean("Quoter"); }
	public boolean isCSR() { return getBoolean("CSR"); }
	public boolean isActive() { return getString("Active") == null || getBoolean("Active"); }

	/** The full name column, else first, middle and last names joined. */
	public String getFullName() {
		String s = getString("FullName");
		if (s != null && s.trim().length() > 0)
			return s;
		StringBuilder sb = new StringBuilder();
		for (String p : new String[] { getFirstName(), getMiddleName(), getLastName() })
			if (p != null && p.trim().length() > 0)
				sb.append(sb.length() == 0 ? "" : " ").append(p.trim());
		return sb.length() > 0 ? sb.toString() : getUserID();
	}

	/** The full name, as pickers and option lists show a user. */
	@Override
	public String toString() {
		return getFullName();
	}

	private String type() {
		String s = getString("UserType");
		return s == null || s.trim().length() == 0 ? "A" : s.trim().toUpperCase();
	}

	public boolean isAgencyUser() { return type().equals("A"); }
	public boolean isCustomerUser() { return type().equals("C"); }
	public boolean isManufacturerUser() { return type().equals("M"); }

	/** The user's rights bits in area nArea (a row for the area, else the row for every area, else 0). */
	public int getRights(Connection conn, int nArea) {
		try (PreparedStatement ps = conn.prepareStatement(
				"SELECT Rights FROM CHSC_USERRIGHTS WHERE UserID = ? AND AreaID IN (?, -1) ORDER BY AreaID DESC")) {
			ps.setString(1, getUserID());
			ps.setInt(2, nArea);
			try (ResultSet res = ps.executeQuery()) {
				return res.next() ? res.getInt(1) : 0;
			}
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot read the rights of " + getUserID(), ex);
		}
	}

	/** Whether every bit of nLevel is granted in nArea; a level of 0 or less asks for any right there. */
	public boolean hasAccess(Connection conn, int nArea, int nLevel) {
		int nRights = getRights(conn, nArea);
		return nLevel <= 0 ? nRights != 0 : (nRights & nLevel) == nLevel;
	}

	/** Whether the user may use the web (O4) front end. */
	public boolean hasAnyO4(Connection conn) {
		return getBoolean("O4");
	}

	//--------------------------------- finders -------------------------------------------------

	public static CHSC_USERS load(Connection conn, String strUserID) {
		return findOne(conn, CHSC_USERS.class, "SELECT * FROM CHSC_USERS WHERE UserID = ?", strUserID);
	}

	public static CHSC_USERS getUser(UserContext context, String strUserID) {
		if (strUserID == null)
			return null;
		CHSC_USERS u = load(context.getAnyConnection(), strUserID);
		if (u != null)
			u.setContext(context);
		return u;
	}

	public static CHSC_USERS getUserByFullName(UserContext context, String strFullName) {
		if (strFullName == null)
			return null;
		for (CHSC_USERS u : getActiveUsers(context))
			if (strFullName.trim().equalsIgnoreCase(u.getFullName()))
				return u;
		return null;
	}

	/** The display id, or "" for an unknown user. */
	public static String getUserDisplayID(UserContext context, String strUserID) {
		CHSC_USERS u = getUser(context, strUserID);
		return u == null ? "" : u.getDisplayID() == null ? u.getUserID() : u.getDisplayID();
	}

	/** The full name, or "" for an unknown user. */
	public static String getUserFullName(UserContext context, String strUserID) throws SQLException {
		CHSC_USERS u = getUser(context, strUserID);
		return u == null ? "" : u.getFullName();
	}

	private static CHSC_USERS[] list(UserContext context, String strWhere, Object... params) {
		List<CHSC_USERS> l = find(context.getAnyConnection(), CHSC_USERS.class,
				"SELECT * FROM CHSC_USERS WHERE (Active IS NULL OR Active <> 'N')" + strWhere + " ORDER BY FullName, UserID", params);
		for (CHSC_USERS u : l)
			u.setContext(context);
		return l.toArray(new CHSC_USERS[0]);
	}

	public static CHSC_USERS[] getActiveUsers(UserContext context) {
		return list(context, "");
	}

	public static CHSC_USERS[] getCSRs(UserContext context) {
		return list(context, " AND CSR = 'Y'");
	}

	public static CHSC_USERS[] getQuoters(UserContext context) throws SQLException {
		return list(context, " AND Quoter = 'Y'");
	}

	public static CHSC_USERS[] getOutsideSales(UserContext context) throws SQLException {
		return list(context, " AND OutsideSales = 'Y'");
	}

	public static CHSC_USERS[] getUsersWithSalesAccount(UserContext context, String strAccountID) {
		return list(context, " AND AccountID = ?", strAccountID);
	}
}
