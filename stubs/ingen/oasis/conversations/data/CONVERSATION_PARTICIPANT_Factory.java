// Stand-in for the platform class ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT_Factory, written from its callers.
package ingen.oasis.conversations.data;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Queries on conversation participants.
 */
public class CONVERSATION_PARTICIPANT_Factory
{
	static final CONVERSATION_PARTICIPANT_Factory	one	= new CONVERSATION_PARTICIPANT_Factory();

	public static CONVERSATION_PARTICIPANT_Factory getInstance()
	{
		return one;
	}

	/** Whether a conversation on the transaction, started in the last 7 days, includes the contact. */
	public boolean haveConversationWithTransactionContactThisWeek(UserContext context, int nParentType, String strParentDBID,
			int nParentID, String strContactDBID, int nContactID) throws SQLException
	{
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT COUNT(*) FROM CONVERSATION_HEADER h "
				+ "JOIN CONVERSATION_TRANSACTION t ON h.DBID = t.DBID AND h.ConversationID = t.ConversationID "
				+ "JOIN CONVERSATION_PARTICIPANT p ON h.DBID = p.DBID AND h.ConversationID = p.ConversationID "
				+ "WHERE t.ParentType = ? AND t.ParentDBID = ? AND t.ParentID = ? AND p.ContactDBID = ? AND p.ContactID = ? "
				+ "AND h.CreateDate >= ?"))
		{
			ps.setInt(1, nParentType);
			ps.setString(2, strParentDBID);
			ps.setInt(3, nParentID);
			ps.setString(4, strContactDBID);
			ps.setInt(5, nContactID);
			ps.setTimestamp(6, new Timestamp(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000));
			try (ResultSet rs = ps.executeQuery())
			{
				return rs.next() && rs.getInt(1) > 0;
			}
		}
	}
}
