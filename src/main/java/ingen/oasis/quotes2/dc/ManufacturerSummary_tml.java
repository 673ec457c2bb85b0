package ingen.oasis.quotes2.dc;

import istad.sql.IntegratedTable;
import istad.swing.jtable.ButtonEditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Clicks on the summary's button cells (MFG Notes, MFG WWW, Spec/Ord/Dest): the model is sent
 * "HIT" for the cell, which opens that cell's dialog.
 */
public class ManufacturerSummary_tml extends MouseAdapter {

	IntegratedTable table;

	public ManufacturerSummary_tml(IntegratedTable table) {
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		JTable t = table.getTable();
		int nViewRow = t.rowAtPoint(e.getPoint());
		int nViewCol = t.columnAtPoint(e.getPoint());
		// A click outside any row or column gives -1 and is ignored.
		if (nViewRow < 0 || nViewCol < 0)
			return;
		// Sorting and moved columns make view and model indices differ, so both are converted
		// before the model is asked.
		int nRow = table.getModelRow(nViewRow);
		int nCol = t.convertColumnIndexToModel(nViewCol);
		if (t.getModel().getColumnClass(nCol) == ButtonEditor.class && t.getModel().isCellEditable(nRow, nCol)) {
			// An open cell editor is finished first, so it cannot write over the cell after HIT.
			table.stopEditing();
			t.getModel().setValueAt("HIT", nRow, nCol);
			t.repaint();
		}
	}
}
