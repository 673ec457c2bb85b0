// Stand-in for the platform class ingen.oasis.core.PanelListing, written from its callers.
package ingen.oasis.core;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;
import istad.sql.IntegratedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * The list panel an application shows in the main window: a search bar (the configuration's
 * taskbar) on the left, the records found in a table, a status line below, the configuration's
 * toolbar above and its popup on the table. A double click runs the subclass's CMDOpen().
 * The column layout is kept per class and flavour as a user preference.
 */
public abstract class PanelListing extends Panel implements IPanelListing {

	UserContext context;
	IntegratedTable table = new IntegratedTable();
	JLabel lblContent = new JLabel(" ");
	JMenuBar mbar;
	JToolBar toolbar;
	JPopupMenu popup;
	String strFlavor = "Table";
	String strShownKey;

	public PanelListing(String strConfigurationFile) {
		setLayout(new BorderLayout());
		WindowConfiguration wc = new WindowConfiguration(getContext(), getClass(), strConfigurationFile);
		mbar = wc.newMenuBar(this, this);
		toolbar = wc.newToolbar(this, this);
		popup = wc.newPopup(this, this);
		JComponent taskbar = wc.newTaskbar(this, this);
		if (toolbar.getComponentCount() > 0) {
			add(toolbar, BorderLayout.NORTH);
		}
		if (taskbar.getComponentCount() > 0) {
			JScrollPane sp = new JScrollPane(taskbar, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			taskbar.setOpaque(true);
			taskbar.setBackground(new Color(14609663));
			sp.setBorder(BorderFactory.createEtchedBorder());
			sp.getVerticalScrollBar().setUnitIncrement(16);
			sp.setPreferredSize(new Dimension(taskbar.getPreferredSize().width + sp.getVerticalScrollBar().getPreferredSize().width + 6, 100));
			add(sp, BorderLayout.WEST);
		}
		add(table, BorderLayout.CENTER);
		lblContent.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		add(lblContent, BorderLayout.SOUTH);
		table.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
					command("Open");
				}
			}

			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
	}

	void showPopup(MouseEvent e) {
		if (e.isPopupTrigger() && popup.getComponentCount() > 0) {
			JTable t = table.getTable();
			int nRow = t.rowAtPoint(e.getPoint());
			if (nRow >= 0 && !t.isRowSelected(nRow)) {
				t.setRowSelectionInterval(nRow, nRow);
			}
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/** The signed-in user's context. */
	public UserContext getContext() {
		if (context == null) {
			context = UserLogin.getContext();
		}
		return context;
	}

	/** The configuration's menus, for the main window to show with this panel. */
	public JMenuBar getMenuBar() {
		return mbar;
	}

	public IntegratedTable getTable() {
		return table;
	}

	public abstract void setData(DBObject[] dbos, String strContent);

	public abstract String getView();

	public abstract void setView(String strXML);

	public void setData(TableModel model, String strContent) {
		setData(model, strContent, null);
	}

	/** Shows the model with the given column layout (getColumnPreferences text), else the kept one. */
	public void setData(TableModel model, String strContent, String strCols) {
		// searches run on their own threads; the table is changed on the event thread only
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(() -> setData(model, strContent, strCols));
			} catch (Exception ex) {
				norian.util.Debug.getInstance().log(ex);
			}
			return;
		}
		savePreferences();
		table.setModel(model);
		if (strCols != null && !strCols.isBlank()) {
			getContext().getUserPreferences(null).set(getPreferencesKey(), strCols);
		}
		table.loadPreferences(getPreferencesKey(), "");
		strShownKey = getPreferencesKey();
		lblContent.setText(strContent == null ? " " : strContent);
	}

	/** Flavour of the column layout (e.g. one for project rows, one for quote rows). */
	public void setPreferencesFlavor(String strFlavor, String strDefault) {
		this.strFlavor = strFlavor;
		if (strDefault != null && getContext().getUserPreferences(null).get(getPreferencesKey(), "").isEmpty()) {
			getContext().getUserPreferences(null).set(getPreferencesKey(), strDefault);
		}
	}

	String getPreferencesKey() {
		return getClass().getName() + "." + strFlavor;
	}

	/** Keeps the column layout shown (user preference) for the next time its flavour shows. */
	public void savePreferences() {
		if (strShownKey != null && table.getTable().getColumnCount() > 0) {
			table.savePreferences(strShownKey);
		}
	}

	/** The visible columns in their order with their widths. */
	public String getColumnPreferences() {
		savePreferences();
		return strShownKey == null ? "" : getContext().getUserPreferences(null).get(strShownKey, "");
	}

	/** The records of the selected rows, in view order; empty when none is selected. */
	public DBObject[] getSelected() {
		JTable t = table.getTable();
		ArrayList<DBObject> al = new ArrayList<DBObject>();
		if (t.getModel() instanceof ROTableModel) {
			ROTableModel model = (ROTableModel) t.getModel();
			for (int nRow : t.getSelectedRows()) {
				al.add(model.getRowDBObject(t.convertRowIndexToModel(nRow)));
			}
		}
		return al.toArray(new DBObject[al.size()]);
	}

	/** Runs the last view again (nothing when there is none). */
	public void CMDRefresh() {
		String strView = getView();
		if (strView != null) {
			setView(strView);
		}
	}

	protected boolean hasReportsAccess() {
		return false;
	}

	protected boolean hasAdminAccess() {
		return false;
	}
}
