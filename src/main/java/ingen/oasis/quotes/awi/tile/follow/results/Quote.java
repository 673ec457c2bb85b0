/*
 * Holds one followed-up quote: its identity, status, rank, value, key dates, ignore or snooze
 * choice, notification text and customers. Two constructors build it, one from a live quote
 * transaction set and one from the XML node that getXML writes. Detail getters lazily load and
 * cache the transaction set through the factory, and the conversation list is loaded once with a
 * SQL query against the quote's project parent. DataSet reads isIgnored, hasNotification and
 * getDateOfLastFollowUp from it to sort quotes into its lists.
 */
package ingen.oasis.quotes.awi.tile.follow.results;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_USERS;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/*
 * One row in our results
 */
public class Quote {
	/**
	 * The fields down to alCustomers are written by getXML and read back by the XML constructor;
	 * qts, alConversations and bWasFollowedUp live only in memory and start empty or false after
	 * loading.
	 */
	String strDBID;
	int nQuoteID;
	String strProject;
	String strStatus;
	String strRank;
	BigDecimal bdValue;
	Date dateLastNotification;
	Date dateBid;
	Date dateExpiration;
	/**
	 * bIgnored marks a permanent ignore, while strIgnoreUntil holds the chosen snooze label and
	 * dateIgnoreUntil holds when that snooze ends; setAction keeps the three in step.
	 */
	boolean bIgnored;
	String strIgnoreUntil;
	Date dateIgnoreUntil;
	String strNotification;
	List<Customer> alCustomers = new ArrayList<>();
	IQuoteTransactionSet qts;
	List<Conversation> alConversations;
	boolean bWasFollowedUp = false;
	
	/**
	 * Ignore state starts cleared here, and rank, dates and customers are left unset;
	 * DataSet.addOrUpdateQuote fills those in right after.
	 */
	public Quote(UserContext context, IQuoteTransactionSet ts) throws Exception {
		strDBID = ts.getQuote().getDBID();
		nQuoteID = ts.getQuote().getQuoteID();
		strProject = ts.getQuote().getProject();
		bIgnored = false;
		strIgnoreUntil = null;
		dateIgnoreUntil = null;
		strStatus = ""+CHSC_QUOTE_STATUS.getByCode(ts.getQuote().getStatus());
		bdValue = ts.getTotals().getTotalSellPrice(0); // TODO, how do we show total/sell?
	}
	
	/**
	 * Reads the same attribute names getXML writes; customers load only from a Customers child
	 * that has children.
	 */
	public Quote(IXMLNode n) {
		strDBID = n.getAttributeValue("DBID");
		strNotification = n.getAttributeValue("Notification");
		nQuoteID = n.getAttributeIntValue("QuoteID");
		strProject = n.getAttributeValue("Project");
		bIgnored = n.getAttributeBooleanValue("Ignored");
		strIgnoreUntil = n.getAttributeValue("IgnoreUntil");
		dateIgnoreUntil = n.getAttributeDateValue("IgnoreUntilDate");
		strStatus = n.getAttributeValue("Status");
		strRank = n.getAttributeValue("Rank");
		bdValue = n.getAttributeBigDecimalValue("Value");
		dateLastNotification = n.getAttributeDateValue("LastNotificationDate");
		dateBid = n.getAttributeDateValue("BidDate");
		dateExpiration = n.getAttributeDateValue("ExpirationDate");
		
		IXMLNode nCustomers = n.getNodeAtPath("Customers");
		if ( nCustomers != null && nCustomers.getChildren() != null ) {
			for ( IXMLNode nCustomer : nCustomers.getChildren() ) {
				Customer c = new Customer(nCustomer);
				alCustomers.add(c);
			}
		}
	}
	
	public IXMLNode getXML() {
		IXMLNode nQuote = new XMLNode();
		nQuote.setNodeName("Quote");
		
		nQuote.setAttribute("DBID", strDBID);
		nQuote.setAttribute("Notification", strNotification);
		nQuote.setAttributeDate("LastNotificationDate", dateLastNotification);
		nQuote.setAttributeDate("BidDate", dateBid);
		nQuote.setAttributeDate("ExpirationDate", dateExpiration);
		nQuote.setAttributeIntValue("QuoteID", nQuoteID);
		nQuote.setAttribute("Project", strProject);
		nQuote.setAttributeBooleanValue("Ignored", bIgnored);
		nQuote.setAttribute("IgnoreUntil", strIgnoreUntil);
		nQuote.setAttributeDate("IgnoreUntilDate", dateIgnoreUntil);
		nQuote.setAttribute("Status", strStatus);
		nQuote.setAttribute("Rank", strRank);
		nQuote.setAttributeBigDecimal("Value", bdValue);

		IXMLNode nCustomers = nQuote.addNew();
		nCustomers.setNodeName("Customers");
		for ( Customer c : alCustomers ) {
			nCustomers.add(c.getXML());
		}
		
		return nQuote;
	}
	
