// Stand-in for the platform class istad.chs.Icon, written from its callers.
package istad.chs;

import javax.swing.ImageIcon;

/**
 * Small (16 pixel) icons by file name, from the resource istad/chs/images/&lt;name&gt; when it
 * ships, else a blank placeholder.
 */
public class Icon
{
	public static ImageIcon get(String strName)
	{
		return norian.swing.images.Icon.getIcon(16, "istad/chs/images/" + strName);
	}
}
