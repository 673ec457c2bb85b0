/*
 * Implements the office copy print flavor. Once okToPrint allows it, activate shows an
 * OfficeCopyDialog that is given this flavor. print renders the quote with the OFFICE COPY: token
 * appended to the options. It produces no O2O output, returning an empty XML string and no Excel
 * file. bNewOptionFilter is set through setNewOptionFilter and handed to the renderer.
 */
package ingen.oasis.quotes2.print.flavors;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry;
import ingen.oasis.quotes2.print.dialogs.IPrintDialog;
import ingen.oasis.quotes2.print.dialogs.OfficeCopyDialog;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.PrintRenderer;
import istad.print.templates.Document;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class OfficeCopy implements IPrintFlavor { 
    /**
     * Copied onto each PrintRenderer in print.
     */
    boolean bNewOptionFilter = false;	
    @Override
    public JButton getButton() {
	JButton btn = new JButton(new ImageIcon(this.getClass().getResource("office.gif")));
	return btn;
    }
    
    @Override
    public String getName() {
	return "Office Copy";
    }
    
    @Override
    public String getDisplayName() {
	return "Office Copy";
    }
    
    @Override
    public IPrintDialog activate(Component cmp,IQuoteTransactionSet set, ControlFactory cf) {
	OfficeCopyDialog dlg = null;
	// When okToPrint returns false, activation ends with null and no dialog.
	if (!QuoteEditorListenerRegistry.getInstance().okToPrint(cmp, "OfficePrint", set))
	    return null;

	// Each branch uses the window found from cmp, frame or dialog, as the owner. If no
	// window is found, null is returned.
	if (GUI.locateJFrame(cmp) != null)
	    dlg = new OfficeCopyDialog(GUI.locateJFrame(cmp));
	else if (GUI.locateJDialog(cmp) != null)
	    dlg = new OfficeCopyDialog(GUI.locateJDialog(cmp));
	
	if (dlg != null) {
	    dlg.setValues(this, set, cf);
	    // Smaller than the 700 by 540 size used by the other dialogs in this package.
	    dlg.setSize(400, 250);
	    GUI.centerWindowOnWindow(dlg, cmp);
	    dlg.setVisible(true);
	}
	return dlg;
    }
    
    @Override
    public void print(UserContext context, Component dlg, String strPrinter, Vector vSelected, CHSC_QUOTE quote, String strOptions, Document docCoverPage, boolean bLaunch) {
	try {
	    // The selection vector is not passed on; null goes in its place, and OFFICE COPY: is
	    // appended to the caller's options.
	    PrintRenderer pr = new PrintRenderer(dlg, context, quote, strPrinter, null, strOptions + "OFFICE COPY:");
	    pr.setNewOptionFilter(bNewOptionFilter);
    	    pr.setCoverPage(docCoverPage);
	    pr.setComponent(dlg);
	    pr.setLaunch(bLaunch);
	    
	    pr.print();
	} catch (Exception ex) {
	    // Failures are shown to the user rather than thrown.
	    Message.msg(dlg, "Error printing quote", ex);
	}
    }

    @Override
    public String getO2OXML(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment) {
	// Returns an empty string, not null, because this flavor has no XML.
	return "";
    }

    @Override
    public File getO2OExcel(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment, String strFileName) {
	// This flavor produces no Excel file, so callers get null.
	return null;
    }    

    @Override
    public void setNewOptionFilter(boolean bNewOptionFilter) {
	this.bNewOptionFilter  = bNewOptionFilter;
    }    
}
