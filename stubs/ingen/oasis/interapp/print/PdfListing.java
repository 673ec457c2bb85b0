// Stand-in helper for the platform's printed listings (stock status, specification pages), written from their callers.
package ingen.oasis.interapp.print;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * A plain PDF listing of a table (PDFBox), and the printer stand-in: printing a file copies it
 * into the print folder (PrintOutput.getPrintDir: setting oasis.print.dir).
 */
public final class PdfListing {
	private PdfListing() {
	}

	/** Prints the file on strPrinter (blank: not printed): a copy in the print folder. */
	public static void toPrinter(File file, String strPrinter) throws Exception {
		if (strPrinter == null || strPrinter.trim().isEmpty())
			return;
		java.nio.file.Files.copy(file.toPath(), new File(istad.chs.swing.PrintOutput.getPrintDir(), file.getName()).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	/** A plain PDF listing: title, date, notes, then the table's rows. */
	public static File write(TableModel model, String strTitle, String strNotes) throws Exception {
		File file = norian.io.TempFile.createTempFile(strTitle.replaceAll("\\W+", "") + "-", ".pdf");
		PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
		List<String[]> lines = new ArrayList<String[]>();
		String[] head = new String[model.getColumnCount()];
		for (int c = 0; c < head.length; c++)
			head[c] = model.getColumnName(c);
		for (int r = 0; r < model.getRowCount(); r++) {
			String[] row = new String[head.length];
			for (int c = 0; c < head.length; c++) {
				Object o = model.getValueAt(r, c);
				row[c] = o == null ? "" : o.toString();
			}
			lines.add(row);
		}
		try (PDDocument doc = new PDDocument()) {
			PDRectangle size = new PDRectangle(PDRectangle.LETTER.getHeight(), PDRectangle.LETTER.getWidth());
			float fColumn = (size.getWidth() - 72) / head.length;
			int nRow = 0;
			while (nRow < lines.size() || doc.getNumberOfPages() == 0) {
				PDPage page = new PDPage(size);
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					float y = size.getHeight() - 40;
					text(cs, bold, 14, 36, y, strTitle + "   " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					y -= 20;
					if (strNotes != null && !strNotes.trim().isEmpty() && doc.getNumberOfPages() == 1) {
						text(cs, font, 10, 36, y, strNotes.replaceAll("\\s+", " "));
						y -= 16;
					}
					for (int c = 0; c < head.length; c++)
						text(cs, bold, 9, 36 + c * fColumn, y, head[c]);
					y -= 14;
					for (; nRow < lines.size() && y > 36; nRow++, y -= 12)
						for (int c = 0; c < head.length; c++)
							text(cs, font, 9, 36 + c * fColumn, y, clip(lines.get(nRow)[c], font, 9, fColumn - 6));
				}
			}
			doc.save(file);
		}
		return file;
	}

	static void text(PDPageContentStream cs, PDType1Font font, float fSize, float x, float y, String str) throws Exception {
		cs.beginText();
		cs.setFont(font, fSize);
		cs.newLineAtOffset(x, y);
		cs.showText(str.replaceAll("[^\\x20-\\x7E]", "?"));
		cs.endText();
	}

	static String clip(String str, PDType1Font font, float fSize, float fWidth) throws Exception {
		String s = str.replaceAll("[^\\x20-\\x7E]", "?");
		while (!s.isEmpty() && font.getStringWidth(s) / 1000 * fSize > fWidth)
			s = s.substring(0, s.length() - 1);
		return s;
	}
}
