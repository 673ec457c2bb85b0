/*
 * Walks the rows of a quote transaction set to fill a document. A subclass's getDocument builds
 * the document and calls scan. For each row, scan decides whether it is hidden by its option
 * section or included by row kind, component display and manufacturer selection. Included rows go
 * to doAdd, and LotTotal objects sum price and rep earnings per manufacturer and overall. Those
 * totals go to the addLotOptionally hooks, which are empty here, and scanComplete runs last. The
 * send flags and the customer set through setQC are read during scan, so they must be set before
 * getDocument is called.
 */
package ingen.oasis.quotes2.o2o;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.math.Constants;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import norian.math.BDMath;
import norian.util.Debug;

public abstract class ScannerBase
{
	UserContext					context;
	IQuoteTransactionSet	set;
	IQuoteCustomer			qc;
	/**
	 * Manufacturer IDs taken from the selection in the constructor; when this set is non-empty,
	 * isIncluded keeps only rows from these manufacturers.
	 */
	private HashSet<String>	hsSelectedManufacturerIDs	= new HashSet<String>();
	public void setSendOptionOption(boolean b)
	{
		bOptionOption = b;
	}
	public void setSendOptionWin(boolean b)
	{
		bOptionWin = b;
	}
	public void setSendOptionPending(boolean b)
	{
		bOptionPending = b;
	}
	public void setSendOptionAbandoned(boolean b)
	{
		bOptionAbandoned = b;
	}
	public void setSendOptionLost(boolean b)
	{
		bOptionLost = b;
	}
	/**
	 * Replaces a quote-level distributor or manufacturer with its master record, so
	 * canSendEarnings can test for representative or distributor types; a quote distributor that
	 * is not a distributor is looked up as a representative. vSelected must not be null, since it
	 * is iterated here and kept.
	 */
	public ScannerBase(UserContext context, IQuoteTransactionSet set, DBObject dboSendingTo,
			Vector vSelected) throws SQLException
	{
		super();
		this.context = context;
		this.set = set;
		this.vSelected = vSelected;
		if (dboSendingTo instanceof CHSC_QUOTEDISTRIBUTOR)
		{
			CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR) dboSendingTo;
			if (qd.isDistributor())
				dboSendingTo = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,
						qd.getDistributorID());
			else
				dboSendingTo = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,
						qd.getRepresentativeID());
		}
		if (dboSendingTo instanceof CHSC_QUOTEMANUFACTURER)
		{
			CHSC_QUOTEMANUFACTURER qm = (CHSC_QUOTEMANUFACTURER) dboSendingTo;
			dboSendingTo = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, qm
					.getManufacturerID());
		}
		this.dboSendingTo = dboSendingTo;
		for (Object o : vSelected)
		{
			if (o instanceof CHSC_QUOTEMANUFACTURER)
			{
				CHSC_QUOTEMANUFACTURER qm = (CHSC_QUOTEMANUFACTURER) o;
				hsSelectedManufacturerIDs.add(qm.getManufacturerID());
			}
		}
	}
	/**
	 * The customer drives markup, the lot price override and row counts in scan; left null, there
	 * is no markup and no lot price.
	 */
	public void setQC(IQuoteCustomer qc)
	{
		this.qc = qc;
	}
	DBObject	dboSendingTo;
	boolean	bSendLots				= false;
	public void setSendLots(boolean b)
	{
		bSendLots = b;
	}
	public boolean isSendLots()
	{
		return bSendLots;
	}
	boolean	bShowComponents		= false;
	Vector	vSelected;
	public void setShowComponents(boolean b)
	{
		bShowComponents = b;
	}
	public boolean isShowComponents()
	{
		return bShowComponents;
	}
	boolean	bHideManufacturer	= false;
	public void setHideManufacturer(boolean b)
	{
		bHideManufacturer = b;
	}
	public boolean isHideManufacturer()
	{
		return bHideManufacturer;
	}
	public boolean canSend()
	{
		return true;
	}
	/**
	 * True only when this application runs as a manufacturer and the recipient is a
	 * representative, or a distributor whose role contains REP in any case; distributor and rep
	 * applications never send earnings.
	 */
	public boolean canSendEarnings()
	{
		boolean bCanSend = false;
		if (Specialization.getApplication().isDistributor())
		{
			bCanSend = false;
		}
		else if (Specialization.getApplication().isRep())
		{
			bCanSend = false;
		}
		else if (Specialization.getApplication().isManufacturer())
		{
			if (dboSendingTo instanceof CHSC_REPRESENTATIVES)
			{
				bCanSend = true;
			}
			else if (dboSendingTo instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dboSendingTo;
				if (dist != null && dist.getRole() != null)
				{
					if (dist.getRole().toUpperCase().contains("REP"))
					{
						bCanSend = true;
					}
				}
			}
		}
		return bCanSend;
	}
	public abstract IDocument getDocument() throws Exception;
	/**
	 * Builds the document through the subclass, which runs the scan, then serializes it with the
	 * shared document factory.
	 */
	public String getXML() throws Exception
	{
		IDocument doc = getDocument();
		return Routines.getDocumentFactory().getXML(doc);
	}
	/**
	 * Price column used for line totals and commission rates; scan maps 0 to the sell price and 1
	 * to 3 to the level prices, and any other value sends no option lot price.
	 */
	public abstract int getColum();
	public abstract BigDecimal getQuantity(IQuoteTransactionSetRow itsr);
	/**
	 * Accumulator for one lot; both the marked-up total price and the rep earnings stay null until
	 * the first add.
	 */
	public class LotTotal
	{
		BigDecimal	bdTotalPrice	= null;
		BigDecimal	bdRepEarnings	= null;
		/**
		 * Lot and overage rows count once, and accessories and kit components are multiplied by
		 * their kit's quantity. The unit sell is taken before markup, so overage and commission
		 * use the unmarked price while bdTotalPrice gets the marked-up total. Example: quantity 10
		 * and total sell 1200 give a unit sell of 120. With a base of 100, the net total is 1000
		 * and the overage 200. A 5 percent rate earns 50 and a 50 percent split earns 100, so 150
		 * is added.
		 */
		public void add(IQuoteTransactionSetRow itsr)
		{
			BigDecimal nQuantity;
			if (itsr.isLot() || itsr.isOverage())
			{
				nQuantity = BigDecimal.ONE;
			}
			else
			{
				nQuantity = getQuantity(itsr);
			}
			if (itsr.isAcc() || itsr.isKitComponentOrLamp(true))
			{
				IQuoteTransactionSetRow itsrKit = itsr.getKit();
				nQuantity = istad.math.BDMath.multiply(nQuantity, getQuantity(itsrKit));
			}
			BigDecimal bdTotalSell = null;
			// Both quote line types are priced alike: lot, overage and profit rows at quantity
			// one, other rows per item when components are shown, otherwise through the composite
			// total.
			if (itsr.getQuoteLine() instanceof QUOTELINE)
			{
				QUOTELINE lineQ = (QUOTELINE) itsr.getQuoteLine();
				if (itsr.isLot() || itsr.isOverage() || itsr.isProfit())
					bdTotalSell = lineQ.getTotalPrice(getColum(), BigDecimal.ONE, null);
				else
				{
					if (bShowComponents)
					{
						bdTotalSell = lineQ.getTotalPrice(getColum(), nQuantity, null);
					}
					else
					{
						bdTotalSell = lineQ.getCompositTotalPrice(true, getColum(), nQuantity, null);
					}
				}
			}
			else if (itsr.getQuoteLine() instanceof CHSC_QUOTELINE)
			{
				CHSC_QUOTELINE lineQ = (CHSC_QUOTELINE) itsr.getQuoteLine();
				if (itsr.isLot() || itsr.isOverage() || itsr.isProfit())
					bdTotalSell = lineQ.getTotalPrice(getColum(), BigDecimal.ONE, null);
				else
				{
					if (bShowComponents)
					{
						bdTotalSell = lineQ.getTotalPrice(getColum(), nQuantity, null);
					}
					else
					{
						bdTotalSell = lineQ.getCompositTotalPrice(true, getColum(), nQuantity, null);
					}
				}
			}
			BigDecimal bdSell = istad.math.BDMath.divide(bdTotalSell, nQuantity, 2);
			bdTotalSell = getMarkup(qc, bdTotalSell);
			bdTotalPrice = istad.math.BDMath.add(this.bdTotalPrice, bdTotalSell);
			BigDecimal bdNet;
			BigDecimal bdTotalOverage;
			// A nonzero base below the unit sell splits the sell into net at the base and overage
			// above it; otherwise the whole sell is net and there is no overage.
			if (istad.math.BDMath.greaterThan(bdSell, itsr.getOBase())
					&& !istad.math.BDMath.isZero(itsr.getOBase()))
			{
				bdNet = itsr.getOBase();
				bdTotalOverage = istad.math.BDMath.subtract(bdSell, bdNet);
				bdTotalOverage = istad.math.BDMath.multiply(nQuantity, bdTotalOverage);
			}
			else
			{
				bdNet = bdSell;
				bdTotalOverage = null;
			}
			BigDecimal bdTotalNet = istad.math.BDMath.multiply(nQuantity, bdNet);
			BigDecimal bdNetCommission = istad.math.BDMath.multiply(bdTotalNet, itsr
					.getCommissionRateForLevel(getColum()));
			bdNetCommission = istad.math.BDMath.divide(bdNetCommission, Constants.bd100, 2);
			bdRepEarnings = istad.math.BDMath.add(bdRepEarnings, bdNetCommission);
			if (bdTotalOverage != null)
			{
				BigDecimal bdRepOverage = istad.math.BDMath.multiply(bdTotalOverage, itsr
						.getOverageSplit());
				bdRepOverage = istad.math.BDMath.divide(bdRepOverage, Constants.bd100, 2);
				bdRepEarnings = istad.math.BDMath.add(bdRepEarnings, bdRepOverage);
			}
		}
	}
	boolean	bSendPricing	= true;
	public void setSendPricing(boolean b)
	{
		bSendPricing = b;
	}
	public boolean isSendPricing()
	{
		return bSendPricing;
	}
	boolean	bUnits	= true;
	public void setSendUnits(boolean b)
	{
		bUnits = b;
	}
	public boolean isSendUnits()
	{
		return bUnits;
	}
	boolean	bSuppressZeros	= false;
	public void setSuppressZeros(boolean b)
	{
		bSuppressZeros = b;
	}
	public boolean isSuppressZeros()
	{
		return bSuppressZeros;
	}
	/**
	 * Units are withheld when the set has profit or overage options or the customer has a nonzero
	 * lot price. Customer counts are pushed into the set before any row is read, and a failure
	 * there is only logged.
	 */
	protected void scan(IDocument doc)
	{
		HashMap<String, LotTotal> h = new HashMap<String, LotTotal>();
		LotTotal ltGT = new LotTotal();
		boolean bInHide = false;
		boolean bSentOptions = false;
		boolean bSendUnits = !set.optionHasProfitOrOverage(null, true);
		if (qc != null && !BDMath.isZero(qc.getLotPrice()))
		{
			bSendUnits = false;
		}
		try
		{
			if (qc != null && qc.getCounts() != null)
			{
				set.setQuoteCustomerCounts(qc.getCounts());
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		for (IQuoteTransactionSetRow itsr : set.getRows())
		{
			// An option header sets the hide state for itself and every following row until the
			// next header, using the per-kind flags, and recomputes whether units may be sent
			// within that option.
			if (itsr.isOptionAny())
			{
				bSendUnits = isSendPricing() && isSendUnits()
						&& !set.optionHasProfitOrOverage(itsr, true)
						&& (qc == null || BDMath.isZero(qc.getLotPrice()));
				if (itsr.isOption())
				{
					bInHide = !bOptionOption;
				}
				else if (itsr.isOptionWin())
				{
					bInHide = !bOptionWin;
				}
				else if (itsr.isOptionPending())
				{
					bInHide = !bOptionPending;
				}
				else if (itsr.isOptionAbandoned())
				{
					bInHide = !bOptionAbandoned;
				}
				else if (itsr.isOptionLost())
				{
					bInHide = !bOptionLost;
				}
				else
				{
					bInHide = false;
				}
			}
			if (!bInHide)
			{
				if (itsr.isOption())
				{
					// An option without units is sent as one lot priced from the column's level;
					// bSentOptions then keeps the grand total from being sent at the end.
					if (!bSendUnits)
					{
						switch (getColum())
						{
						case 0:
							addLotOptionally(doc, true, itsr.getSell(), null);
							break;
						case 1:
							addLotOptionally(doc, true, itsr.getLevel1(), null);
							break;
						case 2:
							addLotOptionally(doc, true, itsr.getLevel2(), null);
							break;
						case 3:
							addLotOptionally(doc, true, itsr.getLevel3(), null);
							break;
						}
						bSentOptions = true;
					}
				}
				else if (isIncluded(itsr))
				{
					doAdd(doc, itsr, bSendUnits);
				}
				// Included rows with a manufacturer, plus any lot or overage row, are summed per
				// manufacturer and into the grand total; a lot without a manufacturer is keyed
				// under null.
				if ((itsr.getManufacturerID() != null && isIncluded(itsr)) || itsr.isLot()
						|| itsr.isOverage())
				{
					String strManufacturerID = itsr.getManufacturerID();
					LotTotal lt = h.get(strManufacturerID);
					if (lt == null)
					{
						lt = new LotTotal();
						h.put(strManufacturerID, lt);
					}
					lt.add(itsr);
					ltGT.add(itsr);
				}
			}
		}
		// A customer lot price above the summed total, or with no total at all, replaces every lot
		// with one forced lot at that price and zero commission. Otherwise each manufacturer's lot
		// is sent in HashMap order, which is unspecified.
		if (qc != null && !BDMath.isZero(qc.getLotPrice())
				&& (ltGT.bdTotalPrice == null || qc.getLotPrice().compareTo(ltGT.bdTotalPrice) > 0))
		{
			addLotOptionally(doc, false, qc.getLotPrice(), BigDecimal.ZERO);
		}
		else
		{
			for (String strManufacturerID : h.keySet())
			{
				LotTotal lt = h.get(strManufacturerID);
				if (lt != null)
				{
					addLotOptionally(doc, strManufacturerID, lt.bdTotalPrice, lt.bdRepEarnings);
				}
			}
			if (!bSentOptions)
				addLotOptionally(doc, false, ltGT.bdTotalPrice, ltGT.bdRepEarnings);
		}
		scanComplete(doc);
	}
	/**
	 * Runs after all lots have been offered; empty here.
	 */
	protected void scanComplete(IDocument doc)
	{
	}
	/**
	 * Receives one manufacturer's lot total; empty here, so nothing is added unless a subclass
	 * overrides it.
	 */
	public void addLotOptionally(IDocument doc, String strManufacturerID, BigDecimal bdTotalPrice,
			BigDecimal bdTotalCommission)
	{
	}
	/**
	 * Receives an option price or the overall lot total, bForce marking the option and
	 * customer-lot cases; empty here.
	 */
	public void addLotOptionally(IDocument doc, boolean bForce, BigDecimal bdTotalPrice,
			BigDecimal bdTotalCommission)
	{
	}
	/**
	 * Plain options and wins are shown by default; pending, abandoned and lost sections stay
	 * hidden unless enabled.
	 */
	boolean	bOptionOption	= true;
	boolean	bOptionWin		= true;
	boolean	bOptionPending	= false;
	boolean	bOptionAbandoned	= false;
	boolean	bOptionLost		= false;
	/**
	 * Blank lines are never included. Accessories and kit components need components shown and a
	 * nonzero quantity, kits need components hidden and a nonzero quantity, and a null quantity
	 * excludes either. Parts, notes and options are included, and lots are included with or
	 * without bSendLots unless an earlier branch catches them. Any manufacturer selection then
	 * narrows the result.
	 */
	protected boolean isIncluded(IQuoteTransactionSetRow itsr)
	{
		boolean bIncluded = false;
		if (itsr.getQuoteLine().isBlank())
		{
			bIncluded = false;
		}
		else if (itsr.isNote() || itsr.isOption() || (itsr.isLot() && bSendLots))
		{
			bIncluded = true;
		}
		else if (itsr.isAcc() || itsr.isKitComponentOrLamp(true))
		{
			if (bShowComponents)
			{
				BigDecimal bdQuantity = getQuantity(itsr);
				if (bdQuantity != null && bdQuantity.doubleValue() != 0)
					bIncluded = true;
			}
		}
		else if (itsr.isKit())
		{
			if (!bShowComponents)
			{
				BigDecimal bdQuantity = getQuantity(itsr);
				if (bdQuantity != null && bdQuantity.doubleValue() != 0)
					bIncluded = true;
			}
		}
		else if (itsr.isPart())
		{
			getQuantity(itsr);
			bIncluded = true;
		}
		else if (itsr.isLot())
		{
			bIncluded = true;
		}
		if (bIncluded)
		{
			if (!hsSelectedManufacturerIDs.isEmpty())
			{
				bIncluded = hsSelectedManufacturerIDs.contains(itsr.getManufacturerID());
			}
		}
		return bIncluded;
	}
	protected abstract void doAdd(IDocument doc, IQuoteTransactionSetRow itsr, boolean bUnitsOk);
	/**
	 * Applies the customer markup factor to a total; without one the total is returned unchanged.
	 */
	protected BigDecimal getMarkup(IQuoteCustomer qc, BigDecimal bdSell)
	{
		BigDecimal bdMarkup = getMarkup(qc);
		if (bdMarkup != null)
		{
			bdSell = istad.math.BDMath.multiply(bdSell, bdMarkup, 2);
		}
		return bdSell;
	}
	/**
	 * Turns the customer markup into a multiplier. At 100 or more it is a percent of price, so 125
	 * gives 1.25. From 2 up to 100 it is a margin, so 20 gives 1/(1-0.20) = 1.25. Below 2 it is
	 * the multiplier itself. Null or zero gives null.
	 */
	protected BigDecimal getMarkup(IQuoteCustomer qc)
	{
		BigDecimal bdMarkup = null;
		if (qc == null || qc.getMarkup() == null || qc.getMarkup().compareTo(Constants.bd0) == 0)
		{
		}
		else
		{
			bdMarkup = qc.getMarkup();
			if (bdMarkup != null)
			{
				double dMarkup = bdMarkup.doubleValue();
				if (dMarkup >= 100)
				{
					dMarkup = dMarkup / 100;
				}
				else if (bdMarkup.doubleValue() >= 2)
				{
					dMarkup = 1 / (1 - dMarkup / 100);
				}
				bdMarkup = new BigDecimal(dMarkup);
			}
		}
		return bdMarkup;
	}
}
