// Stand-in for the platform class norian.swing.FileViewerFactory, written from its callers.
package norian.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Viewers for files: PDF pages drawn as images (PDFBox), pictures, plain text; any other file is
 * named with a button that opens it in the desktop's program for it.
 */
public class FileViewerFactory
{
	static final FileViewerFactory instance = new FileViewerFactory();
	static final int MAX_PAGES = 20;

	public static FileViewerFactory getInstance()
	{
		return instance;
	}

	public Component getViewer(File file)
	{
		String strName = file.getName().toLowerCase();
		try
		{
			if (strName.endsWith(".pdf"))
				return pdf(file);
			if (strName.matches(".*\\.(png|jpg|jpeg|gif|bmp)"))
			{
				BufferedImage img = ImageIO.read(file);
				if (img != null)
					return new JScrollPane(new JLabel(new ImageIcon(img)));
			}
			if (strName.matches(".*\\.(txt|csv|xml|html?|eml|log)"))
			{
				JTextArea ta = new JTextArea(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				ta.setEditable(false);
				ta.setCaretPosition(0);
				return new JScrollPane(ta);
			}
		}
		catch (Exception ex)
		{
			istad.util.Debug.log(ex);
		}
		return other(file);
	}

	Component pdf(File file) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		try (PDDocument doc = Loader.loadPDF(file))
		{
			PDFRenderer r = new PDFRenderer(doc);
			int nPages = Math.min(MAX_PAGES, doc.getNumberOfPages());
			for (int n = 0; n < nPages; n++)
			{
				pnl.add(new JLabel(new ImageIcon(r.renderImageWithDPI(n, 72))));
				pnl.add(Box.createVerticalStrut(8));
			}
			if (doc.getNumberOfPages() > nPages)
				pnl.add(new JLabel("... " + (doc.getNumberOfPages() - nPages) + " more page(s)"));
		}
		JScrollPane sp = new JScrollPane(pnl);
		sp.getVerticalScrollBar().setUnitIncrement(16);
		return sp;
	}

	Component other(File file)
	{
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnl.add(new JLabel(file.getName()));
		JButton cmd = new JButton("Open");
		cmd.setEnabled(Desktop.isDesktopSupported());
		cmd.addActionListener(e -> {
			try
			{
				Desktop.getDesktop().open(file);
			}
			catch (Exception ex)
			{
				istad.swing.Message.msg(pnl, "Error opening " + file.getName(), ex);
			}
		});
		pnl.add(cmd);
		JPanel pnlOuter = new JPanel(new BorderLayout());
		pnlOuter.add(pnl, BorderLayout.NORTH);
		return pnlOuter;
	}
}
