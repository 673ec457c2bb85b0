// Stand-in for the platform class ingen.oasis.o2o.data.DocumentFactory, written from the callers of IDocumentFactory.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IDocumentFactory;

import istad.chs.UserContext;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import norian.util.Debug;

/**
 * The O2O file format: UTF-8 XML, root element O2O with attributes Type (RFQ,
 * SpecificationRegistration, Quote, QuoteBreakout) and Version; header values as child elements;
 * parties as From, To, Specifier (and Party in a breakout section); lines as Line; breakout
 * sections as Manufacturer. A .o2o file holds the XML, a .o2oz file the same XML as the single
 * entry of a zip.
 */
public class DocumentFactory implements IDocumentFactory
{
	public static final String	VERSION	= "1.0";

	public IDocument newDocument(int nType)
	{
		switch (nType)
		{
		case RFQ:
			return new RFQ();
		case SPECIFICATION_REGISTRATION:
			return new SpecificationRegistration();
		case QUOTE:
			return new Quote();
		case QUOTE_BREAKOUT:
			return new QuoteBreakout();
		}
		throw new IllegalArgumentException("Unknown O2O document type " + nType);
	}

	static ExchangeDocument newDocument(String strType)
	{
		switch (strType)
		{
		case "RFQ":
			return new RFQ();
		case "SpecificationRegistration":
			return new SpecificationRegistration();
		case "Quote":
			return new Quote();
		case "QuoteBreakout":
			return new QuoteBreakout();
		}
		return null;
	}

	public String getXML(IDocument doc)
	{
		try
		{
			ExchangeDocument ed = (ExchangeDocument) doc;
			org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element eRoot = dom.createElement("O2O");
			eRoot.setAttribute("Type", ed.getType());
			eRoot.setAttribute("Version", VERSION);
			dom.appendChild(eRoot);
			ed.write(dom, eRoot);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(dom), new StreamResult(sw));
			return sw.toString();
		}
		catch (Exception ex)
		{
			throw new IllegalStateException("Could not write O2O document", ex);
		}
	}

	public IDocument createDocumentFromXML(String strXML)
	{
		if (strXML == null)
			return null;
		// a byte order mark read as text would stop the parser
		strXML = strXML.replace("\uFEFF", "").trim();
		if (!strXML.startsWith("<"))
			return null;
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(new DefaultHandler());
			org.w3c.dom.Document dom = db.parse(new InputSource(new StringReader(strXML)));
			Element eRoot = dom.getDocumentElement();
			if (!eRoot.getTagName().equals("O2O"))
				return null;
			ExchangeDocument ed = newDocument(eRoot.getAttribute("Type"));
			if (ed != null)
				ed.read(eRoot);
			return ed;
		}
		catch (Exception ex)
		{
			// not an O2O document (another exchange format, or damaged)
			Debug.getInstance().log("Not an O2O document: " + ex.getMessage());
			return null;
		}
	}

	public istad.print.templates.Document getPrinterDocument(UserContext context, IDocument doc, boolean bShowPrices)
			throws Exception
	{
		return PrintForm.getDocument(context, (ExchangeDocument) doc, bShowPrices);
	}
}
