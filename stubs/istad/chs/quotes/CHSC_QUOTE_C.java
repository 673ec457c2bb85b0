// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTE_C, written from its callers.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import norian.sql.query.Sequence;

/**
 * A quote header bound to the user context it was made in: the common base of the platform's
 * CHSC_QUOTE and the project's QUOTE. Global preferences are read from CHSC_PREFERENCES.
 */
public class CHSC_QUOTE_C extends _CHSC_QUOTE implements IAttachmentFactory {

	private UserContext context;

	public CHSC_QUOTE_C(UserContext context) {
		this.context = context;
	}

	public UserContext getContext() {
		return context;
	}

	public void setContext(UserContext context) {
		this.context = context;
	}

	public Connection getConnection() {
		return context.getAnyConnection();
	}

	public String getGlobal(String strName, String strDefault) {
		return CHSC_PREFERENCES.getPreference(getConnection(), strName, strDefault);
	}

	public int getGlobal(String strName, int nDefault) {
		String str = getGlobal(strName, (String) null);
		try {
			return str == null ? nDefault : Integer.parseInt(str.trim());
		} catch (NumberFormatException ex) {
			return nDefault;
		}
	}

	public String getGlobalPreference(String strName, String strDefault) {
		return getGlobal(strName, strDefault);
	}

	public int getGlobalPreference(String strName, int nDefault) {
		return getGlobal(strName, nDefault);
	}

	/**
	 * Makes this a new quote of the signed-in user: the next number of sequence CHSC_QUOTE (the
	 * quote number is the same number), type "P", this year's two digits, the user's territory,
	 * today's dates and an expiry QUOTE_EXPIRES_IN_DAYS (30) days on.
	 */
	protected void initNew(UserContext context) throws SQLException {
		Connection conn = context.getAnyConnection();
		Date today = getDBTime(conn);
		nQuoteID = new Sequence(conn, "CHSC_QUOTE", "CHSC_SQL_SEQUENCE").getNextValue(true);
		strDBID = context.getDBID();
		strKeyDBID = strDBID;
		nKeyQuoteID = nQuoteID;
		strQuoteNumber = String.valueOf(nQuoteID);
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		strQuoteYear = String.format("%02d", cal.get(Calendar.YEAR) % 100);
		strQuoteType = "P";
		strProject = "";
		strAutoSplitCalc = "Y";
		strLotPriceOrder = getGlobal("QUOTE_PO_LOT_DEFAULT", "Y");
		strQuoteLocked = "N";
		strCreateTerritoryID = context.getAssignedTerritoryID();
		strCreateUser = context.getUserID();
		strUpdateUser = strCreateUser;
		strQuoterUserID = strCreateUser;
		dateCreateDate = today;
		dateUpdateDate = today;
		cal.add(Calendar.DAY_OF_YEAR, getGlobal("QUOTE_EXPIRES_IN_DAYS", 30));
		dateExpirationDate = cal.getTime();
		CHSC_BUYSELL_COMPANY co = CHSC_BUYSELL_COMPANY.getDefaultCompany(context, strCreateTerritoryID);
		if (co != null)
			strBSID = co.getBSID();
		bNew = true;
		bDirty = true;
	}

	//--------------------------------- header flags --------------------------------------------

	public boolean isDailyQuote() {
		return "D".equals(getQuoteType());
	}

	public boolean isProjectQuote() {
		return "P".equals(getQuoteType());
	}

	public boolean isProjectBid() {
		return "B".equals(getQuoteType());
	}

	public boolean isQuoteLocked() {
		return "Y".equals(getQuoteLocked());
	}

	/** Territory, year and number, e.g. "NY24-105". */
	public String getFullQuoteNumber() {
		return getCreateTerritoryID() + getQuoteYear() + "-" + getQuoteNumber();
	}

	/** The project name without the default phase and bid suffixes; with bIncludeBid, " - " and the bid name. */
	public String getCleanJobName(boolean bIncludeBid) {
		String str = getProject() == null ? "" : getProject();
		if (bIncludeBid)
			str += " - " + getBidName();
		return str.replace("- Initial Phase", "").replace("- Initial Bid", "");
	}

	/** Sets a column by its name, text converted to the column's type. */
	public void setByName(String strColumn, Object value) {
		set(strColumn, value);
	}

	/** A new attachment of this quote (not yet saved). */
	public IAttachment newAttachment(UserContext context) throws SQLException {
		return new CHSC_QUOTE_ATTACHMENTS(context, this);
	}
}
