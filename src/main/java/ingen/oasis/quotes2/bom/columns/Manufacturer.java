/*
 * Backs the manufacturer (MFG) cell of the quote detail table. Reads go through the row's display
 * ID inside a transaction, and a typed string is written back and then committed. The pick list
 * works in three steps: getMenuList loads the represented manufacturers for the quote's creation
 * territory, createMenuItem keeps only those whose display ID or name starts with the typed text,
 * and getMenuText gives the display ID for a chosen entry. Rep lot rows whose manufacturer has no
 * material for the lot link get the blank-price color and an explaining tooltip.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuItem;

/**
 * Manfacturer column of quote details table
 * 
 */
public class Manufacturer extends Column {
	/**
	 * Constructor
	 */
	public Manufacturer() {
		super();
	}

	/** {@inheritDoc} */
	@Override public String getColumnName() {
		return "MFG";
	}

	/** {@inheritDoc} */
	@Override public Object getValueAt(IQuoteTransactionSetRow row) {
		Object value = null;
		
		// The try-with-resources closes the context returned by startTransaction once the read is
		// done. Any exception from starting, reading or closing is logged, and the cell then shows
		// null.
		try(UserContext context=row.getTransactionSet().getContext().startTransaction()){
			value = row.getManufacturerDisplayID();
		} catch (Exception ex) {
			Debug.log(ex);
		}
		
		return value;
	}

	/** {@inheritDoc} */
	@Override public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		// Only these row kinds accept a manufacturer edit; every other kind is read-only in this
		// column.
		return row.isPart() || row.isKit() || row.isNote() || row.isINote() || row.isBlank()
				|| row.isRepLot() || row.isCourtesyQuote() || row.isNoQuote() || row.isAdder()
				|| row.isLot() || row.isDrawings() || row.isRebate() || row.isCharge()
				|| row.isAlternate() || row.isOverage() || row.isKitComponentOrLamp(true)
				|| row.isAcc();
	}

	/** {@inheritDoc} */
	@Override public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		// Non-string values are ignored, so nothing is set and nothing is committed.
		if (aValue instanceof String) {
			row.setManufacturerDisplayID((String) aValue);
			// A failed commit is only logged, and the display ID already set on the row is not
			// rolled back here.
			try {
				row.getTransactionSet().getContext().commit();
			} catch (Exception ex) {
				Debug.log(ex);
			}
		}
		
	}

	/** {@inheritDoc} */
	@Override public boolean hasMenu(IQuoteTransactionSetRow row) {
		return true;
	}

	/** {@inheritDoc} */
	@Override public ArrayList getMenuList(IQuoteTransactionSetRow row) throws SQLException {
		ArrayList list=new ArrayList();
		
		CHSC_MANUFACTURERS[] mfgs=CHSC_MANUFACTURERS_Factory.getInstance().getRepedManufacturers(row.getTransactionSet().getContext(), true, row.getTransactionSet().getQuote().getCreateTerritoryID());
		list.addAll(Arrays.asList(mfgs));
		
		return list;
	}

	/** {@inheritDoc} */
	@Override public JMenuItem createMenuItem(Object item, String str) {
		JMenuItem menu=null;
		// Null or empty typed text produces no item, so the menu stays empty until the user types.
		// Matching ignores case: typing "ab" keeps a manufacturer with display ID "ABX" or a name
		// starting with "Ab".
		if(str!=null && str.length()>0){
			if(item instanceof CHSC_MANUFACTURERS){
				CHSC_MANUFACTURERS mfg=(CHSC_MANUFACTURERS) item;
				String strUC=str.toUpperCase();
				
				if((mfg.getDisplayID()!=null && mfg.getDisplayID().toUpperCase().startsWith(strUC)) ||
						(mfg.getManufacturerName() != null
								&& mfg.getManufacturerName()
										.toUpperCase()
										.startsWith(strUC))) {
					// The label joins the ID and the name with " - ", and a null part prints as
					// "null".
					menu=new JMenuItem(mfg.getDisplayID()+" - "+mfg.getManufacturerName());
				}
			}
		}
		return menu;
	}

	/** {@inheritDoc} */
	@Override public String getMenuText(IQuoteTransactionSetRow row, Object item) {
		String str=null;
		if(item instanceof CHSC_MANUFACTURERS){
			CHSC_MANUFACTURERS mfg=(CHSC_MANUFACTURERS) item;
			str=mfg.getDisplayID();
		}
		return str;
	}
	
	/** {@inheritDoc} */
	@Override public int getDataWidth(){
		return 32;
	}

	/** {@inheritDoc} */
	@Override public Color getBackground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		// getTooltip uses the same test, so whenever this cell is colored its tooltip gives the
		// reason. The cast requires the row's quote line to be a QUOTELINE.
		if (rowD.isRepLot()) {
			QUOTELINE line = (QUOTELINE) rowD.getQuoteLine();
			if (!line.getQuote()
					.haveMaterialForLotLink(line.getManufacturerID(),
							line.isLamp(true))) {
				color = Util.getBlankPriceColor();
			}
		}
		return color;
	}

	/** {@inheritDoc} */
	@Override public String getTooltip(IQuoteTransactionSetRow rowD) {
		String str = null;
		if (rowD.isRepLot()) {
			QUOTELINE line = (QUOTELINE) rowD.getQuoteLine();
			if (!line.getQuote()
					.haveMaterialForLotLink(line.getManufacturerID(),
							line.isLamp(true))) {
				str = "Rep line must have rep name/id as Manufactuer code.";
			}
		}
		return str;
	}
}
