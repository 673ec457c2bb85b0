package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.interapp.plu.IStaticProductData;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.math.BDMath;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.math.RoundingMode;

import norian.json.JObject;

public abstract class QuoteColumnDefinition extends ColumnDefinition
{
	/**Get the view for the cell data.<br /><br />
	 * IMPORTANT: Do NOT put HTML tags in the text, it will affect uniqueness!<br /><br />
	 * 
	 * Additional Message elements are added based on the uniquness of the cell. The following elements should be added the message object as appropriate:
	 * <ul>
	 * <li>Override - If true, then the key does not matter. The call will be made (returns value IGNORED.)</li>
	 * <li>Collapsive  -  If true, the column will get pulled into the callback, if false the column will NOT is on the page</li>
	 * </ul>
	 * @param actionState
	 * @param data
	 * @param row
	 * @param bHTML - If this is HTML, we are unable to edit the cell. If non HTML, the cell is editable.
	 */
	public abstract void getCellValue(ingen.oasis.core.awi.tsview.api.ActionState actionState, JObject data, IQuoteTransactionSetRow row, boolean bHTML);
	
	public abstract boolean isEditable(ingen.oasis.core.awi.tsview.api.ActionState actionState, IQuoteTransactionSetRow row);

	/**
	 * Update the underlying data with an incoming value. If value is unchanged, leave as-is
	 * @param actionState
	 * @param data
	 * @param row
	 * @param strValue
	 */
	public void setCellValue(ingen.oasis.core.awi.tsview.api.ActionState actionState, JObject data, IQuoteTransactionSetRow row, String strValue)
	{};
	
	public String getAlias(ingen.oasis.core.awi.tsview.api.ActionState actionState)
	{
		return null;
	}
	
	/** Recalculates the row's line and then the whole table */
	protected void recalculate(IQuoteTransactionSetRow row)
	{
		try
		{
			// Recalculating is set around the line recalculation so that code checking
			// isRecalculating, such as tableChange_Money, skips its resets. An exception there
			// leaves the flag set, because reset is not in a finally block.
			if(row.getQuoteLine() instanceof QUOTELINE)
			{
				QUOTELINE q = (QUOTELINE)row.getQuoteLine();
				q.getQuote().setRecalculating(true);
				q.recalculate();
				q.getQuote().setRecalculating(false);
			}
			
			((QuoteTransactionSet)row.getTransactionSet()).recalculate();
		}
		catch(Exception ex)
		{
			Debug.log(ex);
		}
	}
	
	/** This function determines if the line matches the submittal or not. 
	 * @return 0 nothing compared, 1 matches, 2 does not match, 3 both matching and non-matching pages
	 */
	protected int getSubmittalBadge(IQuoteTransactionSetRow row)
	{
		// 0 means the preference is off, the row has no submittals, or nothing was comparable; 3
		// means some pages match and some do not.
		int nBadge = 0;
		
		if(Preferences.get("istad.chs.quotes.QuoteStaticHeader.SubmittalCompare", true) && row instanceof QuoteTransactionSetRow)
		{
			QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow)row;
			
			boolean bMatch = false;
			boolean bNonMatch = false;

			if (qtsr.getSubmittalRows()!=null)
			{
				for(CHSC_PAGE pg : qtsr.getSubmittalRows())
				{
					String strQPart =  qtsr.getPartNumber();
					// Because of operator precedence this reads as (blank part and kit) or (not a
					// kit and has accessories); in either case the adorned part number is used, in
					// upper case.
					if(StringExtras.isBlankNULL(strQPart) && qtsr.isKit() || (!qtsr.isKit() && qtsr.hasAccessories()))
					{
						QUOTELINE line = qtsr.getQuoteLine();
						strQPart = line.getPartNumberWAdornments(false);
						if(strQPart != null)
							strQPart = strQPart.toUpperCase();
					}
					if(pg != null && !StringExtras.isBlankNULL(pg.getPartNumber()) && !StringExtras.isBlankNULL(strQPart))
					{
						if(StringExtras.isEqualNULL(pg.getPartNumber(),strQPart))
							bMatch = true;
						else
							bNonMatch = true;
					}
				}
				if(bMatch && bNonMatch)
					nBadge = 3;
				else if(bMatch)
					nBadge = 1;
				else if(bNonMatch)
					nBadge = 2;
			}
		}
		
