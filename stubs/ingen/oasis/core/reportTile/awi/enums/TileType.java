// Stand-in for the platform enum ingen.oasis.core.reportTile.awi.enums.TileType, written from its callers.
package ingen.oasis.core.reportTile.awi.enums;

/**
 * The kinds of report tile: the name shown in the tile filter and the metric class that makes
 * that kind.
 */
public enum TileType {
	BID_BOARD("Bid Board", "BidBoardMetric"), OPPORTUNITY("Opportunity", "OpportunityMetric"), WIN_LOSS("Win / Loss", "WinLoss");

	String strDisplayName;
	String strMetricClass;

	TileType(String strDisplayName, String strMetricClass) {
		this.strDisplayName = strDisplayName;
		this.strMetricClass = strMetricClass;
	}

	public String getDisplayName() {
		return strDisplayName;
	}

	/** Whether a metric of this class (full name) is of this kind. */
	public boolean isMetricClass(String strClassName) {
		return strClassName != null && (strClassName.equals(strMetricClass) || strClassName.endsWith("." + strMetricClass));
	}

	/** The kind with this name or display name, or null. */
	public static TileType get(String str) {
		for (TileType t : values()) {
			if (t.name().equals(str) || t.strDisplayName.equals(str)) {
				return t;
			}
		}
		return null;
	}

	public String toString() {
		return strDisplayName;
	}
}
