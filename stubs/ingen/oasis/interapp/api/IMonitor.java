// Stand-in for the platform interface ingen.oasis.interapp.api.IMonitor, written from its callers.
package ingen.oasis.interapp.api;

/** Progress of a long API call, and the caller's request to stop it. */
public interface IMonitor {
	/** nPercent 0-100 and a line of text for the user. */
	void setStatus(int nPercent, String strStatus);

	/** True once the caller asked the job to stop. */
	boolean isStopNowCalled();
}
