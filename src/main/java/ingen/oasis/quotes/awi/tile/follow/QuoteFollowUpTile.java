/*
 * Describes the quote follow-up tile to the tile framework through ITile: its icon and view
 * resources, name, description and "Quotes" filter type, and the editor page used to build it.
 * DataGenerator is named as the class that produces the tile's metric data.
 */
package ingen.oasis.quotes.awi.tile.follow;

import ingen.oasis.interapp.tile.ITile;

public class QuoteFollowUpTile implements ITile {
    @Override
    public String getIconFilePath() {
        return "/ingen/oasis/quotes/awi/tile/follow/QUOTE_FOLLOW_UP.svg";
    }

    @Override
    public String getCreatorPageId() {
        // Creating and editing both open the same editor page.
        return "QuoteFollowUpTileEditor";
    }

    @Override
    public String getEditorPageId() {
        return "QuoteFollowUpTileEditor";
    }

    @Override
    public String getName() {
        return "Quote Follow Up";
    }

    @Override
    public String getMetricClassPath() {
        return DataGenerator.class.getName();
    }

    @Override
    public String getTileViewPath() {
        return "/ingen/oasis/quotes/awi/tile/follow/QuoteFollowUpTile_AWI.xml";
    }

    @Override
    public String getDescription() {
        return "create a to-do list of quotes to follow-up on throughout the week";
    }

    @Override
    public String getFilterType() {
        return "Quotes";
    } // Quotes = Filter With Quotes
}
