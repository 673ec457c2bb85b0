package ingen.oasis.quotes2.dc;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.QTSModel;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QuoteTotalizer;
import ingen.oasis.swing.dc.DataControl;

import istad.math.BDMath;
import istad.print.Styles;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * A status line with the totals of the BOM rows the user has selected: count, sell, earnings and
 * cost (sell column). It follows every table given to addListeners; in the quote editor it finds
 * the factory's "bom" itself.
 */
public class QuickTotals extends DataControl {

	static Styles styles = Styles.getInstance();
	JLabel lblTotals = new JLabel(" ");
	HashSet<JTable> hsTables = new HashSet<JTable>();

	public QuickTotals() {
		add(lblTotals, BorderLayout.CENTER);
		setup("", null);
	}

	/** recomputes the totals whenever the table's selection or data changes **/
	public void addListeners(final JTable table) {
		// A table already followed is not listened to again, so one event never updates the totals
		// twice.
		if (!hsTables.add(table))
			return;
		table.getSelectionModel().addListSelectionListener(e -> {
			// Waits until the user finishes dragging a selection, then totals once.
			if (!e.getValueIsAdjusting())
				update(table);
		});
		// Edits change the totals without changing the selection. Only the model the table has now
		// is followed.
		table.getModel().addTableModelListener(e -> update(table));
	}

	void update(JTable table) {
		try {
			// Other models leave the label as it was.
			if (!(table.getModel() instanceof QTSModel))
				return;
			QTSModel model = (QTSModel) table.getModel();
			int[] anRows = table.getSelectedRows();
			QuoteTotalizer qt = null;
			int nLines = 0;
			for (int nRow : anRows) {
				if (nRow < 0 || nRow >= model.getRowCount())
					continue;
				IQuoteTransactionSetRow row = model.getRow(nRow);
				if (row == null || !(row.getQuoteLine() instanceof QUOTELINE))
					continue;
				QUOTELINE line = (QUOTELINE) row.getQuoteLine();
				if (line.isBlank())
					continue;
				// The totalizer takes its quote from the first line counted and is cleared before
				// use. With no line counted it stays null.
				if (qt == null) {
					qt = new QuoteTotalizer(line.getQuote());
					qt.clear();
				}
				// kit parts count once per kit quoted
				BigDecimal bdQuantity = null;
				// For example, a component with base quantity 2 in a kit of base quantity 3 counts
				// as 6. Other lines pass null.
				if ((line.isKitComponentOrLamp(true) || line.isAcc()) && line.getKit() != null)
					bdQuantity = BDMath.multiply(line.getBaseQuantity(), line.getKit().getBaseQuantity());
				qt.add(line, bdQuantity, null);
				nLines++;
			}
			// A single space rather than empty keeps the label's height.
			if (qt == null)
				lblTotals.setText(" ");
			else
				lblTotals.setText(nLines + " selected   Sell " + styles.CFormat(qt.getTotalSellPrice(0)) + "   Earnings "
					+ styles.CFormat(qt.getTotalEarnings(0)) + "   Cost " + styles.CFormat(qt.getTotalSellPrice(-2)));
		} catch (Exception ex) {
			// Errors are only logged, so the status line never interrupts the user.
			Debug.log(ex);
		}
	}

	/** in the quote editor the BOM sits in the same factory **/
	public void setValues() {
		if (cf != null && cf.getControl("bom") instanceof BOM)
			addListeners(((BOM) cf.getControl("bom")).getTable());
	}

	public void getValues() {
	}

	public String getValue() {
		return lblTotals.getText();
	}

	/** shows totals only; nothing to edit **/
	protected void applyEditable(boolean b) {
	}
}
