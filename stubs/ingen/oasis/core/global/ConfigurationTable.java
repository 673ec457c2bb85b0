// Stand-in for the platform class ingen.oasis.core.global.ConfigurationTable, written from its callers.
package ingen.oasis.core.global;

import istad.sql.DBObject;
import istad.sql.DBTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * One tab of the configuration dialog: a lookup table to edit, with Add and Remove for models
 * that take new rows (DBTableModel); save writes the model's changes.
 */
public class ConfigurationTable extends JPanel {

	JTable table = new JTable();
	JButton cmdAdd = new JButton("Add");
	JButton cmdRemove = new JButton("Remove");

	public ConfigurationTable() {
		super(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnl.add(cmdAdd);
		pnl.add(cmdRemove);
		add(pnl, BorderLayout.SOUTH);
		cmdAdd.addActionListener(e -> {
			if (table.getModel() instanceof DBTableModel) {
				stopEditing();
				((DBTableModel) table.getModel()).addNewRow();
				int nRow = table.getRowCount() - 1;
				table.getSelectionModel().setSelectionInterval(nRow, nRow);
			}
		});
		cmdRemove.addActionListener(e -> {
			if (table.getModel() instanceof DBTableModel && table.getSelectedRow() >= 0) {
				stopEditing();
				DBTableModel model = (DBTableModel) table.getModel();
				DBObject dbo = model.getRowDBObject(table.convertRowIndexToModel(table.getSelectedRow()));
				model.removeRow(dbo);
			}
		});
	}

	public void setModel(TableModel model) {
		table.setModel(model);
		boolean b = model instanceof DBTableModel;
		cmdAdd.setVisible(b);
		cmdRemove.setVisible(b);
	}

	void stopEditing() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	public boolean isDataValid() {
		stopEditing();
		return !(table.getModel() instanceof DBTableModel) || ((DBTableModel) table.getModel()).isDataValid();
	}

	public void save(Connection conn) throws SQLException {
		stopEditing();
		if (table.getModel() instanceof DBTableModel) {
			((DBTableModel) table.getModel()).save(conn);
		}
	}
}
