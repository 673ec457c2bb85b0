// Stand-in for the platform class ingen.oasis.interapp.bom.BOMColumnJson, written from its callers.
package ingen.oasis.interapp.bom;

import norian.json.JObject;

/**
 * A bill-of-material editor column as JSON: {"columnName", "dataType", "width", "dropdown"
 * (true when it has a dropdown), "dropdownClass" (its DropdownSource class), "editable"}.
 */
public class BOMColumnJson {
	private String strColumnName, strDataType, strDropdownClass;
	private int nWidth = 100;
	private boolean bDropdown, bEditable;

	public BOMColumnJson() {
	}

	public BOMColumnJson(JObject jo) {
		strColumnName = jo.getStringForKey("columnName");
		strDataType = jo.getStringForKey("dataType");
		nWidth = jo.getIntegerForKey("width", 100);
		bDropdown = Boolean.TRUE.equals(jo.getBooleanForKey("dropdown"));
		strDropdownClass = jo.getStringForKey("dropdownClass");
		bEditable = Boolean.TRUE.equals(jo.getBooleanForKey("editable"));
	}

	public String getColumnName() { return strColumnName; }
	public void setColumnName(String str) { strColumnName = str; }
	public String getDataType() { return strDataType; }
	public void setDataType(String str) { strDataType = str; }
	public int getWidth() { return nWidth; }
	public void setWidth(int n) { nWidth = n; }
	public boolean isDropdown() { return bDropdown; }
	public void setDropdown(boolean b) { bDropdown = b; }
	public String getDropdownClass() { return strDropdownClass; }
	public void setDropdownClass(String str) { strDropdownClass = str; }
	public boolean isEditable() { return bEditable; }
	public void setEditable(boolean b) { bEditable = b; }

	public JObject getJson() {
		JObject jo = new JObject();
		jo.set("columnName", strColumnName);
		jo.set("dataType", strDataType);
		jo.set("width", nWidth);
		jo.set("dropdown", bDropdown);
		jo.set("dropdownClass", strDropdownClass);
		jo.set("editable", bEditable);
		return jo;
	}
}
