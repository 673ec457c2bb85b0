/*
 * Looks up the selected part, accessory or kit component/lamp row of an editable bill of materials
 * in the manufacturer price list and writes the chosen part back into that row. action commits
 * grid edits and queues a ShowPLU runnable holding the action, grid, set and row. ShowPLU gathers
 * the lookup inputs, shows the price list and applies the result.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.PLU;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.plu.LookupEvent;
import istad.chs.specialization.event.Broadcaster;
import istad.swing.Message;
import istad.util.StringExtras;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class PriceLookup extends FeatureWrapper
{
	private IAnyEditor ed;

	public PriceLookup(IAnyEditor ed)
	{
		super("ingen.oasis.quotes2.editor.feature.PriceLookup", "Price Lookup", "1.0", "Show manufacturer price list",
      "o5a:PLUApp");
		this.ed = ed;
	}

	JTabbedPane tabs = null;
	public void action(FeatureAction action)
	{
		BOM bom = ed.getSelectedBOM();
		if(bom != null && bom.isEditable())
		{
			bom.commit();

			IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
			IQuoteTransactionSetRow tsrI = bom.getSelectedTSRow();
			if(tsrI != null && (tsrI.isPart() || tsrI.isAcc() || tsrI.isKitComponentOrLamp(true)))
			{
				// Queued with invokeLater so the price list opens after the current event ends,
				// working on the set and row captured here.
				SwingUtilities.invokeLater(new ShowPLU(action, bom, set, tsrI));
			}
		}
	}

	public class ShowPLU implements Runnable
	{
		FeatureAction action;
		BOM bom;
		IQuoteTransactionSet set;
		IQuoteTransactionSetRow tsrI;
		public ShowPLU(FeatureAction action, BOM bom, IQuoteTransactionSet set, IQuoteTransactionSetRow tsrI)
		{
			this.action = action;
			this.bom = bom;
			this.set = set;
			this.tsrI = tsrI;
		}

		@Override
		public void run()
		{
			try
			{
				String strPart = tsrI.getPartNumber();
				String strManufacturerID = null;
				// The level comes from the column selected now and is passed with the part to
				// tsrI.set.
				int nLevel = bom.getColumnLevel(bom.getSelectedColumn());
				if(!StringExtras.isBlankNULL(tsrI.getManufacturerID()))
				{
					strManufacturerID = tsrI.getManufacturerID();
				}
				String strDistributorID = set.getQuote().getDistributorID();
				// A blank quote distributor falls back to a customer whose win/loss value is 1; if
				// several match, the last in the list is used.
				if(StringExtras.isBlankNULL(strDistributorID))
				{
					for(IQuoteCustomer qc : set.getCustomerList())
					{
						if(qc.getWinLoss() == 1)
						{
							strDistributorID = qc.getDistributorID();
						}
					}
				}
				Part[] parts = PLU.getInstance().showPLU(action.getComponent(), set.getContext(), set.getQuote(), strManufacturerID,
					strDistributorID, strPart, true, false);
				if(parts != null && parts.length > 0)
				{
					Part part = parts[0];
					if(part.getLevelHint() == -3) // remap the lookup's level hint before applying the part
					{
						part.setLevelHint(-5);
					}
					// Only the first returned part is applied; then the whole set is recalculated,
					// a "changed" event is broadcast and the grid values are refreshed.
					tsrI.set(part, nLevel);
					tsrI.getTransactionSet().recalculate();
					LookupEvent lev1 = new LookupEvent(tsrI.getQuoteLine(), parts[0], action.getComponent(), "changed");
					Broadcaster.broadcast(lev1);

					bom.setValues();
				}
			}
			catch(Exception ex)
			{
				Message.msg(action.getComponent(), "Error with price list", ex);
			}
		}
	}
}
