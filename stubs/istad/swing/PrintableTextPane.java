// Stand-in for the platform class istad.swing.PrintableTextPane, written from its callers.
package istad.swing;

import istad.chs.swing.PrinterJob;

import javax.swing.JEditorPane;

/**
 * A read-only text pane showing HTML or plain text, which can print itself.
 */
public class PrintableTextPane extends JEditorPane
{
	public PrintableTextPane()
	{
		setEditable(false);
	}

	public void setHTML(String strHTML)
	{
		setContentType("text/html");
		setText(strHTML);
		setCaretPosition(0);
	}

	/** Prints the text on the PDF printer. */
	public void printToPrinter()
	{
		try
		{
			PrinterJob job = new PrinterJob(null, this, PrinterJob.PDF_PRINTER);
			job.print(getPrintable(null, null));
			job.closePrinter();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error printing", ex);
		}
	}
}
