/*
 * Holds the transaction set, row layout and checkpoint store behind one BOM panel. The first
 * setTransactionSet fixes the set and creates a QuoteCheckpoint for its quote; later calls are
 * ignored. Undo and redo restore a checkpoint and then reload the set.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.preferences.RowLayout;
import ingen.oasis.quotes2.data.QuoteCheckpoint;

import java.awt.Component;

public class BOM_data 
{
	QuoteTransactionSet qts;
	RowLayout layout;
	QuoteCheckpoint ck;
	
	public BOM_data()
	{
		
	}
	
	public void setTransactionSet(IQuoteTransactionSet qtsi)
	{
		if (qts == null)
		{
			// Any implementation other than QuoteTransactionSet fails here with a
			// ClassCastException.
			qts = (QuoteTransactionSet)qtsi;
			ck = new QuoteCheckpoint(qts.getContext(), qts.getQuote());
		}
	}

	public IQuoteTransactionSet getTransactionSet()
	{
		return qts;
	}

	public RowLayout getLayout()
	{
		return layout;
	}

	public void setLayout(RowLayout layout)
	{
		this.layout = layout;
	}
	
	public void checkpoint()throws Exception
	{
		// ck is null until setTransactionSet has run, so checkpoint, undo, redo and hasRecovery
		// need a set first.
		ck.checkpoint();
	}
	
	public void undo(Component cmp) throws Exception
	{
		ck.undo(cmp);
		
		qts.reload();
	}
	
	public void redo(Component cmp) throws Exception
	{
		ck.redo(cmp);
		
		qts.reload();
	}

	public boolean hasRecovery() 
	{
		return ck.hasRecovery();
	}
	
	public QuoteCheckpoint getCheckpoint()
	{
		return ck;
	}
	


}
