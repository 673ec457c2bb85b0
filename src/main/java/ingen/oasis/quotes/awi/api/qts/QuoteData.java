/*
 * Holds the project, phase and quote transaction sets for one quote, together with its
 * attachments, and saves them in one transaction. One constructor builds a new project and takes
 * its first phase and quote. The other loads a quote by DBID and ID, finds the matching phase
 * inside the parent project for project bids, and otherwise falls back to a read-only quote
 * transaction set. Totals, attachments and the follow-up model are loaded on first use and then
 * cached. save writes the project only when it is dirty, then always the phase, then changed and
 * removed attachments, and commits.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.model.FollowUp_model;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class QuoteData {

	UserContext context;
	IProjectTransactionSet pts;
	IPhaseTransactionSet phts;
	IQuoteTransactionSet qts;
	IQuoteTotals totals;
	ArrayList<CHSC_QUOTE_ATTACHMENTS> alAttachments;
	/**
	 * Attachments taken out through removeAttachment; they are deleted when save runs. The list is
	 * created together with alAttachments in getAttachments.
	 */
	ArrayList<CHSC_QUOTE_ATTACHMENTS> alAttachmentsDelete;
	
	FollowUp_model model;
	
	public QuoteData(UserContext context) throws Exception {
		this.context = context;
		CHSC_PROJECT p = new CHSC_PROJECT(context);
		// New project; use its first phase and first quote
	    pts = ProjectTransactionSet_Factory.getInstance().getTransactionSet(null, context, p);
	    // get(0) requires the factory to give the new project at least one phase holding at least
	    // one quote.
	    phts = pts.getPhases().get(0);
	    qts = phts.getQuotes().get(0);
	}
	
	public QuoteData(UserContext context, String strDBID, int nQuoteID)  throws Exception {
		this.context = context;
		// If no quote is found, all transaction sets stay null: getQuote and getPhase return null,
		// while getTotals, getAttachments and save dereference them.
		CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
		if (q != null) {
			if (q.isProjectBid()) {
				pts = ProjectTransactionSet_Factory.getInstance().getTransactionSetForProject(null, context, 
						q.getParentDBID(), q.getParentID());
				if (pts != null) {
					for (IPhaseTransactionSet phtsT : pts.getPhases()) {
						// A parent sub ID of 0 matches the first phase in the project, so a quote
						// with no package is attached to that phase.
						if (phtsT.getPhase().getPackageID() == q.getParentSubID() || q.getParentSubID() == 0) {
							phts = phtsT;
							phts.loadPhase(false);
							// Defaults to the phase's current quote and is replaced only by a
							// quote whose ID and DBID both match, so the fallback below is reached
							// only when the current quote is null.
							qts = phts.getCurrentQuoteTransactionSet();
							for (IQuoteTransactionSet qtsT : phtsT.getQuotes()) {
								if (qtsT.getQuote().getQuoteID() == nQuoteID && 
										NString.equals(qtsT.getQuote().getDBID(), q.getDBID())) {
									qts = qtsT;
									break;
								}
							}
							break;
						}
					}
				}
			}
			// Reached for quotes that are not project bids or that have no matching phase; pts and
			// phts may then be null.
			if (qts == null) {
				qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote("READ ONLY", context, 
						q.getDBID(), nQuoteID);
			}
		}
	}
	
	public CHSC_PROJECTBIDPACKAGE getPhase() throws SQLException {
		return phts == null ? null : phts.getPhase();
	}
	
	public IQuoteTotals getTotals() throws SQLException {
		// The first totals object obtained is kept and returned on every later call.
		if (totals == null) {
			totals = qts.getTotals();
		}
		return totals;
	}
	
	public UserContext getContext() {
		return context;
	}
	
	public IProjectTransactionSet getProjectTS() {
		return pts;
	}

	/**
	 * Package-private so that update instructions such as PhaseHeaderUpdate can reach the phase
	 * transaction set.
	 */
	IPhaseTransactionSet getPhaseTS() {
		return phts;
	}
	
	public IQuoteTransactionSet getQuoteTS() {
		return qts;
	}
	
	public QUOTE getQuote() {
		return qts == null ? null : (QUOTE) qts.getQuote();
	}
	
	public ArrayList<CHSC_QUOTE_ATTACHMENTS> getAttachments() throws SQLException {
		if (alAttachments == null) {
			alAttachments = new ArrayList<CHSC_QUOTE_ATTACHMENTS>();
			// The delete list is created at the same moment as the main list so that
			// removeAttachment and save can both rely on it existing.
			alAttachmentsDelete = new ArrayList<CHSC_QUOTE_ATTACHMENTS>();
			for (CHSC_QUOTE_ATTACHMENTS a : CHSC_QUOTE_ATTACHMENTS.getKeys(context, qts.getQuote().getDBID(),
					qts.getQuote().getQuoteID())) {
				alAttachments.add(a);
			}
		}
		return alAttachments;
	}
	
	public void removeAttachment(CHSC_QUOTE_ATTACHMENTS a) throws SQLException {
		// A removal is recorded for deletion only when the cached list actually contained the
		// attachment.
		if (getAttachments().remove(a)) {
			alAttachmentsDelete.add(a);
		}
	}
	
	public CHSC_QUOTE_ATTACHMENTS getTag(String strTagKey) throws SQLException {
		CHSC_QUOTE_ATTACHMENTS aR = null;
		// If several attachments share the tag key, the last one in the list is returned.
		for (CHSC_QUOTE_ATTACHMENTS a : getAttachments()) {
			if (NString.equals(a.getTagKey(), strTagKey)) {
				aR = a;
			}
		}
		return aR;
	}
	
	/**
	 * Finds or creates a tag of the given type.  Caller is responsible for save.
	 */
	public CHSC_QUOTE_ATTACHMENTS addTag(String strTagKey) throws SQLException {
		CHSC_QUOTE_ATTACHMENTS aR = null;
		for (CHSC_QUOTE_ATTACHMENTS a : getAttachments()) {
			if (NString.equals(a.getTagKey(), strTagKey)) {
				aR = a;
			}
		}
		if (aR == null) {
			// The new attachment joins the cached list, so save writes it once it reports itself
			// dirty.
			aR = (CHSC_QUOTE_ATTACHMENTS) getQuote().newAttachment(context);
			aR.setTagKey(strTagKey);
			alAttachments.add(aR);
		}
		return aR;
	}
	
	public void save() throws Exception {
		// Every save below uses the transaction context; if any step throws, the try block closes
		// it without reaching commit.
		try (UserContext contextT = context.startTransaction()) {
			if (pts.isDirty()) {
				pts.setContext(contextT);
				pts.save(contextT, true);
			}
			// The phase is saved on every call, unlike the project, which is saved only when
			// dirty.
			phts.setContext(contextT);
			phts.save(contextT, true);
			// Attachments are only written when getAttachments has loaded them during this
			// instance's life.
			if (alAttachments != null) {
				for (CHSC_QUOTE_ATTACHMENTS a : alAttachments) {
					if (a.isDirty()) {
						a.save(contextT.getAnyConnection());
					}
				}
				for (CHSC_QUOTE_ATTACHMENTS a : alAttachmentsDelete) {
					a.delete(contextT.getAnyConnection());
				}
			}
			contextT.commit();
		}
	}
	
	public FollowUp_model getFollowUpModel() {
		if (model == null) {
			// The model is built on the phase transaction set current at the first call and reused
			// afterwards.
			model = new FollowUp_model(context, phts);
		}
		return model;
	}
	
}
