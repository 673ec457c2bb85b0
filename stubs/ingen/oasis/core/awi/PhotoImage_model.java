// Stand-in for the platform class ingen.oasis.core.awi.PhotoImage_model, written from its callers.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The photo of a record, as an icon or as a PNG file for the browser. Subclasses find the
 * record's own picture (getBaseImage) and the default picture (getDefaultImage); either is
 * scaled to fit nSize x nSize (nSize <= 0 keeps its size). A web image control shows the file
 * that getImageFile gives for the identifier of the value it shows (getImageIdentifier).
 */
public abstract class PhotoImage_model
{
	/** The user the pictures are read for. */
	public abstract void setContext(UserContext context);
	/** The identifier of the picture of a record (or of none) at a size, as getImageFile takes it. */
	public abstract String getImageIdentifier(Object o, int nSize) throws Exception;
	/** The picture file of an identifier (bBrowser: for a web page). */
	public abstract File getImageFile(String strIdentifier, boolean bBrowser) throws Exception;
	/** The record's own picture, or null (then the default is used). */
	protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
	{
		return null;
	}
	/** The picture used when the record has none: a blank square of the size asked. */
	protected ImageIcon getDefaultImage(int nType, int nSize)
	{
		int n = nSize > 0 ? nSize : 64;
		return new ImageIcon(new BufferedImage(n, n, BufferedImage.TYPE_INT_ARGB));
	}
	public Icon getAsImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
	{
		ImageIcon icon = getBaseImage(context, nType, strDBID, nID, nSize);
		if (icon == null || icon.getIconWidth() <= 0)
			icon = getDefaultImage(nType, nSize);
		return icon == null ? null : scale(icon, nSize);
	}
	/** The picture written as a PNG into the image folder (named after the record and size). */
	public File getAsFile(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
	{
		Icon icon = getAsImage(context, nType, strDBID, nID, nSize);
		if (icon == null)
			return null;
		File file = new File(getImageFolder(), "Photo_" + nType + "_" + (strDBID == null ? "" : strDBID.replaceAll("[^A-Za-z0-9]", "")) + "_" + nID + "_" + nSize + ".png");
		BufferedImage bi = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		ImageIO.write(bi, "png", file);
		return file;
	}
	/** The folder the picture files go to: "images" in the temp folder, made on first use. */
	public String getImageFolder()
	{
		File dir = new File(System.getProperty("java.io.tmpdir"), "oasis-images");
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IllegalStateException(new IOException("Cannot make " + dir));
		return dir.getAbsolutePath();
	}
	static ImageIcon scale(ImageIcon icon, int nSize)
	{
		int w = icon.getIconWidth(), h = icon.getIconHeight();
		if (nSize <= 0 || (w <= nSize && h <= nSize) || w <= 0 || h <= 0)
			return icon;
		double d = Math.min((double) nSize / w, (double) nSize / h);
		int nW = Math.max(1, (int) (w * d)), nH = Math.max(1, (int) (h * d));
		BufferedImage bi = new BufferedImage(nW, nH, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(icon.getImage(), 0, 0, nW, nH, null);
		g.dispose();
		return new ImageIcon((Image) bi);
	}
}
