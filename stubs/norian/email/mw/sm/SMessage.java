// Stand-in for the platform class norian.email.mw.sm.SMessage, written from its callers.
package norian.email.mw.sm;

import java.util.ArrayList;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import norian.email.Outbox;

// A simple outgoing message: subject, body of a content type, sender, recipients and file
// attachments. toMimeMessage builds the real MIME message.
public class SMessage
{
	String strSubject = "";
	String strContentType = "text/plain";
	String strContent = "";
	SAddress from;
	final ArrayList<SAddress> alTo = new ArrayList<SAddress>();
	final ArrayList<SAddress> alCC = new ArrayList<SAddress>();
	final ArrayList<SMessageItem> alItems = new ArrayList<SMessageItem>();

	public void setSubject(String strSubject)
	{
		this.strSubject = strSubject;
	}
	public void setContent(String strContentType, String strContent)
	{
		this.strContentType = strContentType;
		this.strContent = strContent;
	}
	public void setFrom(SAddress from)
	{
		this.from = from;
	}
	public void addTo(SAddress to)
	{
		alTo.add(to);
	}
	public void addCC(SAddress cc)
	{
		alCC.add(cc);
	}
	public void addItem(SMessageItem item)
	{
		alItems.add(item);
	}
	public MimeMessage toMimeMessage() throws Exception
	{
		MimeMessage mm = new MimeMessage(Outbox.getSession());
		if (from != null && Outbox.address(from) != null)
			mm.setFrom(Outbox.address(from));
		for (SAddress a : alTo)
			if (Outbox.address(a) != null)
				mm.addRecipient(Message.RecipientType.TO, Outbox.address(a));
		for (SAddress a : alCC)
			if (Outbox.address(a) != null)
				mm.addRecipient(Message.RecipientType.CC, Outbox.address(a));
		mm.setSubject(strSubject, "UTF-8");
		MimeMultipart mp = new MimeMultipart();
		mp.addBodyPart(Outbox.part(strContentType, strContent, null));
		for (SMessageItem item : alItems)
			if (item.getFile() != null)
				mp.addBodyPart(Outbox.part(item.getContentType(), item.getFile(), null));
		mm.setContent(mp);
		return mm;
	}
}
