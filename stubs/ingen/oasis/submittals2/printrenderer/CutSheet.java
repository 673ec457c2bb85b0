// Stand-in for the platform class ingen.oasis.submittals2.printrenderer.CutSheet, written from its callers.
package ingen.oasis.submittals2.printrenderer;

import ingen.oasis.submittals2.Catalog;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.print.templates.Document;

import java.io.File;

/**
 * The print document of one submittal page: the item's spec sheet (value SpecSheet, the PDF file
 * from the catalog) under a header (Type, Manufacturer, Catalog) with the notes and a stamp area,
 * each shown when asked. Its template is its title ("Cut sheet <catalog>").
 */
public class CutSheet
{
	final boolean		bHeader;
	final boolean		bSpecSheet;
	final boolean		bNotes;
	final boolean		bStamp;

	public CutSheet(UserContext context, boolean bHeader, boolean bSpecSheet, boolean bNotes, boolean bStamp)
	{
		this.bHeader = bHeader;
		this.bSpecSheet = bSpecSheet;
		this.bNotes = bNotes;
		this.bStamp = bStamp;
	}

	static String text(Object o)
	{
		return o == null ? "" : o.toString();
	}

	public Document getDocument(Object oContext, CHSC_PAGE page)
	{
		Document doc = new Document("Cut sheet " + text(page.getPartNumber()));
		doc.setData("ShowHeader", bHeader ? "Y" : "N");
		doc.setData("Type", text(page.getType()));
		doc.setData("Manufacturer", text(page.getManufacturerID()));
		doc.setData("Catalog", text(page.getPartNumber()));
		doc.setData("ShowNotes", bNotes ? "Y" : "N");
		doc.setData("ShowStamp", bStamp ? "Y" : "N");
		File file = bSpecSheet ? Catalog.find(page.getManufacturerID(), page.getPartNumber()) : null;
		doc.setData("SpecSheet", file == null ? "" : file.getAbsolutePath());
		return doc;
	}
}
