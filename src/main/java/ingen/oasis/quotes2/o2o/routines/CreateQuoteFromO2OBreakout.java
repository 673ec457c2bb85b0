/*
 * Builds a new quote from an imported breakout document and attaches it to a project phase. When
 * no project or phase is passed in, new ones are built in memory. Every row to write is queued in
 * one list in save order, and saveAll writes that list and then attaches the document to the
 * quote. When an existing phase is given, its earlier quotes are queued again with closed status.
 * The static field holds a replaceable instance that getInstance creates on first use.
 */
package ingen.oasis.quotes2.o2o.routines;

import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECT_ALIAS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

public class CreateQuoteFromO2OBreakout {

	/**
	 * setFactory can swap in another implementation, which callers of getInstance then receive;
	 * the field stays null until either method runs.
	 */
	static CreateQuoteFromO2OBreakout one;

	public static void setFactory(CreateQuoteFromO2OBreakout f) {
		one = f;
	}

	public static CreateQuoteFromO2OBreakout getInstance() {
		if (one == null)
			one = new CreateQuoteFromO2OBreakout();
		return one;
	}

	/**
	 * Nothing here calls save before saveAll at the end. Quote lines are not queued on their own;
	 * they are reached only through quote.addLine.
	 */
	public CHSC_QUOTE createQuote(Component cmp, UserContext context, Messages messages, IQuoteBreakout doc,
			CHSC_PROJECT proj, CHSC_PROJECTBIDPACKAGE phase) throws Exception {
		IMapper mapper = Routines.getMapper();

		// Save queue order: project, phase, closed old quotes, new quote, aliases, distributor
		// link, contacts, commission rows. This keeps parents ahead of the rows that point at
		// them.
		ArrayList<DBObject> vDBO = new ArrayList<DBObject>();

		String strProjectName = doc.getProjectName();
		// Strips the phase suffix, so "Main Hall - Initial Phase" becomes "Main Hall" for both the
		// new project and the quote.
		strProjectName = StringExtras.replace(strProjectName, " - Initial Phase", "");

		/*
		 * get the project object
		 */
		if (proj == null) {
			proj = new CHSC_PROJECT(context);
			proj.setProjectName(strProjectName);
			vDBO.add(proj);
		}

		/*
		 * get the phase
		 */
		if (phase == null) {
			// Built on proj, which may itself be new and unsaved; the queue saves the project
			// first.
			phase = new CHSC_PROJECTBIDPACKAGE(proj, context);
			vDBO.add(phase);
		} else {
			/*
			 * status all old quotes on this parent
			 */
			int nCloseStatus = CHSC_QUOTE_STATUS.getClosed().getQuoteStatusID();
			// Matches the same parent type and phase keys set on the new quote below. That quote
			// is created afterwards, so it is never among the results.
			CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(context,
					12, phase.getDBID(), phase.getProjectID(), phase.getPackageID());
			for (CHSC_QUOTE q : quotes) {
				q.setStatus(nCloseStatus);
				vDBO.add(q);
			}
		}

		/*
		 * create a quote object
		 */
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
		quote.setParentType(12);
		quote.setParentDBID(phase.getDBID());
		quote.setParentID(phase.getProjectID());
		quote.setParentSubID(phase.getPackageID());
		quote.setProjectBid();

		quote.setProject(strProjectName);
		quote.setBidName("Imported");
		vDBO.add(quote);

		/*
		 * populate simple fields
		 */
		quote.setLocation(doc.getLocationCity());
		quote.setLocationState(doc.getLocationState());
		quote.setBidDate(doc.getBidDate());
		quote.setQuoteNotes(doc.getNotes());

		/*
		 * alias list
		 */
		mergeAliasList(context, vDBO, doc, quote);

		/*
		 * set distributor
		 */
		String strRepresentativeID = null;
		// Only this branch sets strRepresentativeID, so a document from a distributor never gets
		// commission rows.
		if (doc.isFromRepresentative()) {
			strRepresentativeID = mapper.getRepresentativeID(cmp, context, doc, doc.getFrom());
			CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,
					strRepresentativeID);
			if (rep != null) {
				/*
				 * does the quote have this distributor linked already?
				 */
				CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(context.getAnyConnection(),
						quote, strRepresentativeID);
				// A link is queued only when the representative exists and no link is found for
				// this quote and representative.
				if (qd == null) {
					qd = new CHSC_QUOTEDISTRIBUTOR(quote);
					qd.setRepresentativeID(rep.getRepresentativeID());
					vDBO.add(qd);
				}
			}
		} else {
			String strDisributorID = mapper.getCustomerID(cmp, context, doc, doc.getFrom());
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDisributorID);
			// An unknown distributor ID leaves the quote without a distributor link and raises no
			// error.
			if (dist != null) {
				CHSC_QUOTEDISTRIBUTOR qd = new CHSC_QUOTEDISTRIBUTOR(quote, dist, null);
				vDBO.add(qd);
			}
		}

		/*
		 * specifiers
		 */
		mergeSpecifiers(context, mapper, vDBO, doc, quote);

		/*
		 * populate lines
		 */
		String strManufacturerID = null;
		// A null manufacturer list, or a manufacturer with null lines, is skipped.
		if (doc.getManufacturers() != null) {
			for (IQuoteBreakoutManufacturer qmfg : doc.getManufacturers()) {
				if (qmfg.getLines() != null) {
					for (IQuoteBreakoutLine lineDoc : qmfg.getLines()) {
						CHSC_QUOTELINE lineQuote = quote.addLine(-1);
						lineQuote.setQuantity(lineDoc.getQuantity());
						lineQuote.setType(lineDoc.getFixtureType());

						// Overwritten on every line, so after the loop it holds the last line's
						// mapping. With lines mapped to A and then B, the commission rows use B.
						strManufacturerID = mapper.getManufactuerID(cmp, context, doc, lineDoc.getMyManufacturerID(),
								lineDoc.getCatalogNumber());
						// The spec'd fields always keep the document's own manufacturer ID and
						// catalog number, whatever the mapper returned.
						lineQuote.setSpecdManufacturerID(lineDoc.getMyManufacturerID());
						lineQuote.setSpecdPartNumber(lineDoc.getCatalogNumber());
						lineQuote.setManufacturerID(strManufacturerID);
						lineQuote.setPartNumber(lineDoc.getCatalogNumber());
						lineQuote.setDescription(lineDoc.getDescription());
						lineQuote.setLineNote(lineDoc.getNotes());

						lineQuote.setDistributorPrice(lineDoc.getSellPrice());
					}
				}
			}
		}
		
		/*
		 * setup commission rate opportunities
		 */
		if(strManufacturerID!=null && strRepresentativeID!=null) {
			// Queues one commission row per opportunity returned by getAll, copying its
			// percentages and naming the representative as the other agency.
			for(CHSC_COMMISSION_OPPORTUNITY cod : CHSC_COMMISSION_OPPORTUNITY.getAll(context.getAnyConnection())) {
				CHSC_QUOTE_COMMISSIONOPPORTUNITY co = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(quote.getDBID(),quote.getQuoteID(),strManufacturerID, cod.getOpportunityID());
				co.setOpportunityID(cod.getOpportunityID());
				co.setSalesPercent(cod.getSalesPercent());
				co.setOveragePercent(cod.getOveragePercent());
				co.setCommissionPercent(cod.getCommissionPercent());
				
				co.setOtherAgency(strRepresentativeID);
				vDBO.add(co);
			}
		}

		/*
		 * save
		 */
		saveAll(context, vDBO, doc, quote);

		return quote;
	}

	/**
	 * Compares names after trimming and upper-casing, so " north wing " matches a stored "NORTH
	 * WING". Runs only when the document has at least one alias; with none, not even the project
	 * name is added.
	 */
	void mergeAliasList(UserContext context, ArrayList<DBObject> vDBO, IQuoteBreakout doc, CHSC_QUOTE quote)
			throws Exception {
		/*
		 * add alias list to project with out duplicates
		 */
		if (doc.getProjectNameAlias() != null && doc.getProjectNameAlias().size() > 0) {
			/*
			 * build an in memory list
			 */
			HashSet<String> hs = new HashSet<String>();
			CHSC_PROJECT_ALIAS[] als = CHSC_PROJECT_ALIAS.getProjectAliasList(context.getAnyConnection(),
					quote.getParentDBID(), quote.getParentID());
			for (CHSC_PROJECT_ALIAS al : als) {
				hs.add(al.getProjectName().trim().toUpperCase());
			}

			/*
			 * iterate through the ones in the doc and add if is not already in the
			 * hashlist
			 */
			for (String str : doc.getProjectNameAlias()) {
				if (!hs.contains(str.trim().toUpperCase())) {
					CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());
					alias.setProjectName(str.trim());
					vDBO.add(alias);
				}
			}

			/*
			 * lastly add the project name
			 */
			if (!hs.contains(doc.getProjectName().trim().toUpperCase())) {
				CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());
				alias.setProjectName(doc.getProjectName().trim());
				vDBO.add(alias);
			}
		}

	}

	/**
	 * A specifier is queued only when its name is not an exact, case-sensitive match for a
	 * contact's free-form description on this quote.
	 */
	protected void mergeSpecifiers(final UserContext context, IMapper mapper, ArrayList<DBObject> vDBO,
			final IQuoteBreakout doc, CHSC_QUOTE quote) throws Exception {
		/*
		 * populate specifiers
		 */
		if (doc.getSpecifiers() != null) {
			/*
			 * build hash set of quote contacts
			 */
			HashSet<String> hs = new HashSet<String>();
			CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(),
					quote.getQuoteID());
			for (CHSC_QUOTECONTACT qc : qcs) {
				hs.add(qc.getFreeFormDescription());
			}

			for (IParty party : doc.getSpecifiers()) {
				/*
				 * does the hashlist contain this party
				 */
				if (!hs.contains(party.getName())) {
					/*
					 * add this party
					 */
					CHSC_QUOTECONTACT qc = new CHSC_QUOTECONTACT(quote);
					qc.setRole(party.getRole());
					qc.setFreeFormDescription(party.getName());
					vDBO.add(qc);
				}

			}
		}
	}

	/**
	 * Each object is saved and committed by itself. An SQLException is only logged and the loop
	 * goes on, except for the project, phase or new quote, whose failure stops the rows after it
	 * and the attachment. Order matters: project and phase come before the quote that points at them.
	 */
	protected void saveAll(UserContext context, ArrayList<DBObject> vDBO, IQuoteBreakout doc, CHSC_QUOTE quote)
			throws Exception {
		/*
		 * store the objects
		 */
		for (DBObject dbo : vDBO) {
			// Committing after each object keeps the earlier rows when a later one fails.
			try {
				dbo.save(context.getAnyConnection());
				context.commit();
			} catch (SQLException ex) {
				Debug.log(ex);
				// The quote is matched by identity, so failures on the old quotes being closed are
				// only logged.
				if (dbo == quote || dbo instanceof CHSC_PROJECT || dbo instanceof CHSC_PROJECTBIDPACKAGE)
					throw ex;
			}
		}

		context.commit();

		/*
		 * save the document
		 */
		DBObject dbo = (DBObject) Routines.addDocumentAsAttchment(context, quote, doc);
		// Saved outside the try, so its SQLException propagates after every queued row is already
		// committed.
		dbo.save(context.getAnyConnection());
		context.commit();
	}

}
