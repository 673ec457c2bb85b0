// Stand-in for the platform class ingen.oasis.images.oasis4, written from its callers.
package ingen.oasis.images;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

/**
 * The second icon set: blank placeholders; a named resource is a blank SVG placeholder.
 */
public class oasis4
{
	static final oasis4	one	= new oasis4();

	public static oasis4 getInstance()
	{
		return one;
	}

	public static ImageIcon getIcon(int nSize, String strName)
	{
		return Icon.getIcon(nSize, strName);
	}

	public InputStream getResourceAsStream(String strName)
	{
		String strSVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"128\" height=\"128\" viewBox=\"0 0 128 128\">"
				+ "<title>" + strName + "</title><rect width=\"128\" height=\"128\" fill=\"#eeeeee\"/></svg>";
		return new ByteArrayInputStream(strSVG.getBytes(StandardCharsets.UTF_8));
	}
}
