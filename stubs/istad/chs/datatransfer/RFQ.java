// Stand-in for the platform class istad.chs.datatransfer.RFQ, written from its callers.
package istad.chs.datatransfer;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A manufacturer's response to a request for quote, read from an AttachmentEnvelope. */
public class RFQ {

	final Element e;
	final List<RFQLine> lines = new ArrayList<RFQLine>();
	final List<Address> addresses = new ArrayList<Address>();

	RFQ(Element e) {
		this.e = e;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			if (n.getNodeName().equals("Line"))
				lines.add(new RFQLine((Element) n));
			else if (n.getNodeName().equals("Address"))
				addresses.add(new Address((Element) n));
		}
	}

	private String text(String strName) {
		return e.hasAttribute(strName) ? e.getAttribute(strName) : null;
	}

	public String getRFQNumber() { return text("Number"); }
	public String getProject() { return text("Project"); }
	public String getManufacturerName() { return text("Manufacturer"); }
	public String getRFQNotes() { return text("Notes"); }
	public Date getReceivedDate() { return AttachmentEnvelope.dateOf(text("Received")); }
	public Date getExpiresDate() { return AttachmentEnvelope.dateOf(text("Expires")); }

	public int getLineCount() {
		return lines.size();
	}

	public RFQLine getLine(int n) {
		return lines.get(n);
	}

	/** The first address in that role (4: the manufacturer), or null. */
	public Address getAddressByRole(int nRole) {
		for (Address a : addresses)
			if (a.getRole() == nRole)
				return a;
		return null;
	}

	private interface Amount {
		BigDecimal of(RFQLine line);
	}

	private BigDecimal sum(Amount a) {
		BigDecimal bd = BigDecimal.ZERO;
		for (RFQLine line : lines) {
			BigDecimal bdLine = a.of(line);
			if (bdLine != null)
				bd = bd.add(bdLine);
		}
		return bd;
	}

	public BigDecimal getTotalPrice() {
		return sum(RFQLine::getTotalPrice);
	}

	public BigDecimal getTotalCommission() {
		return sum(RFQLine::getTotalCommission);
	}

	/** Commission plus the agency's overage split. */
	public BigDecimal getTotalEarnings() {
		return getTotalCommission().add(sum(RFQLine::getTotalOverageSplit));
	}

	/** The response as a printable document (template "RFQResponse"): its fields and a "Lines" table. */
	public Document getDocument(UserContext context, boolean bPrices) {
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Document doc = new Document("RFQResponse");
		doc.setData("Title", "RFQ Response " + nz(getRFQNumber()));
		doc.setData("From", nz(getManufacturerName()));
		doc.setData("Project", nz(getProject()));
		doc.setData("Received", getReceivedDate() == null ? "" : df.format(getReceivedDate()));
		doc.setData("Expires", getExpiresDate() == null ? "" : df.format(getExpiresDate()));
		doc.setData("Notes", nz(getRFQNotes()));
		String[] astrHeaders = bPrices ? new String[] { "Line", "Type", "Brand", "Part Number", "Description", "Qty", "Sell", "Extended", "Note" }
				: new String[] { "Line", "Type", "Brand", "Part Number", "Description", "Qty", "Note" };
		DynamicTable t = new DynamicTable(astrHeaders.length);
		for (int n = 0; n < astrHeaders.length; n++)
			t.setHeader(n, astrHeaders[n]);
		for (RFQLine l : lines) {
			t.addRow();
			t.set("Line", str(l.getLineNumber()));
			t.set("Type", nz(l.getFixtureType()));
			t.set("Brand", nz(l.getBrandID()));
			t.set("Part Number", nz(l.getPartNumber()));
			t.set("Description", nz(l.getDescription()));
			t.set("Qty", str(l.getQuantity()));
			if (bPrices) {
				t.set("Sell", str(l.getSellPrice()));
				t.set("Extended", str(l.getTotalPrice()));
			}
			t.set("Note", (nz(l.getLineNote()) + " " + nz(l.getRejected())).trim());
		}
		doc.setData("Lines", t);
		if (bPrices) {
			doc.setData("Total", str(getTotalPrice()));
			doc.setData("Earnings", str(getTotalEarnings()));
		}
		return doc;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String str(BigDecimal bd) {
		return bd == null ? "" : bd.toPlainString();
	}
}
