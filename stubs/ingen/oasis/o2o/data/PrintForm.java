// Stand-in for the platform's printable form of an O2O document (ingen.oasis.o2o.data), written from the callers of getPrinterDocument.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IParty;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The print document of an O2O document; its template is its title (e.g. "Quote 2024-17"). Values:
 * Title, Number, Project, Location, BidDate, ExpirationDate, Terms, Notes, From,
 * To (address blocks), Total; table "lines" with Manufacturer, Quantity, Type, Catalog,
 * Description, Notes, Price, Extended (prices only when asked).
 */
public class PrintForm
{
	static String date(Date dt)
	{
		return dt == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(dt);
	}

	static String money(BigDecimal bd)
	{
		return bd == null ? "" : String.format("%,.2f", bd);
	}

	static String text(String str)
	{
		return str == null ? "" : str;
	}

	static String address(IParty party)
	{
		if (party == null)
			return "";
		StringBuilder sb = new StringBuilder(text(party.getName()));
		for (String str : new String[] { party.getLine1(), party.getLine2(),
				(text(party.getCity()) + " " + text(party.getState()) + " " + text(party.getZip())).trim() })
			if (str != null && str.trim().length() > 0)
				sb.append('\n').append(str.trim());
		if (party instanceof Party)
			for (String[] astr : ((Party) party).getContacts())
				sb.append('\n').append(text(astr[0])).append(' ').append(text(astr[1])).append(' ').append(text(astr[2]));
		return sb.toString().trim();
	}

	public static Document getDocument(UserContext context, ExchangeDocument doc, boolean bShowPrices)
	{
		String strTitle = doc.getType().replaceAll("([a-z])([A-Z])", "$1 $2");
		Document d = new Document((strTitle + " " + text(doc.getMyQuoteNumber())).trim());
		d.setData("Title", strTitle);
		d.setData("Number", text(doc.getMyQuoteNumber()));
		d.setData("Project", text(doc.getProjectName()));
		d.setData("Location", (text(doc.getLocationCity()) + " " + text(doc.getLocationState())).trim());
		d.setData("BidDate", date(doc.getBidDate()));
		d.setData("ExpirationDate", date(doc.getExpirationDate()));
		d.setData("Terms", text(doc.getTerms()));
		d.setData("Notes", text(doc.getNotes()));
		d.setData("From", address(doc.getFrom()));
		d.setData("To", address(doc.getTo()));
		DynamicTable dt = new DynamicTable(8);
		String[] astrHeaders = { "Manufacturer", "Quantity", "Type", "Catalog", "Description", "Notes", "Price", "Extended" };
		for (int n = 0; n < astrHeaders.length; n++)
			dt.setHeader(n, astrHeaders[n]);
		ArrayList<Line> alLines = new ArrayList<Line>();
		if (doc instanceof QuoteBreakout)
			alLines.addAll(((QuoteBreakout) doc).allLines());
		else
			alLines.addAll(doc.<Line> getChildren("Line"));
		for (Line line : alLines)
		{
			dt.addRow();
			dt.set(0, text(line.getMyManufacturerID()));
			dt.set(1, line.getQuantity() == null ? "" : line.getQuantity().stripTrailingZeros().toPlainString());
			dt.set(2, text(line.getFixtureType()));
			dt.set(3, text(line.getCatalogNumber()));
			dt.set(4, text(line.getDescription()));
			dt.set(5, text(line.getNotes()));
			BigDecimal bdPrice = line.getSellPrice() != null ? line.getSellPrice() : line.getTargetPrice();
			dt.set(6, bShowPrices ? money(bdPrice) : "");
			dt.set(7, bShowPrices ? money(line.getExtendedSell()) : "");
		}
		d.setData("lines", dt);
		d.setData("Total", bShowPrices ? money(ExchangeDocument.total(alLines, false)) : "");
		return d;
	}
}
