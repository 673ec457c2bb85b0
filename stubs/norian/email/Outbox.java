// Part of the stand-in for the platform package norian.email: the mail server's stand-in.
package norian.email;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;
import java.util.function.UnaryOperator;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

// "Sending" mail: each message is written as an .eml file (RFC 822, as built by Jakarta Mail)
// into the folder of setting oasis.mail.outbox (environment OASIS_MAIL_OUTBOX), default
// <java.io.tmpdir>/oasis-outbox. No SMTP server is contacted.
public class Outbox
{
	static final Session session = Session.getInstance(new Properties());

	public static Session getSession()
	{
		return session;
	}
	public static File getFolder()
	{
		String str = System.getProperty("oasis.mail.outbox");
		if (str == null || str.length() == 0)
			str = System.getenv("OASIS_MAIL_OUTBOX");
		File dir = str == null || str.length() == 0 ? new File(System.getProperty("java.io.tmpdir"), "oasis-outbox") : new File(str);
		dir.mkdirs();
		return dir;
	}
	// Writes the message and answers the file.
	public static synchronized File write(MimeMessage mm) throws Exception
	{
		if (mm.getSentDate() == null)
			mm.setSentDate(new java.util.Date());
		mm.saveChanges();
		String strName = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new java.util.Date());
		File file = new File(getFolder(), strName + ".eml");
		for (int n = 2; file.exists(); n++)
			file = new File(getFolder(), strName + "-" + n + ".eml");
		try (OutputStream os = new FileOutputStream(file)) {
			mm.writeTo(os);
		}
		return file;
	}
	// An IMessage as MIME: its body, then each item as an attachment. recipient turns each sender
	// and recipient entry into an IAddress or the text of an address.
	public static MimeMessage toMimeMessage(IMessage msg, UnaryOperator<Object> recipient) throws Exception
	{
		MimeMessage mm = new MimeMessage(session);
		InternetAddress from = address(recipient.apply(msg.getFrom()));
		if (from != null)
			mm.setFrom(from);
		addRecipients(mm, Message.RecipientType.TO, msg.getToList(), recipient);
		addRecipients(mm, Message.RecipientType.CC, msg.getCCList(), recipient);
		mm.setSubject(msg.getSubject(), "UTF-8");
		MimeMultipart mp = new MimeMultipart();
		mp.addBodyPart(part(msg.getContentType(), msg.getContent(true), null));
		List<IMessageItem> alItems = msg.getItems();
		if (alItems != null)
			for (IMessageItem item : alItems)
				mp.addBodyPart(part(item.getContentType(), item.getContent(true), item.getFileName()));
		mm.setContent(mp);
		return mm;
	}
	static void addRecipients(MimeMessage mm, Message.RecipientType type, List<?> al, UnaryOperator<Object> recipient) throws Exception
	{
		if (al != null)
			for (Object o : al) {
				InternetAddress a = address(recipient.apply(o));
				if (a != null)
					mm.addRecipient(type, a);
			}
	}
	// An address from an IAddress or its text; blank gives null.
	public static InternetAddress address(Object o) throws Exception
	{
		String str = o instanceof IAddress ? ((IAddress)o).getEMail() : o == null ? null : o.toString();
		if (str == null || str.trim().length() == 0)
			return null;
		return new InternetAddress(str.trim(), false);
	}
	// A body part: a File becomes an attachment (named strFileName or the file's name), other
	// content text of the given type (text/plain when none).
	public static MimeBodyPart part(String strContentType, Object content, String strFileName) throws Exception
	{
		MimeBodyPart bp = new MimeBodyPart();
		if (content instanceof File) {
			FileDataSource fds = new FileDataSource((File)content);
			bp.setDataHandler(new DataHandler(fds));
			bp.setFileName(strFileName == null || strFileName.isBlank() ? ((File)content).getName() : strFileName);
			// a bare kind ("pdf", "xls") goes by the file name's type
			String strType = strContentType != null && strContentType.contains("/") ? strContentType : URLConnection.guessContentTypeFromName(bp.getFileName());
			if (strType != null)
				bp.setHeader("Content-Type", strType);
		} else {
			String strType = strContentType == null || !strContentType.contains("/") ? "text/plain" : strContentType;
			String strSub = strType.substring(strType.indexOf('/') + 1).split(";")[0].trim();
			bp.setText(content == null ? "" : content.toString(), "UTF-8", strSub);
		}
		return bp;
	}
}