	public String getDBID() { return strDBID; }
	public int getQuoteID() { return nQuoteID; }
	public String getProject() { return strProject; }
	
	public String getQuoteURI() {
		return "quote:"+strDBID+":"+nQuoteID;
	}
	
	/**
	 * Returns Ignore for a permanent ignore, the snooze label while dateIgnoreUntil is still after
	 * database time, and null otherwise. Example: after Snooze 1 week the label comes back until
	 * the stored Monday passes, then null, and the fields themselves are never cleared.
	 */
	public String getAction(UserContext context) {
		String str;
		
		if ( bIgnored ) {
			str = "Ignore";
		} else
		if ( dateIgnoreUntil != null && strIgnoreUntil != null ) {
			Date now = context.getDBTime();
			if ( dateIgnoreUntil.after(now) ) {
				str = strIgnoreUntil;
			} else {
				str = null;
			}
		} else {
			str = null;
		}
		
		return str;
	}
	
	/*
	 * True if the action is set to ignore, and has not expired.
	 */
	public boolean isIgnored(UserContext context) {
		// Any non-blank action counts, so a running snooze is treated as ignored too and lapses on
		// its own once its date passes.
		return !NString.isBlank(getAction(context));
	}
	
	public void setAction(UserContext context, String str) {
		if ( str == null ) {
			bIgnored = false;
			strIgnoreUntil = null;
			dateIgnoreUntil = null;
		} else {
			switch ( str ) {
				case "Ignore":
					bIgnored = true;
	        		strIgnoreUntil = null;
	        		dateIgnoreUntil = null;
	        		break;
	        		
				// A snooze moves the date only when the stored one is missing or already past.
				// Choosing Snooze 1 month while a two-week snooze is still running changes the
				// label but keeps the two-week date.
				case "Snooze 1 week":
					bIgnored = false;
					strIgnoreUntil = str;
					setConditionallyWeek(context, 1);
	        		break;
					
				case "Snooze 2 weeks":
					bIgnored = false;
					strIgnoreUntil = str;
					setConditionallyWeek(context, 2);
					
	        		break;
	        		
				case "Snooze 1 month":
					bIgnored = false;
					strIgnoreUntil = str;
					setConditionallyMonth(context, 1);
	        		break;
	        		
				case "Snooze 2 months":
					bIgnored = false;
					strIgnoreUntil = str;
	        		setConditionallyMonth(context, 2);
	        		break;
	        		
				// Remind me and any unrecognised label clear every ignore field, the same as a
				// null argument.
				case "Remind me":
	        	default:
	        		bIgnored = false;
	    			strIgnoreUntil = null;
	    			dateIgnoreUntil = null;
	    			break;
			}
		}
	}
	
	/*
	 * Sets the "ignore until" date to nWeeks in the future, but only if the 
	 * old one was expired.
	 */
    void setConditionallyWeek(UserContext context, int nWeeks) {
    	Date now = context.getDBTime();

    	if ( dateIgnoreUntil == null || 
    		 dateIgnoreUntil.before(now) ) {
    		// After adding the weeks, setting DAY_OF_WEEK to MONDAY moves to the Monday of that
    		// calendar week in the default locale. The end is therefore not exactly nWeeks times
    		// seven days from now, and it keeps now's time of day.
    		Calendar cal = Calendar.getInstance();
    		cal.setTime(now);
    		cal.add(Calendar.WEEK_OF_YEAR, nWeeks);
    		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    		dateIgnoreUntil = cal.getTime();
    	}
    }
    	
	/*
	 * Sets the "ignore until" date to nMonth in the future, but only if the 
	 * old one was expired.
	 */
    void setConditionallyMonth(UserContext context, int nMonths) {
		Date now = context.getDBTime();

		if ( dateIgnoreUntil == null || 
			 dateIgnoreUntil.before(now) ) {
    		Calendar cal = Calendar.getInstance();
    		cal.setTime(now);
    		// Applies the same Monday adjustment as setConditionallyWeek, this time to the week
    		// containing the date nMonths ahead.
    		cal.add(Calendar.MONTH, nMonths);
    		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			dateIgnoreUntil = cal.getTime();
		}
    }
    
    /**
     * Set by DataSet.lookForFollowUps and not written to XML, so it starts false for every new or
     * loaded quote.
     */
    public boolean getWasFollowedUp() { return bWasFollowedUp; }
    public void setWasFollowedUp(boolean b) { bWasFollowedUp = b; }
    
    public void setStatus(String str) { strStatus = str; }
    public String getStatus() { return strStatus; }

    public void setRank(String str) { strRank = str; }
    public String getRank() { return strRank; }
    
