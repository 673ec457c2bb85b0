// Stand-in for the platform interface ingen.oasis.interapp.tile.ITile, written from its callers.
package ingen.oasis.interapp.tile;

/** A dashboard tile type: how it looks, the pages that create and edit it, and its metric class. */
public interface ITile {
	String getIconFilePath();
	String getCreatorPageId();
	String getEditorPageId();
	String getName();
	String getMetricClassPath();
	String getTileViewPath();
	String getDescription();
	String getFilterType();
}
