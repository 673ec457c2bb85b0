// Stand-in for the platform class istad.chs.submittals.CHSC_PAGE, written from its callers.
package istad.chs.submittals;

import istad.sql.DBObject;

/**
 * A page of a submittal: page PageNumber of set SetNumber, for the item made from quote line
 * ParentLineUID. ActionCode marks special items: -1 an option header, -4 a courtesy quote.
 */
public class CHSC_PAGE extends DBObject {

	static final String[] COLS = { "DBID", "SubmittalID", "PageUID", "SetNumber", "PageNumber", "ParentLineUID", "Quantity", "Type",
			"ActionCode", "ManufacturerID", "PartNumber", "Description", "LeadTime", "Notes" };

	CHSC_SUBMITTAL submittal;

	public CHSC_PAGE() {
	}

	CHSC_PAGE(CHSC_SUBMITTAL submittal, int nPageUID, int nSet, int nPage) {
		this.submittal = submittal;
		put("DBID", submittal.getDBID());
		put("SubmittalID", submittal.getSubmittalID());
		put("PageUID", nPageUID);
		put("SetNumber", nSet);
		put("PageNumber", nPage);
		put("ActionCode", 0);
	}

	@Override
	public String getTableName() {
		return "CHSC_PAGE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "SubmittalID", "PageUID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	private static String t(Object o) {
		return o == null ? null : o.toString();
	}

	public CHSC_SUBMITTAL getSubmittal() { return submittal; }
	public int getPageUID() { return getInt("PageUID"); }
	public int getSetNumber() { return getInt("SetNumber"); }
	public int getPageNumber() { return getInt("PageNumber"); }
	public int getParentLineUID() { return getInt("ParentLineUID"); }
	public void setParentLineUID(Object o) { put("ParentLineUID", convert(o, Integer.class)); }
	public int getQuantity() { return getInt("Quantity"); }
	public void setQuantity(int n) { put("Quantity", n); }
	public String getType() { return getString("Type"); }
	public void setType(Object o) { put("Type", t(o)); }
	public int getActionCode() { return getInt("ActionCode"); }
	public void setActionCode(int n) { put("ActionCode", n); }
	public String getManufacturerID() { return getString("ManufacturerID"); }
	public void setManufacturerID(Object o) { put("ManufacturerID", t(o)); }
	public String getPartNumber() { return getString("PartNumber"); }
	public void setPartNumber(Object o) { put("PartNumber", t(o)); }
	public String getDescription() { return getString("Description"); }
	public void setDescription(Object o) { put("Description", t(o)); }
	public String getLeadTime() { return getString("LeadTime"); }
	public void setLeadTime(Object o) { put("LeadTime", t(o)); }
	public String getNotes() { return getString("Notes"); }
	public void setNotes(Object o) { put("Notes", t(o)); }
}
