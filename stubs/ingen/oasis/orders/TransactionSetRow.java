// Stand-in for the platform class ingen.oasis.orders.TransactionSetRow, written from its callers.
package ingen.oasis.orders;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.BuildAttributeView;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENT;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One line of an order (a CHSC_POLINE). The "Old" values are the line's values as loaded. A
 * change to a line of a transmitted order first marks the line changed in the order's revision
 * (beginLineChanges). The make* calls turn the line into another kind (its QuantityCode).
 */
public class TransactionSetRow implements ITransactionSetRow
{
	protected final TransactionSet	ts;
	protected final CHSC_POLINE		line;
	final String					strDescriptionOld;
	final String					strNoteOld;
	final String					strPartNumberOld;
	final int						nQuantityOld;

	public TransactionSetRow(TransactionSet ts, CHSC_POLINE line)
	{
		this.ts = ts;
		this.line = line;
		strDescriptionOld = line.getDescription();
		strNoteOld = line.getLineNote();
		strPartNumberOld = line.getPartNumber();
		nQuantityOld = line.getQuantity();
	}

	public ITransactionSet getTransactionSet()
	{
		return ts;
	}

	public CHSC_POLINE getCustomerPOLine()
	{
		return line;
	}

	/** Marks the line changed when its order was already sent (and asked to); false when the order is locked or cancelled. */
	public boolean beginLineChanges(boolean bPromoteToChange)
	{
		CHSC_PO po = ts.getCustomerPO();
		if (po.isCanceledOrder() || po.isLocked() && !String.valueOf(po.getLockedBy()).equalsIgnoreCase(ts.getContext().getUserID()))
			return false;
		if (bPromoteToChange && po.isTransmitted() && !line.isChange() && !line.isCancelled())
			po.changeLineNew(line.getLineOffset(), 1);
		return true;
	}

	public BuildAttributeView getBuildAttributeView()
	{
		return new BuildAttributeView(this);
	}

	/** The buy price of one unit (resale). */
	public BigDecimal getBuyPrice()
	{
		String str = line.get("BuyPrice");
		return str == null || str.trim().length() == 0 ? null : new BigDecimal(str.trim());
	}

	public BigDecimal getNetPrice()
	{
		return line.getNetPrice();
	}

	public BigDecimal getOverage()
	{
		return line.getOverage();
	}

	public String getDescription()
	{
		return line.getDescription();
	}

	public String getDescriptionOld()
	{
		return strDescriptionOld;
	}

	public void setDescription(String str)
	{
		if (beginLineChanges(true))
			line.setDescription(str);
	}

	public String getINote()
	{
		return line.getLineINote();
	}

	public void setINote(String str)
	{
		line.setLineINote(str);
	}

	public String getNote()
	{
		return line.getLineNote();
	}

	public String getNoteOld()
	{
		return strNoteOld;
	}

	public void setNote(String str)
	{
		if (beginLineChanges(true))
			line.setLineNote(str);
	}

	public String getPartNumber()
	{
		return line.getPartNumber();
	}

	public String getPartNumberOld()
	{
		return strPartNumberOld;
	}

	public void setPartNumber(String str)
	{
		if (beginLineChanges(true))
			line.setPartNumber(str);
	}

	public int getQuantity()
	{
		return line.getQuantity();
	}

	public int getQuantityOld()
	{
		return nQuantityOld;
	}

	public void setQuantity(int n)
	{
		if (beginLineChanges(true))
			line.setQuantity(n);
	}

	public int getReleased()
	{
		return line.getReleased();
	}

	public String getType()
	{
		return line.getFixtureType();
	}

	public void setType(String str)
	{
		if (beginLineChanges(true))
			line.setFixtureType(str);
	}

	public String getUnitQuantity()
	{
		return line.getUnitQuantity();
	}

	public int getLineUID()
	{
		return line.getLineUID();
	}

	public String getManufacturerID()
	{
		return line.getManufacturerID();
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		try
		{
			return line.getManufacturerID() == null ? null
					: CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ts.getContext(), line.getManufacturerID());
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public String getManufacturerDisplayID()
	{
		try
		{
			return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(ts.getContext(), line.getManufacturerID());
		}
		catch (Exception ex)
		{
			return line.getManufacturerID();
		}
	}

	/** The manufacturer of that display ID (or ID); an unknown one is kept as typed. */
	public void setManufacturerDisplayID(String str)
	{
		if (!beginLineChanges(true))
			return;
		CHSC_MANUFACTURERS mfg = null;
		try
		{
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(ts.getContext(), str);
		}
		catch (Exception ex)
		{
		}
		line.setManufacturerID(mfg != null ? mfg.getManufacturerID() : str);
	}

	/** The lines split off from this one. */
	public ArrayList<ITransactionSetRow> getSplits()
	{
		ArrayList<ITransactionSetRow> al = new ArrayList<ITransactionSetRow>();
		for (ITransactionSetRow row : ts.getRows())
			if (row.getCustomerPOLine().getSplitLineUID() == line.getLineUID() && row != this)
				al.add(row);
		return al;
	}

	public ArrayList<CHSC_SHIPMENTLINE> getShipments()
	{
		ArrayList<CHSC_SHIPMENTLINE> al = new ArrayList<CHSC_SHIPMENTLINE>();
		for (CHSC_SHIPMENT ship : ts.getShipments())
		{
			CHSC_SHIPMENTLINE sl = ship.getLineByParentUID(line.getLineUID());
			if (sl != null)
				al.add(sl);
		}
		return al;
	}

	public ArrayList<CHSC_INVOICELINE> getInvoices()
	{
		ArrayList<CHSC_INVOICELINE> al = new ArrayList<CHSC_INVOICELINE>();
		for (CHSC_INVOICE inv : ts.getInvoices())
		{
			CHSC_INVOICELINE il = inv.getLineByParentUID(line.getLineUID());
			if (il != null)
				al.add(il);
		}
		return al;
	}

	public boolean isBlank()
	{
		return line.isBlank();
	}

	public boolean isCancelled()
	{
		return line.isCancelled();
	}

	public boolean isChange()
	{
		return line.isChange();
	}

	public boolean isCharge()
	{
		return line.isCharge();
	}

	public boolean isDrawings()
	{
		return line.isDrawings();
	}

	public boolean isINote()
	{
		return line.isINote();
	}

	public boolean isLot()
	{
		return line.isLot();
	}

	public boolean isNote()
	{
		return line.isNote();
	}

	public boolean isPart()
	{
		return line.isPart();
	}

	/** Overage (profit) lines. */
	public boolean isProfit()
	{
		return line.isOverage();
	}

	public boolean isRebate()
	{
		return line.isRebate();
	}

	public boolean isSplit()
	{
		return line.isSplit();
	}

	public boolean isTransmitted()
	{
		return ts.getCustomerPO().isTransmitted();
	}

	boolean make(String strCode)
	{
		if (!beginLineChanges(true))
			return false;
		line.setQuantityCode(strCode);
		return true;
	}

	public boolean makeCharge()
	{
		return make("C");
	}

	public boolean makeDrawings()
	{
		return make("D");
	}

	public boolean makeINote()
	{
		return make("I");
	}

	public boolean makeLot()
	{
		return make("L");
	}

	public boolean makeNote()
	{
		return make("N");
	}

	public boolean makeOverage()
	{
		return make("V");
	}

	public boolean makeRebate()
	{
		return make("R");
	}
}
