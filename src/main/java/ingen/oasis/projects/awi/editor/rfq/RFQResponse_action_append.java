/*
 * Appends the selected response lines to the end of the project quote transaction set.
 */
package ingen.oasis.projects.awi.editor.rfq;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.compare.IViewRow;

import java.sql.SQLException;
import java.util.ArrayList;

public class RFQResponse_action_append extends RFQResponse_action_base {

	
	public RFQResponse_action_append(RFQResponseSource source) throws Exception {
		super(source);
	}
	
	boolean doAppend(ArrayList<IViewRow> al) throws SQLException {
		boolean bAdd = false;
		// An optional I-coded header row names the sender and the response quote number, e.g.
		// "Sender Quote 42", or just "Quote 42" with no sender.
		if (source.getImportAddInternalNoteWithAppend()) {
			IQuoteTransactionSetRow row = qts.addRow();
			row.setCode("I");
			if (rfq.getFrom() != null) {
				row.setPartNumber(rfq.getFrom().getName() + " Quote " + rfq.getMyQuoteNumber());
			} else {
				row.setPartNumber("Quote " + rfq.getMyQuoteNumber());
			}
		}

		// Row actions are suspended while copying and restored before recalculation.
		qts.setNoActions(true);
		for (IViewRow bl : al) {
			copy(qts.addRow(), bl.getModelRow());
			bAdd = true;
		}
		// In LOT mode one summary row follows the copied lines, which then carry no prices.
		if (source.getImportAsLOTLine()) {
			copyLot(qts.addRow(), al);
			bAdd = true;
		}
		qts.setNoActions(false);

		// Two blank rows close the imported block.
		if (bAdd) {
			qts.addRow();
			qts.addRow();
		}
		qts.recalculate();

		return true;
	}

}
