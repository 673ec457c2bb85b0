// Stand-in for the platform's O2O line base in ingen.oasis.o2o.data, written from the callers of the line interfaces.
package ingen.oasis.o2o.data;

import istad.math.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One document line. Line code "" is a part or note, "L" a lot; quantities, prices and rates are
 * plain decimals, rates in percent.
 */
public class Line extends Node
{
	public Line()
	{
		super("Line");
	}

	public String getQuoteLineCode()
	{
		return get("QuoteLineCode");
	}

	public void setQuoteLineCode(String str)
	{
		set("QuoteLineCode", str);
	}

	public void setMyLineUID(BigDecimal bd)
	{
		set("MyLineUID", bd);
	}

	public BigDecimal getQuantity()
	{
		return getBD("Quantity");
	}

	public void setQuantity(BigDecimal bd)
	{
		set("Quantity", bd);
	}

	public String getFixtureType()
	{
		return get("FixtureType");
	}

	public void setFixtureType(String str)
	{
		set("FixtureType", str);
	}

	public String getMyManufacturerID()
	{
		return get("MyManufacturerID");
	}

	public void setMyManufacturerID(String str)
	{
		set("MyManufacturerID", str);
	}

	public String getCatalogNumber()
	{
		return get("CatalogNumber");
	}

	public void setCatalogNumber(String str)
	{
		set("CatalogNumber", str);
	}

	public String getDescription()
	{
		return get("Description");
	}

	public void setDescription(String str)
	{
		set("Description", str);
	}

	public String getNotes()
	{
		return get("Notes");
	}

	public void setNotes(String str)
	{
		set("Notes", str);
	}

	public void setUnitQuantityCount(BigDecimal bd)
	{
		set("UnitQuantityCount", bd);
	}

	public String getPartQuantity()
	{
		return get("PartQuantity");
	}

	public void setPartQuantity(Object o)
	{
		set("PartQuantity", o);
	}

	public BigDecimal getSellPrice()
	{
		return getBD("SellPrice");
	}

	public void setSellPrice(BigDecimal bd)
	{
		set("SellPrice", bd);
	}

	public BigDecimal getSellCommissionRate()
	{
		return getBD("SellCommissionRate");
	}

	public void setSellCommissionRate(BigDecimal bd)
	{
		set("SellCommissionRate", bd);
	}

	public BigDecimal getOverageablePrice()
	{
		return getBD("OverageablePrice");
	}

	public void setOverageablePrice(BigDecimal bd)
	{
		set("OverageablePrice", bd);
	}

	public BigDecimal getOverageableCommissionRate()
	{
		return getBD("OverageableCommissionRate");
	}

	public void setOverageableCommissionRate(BigDecimal bd)
	{
		set("OverageableCommissionRate", bd);
	}

	public BigDecimal getOverageableSplit()
	{
		return getBD("OverageableSplit");
	}

	public void setOverageableSplit(BigDecimal bd)
	{
		set("OverageableSplit", bd);
	}

	public BigDecimal getTargetPrice()
	{
		return getBD("TargetPrice");
	}

	public void setTargetPrice(BigDecimal bd)
	{
		set("TargetPrice", bd);
	}

	public String getBuildAttributes()
	{
		return get("BuildAttributes");
	}

	public String getLeadTime()
	{
		return get("LeadTime");
	}

	public String getMyLineQuoteNumber()
	{
		return get("MyLineQuoteNumber");
	}

	public BigDecimal getBuyPrice()
	{
		return getBD("BuyPrice");
	}

	public void setSpecifiedManufacturer(Object o)
	{
		set("SpecifiedManufacturer", o);
	}

	public void setSpecifiedCatalogNumber(Object o)
	{
		set("SpecifiedCatalogNumber", o);
	}

	/** Quantity times sell price; a lot line, or a line without quantity, counts once. */
	BigDecimal getExtendedSell()
	{
		BigDecimal bdSell = getSellPrice();
		if (bdSell == null)
			return null;
		BigDecimal bdQuantity = getQuantity();
		if (bdQuantity == null || "L".equals(getQuoteLineCode()))
			bdQuantity = BigDecimal.ONE;
		return bdSell.multiply(bdQuantity);
	}

	/** Commission earned on the line: extended sell at the sell rate, plus the split overage. */
	BigDecimal getExtendedEarnings()
	{
		BigDecimal bdSell = getExtendedSell();
		BigDecimal bdRate = getSellCommissionRate();
		if (bdSell == null || bdRate == null)
			return null;
		BigDecimal bdQuantity = getQuantity() == null || "L".equals(getQuoteLineCode()) ? BigDecimal.ONE : getQuantity();
		BigDecimal bdBase = getOverageablePrice();
		if (bdBase != null && bdBase.signum() > 0 && getSellPrice().compareTo(bdBase) > 0)
		{
			// Above the overageable base: the base earns its rate and the split share of the overage.
			BigDecimal bdBaseRate = getOverageableCommissionRate() == null ? bdRate : getOverageableCommissionRate();
			BigDecimal bdEarn = bdBase.multiply(bdQuantity).multiply(bdBaseRate);
			BigDecimal bdOverage = getSellPrice().subtract(bdBase).multiply(bdQuantity);
			if (getOverageableSplit() != null)
				bdEarn = bdEarn.add(bdOverage.multiply(getOverageableSplit()));
			return bdEarn.divide(Constants.bd100, 2, RoundingMode.HALF_UP);
		}
		return bdSell.multiply(bdRate).divide(Constants.bd100, 2, RoundingMode.HALF_UP);
	}
}