    public BigDecimal getValue() { return bdValue; }
    
    public void setProject(String strProject) { this.strProject = strProject; }
    
    public Date getLastNotificationDate() { return dateLastNotification; }

    /**
     * Keeps the latest date seen: a null argument, or one not after the stored date, is ignored,
     * so calls may arrive in any order.
     */
    public void setIfLastNotificationDate(Date dateLastNotification) {
    	if ( dateLastNotification != null ) {
        	if ( this.dateLastNotification == null || 
        		 this.dateLastNotification.before(dateLastNotification) ) {
        		this.dateLastNotification = dateLastNotification;
        	}
    	}
    }

    public Date getBidDate() { return dateBid; }
    public void setBidDate(Date dateBid) { this.dateBid = dateBid; }

    public Date getExpirationDate() { return dateExpiration; }
    public void setExpirationDate(Date dateExpiration) { this.dateExpiration = dateExpiration; }
    
    public List<Customer> getAlCustomers() { return alCustomers; }
    
    /**
     * Linear search by distributor ID that returns the first match or null.
     */
    public Customer getCustomer(String strDistributorID) {
    	Customer cR = null;
    	
    	for ( Customer c : alCustomers ) {
    		if ( c.getDistributorID().equals(strDistributorID) ) {
    			cR = c;
    			break;
    		}
    	}
    	
    	return cR;
    }
    
    public Customer getOrCreateCustomer(CHSC_DISTRIBUTORS dist) {
    	Customer c = getCustomer(dist.getDistributorID());
    	
    	if ( c == null ) {
    		c = new Customer(dist);
    		alCustomers.add(c);
    	}
    	
    	return c;
    }
    
    /**
     * Measures from the last notification, falling back to the bid date, and the int cast
     * truncates days to whole weeks toward zero: 13 days gives 1 and 6 days gives 0.
     */
    public int getWeeksSinceLastActivity(Date now) {
    	Date date;
    	
    	if ( dateLastNotification != null ) {
    		date = dateLastNotification;
    	} else {
    		date = dateBid;
    	}
    	
    	return (int)(DateUtil.daysBetweenDates(now, date)/7);
    }
    
    /**
     * Records the text on both the customer and the quote, so non-blank text makes hasNotification
     * true; clearNotification resets both levels.
     */
    public void setNotification(Customer c, String str) {
    	c.setNotification(str);
    	strNotification = str;
    }

    public String getNotification() { return strNotification; }
    
    public void clearNotification() {
    	strNotification = null;
		for ( Customer c : alCustomers ) {
			c.clearNotification();
		}
    }
    
    public boolean hasNotification() {
    	return !NString.isBlank(strNotification);
    }
    
    public boolean hasCustomerQuote() { return !alCustomers.isEmpty(); }
    
    /**
     * Links to the project sales view of the quote's parent when the quote can be loaded, and
     * otherwise to the same quote: form getQuoteURI returns.
     */
    public String getRelativeURL(UserContext context) throws Exception {
    	String str;
    	
    	if ( getQuote(context) != null ) {
    		_CHSC_QUOTE quote = getQuote(context);
    		str =
    			"ProjectSalesViewGeneral:project:"+
    			quote.getParentDBID()+
    			":"+quote.getParentID()+
    			":"+quote.getParentSubID();
    	} else {
    		str = 
    			"quote:"+strDBID+":"+nQuoteID;
    	}
    	
    	return str;
    }
    
    public IQuoteTransactionSet getTransactionSet(UserContext context) throws Exception {
    	// Loaded once and cached, but a null result is not cached, so a quote the factory cannot
    	// find is looked up again on every call.
    	if ( qts == null ) {
    		qts = (QuoteTransactionSet_Factory.getInstance().
	    			getTransactionSetForQuote(
	    				null, context,
	    				strDBID, nQuoteID));
    	}
    	
    	return qts;
    }
    
    /**
     * Each detail getter below goes through this and shares the cached transaction set. When the
     * quote cannot be loaded they return null, or (none) for the project name.
     */
    public QUOTE getQuote(UserContext context) throws Exception {
    	IQuoteTransactionSet qts = getTransactionSet(context); 
    	return qts == null ? null : (QUOTE)qts.getQuote();
    }
    
    public String getQuoteNumber(UserContext context) throws Exception {
    	String str = null;
    	
    	QUOTE quote = getQuote(context);
    	if ( quote != null ) {
    		str = quote.getFullQuoteNumber();
    	}
    	
    	return str;
    }
    
    public String getProjectName(UserContext context) throws Exception {
    	String str = "(none)";
    	
    	QUOTE quote = getQuote(context);
    	if ( quote != null ) {
    		str = quote.getProject();
    	}
    	
    	return str;
    }
    
