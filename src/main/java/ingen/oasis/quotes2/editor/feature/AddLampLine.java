/*
 * A menu feature that inserts a row coded Lamp into the selected transaction set at the selected
 * grid row. It then rebinds the bill-of-materials grid and selects the same cell again.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.util.Debug;

public class AddLampLine extends FeatureWrapper {
	private IAnyEditor ed;
	
	public AddLampLine(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.AddLampLine",
			"Lamp",
			"1.0",
			"Add a lamp line",
			null);
		this.ed = ed;
	}

	public void action(FeatureAction action) {
		BOM bom = ed.getSelectedBOM();
		// Read-only and filtered grids are skipped, and so is the case with no selected row (index
		// below zero).
		if(bom != null && bom.isEditable() && !bom.hasFilter()){
			IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
			int nRow = bom.getSelectedRow();
			int nCol = bom.getSelectedColumn();
			if(nRow >= 0){
				// Only the concrete QuoteTransactionSet can add rows here; for any other set type,
				// the grid is still rebound and the cell reselected, but no row is added.
				if(set instanceof QuoteTransactionSet){
					QuoteTransactionSet ts = (QuoteTransactionSet)set;
					try{
						// A failure while adding or coding the row is only logged, and the refresh
						// below still runs.
						IQuoteTransactionSetRow row = ts.addRow(nRow);
						row.setCode("Lamp");
					}catch(Exception ex){
						Debug.log(ex);
					}					
				}
				// Rebinding refreshes the grid after the insert, and then the same row and column
				// indexes are selected again.
				bom.rebind();
				bom.selectCell(nRow, nCol);
			}
		}
	}
}
