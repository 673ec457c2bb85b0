/*
 * Writes one typed value into a chosen column across every selected BOM row, then recalculates the
 * transaction set and rebinds the BOM. The column list comes from setValues, which finds nothing
 * until a factory holding a "bom" control is set. apply looks the column up again by name, so a
 * column gone since the list was filled changes nothing. Each write goes through the model's
 * setValueAt, and rows whose cell is not editable are skipped.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.QTSModel;
import ingen.oasis.swing.dc.DataControl;

import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sets one column of every selected BOM row at once: pick the column, type the value, Apply.
 * Each cell goes through the column as if typed, so cells a row does not allow are left as they
 * are. The BOM is the factory's "bom".
 */
public class QuickApply extends DataControl {

	JComboBox<String> cmbColumn = new JComboBox<String>();
	JTextField tfValue = new JTextField(10);
	JButton cmdApply = new JButton("Apply");

	public QuickApply() {
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		pnl.add(new JLabel("Set"));
		pnl.add(cmbColumn);
		pnl.add(new JLabel("to"));
		pnl.add(tfValue);
		pnl.add(cmdApply);
		add(pnl, BorderLayout.CENTER);
		setup("", null);
		cmdApply.addActionListener(e -> apply());
		// Pressing Enter in the value field applies the value, the same as the button.
		tfValue.addActionListener(e -> apply());
	}

	BOM getBOM() {
		// Returns null when there is no factory or its "bom" control is not a BOM; every caller
		// then returns without doing anything.
		return cf != null && cf.getControl("bom") instanceof BOM ? (BOM) cf.getControl("bom") : null;
	}

	/** lists the BOM's current columns, keeping the choice **/
	public void setValues() {
		BOM bom = getBOM();
		if (bom == null)
			return;
		// removeAllItems drops the choice, so it is kept here and re-selected by name after the
		// refill.
		Object oSelected = cmbColumn.getSelectedItem();
		cmbColumn.removeAllItems();
		QTSModel model = bom.getModel();
		for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
			cmbColumn.addItem(model.getColumnName(nCol));
		if (oSelected != null)
			cmbColumn.setSelectedItem(oSelected);
	}

	void apply() {
		BOM bom = getBOM();
		if (bom == null || !bom.isEditable())
			return;
		int[] anRows = bom.getSelectedRows();
		if (anRows.length == 0 || cmbColumn.getSelectedItem() == null) {
			Message.msg(this, "Nothing selected", "Select the rows on the quote and the column to set.");
			return;
		}
		bom.commit();
		QTSModel model = bom.getModel();
		int nCol = -1;
		// The last column with a matching name wins. nCol stays -1 when no name matches, and the
		// row loop then sets nothing.
		for (int n = 0; n < model.getColumnCount(); n++)
			if (model.getColumnName(n).equals(cmbColumn.getSelectedItem()))
				nCol = n;
		int nSet = 0;
		for (int nRow : anRows)
			if (nCol >= 0 && nRow < model.getRowCount() && model.isCellEditable(nRow, nCol)) {
				model.setValueAt(tfValue.getText(), nRow, nCol);
				nSet++;
			}
		try {
			bom.getData().getTransactionSet().recalculate();
		} catch (Exception ex) {
			Message.msg(this, "Error recalculating", ex);
		}
		bom.rebind();
		if (nSet == 0)
			Message.msg(this, "Nothing changed", "The selected rows do not allow " + cmbColumn.getSelectedItem() + " to be set.");
	}

	public void getValues() {
	}

	public String getValue() {
		return tfValue.getText();
	}

	protected void applyEditable(boolean b) {
		cmbColumn.setEnabled(b);
		tfValue.setEditable(b);
		cmdApply.setEnabled(b);
	}
}
