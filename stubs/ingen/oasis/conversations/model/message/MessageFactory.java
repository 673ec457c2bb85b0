// Stand-in for the platform class ingen.oasis.conversations.model.message.MessageFactory, written from its callers.
package ingen.oasis.conversations.model.message;

import ingen.oasis.conversations.model.conversation.IConversation;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Reads stored messages.
 */
public class MessageFactory
{
	static final MessageFactory	one	= new MessageFactory();

	public static MessageFactory getInstance()
	{
		return one;
	}

	static class Row implements IMessage
	{
		int		nMessageID;
		String	strUserID;
		Date	dtCreate;
		String	strText;
		String	strPlainText;

		public int getMessageID()
		{
			return nMessageID;
		}

		public String getUserID()
		{
			return strUserID;
		}

		public Date getCreateDate()
		{
			return dtCreate;
		}

		public String getMessageText()
		{
			return strText;
		}

		public String getMessagePlainText()
		{
			return strPlainText;
		}
	}

	/** The newest message of the conversation, or null when it has none. */
	public IMessage getLastMessageSent(UserContext context, IConversation conversation) throws SQLException
	{
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
				"SELECT MessageID, UserID, CreateDate, MessageText, MessagePlainText FROM CONVERSATION_MESSAGE "
						+ "WHERE DBID = ? AND ConversationID = ? ORDER BY MessageID DESC"))
		{
			ps.setString(1, conversation.getDBID());
			ps.setInt(2, conversation.getConversationID());
			ps.setMaxRows(1);
			try (ResultSet rs = ps.executeQuery())
			{
				if (!rs.next())
					return null;
				Row row = new Row();
				row.nMessageID = rs.getInt(1);
				row.strUserID = rs.getString(2);
				row.dtCreate = rs.getTimestamp(3);
				row.strText = rs.getString(4);
				row.strPlainText = rs.getString(5);
				return row;
			}
		}
	}
}
