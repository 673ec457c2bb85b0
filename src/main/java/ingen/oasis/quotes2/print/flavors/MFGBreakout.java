/*
 * Implements the manufacturer breakout print flavor. activate will not open its dialog while any
 * quote line has no manufacturer; otherwise it shows an MFGBreakoutDialog that is given this
 * flavor through setValues. print renders the selected items with extra option tokens. getO2OXML
 * builds breakout XML, and getO2OExcel turns the same breakout document into a workbook with one
 * sheet per manufacturer plus a Header sheet. bNewOptionFilter, set through setNewOptionFilter, is
 * copied onto each PrintRenderer this flavor creates, so it must be set before print is called.
 */
package ingen.oasis.quotes2.print.flavors;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;
import ingen.oasis.quotes2.o2o.QuoteBreakout;
import ingen.oasis.quotes2.print.dialogs.IPrintDialog;
import ingen.oasis.quotes2.print.dialogs.MFGBreakoutDialog;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.PrintRenderer;
import istad.print.templates.Document;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import norian.io.TempFile;
import norian.xls.XLSXTableWriter;

public class MFGBreakout  implements IPrintFlavor { 
    /**
     * Defaults to false; print reads it when building the renderer.
     */
    boolean bNewOptionFilter = false;	
    
    @Override
    public JButton getButton() {
	JButton btn = new JButton(new ImageIcon(this.getClass().getResource("breakout.gif")));
	return btn;
    }
    
    @Override
    public String getName() {
	return "MFG Breakout";
    }
    
    @Override
    public String getDisplayName() {
	return "MFG Breakout";
    }
    
    @Override
    public IPrintDialog activate(Component cmp,IQuoteTransactionSet set, ControlFactory cf) {
	MFGBreakoutDialog dlg = null;
	// When okToPrint returns false, nothing is shown and null is returned.
	if (!QuoteEditorListenerRegistry.getInstance().okToPrint(cmp, "MFGBreakout", set))
	    return null;

	
	UserContext context = set.getContext();
	CHSC_QUOTELINE lineU = null;
	int nLine = -1;
	try {
	    // The quote is fetched from the factory by its DBID and quote ID to find the first line
	    // not assigned to a manufacturer; a failure here is only logged.
	    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
	    lineU = quote.getFirstUnassigned(context);
	    nLine = quote.getLineIndex(lineU) + 1;
	} catch (Exception ex) {
	    Debug.log(ex);
	}
	// A found line blocks the dialog: the message names that line, dlg stays null, and null is
	// returned.
	if (lineU != null) {
	    String strReference;
	    if (lineU.isOverage())
	        strReference = "Line " + nLine + "   Overage/Profit  M=" + lineU.getManufacturerID() + "  P=" + lineU.getPartNumber();
	    else if (lineU.isLot())
	        strReference = "Line " + nLine + "   Lot  M=" + lineU.getManufacturerID() + "  P=" + lineU.getPartNumber();
	    else {
		String strQuantity;
		// A missing base quantity prints as an empty Q= field instead of the word null.
		if (lineU.getBaseQuantity() == null)
		    strQuantity = "";
		else
		    strQuantity = "" + lineU.getBaseQuantity();
		strReference = "Line " + nLine + "   Q=" + strQuantity + "  T=" + lineU.getType() + "  M=" + lineU.getManufacturerID() + "  P=" + lineU.getPartNumber();
	    }

	    Message.msg(cmp, "Unassigned Money!", "One or more items (part, lot or overage) are not assigned to a manufacturer.\n\nReturn to the quote and assign all overage, lot and parts to a manufacturer and retry.\n\n" + strReference);	    
	} else {
	    // Each branch passes the window found from cmp, frame or dialog, as the owner. If no
	    // window is found, dlg stays null and null is returned.
	    if (GUI.locateJFrame(cmp) != null)
		dlg = new MFGBreakoutDialog(GUI.locateJFrame(cmp));
	    else if (GUI.locateJDialog(cmp) != null)
		dlg = new MFGBreakoutDialog(GUI.locateJDialog(cmp));

	    if (dlg != null) {
		dlg.setValues(this, set, cf);
		// Uses the same fixed 700 by 540 size as the RFQ and specification registration dialogs.
		dlg.setSize(700, 540);
		GUI.centerWindowOnWindow(dlg, cmp);
		dlg.setVisible(true);
	    }
	}
	return dlg;
    }

