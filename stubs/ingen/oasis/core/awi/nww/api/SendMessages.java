// Part of the stand-in for the platform package ingen.oasis.core.awi.nww.api: the web send page's send call.
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.messaging.SendMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norian.email.IMessage;
import norian.email.Outbox;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * Sends the messages the user's last GetSendMessages / GetRemarkMessages call prepared
 * (SendMessageAttachmentCache), as the browser posts them back edited:
 *   {"messages": [{"Subject", "Content", "To": [...], "CC": [...]}, ...]}
 * in the same order; a key left out keeps the prepared value, and a message left out (or
 * {"Send": false}) is not sent. Each goes out through the mail server's stand-in (Outbox, an .eml
 * file); the answer lists {"sent": [{"Subject", "To", "File"}], "error"?}.
 */
public class SendMessages extends BaseAxiosApi
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
	{
		JArray jMessages = getRequest(request).getOrCreateArrayForKey("messages");
		String strUserID = ctx.getUserContext().getUserID();
		List<IMessage> alMessages = SendMessageAttachmentCache.getInstance().getAttachments(strUserID);
		if (alMessages.isEmpty() || jMessages.getSize() == 0 || jMessages.getSize() > alMessages.size()) {
			response.set("error", alMessages.isEmpty() ? "No prepared messages to send" : "The messages do not match the prepared ones");
			return response;
		}
		List<IMessage> alSend = new ArrayList<>();
		for (int n = 0; n < jMessages.getSize(); n++) {
			JObject jo = jMessages.getObject(n);
			IMessage msg = alMessages.get(n);
			if (jo.hasKey("Send") && !jo.getBooleanForKey("Send"))
				continue;
			if (jo.hasKey("Subject"))
				msg.setSubject(jo.getStringForKey("Subject"));
			if (jo.hasKey("Content"))
				msg.setContent(msg.getContentType(), jo.getStringForKey("Content"));
			replace(msg.getToList(), jo.getArrayForKey("To"));
			replace(msg.getCCList(), jo.getArrayForKey("CC"));
			msg.getToList().removeIf(o -> address(o) == null);
			if (msg.getToList().isEmpty())
				throw new IllegalArgumentException("Message " + (n + 1) + " has no recipient");
			alSend.add(msg);
		}
		JArray jSent = new JArray();
		for (IMessage msg : alSend) {
			File file = Outbox.write(Outbox.toMimeMessage(msg, SendMessage::address));
			JObject jS = new JObject();
			jS.set("Subject", msg.getSubject());
			JArray jTo = new JArray();
			for (Object o : msg.getToList())
				jTo.add(address(o).toString());
			jS.set("To", jTo);
			jS.set("File", file.getName());
			jSent.add(jS);
		}
		SendMessageAttachmentCache.getInstance().setAttachments(strUserID, null);
		response.set("sent", jSent);
		return response;
	}
	static Object address(Object o)
	{
		try {
			return Outbox.address(SendMessage.address(o));
		} catch (Exception ex) {
			throw new IllegalArgumentException("Not a mail address: " + o);
		}
	}
	/** The given addresses (text) replace the prepared recipients. */
	static void replace(List<Object> al, JArray ja)
	{
		if (ja == null)
			return;
		List<Object> alNew = new ArrayList<>();
		for (int n = 0; n < ja.getSize(); n++)
			if (ja.getString(n) != null && !ja.getString(n).isBlank())
				alNew.add(ja.getString(n).trim());
		al.clear();
		al.addAll(alNew);
	}
}
