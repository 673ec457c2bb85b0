/*
 * Shows and edits the row's OBase price. Lot-linked rows display "LOT n" in place of a price, and
 * other rows show the value through CFormat4. An edit converts the text with conv, stores the
 * result and recalculates the row. Priced item rows that have a manufacturer but no OBase get the
 * blank-price color and tooltip. Otherwise, an OBase below the quote response's overageable price
 * gets the does-not-match foreground and a tooltip naming the quoted value.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

/**
 * OBase column of quote details table
 * 
 */
public class OBase extends Column {
	/**
	 * Constructor
	 */
	public OBase() {
		super();
	}

	/** {@inheritDoc} */
	@Override public String getColumnName() {
		return "OBase";
	}

	/** {@inheritDoc} */
	@Override public Class<?> getColumnClass() {
		return RightTextCell.class;
	}

	/** {@inheritDoc} */
	@Override public Object getValueAt(IQuoteTransactionSetRow row) {
		// For example, a row linked to lot 3 shows "LOT 3" rather than a formatted price.
		if(row.isLotLink()){
			return "LOT "+row.getQuoteLine().getLotLink();
		}else{
			return styles.CFormat4(row.getOBase());
		}		
	}

	/** {@inheritDoc} */
	@Override public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) 
				|| row.isLot() || row.isCharge() || row.isAcc();
	}

	/** {@inheritDoc} */
	@Override public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if(aValue instanceof String){
			String str=((String)aValue);
			// conv receives the current OBase together with the typed text, and recalculate runs
			// after the new value is stored.
			BigDecimal bd=conv(str,row.getOBase());
			row.setOBase(bd);
			recalculate(row);
		}
	}
	
	/**
	 * Is reference price
	 * 
	 * @return true
	 */
	public boolean isReferencePrice(){
		return true;
	}

	/** {@inheritDoc} */
	@Override public Color getBackground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		// A row without a manufacturer ID is not flagged, even when its OBase is null.
		if ((rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) && !StringExtras.isBlankNULL(rowD.getManufacturerID())&& rowD.getOBase()==null) {
			color = Util.getBlankPriceColor();
		}
		return color;
	}

	/** {@inheritDoc} */
	@Override public String getTooltip(IQuoteTransactionSetRow rowD) {
		String str = null;
		if ((rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) && !StringExtras.isBlankNULL(rowD.getManufacturerID())&& rowD.getOBase()==null) {
			str = "Blank price" ;
		}
		// The blank-price message takes precedence, so the quote comparison only runs when no
		// price is missing.
		if (str == null) {
			BuildAttributeView ba = rowD.getBuildAttributeView();
			// For example, a quoted overageable price of 12.50 against an OBase of 10.00 gives
			// "Less than the quoted value of" plus the formatted 12.50. getForeground then colors
			// the same cell.
			if (ba.hasQuoteResponseNotation()&& BDMath.greaterThan(ba.getQROverageablePrice(), rowD.getOBase())) {
				str = "Less than the quoted value of "+ styles.CFormat(ba.getQROverageablePrice());
			}
		}
		return str;
	}

	/** {@inheritDoc} */
	@Override public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) {
			BuildAttributeView ba = rowD.getBuildAttributeView();
			if (ba.hasQuoteResponseNotation()&& BDMath.greaterThan(ba.getQROverageablePrice(), rowD.getOBase())) {
				color = Util.getDoesNotMatchQuote();
			}
		}
		return color;
	}
	
	/** {@inheritDoc} */
	@Override public int getPricingColumn(){
		return -4;
	}
}
