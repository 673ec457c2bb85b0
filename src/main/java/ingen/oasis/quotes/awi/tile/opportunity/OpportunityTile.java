/*
 * Describes the opportunity report tile: its icon resource path, its display name, its tile type
 * and its filter type. The editor and creator paths both point at the same OpportunityEditor class
 * path.
 */
package ingen.oasis.quotes.awi.tile.opportunity;

import ingen.oasis.core.reportTile.awi.enums.TileType;
import ingen.oasis.interapp.reportTile.ReportTileable;

public class OpportunityTile implements ReportTileable{

	public String getTileIconFileName() {
		return "/ingen/oasis/quotes/awi/tile/opportunity/static/opportunity.svg";
	}

	@Override
	public String getDisplayName() {
		return "Opportunity";
	}

	public String getEditorClassPath() {
		return "OpportunityEditor";
	}

	public String getCreatorClassPath() {
		return "OpportunityEditor";
	}

	public TileType getTileType() {	
		return TileType.OPPORTUNITY;
	}

	public String getDescription() {
		return "no description available for this tile";
	}

	public String getFilterType() {
		return "Current";
	}

}
