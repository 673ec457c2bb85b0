// Stand-in for the platform class istad.sql.IntegratedTable, written from its callers.
package istad.sql;

import istad.chs.UserLogin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A scrolling table with the extras the screens use: click-to-sort, type-and-find on the first
 * column, a row-count line, a column chooser, and its layout (visible columns in order and their
 * widths) kept as a user preference in the text form
 * <PROJECTIONMODEL><COL>name</COL>...</PROJECTIONMODEL><SORTMODEL></SORTMODEL><COLUMNWIDTHS><COL><NAME>name</NAME><VALUE>width</VALUE></COL>...</COLUMNWIDTHS>.
 * Clicks on rows of a DBTableModel go to the DBTableListeners.
 */
public class IntegratedTable extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTable table = new JTable();
	private final JLabel lblSummary = new JLabel();
	private final List<DBTableListener> listeners = new ArrayList<DBTableListener>();
	private final List<TableColumn> allColumns = new ArrayList<TableColumn>();
	private boolean bTypeAndFind = true;
	private String strTyped = "";
	private long lLastKey = 0;

	public IntegratedTable() {
		super(new BorderLayout());
		table.setAutoCreateRowSorter(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		istad.swing.jtable.CellEditors.install(table);
		add(new JScrollPane(table), BorderLayout.CENTER);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int nView = table.rowAtPoint(e.getPoint());
				if (nView < 0 || !(table.getModel() instanceof DBTableModel))
					return;
				for (DBTableListener l : new ArrayList<DBTableListener>(listeners))
					l.action((DBTableModel) table.getModel(), getModelRow(nView), e.getClickCount());
			}
		});
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (bTypeAndFind && !Character.isISOControl(e.getKeyChar()))
					find(e.getKeyChar());
			}
		});
	}

	/** Selects the first row whose first column starts with what was typed in the last second. */
	void find(char c) {
		long lNow = System.currentTimeMillis();
		strTyped = (lNow - lLastKey > 1000 ? "" : strTyped) + Character.toLowerCase(c);
		lLastKey = lNow;
		for (int n = 0; n < table.getRowCount() && table.getColumnCount() > 0; n++) {
			Object o = table.getValueAt(n, 0);
			if (o != null && o.toString().toLowerCase().startsWith(strTyped)) {
				table.getSelectionModel().setSelectionInterval(n, n);
				table.scrollRectToVisible(table.getCellRect(n, 0, true));
				return;
			}
		}
	}

	public JTable getTable() {
		return table;
	}

	public void setModel(TableModel model) {
		stopEditing();
		table.setModel(model);
		allColumns.clear();
		for (int n = 0; n < table.getColumnModel().getColumnCount(); n++)
			allColumns.add(table.getColumnModel().getColumn(n));
		model.addTableModelListener(e -> updateSummary());
		updateSummary();
	}

	private void updateSummary() {
		if (lblSummary.getParent() != null)
			lblSummary.setText(table.getModel().getRowCount() + " rows");
	}

	public void addActionListener(DBTableListener l) {
		listeners.add(l);
	}

	/** Attaches a listener made for the table (a mouse listener) to it. */
	public void setComboListener(EventListener l) {
		if (l instanceof MouseListener)
			table.addMouseListener((MouseListener) l);
	}

	/** Shows a row-count line above the table. */
	public void setShowSummaryHeader() {
		add(lblSummary, BorderLayout.NORTH);
		updateSummary();
	}

	public void setTypeAndFind(boolean b) {
		bTypeAndFind = b;
	}

	public void setClickToSort(boolean b) {
		table.setAutoCreateRowSorter(b);
		if (!b)
			table.setRowSorter(null);
	}

	public void stopEditing() {
		if (table.isEditing() && table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
	}

	public int getModelRow(int nViewRow) {
		return nViewRow < 0 ? nViewRow : table.convertRowIndexToModel(nViewRow);
	}

	/** The row selected, when the model is a DBTableModel. */
	public DBObject getSelectedDBObject() {
		int n = table.getSelectedRow();
		if (n < 0 || !(table.getModel() instanceof DBTableModel))
			return null;
		return ((DBTableModel) table.getModel()).getRowDBObject(getModelRow(n));
	}

	/** Sizes each column to its widest header or cell. */
	public void rightSize() {
		for (int c = 0; c < table.getColumnCount(); c++) {
			int nWidth = table.getTableHeader().getDefaultRenderer()
					.getTableCellRendererComponent(table, table.getColumnName(c), false, false, -1, c).getPreferredSize().width;
			for (int r = 0; r < Math.min(table.getRowCount(), 200); r++)
				nWidth = Math.max(nWidth, table.prepareRenderer(table.getCellRenderer(r, c), r, c).getPreferredSize().width);
			table.getColumnModel().getColumn(c).setPreferredWidth(Math.min(nWidth + 8, 400));
		}
	}

	/** The table as shown: visible columns and rows in view order. */
	public TableModel getProjectionModel() {
		return new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getRowCount() {
				return table.getRowCount();
			}

			@Override
			public int getColumnCount() {
				return table.getColumnCount();
			}

			@Override
			public String getColumnName(int c) {
				return table.getColumnName(c);
			}

			@Override
			public Class<?> getColumnClass(int c) {
				return table.getColumnClass(c);
			}

			@Override
			public Object getValueAt(int r, int c) {
				return table.getValueAt(r, c);
			}
		};
	}

	/** Lets the user pick the visible columns. */
	public void configure(Component cmpParent, String strTitle) {
		JPanel pnl = new JPanel(new GridLayout(0, 2));
		Map<TableColumn, JCheckBox> boxes = new LinkedHashMap<TableColumn, JCheckBox>();
		for (TableColumn tc : allColumns) {
			JCheckBox cb = new JCheckBox(String.valueOf(tc.getHeaderValue()), isShown(tc));
			boxes.put(tc, cb);
			pnl.add(cb);
		}
		if (JOptionPane.showConfirmDialog(cmpParent, new JScrollPane(pnl), strTitle, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		for (Map.Entry<TableColumn, JCheckBox> e : boxes.entrySet()) {
			if (e.getValue().isSelected() && !isShown(e.getKey()))
				table.addColumn(e.getKey());
			else if (!e.getValue().isSelected() && isShown(e.getKey()))
				table.removeColumn(e.getKey());
		}
	}

	private boolean isShown(TableColumn tc) {
		for (int n = 0; n < table.getColumnModel().getColumnCount(); n++)
			if (table.getColumnModel().getColumn(n) == tc)
				return true;
		return false;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("/", "&#47;");
	}

	private static String unescape(String s) {
		return s.replace("&#47;", "/").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/** Stores the layout as the user's preference strKey. */
	public void savePreferences(String strKey) {
		StringBuilder sbCols = new StringBuilder("<PROJECTIONMODEL>"), sbWidths = new StringBuilder("<COLUMNWIDTHS>");
		for (int n = 0; n < table.getColumnModel().getColumnCount(); n++) {
			TableColumn tc = table.getColumnModel().getColumn(n);
			String strName = escape(String.valueOf(tc.getHeaderValue()));
			sbCols.append("<COL>").append(strName).append("</COL>");
			sbWidths.append("<COL><NAME>").append(strName).append("</NAME><VALUE>").append(tc.getWidth()).append("</VALUE></COL>");
		}
		String strLayout = sbCols + "</PROJECTIONMODEL><SORTMODEL></SORTMODEL>" + sbWidths + "</COLUMNWIDTHS>";
		UserLogin.getContext().getUserPreferences(null).set(strKey, strLayout);
	}

	/** Applies the layout stored as preference strKey, else strDefault (blank: the model's own). */
	public void loadPreferences(String strKey, String strDefault) {
		String strLayout = UserLogin.getContext().getUserPreferences(null).get(strKey, strDefault);
		if (strLayout == null)
			return;
		Matcher mp = Pattern.compile("<PROJECTIONMODEL>(.*?)</PROJECTIONMODEL>").matcher(strLayout);
		List<String> order = new ArrayList<String>();
		if (mp.find()) {
			Matcher mc = Pattern.compile("<COL>(.*?)</COL>").matcher(mp.group(1));
			while (mc.find())
				order.add(unescape(mc.group(1)));
		}
		Map<String, Integer> widths = new LinkedHashMap<String, Integer>();
		Matcher mw = Pattern.compile("<COL><NAME>(.*?)</NAME><VALUE>(\\d+)</VALUE></COL>").matcher(strLayout);
		while (mw.find())
			widths.put(unescape(mw.group(1)), Integer.valueOf(mw.group(2)));
		if (order.isEmpty()) {
			// widths only: the model's columns stay as they are
			for (TableColumn tc : allColumns)
				if (widths.containsKey(String.valueOf(tc.getHeaderValue())))
					tc.setPreferredWidth(widths.get(String.valueOf(tc.getHeaderValue())));
			return;
		}
		for (TableColumn tc : allColumns)
			if (isShown(tc))
				table.removeColumn(tc);
		for (String strName : order)
			for (TableColumn tc : allColumns)
				if (strName.equals(String.valueOf(tc.getHeaderValue())) && !isShown(tc)) {
					table.addColumn(tc);
					if (widths.containsKey(strName))
						tc.setPreferredWidth(widths.get(strName));
				}
		if (table.getColumnCount() == 0)
			for (TableColumn tc : allColumns)
				table.addColumn(tc);
	}
}
