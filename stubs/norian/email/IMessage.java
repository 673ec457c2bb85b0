// Stand-in for the platform interface norian.email.IMessage, written from its callers.
package norian.email;

import java.util.List;

// A message to send: subject, body (getContentType/getContent; setContent takes the content
// type and the body), recipients and attachments (getItems). Recipients are the objects added
// (IAddress, or records whose text is an address).
public interface IMessage extends IMessageItem
{
	Object getFrom();
	List getToList();
	List getCCList();
	void addCC(IAddress address);
}
