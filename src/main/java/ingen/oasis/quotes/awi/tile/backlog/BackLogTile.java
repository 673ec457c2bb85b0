/*
 * Describes the quote backlog tile to the tile framework: its icon, view layout, display name,
 * filter type and metric generator class. Creating and editing the tile open the same editor page.
 * The metric class is named through DataGenerator.class.getName(), so the string follows that
 * class if it is renamed.
 */
package ingen.oasis.quotes.awi.tile.backlog;

import ingen.oasis.interapp.tile.ITile;
import ingen.oasis.reports.awi.tile.activity.DataGenerator;

public class BackLogTile implements ITile{

	@Override
	public String getIconFilePath() {
		return "/ingen/oasis/quotes/awi/tile/backlog/BLT.svg";
	}
    @Override
    public String getCreatorPageId() {
          return "QuoteBackLogTileEditor";
    }

    @Override
    public String getEditorPageId() {
         return "QuoteBackLogTileEditor";
    }
    
    @Override
    public String getName() {
        return "Quote Backlog";
    }

    @Override
    public String getMetricClassPath() {
        return DataGenerator.class.getName();
    }

    @Override
    public String getTileViewPath() {
        return "/ingen/oasis/quotes/awi/tile/backlog/BackLogTile_AWI.xml";
    }

    @Override
    public String getDescription() {
        return "no description available for this tile";
    }

    @Override
    public String getFilterType() {
        return "Quotes";
    }
    
}
