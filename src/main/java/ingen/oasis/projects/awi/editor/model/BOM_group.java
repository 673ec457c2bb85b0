/*
 * Holds a named set of quote rows that BOM_model puts together, with a visibility flag and totals
 * of quantity times price. Each total uses one price (sell, level 1, 2 or 3) and skips row kinds
 * that isAddedInTotal rejects. getBGM hands the same row list to a new BOM_group_model.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.bgm.BOM_group_model;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.math.BDMath;
import norian.util.NString;

public class BOM_group
{
	String strName = "group";
	int id = -1;
	IQuoteTransactionSet set;
	ArrayList<IQuoteTransactionSetRow> alRows = new ArrayList<IQuoteTransactionSetRow>();
	boolean bShown = true;
	public BOM_group(IQuoteTransactionSet set)
	{
		this.set = set;
	}
	public BOM_group(IQuoteTransactionSet set, String strName)
	{
		this.set = set;
		this.strName = strName;
	}
	public IQuoteTransactionSet getTransactionSet()
	{
		return set;
	}
	public void setName(String strName)
	{
		this.strName = strName;
	}
	
	public void setShown(boolean b)
	{
		bShown=b;
	}
	
	public boolean isShown()
	{
		return bShown;
	}
	
	/**
	 * A blank name is replaced by "(none)" and stored, so later calls and setName-free readers see
	 * "(none)" too.
	 */
	public String getName()
	{
		if (NString.blank(strName))
			strName = "(none)";
		return strName;
	}
	
	public void setID(int nID)
	{
		this.id = nID;
	}

	public int getID()
	{
		return id;
	}
	
	public int getRowCount()
	{
		return alRows.size();
	}
	
	public void add(IQuoteTransactionSetRow row)
	{
		alRows.add(row);
	}
	
	/**
	 * Returns the internal list itself, so callers that add or remove rows change this group and
	 * its totals.
	 */
	public ArrayList<IQuoteTransactionSetRow> getRows()
	{
		return alRows;
	}

	public IQuoteTransactionSetRow getRow(int n)
	{
		return alRows.get(n);
	}

	/**
	 * Only part, kit, accessory, charge, lot and overage rows count toward totals; other kinds,
	 * such as subtotal rows, are skipped so they do not add their amounts a second time.
	 */
	public boolean isAddedInTotal(IQuoteTransactionSetRow row)
	{
		return row.isPart() || row.isKit() || row.isAcc() || row.isCharge() || row.isLot() || row.isOverage();
	}

	/**
	 * Sums quantity times sell over the counted rows; for example rows 2 × 10 and 3 × 5 give 35.
	 * The sum starts at zero, so a group with no counted rows totals zero.
	 */
	public BigDecimal getTotalSell()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for(IQuoteTransactionSetRow row:alRows)
		{
			if (isAddedInTotal(row)==false)
				continue;
			BigDecimal bdT = BDMath.multiply(row.getQuantity(), row.getSell());
			bd = BDMath.add(bd, bdT);
		}
		return bd;
	}
	public BigDecimal getTotalLevel1()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for(IQuoteTransactionSetRow row:alRows)
		{
			if (isAddedInTotal(row)==false)
				continue;
			BigDecimal quantity = row.getQuantity();
			BigDecimal level1 = row.getLevel1();
			BigDecimal bdT = BDMath.multiply(quantity, level1);
			bd = BDMath.add(bd, bdT);
		}
		return bd;
	}
	public BigDecimal getTotalLevel2()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for(IQuoteTransactionSetRow row:alRows)
		{
			if (isAddedInTotal(row)==false)
				continue;
			BigDecimal bdT = BDMath.multiply(row.getQuantity(), row.getLevel2());
			bd = BDMath.add(bd, bdT);
		}
		return bd;
	}
	public BigDecimal getTotalLevel3()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for(IQuoteTransactionSetRow row:alRows)
		{
			if (isAddedInTotal(row)==false)
				continue;
			BigDecimal bdT = BDMath.multiply(row.getQuantity(), row.getLevel3());
			bd = BDMath.add(bd, bdT);
		}
		return bd;
	}

	/**
	 * Builds a fresh model on every call, passing the transaction set and this group's row list.
	 */
	public BOM_group_model getBGM() throws Exception
	{
		BOM_group_model bgm = new BOM_group_model(set, alRows);
		return bgm;
	}

	
}
