/*
 * Keeps the quotes under follow-up, saves them to and rebuilds them from an XML tree, and
 * refreshes them from an ActiveQuoteSource. mergeSource adds or updates quotes whose status counts
 * as won or unknown, drops quotes with any other status, then prunes quotes that lack dates or
 * have expired. lookForFollowUps flags quotes with a follow-up conversation under seven days old,
 * and three query methods split the set into notified, not-notified and ignored lists sorted by
 * project. The flag is not saved, so a loaded set needs lookForFollowUps before the notified list
 * is read.
 */
package ingen.oasis.quotes.awi.tile.follow.results;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes.awi.tile.follow.quotes.ActiveQuoteSource;
import ingen.oasis.quotes.awi.tile.follow.quotes.QuoteData;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/*
 * The set of quotes being followed up.
 * 
 * Also responsible for updating it with current data.
 */
public class DataSet {
	List<Quote> alQuotes = new ArrayList<>();

	public DataSet() {
		;
	}

	/**
	 * A missing Quotes child, or one with no children, leaves the list empty rather than failing.
	 */
	public DataSet(IXMLNode n) {
		IXMLNode nQuotes = n.getNodeAtPath("Quotes");
		if ( nQuotes != null && nQuotes.getChildren() != null ) {
			for ( IXMLNode nQuote : nQuotes.getChildren() ) {
				alQuotes.add(new Quote(nQuote));
			}
		}
	}

	public IXMLNode getXML() {
		IXMLNode n = new XMLNode();
		n.setNodeName("QuoteFollowup");
		
		IXMLNode nQuotes = n.addNew();
		nQuotes.setNodeName("Quotes");
		for ( Quote q : alQuotes ) {
			nQuotes.add(q.getXML());
		}
		
		return n;
	}
	
	/*
	 * Check anything that's not immediately ignored, make sure any notifications
	 * weren't followed up in the last week.
	 */
	public void lookForFollowUps(UserContext context) throws Exception {
		// Only sets the flag and never clears it, so a quote flagged on an earlier call stays
		// flagged; a null last-follow-up date leaves the quote unflagged.
		Date now = context.getDBTime();
		
		for ( Quote q : alQuotes ) {
			if ( !q.isIgnored(context) && q.hasNotification() ) {
				Date date = q.getDateOfLastFollowUp(context);
				if ( date != null ) {
					if ( DateUtil.daysBetweenDates(now, date) < 7 ) {
						q.setWasFollowedUp(true);
					}
				}
			}
		}
	}
	
	public Quote getQuote(String strDBID, int nQuoteID) {
		Quote qR = null;
		
		for ( Quote q : alQuotes ) {
			if ( q.getDBID().equals(strDBID) ) {
				if ( q.getQuoteID() == nQuoteID ) {
					qR = q;
					break;
				}
			}
		}
		
		return qR;
	}
	
	/**
	 * Keys on the transaction set's DBID and quote ID, so repeated calls for one quote return the
	 * same object and only the first call appends.
	 */
	public Quote getOrCreateQuote(UserContext context, IQuoteTransactionSet tset) throws Exception {
		Quote q = getQuote(tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
		
		if ( q == null ) {
			q = new Quote(context, tset);
			alQuotes.add(q);
		}
		
		return q;
	}
	
	/*
	 * Merges the Quotes from the given source into our data set.
	 */
	public void mergeSource(UserContext context, ActiveQuoteSource source) throws Exception {
		// Each source quote is judged by its current status: won or unknown quotes are added or
		// refreshed, while any other status, or an unrecognised code, removes a matching entry if
		// one exists.
		for ( int nQuote = 0; nQuote < source.getQuoteCount(); nQuote++ ) {
			QuoteData qd = source.getQuote(nQuote);
			IQuoteTransactionSet ts = qd.getQuoteTS(context);
		
			if ( isActiveQuote(ts) ) {
				addOrUpdateQuote(context, qd, ts);
			} else {
				Quote quote = getQuote(ts.getQuote().getDBID(), ts.getQuote().getQuoteID());
				if ( quote != null ) {
					alQuotes.remove(quote);
				}
			}
		}
		
		// Pruning runs after the merge so it judges the expiration and bid dates just copied from
		// the source.
		pruneOldQuotes(context.getDBTime());
	}
	
	/*
	 * Checks whether the given Quote has won, or is unknown
	 */
	boolean isActiveQuote(IQuoteTransactionSet ts) {
		 CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(ts.getQuote().getStatus());
		 
		 boolean b;
		 if ( status == null ) {
			 b = false;
		 } else if ( status.isCalculateAsWin() || status.isCalculateAsUnknown() ) {
			 b = true;
		 } else {
			 b = false;
		 }
		 
		 return b;
	}
	
	/**
	 * If the bid package lookup returns null, the rank from before is kept. Status text comes from
	 * string concatenation, so an unrecognised code is stored as the text null.
	 */
	void addOrUpdateQuote(UserContext context, QuoteData qd, IQuoteTransactionSet ts) throws Exception {
		Quote quote = getOrCreateQuote(context, ts);

		quote.setExpirationDate(ts.getQuote().getExpirationDate());
		quote.setBidDate(ts.getQuote().getBidDate());
		quote.setStatus(""+CHSC_QUOTE_STATUS.getByCode(ts.getQuote().getStatus()));
		
		CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(
				context.getAnyConnection(),
				ts.getQuote().getParentDBID(),
				ts.getQuote().getParentID(),
				ts.getQuote().getParentSubID());
		if ( phase != null ) {
			quote.setRank(""+CHSC_PROJECTRANK.getByCode(
					context.getAnyConnection(), phase.getProjectRank()));
		}
		
		// It would be faster to ID the winner as we iterate, but any order would
		// be possible so we're only certain once we've finished.
		String strWinningCustomer = null;
		// If several customers are marked won, the last one in list order becomes the winner.
		for ( IQuoteCustomer qc : ts.getCustomerList() ) {
			// 1 = won
			if ( qc.getWinLoss() == 1 ) {
				strWinningCustomer = qc.getDistributorID();
			}
		}
		
		for ( IQuoteCustomer qc : ts.getCustomerList() ) {
			// Customers at revision 0 are skipped, neither added nor updated; a distributor the
			// factory cannot find is skipped as well.
			if ( qc.getRevision() > 0 ) {
				Customer c = quote.getCustomer(qc.getDistributorID());
				
				if ( c == null ) {
					CHSC_DISTRIBUTORS dist =
						CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qc.getDistributorID());
					if ( dist != null ) {
						c = quote.getOrCreateCustomer(dist);
					}
				}
				
				if ( c != null ) {
					c.setBidDate(qc.getRevisionDate());

					for ( CHSC_CONTACTS cnt : qc.getContactList()) {
						if ( cnt != null ) {
							c.addContact(cnt);
						}
					}
		
					// -1 = lost
					if ( qc.getWinLoss() == -1 ) {
						c.setLostStatus();
					} else {
						if ( strWinningCustomer == null ) {
							if ( qc.getWinLoss() == 1 ) {
								c.setWinStatus();
							} else {
								c.setUnknownStatus();
							}
						} else {
							if ( strWinningCustomer.equals(qc.getDistributorID()) ) {
								c.setWinStatus();
							} else {
								c.setLostStatus();
							}
						}
					}
				}
			}
		}

	}
	
