// Stand-in for the platform class ingen.oasis.images.Icon, written from its callers.
package ingen.oasis.images;

import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * The product's icon set is not here: every name gives a blank (transparent) placeholder of the
 * asked size.
 */
public class Icon
{
	static final ConcurrentHashMap<Integer, ImageIcon>	hmBlank	= new ConcurrentHashMap<Integer, ImageIcon>();

	public static ImageIcon getIcon(int nSize, String strName)
	{
		int n = Math.max(1, nSize);
		return hmBlank.computeIfAbsent(n, k -> new ImageIcon(new BufferedImage(k, k, BufferedImage.TYPE_INT_ARGB), strName));
	}
}
