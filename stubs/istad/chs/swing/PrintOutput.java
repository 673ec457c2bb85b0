// Part of the stand-in for the platform's printing (istad.chs.swing): the printer device, which writes PDF files.
package istad.chs.swing;

import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * The printer stand-in: pages are drawn with Swing's printing (a Printable per document, on a
 * Letter page) and written as a PDF (PDFBox), by default into the folder of setting
 * oasis.print.dir (environment OASIS_PRINT_DIR; else oasis-print in the user's home folder).
 */
public class PrintOutput
{
	static final int SCALE = 2;

	/** The folder printed files go to; made when missing. */
	public static File getPrintDir()
	{
		String str = istad.sql.Database.setting("print.dir", null);
		File dir = str == null ? new File(System.getProperty("user.home"), "oasis-print") : new File(str);
		dir.mkdirs();
		return dir;
	}

	/** A new file in the print folder named after the title and the time. */
	public static File newPrintFile(String strTitle)
	{
		String str = (strTitle == null || strTitle.trim().length() == 0 ? "print" : strTitle).replaceAll("[^A-Za-z0-9._-]+", "_");
		String strStamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
		return new File(getPrintDir(), str + "-" + strStamp + ".pdf");
	}

	/** The pages of a printable as images of a Letter page. */
	public static List<BufferedImage> render(Printable p) throws PrinterException
	{
		PageFormat pf = new PageFormat();
		ArrayList<BufferedImage> al = new ArrayList<>();
		for (int n = 0; n < 2000; n++)
		{
			BufferedImage img = new BufferedImage((int) pf.getWidth() * SCALE, (int) pf.getHeight() * SCALE, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.scale(SCALE, SCALE);
			g.setColor(Color.black);
			int nRC = p.print(g, pf, n);
			g.dispose();
			if (nRC == Printable.NO_SUCH_PAGE)
				break;
			al.add(img);
		}
		return al;
	}

	/** Writes the pages (null stands for a blank page) as a PDF file. */
	public static void write(List<BufferedImage> pages, File file) throws IOException
	{
		try (PDDocument doc = new PDDocument())
		{
			for (BufferedImage img : pages)
			{
				PDPage page = new PDPage(PDRectangle.LETTER);
				doc.addPage(page);
				if (img == null)
					continue;
				PDImageXObject x = LosslessFactory.createFromImage(doc, img);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page))
				{
					cs.drawImage(x, 0, 0, PDRectangle.LETTER.getWidth(), PDRectangle.LETTER.getHeight());
				}
			}
			if (pages.isEmpty())
				doc.addPage(new PDPage(PDRectangle.LETTER));
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null)
				dir.mkdirs();
			doc.save(file);
		}
	}

	/** A table model printed as a grid, its columns fitted to the page width. */
	public static Printable printable(TableModel model, String strTitle)
	{
		JTable table = new JTable(model);
		istad.swing.jtable.CellEditors.install(table);
		table.setSize(table.getPreferredSize());
		table.getTableHeader().setSize(table.getTableHeader().getPreferredSize());
		return table.getPrintable(JTable.PrintMode.FIT_WIDTH, strTitle == null ? null : new java.text.MessageFormat(strTitle.replace("'", "''")),
				new java.text.MessageFormat("Page {0}"));
	}

	/** HTML (or plain text) printed as flowing text. */
	public static Printable printable(String strText)
	{
		JEditorPane pane = new JEditorPane();
		pane.setContentType(strText != null && strText.trim().startsWith("<") ? "text/html" : "text/plain");
		pane.setText(strText == null ? "" : strText);
		pane.setSize(new java.awt.Dimension(468, Integer.MAX_VALUE / 4));
		pane.setSize(pane.getPreferredSize());
		return pane.getPrintable(null, null);
	}

	/** A document as HTML: its template as the title, text values as lines, tables as tables. */
	public static String html(Document doc)
	{
		StringBuilder sb = new StringBuilder("<html><body style='font-family:sans-serif;font-size:9pt'>");
		if (doc.getTemplate() != null)
			sb.append("<h3>").append(esc(doc.getTemplate())).append("</h3>");
		for (Map.Entry<String, Object> e : doc.getDataMap().entrySet())
		{
			if (e.getValue() instanceof DynamicTable)
			{
				sb.append("<p><b>").append(esc(e.getKey())).append("</b></p>");
				table(sb, (DynamicTable) e.getValue());
			}
			else
				sb.append("<b>").append(esc(e.getKey())).append(":</b> ").append(esc(String.valueOf(e.getValue())).replace("\n", "<br>")).append("<br>");
		}
		return sb.append("</body></html>").toString();
	}

	static void table(StringBuilder sb, DynamicTable t)
	{
		sb.append("<table border='1' cellspacing='0' cellpadding='2' width='100%'><tr>");
		for (int c = 0; c < t.getColumnCount(); c++)
			sb.append("<th>").append(esc(t.getHeader(c) == null ? "" : t.getHeader(c))).append("</th>");
		sb.append("</tr>");
		for (int r = 0; r < t.getRowCount(); r++)
		{
			sb.append("<tr>");
			for (int c = 0; c < t.getColumnCount(); c++)
			{
				Object o = t.getValue(r, c);
				sb.append("<td>");
				if (o instanceof DynamicTable)
					table(sb, (DynamicTable) o);
				else
					sb.append(o == null ? "" : esc(o.toString()));
				sb.append("</td>");
			}
			sb.append("</tr>");
		}
		sb.append("</table>");
	}

	public static String esc(String str)
	{
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
