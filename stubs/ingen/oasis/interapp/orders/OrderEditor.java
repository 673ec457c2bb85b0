// Stand-in for the platform class ingen.oasis.interapp.orders.OrderEditor, written from its callers.
package ingen.oasis.interapp.orders;

import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.util.Internet;

import java.awt.Component;
import java.sql.SQLException;

/**
 * Opens orders for editing. The orders module is not part of this desktop, so a PO opens on the
 * web host's page for it; a new PO is stored first, as its editor would on saving, so that it is
 * not lost.
 */
public class OrderEditor {
	private static final OrderEditor instance = new OrderEditor();

	public static OrderEditor getInstance() {
		return instance;
	}

	public void editPO(Component cmp, UserContext context, CHSC_PO po) throws SQLException {
		if (po.isNew())
			po.save(context.getAnyConnection());
		Internet.surfURL(URLMaker.getInstance().getPageURL(context, ObjectTypeRegistry.getInstance().getURI(po)));
	}
}
