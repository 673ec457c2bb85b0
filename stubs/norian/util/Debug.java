// Stand-in for the platform class norian.util.Debug, written from its callers.
package norian.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

// Writes time-stamped lines to standard error; exceptions come with their stack trace.
public class Debug
{
	static final Debug instance = new Debug();

	public static Debug getInstance()
	{
		return instance;
	}
	public void log(Object o)
	{
		String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date());
		synchronized (System.err) {
			if (o instanceof Throwable) {
				System.err.println(strTime + " " + o);
				System.err.print(getStackTrace((Throwable)o));
			} else
				System.err.println(strTime + " " + o);
		}
	}
	public String getStackTrace(Throwable t)
	{
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
	public void logStackTrace(Throwable t)
	{
		log(t);
	}
	// Logs where it was called from.
	public static void logStackTrace()
	{
		instance.log(new Throwable("stack trace"));
	}
}
