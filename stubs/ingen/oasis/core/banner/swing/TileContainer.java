// Stand-in for the platform class ingen.oasis.core.banner.swing.TileContainer, written from its callers.
package ingen.oasis.core.banner.swing;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.banner.Tiles;
import ingen.oasis.core.reportTile.awi.enums.TileType;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The desktop view of a user's report tiles, each in a titled box; setFilter narrows them to a
 * kind and shows another user's.
 */
public class TileContainer extends JPanel implements IControlSwing {

	IControlRegistry cr;
	IControlData cd;
	int nRow;
	String strUserID;
	TileType type;

	public TileContainer(String strName, IControlRegistry cr) {
		super(new FlowLayout(FlowLayout.LEFT, 8, 8));
		setName(strName);
		this.cr = cr;
	}

	public void setCurrentUserId(String strUserID) {
		this.strUserID = strUserID;
		refresh();
	}

	public void setFilter(TileType type, String strUserID) {
		this.type = type;
		this.strUserID = strUserID;
		refresh();
	}

	/** Shows the tiles again from the database. */
	public void refresh() {
		removeAll();
		UserContext context = cr == null ? null : cr.getUserContext();
		if (context != null && strUserID != null) {
			for (Tiles.Tile t : Tiles.getTiles(context, strUserID, type)) {
				Component cmp = t.ui.getSwingComponent();
				JPanel pnl = new JPanel(new java.awt.BorderLayout());
				pnl.setBorder(BorderFactory.createTitledBorder(t.metric.getDisplayName()));
				pnl.add(cmp == null ? new JLabel(" ") : cmp);
				add(pnl);
			}
			if (getComponentCount() == 0) {
				add(new JLabel("No tiles."));
			}
		}
		revalidate();
		repaint();
	}

	public String getStringValue() {
		return strUserID;
	}

	public void setStringValue(String str) {
		setCurrentUserId(str);
	}

	public Object getNativeValue() {
		return strUserID;
	}

	public void setNativeValue(Object o) {
		setCurrentUserId(o == null ? null : o.toString());
	}

	public IControlRegistry getControlRegistry() {
		return cr;
	}

	public void bind(IControlData cd, int nRow) {
		this.cd = cd;
		this.nRow = nRow;
	}

	public IControlData getControlData() {
		return cd;
	}

	public int getRow() {
		return nRow;
	}

	public void getValues() {
	}

	/** Shows the signed-in user's tiles when no user is chosen yet. */
	public void setValues() {
		if (strUserID == null && cr != null && cr.getUserContext() != null) {
			setCurrentUserId(cr.getUserContext().getUserID());
		}
	}
}
