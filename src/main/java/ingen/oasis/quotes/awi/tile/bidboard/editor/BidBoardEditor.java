/*
 * Binds the bid board tile editor to its JSP page by passing that page's path to TileEditor.
 */
package ingen.oasis.quotes.awi.tile.bidboard.editor;

import ingen.oasis.core.reportTile.editor.TileEditor;

public class BidBoardEditor extends TileEditor {

    public BidBoardEditor() {
        super("/ingen/oasis/quotes/awi/tile/bidboard/editor/BidBoardEditor_AWI.jsp");
    }
}
