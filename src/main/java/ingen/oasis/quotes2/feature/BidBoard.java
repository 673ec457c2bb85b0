/*
 * Prints the bid board report. After a login check it asks for a printer, loads the bid board
 * quotes and prints them with the BidBoard.xml template, showing a wait cursor throughout.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.reports.standard.QuoteMasterReport;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

public class BidBoard extends FeatureWrapper
{
	public BidBoard()
	{
		super("ingen.oasis.quotes2.feature.BidBoard", "Bid Board", "1.0", "", null);
	}

	public void action(FeatureAction action)
	{
		Frame.setWaitCursor();
		
		try
		{
			// Only if they can read quotes
			UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
			
			if (context.hasAccess(65536, 1))
			{
				String strPrinter = QuickPrint.activate(action.getComponent(),  "Bid Board");
				
				// A null printer name means the print dialog gave no printer, so nothing is
				// printed.
				if (strPrinter != null)
				{
					try
					{
				        QuoteMasterReport rpt = new QuoteMasterReport(strPrinter, "Bid Board", CHSC_QUOTE_Factory.getInstance().getBidBoard(context), "Bid Board");
				        
						rpt.setXMLTemplate("BidBoard.xml");
				        rpt.setSort(10, true);
				        rpt.print();
					}
					catch (Exception ex)
					{
						// Report failures are shown here, so they don't reach the outer handler's
						// start-up message.
						Message.msg(action.getComponent(), "Printing error", ex);
					}
				}
			}
		}
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Could not start quote report builder.", ex);
		}
		
		// Reached after either handler, so the wait cursor is reset on failure too.
		Frame.setDefaultCursor();
	}	
}
