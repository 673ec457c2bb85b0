/*
 * Implements the request-for-quote print flavor. Once okToPrint allows it, activate opens an
 * RFQDialog that holds this flavor. print renders the selected items with the caller's options
 * unchanged, and getO2OXML builds request-for-quote XML. No Excel export is produced.
 * bNewOptionFilter, set through setNewOptionFilter, is passed to the renderer.
 */
package ingen.oasis.quotes2.print.flavors;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry;
import ingen.oasis.quotes2.print.dialogs.IPrintDialog;
import ingen.oasis.quotes2.print.dialogs.RFQDialog;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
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

public class RFQ implements IPrintFlavor { 
    /**
     * Copied onto each PrintRenderer in print.
     */
    boolean bNewOptionFilter = false;	
    @Override
    public JButton getButton() {
	JButton btn = new JButton(new ImageIcon(this.getClass().getResource("rfq.gif")));
	return btn;
    }
    
    @Override
    public String getName() {
	return "Request for Quote";
    }
    
    @Override
    public String getDisplayName() {
	// Unlike getName, the display text carries a <br> break between the words.
	return "Request for <br>Quote";
    }
    
    @Override
    public IPrintDialog activate(Component cmp,IQuoteTransactionSet set, ControlFactory cf) {
	RFQDialog dlg = null;
	// When okToPrint returns false, activation ends with null and no dialog.
	if (!QuoteEditorListenerRegistry.getInstance().okToPrint(cmp, "RFQ", set))
	    return null;

	// Each branch uses the window found from cmp, frame or dialog, as the owner. If no
	// window is found, null is returned.
	if (GUI.locateJFrame(cmp) != null)
	    dlg = new RFQDialog(GUI.locateJFrame(cmp));
	else if (GUI.locateJDialog(cmp) != null)
	    dlg = new RFQDialog(GUI.locateJDialog(cmp));
	
	if (dlg != null) {
	    dlg.setValues(this, set, cf);
	    // Uses the same fixed size as the breakout and specification registration dialogs.
	    dlg.setSize(700, 540);
	    GUI.centerWindowOnWindow(dlg, cmp);
	    dlg.setVisible(true);
	}
	return dlg;
    }
    
    @Override
    public void print(UserContext context, Component dlg, String strPrinter, Vector vSelected, CHSC_QUOTE quote, String strOptions, Document docCoverPage, boolean bLaunch) {
	try {
	    // Options pass through with no token added, unlike the other flavors here, which add their
	    // own.
	    PrintRenderer pr = new PrintRenderer(dlg, context, quote, strPrinter, vSelected, strOptions);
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
	    // Fully qualified because this class's own simple name RFQ would otherwise hide the o2o
	    // class of the same name.
	    ingen.oasis.quotes2.o2o.RFQ qo2o = new ingen.oasis.quotes2.o2o.RFQ(context, set, dboSendingTo, vSelected);
	    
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
