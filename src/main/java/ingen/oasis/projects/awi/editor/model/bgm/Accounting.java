/*
 * Builds the text of the "Accounting" column for one quote row. It walks the row's PO rows, or
 * their splits when a PO row has any, and adds one status string per leaf row to a set, which
 * drops duplicates and is then joined into one sorted string. Released leaves report invoice
 * payment state or a paid date predicted by InvoicePrediction. Any exception is logged and leaves
 * the cell null.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import ingen.oasis.core.ml.InvoicePrediction;
import ingen.oasis.core.ml.Prediction;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetPORow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;
import norian.util.Debug;
import norian.util.Styles;

public class Accounting implements ITableModelColumn
{
	BOM_group_model model;
	
	public Accounting(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "Accounting";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	public void setValueAt(Object o, int nCol) {
	}
	
	/**
	 * nCol is used as an index into the model's row list, not as a column index.
	 */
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
					// A PO row with splits is represented only by its splits, so the parent row
					// itself is not evaluated.
					if(row.getSplits()!=null && !row.getSplits().isEmpty())
					{
						for(ITransactionSetRow rowSplit : row.getSplits())
							evaluateRow( hs, rowQ, rowSplit );
					}
					else
						evaluateRow( hs, rowQ, row );
				}
			}
			o = norian.util.HashSet.getAndSortKeysAsString(hs);
			
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return o;
	}

	/**
	 * Canceled takes priority over on hold, and on hold needs zero released with a positive
	 * quantity. Every other row is cast to QuoteTransactionSetPORow to read its invoices.
	 */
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

			try
			{
				// Each invoice overwrites str, so with several invoices only the last one's text
				// is added.
				for(CHSC_INVOICELINE line : qtspo.getInvoices())
				{
					CHSC_INVOICE invoice = line.getInvoice();
					BigDecimal bdPaid = invoice.getAmountPaid(context.getAnyConnection(), false);
					
					// Any positive amount paid counts as PAID.
					if(bdPaid!=null && bdPaid.doubleValue() > 0 )
						str = "Invoice " + invoice.getInvoiceNumber() + " - PAID";
					else
					{
						str = "Invoice " + invoice.getInvoiceNumber();
						Prediction p = InvoicePrediction.getInstance(context).estimateInvoiceDatePaid(context,invoice, false);
						
						if(p!=null && p.getExpectedDate()!=null)
							str+= " - PAT Estimate Paid: " + Styles.getInstance().DFormat(p.getExpectedDate());
					}
				}
				
				// With no invoices, the estimate is based on the customer PO and its release date
				// instead.
				if(str ==null)
				{
					Prediction p = InvoicePrediction.getInstance(context).estimateInvoiceDatePaid(context
						, qtspo.getCustomerPOLine().getPO(), qtspo.getCustomerPOLine().getReleasedDate());
					if(p!=null && p.getExpectedDate()!=null)
						str = "PAT Estimate Paid: " + Styles.getInstance().DFormat( p.getExpectedDate() );
				}
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
			
			hs.add(str);
		}
		
		
	}
}