		return nBadge;
	}
	
	/**
	 * Only a leading operator counts. "r" (round) is handled by conv but is not detected here.
	 */
	protected boolean isMathExpression(String strValue)
	{
		if(strValue != null)
			return strValue.startsWith("+") || strValue.startsWith("-") || strValue.startsWith("*") || strValue.startsWith("/");
		else
			return false;
	}
	
	/**
	 * The first operator found in the order +, -, /, * decides the operation. All copies of that
	 * character are removed and the rest is applied to bdRow: "+5" with row value 10 gives 15, and
	 * "*2" gives 20 at scale 2. Any value containing "-" is treated as a subtraction, so a plain
	 * "-3" gives bdRow minus 3. "r" rounds bdRow half-even to a whole number, so 2.5 becomes 2.
	 */
	protected BigDecimal conv(String strValue, BigDecimal bdRow)
	{
		BigDecimal bd;
		
		if(strValue.contains("+"))
		{
			bd = BDMath.convert(StringExtras.removeChar(strValue, '+'));
			if(bd != null)
				bd = BDMath.add(bdRow, bd);;
		}
		else if(strValue.contains("-"))
		{
			bd = BDMath.convert(StringExtras.removeChar(strValue, '-'));
			if(bd != null)
				bd = BDMath.subtract(bdRow, bd);
		}
		else if(strValue.contains("/"))
		{
			bd = BDMath.convert(StringExtras.removeChar(strValue, '/'));
			if(bd != null)
				bd = BDMath.divide(bdRow, bd,2);
		}
		else if(strValue.contains("*"))
		{
			bd = BDMath.convert(StringExtras.removeChar(strValue, '*'));
			if(bd != null)
				bd = BDMath.multiply(bdRow, bd,2);
		}
		else if(strValue.contains("r"))
		{
			bd = bdRow;
			if(bd != null)
				bd = bd.setScale(0, RoundingMode.HALF_EVEN);
		}
		else
			bd = BDMath.convert(strValue);
		
		return bd;
	}
	
	//TODO: MOVE THIS TO A HELPER FUNCTION SO IT CAN BE CALLED IN LINE VIEW
	/**Updates the line's overage and level price/commission values from the price list part
	 * */
	protected void tableChange_Money(IQuoteTransactionSetRow row, int nColumn, boolean bIsPrice)
	{
		QUOTELINE line = (QUOTELINE)row.getQuoteLine();
		//do not reset checkout quotes
		if(StringExtras.isBlankNULL(line.getMFGQuote()))
		{
			try
			{
				UserContext context = row.getTransactionSet().getContext();		
				QUOTE quote = line.getQuote();
				IStaticProductData spd = PriceList.getInstance().getStaticProductData(row.getTransactionSet().getContext(), row.getManufacturerID(), row.getPartNumber());
				if(spd.canInfer())	
				{
					PriceListContext plc = new PriceListContext(context); 
					plc.setDBO(line);
					plc.setForQuotes(true);
					plc.setManufacturerID(line.getManufacturerID());
					plc.setStandardWaitTime();
					Part part = PriceList.getInstance().getPart(plc, line.getPartNumber());
					part.getAALPrice();
					
					BigDecimal bdCOL = line.getLevelPrice(nColumn);
					// A non-zero level price or commission below the part's AAL value leaves the
					// line's values as they are; otherwise the overage fields are reloaded from
					// the part.
					if ((bdCOL != null && bdCOL.doubleValue()!= 0) && ((bIsPrice && BDMath.lessThan(line.getLevelPrice(nColumn), part.getAALPrice())) || (!bIsPrice && BDMath.lessThan(line.getLevelCommission(nColumn), part.getAALCommission()))))					
					{
						if(!quote.isRecalculating())
						{
							if (line.getLevelPrice(nColumn) == null)
								line.setLevelCommissionWithPD(nColumn, "");
							else
							{
								String strLastQ = "";
								for(IQuoteTransactionSetRow qT : row.getTransactionSet().getRows())
								{
									if(StringExtras.isEqualNULL(line.getManufacturerID(), qT.getManufacturerID()) && !StringExtras.isBlankNULL(qT.getMFGQuote()))
										strLastQ = qT.getMFGQuote();
								}
							}
						}
					}
					else
					{
						line.setMFGOPrice(part.getOverageablePrice());	
						
						line.setMFGOCommissionPD("%");
						line.setMFGOCommission(part.getOverageableCommission());	
						
						line.setOveragePercent(part.getFinalOverageSplit());
						
						// Column 0 is the distributor price and columns 1 to 3 are levels 1 to 3.
						// A price edit sets the commission as a percentage; a commission edit sets
						// the price only when the commission is already a percentage.
						switch (nColumn)
			            {
			            case 0:
			                if(bIsPrice)
			                {
			                	line.setDistributorCommission(part.getCommission(line.getDistributorPrice()));
			                	line.setDistributorCommissionPD("%");                	
			                }
			                else if (StringExtras.isEqualNULL(line.getDistributorCommissionPD(), "%"))
			                {
			                	line.setDistributorPrice(part.getPrice(line.getDistributorCommission()));
			                }
			               
			                break;
			            case 1:
			                if(bIsPrice)
			                {
				                line.setLevel1Commission(part.getCommission(line.getLevel1()));
			                	line.setLevel1CommissionPD("%");
			                }
			                else if (StringExtras.isEqualNULL(line.getLevel1CommissionPD(), "%"))
			                {
			                	line.setLevel1(part.getPrice(line.getLevel1Commission()));
			                }
		                	
			            	break;
			            case 2:
			                if(bIsPrice)
			                {
				                line.setLevel2Commission(part.getCommission(line.getLevel2()));
				                line.setLevel2CommissionPD("%");
			                }
			                else if (StringExtras.isEqualNULL(line.getLevel2CommissionPD(), "%"))
			                {
			                	line.setLevel2(part.getPrice(line.getLevel2Commission()));
			                }
			                break;
			            case 3:
			                if(bIsPrice)
			                {
			                	line.setLevel3Commission(part.getCommission(line.getLevel3()));
			                	line.setLevel3CommissionPD("%");
			                }
			                else if (StringExtras.isEqualNULL(line.getLevel3CommissionPD(), "%"))
			                {
			                	line.setLevel3(part.getPrice(line.getLevel3Commission()));
			                }
			                break;			                
			            default:
			            	break;
			            }
					}
				}
			}
			catch(Exception ex)
			{}			
		}
	}

}
