// Stand-in for the platform class istad.chs.orders.CHSC_PO_Factory, written from its callers.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

import norian.sql.query.Sequence;

/** Makes and finds purchase orders; a new PO takes the next number of sequence CHSC_PO. */
public class CHSC_PO_Factory {

	private static CHSC_PO_Factory fact;

	public static synchronized CHSC_PO_Factory getInstance() {
		if (fact == null)
			fact = new CHSC_PO_Factory();
		return fact;
	}

	/**
	 * A new PO of the signed-in user to the customer: a resale order (bResell, no manufacturer) or a
	 * commission order to the manufacturer. Its number is its POID until set.
	 */
	public CHSC_PO newCHSC_PO(UserContext context, CHSC_DISTRIBUTORS dist, CHSC_MANUFACTURERS mfg, boolean bResell) throws SQLException {
		CHSC_PO po = new CHSC_PO();
		po.context = context;
		int nPOID = new Sequence(context.getAnyConnection(), "CHSC_PO", "CHSC_SQL_SEQUENCE").getNextValue(true);
		po.setValue("DBID", context.getDBID());
		po.setValue("POID", nPOID);
		po.setValue("PONumber", String.valueOf(nPOID));
		po.setValue("Revision", 0);
		po.setValue("Action", 0);
		po.setValue("Status", "O");
		po.setValue("Transmitted", "N");
		po.setValue("BuySell", bResell ? "Y" : "N");
		po.setValue("DistributorID", dist == null ? null : dist.getDistributorID());
		po.setValue("ManufacturerID", mfg == null ? null : mfg.getManufacturerID());
		po.setValue("EntryDate", DBObject.getDBTime(context.getAnyConnection()));
		po.setValue("EntryUserID", context.getUserID());
		po.setDirty(true);
		return po;
	}

	/** The POs under a parent (ParentType 1 a quote, 2 a resale order), oldest first. */
	public CHSC_PO[] getMatchingRows(UserContext context, int nParentType, Object oParentDBID, Object oParentID) throws SQLException {
		List<CHSC_PO> list = DBObject.load(context.getAnyConnection(), CHSC_PO.class,
				"SELECT * FROM CHSC_PO WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY POID",
				nParentType, oParentDBID == null ? null : oParentDBID.toString(), oParentID);
		for (CHSC_PO po : list)
			po.context = context;
		return list.toArray(new CHSC_PO[0]);
	}
}
