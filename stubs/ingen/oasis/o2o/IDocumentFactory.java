// Stand-in for the platform interface ingen.oasis.o2o.IDocumentFactory, written from its callers.
package ingen.oasis.o2o;

import istad.chs.UserContext;

/**
 * Creates, writes and reads O2O documents.
 */
public interface IDocumentFactory
{
	int	RFQ							= 1;
	int	SPECIFICATION_REGISTRATION	= 2;
	int	QUOTE						= 3;
	int	QUOTE_BREAKOUT				= 4;

	/** A new empty document of the kind: 1 RFQ, 2 spec registration, 3 quote, 4 quote breakout. */
	IDocument newDocument(int nType);

	String getXML(IDocument doc);

	/** The document the XML holds, or null when the text is not an O2O document. */
	IDocument createDocumentFromXML(String strXML);

	/** A printable form of the document (header, parties and lines). */
	istad.print.templates.Document getPrinterDocument(UserContext context, IDocument doc, boolean bShowPrices) throws Exception;
}