    @Override
    public void print(UserContext context, Component dlg, String strPrinter, Vector vSelected, CHSC_QUOTE quote, String strOptions, Document docCoverPage, boolean bLaunch) {
	try {
	    // The selected items go to the renderer, and the breakout tokens are appended to the
	    // caller's colon-terminated options.
	    PrintRenderer pr = new PrintRenderer(dlg, context, quote, strPrinter, vSelected, strOptions + "DISTRIBUTOR COPY:MFG GROUP:");
	    pr.setNewOptionFilter(bNewOptionFilter);
	    pr.setCoverPage(docCoverPage);
	    pr.setComponent(dlg);
	    pr.setLaunch(bLaunch);
	    
	    // Any failure during setup or rendering is shown to the user in a message on dlg, not
	    // thrown.
	    pr.print();
	} catch (Exception ex) {
	    Message.msg(dlg, "Error printing quote", ex);
	}	
    }

    @Override
    public String getO2OXML(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment) {
	String strXML = null;
	try {
	    DBObject dboSendingTo = null;
	    QuoteBreakout qo2o = new QuoteBreakout(context, set, dboSendingTo, vSelected);
	    // Unit prices are sent only when the options contain the token UNIT PRICE:.
	    qo2o.setSendUnits(strOptions.indexOf("UNIT PRICE:") >= 0);
	    
	    strXML = qo2o.getXML();
	} catch (Exception ex) {
	    // On failure the error is logged and null is returned.
	    Debug.log(ex);
	}
	return strXML;
    }

