// Stand-in for the platform class ingen.oasis.supervisor.searchtags.UserSearchTagModel, written from its callers.
package ingen.oasis.supervisor.searchtags;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_C;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user search tags (TagKey = TagValue) being entered for a transaction, kept as tag rows of
 * its quotes (CHSC_QUOTE_ATTACHMENTS). Type 1 is quotes, whose tag names are the quote keys.
 */
public class UserSearchTagModel
{
	final UserContext						context;
	final int								nType;
	final LinkedHashMap<String, String>		hmTags	= new LinkedHashMap<String, String>();

	public UserSearchTagModel(UserContext context, int nType)
	{
		this.context = context;
		this.nType = nType;
	}

	/** Whether any tag names are defined to enter. */
	public boolean hasKeys() throws SQLException
	{
		CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(context.getAnyConnection());
		return keys != null && keys.length > 0;
	}

	public void addSearchTag(Object oKey, Object oValue)
	{
		if (oKey != null && oKey.toString().trim().length() > 0)
			hmTags.put(oKey.toString().trim(), oValue == null ? "" : oValue.toString());
	}

	public void clearUserSearchTagList()
	{
		hmTags.clear();
	}

	/** Replaces the tags of the transaction's quote with the ones entered. */
	public void saveToFactory(UserContext context, IQuoteTransactionSet qts) throws SQLException
	{
		saveTags(context, qts, hmTags);
	}

	/**
	 * Replaces the tags of a quote transaction, or of every quote of a phase, with hmTags.
	 * Tags kept by the system (names in %...%) stay.
	 */
	public static void saveTags(UserContext context, Object oTransaction, Map<String, String> hmTags) throws SQLException
	{
		if (oTransaction instanceof IPhaseTransactionSet)
		{
			for (IQuoteTransactionSet qts : ((IPhaseTransactionSet) oTransaction).getQuotes())
				saveTags(context, qts, hmTags);
			return;
		}
		if (!(oTransaction instanceof IQuoteTransactionSet))
			return;
		IQuoteTransactionSet qts = (IQuoteTransactionSet) oTransaction;
		CHSC_QUOTE_C quote = qts.getQuote();
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
				"DELETE FROM CHSC_QUOTE_ATTACHMENTS WHERE DBID = ? AND QuoteID = ? AND TagKey > ' ' AND TagKey NOT LIKE '\\%%\\%' ESCAPE '\\'"))
		{
			ps.setString(1, quote.getDBID());
			ps.setInt(2, quote.getQuoteID());
			ps.executeUpdate();
		}
		for (Map.Entry<String, String> me : hmTags.entrySet())
		{
			CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) qts.newAttachment(context);
			att.setTagKey(me.getKey());
			att.setTagValue(me.getValue());
			att.insert(context.getAnyConnection());
		}
		context.commit();
	}
}
