package ingen.oasis.quotes2.bom.feature;

import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.QTSModel;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.swing.Question;
import istad.swing.jtable.TableCopyPaste;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Offers to copy earlier lines of the same type code when a type code is entered
 */
public class CopyType implements TableModelListener {
    BOM bom;

    public CopyType(BOM bom) { this.bom = bom; }


	/* (non-Javadoc)
    * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
    */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Rows 0 and 1 are never handled, and edits made during a commit are ignored, so this code
        // never prompts while data is being saved.
        int nFirstRow = e.getFirstRow();

		// Exit on the first rows or if we are in the commit
        if (nFirstRow <= 1 || bom.isInCommit()
                || e.getType() != TableModelEvent.UPDATE || e.getColumn() == TableModelEvent.ALL_COLUMNS) {
            return;
		}

		// Let's processs it...
        QTSModel model = (QTSModel) e.getSource();
        QuoteTransactionSet qts = (QuoteTransactionSet) bom.getData().getTransactionSet();
        // The event's first row is used as an index into both the transaction set rows and the
        // quote lines, so both must stay in the same row order.
        QUOTELINE line = (QUOTELINE) qts.getRows().get(nFirstRow).getQuoteLine();
        QUOTE quote = line.getQuote();

		// Get the column name
		String strCol = model.getColumnName(e.getColumn());

		// Is this the type code change?
        if (!strCol.equals("Type")
                || StringExtras.isBlankNULL(line.getType())
                || !StringExtras.isBlankNULL(line.getPartNumber())
                || StringExtras.isEqualNULL(line.getType(), quote.getLine(nFirstRow - 1).getType())
                || TableCopyPaste.isInPaste()) {
            // Prompts only for a non-blank Type edit on a line with no part number, whose type
            // differs from the line above, and not during a paste.
            return;
		}

		// Find the row above where the change was made where this was first present
		String strType = line.getType();
		int nThisRow = nFirstRow;
		int nFirstExample = -1;
		// Scans rows 0 to nThisRow-2. The row just above was already shown to differ, so only
		// earlier rows can give the first example.
		for (int nIndex = 0; nIndex < nThisRow - 1; nIndex++) {
			if (StringExtras.isEqualNULL(strType, quote.getLine(nIndex).getType())) {
				nFirstExample = nIndex;
				break;
			}
		}

		// Only continue if this was already present
		if (nFirstExample < 0) {
			return;
		}

		// Prompt to copy the previous lines
        String strRC = Question.question(bom, "Copy type?",
        		"Type code '" + strType + "' was found on the quote already. Copy previous lines here?",
        		"Copy", "Cancel");

        // Clicked no?
        if (strRC == null || !strRC.equals("Copy")) {
            return;
        }

        // Copy these lines
        try {
			// Keeps the user's base quantity, because set() would overwrite it with the example's
			// value.
			BigDecimal bd = line.getBaseQuantity();
			// The first example overwrites the edited line itself. The post-increment then moves
			// to the next candidate source line.
			line.set(quote.getLine(nFirstExample++));
			if (bd != null) {
				line.setBaseQuantity(bd);
			}
			// Further copies are inserted straight after the edited row, in their original order.
			int nTarget = nThisRow + 1;
			// Copying stops at the first line of another type or on reaching the edited row. For
			// example, with matching types at rows 2, 3 and 4, a change on row 7 copies row 2 into
			// row 7 and adds rows 3 and 4 as rows 8 and 9.
			while (nFirstExample < nThisRow
						&& StringExtras.isEqualNULL(quote.getLine(nFirstExample).getType(), strType)) {
				QUOTELINE newLine = quote.addLine(nTarget++);
				newLine.set(quote.getLine(nFirstExample++));
			}

		    // Save transaction set
        	qts.recalculate();
	        bom.rebind();
		    qts.reload();
			bom.getData().checkpoint();
        }
		catch(Exception ex) {
			Debug.log(ex);
		}
    }
}
