// Stand-in for the platform interface ingen.oasis.conversations.model.conversation.IConversation, written from its callers.
package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.model.message.IMessage;

import java.util.Date;

/**
 * One stored conversation as the conversation views list it.
 */
public interface IConversation
{
	String getDBID();
	int getConversationID();
	/** "Conversation:<DBID>:<ConversationID>" */
	String getUri();
	String getType();
	String getSubject();
	Date getCreateDate();
	String getCreateUserID();
	IMessage getLastMessage();
	void setLastMessage(IMessage message);
}
