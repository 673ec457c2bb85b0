// Stand-in for the platform class istad.chs.supervisor.CHSC_SPLIT_AGENCIES, written from its callers.
package istad.chs.supervisor;

import istad.chs.CHSC_SOFTWARE;
import istad.sql.DBObject;

import java.sql.Connection;

import javax.swing.DefaultComboBoxModel;

/** A competing agency (a job can be lost to it or split with it). */
public class CHSC_SPLIT_AGENCIES extends DBObject {

	static final String[] COLS = { "AgencyName", "Notes" };

	public CHSC_SPLIT_AGENCIES() {
	}

	@Override
	public String getTableName() {
		return "CHSC_SPLIT_AGENCIES";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "AgencyName" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getAgencyName() { return getString("AgencyName"); }
	public String getNotes() { return getString("Notes"); }
	public void setAgencyName(String s) { put("AgencyName", s); }
	public void setNotes(String s) { put("Notes", s); }

	@Override
	public String toString() {
		return getAgencyName();
	}

	public static CHSC_SPLIT_AGENCIES[] getAll(Connection conn) {
		return find(conn, CHSC_SPLIT_AGENCIES.class, "SELECT * FROM CHSC_SPLIT_AGENCIES ORDER BY AgencyName").toArray(new CHSC_SPLIT_AGENCIES[0]);
	}

	public static CHSC_SPLIT_AGENCIES getAgency(Connection conn, String strAgencyName) {
		return findOne(conn, CHSC_SPLIT_AGENCIES.class, "SELECT * FROM CHSC_SPLIT_AGENCIES WHERE AgencyName = ?", strAgencyName);
	}

	/** This agency (the licensee) first, then every competitor; a blank first entry when bBlank. */
	public static DefaultComboBoxModel<Object> getNewModelWithThisAgency(Connection conn, boolean bBlank) {
		DefaultComboBoxModel<Object> m = new DefaultComboBoxModel<Object>();
		if (bBlank)
			m.addElement("");
		CHSC_SPLIT_AGENCIES us = new CHSC_SPLIT_AGENCIES();
		CHSC_SOFTWARE sw = CHSC_SOFTWARE.getVersion(conn);
		us.setAgencyName(sw == null ? null : sw.getLIC_TO());
		us.setNotes("Local user");
		m.addElement(us);
		for (CHSC_SPLIT_AGENCIES a : getAll(conn))
			m.addElement(a);
		return m;
	}
}