	/*
	 * Throw out any quotes with invalid expiration dates, or expiration dates 
	 * in the past.
	 */
	void pruneOldQuotes(Date now) {
		List<Quote> alRemove = new ArrayList<>();
		
		for ( Quote q : alQuotes ) {
			// A missing bid date removes the quote just as a missing expiration does; an
			// expiration exactly equal to now is kept, since only strictly earlier dates count.
			if ( q.getExpirationDate() == null || q.getBidDate() == null ) {
				alRemove.add(q);
			} else if ( q.getExpirationDate().before(now) ) {
				alRemove.add(q);
			}
		}
		
		for ( Quote q : alRemove ) {
			alQuotes.remove(q);
		}
	}
	
	public void clearNotifications() {
		for ( Quote q : alQuotes ) {
			q.clearNotification();
		}
	}
	
	public int getQuoteCount() {
		return alQuotes.size();
	}
	
	public Quote getQuote(int n) {
		return alQuotes.get(n);
	}
	
	List<Quote> sortList(List<Quote> al) {
		al.sort(( q1, q2 ) -> {
			return NString.compare(q1.getProject(), q2.getProject());
		});
		
		return al;
	}
	
	/**
	 * Counts every quote with notification text, ignored and followed-up ones included, so it can
	 * exceed the size of getQuotesWithNotifications.
	 */
	public int getQuoteCountWithNotification() {
		int n = 0;
		
		for ( Quote q : alQuotes ) {
			if ( q.hasNotification() ) {
				n++;
			}
		}
		
		return n;
	}
	
	/*
	 * Return quotes that need follow-up notices, and have not been ignored.
	 */
	public List<Quote> getQuotesWithNotifications(UserContext context) {
		List<Quote> al = new ArrayList<>();
		
		for ( Quote q : alQuotes ) {
			if ( !q.isIgnored(context) ) {
				if ( q.hasNotification() && !q.getWasFollowedUp() ) {
					al.add(q);
				}
			}
		}
		
		return sortList(al);
	}
	
	public List<Quote> getQuotesWithoutNotifications(UserContext context) {
		List<Quote> al = new ArrayList<>();
		
		for ( Quote q : alQuotes ) {
			if ( !q.isIgnored(context) ) {
				// The exact complement of the check in getQuotesWithNotifications, so for one
				// context time each non-ignored quote lands in exactly one of the two lists, and
				// ignored quotes appear only in getIgnoredQuotes.
				if ( !q.hasNotification() || q.getWasFollowedUp() ) {
					al.add(q);
				}
			}
		}
		
		return sortList(al);
	}
	
	/*
	 * Return quotes that have been ignored
	 */
	public List<Quote> getIgnoredQuotes(UserContext context) {
		List<Quote> al = new ArrayList<>();
		
		for ( Quote q : alQuotes ) {
			if ( q.isIgnored(context) ) {
				al.add(q);
			}
		}
		
		return sortList(al);
	}
}
