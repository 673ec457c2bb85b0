// Stand-in for the platform class ingen.oasis.orders.TransactionSet, written from its callers.
package ingen.oasis.orders;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.shipments.CHSC_SHIPMENT;
import istad.chs.shipments.CHSC_SHIPMENT_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * One order being worked on: a PO and a row per line. A resale order (BuySell) earns its
 * markup; a commissioned order earns commission and overage share. Totals count the active lines
 * (not cancelled, not notes) when asked, else every line.
 */
public class TransactionSet implements ITransactionSet
{
	final UserContext					context;
	final CHSC_PO						po;
	final ArrayList<ITransactionSetRow>	alRows	= new ArrayList<ITransactionSetRow>();
	CHSC_SHIPMENT[]						shipments;
	CHSC_INVOICE[]						invoices;
	CHSC_PO[]							vendorPOs;

	public TransactionSet(UserContext context, CHSC_PO po)
	{
		this.context = context;
		this.po = po;
		for (int n = 0; n < po.getRowCount(); n++)
			alRows.add(newRow(po.getLine(n)));
	}

	ITransactionSetRow newRow(CHSC_POLINE line)
	{
		return po.isSell() ? new ingen.oasis.orders.resell.TransactionSetRow(this, line) : new TransactionSetRow(this, line);
	}

	public UserContext getContext()
	{
		return context;
	}

	public CHSC_PO getCustomerPO()
	{
		return po;
	}

	/** The PO this order stands for (its own). */
	public CHSC_PO getReferencedPO()
	{
		return po;
	}

	public boolean isResell()
	{
		return po.isBuySell();
	}

	public boolean isCommissioned()
	{
		return !po.isBuySell();
	}

	public boolean isDirty()
	{
		if (po.isNew() || po.isDirty())
			return true;
		for (int n = 0; n < po.getRowCount(); n++)
			if (po.getLine(n).isNew() || po.getLine(n).isDirty())
				return true;
		return false;
	}

	public ITransactionSetRow[] getRows()
	{
		return alRows.toArray(new ITransactionSetRow[alRows.size()]);
	}

	public ITransactionSetRow addRow() throws SQLException
	{
		ITransactionSetRow row = newRow(po.addLine(-1));
		alRows.add(row);
		return row;
	}

	public void save() throws SQLException
	{
		po.save(context.getAnyConnection());
		context.commit();
	}

	CHSC_SHIPMENT[] getShipments()
	{
		try
		{
			if (shipments == null)
				shipments = po.isNew() ? new CHSC_SHIPMENT[0]
						: CHSC_SHIPMENT_Factory.getInstance().getMatchingRows(context, 2, po.getDBID(), po.getPOID());
		}
		catch (SQLException ex)
		{
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		return shipments;
	}

	CHSC_INVOICE[] getInvoices()
	{
		try
		{
			if (invoices == null)
				invoices = po.isNew() ? new CHSC_INVOICE[0]
						: CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, po.getDBID(), po.getPOID());
		}
		catch (SQLException ex)
		{
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		return invoices;
	}

	/** The vendor orders placed under this (resale) order. */
	public CHSC_PO[] getVendorPOs()
	{
		try
		{
			if (vendorPOs == null)
				vendorPOs = po.isNew() ? new CHSC_PO[0] : CHSC_PO_Factory.getInstance().getMatchingRows(context, 2, po.getDBID(), po.getPOID());
		}
		catch (SQLException ex)
		{
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		return vendorPOs;
	}

	interface Amount
	{
		BigDecimal of(CHSC_POLINE line);
	}

	static BigDecimal total(CHSC_PO po, boolean bActive, Amount a)
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (int n = 0; n < po.getRowCount(); n++)
		{
			CHSC_POLINE line = po.getLine(n);
			if (bActive && (line.isCancelled() || line.isNote() || line.isINote()))
				continue;
			BigDecimal bdLine = a.of(line);
			if (bdLine != null)
				bd = bd.add(bdLine);
		}
		return bd;
	}

	public BigDecimal getTotalSellPrice(CHSC_PO po, boolean bActive)
	{
		return total(po, bActive, CHSC_POLINE::getTotalSellPrice);
	}

	/** Commission earned (commissioned orders). */
	public BigDecimal getTotalCommission(CHSC_PO po, boolean bActive)
	{
		return po.isBuySell() ? BigDecimal.ZERO : total(po, bActive, CHSC_POLINE::getTotalCommission);
	}

	/** The agency's share of the overage (commissioned orders). */
	public BigDecimal getTotalOverage(CHSC_PO po, boolean bActive)
	{
		return po.isBuySell() ? BigDecimal.ZERO : total(po, bActive, CHSC_POLINE::getTotalOverageSplit);
	}

	/** Markup earned on a resale order. */
	public BigDecimal getTotalMargin(CHSC_PO po)
	{
		return po.isBuySell() ? total(po, true, CHSC_POLINE::getTotalMarkup) : BigDecimal.ZERO;
	}
}
