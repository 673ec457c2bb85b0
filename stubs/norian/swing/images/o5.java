// Stand-in for the platform class norian.swing.images.o5, written from its callers.
package norian.swing.images;

/**
 * The "o5" icon set; see Icon for where images come from.
 */
public class o5
{
	public static javax.swing.Icon getIcon(int nSize, String strName)
	{
		return Icon.getIcon(nSize, strName);
	}
}
