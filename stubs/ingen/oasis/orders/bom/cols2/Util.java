// Stand-in for the platform class ingen.oasis.orders.bom.cols2.Util, written from its callers.
package ingen.oasis.orders.bom.cols2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatting for the order grid's columns.
 */
public class Util
{
	/** A date as MM/dd/yyyy; "" for none. */
	public static String DFormat(Object o)
	{
		return o instanceof Date ? new SimpleDateFormat("MM/dd/yyyy").format((Date) o) : o == null ? "" : o.toString();
	}
}
