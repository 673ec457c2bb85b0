/*
 * Registers the quote monitor as a tile type. Both creating and editing open the
 * QuoteMonitorTileEditor page. Snapshot data comes from DataGenerator, given by class name. The
 * icon and view layout are classpath resources in this package's folder.
 */
package ingen.oasis.quotes.awi.tile.monitor;

import ingen.oasis.interapp.tile.ITile;

public class QuoteMonitorTile implements ITile
{
	@Override
	public String getIconFilePath()
	{	return "/ingen/oasis/quotes/awi/tile/monitor/QUOTE_MONITOR.svg";
	}

	@Override
	public String getCreatorPageId()
	{	return "QuoteMonitorTileEditor";
	}

	@Override
	public String getEditorPageId()
	{	return "QuoteMonitorTileEditor";
	}

	@Override
	public String getName()
	{	return "Quote Monitor";
	}

	@Override
	public String getMetricClassPath()
	{	return DataGenerator.class.getName();
	}

	@Override
	public String getTileViewPath()
	{	return "/ingen/oasis/quotes/awi/tile/monitor/QuoteMonitorTile_AWI.xml";
	}

	@Override
	public String getDescription()
	{	return "track a variety of quote issues and notify internal staff when one has been identified";
	}

	@Override
	public String getFilterType()
	{	return "Quotes";
	}

}
