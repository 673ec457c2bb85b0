/*
 * Ties a tile list panel's tile container and its two filter combo boxes to the current user when
 * the panel sets itself up. A null action event triggers setup: the panel looks up the controls
 * named "filter", "userid" and "tilecontainer" in the control registry and presets the user combo
 * to the current user ID. On Swing panels it attaches a FilterByTileTypeAndUserId listener to each
 * combo, each sharing the same user context, both combos and the container. The container gets the
 * current user ID on both Swing and web panels, cast to the TileContainer class for that panel
 * kind.
 */
package ingen.oasis.quotes.awi.tilePanel;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.swing.controls.LabeledComboBox;
import ingen.oasis.core.banner.swing.TileContainer;
import ingen.oasis.core.reportTile.awi.event.FilterByTileTypeAndUserId;

public class QuoteTilesPanel extends ListPanel {

    private final String TILE_CONTAINER_CONTROL = "tilecontainer";

    public QuoteTilesPanel() {
        super("QuoteTiles_AWI.jsp");
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        // Setup runs only for a null event; any non-null event passes through this override with
        // no effect.
        if (e == null) {
            initComboBoxes();
            initTileContainer();
        }
    }

    private void initComboBoxes() {
        IControl tileTypeCombo = getFilterComboBox();
        IControl userComboBox = getUserComboBox();
        // Each combo is checked on its own, so a missing filter combo skips only its own listener,
        // and the other combo may still be passed in as null.
        if (tileTypeCombo != null) {
            initTileTypeComboBoxListener(tileTypeCombo, userComboBox, getTileContainer());
        }
        if (userComboBox != null) {
            initUserComboBoxListener(userComboBox, tileTypeCombo, getTileContainer());
        }
    }

    private void initTileContainer() {
        IControl container = getTileContainer();
        if (container != null) {
            // The cast assumes the control registered as "tilecontainer" has the TileContainer
            // type for this panel kind; any other type throws ClassCastException.
            if (isSwingPanel()) {
                TileContainer tilesContainer = (TileContainer) container;
                tilesContainer.setCurrentUserId(getControlRegistry().getUserContext().getUserID());
            }
            else if (isWebPanel()) {
                ingen.oasis.core.banner.nww.TileContainer tilesContainer = (ingen.oasis.core.banner.nww.TileContainer) container;
                tilesContainer.setCurrentUserId(getControlRegistry().getUserContext().getUserID());
            }
        }
    }

    private IControl getTileContainer() {
        return getControlRegistry().getControl(TILE_CONTAINER_CONTROL);
    }

    private void initTileTypeComboBoxListener(IControl tileTypeCombo, IControl userIdComboBox, IControl tilesContainer) {
        // Only Swing panels get a listener, so on web panels this method does nothing.
        if (isSwingPanel()) {
            LabeledComboBox control = (LabeledComboBox) tileTypeCombo;
            control.getComboBox().addActionListener(
                    new FilterByTileTypeAndUserId(getControlRegistry().getUserContext(), tileTypeCombo,
                            userIdComboBox, (TileContainer) tilesContainer));
        }
    }

    private IControl getUserComboBox() {
        return getControlRegistry().getControl("userid");
    }

    private IControl getFilterComboBox() {
        return getControlRegistry().getControl("filter");
    }

    private void initUserComboBoxListener(IControl userComboBox, IControl tileTypeCombo, IControl tilesContainer) {
        // The preset happens on both panel kinds and before the listener is added, so this
        // listener is not yet registered when the value is set.
        userComboBox.setNativeValue(getControlRegistry().getUserContext().getUserID());
        if (isSwingPanel()) {
            LabeledComboBox control = (LabeledComboBox) userComboBox;
            control.getComboBox().addActionListener(
                    new FilterByTileTypeAndUserId(getControlRegistry().getUserContext(), tileTypeCombo, userComboBox,
                            (TileContainer) tilesContainer));
        }
    }
}
