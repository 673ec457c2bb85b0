// Stand-in for the platform class istad.chs.swing.PrinterSelector, written from its callers.
package istad.chs.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Picks where a print goes: the PDF printer, a preview, or a message attachment (PDF or Excel).
 * The last choice is offered again next time.
 */
public class PrinterSelector extends JPanel
{
	static final String[] astrPrinters = { PrinterJob.PDF_PRINTER, PrinterJob.PREVIEW, PrinterJob.SEND_MESSAGE_PDF, PrinterJob.SEND_MESSAGE_EXCEL };
	static String strLast = PrinterJob.PDF_PRINTER;
	final JComboBox<String> cmb = new JComboBox<>(astrPrinters);

	public PrinterSelector()
	{
		super(new BorderLayout(4, 0));
		add(new JLabel("Printer:"), BorderLayout.WEST);
		add(cmb, BorderLayout.CENTER);
		cmb.setSelectedItem(strLast);
	}

	/** The chosen printer (remembered for next time); null when none is chosen. */
	public String getPrinter(Component parent)
	{
		String str = (String) cmb.getSelectedItem();
		if (str != null)
			strLast = str;
		return str;
	}

	public boolean isSendMessage()
	{
		return PrinterJob.isSendMessage((String) cmb.getSelectedItem());
	}

	public void setPrinter(String str)
	{
		cmb.setSelectedItem(str);
	}
}
