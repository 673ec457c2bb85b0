// Stand-in for the platform class ingen.oasis.conversations.Conversation, written from its callers.
package ingen.oasis.conversations;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * A conversation about one or more transactions (quote, project phase, tile metric) between
 * users and contacts. Rows: CONVERSATION_HEADER, CONVERSATION_TRANSACTION,
 * CONVERSATION_PARTICIPANT; send() adds a message to every participant, by e-mail for an EMAIL
 * conversation.
 */
public class Conversation
{
	protected UserContext	context;
	ConversationType		type				= ConversationType.EMAIL;
	String					strDBID;
	int						nConversationID		= 0;
	String					strSubject;
	boolean					bTryToSendImmediately	= true;
	boolean					bAddMe				= true;
	ArrayList<TransactionLink>	alTransactions	= new ArrayList<TransactionLink>();
	ArrayList<CONVERSATION_MESSAGE_RECIPIENT>	alParticipants	= new ArrayList<CONVERSATION_MESSAGE_RECIPIENT>();

	public Conversation(UserContext context)
	{
		this.context = context;
		this.strDBID = context.getDBID() == null ? null : context.getDBID().toString();
	}

	public Conversation(UserContext context, ConversationType type, CHSC_PROJECTBIDPACKAGE phase) throws Exception
	{
		this(context);
		newConversation(type);
		addTransaction(phase);
	}

