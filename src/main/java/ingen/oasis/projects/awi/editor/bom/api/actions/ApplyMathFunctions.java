/*
 * Builds a formula string from the request's source column, multiplier and rounding choice. It
 * then applies that formula to each distinct row listed under "Rows", writing the result into the
 * column named by "PlaceResultIn". For the sell and level columns, "SaveMacro" stores the formula
 * on the quote line instead of computing it. Otherwise the value is computed once and the stored
 * formula for that column is emptied. After all rows, the transaction set is recalculated once,
 * saved and reloaded.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.data.MathInstruction;
import ingen.oasis.quotes2.data.MathInstruction_Factory;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class ApplyMathFunctions implements IAction {

	@Override
	public String getName() {
		return "ApplyMathFunctions";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {
		
	    ingen.oasis.projects.awi.editor.bom.api.ActionState act = 
	            	(ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState; 

		IQuoteTransactionSet qts = act.getQuoteTransactionSet();
		JObject jRequest = act.getRequestJSON(); 

		String strPlaceResultIn = jRequest.getStringForKey("PlaceResultIn");
		String strFormula = getFormula(jRequest);
		boolean bSaveMacro = jRequest.getBooleanForKey("SaveMacro");
		
		JArray ja = jRequest.getArrayForKey("Rows");
		HashSet<String> hs = new HashSet<String>();
		
		for (int n=0; n<ja.getSize(); n++) {
			
			String strID = ja.getString(n);
			// Repeated ids are skipped, so a row listed twice is computed once; otherwise a
			// formula that reads its own target column, such as "s" into Sell Price, would be
			// applied twice.
			if (hs.add(strID) == false)
				continue;
			
			String[] strsParts = NString.splitBy(strID, '_');
			// Ids follow the same layout as in ApplyFormula: a prefix character and the line UID
			// before the first underscore.
			int nLineUID = norian.math.Integer.parse(strsParts[0].substring(1));
			IQuoteTransactionSetRow line = qts.getRowByLineUID(nLineUID);
			// An unknown UID gives a null row, which applyFormula ignores because null fails its
			// instanceof check.
			applyFormula(line, strPlaceResultIn, strFormula, bSaveMacro);
		}
		
		qts.recalculate();
		act.saveChanges(true);
		act.getLines(true);
		
	}

	/**
	 * Concatenates a column token, the multiplier and a rounding token. Example: UseValuesFrom
	 * "Cost", Multiplier "1.2" and RoundToNearest "$0.05" give "c*1.2R05". A null UseValuesFrom
	 * returns an empty string. Unlisted source labels are copied verbatim as the token. Once a
	 * source is given, Multiplier and RoundToNearest must be non-null, because both are
	 * dereferenced.
	 */
	String getFormula(JObject jRequest) {
		
		String strUseValuesFrom = jRequest.getStringForKey("UseValuesFrom");
		String strMultiplier = jRequest.getStringForKey("Multiplier");
		String strRoundToNearest = jRequest.getStringForKey("RoundToNearest");
		
		String formula = "";
		
		if (strUseValuesFrom != null) {
			switch (strUseValuesFrom) {
			
			// cost
			case "Cost":
					formula += "c";
					break;
			
			// book
			case "Book":
					formula += "Book";
					break;
		
			// ob
			case "OBase":
					formula += "ob";
					break;
			
			// landed cost
			case "Landed":
					formula += "lc";
					break;
						
			// base
			case "Base":
					formula += "b";
					break;
					
			// sell
			case "Sell Price":
					formula += "s";
					break;

			// level 1
			case "Level 1":
					formula += "L1";
					break;
						
			// level 2
			case "Level 2":
					formula += "L2";
					break;
					
			// level 3
			case "Level 3":
					formula += "L3";
					break;
					
			// mfg target
			case "MFG Target":
					formula += "M";
					break;
					
			default:
					formula += strUseValuesFrom;
			}
		
			
			// TODO: add number validation
			String strMU = strMultiplier;
			// A multiplier that already holds "*", "/" or "=" is appended as typed ("Book" with
			// "/2" gives "Book/2"). Anything else gets a "*" in front, so "-5" becomes "c*-5".
			if (strMU.contains("*") || strMU.contains("/") || strMU.contains("="))
				formula += "" + strMultiplier;
			else
				formula += "*" + strMultiplier;
			
			// Rounding choices outside this list add no rounding token.
			switch (strRoundToNearest) {
			
			case "$0.01":
				formula += "R01";
				break;
			
			case "$0.05":
				formula += "R05";
				break;
			
			case "$0.10":
				formula += "R.1";
				break;
			
			case "$0.50":
				formula += "R.5";
				break;
			
			case "$1.00":
				formula += "R1";
				break;
		
			case "$5.00":
				formula += "R5";
				break;
			
		    case "$10.00":
		    	formula += "R10";
		    	break;
		    
		    case "$50.00":
		    	formula += "R50";
		    	break;
		    }
		    
		}
		
		return formula;
	}

	/**
	 * Rows that are not QuoteTransactionSetRow, null included, are left untouched. Each target
	 * column asks the factory for an instruction with its own pair of integer arguments, passed as
	 * given. The instruction is computed against the row's quote line, and the result is stored
	 * through the matching setter. Cost, Book, Landed, Base, OBase and MFG Target ignore
	 * bSaveMacro and always compute.
	 */
	void applyFormula(IQuoteTransactionSetRow line, String strPlaceResultIn, String formula, boolean bSaveMacro) {
		

		if (!(line instanceof QuoteTransactionSetRow))
			return;
		
		QuoteTransactionSetRow row = (QuoteTransactionSetRow) line;
		
		
		// An unlisted PlaceResultIn does nothing, and a null one throws from the string switch.
		switch(strPlaceResultIn) {
			
			// cost
			case "Cost": {
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -2, -1);
					line.setCost(mi.compute(row.getQuoteLine()));
				}
				break;
			
			// book
			case "Book": {
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -5, -1);
					line.setBook(mi.compute(row.getQuoteLine()));
				}
				break;
			
			// landed cost
			case "Landed": {
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -6, -1);
					line.setLandedCost(mi.compute(row.getQuoteLine()));
				}
				break;
			
			// base
			case "Base": {
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -3, -1);
					line.setBase(mi.compute(row.getQuoteLine()));
				}
				break;
				
			// ob
			case "OBase": {
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -4, -1); 
					line.setOBase(mi.compute(row.getQuoteLine()));
				}
				break;
			
			// mfg target
			case "MFG Target": {
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -1, -1);
					line.setMFGTarget(mi.compute(row.getQuoteLine()));
				}
				break;

			// sell
			case "Sell Price": {
					// With SaveMacro the formula is only stored on the quote line, and this break
					// leaves the switch without computing a value.
					if (bSaveMacro) {
						line.getQuoteLine().setDistributorFormula(formula);						
						break;
					}
					
					// Without SaveMacro the stored sell formula is emptied before the result is
					// computed once.
					line.getQuoteLine().setDistributorFormula("");
					// The two branches build the instruction with a different first argument
					// depending on isSell.
					if (line.isSell()) {							
						MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -2, 0);
						line.setSell(mi.compute(row.getQuoteLine()));
					}else {
						MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -3, 0);
						line.setSell(mi.compute(row.getQuoteLine()));
					}
				}
				break;

			// level 1
			case "Level 1": {
					if (bSaveMacro) {						
						line.getQuoteLine().setLevel1Formula(formula);
						break;
					}

					// Level 1 to 3 follow the same pattern as sell: save the formula as a macro,
					// or empty it and compute the level once.
					line.getQuoteLine().setLevel1Formula("");
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, 0, 1);
					line.setLevel1(mi.compute(row.getQuoteLine()));
				}
				break;

			// level 2
			case "Level 2": {
					if (bSaveMacro) {
						line.getQuoteLine().setLevel2Formula(formula);
						break;
					}
					
					line.getQuoteLine().setLevel2Formula("");						
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, 1, 2);
					line.setLevel2(mi.compute(row.getQuoteLine()));
				}
				break;
			
			// level 3	
			case "Level 3": {
					if (bSaveMacro) {
						line.getQuoteLine().setLevel3Formula(formula);						
						break;
					}					
					line.getQuoteLine().setLevel3Formula("");
					MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, 2, 3);
					line.setLevel3(mi.compute(row.getQuoteLine()));
				}
				break;
		}
			
	}

	
}
