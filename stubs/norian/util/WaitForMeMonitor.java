// Stand-in for the platform class norian.util.WaitForMeMonitor, written from its callers.
package norian.util;

// Progress of a long job: percent done, a status line and free comments. The host that runs
// the job reads it back (getters) to show the progress.
public class WaitForMeMonitor
{
	int nPercent;
	String strStatus = "";
	String strComments = "";

	public synchronized void setStatus(int nPercent, String strStatus)
	{
		this.nPercent = nPercent;
		this.strStatus = strStatus;
		Debug.getInstance().log(nPercent + "% " + strStatus);
	}
	public synchronized void setComments(String strComments)
	{
		this.strComments = strComments;
	}
	public synchronized int getPercent()
	{
		return nPercent;
	}
	public synchronized String getStatus()
	{
		return strStatus;
	}
}
