/*
 * Checkbox column showing and setting a row's resell flag; editing recalculates the row.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.CheckBox;

import java.awt.Component;

public class Resell extends Column
{

	public Resell() { }

	public String getColumnName() 				{ return "Resell" ; }							//$NON-NLS-1$
	public Class<?> getColumnClass() 					{ return CheckBox.class ; }
	public Object getValueAt(IQuoteTransactionSetRow row) { return row.isResell() ; }
	public boolean isColumnEditable(IQuoteTransactionSetRow row) 
	{ 
		// Overage rows are editable whatever their manufacturer. Other kinds need a manufacturer
		// that allows resale but is not resale-only.
		if ( row.isOverage() )
			return true ;
		else
		if ( row.getManufacturer() != null 
				 && row.getManufacturer().isResaleOk() 
				 && !row.getManufacturer().isResaleOnly() )
				return (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isOverage() || row.isNote() || row.isAcc());
		return false ;
	}

	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
	{
		// Only Boolean values are applied; anything else is ignored without recalculating.
		if ( aValue instanceof Boolean )
		{
			row.setResell((Boolean)aValue);
			recalculate(row);
		}
	}
}
