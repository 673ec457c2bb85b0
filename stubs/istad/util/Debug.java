// Stand-in for the platform class istad.util.Debug, written from its callers.
package istad.util;

public class Debug
{
	public static void log(Object o)
	{
		norian.util.Debug.getInstance().log(o);
	}
}
