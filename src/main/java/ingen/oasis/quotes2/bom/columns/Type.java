/*
 * Column for a row's fixture type code. It colors the cell by vendor progress and flags codes that
 * are too long for the manufacturer. The background shows invoiced, then shipped, then ordered
 * status once the transaction set is ordered or order pending. The text turns red when the type is
 * longer than the manufacturer's fixture type length. The tooltip reports the vendor quantity
 * first and falls back to the length message.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.CenterTextCell;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.Debug;

import java.awt.Color;
import java.awt.Component;

import norian.util.NString;

public class Type extends Column {

	@Override
	public String getColumnName() {
		return "Type";
	}

	@Override
	public Class<?> getColumnClass() {
		return CenterTextCell.class;
	}
	
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getType();
	}
	
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart()
		|| row.isCourtesyQuote()
		|| row.isNoQuote()
		|| row.isAdder()
		|| row.isLot()
		|| row.isNote()
		|| row.isINote()
		|| row.isBlank()
		|| row.isDrawings()
		|| row.isCharge()
		|| row.isAlternate()
		|| row.isOverage()
		|| row.isKit()
		|| row.isKitComponentOrLamp(true)
		|| row.isAcc();
		
	}

	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			String strNew = (String)aValue;
			strNew = NString.textFieldDateOnly(strNew);
			row.setType(strNew);
		}
	}

	@Override
	public Color getBackground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		// Vendor coloring applies only to ordered or order-pending transaction sets; in any other
		// state there is no background color.
		if (rowD.getTransactionSet().isOrdered() || rowD.getTransactionSet().isOrderPending()) {
			// The checks run from furthest along to earliest, so a row that is both ordered and
			// invoiced shows the invoiced color.
			if (isNotZero(rowD.getQuantityOnVendorInvoices())) {
				color = Util.getInvoicedColor();
			} else if (isNotZero(rowD.getQuantityOnVendorShipments(true))) {
				color = Util.getShippedColor();
			} else if (isNotZero(rowD.getQuantityOnVendorOrders())) {
				color = Util.getOrderedColor();
			}
		}
		return color;
	}
	
	@Override
	public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		try {
			CHSC_MANUFACTURERS mfg = rowD.getManufacturer();

			if (mfg != null) {
				if (rowD.getType()!= null) {
					if (mfg.getFixtureTypeLength()>0 && 
							rowD.getType().length()>mfg.getFixtureTypeLength()) {
						color = Util.getBadCode();				
					}
				}				
			}
		} catch (Exception ex) {Debug.log(ex);}
		return color;
	}

	@Override
	public String getTooltip(IQuoteTransactionSetRow row) {
		// vendor invoice/shipment/order status first, then the fixture type length check
		String str = null;
		// Unlike getBackground, the tooltip gates on row kind, not on the transaction set's order
		// state.
		if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) {
			if (isNotZero(row.getQuantityOnVendorInvoices())) {
				str = "Invoiced " + row.getQuantityOnVendorInvoices();
			} else if (isNotZero(row.getQuantityOnVendorShipments(true))) {
				str = "Shipped " + row.getQuantityOnVendorShipments(true);
			} else if (isNotZero(row.getQuantityOnVendorOrders())) {
				str = "Ordered " + row.getQuantityOnVendorOrders();
			}
		}
		
		// The length message is only reached when no vendor quantity message was set, so the
		// tooltip never carries both.
		if (str == null) {
			CHSC_MANUFACTURERS mfg = row.getManufacturer();
			if (mfg != null) {
				if (row.getType()!= null) {
					if (mfg.getFixtureTypeLength()>0) {
						int n = row.getType().length();
						if (n>mfg.getFixtureTypeLength()) {
							str = "Fixture type is " + n + " characters. Manufacturer max is " + 
								mfg.getFixtureTypeLength() + " characters.";
						}
					}				
				}
			}		
		}
		return str;
	}

	@Override
	public int getDataWidth() {
		return 32;
	}
	
}
