// Stand-in for the platform interface ingen.oasis.conversations.model.message.IMessage, written from its callers.
package ingen.oasis.conversations.model.message;

import java.util.Date;

/**
 * One stored message of a conversation.
 */
public interface IMessage
{
	int getMessageID();
	String getUserID();
	Date getCreateDate();
	String getMessageText();
	String getMessagePlainText();
}
