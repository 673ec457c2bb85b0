/*
 * Keeps win/loss dialog state in a per-user session preference area whose name is "Winloss_"
 * followed by the user ID. Two entries live there: the last searched where clause and the saved
 * dialog field values. The reset methods write an empty string, and the getters default to an
 * empty string, so a reset entry and an entry that was never set read the same.
 */
package ingen.oasis.quotes.awi.tile.winloss.util;

import istad.chs.UserContext;

import norian.pref.IArea;

public class SessionUtil {

	public static final String SEARCHED_WHERE_KEY = "SearchedWhereClause_WinLossDialog_";
	public static final String SEARCH_QUOTE_DIALOG_FIELD_VALUES_KEY = "QuoteDialogSettings_WinLossDialog_";

	public static final String WINLOSS_SESSION_KEY = "Winloss_";
	/**
	 * For a user ID "u1" this gives "Winloss_u1", so each user has a separate area.
	 */
	private static String getUserIdWithDialogSessionPreferencesKey(String str) {
		return WINLOSS_SESSION_KEY + str;
	}
	

	public static IArea getDialogSession(UserContext ctx) throws Exception {
		return ctx.getSessionPreferences(getUserIdWithDialogSessionPreferencesKey(ctx.getUserID()));
	}
	

	public static void resetDialogFieldValues(IArea winlossSession) throws Exception {
		winlossSession.set(getDialogFieldValuesKey(), "");
	}
	
	public static void resetWhereClause(IArea winlossSession) throws Exception{
		winlossSession.set(getWhereClauseSessionKey(), "");
	}
	

	public static String getWhereClauseSessionKey() {
		return SEARCHED_WHERE_KEY;
	}
	
	public static String getDialogFieldValuesKey() {		
		return SEARCH_QUOTE_DIALOG_FIELD_VALUES_KEY;
	}

	/**
	 * Returns the last searched where clause stored in the win/loss dialog session,
	 * or an empty string if none is stored.
	 * 
	 * @param winlossSession
	 * @throws Exception 
	 */
	
	public static String getWhereClauseFromDialogSession(IArea winlossSession) throws Exception{
		// Reads the same key that getWhereClauseSessionKey returns, so values written under that
		// key are found here.
		String whereClause = winlossSession.get(SEARCHED_WHERE_KEY, "");
		return whereClause;
	}	
	
	public static String getQuoteDialogSettingsFromDialogSession(IArea winlossSession) throws Exception{
		String quoteDialogSettings = winlossSession.get(SEARCH_QUOTE_DIALOG_FIELD_VALUES_KEY, "");
		return quoteDialogSettings;
	}
	
	
	

}
