// Stand-in for the platform class ingen.oasis.core.awi.nww.api.SendMessageAttachmentCache, written from its callers.
package ingen.oasis.core.awi.nww.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import norian.email.IMessage;

/**
 * The messages the web send page prepared for each user (with their attachments), kept until
 * that user prepares the next ones, so that later requests can show or send them.
 */
public class SendMessageAttachmentCache
{
	static final SendMessageAttachmentCache instance = new SendMessageAttachmentCache();
	final ConcurrentHashMap<String, List<IMessage>> hm = new ConcurrentHashMap<>();

	public static SendMessageAttachmentCache getInstance()
	{
		return instance;
	}
	public void setAttachments(String strUserID, List<IMessage> alMessages)
	{
		hm.put(strUserID, new ArrayList<>(alMessages == null ? List.of() : alMessages));
	}
	/** The user's cached messages (empty when none). */
	public List<IMessage> getAttachments(String strUserID)
	{
		return hm.getOrDefault(strUserID, List.of());
	}
}
