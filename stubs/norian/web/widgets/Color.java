// Stand-in for the platform class norian.web.widgets.Color, written from its callers.
package norian.web.widgets;

/** A color for web styles, from red, green, blue or from a hex text such as "#1E90FF". */
public class Color
{
	final int nR, nG, nB;

	public Color(int nR, int nG, int nB)
	{
		this.nR = clamp(nR);
		this.nG = clamp(nG);
		this.nB = clamp(nB);
	}
	/** Blank or unreadable text gives black. */
	public Color(String strHex)
	{
		int n = 0;
		if (strHex != null) {
			String str = strHex.trim();
			if (str.startsWith("#"))
				str = str.substring(1);
			if (str.length() == 3)
				str = "" + str.charAt(0) + str.charAt(0) + str.charAt(1) + str.charAt(1) + str.charAt(2) + str.charAt(2);
			try {
				n = Integer.parseInt(str, 16);
			} catch (NumberFormatException ex) {
				n = 0;
			}
		}
		nR = (n >> 16) & 0xFF;
		nG = (n >> 8) & 0xFF;
		nB = n & 0xFF;
	}
	static int clamp(int n)
	{
		return Math.max(0, Math.min(255, n));
	}
	/** The CSS form, e.g. "#1e90ff". */
	public String getStyleColor()
	{
		return String.format("#%02x%02x%02x", nR, nG, nB);
	}
	public java.awt.Color getAWTColor()
	{
		return new java.awt.Color(nR, nG, nB);
	}
	@Override
	public String toString()
	{
		return getStyleColor();
	}
}
