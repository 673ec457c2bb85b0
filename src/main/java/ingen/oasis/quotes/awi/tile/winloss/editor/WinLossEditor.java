/*
 * Tile editor for win/loss tiles; its layout comes from the WinLossEditor_AWI.xml resource.
 */
package ingen.oasis.quotes.awi.tile.winloss.editor;

import ingen.oasis.core.reportTile.editor.TileEditor;

public class WinLossEditor extends TileEditor
{

    public WinLossEditor()
    {
        super("/ingen/oasis/quotes/awi/tile/winloss/editor/WinLossEditor_AWI.xml");
    }

}
