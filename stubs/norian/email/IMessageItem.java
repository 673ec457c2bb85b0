// Stand-in for the platform interface norian.email.IMessageItem, written from its callers.
package norian.email;

import java.util.List;

// One part of a message: its body, or an attachment. getContent gives text (String) or a
// File; with bForSend the content is made final for sending.
public interface IMessageItem
{
	boolean isEditable();
	String getSubject() throws Exception;
	void setSubject(String strSubject) throws Exception;
	String getFileName() throws Exception;
	String getContentType() throws Exception;
	String getContentId() throws Exception;
	void setContentId(String strContentId) throws Exception;
	Object getContent(boolean bForSend) throws Exception;
	void setContent(String strContentIdOrType, Object content) throws Exception;
	boolean isAlternate() throws Exception;
	IMessageItem addItem() throws Exception;
	void removeItem(IMessageItem item) throws Exception;
	List<IMessageItem> getItems() throws Exception;
}
