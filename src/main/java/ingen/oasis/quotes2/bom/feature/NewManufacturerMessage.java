/*
 * Shows a manufacturer's order entry notes the first time a quote line is given that manufacturer
 * in the "MFG" column. The set is seeded in the constructor with the manufacturer IDs already on
 * the quote's rows. Each cell update is then checked against it. Only IDs not yet in the set
 * trigger a lookup through the manufacturers factory, and the ID is added after the lookup. As a
 * result, each new manufacturer produces at most one message per listener.
 */
package ingen.oasis.quotes2.bom.feature;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.QTSModel;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.util.HashSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Handles the listening of new manufacturers adding
 */
public class NewManufacturerMessage implements TableModelListener {
    BOM bom;
    /**
     * Manufacturer IDs already on the quote or already announced; it only grows for the life of
     * the listener.
     */
    HashSet<String> hsManufacturers = new HashSet<String>();

    public NewManufacturerMessage(BOM bom) {
        this.bom = bom;
        for (IQuoteTransactionSetRow row: bom.getData().getTransactionSet().getRows()){
            hsManufacturers.add(row.getManufacturerID());
        }
    }

    /* (non-Javadoc)
    * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
    */
    @Override
    public void tableChanged(TableModelEvent e) {
        // For a single-cell edit the first row is the edited row, which is used to index the
        // transaction set rows.
        int nFirstRow = e.getFirstRow();

		// Quick exit if this isn't worthy
        if (nFirstRow < 0 || e.getColumn() < 0
                || !Preferences.get("istad.chs.quotes.QuoteDetailTable.MFGPopup", true)) {
            // Skips events with no row, whole-row events where the column is ALL_COLUMNS (-1), and
            // the case where the popup preference is off (it defaults to on).
            return;
		}

		// Get the row
        QTSModel model = (QTSModel) e.getSource();
        QuoteTransactionSet qts = (QuoteTransactionSet) bom.getData().getTransactionSet();
        QUOTELINE line = (QUOTELINE) qts.getRows().get(nFirstRow).getQuoteLine();
        line.getQuote();

		// Get the column name
		String strCol = model.getColumnName(e.getColumn());

		// Is this a manufacturer change?
        if (strCol.equals("MFG")
                && !StringExtras.isBlankNULL(line.getManufacturerID())
                && !hsManufacturers.contains(line.getManufacturerID())) {
			try {
				CHSC_MANUFACTURERS mfg =
						CHSC_MANUFACTURERS_Factory.getInstance()
						.getManufacturer(qts.getContext(), line.getManufacturerID());
				if (mfg != null && !StringExtras.isBlankNULL(mfg.getOrderEntryNotes())) {
					Message.msg(bom, "Order entry notes for " + mfg.getManufacturerName(), mfg.getOrderEntryNotes());
				}

				// Add
				hsManufacturers.add(line.getManufacturerID());
			}
			catch(Exception ex) {
				Debug.log(ex);
			}
		}
	}
}
