// Stand-in for the platform class ingen.oasis.pricing.logic.checker.CheckResult, written from its callers.
package ingen.oasis.pricing.logic.checker;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.Part;

import istad.chs.UserContext;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * Checks a line's prices against its price-list part. The sell floor is the lowest price on the
 * part's commission curve (AAL price), else its Q price; for a resell line (bResell) the sell is
 * checked against the part's cost instead. A part whose stock code starts with D is discontinued.
 */
public class CheckResult implements ICheckResult
{
	final UserContext	context;
	final Part			part;
	final boolean		bResell;

	public CheckResult(UserContext context, Part part, boolean bResell)
	{
		this.context = context;
		this.part = part;
		this.bResell = bResell;
	}

	static String money(BigDecimal bd)
	{
		return String.format("%,.2f", bd);
	}

	public boolean exists()
	{
		return part != null;
	}

	public String getItemMessage()
	{
		if (part == null)
			return "Not in price list";
		String strStock = part.getStock();
		if (strStock != null && strStock.trim().toUpperCase().startsWith("D"))
			return "Discontinued" + (part.getSubstitutionNotes() == null ? "" : ": " + part.getSubstitutionNotes());
		return null;
	}

	public Color getItemMessageColor()
	{
		return getItemMessage() == null ? getAllGoodColor() : Color.RED;
	}

	public String getPricingDateMessage()
	{
		return part != null && part.isOutOfDate(context.getAnyConnection()) ? "Pricing is out of date" : null;
	}

	public Color getPricingDateMessageColor()
	{
		return getPricingDateMessage() == null ? getAllGoodColor() : Color.ORANGE;
	}

	BigDecimal getSellFloor()
	{
		if (part == null)
			return null;
		if (bResell)
			return part.getQCost();
		return part.getAALPrice() != null ? part.getAALPrice() : part.getQPrice();
	}

	public boolean hasSellGuidance()
	{
		return getSellFloor() != null;
	}

	public String getSellMessage(BigDecimal bdSell)
	{
		if (bdSell == null)
			return "Sell is blank";
		if (bdSell.signum() == 0)
			return "Sell is zero";
		BigDecimal bdFloor = getSellFloor();
		if (bdFloor != null && bdSell.compareTo(bdFloor) < 0)
			return "Sell " + money(bdSell) + " is below the price list " + money(bdFloor);
		return null;
	}

	public boolean hasCostGuidance()
	{
		return part != null && part.getQCost() != null;
	}

	public String getCostMessage(BigDecimal bdCost)
	{
		if (bdCost == null)
			return "Cost is blank";
		if (hasCostGuidance() && bdCost.compareTo(part.getQCost()) > 0)
			return "Cost " + money(bdCost) + " is above the price list " + money(part.getQCost());
		return null;
	}

	public Color getPriceMessageColor()
	{
		return Color.RED;
	}

	public Color getAllGoodColor()
	{
		return new Color(0, 128, 0);
	}
}
