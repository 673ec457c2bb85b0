/*
 * Contract for a quote print flavor: it names itself, supplies a button, opens its own print
 * dialog, renders a quote to a printer, and exports O2O XML or an Excel file.
 */
package ingen.oasis.quotes2.print.flavors;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.print.dialogs.IPrintDialog;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.print.templates.Document;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;

public interface IPrintFlavor
{
	String getName();
	String getDisplayName();
	JButton getButton();
	IPrintDialog activate(Component cmp, IQuoteTransactionSet set, ControlFactory cf);
	void print(UserContext context, Component dlg, String strPrinter, Vector vSelected, CHSC_QUOTE quote, String strOptions, Document docCoverPage, boolean bLaunch);
	String getO2OXML(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment);
	File getO2OExcel(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment, String strFileName);
	/**
	 * The implementations here store this flag and pass it to the renderer on their next print.
	 */
	void setNewOptionFilter(boolean b);
}