	/** Starts a new conversation of the type; the transactions and participants added stay. */
	public void newConversation(ConversationType type)
	{
		this.type = type;
		nConversationID = 0;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getConversationID()
	{
		return nConversationID;
	}

	public void setSubject(String str)
	{
		strSubject = str;
	}

	/**
	 * True makes a failed e-mail fail the send; false (the callers' choice) records the failure in
	 * the recipient's SendError and goes on. Delivery is the mail outbox either way.
	 */
	public void setTryToSendImmediately(boolean b)
	{
		bTryToSendImmediately = b;
	}

	/** Whether the signed-in user takes part (default yes). */
	public void setAddMe(boolean b)
	{
		bAddMe = b;
	}

	public void addTransaction(Object o) throws Exception
	{
		TransactionLink tl = TransactionLink.of(o);
		if (tl != null && !alTransactions.contains(tl))
			alTransactions.add(tl);
	}

	public void addTransaction(int nParentType, Object oDBID, Object oID)
	{
		TransactionLink tl = new TransactionLink(nParentType, oDBID, oID, null);
		if (!alTransactions.contains(tl))
			alTransactions.add(tl);
	}

	/** A user (CHSC_USERS) or contact (CHSC_CONTACTS); anything else is ignored. */
	public void addParticipant(Object o)
	{
		CONVERSATION_MESSAGE_RECIPIENT p = new CONVERSATION_MESSAGE_RECIPIENT();
		if (o instanceof CHSC_USERS)
		{
			p.setUserID(((CHSC_USERS) o).getUserID());
			p.setEMail(((CHSC_USERS) o).getEMail());
		}
		else if (o instanceof CHSC_CONTACTS)
		{
			CHSC_CONTACTS c = (CHSC_CONTACTS) o;
			p.setContact(c.getDBID(), c.getContactID());
			p.setDistributorID(c.getDistributorID());
			p.setEMail(c.getEMail());
		}
		else
			return;
		for (CONVERSATION_MESSAGE_RECIPIENT pOld : alParticipants)
			if (same(pOld, p))
				return;
		alParticipants.add(p);
	}

	public void addParticipantUserID(Object oUserID) throws SQLException
	{
		if (oUserID != null)
			addParticipant(CHSC_USERS.getUser(context, oUserID.toString()));
	}

	static boolean same(CONVERSATION_MESSAGE_RECIPIENT p1, CONVERSATION_MESSAGE_RECIPIENT p2)
	{
		return java.util.Objects.equals(p1.getUserID(), p2.getUserID())
				&& java.util.Objects.equals(p1.getContactDBID(), p2.getContactDBID()) && p1.getContactID() == p2.getContactID();
	}

	/** Writes the conversation (header, transactions, participants) once; later calls update the subject. */
	public void save() throws SQLException
	{
		Connection conn = context.getAnyConnection();
		if (nConversationID != 0)
		{
			try (PreparedStatement ps = conn.prepareStatement(
					"UPDATE CONVERSATION_HEADER SET Subject = ? WHERE DBID = ? AND ConversationID = ?"))
			{
				ps.setString(1, strSubject);
				ps.setString(2, strDBID);
				ps.setInt(3, nConversationID);
				ps.executeUpdate();
			}
			context.commit();
			return;
		}
		if (bAddMe)
			addParticipant(context.getUser());
		nConversationID = nextID(conn, "SELECT MAX(ConversationID) FROM CONVERSATION_HEADER WHERE DBID = ?", strDBID);
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CONVERSATION_HEADER "
				+ "(DBID, ConversationID, ConversationType, Subject, CreateDate, CreateUserID) VALUES (?, ?, ?, ?, ?, ?)"))
		{
			ps.setString(1, strDBID);
			ps.setInt(2, nConversationID);
			ps.setString(3, type.name());
			ps.setString(4, strSubject);
			ps.setTimestamp(5, ts);
			ps.setString(6, context.getUserID());
			ps.executeUpdate();
		}
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CONVERSATION_TRANSACTION "
				+ "(DBID, ConversationID, ParentType, ParentDBID, ParentID, ParentSubID) VALUES (?, ?, ?, ?, ?, ?)"))
		{
			for (TransactionLink tl : alTransactions)
			{
				ps.setString(1, strDBID);
				ps.setInt(2, nConversationID);
				ps.setInt(3, tl.nParentType);
				ps.setString(4, tl.strParentDBID);
				ps.setInt(5, tl.nParentID);
				ps.setInt(6, tl.nParentSubID);
				ps.executeUpdate();
			}
		}
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CONVERSATION_PARTICIPANT "
				+ "(DBID, ConversationID, ParticipantID, UserID, DistributorID, ContactDBID, ContactID, EMail, CreateDate) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)"))
		{
			int n = 0;
			for (CONVERSATION_MESSAGE_RECIPIENT p : alParticipants)
			{
				ps.setString(1, strDBID);
				ps.setInt(2, nConversationID);
				ps.setInt(3, ++n);
				ps.setString(4, p.getUserID());
				ps.setString(5, p.getDistributorID());
				ps.setString(6, p.getContactDBID());
				ps.setInt(7, p.getContactID());
				ps.setString(8, p.getEMail());
				ps.setTimestamp(9, ts);
				ps.executeUpdate();
			}
		}
		context.commit();
	}

	static int nextID(Connection conn, String strQuery, Object... ao) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement(strQuery))
		{
			for (int n = 0; n < ao.length; n++)
				ps.setObject(n + 1, ao[n]);
			try (ResultSet rs = ps.executeQuery())
			{
				return rs.next() ? rs.getInt(1) + 1 : 1;
			}
		}
	}

	/** A new message on this conversation (saving the conversation first if needed). */
	public Message newMessage(UserContext context) throws SQLException
	{
		if (nConversationID == 0)
			save();
		return new Message(context, this);
	}

	/** Saves the conversation and sends one message to every participant. */
	public void send(Object oText) throws SQLException
	{
		Message msg = newMessage(context);
		String strNotify = type == ConversationType.EMAIL ? "E" : "M";
		for (CONVERSATION_MESSAGE_RECIPIENT p : alParticipants)
		{
			CONVERSATION_MESSAGE_RECIPIENT r = msg.addRecipient(p);
			r.setNotificationType(strNotify);
		}
		String strText = oText == null ? "" : oText.toString();
		msg.setMessageText(strText);
		msg.setMessagePlainText(strText.replaceAll("(?s)<[^>]*>", " ").replaceAll("[ \\t]+", " ").trim());
		msg.save();
	}

	String getSubject()
	{
		return strSubject;
	}

	boolean isTryToSendImmediately()
	{
		return bTryToSendImmediately;
	}
}
