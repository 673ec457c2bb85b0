// Stand-in for the platform class ingen.oasis.core.banner.nww.TileContainer, written from its callers.
package ingen.oasis.core.banner.nww;

import ingen.oasis.core.awi.nww.controls.Field;
import ingen.oasis.core.banner.Tiles;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;

import norian.web.widgets.PageContext;

/**
 * The web view of a user's report tiles, each in a titled box.
 */
public class TileContainer extends Field {

	String strUserID;

	public TileContainer() {
		super("tilecontainer");
	}

	public void setCurrentUserId(String strUserID) {
		this.strUserID = strUserID;
	}

	public void write(PageContext pc, Writer w) throws IOException {
		UserContext context = cr == null ? null : cr.getUserContext();
		String strUser = strUserID != null ? strUserID : context == null ? null : context.getUserID();
		w.write("<div class=\"tilecontainer\">");
		if (context != null && strUser != null) {
			for (Tiles.Tile t : Tiles.getTiles(context, strUser, null)) {
				w.write("<div class=\"tile\"><div class=\"title\">" + escape(t.metric.getDisplayName()) + "</div>");
				norian.web.widgets.Component cmp = t.ui.getNWWComponent();
				try {
					if (cmp instanceof ingen.oasis.core.awi.nww.Panel) {
						// a tile's panel is built on its own registry, loaded from its source
						ingen.oasis.core.awi.nww.Panel pnl = (ingen.oasis.core.awi.nww.Panel) cmp;
						ingen.oasis.core.awi.nww.ControlRegistry crTile = new ingen.oasis.core.awi.nww.ControlRegistry();
						crTile.setUserContext(context);
						pnl.initControl(new ingen.oasis.core.awi.nww.ContentFactory(new ingen.oasis.core.awi.nww.ControlSuppression(context, null), null), crTile, new ingen.oasis.core.awi.OCSS_StyleSet());
						crTile.setValues();
						pnl.setValues(null, pc, context);
					}
					if (cmp != null) {
						cmp.write(pc, w);
					}
				} catch (Exception ex) {
					norian.util.Debug.getInstance().log(ex);
					w.write("<p class=\"error\">" + escape(String.valueOf(ex.getMessage())) + "</p>");
				}
				w.write("</div>");
			}
		}
		w.write("</div>");
	}
}
