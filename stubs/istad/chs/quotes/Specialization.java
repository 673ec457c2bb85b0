// Stand-in for the platform class istad.chs.quotes.Specialization, written from its callers.
package istad.chs.quotes;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.SendDirect_dialog;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.printrenderer.Data;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;

import jakarta.mail.Message;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import norian.email.Outbox;

/**
 * A manufacturer's electronic link (its connector, CHSC_MANUFACTURERS.ProductType): quotes and
 * specification registrations can be sent direct only to a manufacturer that has one. The link's
 * stand-in is the mail outbox: a send writes an .eml (header X-Oasis-Connector, to the
 * manufacturer's quoting contact) into the folder of setting oasis.mail.outbox. Responses come in
 * through the folder of setting oasis.rfq.inbox (environment OASIS_RFQ_INBOX, default
 * <tmp>/oasis-rfq-inbox): a file named after the quote's full number, e.g.
 * "NY24-105_RFQ.omta" or "NY24-105.o2o", is attached to that quote and moved to "done".
 */
public class Specialization {

	final UserContext context;
	final String strManufacturerID;
	final String strConnector;

	Specialization(UserContext context, String strManufacturerID) {
		this.context = context;
		this.strManufacturerID = strManufacturerID;
		istad.chs.supervisor.Specialization s = istad.chs.supervisor.Specialization.getForManufacturerID(context, strManufacturerID);
		strConnector = s == null ? null : s.getName();
	}

	/** The link of the manufacturer; one without a connector can send nothing. */
	public static Specialization getManufacturerSpecialization(UserContext context, String strManufacturerID) {
		return new Specialization(context, strManufacturerID);
	}

	public boolean canESend(CHSC_MANUFACTURERS mfg, CHSC_QUOTE quote) {
		return strConnector != null;
	}

	public boolean canESendSpecificationRegistration(CHSC_MANUFACTURERS mfg, CHSC_QUOTE quote) {
		return strConnector != null;
	}

	public boolean acceptsAttachments(CHSC_MANUFACTURERS mfg, CHSC_QUOTE quote) {
		return strConnector != null;
	}

	public boolean send(SendDirect_dialog dlg, CHSC_QUOTE quote, Data data, File[] files) throws Exception {
		return transmit("Request for quote", quote, files);
	}

	public boolean sendSpecificationRegistration(SendDirect_dialog dlg, CHSC_QUOTE quote, Data data, File[] files) throws Exception {
		return transmit("Specification registration", quote, files);
	}

	/** Writes the message with the files attached; false when the manufacturer has no link. */
	boolean transmit(String strWhat, CHSC_QUOTE quote, File[] files) throws Exception {
		if (strConnector == null)
			return false;
		MimeMessage mm = new MimeMessage(Outbox.getSession());
		mm.setHeader("X-Oasis-Connector", strConnector);
		InternetAddress to = Outbox.address(quotingContact());
		if (to != null)
			mm.setRecipient(Message.RecipientType.TO, to);
		mm.setSubject(strWhat + " " + quote.getFullQuoteNumber() + " " + (quote.getProject() == null ? "" : quote.getProject()), "UTF-8");
		MimeMultipart mp = new MimeMultipart();
		mp.addBodyPart(Outbox.part("text/plain", strWhat + " for manufacturer " + strManufacturerID + "\nQuote: " + quote.getFullQuoteNumber()
				+ "\nProject: " + (quote.getProject() == null ? "" : quote.getProject()) + "\nFrom: " + context.getFullName() + "\n", null));
		if (files != null)
			for (File f : files)
				if (f != null)
					mp.addBodyPart(Outbox.part(null, f, f.getName()));
		mm.setContent(mp);
		Outbox.write(mm);
		return true;
	}

	private CHSC_CONTACTS quotingContact() throws SQLException {
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
		if (mfg == null || mfg.getQuoterContactDBID() == null)
			return null;
		return CHSC_CONTACTS_Factory.getInstance().getContact(context, mfg.getQuoterContactDBID(), mfg.getQuoterContactID());
	}

	/**
	 * When the quote of qts is won or ordered, tells each of its manufacturers that has a link
	 * (a "Forecast" message with the quote's total for that manufacturer).
	 */
	public static void checkUpdateForecast(Object oFrame, UserContext context, IQuoteTransactionSet qts) {
		try {
			CHSC_QUOTE_C q = qts.getQuote();
			CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
			if (status == null || !(status.isTriggerOnWinX() || status.isTriggerOnOrderX()))
				return;
			CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, q.getDBID(), q.getQuoteID());
			if (quote == null)
				return;
			for (CHSC_QUOTEMANUFACTURER qm : CHSC_QUOTEMANUFACTURER.getQuoteManufacturers(context.getAnyConnection(), q.getDBID(), q.getQuoteID())) {
				Specialization spec = getManufacturerSpecialization(context, qm.getManufacturerID());
				if (spec.strConnector != null)
					spec.transmit("Forecast (" + status.getName() + ")", quote, null);
			}
		} catch (Exception ex) {
			context.notify(oFrame, "Forecast update failed", ex);
		}
	}

	/** Attaches the responses waiting in the RFQ inbox for the quote and commits. */
	public static void updateRFQResponse(Component cmp, UserContext context, CHSC_QUOTE quote) throws Exception {
		String str = istad.sql.Database.setting("rfq.inbox", null);
		File dir = str == null ? new File(System.getProperty("java.io.tmpdir"), "oasis-rfq-inbox") : new File(str);
		File[] files = dir.listFiles();
		if (files == null)
			return;
		String strPrefix = quote.getFullQuoteNumber();
		File done = new File(dir, "done");
		for (File f : files) {
			String strName = f.getName();
			if (!f.isFile() || !strName.startsWith(strPrefix) || !(strName.endsWith(".o2o") || strName.endsWith(".omta")))
				continue;
			if (strName.length() > strPrefix.length() && "_.".indexOf(strName.charAt(strPrefix.length())) < 0)
				continue;
			CHSC_QUOTE_ATTACHMENTS att = new CHSC_QUOTE_ATTACHMENTS(context, quote);
			att.setFileName(strName.endsWith(".o2o") ? "RFQ.o2o" : "RFQ.omta");
			att.setDescription("RFQ response " + strName);
			att.setAttachment(f);
			att.save(context.getAnyConnection());
			done.mkdirs();
			Files.move(f.toPath(), new File(done, strName).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		context.commit();
	}
}
