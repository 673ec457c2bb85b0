// Stand-in for the platform class istad.chs.swing.QuickPrint, written from its callers.
package istad.chs.swing;

import istad.swing.Message;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * Quick prints: asks for a printer, and prints a table as it is shown.
 */
public class QuickPrint
{
	/** Asks where to print; the printer name, or null when cancelled. */
	public static String activate(Component cmp, String strTitle)
	{
		if (GraphicsEnvironment.isHeadless())
			return PrinterJob.PDF_PRINTER;
		PrinterSelector sel = new PrinterSelector();
		int n = JOptionPane.showConfirmDialog(cmp, sel, strTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return n == JOptionPane.OK_OPTION ? sel.getPrinter(cmp) : null;
	}

	/** Asks where to print, then prints the table model (e.g. a listing) under the title. */
	public static void activate(Component cmp, String strTitle, Object model)
	{
		String strPrinter = activate(cmp, strTitle);
		if (strPrinter == null)
			return;
		try
		{
			PrinterJob job = new PrinterJob(null, cmp, strPrinter);
			if (model instanceof TableModel)
				job.print((TableModel) model, strTitle);
			else
				job.print(model);
			job.closePrinter();
		}
		catch (Exception ex)
		{
			Message.msg(cmp, "Error printing " + strTitle, ex);
		}
	}
}
