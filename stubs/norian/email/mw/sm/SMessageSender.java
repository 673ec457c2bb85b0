// Part of the stand-in for the platform package norian.email.mw.sm: the sender of SMessages.
package norian.email.mw.sm;

import norian.email.IAddress;
import norian.email.IMessageSender;
import norian.email.Outbox;

// Sends through the outbox (see Outbox): the message is written as an .eml file. A message
// without a sender gets this sender's address.
public class SMessageSender implements IMessageSender
{
	final IAddress from;

	public SMessageSender(IAddress from)
	{
		this.from = from;
	}
	public IAddress getFromAddress()
	{
		return from;
	}
	public void send(SMessage msg) throws Exception
	{
		if (msg.from == null && from != null)
			msg.setFrom(new SAddress(from));
		Outbox.write(msg.toMimeMessage());
	}
}
