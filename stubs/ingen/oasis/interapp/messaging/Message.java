// Stand-in for the platform class ingen.oasis.interapp.messaging.Message, written from its callers.
package ingen.oasis.interapp.messaging;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_C;
import istad.sql.DBObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;

/**
 * A mail about a transaction, sent with SendMessage. The subject and body come from the global
 * preferences <name>_Subject and <name>_Message when set, else from the subject given and the
 * template named (resource ingen/oasis/interapp/messaging/<name>.txt, else an empty body);
 * "{Column}" in the subject and body is replaced by that column of the transaction's record (e.g.
 * {Project}).
 * Recipients are addresses or records with an EMail column (SendMessage reads it).
 */
public class Message implements IMessage {
	private final UserContext context;
	private final DBObject dbo;
	private String strSubject = "";
	private String strContentType = "text/plain";
	private Object content = "";
	private String strContentId;
	private Object from;
	private final ArrayList<Object> alTo = new ArrayList<Object>();
	private final ArrayList<Object> alCC = new ArrayList<Object>();
	private final ArrayList<IMessageItem> alItems = new ArrayList<IMessageItem>();
	private IMessageItem initialView;

	public Message(UserContext context, DBObject dbo) {
		this.context = context;
		this.dbo = dbo;
		if (context != null && context.getUser() != null)
			from = context.getUser();
	}

	public Message(UserContext context, DBObject dbo, String strTemplate, String strSubjectTemplate) {
		this(context, dbo);
		// the agency's own wording (global preferences <name>_Subject and <name>_Message, set on
		// the projects' send message settings) comes first
		String strBody = setting(strTemplate + "_Message", "");
		strSubject = fill(setting(strTemplate + "_Subject", strSubjectTemplate));
		content = fill(strBody.isBlank() ? template(strTemplate) : strBody);
	}

	String setting(String strKey, String strDefault) {
		try {
			String str = context == null ? null : context.getGlobalPreferences(null).get(strKey, strDefault);
			return str == null ? strDefault : str;
		} catch (Exception ex) {
			norian.util.Debug.getInstance().log(ex);
			return strDefault;
		}
	}

	static String template(String strName) {
		try (InputStream is = Message.class.getResourceAsStream(strName + ".txt")) {
			if (is != null)
				return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			norian.util.Debug.getInstance().log(ex);
		}
		return "";
	}

	/**
	 * Replaces each {Column} with the record's value of that column ("" when it has none, a date
	 * as MM/dd/yyyy); {QuoteNumber} of a quote is its full number.
	 */
	String fill(String str) {
		if (str == null)
			return "";
		Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object o = dbo == null ? null : dbo.getValue(m.group(1));
			String strValue = dbo instanceof CHSC_QUOTE_C && m.group(1).equals("QuoteNumber") ? ((CHSC_QUOTE_C) dbo).getFullQuoteNumber()
				: o instanceof java.util.Date ? new java.text.SimpleDateFormat("MM/dd/yyyy").format(o) : dbo == null ? null : dbo.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(strValue == null ? "" : strValue));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public UserContext getContext() { return context; }

	public void setFrom(Object o) { from = o; }
	public Object getFrom() { return from; }

	public void addTo(Object o) { if (o != null) alTo.add(o); }
	public void addCC(IAddress address) { if (address != null) alCC.add(address); }

	/** The recipients as added (addresses or records). */
	public List getToList() { return alTo; }
	public List getCCList() { return alCC; }

	public void addItem(IMessageItem item) { alItems.add(item); }

	/** The item shown first when the message is opened. */
	public void setIntialViewItem(IMessageItem item) { initialView = item; }
	public IMessageItem getInitialViewItem() { return initialView; }

	public boolean isEditable() { return true; }
	public String getSubject() { return strSubject; }
	public void setSubject(String str) { strSubject = str == null ? "" : str; }
	public String getFileName() { return null; }
	public String getContentType() { return strContentType; }
	public String getContentId() { return strContentId; }
	public void setContentId(String str) { strContentId = str; }
	public Object getContent(boolean bForSend) { return content; }

	public void setContent(String strType, Object o) {
		if (strType != null && strType.contains("/"))
			strContentType = strType;
		content = o;
	}

	public boolean isAlternate() { return false; }

	/** A new, empty text part of this message. */
	public IMessageItem addItem() {
		Message item = new Message(context, dbo);
		alItems.add(item);
		return item;
	}

	public void removeItem(IMessageItem item) { alItems.remove(item); }
	public List<IMessageItem> getItems() { return alItems; }
}