    public String getQuoterFullName(UserContext context) throws Exception {
    	String str = null;
    	
    	QUOTE quote = getQuote(context);
    	if ( quote != null ) {
    		// The quoter's user record is fetched anew by each of the name, email and phone
    		// getters.
    		CHSC_USERS user = CHSC_USERS.getUser(context, quote.getQuoterUserID());
    		if ( user != null ) {
    			str = user.getFullName();
    		}
    	}
    	
    	return str;
    }

    public String getQuoterEmail(UserContext context) throws Exception {
    	String str = null;
    	
    	QUOTE quote = getQuote(context);
    	if ( quote != null ) {
    		CHSC_USERS user = CHSC_USERS.getUser(context, quote.getQuoterUserID());
    		if ( user != null ) {
    			str = user.getEMail();
    		}
    	}
    	
    	return str;
    }

    public String getQuoterPhone(UserContext context) throws Exception {
    	String str = null;
    	
    	QUOTE quote = getQuote(context);
    	if ( quote != null ) {
    		CHSC_USERS user = CHSC_USERS.getUser(context, quote.getQuoterUserID());
    		if ( user != null ) {
    			str = user.getPhoneNumber();
    		}
    	}
    	
    	return str;
    }
    
    void initConversations(UserContext context) throws Exception {
    	// Conversations load once per Quote object and are kept for its lifetime, so later
    	// follow-ups are seen only by a newly built or loaded quote. If the quote cannot be loaded
    	// the list stays empty, which getDateOfLastFollowUp reads as no follow-up.
    	if ( alConversations == null ) {
    		alConversations = new ArrayList<>();

    		if ( getQuote(context) != null ) {
        		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
        		
        		// ParentType 12 is the project sales parent
        		String strQuery = "select h.CreateDate, h.Subject, m.MessageText, u.FirstName,u.LastName, r.DistributorID, c.FirstName, c.LastName\n"+ 
        				"FROM CONVERSATION_HEADER h\n"+
        				"JOIN CONVERSATION_TRANSACTION t\n"+ 
        				"  ON h.DBID = t.DBID\n"+ 
        				"  AND h.ConversationID = t.ConversationID\n"+ 
        				"JOIN CONVERSATION_MESSAGE m\n"+ 
        				"  ON h.DBID = m.DBID\n"+ 
        				"  AND h.ConversationID = m.ConversationID\n"+ 
        				"JOIN CONVERSATION_MESSAGE_RECIPIENT r\n"+ 
        				"  ON m.DBID = r.DBID\n"+ 
        				"  AND m.ConversationID = r.ConversationID\n"+ 
        				"  AND m.MessageID = r.MessageID\n"+ 
        				"LEFT OUTER JOIN CHSC_USERS u\n"+ 
        				"  ON r.UserID = u.UserID\n"+ 
        				"LEFT OUTER JOIN CHSC_CONTACTS c\n"+ 
        				"  ON r.ContactDBID = c.DBID\n"+ 
        				"  AND r.ContactID = c.ContactID\n"+ 
        				"WHERE t.ParentType = 12 "+ 
        				" AND t.ParentDBID = "+q.quote(getQuote(context).getParentDBID())+" "+ 
        				" AND t.ParentID = "+getQuote(context).getParentID()+" "+ 
        				" AND t.ParentSubID = "+getQuote(context).getParentSubID()+" "+ 
        				" AND h.ConversationType = 'FOLLOW_UP' "+ 
        				" ORDER BY h.CreateDate";
    			
    			// Try-with-resources closes the statement and result set even if reading a row
    			// throws. Rows arrive ordered by creation date, one per message recipient because
    			// of the recipient join.
    			try ( 
    				Statement stmt = context.getAnyConnection().createStatement();
        			ResultSet rset = stmt.executeQuery(strQuery); ) {
    				while ( rset.next() ) {
    					alConversations.add(new Conversation(rset));
    				}
    			}
    		}
    	}
    }
    
    /**
     * Returns the latest non-null conversation date, or null when there is none; rows with a null
     * date are skipped.
     */
    public Date getDateOfLastFollowUp(UserContext context) throws Exception {
    	Date date = null;
    	
    	initConversations(context);
		for ( Conversation c : alConversations ) {
			if ( c.getDate() != null && (date == null || date.before(c.getDate())) ) {
				date = c.getDate();
			}
		}
    	
    	return date;
    }
    
    /**
     * Filters the cached conversations with Conversation.isMatchingCustomer and returns a new list
     * on each call, so changing the result leaves the cache untouched.
     */
    public List<Conversation> getConversations(UserContext context, String strDistributorID) throws Exception {
    	initConversations(context);
    	
    	List<Conversation> al = new ArrayList<>();
    	
		for ( Conversation c : alConversations ) {
			if ( c.isMatchingCustomer(strDistributorID) ) {
				al.add(c);
			}
		}
    	
    	return al;
    }
}
