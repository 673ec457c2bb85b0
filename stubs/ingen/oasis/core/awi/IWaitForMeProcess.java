// Stand-in for the platform interface ingen.oasis.core.awi.IWaitForMeProcess, written from its callers.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

/** A long job the host runs (in the request or a thread) while the user waits. */
public interface IWaitForMeProcess
{
	void run(UserContext context);
}
