// Stand-in for the platform class norian.util.Styles, written from its callers.
package norian.util;

// The newer name of the display formats; same forms as istad.print.Styles.
public class Styles extends istad.print.Styles
{
	static final Styles instance = new Styles();

	public static Styles getInstance()
	{
		return instance;
	}
}
