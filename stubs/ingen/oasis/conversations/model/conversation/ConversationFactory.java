// Stand-in for the platform class ingen.oasis.conversations.model.conversation.ConversationFactory, written from its callers.
package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.TransactionLink;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.transaction.ITransaction;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads a user's conversations on a transaction, newest first.
 */
public class ConversationFactory
{
	static final ConversationFactory	one	= new ConversationFactory();

	public static ConversationFactory getInstance()
	{
		return one;
	}

	/** A stored conversation header. */
	static class Row implements IConversation
	{
		String		strDBID;
		int			nConversationID;
		String		strType;
		String		strSubject;
		Date		dtCreate;
		String		strCreateUserID;
		IMessage	lastMessage;

		public String getDBID()
		{
			return strDBID;
		}

		public int getConversationID()
		{
			return nConversationID;
		}

		public String getUri()
		{
			return "Conversation:" + strDBID + ":" + nConversationID;
		}

		public String getType()
		{
			return strType;
		}

		public String getSubject()
		{
			return strSubject;
		}

		public Date getCreateDate()
		{
			return dtCreate;
		}

		public String getCreateUserID()
		{
			return strCreateUserID;
		}

		public IMessage getLastMessage()
		{
			return lastMessage;
		}

		public void setLastMessage(IMessage message)
		{
			lastMessage = message;
		}
	}

	static final String	SELECT	= "SELECT DISTINCT h.DBID, h.ConversationID, h.ConversationType, h.Subject, h.CreateDate, h.CreateUserID "
			+ "FROM CONVERSATION_HEADER h JOIN CONVERSATION_TRANSACTION t ON h.DBID = t.DBID AND h.ConversationID = t.ConversationID "
			+ "WHERE t.ParentType = ? AND t.ParentDBID = ? AND t.ParentID = ? AND t.ParentSubID = ? AND ";

	static final String	USER	= "(h.CreateUserID = ? "
			+ "OR EXISTS (SELECT 1 FROM CONVERSATION_PARTICIPANT p WHERE p.DBID = h.DBID AND p.ConversationID = h.ConversationID AND p.UserID = ?) "
			+ "OR EXISTS (SELECT 1 FROM CONVERSATION_MESSAGE_RECIPIENT r WHERE r.DBID = h.DBID AND r.ConversationID = h.ConversationID AND r.UserID = ?))";

	static final String	UNREAD	= "EXISTS (SELECT 1 FROM CONVERSATION_MESSAGE_RECIPIENT r WHERE r.DBID = h.DBID "
			+ "AND r.ConversationID = h.ConversationID AND r.UserID = ? AND r.ReadDate IS NULL)";

	List<IConversation> query(UserContext context, String strWhere, int nUserParms, String strUserID, ITransaction transaction)
			throws SQLException
	{
		LinkedHashMap<String, IConversation> hm = new LinkedHashMap<String, IConversation>();
		List<TransactionLink> links;
		try
		{
			links = transaction.getLinks(context);
		}
		catch (SQLException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new SQLException(ex);
		}
		for (TransactionLink tl : links)
		{
			try (PreparedStatement ps = context.getAnyConnection().prepareStatement(SELECT + strWhere + " ORDER BY h.CreateDate DESC"))
			{
				ps.setInt(1, tl.nParentType);
				ps.setString(2, tl.strParentDBID);
				ps.setInt(3, tl.nParentID);
				ps.setInt(4, tl.nParentSubID);
				for (int n = 0; n < nUserParms; n++)
					ps.setString(5 + n, strUserID);
				try (ResultSet rs = ps.executeQuery())
				{
					while (rs.next())
					{
						Row row = new Row();
						row.strDBID = rs.getString(1);
						row.nConversationID = rs.getInt(2);
						row.strType = rs.getString(3);
						row.strSubject = rs.getString(4);
						row.dtCreate = rs.getTimestamp(5);
						row.strCreateUserID = rs.getString(6);
						hm.putIfAbsent(row.getUri(), row);
					}
				}
			}
		}
		ArrayList<IConversation> al = new ArrayList<IConversation>(hm.values());
		al.sort((c1, c2) -> c2.getCreateDate() == null || c1.getCreateDate() == null ? 0 : c2.getCreateDate().compareTo(c1.getCreateDate()));
		return al;
	}

	/** The conversations on the transaction that the user started, takes part in or received. */
	public List<IConversation> getByUserAndTransaction(UserContext context, String strUserID, ITransaction transaction)
			throws SQLException
	{
		return query(context, USER, 3, strUserID, transaction);
	}

	/**
	 * The conversations on the transaction with a message the user has not read; nSkip newest
	 * ones are left out and at most nMax given (-1: no limit).
	 */
	public List<IConversation> getUnReadByUserAndTransaction(UserContext context, String strUserID, int nSkip, int nMax,
			ITransaction transaction) throws SQLException
	{
		List<IConversation> al = query(context, UNREAD, 1, strUserID, transaction);
		int nFrom = Math.min(Math.max(nSkip, 0), al.size());
		int nTo = nMax < 0 ? al.size() : Math.min(al.size(), nFrom + nMax);
		return new ArrayList<IConversation>(al.subList(nFrom, nTo));
	}
}
