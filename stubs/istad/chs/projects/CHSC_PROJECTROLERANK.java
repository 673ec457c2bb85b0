// Stand-in for the platform class istad.chs.projects.CHSC_PROJECTROLERANK, written from its callers.
package istad.chs.projects;

import istad.sql.DBObject;

import java.sql.Connection;

/**
 * The influence (a number) a role has on a project of a rank. Ranks are also written as letters:
 * rank 1 is "A", 2 is "B" and so on.
 */
public class CHSC_PROJECTROLERANK extends DBObject {

	static final String[] COLS = { "Role", "RankID", "Influence" };

	public CHSC_PROJECTROLERANK() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PROJECTROLERANK";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Role", "RankID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getRole() { return getString("Role"); }
	public void setRole(String str) { put("Role", str); }
	public int getRankID() { return getInt("RankID"); }
	public void setRankID(int n) { put("RankID", n); }
	public int getInfluence() { return getInt("Influence"); }
	public void setInfluence(int n) { put("Influence", n); }

	/** "3" gives "C"; text that is no number is returned as it is (it is a letter already). */
	public static String getAlphabetCharacterForRankId(String strRankID) {
		if (strRankID == null)
			return null;
		try {
			int n = Integer.parseInt(strRankID.trim());
			return n >= 1 && n <= 26 ? String.valueOf((char) ('A' + n - 1)) : strRankID.trim();
		} catch (NumberFormatException ex) {
			return strRankID;
		}
	}

	/** "C" gives 3; a number in text is taken as it is. */
	public static int getRankIdForAlphabetCharacter(String str) {
		str = str == null ? "" : str.trim().toUpperCase();
		if (str.length() == 1 && str.charAt(0) >= 'A' && str.charAt(0) <= 'Z')
			return str.charAt(0) - 'A' + 1;
		return Integer.parseInt(str);
	}

	public static CHSC_PROJECTROLERANK getInfluenceForRoleAndRank(Connection conn, String strRole, int nRankID) {
		return findOne(conn, CHSC_PROJECTROLERANK.class, "SELECT * FROM CHSC_PROJECTROLERANK WHERE Role = ? AND RankID = ?", strRole, nRankID);
	}

	public static CHSC_PROJECTROLERANK[] getAllRows(Object oContext) {
		return find(connectionOf(oContext), CHSC_PROJECTROLERANK.class, "SELECT * FROM CHSC_PROJECTROLERANK ORDER BY Role, RankID").toArray(new CHSC_PROJECTROLERANK[0]);
	}

	public static CHSC_PROJECTROLERANK[] getAllRowsForRole(Object oContext, Object oRole) {
		return find(connectionOf(oContext), CHSC_PROJECTROLERANK.class, "SELECT * FROM CHSC_PROJECTROLERANK WHERE Role = ? ORDER BY RankID",
				oRole == null ? null : oRole.toString()).toArray(new CHSC_PROJECTROLERANK[0]);
	}
}
