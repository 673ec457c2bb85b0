/*
 * Builds the "PO Status" text for one quote row. Note rows get no value. Otherwise each PO row, or
 * each of its splits, contributes "Canceled", "On hold", or the name of the PO status looked up by
 * code. Duplicates collapse in a set that is turned into a sorted string, and a row with nothing
 * collected shows "No PO".
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetPORow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_STATUS;

import java.util.HashSet;
import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class POStatus implements ITableModelColumn
{
	BOM_group_model model;
	
	public POStatus(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "PO Status";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	public void setValueAt(Object o, int nCol) {
	}
	
	public Object getValueAt(int nCol)
	{
		Object o = null;
		
		IQuoteTransactionSetRow rowQ = model.alRows.get(nCol); 

		if(rowQ.isNote() || rowQ.isINote())
			return o;
		
		HashSet<String> hs = new HashSet<String>();

		List<ITransactionSetRow> al = rowQ.getPORows();
		if(al!=null)
		{
			for(ITransactionSetRow row:al)
			{
				if(row.getSplits()!=null && !row.getSplits().isEmpty())
				{
					for(ITransactionSetRow rowSplit : row.getSplits())
						evaluateRow( hs, rowSplit );
				}
				else
					evaluateRow( hs, row );
			}
		}
		
		// The set is empty when the row has no PO rows, or when every status lookup found nothing.
		if(hs.isEmpty())
			o = "No PO";
		else
			o = norian.util.HashSet.getAndSortKeysAsString(hs);
		
		return o;
	}

	void evaluateRow(HashSet<String> hs, ITransactionSetRow row)
	{
		UserContext context = model.getContext();

		// Released rows are cast to QuoteTransactionSetPORow to reach their PO's status code; a
		// lookup failure propagates, as there is no catch here.
		if(row.isCancelled() )
			hs.add( "Canceled" );
		else if(row.getReleased()==0 && row.getQuantity() >0)
			hs.add( "On hold" );
		else
		{
			QuoteTransactionSetPORow qtspo = (QuoteTransactionSetPORow) row;
			
			CHSC_PO_STATUS status = CHSC_PO_STATUS.getByCode(context.getAnyConnection(), qtspo.getQTSPO().getPO().getStatus());
			
			if(status!=null)
				hs.add( status.getName() );
		}
		
		
	}

}
