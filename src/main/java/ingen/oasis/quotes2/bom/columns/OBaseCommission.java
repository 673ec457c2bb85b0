/*
 * Shows and edits the OBase commission-with-PD value. Lot-linked rows display "LOT n", editable
 * row kinds show the value, and all other rows show an empty string. An edit passes the text to
 * the row as it is, then recalculates. Missing values get the blank-price color and tooltip. The
 * quote-response check compares the quoted overageable commission with getOBaseCommissionRate, not
 * with the displayed with-PD value.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;

import java.awt.Color;
import java.awt.Component;

/**
 * ObaseCommission column of quote details table
 */
public class OBaseCommission extends Column {
	/**
	 * Constructor
	 */
	public OBaseCommission() {
		super();
	}

	/** {@inheritDoc} */
	@Override public String getColumnName() {
		return "OBase Comm";
	}

	/** {@inheritDoc} */
	@Override public Class<?> getColumnClass() {
		return RightTextCell.class;
	}

	/** {@inheritDoc} */
	@Override public Object getValueAt(IQuoteTransactionSetRow row) {
		if(row.isLotLink()){
			return "LOT "+row.getQuoteLine().getLotLink();
		}else if(isColumnEditable(row)){
			return row.getOBaseCommissionWithPD();
		}else{
			return "";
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
			// The row receives the raw string and does its own parsing, unlike OBase, which
			// converts with conv first.
			row.setOBaseCommissionWithPD(((String)aValue));
			recalculate(row);
		}
	}

	/** {@inheritDoc} */
	@Override public Color getBackground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		if ((rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) && rowD.getOBaseCommissionWithPD() == null) {
			color = Util.getBlankPriceColor();
		}
		return color;
	}

	/** {@inheritDoc} */
	@Override public String getTooltip(IQuoteTransactionSetRow rowD) {
		String str = null;
		if ((rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) && rowD.getOBaseCommissionWithPD() == null) {
			str = "Blank price" ;
		}
		if (str == null) {
			BuildAttributeView ba = rowD.getBuildAttributeView();
			// If no quoted commission is present, no mismatch is reported, because of the null
			// check on the quoted rate. The blank-price message, when present, suppresses this
			// check.
			if (ba.hasQuoteResponseNotation()&& BDMath.notEqual(ba.getQROverageableCommission(), rowD.getOBaseCommissionRate())&& ba.getQROverageableCommission()!=null) {
				str = "Does not match quoted commission rate of "	+ styles.P2Format100(ba.getQROverageableCommission());
			}
		}
		return str;
	}

	/** {@inheritDoc} */
	@Override public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) {
			BuildAttributeView ba = rowD.getBuildAttributeView();
			if (ba.hasQuoteResponseNotation()&& BDMath.notEqual(ba.getQROverageableCommission(), rowD.getOBaseCommissionRate())&& ba.getQROverageableCommission()!=null) {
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
