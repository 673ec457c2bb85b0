/*
 * Presents one transaction-set row as an IBOMLine, with its price and commission rate chosen by
 * the owning TransactionSetAdaptor's level. Flags and descriptive fields pass through to the row.
 * Quantity is scaled by the parent kit for kit components, lamps and accessories. The commission,
 * overage and margin totals combine the chosen sell price with the row's overage base, landed cost
 * and quantity, so they shift whenever the level differs.
 */
package ingen.oasis.quotes2.compare.adaptors;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.compare.IBOMLine;

import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;

public class TransactionSetRowAdaptor implements IBOMLine {

	/**
	 * Owning set; only its level is read.
	 */
	TransactionSetAdaptor tsa;
	IQuoteTransactionSetRow row;
	
	public TransactionSetRowAdaptor(TransactionSetAdaptor tsa, IQuoteTransactionSetRow row)	{
		this.tsa = tsa;
		this.row = row;
	}

	public Object getModeledObject()	{
		return row;
	}
	
	public boolean isBlank()	{
		return row.isBlank();
	}
	
	public boolean isLOT()	{
		return row.isLot();
	}
	
	public boolean isNote()	{
		return row.isNote();
	}
	
	public boolean isSubtotal()	{
		return row.isSubtotal();
	}

	
	/**
	 * Transaction rows carry no line number here.
	 */
	public BigDecimal getLineNumber()	{
		return null;
	}
	
	/**
	 * Component, lamp and accessory quantities are per kit, so they are multiplied by the kit's
	 * quantity: kit quantity 3 and row quantity 2 give 6. Such a row with no kit counts as zero.
	 */
	public BigDecimal getQuantity()	{
		if (row.isKitComponentOrLamp(true) || row.isAcc())	{
			IQuoteTransactionSetRow rowKit = row.getKit();
			if (rowKit == null)
				return BigDecimal.ZERO;
			else
				return BDMath.multiply(rowKit.getQuantity(), row.getQuantity());
		}
		else
			return row.getQuantity();
	}
	
	public String getFixtureType()	{
		return row.getType();
	}
	
	public String getManufacturerID()	{
		return row.getManufacturerID();
	}
	
	public String getCatalogNumber()	{
		return row.getPartNumber();
	}
	
	public String getBuildAttributes()	{
		return row.getBuildAttributes();
	}
	
	public String getDescription()	{
		return row.getDescription();
	}
	
	public String getNotes()	{
		return row.getLineNote();
	}
	
	public boolean isRejected()	{
		return false;
	}
	
	public BigDecimal getOBasePrice()	{
		return row.getOBase();
	}
	
	public BigDecimal getOBaseCommissionRate()	{
		return row.getOBaseCommissionRate();
	}
	
	public BigDecimal getOBaseSplitPercentage()	{
		return row.getOverageSplit();
	}

	/**
	 * BASE and OBASE read the row's own base prices, while SELL and LEVEL1 to LEVEL3 read the
	 * linked quote line's distributor or level price. Any other level gives null. At LEVEL_OBASE
	 * the sell price equals the overage base.
	 */
	public BigDecimal getSellPrice()	{
		switch (tsa.getLevel())	{
			case TransactionSetAdaptor.LEVEL_BASE :
				return row.getBase();
				
			case TransactionSetAdaptor.LEVEL_OBASE :
				return row.getOBase();
				
			case TransactionSetAdaptor.LEVEL_SELL :
				return row.getQuoteLine().getDistributorPrice();
				
			case TransactionSetAdaptor.LEVEL_LEVEL1 :
				return row.getQuoteLine().getLevel1();
	
			case TransactionSetAdaptor.LEVEL_LEVEL2 :
				return row.getQuoteLine().getLevel2();
				
			case TransactionSetAdaptor.LEVEL_LEVEL3 :
				return row.getQuoteLine().getLevel3();
				
			default :
				return null;
		}
	}
	
	
	/**
	 * Only SELL and LEVEL1 to LEVEL3 have a commission rate; every other level gets null.
	 */
	public BigDecimal getSellCommissionRate()	{
		switch (tsa.getLevel())	{
			case TransactionSetAdaptor.LEVEL_SELL :
				return row.getQuoteLine().getDistributorCommission();
					
			case TransactionSetAdaptor.LEVEL_LEVEL1 :
				return row.getQuoteLine().getLevel1Commission();
		
			case TransactionSetAdaptor.LEVEL_LEVEL2 :
				return row.getQuoteLine().getLevel2Commission();
					
			case TransactionSetAdaptor.LEVEL_LEVEL3 :
				return row.getQuoteLine().getLevel3Commission();
					
			default :
				return null;
		}
	}

