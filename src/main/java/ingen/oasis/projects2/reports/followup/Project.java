/*
 * Fills one report row for the current quote of a phase and attaches a nested per-distributor
 * table to it. The constructor builds the helpers (Customers, Users, Tips, ProjectFollowup) once
 * from the phase transaction set, and `print` then reads from them. `print` takes the group table
 * for the quote's status from `Tables`, adds a row, sets project, phase and quote fields by header
 * name, and then builds an 18-column table. That table has one row per distributor that has tips
 * or follow-up records, filtered by win/loss state. Rows carrying only default values are removed.
 */
package ingen.oasis.projects2.reports.followup;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;
import istad.print.templates.DynamicTable;
import istad.sql.DBObject;
import istad.sql.SQL;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;

//--------------------------------------------------------------------------------
public class Project
{
	//--------------------------------------------------------------------------------
	Styles styles = Styles.getInstance(); 
	UserContext context;
	IPhaseTransactionSet pts;
	Customers customers;
	Users users;
	Tips tips;
	ProjectFollowup follow;

	//--------------------------------------------------------------------------------
	public Project(UserContext context, IPhaseTransactionSet pts) throws SQLException
	{
		this.context = context;
		this.pts = pts;
		customers = new Customers(context);
		users = new Users(context);
		// `users` is created first because `Tips` receives it.
		tips = new Tips(context, pts, users);
		follow = new ProjectFollowup(context, pts);
	}
	//--------------------------------------------------------------------------------	
	
	//--------------------------------------------------------------------------------
	public String[] getDistributorIDs()
	{
		// The set merges the IDs from tips and follow-ups, so a distributor that appears in both
		// gets only one row in `print`.
		HashSet hs = new HashSet();
		for(String str: tips.getDistributorIDs()) 
		{
			hs.add(str);
		}
		for(String str: follow.getDistributorIDs()) 
		{
			hs.add(str);
		}
		return istad.util.HashSet.getAndSortKeys(hs);
	}
	
