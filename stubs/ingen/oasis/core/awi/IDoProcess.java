// Stand-in for the platform interface ingen.oasis.core.awi.IDoProcess, written from its callers.
package ingen.oasis.core.awi;

import norian.util.WaitForMeMonitor;

/** Like IDoOutput, for a job that makes no file. */
public interface IDoProcess
{
	IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon);
}
