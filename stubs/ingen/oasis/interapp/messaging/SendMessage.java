// Stand-in for the platform class ingen.oasis.interapp.messaging.SendMessage, written from its callers.
package ingen.oasis.interapp.messaging;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jakarta.mail.internet.MimeMessage;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.Outbox;

/**
 * Sends messages about a transaction. On the desktop each message is first shown for the user to
 * check the subject and text (bPrepared: made by a print job; else a new mail for the user to
 * write); then it goes out as MIME through the mail server stand-in (norian.email.Outbox).
 */
public class SendMessage {
	private static final SendMessage instance = new SendMessage();

	public static SendMessage getInstance() {
		return instance;
	}

	public void sendMessage(Component cmp, boolean bPrepared, UserContext context, IQuoteTransactionSet set, Object oFor, IMessage msg) throws Exception {
		ArrayList<IMessage> al = new ArrayList<IMessage>();
		al.add(msg);
		sendMessage(cmp, bPrepared, context, set, oFor, al);
	}

	/** strKey names the kind of copy (e.g. "Quote-OfficeCopy"); it goes out as the mail's X-Oasis-Key header. */
	public void sendMessage(Component cmp, boolean bPrepared, UserContext context, IQuoteTransactionSet set, Object oFor, String strKey, IMessage msg) throws Exception {
		send(cmp, msg, strKey);
	}

	public void sendMessage(Component cmp, boolean bPrepared, UserContext context, IQuoteTransactionSet set, Object oFor, List<IMessage> msgs) throws Exception {
		for (IMessage msg : msgs)
			send(cmp, msg, null);
	}

	void send(Component cmp, IMessage msg, String strKey) throws Exception {
		if (cmp != null && !GraphicsEnvironment.isHeadless() && !review(cmp, msg))
			return;
		MimeMessage mm = Outbox.toMimeMessage(msg, SendMessage::address);
		if (strKey != null)
			mm.setHeader("X-Oasis-Key", strKey);
		Outbox.write(mm);
	}

	/** A record recipient is addressed by its EMail column. */
	public static Object address(Object o) {
		if (o instanceof DBObject && !(o instanceof IAddress))
			return ((DBObject) o).get("EMail");
		return o;
	}

	/** Shows the message; false when the user cancels. */
	boolean review(Component cmp, IMessage msg) throws Exception {
		StringBuilder sbTo = new StringBuilder();
		for (Object o : msg.getToList()) {
			Object a = address(o);
			sbTo.append(sbTo.length() == 0 ? "" : ", ").append(a instanceof IAddress ? ((IAddress) a).getEMail() : a);
		}
		StringBuilder sbItems = new StringBuilder();
		for (IMessageItem item : msg.getItems())
			sbItems.append(sbItems.length() == 0 ? "" : ", ").append(item.getFileName());
		JTextField tfSubject = new JTextField(msg.getSubject(), 40);
		Object content = msg.getContent(false);
		JTextArea taBody = new JTextArea(content instanceof String ? (String) content : "", 12, 40);
		JPanel pnlTop = new JPanel(new BorderLayout());
		pnlTop.add(new JLabel("To: " + sbTo + (sbItems.length() == 0 ? "" : "   Attached: " + sbItems)), BorderLayout.NORTH);
		pnlTop.add(tfSubject, BorderLayout.SOUTH);
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(pnlTop, BorderLayout.NORTH);
		pnl.add(new JScrollPane(taBody), BorderLayout.CENTER);
		int n = JOptionPane.showConfirmDialog(cmp, pnl, "Send message", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (n != JOptionPane.OK_OPTION)
			return false;
		msg.setSubject(tfSubject.getText());
		if (msg.isEditable() && (content == null || content instanceof String))
			msg.setContent(msg.getContentType(), taBody.getText());
		return true;
	}
}
