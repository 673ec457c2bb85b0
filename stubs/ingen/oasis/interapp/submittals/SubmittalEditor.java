// Stand-in for the platform class ingen.oasis.interapp.submittals.SubmittalEditor, written from its callers.
package ingen.oasis.interapp.submittals;

import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.print.PdfListing;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;
import istad.util.Internet;

import java.awt.Component;

import javax.swing.table.DefaultTableModel;

/**
 * Submittals (the binders of specification pages sent for approval). The submittals module is not
 * part of this desktop: a new submittal is made here from the quote's part lines and then opens on
 * the web host's page for it.
 */
public class SubmittalEditor {
	private static final SubmittalEditor instance = new SubmittalEditor();

	public static SubmittalEditor getInstance() {
		return instance;
	}

	/** A new submittal for the quote: its header, and one page per line with a part number. */
	public void newSubmittal(Component cmp, UserContext context, CHSC_QUOTE quote) throws Exception {
		CHSC_SUBMITTAL submittal = new CHSC_SUBMITTAL(context);
		submittal.setSubmittalFooter(context.getSubmittalTag());
		submittal.setProject(quote.get("Project"));
		submittal.setLocation(quote.get("Location"));
		submittal.setLocationState(quote.get("LocationState"));
		submittal.setParentType(1);
		submittal.setParentDBID(quote.get("DBID"));
		submittal.setParentID(quote.getValue("QuoteID"));
		submittal.setCreateTerritoryID(quote.get("CreateTerritoryID"));
		submittal.setBidDate(quote.getValue("BidDate"));
		for (_CHSC_QUOTELINE line : DBObject.load(context.getAnyConnection(), _CHSC_QUOTELINE.class,
				"SELECT * FROM CHSC_QUOTELINE WHERE DBID = ? AND QuoteID = ? ORDER BY LineNumber", quote.get("DBID"), quote.getValue("QuoteID"))) {
			if (blank(line.get("PartNumber")))
				continue;
			CHSC_PAGE pg = submittal.newPage(submittal.getMaxSet() + 1, 1);
			pg.setParentLineUID(line.getValue("LineUID"));
			Object oQuantity = line.getValue("BaseQuantity");
			pg.setQuantity(oQuantity instanceof Number ? ((Number) oQuantity).intValue() : 0);
			pg.setType(line.get("Type"));
			pg.setManufacturerID(line.get("ManufacturerID"));
			pg.setPartNumber(line.get("PartNumber"));
			pg.setDescription(line.get("Description"));
			pg.setLeadTime(line.get("LeadTime"));
			pg.setNotes(line.get("LineNote"));
		}
		scanFullCatalog(context, submittal);
		context.commit();
		Internet.surfURL(URLMaker.getInstance().getPageURL(context, ObjectTypeRegistry.getInstance().getURI(submittal)));
	}

	/**
	 * Completes each page from the manufacturers' catalogs (price lists): description and lead time
	 * where blank; then stores the submittal with its pages (callers commit).
	 */
	public void scanFullCatalog(UserContext context, CHSC_SUBMITTAL submittal) throws java.sql.SQLException {
		for (CHSC_PAGE pg : submittal.getPageListCopy()) {
			String strMfg = str(pg.getManufacturerID()), strPart = str(pg.getPartNumber());
			if (blank(strMfg) || blank(strPart))
				continue;
			Part part = lookUp(context, strMfg, strPart);
			if (part == null)
				continue;
			if (blank(pg.get("Description")) && part.getDescription() != null)
				pg.setDescription(part.getDescription());
			if (blank(pg.get("LeadTime")) && part.getLeadTime() != null)
				pg.setLeadTime(part.getLeadTime());
		}
		submittal.save(context);
	}

	/** Prints a specification page for one item. */
	public void printOneItem(Component cmp, UserContext context, String strJob, String strManufacturerID, String strType,
			String strPartNumber, String strNote) {
		Part part = blank(strManufacturerID) || blank(strPartNumber) ? null : lookUp(context, strManufacturerID, strPartNumber);
		DefaultTableModel model = new DefaultTableModel(new String[] { "", "" }, 0);
		model.addRow(new Object[] { "Job", strJob });
		model.addRow(new Object[] { "Type", strType });
		model.addRow(new Object[] { "Manufacturer", strManufacturerID });
		model.addRow(new Object[] { "Part Number", strPartNumber });
		model.addRow(new Object[] { "Description", part == null ? "" : part.getDescription() });
		model.addRow(new Object[] { "Notes", strNote });
		try {
			PdfListing.toPrinter(PdfListing.write(model, "Specification Page", null), "default");
		} catch (Exception ex) {
			throw new IllegalStateException("Printing the specification page failed: " + ex.getMessage(), ex);
		}
	}

	static Part lookUp(UserContext context, String strManufacturerID, String strPartNumber) {
		PriceListContext plc = new PriceListContext(context);
		plc.setManufacturerID(strManufacturerID);
		return PriceList.getInstance().getPart(plc, strPartNumber);
	}

	static String str(Object o) {
		return o == null ? null : o.toString();
	}

	static boolean blank(Object o) {
		return o == null || o.toString().trim().isEmpty();
	}
}