	//--------------------------------------------------------------------------------
	public void print(Tables tables) throws Exception
	{
		// The current quote transaction set is cast to `QuoteTransactionSet` because `getTotals`,
		// `getSpecifiers` and the customer lookups used below are called on that type.
		CHSC_PROJECTBIDPACKAGE pack = pts.getPhase();
		QuoteTransactionSet qts = (QuoteTransactionSet) pts.getCurrentQuoteTransactionSet();
		QUOTE quote = qts.getQuote();
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(quote.getStatus()); 

		// Each status code has its own group table and document, so projects end up grouped by
		// quote status. The row added here is the current row that every `dtGroup.set` call below
		// writes into.
		DynamicTable dtGroup = tables.getForStatus(quote.getStatus());
		dtGroup.addRow();

		//--------------------------------------------------------------------------------
		dtGroup.set("Status", status.getName());
		dtGroup.set("today", styles.DFormat(DBObject.getDBTime(null)));	
		dtGroup.set("user", context.getUser());
		dtGroup.set("territory", context.getAssignedTerritory());
		dtGroup.set("OutputFooter", context.getAssignedTerritory().getOutputFooter());
		dtGroup.set("OutputHeader", context.getAssignedTerritory().getOutputHeader());

		//--------------------------------------------------------------------------------
		dtGroup.set("Project", pts.getProjectTransactionSet().getProject());
		dtGroup.set("Phase", pack);
		dtGroup.set("Quote", quote);
		String strJob = quote.getCleanJobName(true);
		dtGroup.set("CleanProjectName", strJob);
		dtGroup.set("Splits", getRepSplits(quote));
		// GC and EC fall back to the phase's free-form text when no distributor record is found.
		// The contact name is appended when one is found.
		dtGroup.set("GC", customers.getDistributorDetails(pack.getGCDistributorID(), pack.getGCContactDBID(), pack.getGCContactID(), pack.getGCFullText()));
		dtGroup.set("GCAwarded", pack.getGCAwarded());
		dtGroup.set("EC", customers.getDistributorDetails(pack.getECDistributorID(), pack.getECContactDBID(), pack.getECContactID(), pack.getECFullText()));
		dtGroup.set("ECAwarded", pack.getECAwarded());
		// For the low distributor, the fallback text is the distributor ID itself.
		dtGroup.set("LowDistributor", customers.getDistributorDetails(pack.getLowDistributorID(), pack.getLowDistContactDBID(), pack.getLowDistContactID(), pack.getLowDistributorID()));
		dtGroup.set("LowDistributorAwarded", pack.getLowDistributorAwarded());
		dtGroup.set("Quoter", CHSC_USERS.getUser(context, quote.getQuoterUserID()));
		dtGroup.set("StartDate", styles.DFormat(pack.getStartDate()));
		dtGroup.set("CompletionDate", styles.DFormat(pack.getCompletionDate()));
		dtGroup.set("Specd", styles.PFormat100(pack.getPSpecified()));
		dtGroup.set("Approved", styles.PFormat100(pack.getPApproved()));

		dtGroup.set("BidDate", styles.DFormat(quote.getBidDate()));
		dtGroup.set("ExpirationDate", styles.DFormat(quote.getExpirationDate()));
		// Only an exact "Y" marks the phase as specified; null or any other value gives an empty
		// cell.
		dtGroup.set("Specified", (
			pack.getSpecifiedProject() != null 
			&&
			pack.getSpecifiedProject().equals("Y")?
				"Specified"
			:
				""
			)
		);
		dtGroup.set("Valuation", styles.CFormat(pack.getValuation()));
	
		dtGroup.set("Contacts", getContacts(qts));

		// "Registered" is left unset unless the spec registration flag is "Y".
		if(StringExtras.isEqualNULL(quote.getSpecRegistration(), "Y"))
		{
            dtGroup.set("Registered", "Spec. Reg.");
        }

		//--------------------------------------------------------------------------------
		//The last activity regardless of quote update.
		//--------------------------------------------------------------------------------		
		dtGroup.set("LastChange", styles.DFormat(tips.getLastDate()));	
			
		//--------------------------------------------------------------------------------
		dtGroup.set("GTotalEarnings", styles.CFormat(qts.getTotals().getTotalEarnings(0)));

		//--------------------------------------------------------------------------------		
		//project notes from the phase
		//--------------------------------------------------------------------------------		
		dtGroup.set("ProjectNotes", tips.getProjectNotes());	
		
		//--------------------------------------------------------------------------------		
		//quoted manufacturers
		//--------------------------------------------------------------------------------		
		dtGroup.set("MFGs", quote.getQuotedManufacturers(true, context.getAnyConnection()));	
		
		
		//--------------------------------------------------------------------------------		
		DynamicTable dt = new DynamicTable(18);
	    // The header names are looked up by the report template, while the cells below are written
	    // by index. Indexes 0–17 here must stay in step with the `dt.set` calls, and the table
	    // size given to the constructor must cover them.
	    dt.setHeader(0, "Distributor");
	    dt.setHeader(1, "Revision");
	    dt.setHeader(2, "IncludeLamps");	    
	    dt.setHeader(3, "PriceLevel");
	    dt.setHeader(4, "LotPrice");
	    dt.setHeader(5, "TotalPrice");
	    dt.setHeader(6, "WLStatus");
	    dt.setHeader(7, "SubmittedOn");
	    dt.setHeader(8, "SubmittedTo");
	    dt.setHeader(9, "SubmittalReturnedOn");
	    dt.setHeader(10, "Committed");
	    dt.setHeader(11, "Quoting");
	    dt.setHeader(12, "Winning");
	    dt.setHeader(13, "Notes");
	    dt.setHeader(14, "FollowedBy");
	    dt.setHeader(15, "ToDo");
	    dt.setHeader(16, "TotalEarnings");
	    dt.setHeader(17, "RevisionDate");
	    
	    //--------------------------------------------------------------------------------
	    //do they have a winner?
	    //--------------------------------------------------------------------------------
	    boolean bHasWinner = false;
	    // A win/loss value of 1 means won. The check stops at the first winner, and the result
	    // changes which distributor rows are shown.
	    for(IQuoteCustomer qc: qts.getCustomerList())
	    {
	    	if(qc.getWinLoss() == 1) 
	    	{
	    		bHasWinner = true;
	    		break;
	    	}
	    }
	    
	    // A row is kept in one of three cases. With a winner, only the winning customer is kept.
	    // Without a winner, every distributor is kept except recorded losses (-1), including
	    // distributors with no quote customer. In either case, a follow-up with a non-blank
	    // followed user is always kept.
	    for(String strDistributorID: this.getDistributorIDs())
		{
			IQuoteCustomer qc = qts.getCustomer(strDistributorID);
			//----------------------------------------------------------------------------
			String strNotes = tips.getNotes(strDistributorID);
			//----------------------------------------------------------------------------
			CHSC_PROJECTBIDFOLLOWUP pbf = follow.getFollowup(strDistributorID);
			
			//----------------------------------------------------------------------------
			//when we have a winner, don't show followup or losses except the winner
			//always show records followed 
			//----------------------------------------------------------------------------
			if
			(
				(
					bHasWinner
					&&
					qc != null
					&&
					qc.getWinLoss() == 1
				)
				||
				(
					bHasWinner == false
					&&
					(
						qc == null
						||
						qc.getWinLoss() != -1
					)
				)
				||
				( 
					pbf != null
					&&
					StringExtras.isBlankNULL(pbf.getFollowedUserID()) == false
				)
			)
			{
				//----------------------------------------------------------------------------
				dt.addRow();
				//----------------------------------------------------------------------------
				String strDistributorDetails = null;
				//----------------------------------------------------------------------------
				if(qc != null) 
				{
					// A null default is passed here, so an unknown distributor can leave the
					// details blank. The follow-up branch below then supplies column 0.
					strDistributorDetails = customers.getDistributorDetails(qc.getDistributorID(), null, -1, null);
					//--------------------------------------------------------------------------------
					//append the first names of the contacts
					//--------------------------------------------------------------------------------
					String strList = null;
					// The first names of non-null contacts are joined with ", ". For example,
					// contacts Ann and Bo add " (Ann, Bo)". With no usable contacts, nothing is
					// appended.
					for(CHSC_CONTACTS cnt: qc.getContactList()) 
					{
						if(cnt != null) 
						{
							if(strList == null)
							{
								strList = "";
							}
							else 
							{
								strList = strList + ", ";
							}
							strList = strList + cnt.getFirstName();
						}
					}
					if(strList != null) 
					{
						strDistributorDetails = strDistributorDetails + " (" + strList + ")"; 
					}
					dt.set(0, strDistributorDetails);
					dt.set(1, "" + qc.getRevision());
					dt.set(17, styles.DFormat(qc.getRevisionDate()));
					dt.set(2, qc.getIncludeLamps()?
						"Yes"
						:
						"no"
					);	    
					// The customer's price column chooses both the level label and the totals
					// column used for price and earnings.
					dt.set(3, getLevelName(qc.getColumn()));
			    	dt.set(4, styles.CFormat(qc.getLotPrice()));
				    
				    //--------------------------------------------------------------------------------
				    //total sell price at the customer's price level
				    //--------------------------------------------------------------------------------
					BigDecimal bdTP = qts.getTotals().getTotalSellPrice(qc.getColumn());
			    	dt.set(5, styles.CFormat(bdTP));
			    	// This is overwritten for every customer row processed, so the group row keeps
			    	// the value of the last one. That holds even if the row is later removed.
			    	dtGroup.set("LastValue", bdTP);
			    
		    		//--------------------------------------------------------------------------------
		    		//total earnings 
		    		//--------------------------------------------------------------------------------
			    	dt.set(16, styles.CFormat(qts.getTotals().getTotalEarnings(qc.getColumn())));		    	
	    		
					// Column 6 is set only for -1 ("Loss") and 1 ("WIN"); any other value leaves
					// it empty.
					switch(qc.getWinLoss())
		    		{
		    			case -1:
					    	dt.set(6, "Loss");
		    				break;
		    			case 1:
					    	dt.set(6, "WIN");
		    				break;
		    		}					
				}
			    
				if(pbf != null)
				{
					// Column 0 is taken from the follow-up record only when the quote customer
					// gave no text. This happens when there is no quote customer or its
					// distributor lookup failed.
					if(StringExtras.isBlankNULL(strDistributorDetails)) 
					{
						dt.set(0, customers.getDistributorDetails(pbf.getDistributorID(), pbf.getContactDBID(), pbf.getContactID(), pbf.getFreeFormATT()));
					}
				    dt.set(7, styles.DFormat(pbf.getSubmittedOn()));
				    dt.set(8, customers.getContact(pbf.getSubmittedToContactDBID(), pbf.getSubmittedToContactID()));
				    dt.set(9, styles.DFormat(pbf.getSubmittalReturnedOn()));
				    dt.set(10, pbf.getCommitted());
				    dt.set(14, users.getUserName(pbf.getFollowedUserID()));
				    dt.set(15, pbf.getFollowupNotes());
				    // A single followed distributor marks the whole project row as "Followed".
				    if(StringExtras.isBlankNULL(pbf.getFollowedUserID()) == false)
					{
						dtGroup.set("Followed", "Followed");
					}
				}
				
				if(qc != null)
				{
					String strQuoting = null;
					// The sub-customers' distributors are joined with a comma and two spaces. If
					// several sub-customers are marked won, column 12 keeps the last one.
					for(IQuoteCustomerCustomer qcc: qc.getCustomerList()) 
					{
						String strDistributor = customers.getDistributorDetails(qcc.getDistributorID(), null, -1, qcc.getDistributorID());
						if(strQuoting == null)
						{
							strQuoting = strDistributor;
						} 
						else
						{
		    				strQuoting = strQuoting + ",  " + strDistributor;
						}
						if(qcc.getWinLoss() == 1) 
						{
							dt.set(12, strDistributor);
						}
					}
					dt.set(11, strQuoting);
				}	    
				dt.set(13, strNotes);
				
				//--------------------------------------------------------------------------------
				boolean bRemove = true;
				// A row is removed unless some column holds a non-default value. Columns 0 and 2
				// are always ignored, and so are "0" in column 1, "Sell" in column 3 and "$0.00"
				// in column 4, plus any null or blank cell. For example, a row with only a name,
				// revision "0", "no", "Sell" and "$0.00" is removed. The same row with notes in
				// column 13 stays.
				Object[] strs = dt.getCurrentRow();
				for(int nTest = 0; nTest < dt.getColumnCount(); nTest++)
				{
					//---------------------------------------------------------------
					//rows holding only default values are removed
					//---------------------------------------------------------------
					if
					(
						nTest == 0
						||
						(
							nTest == 1
							&&
							StringExtras.isEqualNULL((String)strs[nTest], "0")
						)
						||
						nTest == 2
						||
						(
							nTest == 3
							&&
							StringExtras.isEqualNULL((String)strs[nTest], "Sell")
						)
						||
						(
							nTest == 4
							&&
							StringExtras.isEqualNULL((String)strs[nTest], "$0.00")
						)
						||
						strs[nTest] == null
						||
						StringExtras.isBlankNULL(strs[nTest].toString())
					)
					{
					} else { 
						bRemove = false;	
					}
				}
				if(bRemove == true) 
				{
					dt.removeCurrentRow();
				}
			}
		}
		// The nested table is attached only after all distributor rows are final.
		dtGroup.set("TABLES", dt);
	}

