// Stand-in for the platform interface ingen.oasis.core.awi.IDoOutput, written from its callers.
package ingen.oasis.core.awi;

import java.io.File;

import norian.util.WaitForMeMonitor;

/**
 * Makes an output file (PDF, XLSX) from a page. The host passes the page's registry, a monitor,
 * the page's ID with its URI (strOutputData, e.g. "Print:quote:5:12"), the output type and the file to write, then runs the returned
 * process and answers the file.
 */
public interface IDoOutput
{
	IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strOutputData, String strType, File file);
}
