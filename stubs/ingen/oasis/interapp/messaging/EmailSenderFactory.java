// Stand-in for the platform class ingen.oasis.interapp.messaging.EmailSenderFactory, written from its callers.
package ingen.oasis.interapp.messaging;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import norian.email.IMessageSender;
import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessageSender;

/** The way out for a user's mail: sent from the user's own address (CHSC_USERS.EMail). */
public class EmailSenderFactory {
	private static final EmailSenderFactory instance = new EmailSenderFactory();

	public static EmailSenderFactory getInstance() {
		return instance;
	}

	/** Null when the user has no e-mail address to send from. */
	public IMessageSender getConfiguredSenderForUserContext(UserContext context) {
		String str = getConfiguredEmailAddressNotifications(context);
		return str == null ? null : new SMessageSender(new SAddress(str));
	}

	/** The address the user's mail and notifications go out from, or null. */
	public String getConfiguredEmailAddressNotifications(UserContext context) {
		CHSC_USERS user = context.getUser();
		String str = user == null ? null : user.getEMail();
		return str == null || str.trim().isEmpty() ? null : str.trim();
	}
}
