// Stand-in for the platform class ingen.oasis.conversations.Message, written from its callers.
package ingen.oasis.conversations;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.interapp.messaging.EmailSenderFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import norian.email.IMessageSender;
import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;

/**
 * One message of a conversation with its recipients (CONVERSATION_MESSAGE,
 * CONVERSATION_MESSAGE_RECIPIENT). Saving e-mails the recipients notified by E that have an
 * address, through the user's configured sender (the mail outbox stand-in).
 */
public class Message
{
	final UserContext	context;
	final Conversation	conversation;
	String				strText;
	String				strPlainText;
	ArrayList<CONVERSATION_MESSAGE_RECIPIENT>	alRecipients	= new ArrayList<CONVERSATION_MESSAGE_RECIPIENT>();

	Message(UserContext context, Conversation conversation)
	{
		this.context = context;
		this.conversation = conversation;
	}

	public void setMessageText(String str)
	{
		strText = str;
	}

	public void setMessagePlainText(String str)
	{
		strPlainText = str;
	}

	CONVERSATION_MESSAGE_RECIPIENT addRecipient(CONVERSATION_MESSAGE_RECIPIENT p)
	{
		CONVERSATION_MESSAGE_RECIPIENT r = new CONVERSATION_MESSAGE_RECIPIENT();
		r.setUserID(p.getUserID());
		r.setDistributorID(p.getDistributorID());
		r.setContact(p.getContactDBID(), p.getContactID());
		r.setEMail(p.getEMail());
		alRecipients.add(r);
		return r;
	}

	public CONVERSATION_MESSAGE_RECIPIENT addRecipientByUserID(Object oUserID) throws SQLException
	{
		CONVERSATION_MESSAGE_RECIPIENT r = new CONVERSATION_MESSAGE_RECIPIENT();
		r.setUserID(oUserID);
		CHSC_USERS user = oUserID == null ? null : CHSC_USERS.getUser(context, oUserID.toString());
		if (user != null)
			r.setEMail(user.getEMail());
		alRecipients.add(r);
		return r;
	}

	public CONVERSATION_MESSAGE_RECIPIENT addRecipientByDistributorID(String strDistributorID)
	{
		CONVERSATION_MESSAGE_RECIPIENT r = new CONVERSATION_MESSAGE_RECIPIENT();
		r.setDistributorID(strDistributorID);
		alRecipients.add(r);
		return r;
	}

	public void save() throws SQLException
	{
		Connection conn = context.getAnyConnection();
		String strDBID = conversation.getDBID();
		int nConversationID = conversation.getConversationID();
		int nMessageID = Conversation.nextID(conn,
				"SELECT MAX(MessageID) FROM CONVERSATION_MESSAGE WHERE DBID = ? AND ConversationID = ?", strDBID, nConversationID);
		deliver();
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CONVERSATION_MESSAGE "
				+ "(DBID, ConversationID, MessageID, UserID, CreateDate, MessageText, MessagePlainText) VALUES (?, ?, ?, ?, ?, ?, ?)"))
		{
			ps.setString(1, strDBID);
			ps.setInt(2, nConversationID);
			ps.setInt(3, nMessageID);
			ps.setString(4, context.getUserID());
			ps.setTimestamp(5, ts);
			ps.setString(6, strText);
			ps.setString(7, strPlainText);
			ps.executeUpdate();
		}
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CONVERSATION_MESSAGE_RECIPIENT "
				+ "(DBID, ConversationID, MessageID, RecipientID, UserID, DistributorID, ContactDBID, ContactID, EMail, "
				+ "NotificationType, SendError) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"))
		{
			int n = 0;
			for (CONVERSATION_MESSAGE_RECIPIENT r : alRecipients)
			{
				ps.setString(1, strDBID);
				ps.setInt(2, nConversationID);
				ps.setInt(3, nMessageID);
				ps.setInt(4, ++n);
				ps.setString(5, r.getUserID());
				ps.setString(6, r.getDistributorID());
				ps.setString(7, r.getContactDBID());
				ps.setInt(8, r.getContactID());
				ps.setString(9, r.getEMail());
				ps.setString(10, r.getNotificationType());
				ps.setString(11, r.getSendError());
				ps.executeUpdate();
			}
		}
		context.commit();
	}

	/** E-mails every E recipient with an address; a failure is kept in its SendError. */
	void deliver() throws SQLException
	{
		for (CONVERSATION_MESSAGE_RECIPIENT r : alRecipients)
		{
			if (!"E".equals(r.getNotificationType()) || r.getEMail() == null || r.getEMail().trim().length() == 0)
				continue;
			try
			{
				IMessageSender sender = EmailSenderFactory.getInstance().getConfiguredSenderForUserContext(context);
				if (sender == null || sender.getFromAddress() == null)
					throw new Exception("Email not configured for user");
				SMessage msg = new SMessage();
				msg.setSubject(conversation.getSubject());
				msg.setContent("text/html", strText == null ? "" : strText);
				msg.setFrom(new SAddress(sender.getFromAddress().getEMail()));
				msg.addTo(new SAddress(r.getEMail()));
				sender.send(msg);
			}
			catch (Exception ex)
			{
				r.setSendError(ex.getMessage() == null ? ex.toString() : ex.getMessage());
				if (conversation.isTryToSendImmediately())
					throw new SQLException("Could not e-mail " + r.getEMail(), ex);
			}
		}
	}
}
