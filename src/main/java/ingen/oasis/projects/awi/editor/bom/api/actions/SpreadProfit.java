/*
 * Spreads a profit amount over quote lines in proportion to each line's extended price in one
 * target column (Sell or Level 1 to 3), or only reports totals when no spread is asked for.
 * performAction picks the rows, either the selected line IDs or every row. getNetQuantity and
 * getProRateBase give each row's quantity and the weighted total. proRate repeats proRate1 passes,
 * which add rounded per-unit amounts to the target column. After a spread, the set is recalculated
 * and saved, the lines are reloaded, and the response carries the error text and the formatted
 * totals.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;
import istad.math.Constants;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.json.JArray;
import norian.util.Debug;
import norian.util.NString;

public class SpreadProfit implements IAction
{
	public SpreadProfit()
	{
		super();
	}

	@Override
	public String getName()
	{
		return "SpreadProfit";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception
	{
		// Type "Select" limits the work to the IDs in Selected, and any other value uses every
		// row. Target is used in string switches later, so it must not be null whenever rows
		// qualify.
		String strType = actionState.getRequestJSON().getStringForKey("Type");
		String strTarget = actionState.getRequestJSON().getStringForKey("Target");
		boolean bDoSpread = actionState.getRequestJSON().getBooleanForKey("DoSpread");
		boolean bProrate = actionState.getRequestJSON().getBooleanForKey("ProRate");
		
		String strErrorMessage = "";
		
		BigDecimal bdPrice = null;
		BigDecimal bdProfit = null;
		
		// This branch being performed if it is requested only to calculate the profit and
		// total price.
		if (!bDoSpread)
		{
			ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState =
				(ingen.oasis.projects.awi.editor.bom.api.ActionState)actionState;
			IQuoteTransactionSet qSet = projectEditorState.getQuoteTransactionSet();
			
			ArrayList<IQuoteTransactionSetRow> alRows = new ArrayList<IQuoteTransactionSetRow>();
			// Selected IDs look like "Q17": the Q is stripped and the rest parsed, so a
			// non-numeric ID throws NumberFormatException. A non-blank row qualifies if it is a
			// part, accessory or kit component/lamp with positive net quantity. Lots and
			// replacement lots qualify whatever their quantity.
			if (NString.equals(strType, "Select"))
			{
				JArray selected = actionState.getRequestJSON().getArrayForKey("Selected");
				if (selected != null && selected.getSize() > 0)
				{
					for (int nSel = 0; nSel < selected.getSize(); nSel++)
					{
						String strID = selected.getString(nSel);
						int nID = Integer.valueOf(strID.replace("Q", ""));
						if (nID != -1)
						{
							IQuoteTransactionSetRow line = qSet.getRowByLineUID(nID);
							if (line != null && !line.isBlankLine())
							{
								if (getNetQuantity(line) != null && getNetQuantity(line).doubleValue() > 0.0)
								{
									// Net Qty != 0
									if (line.isPart() || line.isAcc() || line.isLot() || line.isRepLot() || line.isKitComponentOrLamp(true))
									{
										alRows.add(line);
									}
								}
								else if (line.isLot() || line.isRepLot())
								{
									// Net Qty = 0.0!
									alRows.add(line);
								}
							}
						}
					}
				}
				else
					strErrorMessage = "No lines selected";
			}
			else
			{
				// Same row filter as the selection branch, applied to every row in the set.
				for (IQuoteTransactionSetRow line : qSet.getRows())
				{
					if (line != null && !line.isBlankLine())
					{
						if (getNetQuantity(line) != null && getNetQuantity(line).doubleValue() > 0.0)
						{
							// Net Qty != 0
							if (line.isPart() || line.isAcc() || line.isLot() || line.isRepLot() || line.isKitComponentOrLamp(true))
							{
								alRows.add(line);
							}
						}
						else if (line.isLot() || line.isRepLot())
						{
							// Net Qty = 0.0!
							alRows.add(line);
						}
					}
				}
			}
			
			// The list of rows has been selected.
			if (!alRows.isEmpty())
			{
				bdPrice = getProRateBase(alRows, strTarget);
				
				if (bdPrice != null)
					bdProfit = bdPrice.subtract(getProRateBase(alRows, strTarget));
			}
			
			actionState.getResponseJSON().set("Error", strErrorMessage);
			actionState.getResponseJSON().set("SpreadTotalPrice", Styles.getInstance().CFormat(bdPrice));
			actionState.getResponseJSON().set("SpreadTotalProfit", Styles.getInstance().CFormat(bdProfit));
		}
		else
		{
			// Here price and profit come from the request. The row filter below matches the one
			// above, but an empty selection is reported after filtering rather than during it.
			bdPrice = actionState.getRequestJSON().getBigDecimalForKey("TotalPrice");
			bdProfit = actionState.getRequestJSON().getBigDecimalForKey("Profit");
			
			ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState =
				(ingen.oasis.projects.awi.editor.bom.api.ActionState)actionState;
			IQuoteTransactionSet qSet = projectEditorState.getQuoteTransactionSet();
			
			ArrayList<IQuoteTransactionSetRow> alRows = new ArrayList<IQuoteTransactionSetRow>();
			if (NString.equals(strType, "Select"))
			{
				JArray selected = actionState.getRequestJSON().getArrayForKey("Selected");
				if (selected != null && selected.getSize() > 0)
				{
					for (int nSel = 0; nSel < selected.getSize(); nSel++)
					{
						String strID = selected.getString(nSel);
						int nID = Integer.valueOf(strID.replace("Q", ""));
						if (nID != -1)
						{
							IQuoteTransactionSetRow line = qSet.getRowByLineUID(nID);
							if (line != null && !line.isBlankLine())
							{
								if (getNetQuantity(line) != null && getNetQuantity(line).doubleValue() > 0.0)
								{
									// Net Qty != 0
									if (line.isPart() || line.isAcc() || line.isLot() || line.isRepLot() || line.isKitComponentOrLamp(true))
									{
										alRows.add(line);
									}
								}
								else if (line.isLot() || line.isRepLot())
								{
									// Net Qty = 0.0!
									alRows.add(line);
								}
							}
						}
					}
				}
			}
			else
			{
				for (IQuoteTransactionSetRow line : qSet.getRows())
				{
					if (line != null && !line.isBlankLine())
					{
						if (getNetQuantity(line) != null && getNetQuantity(line).doubleValue() > 0.0)
						{
							// Net Qty != 0
							if (line.isPart() || line.isAcc() || line.isLot() || line.isRepLot() || line.isKitComponentOrLamp(true))
							{
								alRows.add(line);
							}
						}
						else if (line.isLot() || line.isRepLot())
						{
							// Net Qty = 0.0!
							alRows.add(line);
						}
					}
				}
			}
			
			// The list of rows has been selected. Now we will prorate the profits.
			if (!alRows.isEmpty())
			{
				// Without ProRate the rows are left untouched and the requested profit is echoed
				// back. With it, the returned value is the remainder that could not be spread
				// after rounding.
				BigDecimal bdProfitLast = bdProfit;
				if (bProrate)
					bdProfitLast = proRate(alRows, bdPrice, bdProfit, strTarget);
				
				// Recalculate
				try
				{
					// A failure in recalculate, save or reload is only logged, and the response
					// below is still written.
					qSet.recalculate();
					actionState.saveChanges(true);
					actionState.getLines(true);
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}
				
				actionState.getResponseJSON().set("Error", strErrorMessage);
				actionState.getResponseJSON().set("SpreadTotalPrice", Styles.getInstance().CFormat(bdPrice));
				actionState.getResponseJSON().set("SpreadTotalProfit", Styles.getInstance().CFormat(bdProfitLast));
			}
			else
			{
				strErrorMessage = "No lines selected";
				actionState.getResponseJSON().set("Error", strErrorMessage);
			}
		}
	}
	
	/**
	 * Repeats single spreading passes until the remaining profit is zero or stops changing, capped
	 * at 10000 passes, and returns the remaining profit.
	 */
	BigDecimal proRate(ArrayList<IQuoteTransactionSetRow> alRows,
		BigDecimal bdTarget, BigDecimal bdSpread, String strTarget)
	{
		// Each pass gets a fresh copy of the rows because proRate1 removes rows from its list.
		// proRate1 returns a non-negative remainder, so the sign is restored for a negative spread
		// before it becomes the next pass's amount. Extra passes pick up cents lost to per-unit
		// rounding. An unchanged remainder, as when no row can take anything, ends the loop.
		BigDecimal bdProfitLast = null;
		for (int nPass = 0; nPass < 10000; nPass++)
		{
			BigDecimal bdProfit = proRate1(new ArrayList<IQuoteTransactionSetRow>(alRows), bdTarget, bdSpread, strTarget);
			if (bdSpread.signum() < 0)
				bdProfit = bdProfit.negate();
			boolean bDone = bdProfit.doubleValue() == 0.0 || (bdProfitLast != null && bdProfit.equals(bdProfitLast));
			bdProfitLast = bdProfit;
			bdSpread = bdProfit;
			if (bDone)
				break;
		}
		
		return bdProfitLast;
	}
	
	/**
	 * Makes one pass in list order on the profit's magnitude. Each row takes profit × (its
	 * extended price / remaining base), rounded to cents and divided by its net quantity to give a
	 * per-unit amount. Its amount then leaves both base and profit, so the last eligible row's
	 * share is about 1. Example: profit 100, rows 10×3 and 70×1, base 100. The first row takes
	 * 30.00, or 10.00 per unit, leaving base 70 and profit 70. The second row's share is 1.0, so
	 * it takes 70.00 and the remainder is 0.
	 */
	BigDecimal proRate1(ArrayList<IQuoteTransactionSetRow> alRows,
		BigDecimal bdTarget, BigDecimal bdProfit, String strTarget)
	{
		BigDecimal bdBase = getProRateBase(alRows, strTarget);
		
		boolean bNegative = bdProfit.doubleValue() < 0.0;
		if (bNegative)
			bdProfit = bdProfit.negate();
		
		if (bdProfit.doubleValue() > 0.0)
		{
			int nCount = alRows.size();
			while (nCount > 0)
			{
				IQuoteTransactionSetRow line = alRows.get(0);
				alRows.remove(line);
				BigDecimal bdPrice = null;
				
				switch (strTarget)
				{
					case "Sell":
						bdPrice = line.getSell();
						break;
					case "Level 1":
						bdPrice = line.getLevel1();
						break;
					case "Level 2":
						bdPrice = line.getLevel2();
						break;
					case "Level 3":
						bdPrice = line.getLevel3();
						break;
				}
				
				BigDecimal bdCount = getNetQuantity(line); 

				// Rows with no target price, a non-positive quantity or a zero remaining base are
				// skipped but still consumed. Their share stays in the profit left for later rows.
				if (bdPrice != null && bdCount.doubleValue() > 0.0 && bdBase.signum() != 0)
				{
					BigDecimal bdThisAmt = bdPrice.multiply(bdCount);
					double nPercent = bdThisAmt.doubleValue() / bdBase.doubleValue();
					
					// Rounding down for a row whose share exceeds 0.99 keeps its amount at or
					// below the exact share. Other rows round half up.
					int nMode =
						(nPercent > 0.99 ? BigDecimal.ROUND_DOWN : BigDecimal.ROUND_HALF_UP);
					
					BigDecimal bdTaken =
						bdProfit.multiply(new BigDecimal(nPercent)).setScale(2, nMode);
					
					// The divide keeps two decimals, so per-unit amount × quantity can differ from
					// the rounded share by some cents. That difference stays in the remainder for
					// later passes.
					bdTaken =
						bdTaken.divide(bdCount, nMode).setScale(2, nMode);
						
					bdBase = bdBase.subtract(bdThisAmt);
					bdProfit = bdProfit.subtract(bdTaken.multiply(bdCount));

					if (bNegative)
						bdTaken = bdTaken.negate();
						
					switch (strTarget)
					{
						case "Sell":
							// The sign is already re-applied to bdTaken. The column's formula on
							// the quote line is cleared before the new value is written.
							if (line.getSell() != null)
							{
								line.getQuoteLine().setDistributorFormula("");
								line.setSell(line.getSell().add(bdTaken));
							}
							break;
						case "Level 1":
							if (line.getLevel1() != null)
							{
								line.getQuoteLine().setLevel1Formula("");
								line.setLevel1(line.getLevel1().add(bdTaken));
							}
							break;
						case "Level 2":
							if (line.getLevel2() != null)
							{
								line.getQuoteLine().setLevel2Formula("");
								line.setLevel2(line.getLevel2().add(bdTaken));
							}
							break;
						case "Level 3":
							if (line.getLevel3() != null)
							{
								line.getQuoteLine().setLevel3Formula("");
								line.setLevel3(line.getLevel3().add(bdTaken));
							}
							break;
					}
				}
				
				nCount--;
			}
		}
		
		return bdProfit;
	}
	
	/**
	 * Sums the target column over the rows, multiplied by net quantity except for lots and
	 * replacement lots, whose price counts once. Rows with no value in that column add nothing,
	 * and an unknown target name gives zero.
	 */
	BigDecimal getProRateBase(ArrayList<IQuoteTransactionSetRow> alRows, String strTarget)
	{
		BigDecimal bdProRateBase = Constants.bd0;
		for (int nIndex = 0; nIndex < alRows.size(); nIndex++)
		{
			IQuoteTransactionSetRow line = alRows.get(nIndex);
			BigDecimal bd = null;
			
			switch (strTarget)
			{
				case "Sell":
					bd = line.getSell();
					break;
				case "Level 1":
					bd = line.getLevel1();
					break;
				case "Level 2":
					bd = line.getLevel2();
					break;
				case "Level 3":
					bd = line.getLevel3();
					break;
			}
			
			if (bd != null)
			{
				if (!line.isLot() && !line.isRepLot())
					bd = bd.multiply(getNetQuantity(line));
				bdProRateBase = bdProRateBase.add(bd);
			}
		}
		
		return bdProRateBase;
	}
	
	/**
	 * Lot-link lines count zero, so they fail the positive-quantity filter. For other lines, the
	 * quantity goes through the quote line's net-quantity multiplier. Accessories and kit
	 * components or lamps are also multiplied by their kit's quantity, and one with no kit gets
	 * zero.
	 */
	BigDecimal getNetQuantity(IQuoteTransactionSetRow line)
	{
		BigDecimal bd;
		
		if (line.isLot() || line.isRepLot())
		{
			// special case for Lots: because we exclude Lot lines from Gross profit
			// when dumping the bottomline, a lot and replacement lot with net qty of 0
			// and gross qty of 1 will have gross profit of 0. This gives the result
			// of Gross Profit Adjustment < 0 even if target Gross Profit is 0, which is an error.
			//
			// For this reason, when prorating profit we will set net qty = 1 for lots.
			//
			bd = Constants.bd1;
		}
		else if (line.isLotLink())
			bd = Constants.bd0;
		else
		{
			bd = line.getQuantity();
			QUOTELINE ql = (QUOTELINE)line.getQuoteLine();
			bd = ql.multiplyNetQuantity(bd, BigDecimal.ONE);
			
			// The transaction manager multiplies the Price (Sell, Levelx) times the net quantity.
			// For accessories and components, we have to include the kit quantity also.
			if (line.isAcc() || line.isKitComponentOrLamp(true))
			{
				BigDecimal bdKit;
				if (line.getKit() == null)
					bdKit = BigDecimal.ZERO;
				else
					bdKit = line.getKit().getQuantity();
				bd = BDMath.multiply(bd, bdKit);
			}
		}
		
		return bd;
	}
}
