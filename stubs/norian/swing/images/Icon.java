// Stand-in for the platform class norian.swing.images.Icon, written from its callers.
package norian.swing.images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Icons by size and name ("o5:printer", "o5a:QuoteApp", "close"). An image shipped as the
 * resource norian/swing/images/&lt;set&gt;/&lt;name&gt;.png (or .gif) is scaled to the size;
 * a missing one is a blank placeholder of that size.
 */
public class Icon
{
	static final Map<String, ImageIcon> cache = new HashMap<>();

	public static synchronized ImageIcon getIcon(int nSize, String strName)
	{
		String strKey = nSize + ":" + strName;
		ImageIcon icon = cache.get(strKey);
		if (icon == null)
		{
			URL url = find(strName);
			Image img = url == null ? null : new ImageIcon(url).getImage();
			if (img == null || img.getWidth(null) <= 0)
				img = new BufferedImage(Math.max(1, nSize), Math.max(1, nSize), BufferedImage.TYPE_INT_ARGB);
			else if (img.getWidth(null) != nSize)
				img = img.getScaledInstance(nSize, nSize, Image.SCALE_SMOOTH);
			icon = new ImageIcon(img, strName);
			cache.put(strKey, icon);
		}
		return icon;
	}

	/** The resource for a name, trying the set folder and then the plain name. */
	public static URL find(String strName)
	{
		String str = strName.replace(':', '/');
		for (String strPath : new String[] { "norian/swing/images/" + str, str })
		{
			for (String strExt : str.contains(".") ? new String[] { "" } : new String[] { ".png", ".gif" })
			{
				URL url = Icon.class.getClassLoader().getResource(strPath + strExt);
				if (url != null)
					return url;
			}
		}
		return null;
	}
}
