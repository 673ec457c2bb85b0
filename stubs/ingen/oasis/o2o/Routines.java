// Stand-in for the platform class ingen.oasis.o2o.Routines, written from its callers.
package ingen.oasis.o2o;

import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.o2o.data.DocumentFactory;
import ingen.oasis.o2o.data.ExchangeDocument;
import ingen.oasis.o2o.data.Mapper;
import ingen.oasis.o2o.data.PartyFactory;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * Entry point of the O2O module: the document, party and mapping factories, and the quote
 * routines the quotes module installs at boot.
 */
public class Routines
{
	static final IDocumentFactory	documentFactory	= new DocumentFactory();
	static final IPartyFactory		partyFactory	= new PartyFactory();
	static final IMapper			mapper			= new Mapper();
	static IQuoteRoutines			quoteRoutines;

	public static IDocumentFactory getDocumentFactory()
	{
		return documentFactory;
	}

	public static IPartyFactory getPartyFactory() throws SQLException
	{
		return partyFactory;
	}

	public static IMapper getMapper() throws SQLException
	{
		return mapper;
	}

	public static void setQuoteRoutines(IQuoteRoutines routines)
	{
		quoteRoutines = routines;
	}

	public static IQuoteRoutines getQuoteRoutines()
	{
		if (quoteRoutines == null)
			throw new IllegalStateException("No O2O quote routines installed (the quotes module has not booted)");
		return quoteRoutines;
	}

	/**
	 * A new, unsaved attachment on the quote holding the document's XML, named "<Type>.o2o" so the
	 * RFQ response scans find it. The caller saves it.
	 */
	public static IAttachment addDocumentAsAttchment(UserContext context, CHSC_QUOTE quote, IDocument doc) throws Exception
	{
		ExchangeDocument ed = (ExchangeDocument) doc;
		String strFrom = doc.getFrom() == null ? "" : " from " + doc.getFrom().getName();
		String strRef = doc.getMyReferenceID() == null ? "" : " " + doc.getMyReferenceID();
		byte[] b = documentFactory.getXML(doc).getBytes(StandardCharsets.UTF_8);
		return Saver.getInstance().createAttachment(null, context, quote, "O2O-" + ed.getType(), ed.getType() + strRef + strFrom,
				ed.getType() + ".o2o", b);
	}
}
