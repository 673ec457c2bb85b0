// Stand-in for the platform class ingen.oasis.core.awi.tsview.api.UserColorRegistry, written from its callers.
package ingen.oasis.core.awi.tsview.api;

/**
 * A color per user, to mark the cells each user changed: the same user always gets the same
 * background, with black or white text, whichever reads better on it.
 */
public class UserColorRegistry
{
	static final String[] PALETTE = { "#1f77b4", "#ff7f0e", "#2ca02c", "#d62728", "#9467bd", "#8c564b", "#e377c2", "#7f7f7f", "#bcbd22", "#17becf", "#aec7e8", "#ffbb78" };
	static final UserColorRegistry instance = new UserColorRegistry();

	public static UserColorRegistry getInstance()
	{
		return instance;
	}
	public ColorSet getUserColorSet(String strUserID)
	{
		String str = strUserID == null ? "" : strUserID.trim().toUpperCase();
		return new ColorSet(PALETTE[Math.floorMod(str.hashCode(), PALETTE.length)]);
	}

	public static class ColorSet
	{
		final String strBackground;

		ColorSet(String strBackground)
		{
			this.strBackground = strBackground;
		}
		public String getBackgroundColor()
		{
			return strBackground;
		}
		public String getTextColor()
		{
			int n = Integer.parseInt(strBackground.substring(1), 16);
			double dLuma = 0.299 * ((n >> 16) & 0xFF) + 0.587 * ((n >> 8) & 0xFF) + 0.114 * (n & 0xFF);
			return dLuma > 150 ? "#000000" : "#ffffff";
		}
	}
}
