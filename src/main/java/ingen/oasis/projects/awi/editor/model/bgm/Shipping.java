/*
 * Builds the "Shipping" text for one quote row from its PO rows, or their splits when present,
 * adding one string per leaf row to a set. Canceled and on-hold leaves get fixed labels. Released
 * leaves report a scheduled or shipped date from their shipment lines, or else an OrderPrediction
 * ship estimate based on the customer PO line's release date. If nothing is collected, the cell
 * shows a predicted lead time instead, and any exception is logged and gives null.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetPORow;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;
import norian.util.Debug;
import norian.util.Styles;

public class Shipping implements ITableModelColumn
{
	BOM_group_model model;
	
	public Shipping(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "Shipping";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	public void setValueAt(Object o, int nCol) {
	}
	
	public Object getValueAt(int nCol)
	{
		Object o = null;
		
		try
		{
			UserContext context = model.getContext();
			HashSet<String> hs = new HashSet<String>();

			IQuoteTransactionSetRow rowQ = model.alRows.get(nCol); 
			List<ITransactionSetRow> al = rowQ.getPORows();
			if(al!=null)
			{
				for(ITransactionSetRow row:al)
				{
					if(row.getSplits()!=null && !row.getSplits().isEmpty())
					{
						for(ITransactionSetRow rowSplit : row.getSplits())
							evaluateRow( hs, rowQ, rowSplit );
					}
					else
						evaluateRow( hs, rowQ, row );
				}
			}
			
			// The set is empty only when no PO row or split was evaluated, since each evaluation
			// adds an entry.
			if(hs.isEmpty())
			{
				String str = OrderPrediction.getInstance(context).getWeeksToShipString(context,rowQ.getQuoteLine());
				o = "Lead time: " + str;
			}
			else
				o = norian.util.HashSet.getAndSortKeysAsString(hs);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return o;
	}

	void evaluateRow(HashSet<String> hs, IQuoteTransactionSetRow rowQ, ITransactionSetRow row)
	{
		UserContext context = model.getContext();

		if(row.isCancelled() )
			hs.add( "Canceled" );
		else if(row.getReleased()==0 && row.getQuantity() >0)
			hs.add( "On hold" );
		else
		{
			QuoteTransactionSetPORow qtspo = (QuoteTransactionSetPORow) row;
			String str = null;

			// Each shipment line of date type 1 or 2 overwrites str, so the last such line
			// decides; other date types leave str unchanged.
			for(CHSC_SHIPMENTLINE sl : qtspo.getShipments())
			{
				// date type 1: scheduled, 2: shipped
				switch(sl.getDateType())
				{
				case 1 :
					str = "Scheduled for " + Styles.getInstance().DFormat(sl.getScheduleDate());
					break;
				case 2 :
					str = "Shipped on " + Styles.getInstance().DFormat(sl.getDateShipped());
					break;
				}
			}
			if(str == null)
			{
				// A failed estimate is logged here, so one leaf does not abort the whole cell.
				try
				{
					Date date = OrderPrediction.getInstance(context).getEstimatedShipDate(context,qtspo.getCustomerPOLine().getReleasedDate(), rowQ.getQuoteLine());
					str = "PAT Estimate: " + Styles.getInstance().DFormat(date);
				}
				catch(Exception ex)
				{
					Debug.getInstance().log(ex);
				}
			}
			hs.add(str);
		}
		
		
	}
}
