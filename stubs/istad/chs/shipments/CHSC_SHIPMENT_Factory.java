// Stand-in for the platform class istad.chs.shipments.CHSC_SHIPMENT_Factory, written from its callers.
package istad.chs.shipments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

/** Finds shipments. */
public class CHSC_SHIPMENT_Factory {

	private static CHSC_SHIPMENT_Factory fact;

	public static synchronized CHSC_SHIPMENT_Factory getInstance() {
		if (fact == null)
			fact = new CHSC_SHIPMENT_Factory();
		return fact;
	}

	/** The shipments of a parent (ParentType 2: a PO), with their lines. */
	public CHSC_SHIPMENT[] getMatchingRows(UserContext context, int nParentType, Object oParentDBID, Object oParentID) throws SQLException {
		List<CHSC_SHIPMENT> list = DBObject.load(context.getAnyConnection(), CHSC_SHIPMENT.class,
				"SELECT * FROM CHSC_SHIPMENT WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY ShipmentID",
				nParentType, oParentDBID == null ? null : oParentDBID.toString(), oParentID);
		for (CHSC_SHIPMENT s : list)
			s.loadLines(context.getAnyConnection());
		return list.toArray(new CHSC_SHIPMENT[0]);
	}
}
