// Stand-in for the platform interface ingen.oasis.interapp.reportTile.ReportTileable, written from its callers.
package ingen.oasis.interapp.reportTile;

import ingen.oasis.core.reportTile.awi.enums.TileType;

/** A report tile type: its look, the classes that create and edit it, and its kind. */
public interface ReportTileable {
	String getDisplayName();
	String getTileIconFileName();
	String getEditorClassPath();
	String getCreatorClassPath();
	TileType getTileType();
	String getDescription();
	String getFilterType();
}
