/*
 * Sets one formula text from the request on every cell listed under "UpdateCell". The column part
 * of each cell id picks which formula of the quote line is set: the sell (distributor) formula or
 * the level 1, 2 or 3 formula. Each changed row is recalculated at once. Changes are saved and the
 * lines reloaded a single time at the end.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.util.Debug;

import norian.json.JArray;
import norian.util.NString;

public class ApplyFormula implements IAction {

	@Override
	public String getName() {
		return "ApplyFormula";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {
		
		ingen.oasis.projects.awi.editor.bom.api.ActionState act = 
				(ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState; 
		
		IQuoteTransactionSet qts = act.getQuoteTransactionSet();
		JArray jaUpdate = act.getRequestJSON().getArrayForKey("UpdateCell"); 
		String strFormula = act.getRequestJSON().getStringForKey("FormulaText");
		
		if (jaUpdate != null) {
			for (int n=0; n<jaUpdate.getSize(); n++) {
				String strUpdateCellID = jaUpdate.getString(n);
				// cell id: <prefix char><line uid>_<column name>...
				String[] strsUpdateCell = NString.splitBy(strUpdateCellID, '_');
				// substring(1) drops the single leading prefix character of the id, so "r123_Level
				// 1" yields line UID 123, and [1] holds the column name "Level 1".
				int nLineUID = norian.math.Integer.parse(strsUpdateCell[0].substring(1));
				IQuoteTransactionSetRow row = qts.getRowByLineUID(nLineUID);
				// Ids whose line UID matches no row are skipped without error.
				if (row != null) {
					// Column names outside these cases leave the row unchanged, but saving and
					// reloading still happen below.
					switch (strsUpdateCell[1]) {
					
					// sell price
					case "Sell Price":
					case "Sell Formula":
					case "Sell Comm":
						// The price, formula and commission columns of one level all store the
						// same formula, so any of the three cells can be used as the target.
						row.getQuoteLine().setDistributorFormula(strFormula);
						recalculate(row);
						break;
					
					// level 1
					case "Level 1":
					case "L1 Formula":
					case "Comm 1":
						row.getQuoteLine().setLevel1Formula(strFormula);
						recalculate(row);
						break;
					
					// level 2
					case "Level 2":
					case "L2 Formula":
					case "Comm 2":
						row.getQuoteLine().setLevel2Formula(strFormula);
						recalculate(row);
						break;
						
					// level 3
					case "Level 3":
					case "L3 Formula":
					case "Comm 3":
						row.getQuoteLine().setLevel3Formula(strFormula);
						recalculate(row);
						break;
					
					}
				}
			}
		}
		
		// Runs even when no cells were sent, so the reply always carries freshly loaded lines.
		act.saveChanges(true);
		act.getLines(true);
		
	}
	
	/**
	 * Recalculates the quote line only when it is a QUOTELINE, with the quote's recalculating flag
	 * set around that call, and then recalculates the whole transaction set. Exceptions are logged
	 * and swallowed, so one failing row does not stop the other cells in the request.
	 */
	protected void recalculate(IQuoteTransactionSetRow row) {
		try {
			if ( row.getQuoteLine() instanceof QUOTELINE ) {
				QUOTELINE q = (QUOTELINE) row.getQuoteLine();
				q.getQuote().setRecalculating(true);
				q.recalculate();
				q.getQuote().setRecalculating(false);
			}
			((QuoteTransactionSet )row.getTransactionSet()).recalculate();
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}

}
