// Stand-in for the platform interface norian.email.IMessageSender, written from its callers.
package norian.email;

import norian.email.mw.sm.SMessage;

// A configured way out for mail, with its sender address.
public interface IMessageSender
{
	IAddress getFromAddress();
	void send(SMessage msg) throws Exception;
}