	public String getRepSplits(QUOTE quote) throws SQLException
	{
		// The splits are joined as account/percent, for example "A1/60, B2/40". `intValue` drops
		// any fraction, so 62.5 prints as 62. Splits with a blank account ID are skipped.
		CHSC_QUOTESPLIT[] spl = CHSC_QUOTESPLIT.getAllForQuote(context, quote.getDBID(), quote.getQuoteID());
		String strSpl = "";
		for(int sRow = 0; sRow < spl.length; sRow++)
		{
			if(!StringExtras.isBlankNULL(spl[sRow].getAccountID()))
			{
				if(strSpl.length() > 0)
				{
					strSpl = strSpl + ", ";
				}
				strSpl = strSpl + spl[sRow].getAccountID() + "/" + spl[sRow].getPercentOfCommission().intValue();
			}
		}
		// When no split produced text, the method falls back to the distinct responsible users
		// recorded on the quote's contacts. The `> ' '` condition skips blank user IDs.
		if(StringExtras.isBlankNULL(strSpl))
		{
			HashSet hs = new HashSet();
			String[] strs = SQL.getStringArray(context.getAnyConnection()
			,
				" SELECT DISTINCT ResposibleUserID "
				+
				" FROM CHSC_QuoteContact "
				+
				" WHERE ResposibleUserID > ' ' "
				+
				" AND DBID = " + DBObject.quote(quote.getDBID())
				+ 	
				" AND QuoteID = " + quote.getQuoteID()
			);
			for(int nIndex = 0; nIndex < strs.length; nIndex++)
			{
				hs.add(strs[nIndex]);
			}
			// HashSet iteration order is unspecified, so the order of user IDs in the fallback
			// text can vary.
			Iterator i = hs.iterator();
			while(i.hasNext()) 
			{
				String str = (String) i.next();
				if(strSpl.length() > 0)
				{
					strSpl = strSpl + ", ";
				}
				strSpl = strSpl + str; 
			}
		}
		return strSpl;
	}
	
	public String getLevelName(int n)
	{
		// Column 0 maps to "Sell" and columns 1–3 to "Level n"; any other value gives "". The
		// "Sell" label is one of the values that `print` treats as a default.
		switch(n)
		{
			case 	0: return "Sell";
			case	1: return "Level 1";
			case	2: return "Level 2";
			case	3: return "Level 3";
		}
		return "";
	}
	
	public String getContacts(QuoteTransactionSet qts) throws Exception
	{
		String str = "";
		// Each specifier with a non-blank distributor ID adds "Role:_Name" followed by three
		// spaces, so a non-empty result ends in spaces.
		for(ICustomerWithRole cwr: qts.getSpecifiers())
		{
			if(cwr.getDistributorID() != null && cwr.getDistributorID().trim().length() > 0)
			{
				String strName = customers.getDistributorDetails(cwr.getDistributorID(), cwr.getContactDBID(), cwr.getContactID(), cwr.getFreeFormDescription());
				str += cwr.getRole() + ":_" + strName + "   ";	
			}
		}
		return str;
	}

//--------------------------------------------------------------------------------	
}
//--------------------------------------------------------------------------------
