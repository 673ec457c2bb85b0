// Stand-in for the platform class istad.chs.projects.CHSC_PROJECTVERTICAL, written from its callers.
package istad.chs.projects;

import istad.sql.DBObject;

import java.math.BigDecimal;

/** A vertical market with the typical lighting and controls price per square foot (for valuations). */
public class CHSC_PROJECTVERTICAL extends DBObject {

	static final String[] COLS = { "Vertical", "PricePerSquareFootLighting", "PricePerSquareFootControls" };

	public CHSC_PROJECTVERTICAL() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PROJECTVERTICAL";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Vertical" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getVertical() { return getString("Vertical"); }
	public void setVertical(Object o) { put("Vertical", o == null ? null : o.toString()); }
	public BigDecimal getPricePerSquareFootLighting() { return getBigDecimal("PricePerSquareFootLighting"); }
	public BigDecimal getPricePerSquareFootControls() { return getBigDecimal("PricePerSquareFootControls"); }
	public void setPricePerSquareFootLighting(BigDecimal bd) { put("PricePerSquareFootLighting", bd); }
	public void setPricePerSquareFootControls(BigDecimal bd) { put("PricePerSquareFootControls", bd); }

	@Override
	public String toString() {
		return getVertical();
	}

	public static CHSC_PROJECTVERTICAL[] getAllRows(Object oContext) {
		return find(connectionOf(oContext), CHSC_PROJECTVERTICAL.class, "SELECT * FROM CHSC_PROJECTVERTICAL ORDER BY Vertical").toArray(new CHSC_PROJECTVERTICAL[0]);
	}

	public static CHSC_PROJECTVERTICAL getByName(Object oContext, Object oName) {
		return oName == null ? null : findOne(connectionOf(oContext), CHSC_PROJECTVERTICAL.class, "SELECT * FROM CHSC_PROJECTVERTICAL WHERE Vertical = ?", oName.toString());
	}
}
