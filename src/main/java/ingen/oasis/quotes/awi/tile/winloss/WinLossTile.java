/*
 * Describes the Win/Loss report tile to the tile framework: its icon path, display name, editor
 * and creator names, tile type, description and "Quotes" filter type, each a fixed value.
 */
package ingen.oasis.quotes.awi.tile.winloss;

import ingen.oasis.core.reportTile.awi.enums.TileType;
import ingen.oasis.interapp.reportTile.ReportTileable;

public class WinLossTile implements ReportTileable
{
	public String getTileIconFileName()
	{
		return "/ingen/oasis/quotes/awi/tile/winloss/WIN_LOSS.svg";
	}

	@Override
	public String getDisplayName()
	{
		return "Win / Loss";
	}

	public String getEditorClassPath()
	{
		return "WinLossEditor";
	}

	public String getCreatorClassPath()
	{
		return "WinLossCreator";
	}

	public TileType getTileType()
	{
		return TileType.WIN_LOSS;
	}

	public String getDescription()
	{
		return "track hit rates for the company, a customer, or other criteria based on quote status";
	}

	public String getFilterType()
	{
		return "Quotes";
	}
}
