// Stand-in for the platform class istad.math.Intenger, written from its callers.
package istad.math;

public class Intenger
{
	// Blank or unreadable gives 0.
	public static int parse(Object o)
	{
		return norian.math.Integer.parse(o);
	}
}
