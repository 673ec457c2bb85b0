// Stand-in for the platform class ingen.oasis.conversations.model.conversation.ConversationJsonArray, written from its callers.
package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.model.message.IMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

/**
 * Conversations as the JSON array the conversation views read: uri, type, subject, createDate,
 * createUserID and lastMessage {messageID, userID, createDate, text, plainText}.
 */
public class ConversationJsonArray
{
	final List<IConversation>	alConversations;

	public ConversationJsonArray(List<IConversation> alConversations)
	{
		this.alConversations = alConversations;
	}

	static String date(Date dt)
	{
		return dt == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(dt);
	}

	public JArray getJson()
	{
		JArray ja = new JArray();
		for (IConversation c : alConversations)
		{
			JObject jo = new JObject();
			jo.set("uri", c.getUri());
			jo.set("type", c.getType());
			jo.set("subject", c.getSubject());
			jo.set("createDate", date(c.getCreateDate()));
			jo.set("createUserID", c.getCreateUserID());
			IMessage m = c.getLastMessage();
			if (m != null)
			{
				JObject jm = new JObject();
				jm.set("messageID", m.getMessageID());
				jm.set("userID", m.getUserID());
				jm.set("createDate", date(m.getCreateDate()));
				jm.set("text", m.getMessageText());
				jm.set("plainText", m.getMessagePlainText());
				jo.set("lastMessage", jm);
			}
			ja.add(jo);
		}
		return ja;
	}
}