    @Override
    public File getO2OExcel(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment, String strFileName) {
	File file = null;
	try {
	    DBObject dboSendingTo = null;
	    QuoteBreakout qo2o = new QuoteBreakout(context, set, dboSendingTo, vSelected);
	    qo2o.setSendUnits(strOptions.indexOf("UNIT PRICE:") >= 0);
	    
	    // Starts at -1 so the first manufacturer gets sheet 0; after the loop it holds the
	    // manufacturer count minus one.
	    int nSheet = -1;

	    // The breakout document is cast to IQuoteBreakout so its manufacturers and lines can be
	    // walked.
	    IQuoteBreakout o2oDoc = (IQuoteBreakout)qo2o.getDocument();
	    XLSXTableWriter xlsx = new XLSXTableWriter();

	    int nRow = 0;
	    // one sheet per manufacturer
	    for (IQuoteBreakoutManufacturer qbm : o2oDoc.getManufacturers()) {
		++nSheet;
		xlsx.setCreateSheetIndex(nSheet);
		xlsx.setSheetName(nSheet, qbm.getManufacturer().getName());
		
		// Row 0 of each sheet holds the seven column headings, and line rows start at 1.
		nRow = 0;
		
		int nCol = 0;
		// Each heading cell gets the font flags true and false after its value is set.
		xlsx.setValue(nRow, nCol, "Quantity");
		xlsx.setFontAttributes(nRow, nCol++, true, false);
		xlsx.setValue(nRow, nCol, "Type");
		xlsx.setFontAttributes(nRow, nCol++, true, false);
		xlsx.setValue(nRow, nCol, "Manufacturer");
		xlsx.setFontAttributes(nRow, nCol++, true, false);
		xlsx.setValue(nRow, nCol, "Catalog");
		xlsx.setFontAttributes(nRow, nCol++, true, false);
		xlsx.setValue(nRow, nCol, "Price");
		xlsx.setFontAttributes(nRow, nCol++, true, false);
		xlsx.setValue(nRow, nCol, "Description");
		xlsx.setFontAttributes(nRow, nCol++, true, false);
		xlsx.setValue(nRow, nCol, "Notes");
		xlsx.setFontAttributes(nRow, nCol++, true, false); 

		// The seven headings leave nCol at 7, which bounds the auto-size loop below.
		int nMaxCols = nCol;
		
		for (IQuoteBreakoutLine line : qbm.getLines()) { 
		    nCol = 0;
		    ++nRow;
		    xlsx.setValue(nRow, nCol++, line.getQuantity());
		    xlsx.setValue(nRow, nCol++, line.getFixtureType());
		    xlsx.setValue(nRow, nCol++, line.getMyManufacturerID());
		    xlsx.setValue(nRow, nCol++, line.getCatalogNumber());
		    // Sell price is written as a currency cell; the other columns are plain values.
		    xlsx.setCurrencyValue(nRow, nCol++, line.getSellPrice());
		    xlsx.setValue(nRow, nCol++, line.getDescription());
		    xlsx.setValue(nRow, nCol++, line.getNotes());		    
		}
		
		nCol = 0;
		for (int n = 0; n < nMaxCols; ++n) {
		    xlsx.autoSizeColumn(nSheet,nCol++);
		}
	    }

	    // The Header sheet follows the last manufacturer sheet, for example index 3 after three
	    // manufacturers, or index 0 when there are none.
	    ++nSheet;
	    xlsx.setCreateSheetIndex(nSheet);
	    xlsx.setSheetName(nSheet, "Header");
	    
	    // Rows 0 to 2 hold project, location and quote, row 3 is blank, the From address fills
	    // rows 4 to 9, row 10 is blank, and the To address fills rows 11 to 16.
	    nRow = 0;
	    set(xlsx, nRow++, "Project", o2oDoc.getProjectName());
	    set(xlsx, nRow++, "Location", o2oDoc.getLocationCity() + " " + o2oDoc.getLocationState());
	    set(xlsx, nRow++, "Quote", o2oDoc.getMyQuoteNumber());	    
	    
	    nRow++;
	    set(xlsx, nRow++, "From", o2oDoc.getFrom().getName());
	    set(xlsx, nRow++, "", o2oDoc.getFrom().getLine1());
	    set(xlsx, nRow++, "", o2oDoc.getFrom().getLine2());
	    set(xlsx, nRow++, "", o2oDoc.getFrom().getCity());
	    set(xlsx, nRow++, "", o2oDoc.getFrom().getState());
	    set(xlsx, nRow++, "", o2oDoc.getFrom().getZip());
	    
	    nRow++;
	    set(xlsx, nRow++, "To", o2oDoc.getTo().getName());
	    set(xlsx, nRow++, "", o2oDoc.getTo().getLine1());
	    set(xlsx, nRow++, "", o2oDoc.getTo().getLine2());
	    set(xlsx, nRow++, "", o2oDoc.getTo().getCity());
	    set(xlsx, nRow++, "", o2oDoc.getTo().getState());
	    set(xlsx, nRow++, "", o2oDoc.getTo().getZip());
	    
	    xlsx.autoSizeColumn(nSheet, 0);
	    xlsx.autoSizeColumn(nSheet, 1);
	    
	    // The workbook is saved to a temp file named from strFileName; any failure in the export
	    // is logged and null is returned.
	    file = TempFile.createTempFile(strFileName);
	    xlsx.save(file);
	} catch (Exception ex) {
	    Debug.log(ex);
	}
	return file;
    }
    
    /**
     * Writes one label and value pair into columns 0 and 1 of row nRow.
     */
    void set(XLSXTableWriter xlsx, int nRow, String strLabel, String strValue) {
	xlsx.setValue(nRow, 0, strLabel);
	xlsx.setValue(nRow, 1, strValue);
    }

    @Override
    public void setNewOptionFilter(boolean bNewOptionFilter) {
	this.bNewOptionFilter = bNewOptionFilter;
    }
}
