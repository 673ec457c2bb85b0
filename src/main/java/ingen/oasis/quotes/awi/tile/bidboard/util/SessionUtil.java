package ingen.oasis.quotes.awi.tile.bidboard.util;

import istad.chs.UserContext;

import norian.pref.IArea;

/**
 * Utility class that handles saving/retrieving values from a Session AREA
 */
public class SessionUtil
{
	/**
	 * Key used to access the region in the Session area where the searched where clause is saved
	 */
	public static final String	SEARCHED_WHERE_CLAUSE_KEY 	= "SearchedWhereClause_BidBoardDialog_";

	/**
	 * Key used to access the region in the Session area where the values selected within the dialog are saved
	 */
	public static final String SEARCH_QUOTE_DIALOG_FIELD_VALUES_KEY  	= "QuoteDialogSettings_BidBoardDialog_";

	/**
	 * Constant BidBoard id key -- the AREA name is BidBoard_ followed by the user id
	 */
	public static final String BIDBOARD_SESSION_KEY 		= "BidBoard_";

	/**
	 * Method to get the BidBoard session area of the user
	 * @param userContext to retrieve the user
	 * @return The area containing the user's information
	 * @throws Exception on error
	 */
	public static IArea getOptionsDialogSession(UserContext userContext) throws Exception
	{
		// The area name is the prefix plus the user id, so every user has a separate BidBoard
		// area, for example "BidBoard_" followed by the id.
		return userContext.getSessionPreferences(BIDBOARD_SESSION_KEY + userContext.getUserID());
	}
	
	/**
	 * Reset the stored dialog values
	 * @param bidBoardSession The area from which to reset the values
	 * @throws Exception on Error getting into the Area or XML DOM tree
	 */
	public static void resetDialogFieldValues(IArea bidBoardSession) throws Exception
	{
		// Resetting stores an empty string rather than removing the key, and the getters below
		// also fall back to an empty string, so a reset value and a never-set value read the same.
		bidBoardSession.set(SEARCH_QUOTE_DIALOG_FIELD_VALUES_KEY,"");
	}

	/**
	 * Reset the stored where clause
	 * @param bidBoardSession The area from which to reset the where clause
	 * @throws Exception on Error setting the value in the session
	 */
	public static void resetWhereClause(IArea bidBoardSession) throws Exception
	{
		bidBoardSession.set(SEARCHED_WHERE_CLAUSE_KEY,"");
	}
	
	/**
	 * This method is used to retrieve the where clause saved from the last search
	 * @param bidBoardSession The area to use
	 * @return the stored where clause
	 * @throws Exception on Error getting the String value from the session
	 */
	public static String getWhereClauseFromDialogSession(IArea bidBoardSession) throws Exception
	{
		// An empty string is returned when nothing has been stored, so callers cannot tell a
		// cleared search from one that was never run.
		String whereClause = bidBoardSession.get(SEARCHED_WHERE_CLAUSE_KEY,"");
		
		return whereClause;
	}
	
	/**
	 * This method is used to retrieve the values the last time the dialog was shown
	 * @param bidBoardSession The area to use
	 * @return string with all the values
	 * @throws Exception on Error getting the String value from the session
	 */
	public static String getQuoteDialogSettingsFromDialogSession(IArea bidBoardSession) throws Exception
	{

		String quoteDialogSettings = bidBoardSession.get(SEARCH_QUOTE_DIALOG_FIELD_VALUES_KEY,"");
		
		return quoteDialogSettings;
	}
	
	/**
	 * Getter/Accessor method that will return the where clause key as a constant essentially
	 * @return Returns the key used for accessing the where clause from the AREA
	 */
	public static String getWhereClauseSessionKey()
	{
		// Both key constants are reached from the area itself and not from the user area name, so
		// they are the same for every user.
		return SEARCHED_WHERE_CLAUSE_KEY;
	}
	
	public static String getDialogFieldValuesKey()
	{
		return SEARCH_QUOTE_DIALOG_FIELD_VALUES_KEY;
	}
}
