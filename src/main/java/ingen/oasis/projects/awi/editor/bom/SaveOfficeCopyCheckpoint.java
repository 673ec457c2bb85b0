/*
 * Supplies the office copy checkpoint job: each getProcess call returns a new
 * Process_SaveOfficeCopyCheckpoint bound to the given registry and monitor.
 */
package ingen.oasis.projects.awi.editor.bom;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoProcess;
import ingen.oasis.core.awi.IWaitForMeProcess;

import norian.util.WaitForMeMonitor;

public class SaveOfficeCopyCheckpoint implements IDoProcess {

	@Override
	public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon) {
		return new Process_SaveOfficeCopyCheckpoint(cr, mon);
	}

}
