// Stand-in for the platform class ingen.oasis.core.awi.tsview.swing.BOMManager, written from its callers.
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.core.awi.WebRegistry;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserLogin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/**
 * The client side of a grid: it sends requests to the grid's API (registered name, run in this
 * process as the signed-in user) with the grid's fixed request values (e.g. DBID, QuoteID) added,
 * keeps the "lines" each response returns and hands every response to the grid's Actions.
 * Each line is a JSON object with "ID" and one cell object ({"value": ...}) per column.
 */
public class BOMManager
{
	final String strAPI;
	final JObject jBase;
	final IControlRegistry cr;
	final Actions actions;
	final SelectionModel sel = new SelectionModel();
	final LinkedHashMap<String, Object> hmSession = new LinkedHashMap<>();
	JArray jaLines = new JArray();
	List<String> alColumns = new ArrayList<>();
	BOMControl control;

	public BOMManager(String strAPI, JObject jBase, IControlRegistry cr, Actions actions)
	{
		this.strAPI = strAPI;
		this.jBase = jBase == null ? new JObject() : jBase;
		this.cr = cr;
		this.actions = actions;
		if (actions != null)
			actions.setBOM(this);
	}
	public IControlRegistry getControlRegistry()
	{
		return cr;
	}
	public BOMControl getBOMControl()
	{
		return control;
	}
	void setBOMControl(BOMControl control)
	{
		this.control = control;
	}
	public Actions getActions()
	{
		return actions;
	}
	public SelectionModel getSelectionModel()
	{
		return sel;
	}
	public JArray getLines()
	{
		return jaLines;
	}
	public List<String> getColumns()
	{
		return alColumns;
	}
	/** Sends the request (with the grid's fixed values) and returns the response. */
	public JObject transact(JObject jRequest) throws Exception
	{
		JObject jSend = new JObject(jRequest.getJSON());
		for (String strKey : jBase.getKeys())
			if (!jSend.hasKey(strKey))
				jSend.set(strKey, jBase.getForKey(strKey));
		APIContext ctx = new APIContext(UserLogin.getContext(), "", hmSession, strAPI);
		JObject jResponse = WebRegistry.getInstance().callAPI(strAPI, ctx, new IMonitor() {
			public void setStatus(int nPercent, String strStatus) { Debug.getInstance().log(strAPI + " " + nPercent + "% " + strStatus); }
			public boolean isStopNowCalled() { return false; }
		}, jSend, null);
		if (jResponse.getArrayForKey("lines") != null)
			setLines(jResponse);
		if (jResponse.getArrayForKey("columns") != null && control != null)
			control.setClickOnlyColumns(jResponse.getArrayForKey("columns"));
		if (actions != null)
			actions.setData(jResponse);
		return jResponse;
	}
	/** Sends the request in the background; its response is not used. */
	public void sendOnly(JObject jRequest)
	{
		new Thread(() -> {
			try {
				transact(jRequest);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}, "grid " + strAPI).start();
	}
	/** Asks the server for the current lines. */
	public void queryServer() throws Exception
	{
		JObject jRequest = new JObject();
		jRequest.set("Request", "UpdateAndGetBOM");
		transact(jRequest);
	}
	void setLines(JObject jResponse)
	{
		jaLines = jResponse.getArrayForKey("lines");
		List<String> al = new ArrayList<>();
		JObject jLayout = jResponse.getObjectForKey("layout");
		JArray jaRows = jLayout == null ? null : jLayout.getArrayForKey("rows");
		JArray jaLayout = jaRows == null || jaRows.getSize() == 0 ? null : jaRows.getObject(0).getArrayForKey("layout");
		if (jaLayout != null)
			for (int n = 0; n < jaLayout.getSize(); n++)
				al.add(jaLayout.getString(n));
		else if (!alColumns.isEmpty())
			al = alColumns;
		else
			for (int n = 0; n < jaLines.getSize(); n++)
				for (String strKey : jaLines.getObject(n).getKeys())
					if (!strKey.equals("ID") && !al.contains(strKey))
						al.add(strKey);
		alColumns = al;
		if (control != null)
			control.refresh();
	}
	public String getColumnName(int nColumn)
	{
		return nColumn >= 0 && nColumn < alColumns.size() ? alColumns.get(nColumn) : null;
	}
	/** The cell at that line and column index, or null past the grid's end. */
	public Cell getCellAt(int nRow, int nColumn)
	{
		if (nRow < 0 || nRow >= jaLines.getSize() || getColumnName(nColumn) == null)
			return null;
		JObject jLine = jaLines.getObject(nRow);
		String strColumn = getColumnName(nColumn);
		Object o = jLine.getForKey(strColumn);
		String strText = o instanceof JObject ? ((JObject) o).getStringForKey("value") : o == null ? null : o.toString();
		return new Cell(jLine.getStringForKey("ID"), strColumn, strText);
	}
	public Cell getCellWithUniqueID(String strID)
	{
		if (strID == null)
			return null;
		for (int r = 0; r < jaLines.getSize(); r++) {
			String strRow = jaLines.getObject(r).getStringForKey("ID");
			if (strRow != null && strID.startsWith(strRow + "_"))
				for (int c = 0; c < alColumns.size(); c++)
					if (strID.equals(strRow + "_" + alColumns.get(c)))
						return getCellAt(r, c);
		}
		return null;
	}
	public int getCellRowIndex(Cell cell)
	{
		for (int r = 0; r < jaLines.getSize(); r++)
			if (cell.getRowID().equals(jaLines.getObject(r).getStringForKey("ID")))
				return r;
		return -1;
	}
	public int getCellColumnIndex(Cell cell)
	{
		return alColumns.indexOf(cell.getColumn());
	}

	/** The selected cells (IDs "<rowID>_<column>"), the lead (focused) cell and the cell being edited. */
	public static class SelectionModel
	{
		List<String> alSelected = new ArrayList<>();
		String strLead, strEdit;

		public List<String> getSelected()
		{
			return new ArrayList<>(alSelected);
		}
		public String getLeadSelectionID()
		{
			return strLead;
		}
		public String getEditCellID()
		{
			return strEdit != null ? strEdit : strLead;
		}
		public void setSelection(List<String> alSelected, String strLead, String strEdit)
		{
			this.alSelected = new ArrayList<>(alSelected);
			this.strLead = strLead;
			this.strEdit = strEdit;
		}
	}
}
