// Stand-in for the platform enum ingen.oasis.interapp.tile.batchjob.BatchJobCycles, written from its callers.
package ingen.oasis.interapp.tile.batchjob;

/** How often a tile's batch job recalculates its metric. */
public enum BatchJobCycles {
	THIRTY_MINUTES(30),
	WEEKLY(7 * 24 * 60);

	private final int nMinutes;

	BatchJobCycles(int nMinutes) {
		this.nMinutes = nMinutes;
	}

	public int getMinutes() {
		return nMinutes;
	}
}
