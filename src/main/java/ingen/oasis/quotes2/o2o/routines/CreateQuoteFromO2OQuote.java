/*
 * Turns an imported quote document into a new quote on a project phase. When no project or phase
 * is passed in, new ones are built in memory. All rows are queued in save order and written by
 * saveAll, which then attaches the document. An existing phase has its earlier quotes queued with
 * closed status. A header line naming the source quote precedes the document's lines, and each
 * line takes the document's quote number and expiration date. getInstance lazily creates the
 * shared instance unless setFactory supplied one.
 */
package ingen.oasis.quotes2.o2o.routines;

import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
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

import norian.util.NString;

public class CreateQuoteFromO2OQuote {

	/**
	 * Replaceable through setFactory; getInstance returns whatever is stored, creating a default
	 * only while the field is null.
	 */
	static CreateQuoteFromO2OQuote one;

	public static void setFactory(CreateQuoteFromO2OQuote f) {
		one = f;
	}

	public static CreateQuoteFromO2OQuote getInstance() {
		if (one == null)
			one = new CreateQuoteFromO2OQuote();
		return one;
	}

	/**
	 * Nothing here calls save before saveAll runs at the end. Lines are attached through
	 * quote.addLine and are not placed in the save queue.
	 */
	public CHSC_QUOTE createQuote(Component cmp, UserContext context, Messages messages, IQuote doc,
			CHSC_PROJECT proj, CHSC_PROJECTBIDPACKAGE phase) throws Exception {
		IMapper mapper = Routines.getMapper();

		// Queue order decides save order: project, phase, closed old quotes, new quote, aliases,
		// distributor link, contacts, commission rows.
		ArrayList<DBObject> vDBO = new ArrayList<DBObject>();

		String strProjectName = doc.getProjectName();
		// "East Wing - Initial Phase" becomes "East Wing" for the new project and the quote's
		// project field.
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
			// May sit on a project that is not saved yet; the project is queued ahead of it.
			phase = new CHSC_PROJECTBIDPACKAGE(proj, context);
			vDBO.add(phase);
		} else {
			/*
			 * status all old quotes on this parent
			 */
			int nCloseStatus = CHSC_QUOTE_STATUS.getClosed().getQuoteStatusID();
			// Uses the same parent type and phase keys given to the new quote below, which does
			// not exist yet and so is never matched.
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
		// Only a representative sender sets strRepresentativeID, which later gates the commission
		// rows.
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
				// Queued only when the representative exists and the lookup finds no existing link
				// for it.
				if (qd == null) {
					qd = new CHSC_QUOTEDISTRIBUTOR(quote);
					qd.setRepresentativeID(rep.getRepresentativeID());
					vDBO.add(qd);
				}
			}
		} else {
			String strDisributorID = mapper.getCustomerID(cmp, context, doc, doc.getFrom());
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDisributorID);
			// A distributor ID with no match adds no link and raises no error.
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
		 * populate first line as a comment from the document
		 */
		CHSC_QUOTELINE lineQuote = quote.addLine(-1);
		// This line carries no product, only quantity code "I" and a part number naming the
		// source, e.g. quote 4471 gives "Imported from quote 4471".
		lineQuote.setQuantityCode("I");
		lineQuote.setPartNumber("Imported from quote " + doc.getMyQuoteNumber());

		/*
		 * populate lines
		 */
		String strManufacturerID = null;
		// With a null line list, the quote keeps only the header line.
		if (doc.getLines() != null) {
			for (IQuoteLine lineDoc : doc.getLines()) {
				CHSC_QUOTELINE lineQuote1 = quote.addLine(-1);
				lineQuote1.setQuantity(lineDoc.getQuantity());
				lineQuote1.setType(lineDoc.getFixtureType());

				// Reassigned per line, so after the loop it holds the last line's mapping, and
				// commission rows use that ID alone.
				strManufacturerID = mapper.getManufactuerID(cmp, context, doc, lineDoc.getMyManufacturerID(),
						lineDoc.getCatalogNumber());
				// The spec'd manufacturer and part number are filled only when mapping yields a
				// blank ID, so mapped lines carry just the local manufacturer ID.
				if (NString.isBlank(strManufacturerID)) {
					lineQuote1.setSpecdManufacturerID(lineDoc.getMyManufacturerID());
					lineQuote1.setSpecdPartNumber(lineDoc.getCatalogNumber());
				}
				lineQuote1.setManufacturerID(strManufacturerID);
				lineQuote1.setPartNumber(lineDoc.getCatalogNumber());
				lineQuote1.setBuildAttributes(lineDoc.getBuildAttributes());
				lineQuote1.setDescription(lineDoc.getDescription());
				lineQuote1.setLineNote(lineDoc.getNotes());

				// Every line receives the document header's quote number and expiration date.
				lineQuote1.setMFGQuote(doc.getMyQuoteNumber());
				lineQuote1.setMFGQuoteExpirationDate(doc.getExpirationDate());

				lineQuote1.setDistributorPrice(lineDoc.getSellPrice());
				// A null rate leaves the line's distributor commission untouched.
				if (lineDoc.getSellCommissionRate() != null) {
					lineQuote1.setDistributorCommission(lineDoc.getSellCommissionRate());
				}
			}
		}
		
		/*
		 * setup commission rate opportunities
		 */
		if(strManufacturerID!=null && strRepresentativeID!=null) {
			// Queues one commission row per opportunity from getAll, copying its sales, overage
			// and commission percentages, with the representative as the other agency.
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
	 * Names are compared trimmed and upper-cased, so " east wing" matches "EAST WING". Runs only
	 * when the document lists at least one alias. Existing aliases are read by the parent keys
	 * that createQuote copied from the phase.
	 */
	void mergeAliasList(UserContext context, ArrayList<DBObject> vDBO, IQuote doc, CHSC_QUOTE quote) throws Exception {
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
	 * Skips any specifier whose name exactly equals, case included, a free-form description
	 * already on this quote's contacts.
	 */
	protected void mergeSpecifiers(final UserContext context, IMapper mapper, ArrayList<DBObject> vDBO,
			final IQuote doc, CHSC_QUOTE quote) throws Exception {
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
	 * Saves and commits each object alone. An SQLException is logged and skipped, so later rows
	 * are still written, except for the project, phase or new quote, whose failure stops the run.
	 * Queue order keeps parents before children.
	 */
	protected void saveAll(UserContext context, ArrayList<DBObject> vDBO, IQuote doc, CHSC_QUOTE quote)
			throws Exception {
		/*
		 * store the objects
		 */
		for (DBObject dbo : vDBO) {
			// A commit per object means a later failure never undoes rows already written.
			try {
				dbo.save(context.getAnyConnection());
				context.commit();
			} catch (SQLException ex) {
				Debug.log(ex);
				// The quote is matched by identity, so old quotes being closed only have their
				// failures logged.
				if (dbo == quote || dbo instanceof CHSC_PROJECT || dbo instanceof CHSC_PROJECTBIDPACKAGE)
					throw ex;
			}
		}

		context.commit();

		/*
		 * save the document
		 */
		DBObject dbo = (DBObject) Routines.addDocumentAsAttchment(context, quote, doc);
		// Not inside the try, so an SQLException here propagates after all queued rows are
		// committed.
		dbo.save(context.getAnyConnection());
		context.commit();
	}

}
