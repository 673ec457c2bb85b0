/*
 * Shows and edits a quote row's unit cost in the bill-of-materials table, and flags doubtful costs
 * by color and tooltip. A lot-linked row shows "LOT " plus its link instead of a number. Any
 * string edit sets either the cost or the lot link, then calls AutoPLU.tableChange_Money and
 * recalculate, in that order. getForeground and getTooltip check positive resell costs against the
 * price list's cost guidance.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTE;

import istad.math.BDMath;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

public class Cost extends Column {
	public String getColumnName() {
		return "Cost";
	}
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	
	public Object getValueAt(IQuoteTransactionSetRow row) {
		if (row.isLotLink())
			return "LOT " + row.getQuoteLine().getLotLink();	//$NON-NLS-1$
		else 
			return styles.CFormat(row.getCost());
	}
	/**
	 * Both branches allow the same row kinds. Only the gate differs: the row is resell, or its
	 * manufacturer exists and allows resale; otherwise the cell is read-only.
	 */
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		if (row.isResell())
			return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAlternate() || row.isAcc() || row.isRepLot();
		else if (row.getManufacturer()!=null && row.getManufacturer().isResaleOk())
			return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAlternate() || row.isAcc() || row.isRepLot();
		else
			return false;
	}
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			String	str=(String)aValue;
			// An expression is worked out by conv from the current cost, and any lot link is
			// cleared so the row shows the new number.
			if (isMathExpression(str)) {
				BigDecimal	bd=conv(str,row.getCost());

				row.getQuoteLine().setLotLink(null);
				row.setCost(bd);
			} else {
				BigDecimal bd=BDMath.convert(str);

				// Text that is neither a number nor blank becomes a lot link: "lot a1" is
				// upper-cased to "LOT A1", then stripped to "A1". Blank text goes to the else
				// branch, which clears the link and stores the converted value as the cost.
				if (bd==null && !StringExtras.isBlankNULL(str)) {
					str=StringExtras.replaceAll(str.toUpperCase(),"LOT ","").trim();	//$NON-NLS-1$ //$NON-NLS-2$
					row.getQuoteLine().setLotLink(str);
				} else {
					row.getQuoteLine().setLotLink(null);
					row.setCost(bd);
				}
			}
			AutoPLU.tableChange_Money(cmp, row, 3, true);
			recalculate(row);
		}
	}
	public boolean isReferencePrice() {
		return true;
	}
	
	public Color getBackground(IQuoteTransactionSetRow rowD) {
		Color c=null;
		
		if (rowD.isPart() || rowD.isAcc() || rowD.isLot() || rowD.isRepLot() || rowD.isKitComponentOrLamp(true) ) {
			if (rowD.isLotLink()) {
				if (StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink()))
					c=Util.getBlankPriceColor();
				else {
					QUOTE	q=(QUOTE)rowD.getTransactionSet().getQuote();
					
					// A lot-linked row is flagged only when the quote has neither a lot for this
					// manufacturer and resell state nor a rep lot named by the link.
					if (q.haveLotFor(rowD.getQuoteLine().getManufacturerID(),rowD.isResell()) == false && q.haveLotForRep(rowD.getQuoteLine().getLotLink())==false)
						c=Util.getBlankPriceColor();
				}
			} else if (rowD.getCost()==null && rowD.isResell())
				c=Util.getBlankPriceColor();
		}
		return c;
	}

	public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color c=null;
		
		// On an exception, null is returned, because c is assigned only after every call in its
		// branch has returned.
		try {
			if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) ) {
				// The empty branch gives no color for a missing cost or a non-resell row. A zero
				// or negative cost is red before any price-list lookup.
				if (rowD.getCost()==null || !rowD.isResell()) {
				} else {
					if (rowD.getCost().doubleValue()<=0.0)
						c=Color.red;
					else {
						PriceListContext	plc=new PriceListContext(rowD.getTransactionSet().getContext());
						
						plc.setDBO(rowD.getQuoteLine());
						plc.setManufacturerID(rowD.getManufacturerID());
						
						ICheckResult	cr=PriceList.getInstance().checkItem(plc,rowD.getPartNumber());
						// A cost message takes precedence over a pricing-date message, and the
						// all-good color is used only when there is neither.
						if (cr!=null && cr.hasCostGuidance()) {	
							if (cr.getCostMessage(rowD.getCost())!=null)
								c=cr.getPriceMessageColor();
							else if (cr.getPricingDateMessage()!=null)
								c=cr.getPricingDateMessageColor();
							else
								c=cr.getAllGoodColor();
						}
					}
				}
			}
		} catch (Exception ex) {Debug.log(ex);}
		return c;
	}

	public String getTooltip(IQuoteTransactionSetRow rowD) {
		String	str=null;

		try {
			if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true) ) {
				if (!rowD.isResell()) {
				} else if (StringExtras.isBlankNULL(rowD.getManufacturerID()) && !StringExtras.isBlankNULL(rowD.getQuoteLine().getLotLink())) {
					String	strManufacturerID=rowD.getQuoteLine().getLotLink();
					QUOTE	q=(QUOTE)rowD.getTransactionSet().getQuote();
					
					if (q.haveLotForRep(strManufacturerID)==false)
						str="Missing REP line for " + rowD.getQuoteLine().getLotLink(); //$NON-NLS-1$
				} else {
					if (rowD.getCost()==null)
						str="Blank price"; //$NON-NLS-1$
					else if (rowD.getCost().doubleValue()<=0.0)
						str="Cost is zero!"; //$NON-NLS-1$
					else {
						PriceListContext	plc=new PriceListContext(rowD.getTransactionSet().getContext());
						
						plc.setDBO(rowD.getQuoteLine());
						plc.setManufacturerID(rowD.getManufacturerID());
						
						ICheckResult	cr=PriceList.getInstance().checkItem(plc,rowD.getPartNumber());
						if (cr!=null && cr.hasCostGuidance()) {						
							str=cr.getCostMessage(rowD.getCost());
							if (str==null)
								str=cr.getPricingDateMessage();
						}
					}
				}
			}
		} catch (Exception ex) {Debug.log(ex);}

		return str;
	}

	public int getPricingColumn() {
		return -2;
	}
}
