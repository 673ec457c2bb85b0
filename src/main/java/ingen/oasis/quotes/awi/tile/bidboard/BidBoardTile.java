/*
 * Describes the bid board tile to the report tile framework using fixed values: an icon path,
 * display name, editor and creator names, tile type, description and the "Quotes" filter type.
 */
package ingen.oasis.quotes.awi.tile.bidboard;

import ingen.oasis.core.reportTile.awi.enums.TileType;
import ingen.oasis.interapp.reportTile.ReportTileable;

public class BidBoardTile implements ReportTileable {

	public String getTileIconFileName() {
		return "/ingen/oasis/quotes/awi/tile/bidboard/static/BID_BOARD.svg"; 
	}

	@Override
	public String getDisplayName() {
		return "BidBoard";
	}

	public String getEditorClassPath() {
		return "BidBoardEditor";
	}

	/**
	 * Returns the creator's simple class name; BidBoardCreator passes a new instance of this tile
	 * to its base constructor.
	 */
	public String getCreatorClassPath() {
		return "BidBoardCreator";
	}

	public TileType getTileType() {
		return TileType.BID_BOARD;
	}

	public String getDescription() {
		return "track, filter, and view bid board items in card or table format";
	}

	public String getFilterType() {
		return "Quotes";
	}

}
