/*
 * Implements the specification registration print flavor. Like the manufacturer breakout, activate
 * first loads the quote. If any line has no manufacturer, it shows a message naming that line
 * instead of the dialog; otherwise it opens a SpecificationRegistrationDialog that is given this
 * flavor. print puts the SPECIFICATION REGISTRATION: token in front of the options, getO2OXML
 * builds registration XML, and no Excel file is produced. bNewOptionFilter, set through
 * setNewOptionFilter, is passed to the renderer.
 */
package ingen.oasis.quotes2.print.flavors;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry;
import ingen.oasis.quotes2.print.dialogs.IPrintDialog;
import ingen.oasis.quotes2.print.dialogs.SpecificationRegistrationDialog;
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

public class SpecificationRegistration implements IPrintFlavor { 
    /**
     * Copied onto each PrintRenderer in print.
     */
    boolean bNewOptionFilter = false;	
    
    @Override
    public JButton getButton() {
	// Uses the breakout.gif icon resource, looked up relative to this class.
	JButton btn = new JButton(new ImageIcon(this.getClass().getResource("breakout.gif")));
	return btn;
    }
    
    @Override
    public String getName() {
	return "Specification Registration";
    }
    
    @Override
    public String getDisplayName() {
	// Unlike getName, the display text holds a <br> break.
	return "Specification <br>Registration";
    }
    
    @Override
    public IPrintDialog activate(Component cmp,IQuoteTransactionSet set, ControlFactory cf) {
	SpecificationRegistrationDialog dlg = null;
	// When okToPrint returns false, nothing is shown and null is returned.
	if (!QuoteEditorListenerRegistry.getInstance().okToPrint(cmp, "SpecificationRegistration", set))
	    return null;

	
	UserContext context = set.getContext();
	CHSC_QUOTELINE lineU = null;
	int nLine = -1;
	try {
	    // The quote is fetched by its DBID and quote ID to find the first line without a
	    // manufacturer; a failure here is only logged.
	    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
	    lineU = quote.getFirstUnassigned(context);
	    nLine = quote.getLineIndex(lineU) + 1;
	} catch (Exception ex) {
	    Debug.log(ex);
	}
	// A found line stops activation: the warning names it, dlg stays null, and null is returned.
	if (lineU != null) {
	    String strReference;
	    if (lineU.isOverage())
	        strReference = "Line " + nLine + "   Overage/Profit  M=" + lineU.getManufacturerID() + "  P=" + lineU.getPartNumber();
	    else if (lineU.isLot())
	        strReference = "Line " + nLine + "   Lot  M=" + lineU.getManufacturerID() + "  P=" + lineU.getPartNumber();
	    else {
		String strQuantity;
		// A null base quantity shows as an empty Q= field.
		if (lineU.getBaseQuantity() == null)
		    strQuantity = "";
		else
		    strQuantity = "" + lineU.getBaseQuantity();
		strReference = "Line " + nLine + "   Q=" + strQuantity + "  T=" + lineU.getType() + "  M=" + lineU.getManufacturerID() + "  P=" + lineU.getPartNumber();
	    }

	    Message.msg(cmp, "Unassigned Money!", "One or more items (part, lot or overage) are not assigned to a manufacturer.\n\nReturn to the quote and assign all overage, lot and parts to a manufacturer and retry.\n\n" + strReference);	    
	} else {
	    // Each branch uses the window found from cmp, frame or dialog, as the owner. If no
	    // window is found, null is returned.
	    if (GUI.locateJFrame(cmp) != null)
		dlg = new SpecificationRegistrationDialog(GUI.locateJFrame(cmp));
	    else if (GUI.locateJDialog(cmp) != null)
		dlg = new SpecificationRegistrationDialog(GUI.locateJDialog(cmp));
	    
	    if (dlg != null) {
		dlg.setValues(this, set, cf);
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
	    // Here the token comes before the caller's options, whereas the breakout and office copy
	    // flavors append theirs.
	    PrintRenderer pr = new PrintRenderer(dlg, context, quote, strPrinter, vSelected, "SPECIFICATION REGISTRATION:" + strOptions);
	    pr.setNewOptionFilter(bNewOptionFilter);
	    pr.setCoverPage(docCoverPage);
	    pr.setComponent(dlg);
	    pr.setLaunch(bLaunch);
	    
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
	    // Fully qualified because this class's simple name hides the o2o class of the same name.
	    ingen.oasis.quotes2.o2o.SpecificationRegistration qo2o = new ingen.oasis.quotes2.o2o.SpecificationRegistration(context, set, dboSendingTo, vSelected);
	    
	    strXML = qo2o.getXML();
	} catch (Exception ex) {
	    // Failures are logged and null is returned.
	    Debug.log(ex);
	}
	return strXML;
    }

    @Override
    public File getO2OExcel(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment, String strFileName) {
	// This flavor has no Excel export, so callers get null.
	return null;
    }
    
    @Override
    public void setNewOptionFilter(boolean bNewOptionFilter) {
	this.bNewOptionFilter = bNewOptionFilter;
    }
}
