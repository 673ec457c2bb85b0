/*
 * Handles the "OnWin" and "OnQuote" action commands for one transaction set shown in a component.
 * It moves the quote status, via dialogs or a confirmation question, and can fill win counts. Both
 * commands share one ten-second window stored in nLastTime, so a second handled command of either
 * kind within that time is ignored. Status changes reach the quote only when the component is a
 * QuoteEditor.
 */
package ingen.oasis.quotes2.editor;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.bid.ProjectEditorBid;
import ingen.oasis.projects2.editor.phase.dc.BidBoard;
import ingen.oasis.quotes2.QuoteCustomerCounts;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.swing.Question;
import istad.util.Debug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import norian.swing.Locate;
import norian.util.NString;

public class OnAction implements ActionListener
{
	Component cmp;
	UserContext context;
	IQuoteTransactionSet qts;
	
	/**
	 * Time in milliseconds of the last handled command; starting at 0 lets the first command
	 * through.
	 */
	long nLastTime = 0;
	/**
	 * 10 * 1000 = 10,000 ms; an OnWin at t blocks an OnQuote at t + 4,000 but not one at t +
	 * 11,000.
	 */
	final static long DIFF_LAST_TIME = 10 * 1000;
	
	public OnAction(Component cmp, UserContext context, IQuoteTransactionSet qts)
	{
		this.cmp = cmp;
		this.context= context;
		this.qts = qts;
	}
	
	public Component getComponent()
	{
		return cmp;
	}
	public IQuoteTransactionSet getQuoteTransactionSet()
	{
		return qts;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		long nThisTime = System.currentTimeMillis();
		// ignore repeated actions within DIFF_LAST_TIME of the last handled one
		if(nThisTime - nLastTime > DIFF_LAST_TIME)
		{
			String str = e.getActionCommand();
			
			// Other commands fall through without touching nLastTime.
			if(str.equals("OnWin"))
			{
				onWin(e);
				nLastTime = nThisTime;
			}

			if(str.equals("OnQuote"))
			{
				onQuote(e);
				nLastTime = nThisTime;
			}
		}
	}
	public void onQuote(ActionEvent e)
	{
		// The "just quoted" dialog is offered only for a new, closed or prebid design set.
		if(qts.isNew() || qts.isClosed() || qts.isPrebidDesign())
		{
			OnAction_quoted oaq = OnAction_quoted.activate(getComponent());
			// activate() returns null when cmp has no owning dialog or frame, and nothing is
			// done then.
			if(oaq == null)
				return;
			// Quotes of type "D" are never flagged for the bid board, whatever the dialog says.
			if(oaq.shouldAddToBidBoard() && !NString.equals(getQuoteTransactionSet().getQuote().getQuoteType(), "D"))
			{
				getQuoteTransactionSet().getQuote().setBidBoard("Y");
				
				// The flag set on the quote is also shown on the phase editor's BidBoard control,
				// which only a ProjectEditorBid has.
				if(cmp instanceof ProjectEditorBid)
				{
					ProjectEditorBid peb = (ProjectEditorBid)cmp;
					BidBoard bb = (BidBoard)peb.getPhaseEditor().getControls_2().getControl("BidBoard");
					bb.setSelected(true);
				}
			}
	
			if(oaq.shouldSetStatus())
			{ 
				CHSC_QUOTE_STATUS statusQuoted = CHSC_QUOTE_STATUS.getOnQuote();
				// Nothing changes when getOnQuote() returns null.
				if (statusQuoted != null)
					setQuoteStatus(statusQuoted.getQuoteStatusID());
			}
		}
	}
	/**
	 * Like the other handlers, nothing is set when getOnLost() returns null.
	 */
	public void onLost(ActionEvent e)
	{
		CHSC_QUOTE_STATUS statusLost = CHSC_QUOTE_STATUS.getOnLost();
		if(statusLost != null)
			setQuoteStatus(statusLost.getQuoteStatusID());
	}
	public void onWin(ActionEvent e)
	{
		// The win question is asked only before the set is order pending or ordered.
		if(!qts.isOrderPending() && !qts.isOrdered())
		{
			CHSC_QUOTE_STATUS statusWin = CHSC_QUOTE_STATUS.getOnWin();
			// Shown in the question when the current code matches no status.
			String strNow = "unknown";
			int nNow = qts.getQuote().getStatus();
			CHSC_QUOTE_STATUS statusNow = CHSC_QUOTE_STATUS.getByCode(nNow);
			if(statusNow != null)
				strNow = statusNow.getName(); 
			
			// No question when the quote already has the win status.
			if(statusWin != null && nNow != statusWin.getQuoteStatusID())
			{
				int nRC = Question.question(getComponent(),
						"Change quote status?", 
						"Ok to change quote status from '" + strNow + "' to '" + statusWin.getName() + "'?\n\nYes - change status\nNo - do not change status\n",
						6
						);
				// Only a return of 2 from the question applies the change.
				if(nRC == 2)
					setQuoteStatus(statusWin.getQuoteStatusID());
			}
		}
	
		// Runs after the first block, not as its alternative, and only when the preference
		// QUOTE_AUTO_ADD_COUNTS is "Y" (default "N").
		if((qts.isOrderPending() || qts.isOrdered()) && CHSC_PREFERENCES.getPreference("QUOTE_AUTO_ADD_COUNTS", "N").equals("Y"))
		{
			try
			{
				// For each winning customer and each of its winning sub-customers, empty counts
				// are filled with base counts and the window's customers control is refreshed; any
				// exception, including a failed cast, is logged and ends the loop.
				for(IQuoteCustomer qc : qts.getCustomerList())
					if(qc.getWinLoss() == 1)
						for(IQuoteCustomerCustomer qcc : qc.getCustomerList())
							if(qcc.getWinLoss() == 1)
							{
								QuoteCustomerCounts qccR = (QuoteCustomerCounts)qcc.getCounts();
								if(qccR.isEmptyCountSet())
								{
									qccR.setBaseCounts();
								}

								IAnyEditor ae = (IAnyEditor)Locate.locateWindow(cmp);
								ae.getSelectedCustomersControl().setValues();
							}
			}
			catch (Exception ex)
			{
				Debug.log(ex);
			}
		}
	}
	
	public void setQuoteStatus(int nStatus)
	{
		// For any component other than a QuoteEditor the call does nothing, not even setting the
		// status on the quote.
		if(cmp instanceof QuoteEditor)
		{
			qts.getQuote().setStatus(nStatus);
			QuoteEditor qe = (QuoteEditor)cmp;
			qe.getControls().getControl("Status").setValues();
		}
	}	
}
