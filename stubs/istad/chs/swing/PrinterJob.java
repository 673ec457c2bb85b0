// Stand-in for the platform class istad.chs.swing.PrinterJob, written from its callers.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * A print job: documents are added with print(...) and go out on closePrinter(). The printer
 * is a name as PrinterSelector offers them: "file:pdf:&lt;path&gt;" (or file:pdf2:) writes that
 * PDF file, "file:excel:&lt;path&gt;" the documents as a workbook; "Preview" shows the pages with a button that prints them; any other printer is the
 * PDF printer, which writes into the print folder (see PrintOutput).
 */
public class PrinterJob
{
	public static final String PREVIEW = "Preview";
	public static final String PDF_PRINTER = "PDF Printer";
	public static final String SEND_MESSAGE_PDF = "Send Message (PDF)";
	public static final String SEND_MESSAGE_EXCEL = "Send Message (Excel)";

	static PrinterJobProduction nextProduction;

	final UserContext context;
	final Component cmp;
	final String strPrinter;
	final ArrayList<BufferedImage> alPages = new ArrayList<>();
	final ArrayList<Document> alDocs = new ArrayList<>();
	boolean bFrontAndBack = false, bLaunch = true, bQuiet = false;
	File fileOut;

	public PrinterJob(UserContext context, Component cmp, String strPrinter)
	{
		this.context = context;
		this.cmp = cmp;
		this.strPrinter = strPrinter == null ? PDF_PRINTER : strPrinter;
	}

	public static boolean isPreview(String strPrinter)
	{
		return PREVIEW.equalsIgnoreCase(strPrinter);
	}

	/** A printer that sends the print as a message attachment instead of paper. */
	public static boolean isSendMessage(String strPrinter)
	{
		return strPrinter != null && strPrinter.startsWith("Send Message");
	}

	/** A printer that wants a spreadsheet rather than a PDF. */
	public static boolean isExcel(String strPrinter)
	{
		return strPrinter != null && strPrinter.toLowerCase().contains("excel");
	}

	/** What a preview's Print button makes; used once. */
	public static void setNextProduction(PrinterJobProduction production)
	{
		nextProduction = production;
	}

	/** Prints documents (a Document or a collection of them) on the printer in one job. */
	public static void print(Component cmp, UserContext context, String strPrinter, Object documents, boolean bFrontAndBack) throws Exception
	{
		PrinterJob job = new PrinterJob(context, cmp, strPrinter);
		job.setFrontAndBack(bFrontAndBack);
		job.print(documents);
		job.closePrinter();
	}

	/** Print each document on a new sheet (a blank back page after an odd count). */
	public void setFrontAndBack(boolean b)
	{
		bFrontAndBack = b;
	}

	/** Open a written file in the desktop's PDF program afterwards. */
	public void setLaunch(boolean b)
	{
		bLaunch = b;
	}

	/** No messages to the user. */
	public void setQuiet(boolean b)
	{
		bQuiet = b;
	}

	/**
	 * Adds pages: a Document, a collection of them, a table model (printed as a grid), HTML or
	 * text, or a Printable.
	 */
	public void print(Object o) throws Exception
	{
		if (o instanceof Collection)
		{
			for (Object oI : (Collection<?>) o)
				print(oI);
			return;
		}
		Printable p = null;
		if (o instanceof Document)
		{
			alDocs.add((Document) o);
			p = PrintOutput.printable(PrintOutput.html((Document) o));
		}
		else if (o instanceof TableModel)
			p = PrintOutput.printable((TableModel) o, null);
		else if (o instanceof Printable)
			p = (Printable) o;
		else if (o != null)
			p = PrintOutput.printable(o.toString());
		if (p == null)
			return;
		List<BufferedImage> al = PrintOutput.render(p);
		alPages.addAll(al);
		if (bFrontAndBack && al.size() % 2 == 1)
			alPages.add(null);
	}

	/** Adds a table model's rows as a grid under a title. */
	public void print(TableModel model, String strTitle) throws Exception
	{
		alPages.addAll(PrintOutput.render(PrintOutput.printable(model, strTitle)));
	}

	/** The file the job wrote, after closePrinter. */
	public File getFile()
	{
		return fileOut;
	}

	/** Sends the pages to the printer. */
	public void closePrinter() throws Exception
	{
		boolean bFile = strPrinter.startsWith("file:");
		if (bFile)
			fileOut = new File(strPrinter.substring(strPrinter.indexOf(':', 5) + 1));
		else if (isPreview(strPrinter))
			fileOut = File.createTempFile("preview", ".pdf");
		else
			fileOut = PrintOutput.newPrintFile(cmp instanceof java.awt.Frame ? ((java.awt.Frame) cmp).getTitle() : "print");
		if (bFile && isExcel(strPrinter))
			PrintOutput.writeExcel(alDocs, fileOut);
		else
			PrintOutput.write(alPages, fileOut);
		alPages.clear();
		alDocs.clear();
		boolean bDisplay = !bQuiet && !GraphicsEnvironment.isHeadless();
		PrinterJobProduction production = nextProduction;
		if (isPreview(strPrinter) && bDisplay)
			SwingUtilities.invokeLater(() -> preview(fileOut, production));
		else if (bFile && bLaunch && bDisplay && Desktop.isDesktopSupported())
			Desktop.getDesktop().open(fileOut);
		else if (!bFile && !isPreview(strPrinter) && bDisplay)
			Message.msg(cmp, "Printed", "Printed to " + fileOut.getAbsolutePath());
		if (isPreview(strPrinter))
			nextProduction = null;
	}

	/** Shows a previewed PDF; Print makes it again for the PDF printer (or copies it there). */
	static void preview(File file, PrinterJobProduction production)
	{
		JDialog dlg = new JDialog((java.awt.Frame) null, "Print preview", false);
		dlg.getContentPane().add(norian.swing.FileViewerFactory.getInstance().getViewer(file), BorderLayout.CENTER);
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cmdPrint = new JButton("Print"), cmdClose = new JButton("Close");
		cmdPrint.addActionListener(e -> {
			try
			{
				if (production != null)
					production.produce(PDF_PRINTER);
				else
				{
					File f = PrintOutput.newPrintFile("preview");
					Files.copy(file.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
					Message.msg(dlg, "Printed", "Printed to " + f.getAbsolutePath());
				}
				dlg.dispose();
			}
			catch (Exception ex)
			{
				Message.msg(dlg, "Error printing", ex);
			}
		});
		cmdClose.addActionListener(e -> dlg.dispose());
		pnl.add(cmdPrint);
		pnl.add(cmdClose);
		dlg.getContentPane().add(pnl, BorderLayout.SOUTH);
		dlg.setSize(700, 800);
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}
}
