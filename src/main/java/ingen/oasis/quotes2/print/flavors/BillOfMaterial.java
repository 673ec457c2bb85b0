/*
 * Bill of Material print flavor: supplies a button icon and a name, opens a BillOfMaterialDialog
 * once the quote editor listeners allow a BOMPrint, and renders the quote through PrintRenderer
 * with bill-of-material options appended. The new-option-filter flag passed to setNewOptionFilter
 * is kept in a field and handed to each renderer that print builds, so it must be set before
 * printing. It offers no O2O export: XML comes back empty and Excel as null.
 */
package ingen.oasis.quotes2.print.flavors;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry;
import ingen.oasis.quotes2.print.dialogs.BillOfMaterialDialog;
import ingen.oasis.quotes2.print.dialogs.IPrintDialog;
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

public class BillOfMaterial implements IPrintFlavor
{
	/**
	 * Defaults to false; print reads it each time it builds a renderer.
	 */
	boolean bNewOptionFilter = false;
	
	@Override
	public JButton getButton()
	{
		JButton btn = new JButton(new ImageIcon(getClass().getResource("bom.gif")));
		return btn;
	}
	
	@Override
	public String getName()
	{
		return "Bill of Material";
	}

	@Override
	public String getDisplayName()
	{
		return "Bill of Material";
	}

	@Override
	public IPrintDialog activate(Component cmp, IQuoteTransactionSet set, ControlFactory cf)
	{
		BillOfMaterialDialog dlg = null;
		
		// The registry can veto printing this quote set under the key BOMPrint; then no dialog is
		// built and null is returned.
		if (!QuoteEditorListenerRegistry.getInstance().okToPrint(cmp, "BOMPrint", set)) return null;

		if (GUI.locateJFrame(cmp) != null)
		{
			dlg = new BillOfMaterialDialog(GUI.locateJFrame(cmp));
		}
		else if (GUI.locateJDialog(cmp) != null)
		{
			dlg = new BillOfMaterialDialog(GUI.locateJFrame(cmp));
		}
		// dlg stays null when cmp sits in neither a frame nor a dialog, so the caller gets null
		// and nothing is shown.
		if (dlg != null)
		{
			dlg.setValues(this, set, cf);
			dlg.setSize(700, 540);
			GUI.centerWindowOnWindow(dlg, cmp);
			dlg.setVisible(true);
		}
		return dlg;
	}

	@Override
	public void print(UserContext context, Component dlg, String strPrinter, Vector vSelected, CHSC_QUOTE quote, String strOptions, Document docCoverPage, boolean bLaunch)
	{
		try
		{
			// The flavor's own tokens are appended to the caller's option string, so the renderer
			// sees the dialog's choices plus DISTRIBUTOR COPY and BILLOFMATERIAL.
			PrintRenderer pr = new PrintRenderer(dlg, context, quote, strPrinter, vSelected, strOptions + "DISTRIBUTOR COPY:BILLOFMATERIAL:");
			pr.setNewOptionFilter(bNewOptionFilter);
			pr.setCoverPage(docCoverPage);
			pr.setComponent(dlg);
			pr.setLaunch(bLaunch);
			pr.print();
		}
		catch (Exception ex)
		{
			// A rendering failure is shown to the user against the dialog instead of being thrown
			// to the caller.
			Message.msg(dlg, "Error printing quote", ex);
		}
	}

	@Override
	public String getO2OXML(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment)
	{
		// The purpose of this method is to return an XML string for an O2O
		// file. Not sure how this is going to work for a Bill of Material print
		// flavor.
		return "";
	}

	@Override
	public File getO2OExcel(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment, String strFileName)
	{
		return null;
	}

	@Override
	public void setNewOptionFilter(boolean b)
	{
		bNewOptionFilter = b;
	}
}
