// Stand-in for the platform class norian.email.json.model.EmailMessageJsonArray, written from its callers.
package norian.email.json.model;

import java.io.File;
import java.util.List;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.json.JArray;
import norian.json.JObject;

// Messages as JSON for the browser, one object each:
//   {"URI", "PrintFlavor", "Subject", "From", "To":[...], "CC":[...], "ContentType", "Content",
//    "Attachments":[{"Subject", "FileName", "ContentType", "File"?}]}
// Addresses are mail addresses as text. With bWithFiles each attachment is made (getContent)
// and its file path given under "File".
public class EmailMessageJsonArray
{
	JArray ja = new JArray();

	public void setJson(List<IMessage> alMessages, Object oURI, String strPrintFlavor, boolean bWithFiles) throws Exception
	{
		ja = new JArray();
		for (IMessage m : alMessages) {
			JObject jo = new JObject();
			jo.set("URI", oURI == null ? null : oURI.toString());
			jo.set("PrintFlavor", strPrintFlavor);
			jo.set("Subject", m.getSubject());
			jo.set("From", email(m.getFrom()));
			jo.set("To", emails(m.getToList()));
			jo.set("CC", emails(m.getCCList()));
			jo.set("ContentType", m.getContentType());
			Object oContent = m.getContent(false);
			jo.set("Content", oContent instanceof File ? null : oContent);
			JArray jaItems = new JArray();
			List<IMessageItem> alItems = m.getItems();
			if (alItems != null)
				for (IMessageItem item : alItems) {
					JObject ji = new JObject();
					ji.set("Subject", item.getSubject());
					ji.set("FileName", item.getFileName());
					ji.set("ContentType", item.getContentType());
					if (bWithFiles) {
						Object o = item.getContent(false);
						ji.set("File", o instanceof File ? ((File)o).getAbsolutePath() : null);
					}
					jaItems.add(ji);
				}
			jo.set("Attachments", jaItems);
			ja.add(jo);
		}
	}
	public JArray getJson()
	{
		return ja;
	}
	static String email(Object o)
	{
		return o instanceof IAddress ? ((IAddress)o).getEMail() : o == null ? null : o.toString();
	}
	static JArray emails(List<?> al)
	{
		JArray ja = new JArray();
		if (al != null)
			for (Object o : al)
				ja.add(email(o));
		return ja;
	}
}
