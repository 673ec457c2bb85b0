// Stand-in for the platform class istad.chs.datatransfer.AttachmentEnvelope, written from its callers.
package istad.chs.datatransfer;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The data-transfer file a manufacturer sends back (e.g. an "RFQ.omta" quote attachment): XML
 *
 *   <Envelope>
 *     <RFQ Number=".." Project=".." Manufacturer=".." Received="yyyy-MM-dd" Expires="yyyy-MM-dd" Notes="..">
 *       <Address Role="4" Name=".." City=".." State=".." Zip=".." ManufacturerID=".."/>
 *       <Line Number="1" Type="" FixtureType="A" BrandID=".." PartNumber=".." Description=".."
 *             Quantity="10" SellPrice="12.50" OBasePrice="11" OBaseCommission="10"
 *             CommissionPercent="10" OveragePercent="50" Note=".." Rejected=""/>
 *     </RFQ>
 *   </Envelope>
 *
 * Each child of Envelope is one transaction; RFQ transactions become RFQ objects, other kinds are
 * kept as their XML elements. Amounts are plain decimals, percents 0..100.
 */
public class AttachmentEnvelope {

	final List<Object> transactions = new ArrayList<Object>();

	public AttachmentEnvelope(UserContext context) {
	}

	/** Reads the attachment's transactions; a file that is not such an envelope gives none. */
	public void parse(UserContext context, IAttachment att) throws Exception {
		transactions.clear();
		byte[] ab = att.getAttachment(context);
		if (ab == null)
			return;
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root;
		try {
			root = f.newDocumentBuilder().parse(new ByteArrayInputStream(ab)).getDocumentElement();
		} catch (org.xml.sax.SAXException ex) {
			return;
		}
		if (!root.getNodeName().equals("Envelope"))
			return;
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				transactions.add(n.getNodeName().equals("RFQ") ? new RFQ((Element) n) : n);
	}

	public int getCount() {
		return transactions.size();
	}

	public Object getTransaction(int n) {
		return transactions.get(n);
	}

	static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception ex) {
			return 0;
		}
	}

	static BigDecimal decimalOf(String s) {
		try {
			return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	static Date dateOf(String s) {
		try {
			return s == null || s.trim().isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s.trim());
		} catch (java.text.ParseException ex) {
			return null;
		}
	}
}
