// Stand-in for the platform class ingen.oasis.core.awi.tsview.swing.BOMControl, written from its callers.
package ingen.oasis.core.awi.tsview.swing;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/**
 * The grid on a desktop page: a table of the manager's lines. An edited cell is sent as an
 * UpdateAndGetBOM request; a click goes to the Actions (toggleOption for a column the server
 * marked click-only, else mouseClicked); doAction passes a toolbar command to the Actions.
 */
public class BOMControl extends JPanel
{
	final BOMManager manager;
	final Canvas canvas = new Canvas();
	final JTable table;
	final List<String> alClickOnly = new ArrayList<>();

	public BOMControl(BOMManager manager)
	{
		super(new BorderLayout());
		this.manager = manager;
		manager.setBOMControl(this);
		table = new JTable(canvas);
		table.setCellSelectionEnabled(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(e -> updateSelection());
		table.getColumnModel().getSelectionModel().addListSelectionListener(e -> updateSelection());
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
			{
				Cell c = manager.getCellAt(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
				if (manager.getActions() == null || c == null)
					return;
				if (alClickOnly.contains(c.getColumn()))
					manager.getActions().toggleOption(c);
				else
					manager.getActions().mouseClicked(BOMControl.this, e, c);
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
	public BOMManager getManager()
	{
		return manager;
	}
	public Canvas getCanvas()
	{
		return canvas;
	}
	public void doAction(String strCommand)
	{
		if (manager.getActions() != null)
			manager.getActions().doAction(strCommand);
	}
	/** Columns the server marks "click-only" (e.g. from a "columns" list of getColumnCSS). */
	public void setClickOnlyColumns(JArray jaColumns)
	{
		alClickOnly.clear();
		for (int n = 0; jaColumns != null && n < jaColumns.getSize(); n++) {
			JObject jo = jaColumns.getObject(n);
			if ("Y".equals(jo.getStringForKey("click-only")))
				alClickOnly.add(jo.getStringForKey("name"));
		}
	}
	void refresh()
	{
		canvas.fireTableStructureChanged();
	}
	void updateSelection()
	{
		List<String> al = new ArrayList<>();
		for (int r : table.getSelectedRows())
			for (int c : table.getSelectedColumns()) {
				Cell cell = manager.getCellAt(r, c);
				if (cell != null)
					al.add(cell.getUniqueID());
			}
		Cell cLead = manager.getCellAt(table.getSelectionModel().getLeadSelectionIndex(), table.getColumnModel().getSelectionModel().getLeadSelectionIndex());
		Cell cEdit = table.isEditing() ? manager.getCellAt(table.getEditingRow(), table.getEditingColumn()) : null;
		manager.getSelectionModel().setSelection(al, cLead == null ? null : cLead.getUniqueID(), cEdit == null ? null : cEdit.getUniqueID());
	}

	/** The drawn grid: the manager's lines as a table model. */
	public class Canvas extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return manager.getLines().getSize();
		}
		@Override
		public int getColumnCount()
		{
			return manager.getColumns().size();
		}
		@Override
		public String getColumnName(int nColumn)
		{
			return manager.getColumnName(nColumn);
		}
		@Override
		public Object getValueAt(int nRow, int nColumn)
		{
			Cell c = manager.getCellAt(nRow, nColumn);
			return c == null ? null : c.getText();
		}
		@Override
		public boolean isCellEditable(int nRow, int nColumn)
		{
			return !alClickOnly.contains(manager.getColumnName(nColumn));
		}
		@Override
		public void setValueAt(Object value, int nRow, int nColumn)
		{
			Cell c = manager.getCellAt(nRow, nColumn);
			if (c == null || java.util.Objects.equals(c.getText(), value))
				return;
			JObject jRequest = new JObject();
			JArray ja = new JArray();
			JObject jo = new JObject();
			jo.set("Signature", c.getUniqueID());
			jo.set("Value", value == null ? "" : value.toString());
			ja.add(jo);
			jRequest.set("Request", "UpdateAndGetBOM");
			jRequest.set("UpdateCell", ja);
			try {
				manager.transact(jRequest);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		/** The cell left of c on its line, or null at the line's start. */
		public Cell getPreviousCell(Cell c)
		{
			int r = manager.getCellRowIndex(c), n = manager.getCellColumnIndex(c);
			return r < 0 || n <= 0 ? null : manager.getCellAt(r, n - 1);
		}
	}
}
