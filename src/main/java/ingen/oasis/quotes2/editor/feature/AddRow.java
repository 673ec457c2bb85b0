/*
 * A menu feature that inserts an uncoded row at the selected position of an editable, unfiltered
 * bill of materials. It then rebinds the grid and restores the selected cell.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.util.Debug;

import javax.swing.SwingUtilities;

public class AddRow extends FeatureWrapper {
	private IAnyEditor ed;
	public AddRow(IAnyEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.AddRow",
			"Insert Row",
			"1.0",
			"Add a row above the selected line",
			"o5:add_row");
		this.ed = ed;
	}

	public void action(FeatureAction action) {
		BOM bom = ed.getSelectedBOM();
		if(bom != null && bom.isEditable() && !bom.hasFilter()){
			IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
			int nRow = bom.getSelectedRow();
			int nCol = bom.getSelectedColumn();
			if(nRow >= 0){
				// Other transaction-set types get no new row, but the grid is still rebound and
				// the cell reselected.
				if(set instanceof QuoteTransactionSet){
					QuoteTransactionSet ts = (QuoteTransactionSet)set;
					try{
						// Exceptions from the insert are logged, and the refresh still happens.
						ts.addRow(nRow);
					}catch(Exception ex){
						Debug.log(ex);
					}					
				}
				bom.rebind();
				// Selection is deferred to the Swing event queue, so it runs after the events
				// already waiting there rather than in the middle of this action. The Runnable
				// captures bom, nRow and nCol, which must therefore stay effectively final.
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						bom.selectCell(nRow, nCol);
					}
				});
			}
		}
	}
}
