// Stand-in for the platform class istad.chs.projects.CHSC_FIXTURE_VOLTAGE, written from its callers.
package istad.chs.projects;

import istad.sql.DBObject;

/** A fixture voltage offered on bill-of-material lines. */
public class CHSC_FIXTURE_VOLTAGE extends DBObject {

	static final String[] COLS = { "Voltage", "VoltDescription" };

	public CHSC_FIXTURE_VOLTAGE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_FIXTURE_VOLTAGE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Voltage" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getVoltage() { return getString("Voltage"); }
	public void setVoltage(Object o) { put("Voltage", o == null ? null : o.toString()); }
	public String getVoltDescription() { return getString("VoltDescription"); }
	public void setVoltDescription(Object o) { put("VoltDescription", o == null ? null : o.toString()); }

	@Override
	public String toString() {
		return getVoltage();
	}

	public static CHSC_FIXTURE_VOLTAGE[] getAllRows(Object oContext) {
		return find(connectionOf(oContext), CHSC_FIXTURE_VOLTAGE.class, "SELECT * FROM CHSC_FIXTURE_VOLTAGE ORDER BY Voltage").toArray(new CHSC_FIXTURE_VOLTAGE[0]);
	}

	/** The voltage with this name (any case), or null. */
	public static CHSC_FIXTURE_VOLTAGE getByVoltageWC(Object oContext, Object oVoltage) {
		return oVoltage == null ? null : findOne(connectionOf(oContext), CHSC_FIXTURE_VOLTAGE.class, "SELECT * FROM CHSC_FIXTURE_VOLTAGE WHERE UPPER(Voltage) = UPPER(?)", oVoltage.toString());
	}
}
