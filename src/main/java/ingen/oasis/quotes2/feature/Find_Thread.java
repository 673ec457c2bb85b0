/*
 * Runs one quote search off the event thread. run opens a database transaction, reads the search
 * bar controls on the owning Find, picks a query by search code, commits, then hands the quotes
 * and a status caption to the panel and to the Find's status label. Day searches also save the
 * my-projects choice, and the N-days search saves the day count, for the next search bar. Find
 * starts it through its own Thread, so the start and isRunning methods here track a separate
 * thread.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.quotes2.QuoteFind;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;

public class Find_Thread implements Runnable
{

	
	
	public final static int SRCH_NONE = -1;

	/**
	 * Code 0 has no case in run and falls to default, which opens the QuoteFind dialog.
	 */
	public final static int SRCH_FIND = 0;
	public final static int SRCH_FIND_QUOTES = 1;
	public final static int SRCH_TODAY = 2;
	public final static int SRCH_2DAYS = 3;
	public final static int SRCH_7DAYS = 4;
	public final static int SRCH_N_DAYS = 5;
	
	public final static int SRCH_MYBIDS = 6;
	public final static int SRCH_WORKGROUPBIDS = 7;
	public final static int SRCH_ALLBIDS = 8;
	
	
	
	Thread th;
	
	IPanelListing pnl;

	Find find;
	
	int nSearch;

	String strSearchQuery = null;
			
	public void stop()
	{
	}


	public Find_Thread(Find find, IPanelListing pnl, int nSearch)
	{
		this.find = find;
		this.pnl = pnl;
		this.nSearch = nSearch;
	}
	
	public void start()
	{
		if (!isRunning())
		{
			th = new Thread(this);
			th.start();
		}
	}
	
	public boolean isRunning()
	{
		if (th != null)
		{
			return th.isAlive();
		}
		else
		{
			return false;
		}
	}

	CHSC_QUOTE[] find()
	{
		return QuoteFind.activate((Component)pnl);
	}
	
	
	/**
	 * Returns -1 when nothing is selected, no status has the selected name, or the lookup fails;
	 * otherwise it returns the matching status ID.
	 */
	int getStatusFilter()
	{
		int n = -1;
		String str = (String)find.cmbStatus.getSelectedItem();
		
		if (str != null)
		{
			try
			{
				UserContext context = UserLogin.getContext((Component)pnl, 512, 2);
				CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByName(context.getAnyConnection(), str);
		
				if (status != null)
				{
					n = status.getQuoteStatusID();
				}
			}
			catch (Exception ex)
			{
				Message.msg((Component)pnl, "Error searching for quotes", ex);
			}
		}
		
		return n;
	}
	
	public void run()
	{		
		// The context is closed when the block ends, whether the search succeeds or throws.
		try (UserContext context = UserLogin.getContext((Component)pnl, 512, 2).startTransaction())
		{
			int nStatus = getStatusFilter();
			
			find.lblStatus.setCaption("*** Searching ***");
    		find.lblStatus.setShowActive(true);
			
			DBObject[] quotes = null;
			String strContent = null;

			switch (nSearch)
			{
				case SRCH_NONE:
				{
					quotes = new CHSC_QUOTE[0];
					strContent = "Showing search results";
					break;
				}
				case SRCH_FIND_QUOTES:
				{
					// Quick search of tfProject
					if (!StringExtras.isBlankNULL(find.tfProject.getValue()))
					{
						String strJob = find.tfProject.getValue().trim();
						String strQuoteNumber = null;
		    			
						// A # marks a quote number: #, spaces and line breaks are stripped and the
						// rest is matched anywhere, so "# 12 34" becomes %1234% and the job filter
						// is dropped.
						if (strJob.indexOf("#") >= 0)
						{
							strQuoteNumber = "%" + StringExtras.removeChars(strJob, "# \t\n\r") + "%";
		    				strJob = null;
		    			}
		    			else if (strJob.length() > 0)
		    			{
		    				// Otherwise the text is a job prefix with * as a wildcard, so
		    				// "Main*St" becomes Main%St%.
		    				strJob = strJob.replace('*', '%') + "%";
		    			}
						
						quotes = CHSC_QUOTE_Factory.getInstance().getQuotes(context, strQuoteNumber, strJob);
					}
					strContent = "Showing search results";
					break;
				}
				case SRCH_TODAY:
				{
					// The day argument is one less than the days shown: 0 for today, 1 for two
					// days, 6 for seven.
					quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 0, find.cbMeOnly.isSelected(), true, nStatus);
					Preferences.set("ingen.oasis.quotes2.feature.Find.cbMeOnly", find.cbMeOnly.isSelected());
					strContent = "Showing today's quotes";
					break;
				}
				case SRCH_2DAYS:
				{
					quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 1, find.cbMeOnly.isSelected(), true, nStatus);
					Preferences.set("ingen.oasis.quotes2.feature.Find.cbMeOnly", find.cbMeOnly.isSelected());
					strContent = "2 day's quotes";
					break;
				}
				case SRCH_7DAYS:
				{
					quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, 6, find.cbMeOnly.isSelected(), true, nStatus);
					Preferences.set("ingen.oasis.quotes2.feature.Find.cbMeOnly", find.cbMeOnly.isSelected());
					strContent = "7 day's quotes";
					break;
				}
				case SRCH_N_DAYS:
				{
					// Entered days follow the same offset, so 30 becomes 29; 0 or less gives a
					// negative offset, no query and an Error display.
					int n = Intenger.parse(find.tfNDays.getValue()) - 1;
					if (n >= 0)
					{
						quotes = CHSC_QUOTE_Factory.getInstance().getForDays(context, n, find.cbMeOnly.isSelected(), true, nStatus);
						Preferences.set("ingen.oasis.quotes2.feature.Find.cbMeOnly", find.cbMeOnly.isSelected());
						Preferences.set("ingen.oasis.quotes2.feature.Find.tfNDays", find.tfNDays.getValue());
						strContent = (n + 1) + " day's projects";
					}
					break;
				}
				case SRCH_MYBIDS:
				{
					// The bid board level is 0, 1 or 2 for the my, workgroup and full boards.
					quotes = CHSC_QUOTE_Factory.getInstance().getBidBoard(context, 0);
					strContent = "My bid board";
					break;
				}
				case SRCH_WORKGROUPBIDS:
				{
					quotes = CHSC_QUOTE_Factory.getInstance().getBidBoard(context, 1);
					strContent = "Workgroup bid board";
					break;
				}
				case SRCH_ALLBIDS:
				{
					quotes = CHSC_QUOTE_Factory.getInstance().getBidBoard(context, 2);
					strContent = "Full bid board";
					break;
				}
				
				default:
				{
					quotes = find();
					strContent = "Showing search results";
				
					break;
				}
			}
			
			// The transaction is committed before any results are shown.
			context.commit();
		
			if (quotes == null)
			{
				// A null result is replaced with an empty array, so the panel still gets data.
				quotes = new CHSC_QUOTE[0];
				
				pnl.setData(quotes, "Error");
			}
			else
			{
				// For example, three quotes from a today search read "Showing today's quotes (3)".
				String strStatus = strContent + " (" + quotes.length + ")";
				
				// Update window
				pnl.setData(quotes, strStatus);
				
				
				
		    	find.lblStatus.setCaption(strStatus);
			}
			
    		find.lblStatus.setShowActive(false);
		}
		catch (Exception ex)
		{
			// Any failure, including one from the factory calls, is reported, and the label shows
			// Search Error.
			Message.msg((Component)pnl, "Quote Search Error", ex);
			
			find.lblStatus.setCaption("Search Error");
    		find.lblStatus.setShowActive(false);

		}
	}
}
