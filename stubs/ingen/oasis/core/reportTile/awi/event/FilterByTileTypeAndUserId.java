// Stand-in for the platform class ingen.oasis.core.reportTile.awi.event.FilterByTileTypeAndUserId, written from its callers.
package ingen.oasis.core.reportTile.awi.event;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.banner.swing.TileContainer;
import ingen.oasis.core.reportTile.awi.enums.TileType;

import istad.chs.UserContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When the tile filter or the user choice changes, shows the chosen user's tiles of the chosen
 * kind (any kind when the filter names none).
 */
public class FilterByTileTypeAndUserId implements ActionListener {

	UserContext context;
	IControl ctlTileType;
	IControl ctlUser;
	TileContainer container;

	public FilterByTileTypeAndUserId(UserContext context, IControl ctlTileType, IControl ctlUser, TileContainer container) {
		this.context = context;
		this.ctlTileType = ctlTileType;
		this.ctlUser = ctlUser;
		this.container = container;
	}

	public void actionPerformed(ActionEvent e) {
		if (container == null) {
			return;
		}
		TileType type = ctlTileType == null ? null : TileType.get(ctlTileType.getStringValue());
		String strUser = ctlUser == null || ctlUser.getStringValue() == null || ctlUser.getStringValue().isBlank() ? context.getUserID() : ctlUser.getStringValue();
		container.setFilter(type, strUser);
	}
}
