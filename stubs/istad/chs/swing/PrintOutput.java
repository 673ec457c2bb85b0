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
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * The printer stand-in: pages are drawn with Swing's printing (a Printable per document, on a
 * Letter page) and written as a PDF (PDFBox), by default into the folder of setting
 * oasis.print.dir (environment OASIS_PRINT_DIR; else oasis-print in the user's home folder).
 * Text printed from HTML or plain text also goes on the page as an invisible text layer.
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
			if (p instanceof PagedText)
				TEXT.put(img, ((PagedText) p).runs(n));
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
					textLayer(cs, TEXT.get(img));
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

	/**
	 * Documents as an Excel workbook (.xls), a sheet each: its fields as label and value rows,
	 * each table as a header row and its rows; numbers as number cells.
	 */
	public static void writeExcel(List<Document> docs, File file) throws IOException
	{
		try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook())
		{
			for (Document doc : docs)
			{
				String strName = (doc.getTemplate() == null ? "Sheet" : doc.getTemplate()).replaceAll("[\\\\/?*\\[\\]:]", " ");
				strName = strName.substring(0, Math.min(28, strName.length())).trim();
				for (int n = 2; wb.getSheet(strName) != null; n++)
					strName = strName.replaceAll(" \\(\\d+\\)$", "") + " (" + n + ")";
				org.apache.poi.ss.usermodel.Sheet sheet = wb.createSheet(strName);
				int nRow = 0;
				for (Map.Entry<String, Object> e : doc.getDataMap().entrySet())
				{
					if (e.getValue() instanceof DynamicTable)
					{
						DynamicTable t = (DynamicTable) e.getValue();
						cell(sheet.createRow(nRow++), 0, e.getKey());
						org.apache.poi.ss.usermodel.Row row = sheet.createRow(nRow++);
						for (int c = 0; c < t.getColumnCount(); c++)
							cell(row, c, t.getHeader(c));
						for (int r = 0; r < t.getRowCount(); r++)
						{
							row = sheet.createRow(nRow++);
							for (int c = 0; c < t.getColumnCount(); c++)
								cell(row, c, t.getValue(r, c));
						}
						nRow++;
					}
					else
					{
						org.apache.poi.ss.usermodel.Row row = sheet.createRow(nRow++);
						cell(row, 0, e.getKey());
						cell(row, 1, e.getValue());
					}
				}
			}
			if (docs.isEmpty())
				wb.createSheet("Sheet");
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null)
				dir.mkdirs();
			try (java.io.OutputStream os = new java.io.FileOutputStream(file))
			{
				wb.write(os);
			}
		}
	}

	static void cell(org.apache.poi.ss.usermodel.Row row, int nCol, Object o)
	{
		String str = o == null ? "" : o.toString();
		if (o instanceof Number)
			row.createCell(nCol).setCellValue(((Number) o).doubleValue());
		else if (str.matches("-?\\d+(\\.\\d+)?"))
			row.createCell(nCol).setCellValue(Double.parseDouble(str));
		else
			row.createCell(nCol).setCellValue(str);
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
		pane.setSize(468, pane.getPreferredSize().height);
		return new PagedText(pane);
	}

	/** Text drawn on the rendered pages, kept for the PDF's text layer: per page, runs of {x, y, size, text} in points. */
	static final Map<BufferedImage, List<Object[]>> TEXT = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

	/** Writes the page's text invisibly where it was drawn, so that the PDF can be searched and its text extracted. */
	static void textLayer(PDPageContentStream cs, List<Object[]> runs) throws IOException
	{
		if (runs == null)
			return;
		PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		cs.beginText();
		cs.setRenderingMode(RenderingMode.NEITHER);
		for (Object[] run : runs)
		{
			StringBuilder sb = new StringBuilder();
			for (char c : ((String) run[3]).toCharArray())
				sb.append(c >= 0x20 && c < 0x7f || c >= 0xa0 && c <= 0xff ? c : c == '\u2013' || c == '\u2014' ? '-' : ' ');
			cs.setFont(font, (Float) run[2]);
			cs.setTextMatrix(new org.apache.pdfbox.util.Matrix(1, 0, 0, 1, (Float) run[0], PDRectangle.LETTER.getHeight() - (Float) run[1]));
			cs.showText(sb.toString());
		}
		cs.endText();
	}

	/**
	 * A text pane printed page by page: a page ends above the text line that the page edge would
	 * cut, and each page's text runs are kept for the text layer.
	 */
	static class PagedText implements Printable
	{
		final JEditorPane pane;
		final ArrayList<Integer> alTops = new ArrayList<>();
		PageFormat pf;

		PagedText(JEditorPane pane)
		{
			this.pane = pane;
		}

		void paginate(PageFormat pf) throws javax.swing.text.BadLocationException
		{
			this.pf = pf;
			alTops.clear();
			int h = (int) pf.getImageableHeight();
			for (int y = 0; y < pane.getHeight(); )
			{
				alTops.add(y);
				int yEnd = y + h;
				if (yEnd < pane.getHeight())
				{
					java.awt.geom.Rectangle2D r = pane.modelToView2D(pane.viewToModel2D(new java.awt.Point(2, yEnd)));
					if (r != null && r.getY() > y && r.getY() < yEnd && r.getMaxY() > yEnd)
						yEnd = (int) r.getY();
				}
				y = yEnd;
			}
		}

		public int print(java.awt.Graphics g, PageFormat pf, int n) throws PrinterException
		{
			try
			{
				if (this.pf != pf)
					paginate(pf);
			}
			catch (javax.swing.text.BadLocationException ex)
			{
				throw new PrinterException(ex.toString());
			}
			if (n >= alTops.size())
				return NO_SUCH_PAGE;
			int y0 = alTops.get(n), y1 = n + 1 < alTops.size() ? alTops.get(n + 1) : pane.getHeight();
			Graphics2D g2 = (Graphics2D) g.create();
			g2.translate(pf.getImageableX(), pf.getImageableY() - y0);
			g2.clipRect(0, y0, pane.getWidth(), y1 - y0);
			pane.print(g2);
			g2.dispose();
			return PAGE_EXISTS;
		}

		/** The text runs drawn on page n, at their places on the page. */
		List<Object[]> runs(int n)
		{
			ArrayList<Object[]> al = new ArrayList<>();
			int y0 = alTops.get(n), y1 = n + 1 < alTops.size() ? alTops.get(n + 1) : pane.getHeight();
			javax.swing.text.ElementIterator it = new javax.swing.text.ElementIterator(pane.getDocument());
			try
			{
				for (javax.swing.text.Element e = it.next(); e != null; e = it.next())
				{
					String str = e.isLeaf() ? pane.getDocument().getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset()).strip() : "";
					java.awt.geom.Rectangle2D r = str.isEmpty() ? null : pane.modelToView2D(e.getStartOffset());
					if (r != null && r.getY() >= y0 && r.getY() < y1)
						al.add(new Object[] { (float) (pf.getImageableX() + r.getX()), (float) (pf.getImageableY() + r.getY() - y0 + r.getHeight() * 0.8),
							(float) Math.max(1, r.getHeight() * 0.75), str.replaceAll("\\s+", " ") });
				}
			}
			catch (javax.swing.text.BadLocationException ex)
			{
				norian.util.Debug.getInstance().log(ex);
			}
			return al;
		}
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
