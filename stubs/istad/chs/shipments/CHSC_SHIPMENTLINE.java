// Stand-in for the platform class istad.chs.shipments.CHSC_SHIPMENTLINE, written from its callers.
package istad.chs.shipments;

import istad.sql.DBObject;

import java.util.Date;

/**
 * One line of a shipment, for the PO line ParentLineUID. DateType 1: scheduled to ship on
 * ScheduleDate; 2: shipped on DateShipped. CurrentTarget is the date the item was promised for;
 * a scheduled line is late when its schedule date is past that.
 */
public class CHSC_SHIPMENTLINE extends DBObject {

	static final String[] COLS = { "DBID", "ShipmentID", "LineUID", "ParentLineUID", "PartNumber", "Description", "DateType",
			"ScheduleDate", "DateShipped", "CurrentTarget", "QuantityShipped", "MFGOrder", "MFGWHSEID", "ProNumber", "SCAC" };

	public CHSC_SHIPMENTLINE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_SHIPMENTLINE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "ShipmentID", "LineUID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public int getLineUID() { return getInt("LineUID"); }
	public int getParentLineUID() { return getInt("ParentLineUID"); }
	public String getPartNumber() { return getString("PartNumber"); }
	public String getDescription() { return getString("Description"); }
	public int getDateType() { return getInt("DateType"); }
	public Date getScheduleDate() { return getDate("ScheduleDate"); }
	public void setScheduleDate(Date date) { put("ScheduleDate", date); }
	public Date getDateShipped() { return getDate("DateShipped"); }
	public void setDateShipped(Date date) { put("DateShipped", date); }
	public Date getCurrentTarget() { return getDate("CurrentTarget"); }
	public int getQuantityShipped() { return getInt("QuantityShipped"); }
	public void setQuantityShipped(Object o) { put("QuantityShipped", convert(o, Integer.class)); }
	public String getMFGOrder() { return getString("MFGOrder"); }
	public void setMFGOrder(String str) { put("MFGOrder", str); }
	public String getMFGWHSEID() { return getString("MFGWHSEID"); }
	public void setMFGWHSEID(String str) { put("MFGWHSEID", str); }
	public String getProNumber() { return getString("ProNumber"); }
	public void setProNumber(String str) { put("ProNumber", str); }
	public String getSCAC() { return getString("SCAC"); }
	public void setSCAC(String str) { put("SCAC", str); }

	/** "Scheduled", "Shipped", or "" for another date type. */
	public String getDateTypeS() {
		switch (getDateType()) {
		case 1: return "Scheduled";
		case 2: return "Shipped";
		default: return "";
		}
	}

	/** Scheduled for later than the date it was promised for. */
	public boolean isLate() {
		return getDateType() == 1 && getScheduleDate() != null && getCurrentTarget() != null && getScheduleDate().after(getCurrentTarget());
	}
}
