/*
 * Shows and edits one contractor's count for each quote line. The counts are kept in the
 * Contractor_data instance obtained for the row's transaction set, keyed by the ID in contractor
 * slot COL. Reads and writes go through that shared object. Any exception is logged, and the cell
 * still renders, falling back to a null count.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.bom.columns.Contractor_data;

import istad.math.BDMath;
import istad.print.Styles;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class Contractor2 extends QuoteColumnDefinition
{
	/**
	 * Selects contractor slot 2. The sibling columns differ only in this constant.
	 */
	final static int COL = 2;
	
	@Override
	public String getName() {return "Contractor2";}

	@Override
	public int getDefaultWidth() {return 75;}

	@Override
	public String getColumnType() {return "Text-Right";}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
	{
		BigDecimal bd = null;
		try
		{
			Contractor_data cd = Contractor_data.getInstance(row.getTransactionSet());
			String strDistributorID = cd.getContractorID(COL);
			// A blank contractor ID leaves bd null, so NFormat receives null.
			if (!StringExtras.isBlankNULL(strDistributorID))
				bd = cd.getCount(strDistributorID, row.getQuoteLine());

			// The mismatch check runs even when the contractor ID is blank.
			if (bIncludeAnnotations && !cd.isAllSame(strDistributorID, row.getQuoteLine()))
			{
				jo.set("background", "yellow");
				jo.set("tooltip", "Counts for contractor do not all match. (Different counts from one or more distributors.)");
			}
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}

		// Runs after the try block, so the value is written even when reading the count failed.
		jo.set("value", Styles.getInstance().NFormat(bd));
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
	{
		return row.isPart() || row.isKit();
	}

	@Override
	public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value)
	{
		try
		{
			Contractor_data cd = Contractor_data.getInstance(row.getTransactionSet());
			String strDistributorID = cd.getContractorID(COL);
			// The input is converted before the ID check. With a blank contractor ID, the edit is
			// silently dropped, and no recalculate follows.
			BigDecimal bdContractor1 = BDMath.convert(value);
			if (!StringExtras.isBlankNULL(strDistributorID))
				cd.setCount(strDistributorID, row.getQuoteLine(), bdContractor1);
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	}
}
