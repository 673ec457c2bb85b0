/*
 * Wraps a quote transaction set as an IBOM whose lines are TransactionSetRowAdaptor objects priced
 * at one chosen level. getLines builds and caches the filtered row list. Adding a manufacturer
 * filter clears that cache, so the next call rebuilds it. Each total sums one per-row figure
 * across the cached lines, and the rows read their price level back from this adaptor.
 */
package ingen.oasis.quotes2.compare.adaptors;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.compare.IBOM;
import ingen.oasis.quotes2.compare.IBOMLine;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

public class TransactionSetAdaptor implements IBOM {

	/**
	 * Price levels that TransactionSetRowAdaptor.getSellPrice uses to pick the column acting as
	 * the sell price; LEVEL_COST has no case there and yields null.
	 */
	public static final int LEVEL_BASE = -3;
	public static final int LEVEL_OBASE = -2;
	public static final int LEVEL_COST = -1;
	public static final int LEVEL_SELL = 0;
	
	public static final int LEVEL_LEVEL1 = 1;
	public static final int LEVEL_LEVEL2 = 2;
	public static final int LEVEL_LEVEL3 = 3;
	
	IQuoteTransactionSet qts;
	int nLevel;
	/**
	 * Manufacturer IDs whose rows are kept; an empty set means no filtering. Entries are only ever
	 * added.
	 */
	HashSet<String> hsFilterManufacturerID = new HashSet<String>();
	/**
	 * Lazily built line cache; null means it must be rebuilt on the next getLines call.
	 */
	private ArrayList<IBOMLine> vLines = null;
	
	public TransactionSetAdaptor(IQuoteTransactionSet qts, int nLevel)	{
		this.qts = qts;
		this.nLevel = nLevel;
	}

	public int getLevel()	{
		return nLevel;
	}

	/**
	 * Adds the given ID plus every related manufacturer the factory returns for the set's context,
	 * so filtering on one manufacturer also keeps rows from its related ones. If the lookup
	 * throws, the exception propagates after the ID itself is already in the set.
	 */
	public void addFilterManufacturerID(String strFilterManufacturerID) throws SQLException	{
		hsFilterManufacturerID.add(strFilterManufacturerID);
		for (CHSC_MANUFACTURERS mfgT : 
			CHSC_MANUFACTURERS_Factory.getInstance().getRelatedManufacturers(qts.getContext(), strFilterManufacturerID))
				hsFilterManufacturerID.add(mfgT.getManufacturerID());
		// Drops the cache so the widened filter takes effect on the next getLines call.
		vLines = null;
	}
	
	public boolean hasFilterManufacturer()	{
		return hsFilterManufacturerID.size()>0;
	}
	
	/**
	 * The cast holds because getLines only ever adds TransactionSetRowAdaptor instances. The sum
	 * starts as null, so an empty line list returns null.
	 */
	public BigDecimal getTotalSellPrice() throws SQLException	{
		BigDecimal bd = null;
		for (IBOMLine line : getLines())	{
			TransactionSetRowAdaptor tsra = (TransactionSetRowAdaptor) line;
			bd = BDMath.add(bd, tsra.getTotalSellPrice());
		}
		return bd;
	}
	
	public BigDecimal getTotalCommission() throws SQLException	{
		BigDecimal bd = null;
		for (IBOMLine line : getLines())	{
			TransactionSetRowAdaptor tsra = (TransactionSetRowAdaptor) line;
			bd = BDMath.add(bd, tsra.getTotalCommission());
		}
		return bd;
	}
	
	public BigDecimal getTotalOverage() throws SQLException	{
		BigDecimal bd = null;
		for (IBOMLine line : getLines())	{
			TransactionSetRowAdaptor tsra = (TransactionSetRowAdaptor) line;
			bd = BDMath.add(bd, tsra.getTotalOverage());
		}
		return bd;
	}
	
	/**
	 * Commission plus overage; both walk the same cached line list.
	 */
	public BigDecimal getTotalEarnings() throws SQLException	{
		BigDecimal bd = BDMath.add(getTotalCommission(), getTotalOverage());
		return bd;
	}

	
	public BigDecimal getTotalMargin() throws SQLException	{
		BigDecimal bd = null;
		for (IBOMLine line : getLines())	{
			TransactionSetRowAdaptor tsra = (TransactionSetRowAdaptor) line;
			bd = BDMath.add(bd, tsra.getTotalMargin());
		}
		return bd;
	}

	
	public boolean hasMoney()	{
		return true;
	}
	
	/**
	 * Builds the list once, skipping option, subtotal, isINote, note and kit rows. Kit components
	 * stay in, and their quantities already carry the kit multiplier. When a filter is set, a
	 * row's manufacturer ID must also be in the set. A null row collection gives an empty list.
	 */
	public ArrayList<IBOMLine> getLines() throws SQLException	{
		if (vLines == null)	{
			vLines = new ArrayList<IBOMLine>();
			if (hsFilterManufacturerID.isEmpty())	{
				if (qts.getRows() != null)
					for (IQuoteTransactionSetRow qtsr : qts.getRows())	{
						if (!qtsr.isOptionAny() && !qtsr.isSubtotal() && !qtsr.isINote() && !qtsr.isNote() && !qtsr.isKit())
							vLines.add(new TransactionSetRowAdaptor(this, qtsr));
					}
			}
			else
				if (qts.getRows() != null)
					for (IQuoteTransactionSetRow qtsr : qts.getRows())	{
						if (!qtsr.isOptionAny() && !qtsr.isSubtotal() && !qtsr.isINote() && !qtsr.isNote() && !qtsr.isKit())
							if (hsFilterManufacturerID.contains(qtsr.getManufacturerID()))
								vLines.add(new TransactionSetRowAdaptor(this, qtsr));
					}
		}
		return vLines;	
	}

}
