/*
 * Runs a project or quote search on a background thread and hands the rows to a listing panel. The
 * constructor fixes which search to run, and start launches run on a new Thread. run reads the
 * choices on the shared Find form and queries inside one transaction, then commits. It then passes
 * the rows and a status text to pnl.setData and updates find.lblStatus. getStatusFilter and
 * filterClosed narrow the results by quote status.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.quotes2.QuoteFind;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.util.ArrayList;

public class Find_Thread implements Runnable {
	/**
	 * Codes for nSearch that pick the branch in run; any value not listed here takes the same path
	 * as SRCH_FIND.
	 */
	public static final int SRCH_NONE = -1;
	public static final int SRCH_FIND = 0;
	public static final int SRCH_FIND_PROJECT = 1;
	public static final int SRCH_TODAY = 2;
	public static final int SRCH_2DAYS = 3;
	public static final int SRCH_7DAYS = 4;
	public static final int SRCH_N_DAYS = 5;
	public static final int SRCH_MYBIDS = 6;
	public static final int SRCH_WORKGROUPBIDS = 7;
	public static final int SRCH_ALLBIDS = 8;
	
	Thread th;
	IPanelListing pnl;
	Find find;
	int nSearch;
	String strSearchQuery = null;

	public void stop() {
	}

	public Find_Thread(Find fnd, IPanelListing pnl, int nSearch) {
		super();
		this.find = fnd;
		this.pnl = pnl;
		this.nSearch = nSearch;
	}

	/**
	 * Starts a thread only when no earlier one is alive, so calls during a running search are
	 * ignored. After the thread ends, start runs the same search again using the form's current
	 * values.
	 */
	public void start() {
		if (!isRunning()) {
			th = new Thread(this);
			th.start();
		}
	}

	public boolean isRunning() {
		if (th != null)
			return th.isAlive();
		return false;
	}

	/**
	 * Delegates to QuoteFind.activate with the panel as parent; here and in the other casts, pnl
	 * must also be a Component or a ClassCastException is thrown.
	 */
	CHSC_QUOTE[] find() {
		return QuoteFind.activate((Component) pnl);
	}
	
	/**
	 * Returns the ID of the status named in cmbStatus. It returns -1 when nothing is selected,
	 * when the name matches no status, or when the lookup throws, in which case a message is shown
	 * first.
	 */
	int getStatusFilter(){
		//Project status filter
		int nStatus = -1;
		String str = (String)find.cmbStatus.getSelectedItem();
		if (str != null){
			try{				
				UserContext ctx = UserLogin.getContext((Component)pnl, 256, 2);
				
				CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByName(ctx.getAnyConnection(), str);
				if (status != null) nStatus = status.getQuoteStatusID();
			}catch(Exception ex){
				Message.msg((Component)pnl, "Error searching for quotes", ex);
			}
		}
		return nStatus;	
	}

	public void run() {
		// The context closes when the block exits, and the commit comes only after the switch, so
		// an exception thrown by any query skips the commit.
		try (UserContext ctx = UserLogin.getContext((Component) pnl, 256,
				2).startTransaction()) {
			// Project status filter
			int nStatus = getStatusFilter();
			
			// Get data
			DBObject[] dbos = null;
			String strContent = null;
			find.lblStatus.setCaption("*** Searching ***");
			find.lblStatus.setShowActive(true);

			switch (nSearch) {
			case SRCH_FIND_PROJECT:
				// A blank project field leaves dbos null, which is reported as Error below.
				if (!StringExtras.isBlankNULL(find.tfProject.getValue())) {
					String strJob = find.tfProject.getValue().trim();
					String strQuoteNumber = null;

					// Any '#' marks a quote number: '#' and whitespace are stripped and the job
					// pattern is dropped. Otherwise '*' becomes the SQL wildcard '%' and a
					// trailing '%' is added, so 'AB*7' searches 'AB%7%'.
					if (strJob.indexOf("#") >= 0) {
						strQuoteNumber = StringExtras.removeChars(strJob,
								"# \t\n\r");
						strJob = null;
					} else if (strJob.length() > 0) {
						// '*' acts as a wildcard; match as a prefix
						strJob = strJob.replace('*', '%') + '%';
					}

					dbos = CHSC_QUOTE_Factory.getInstance().getQuotes(ctx, strQuoteNumber, strJob);
					
					//Check to see if user required active only.
					if(find.cbActiveBids.isSelected()){
						// Unlike the day searches, if every quote is filtered out, the unfiltered
						// list is kept.
						DBObject[] dbosF = filterClosed(dbos);
						if (dbosF.length > 0) dbos = dbosF; //Only use filter if there's some data.
					}
				}
				strContent = "Showing search results";
				break;

			case SRCH_TODAY:
				if (find.cbShowBids.isSelected()){
					// The day argument is the span minus one: 0 for today, 1 for two days, 6 for
					// seven days.
					dbos = CHSC_QUOTE_Factory.getInstance().getForDays(ctx, 0, find.cbMeOnly.isSelected(), true, nStatus);
					if (find.cbActiveBids.isSelected()) dbos = filterClosed(dbos);
				}else
					dbos = CHSC_PROJECT.getForDays(ctx, 0, find.cbMeOnly.isSelected(), nStatus);
				strContent = "Showing today's quotes";
				break;
			case SRCH_2DAYS:
				if (find.cbShowBids.isSelected()){
					dbos = CHSC_QUOTE_Factory.getInstance().getForDays(ctx, 1, find.cbMeOnly.isSelected(), true, nStatus);
					if (find.cbActiveBids.isSelected()) dbos = filterClosed(dbos);
				}else
					dbos = CHSC_PROJECT.getForDays(ctx, 1, find.cbMeOnly.isSelected(), nStatus);
				strContent = "2 day's quotes";
				break;
			case SRCH_7DAYS:
				if (find.cbShowBids.isSelected()){
					dbos = CHSC_QUOTE_Factory.getInstance().getForDays(ctx, 6, find.cbMeOnly.isSelected(), true, nStatus);
					if (find.cbActiveBids.isSelected()) dbos = filterClosed(dbos);
				}
				else
					dbos = CHSC_PROJECT.getForDays(ctx, 6, find.cbMeOnly.isSelected(), nStatus);
				strContent = "7 day's quotes";
				break;
			case SRCH_N_DAYS:
				// For input '5', n is 4 and the label reads '5 day's projects'. A value below 1
				// makes n negative, which leaves dbos and strContent null, so the result shows as
				// Error.
				int n = Intenger.parse(find.tfNDays.getValue()) - 1; // minus one
																// because
																// zero is
																// today
				if (n >= 0) {
					if (find.cbShowBids.isSelected()) {
						dbos = CHSC_QUOTE_Factory.getInstance().getForDays(ctx, n, find.cbMeOnly.isSelected(), true, nStatus);
						if (find.cbActiveBids.isSelected()) dbos = filterClosed(dbos);
					}else
						dbos = CHSC_PROJECT.getForDays(ctx, n, find.cbMeOnly.isSelected(), nStatus);
					strContent = (n + 1) + " day's projects";
				}
				break;
			case SRCH_MYBIDS:
				// The three bid board cases differ only in the argument passed to getBidBoard.
				dbos = CHSC_QUOTE_Factory.getInstance().getBidBoard(ctx,
						0);
				strContent = "My bid board";
				break;
			case SRCH_WORKGROUPBIDS:
				dbos = CHSC_QUOTE_Factory.getInstance().getBidBoard(ctx,
						1);
				strContent = "Workgroup bid board";
				break;
			case SRCH_ALLBIDS:
				dbos = CHSC_QUOTE_Factory.getInstance().getBidBoard(ctx,
						2);
				strContent = "Full bid board";
				break;
			case SRCH_NONE:
				// no search
				dbos = new CHSC_PROJECT[0];
				strContent = "Showing search results";
				break;

			case SRCH_FIND:
			default:
				dbos = find();
				strContent = "Showing search results";
				break;

			}
			ctx.commit();
			String strStatus;
			// dbos stays null when a branch skips its query or a lookup returns null. The panel
			// then gets 'Error', while lblStatus keeps its searching caption.
			if (dbos == null) {
				dbos = new CHSC_PROJECT[0];
				strStatus = "Error";
				pnl.setData(dbos, strStatus);
			} else {
				// For example, 12 rows from the seven-day search give '7 day's quotes (12)'.
				strStatus = strContent + " (" + dbos.length + ")";
				pnl.setData(dbos, strStatus);
				find.lblStatus.setCaption(strStatus);
			}
			
			find.lblStatus.setShowActive(false);
		} catch (Exception ex) {
			Message.msg((Component) pnl, "Project Search Error", ex);
			find.lblStatus.setCaption("Search Error");
			find.lblStatus.setShowActive(false);
		}
	}
	
	/**
	 * Keeps each row that is not a _CHSC_QUOTE, and each quote whose status code maps to a status
	 * that is not inactive. Quotes whose code maps to no status are dropped, and the input order
	 * is preserved.
	 */
	DBObject[] filterClosed(DBObject[] dbos){
		ArrayList<DBObject> al = new ArrayList<DBObject>();
		for (DBObject dbo : dbos){
			
			if (dbo instanceof _CHSC_QUOTE){ 
				_CHSC_QUOTE q = (_CHSC_QUOTE)dbo;
				CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
				
				//only show non-inactive states aka closed or archived states
				if (status != null && !status.isInactiveState()) 
					al.add(dbo);
					
			}else al.add(dbo); //Something that is not an instance of _CHSC_QUOTE is in the list
							   //so pass it along.
		}
		
		dbos = new CHSC_QUOTE[al.size()];
		for(int nIndex=0; nIndex < dbos.length; nIndex++)
			dbos[nIndex] = al.get(nIndex);
		return dbos;
	}

}