	public BigDecimal getTotalSellPrice() {
		BigDecimal bd = BDMath.multiply(getSellPrice(), getQuantity());
		return bd;
	}
	
	/**
	 * Uses the lower of the overage base and the sell price, together with that price's rate. Base
	 * 90, sell 120 and quantity 4 give 360, which is multiplied by the overage-base rate and
	 * divided by Constants.bd100. Ties and a null base fall to the sell price and sell rate, so at
	 * LEVEL_OBASE the sell rate, which is null there, is chosen.
	 */
	public BigDecimal getTotalCommission()	{
		BigDecimal bdOverage = getOBasePrice();
		BigDecimal bdSell = getSellPrice();
		BigDecimal bd = null;
		BigDecimal bdComm = null;
		if (bdOverage == null)	{
			bd = bdSell;
			bdComm = getSellCommissionRate();
		}
		else
			if (bdSell == null)	{
				// bd is null
			}
			else
				if (bdOverage.doubleValue() < bdSell.doubleValue())	{
					bd = bdOverage;
					bdComm = getOBaseCommissionRate();
				}
				else	{
					bd = bdSell;
					bdComm = getSellCommissionRate();
				}
			
		BigDecimal bdNet = BDMath.multiply(bd, getQuantity());
		BigDecimal bdCommission = BDMath.multiply(bdNet, bdComm);
		return BDMath.divide(bdCommission, Constants.bd100, 2);
	}
	
	
	/**
	 * Per-unit excess of the sell price over the overage base, times quantity and split
	 * percentage, divided by Constants.bd100. Base 90, sell 120 and quantity 4 give 30 × 4 = 120
	 * before the split is applied. Null prices, or a base not below the sell price, leave bd null.
	 */
	public BigDecimal getTotalOverage()	{
		BigDecimal bdOverage = getOBasePrice();
		BigDecimal bdSell = getSellPrice();
		BigDecimal bd = null;
		if (bdOverage == null)	{
			// bd is null
		}
		else
			if (bdSell == null)	{
				// bd is null
			}
			else
				if (bdOverage.doubleValue() < bdSell.doubleValue())	{
					bd = BDMath.subtract(bdSell, bdOverage);
				}
		BigDecimal bdO = BDMath.multiply(bd, getQuantity());
		bdO = BDMath.multiply(bdO, getOBaseSplitPercentage());
		return BDMath.divide(bdO, Constants.bd100, 2);
	}

	
	
	/**
	 * Margin is the sell price minus landed cost, times quantity: cost 60, sell 100 and quantity 6
	 * give 240. A null landed cost leaves bd null.
	 */
	public BigDecimal getTotalMargin()	{
		BigDecimal bdCost = row.getLandedCost();
		BigDecimal bdSell = getSellPrice();
		BigDecimal bd = null;
		if (bdCost != null)
			bd = BDMath.subtract(bdSell, bdCost);
		return BDMath.multiply(bd, getQuantity());
	}
	
	public String getLineQuoteNumber()	{
		return null;
	}


	public boolean isOption()	{
		return row.isOption();
	}


}
