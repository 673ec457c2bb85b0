/*
 * Turns a dropped RFQ file into a new quote under a project phase. process reads only the first
 * file: .O2OZ files are read as compressed text, .PDF files go through a translator, and any other
 * file is read as raw XML. It then decides from the request data whether to reuse the project or
 * phase of a picked quote. Every new or changed record goes into one list in parent-first order:
 * project, phase, closed old quotes, quote, aliases, representative or distributor link,
 * specifiers and commission opportunities. saveAll persists that list and attaches the source
 * document, and the response carries Processed and, on success, QuoteURI.
 */
package ingen.oasis.projects.awi.api.dropactions;

import ingen.oasis.core.awi.api.dropactions.IDropAction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IDocumentFactory;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.IRFQLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.interapp.PATDropTranslator;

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

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.json.JObject;
import norian.util.Internet;
import norian.util.NString;

public class CreateQuoteFromO2ORFQ implements IDropAction {

	public CreateQuoteFromO2ORFQ() { }
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI, ArrayList<File> files) throws Exception {
		boolean bProcessed = false;
		if (files == null || files.isEmpty() == true) {
			response.set("Processed", bProcessed);
			return response;
		}

		File file = files.get(0);
		
		String strXML = "";
		IDocument oDoc = null;
		
		// Upper-casing makes the extension check ignore case, so "rfq.o2oz" takes the compressed
		// branch.
		if (file.getName().toUpperCase().endsWith(".O2OZ") == true)
			strXML = istad.io.File.getStringZ(file);
		else if (file.getName().toUpperCase().endsWith(".PDF") == true){
			PATDropTranslator patTranslator = new PATDropTranslator();
			// A translator result that is not an IDocument leaves oDoc null and strXML empty, so
			// the drop ends unprocessed.
			Object obj = patTranslator.translate(ctx.getUserContext(), null, file);
			if (obj != null && obj instanceof IDocument)
				oDoc = (IDocument)obj;
		}
		else
			strXML = new String(istad.io.File.getBytes(file));

		IDocumentFactory fact = Routines.getDocumentFactory();
		// The PDF branch has already built oDoc, so XML is parsed only for the other branches and
		// only when some text was read.
		if (oDoc == null && NString.isBlank(strXML) == false)
			oDoc = fact.createDocumentFromXML(strXML);

		if (oDoc == null) {
			response.set("Processed", bProcessed);
			return response;
		}
			
		IRFQ doc = (IRFQ)oDoc;

		CHSC_QUOTE quote = null;
		IMapper mapper = Routines.getMapper();
		
		/// Figure out if we need to create project / phase / etc or just a quote.
		
		JObject jData = request.getObjectForKey("data");
		String strRFQAction = null;
		JObject jSelectedQuote = null;
		CHSC_PROJECT proj = null;
		CHSC_PROJECTBIDPACKAGE phase = null;
		CHSC_QUOTE quotePick = null;
		
		if (jData != null) {
			strRFQAction = jData.getStringForKey("rfqAction");
			jSelectedQuote = jData.getObjectForKey("selectedQuote");
			
			if (jSelectedQuote != null) {
				// The picked quote is resolved from the "uri" query parameter, so the content of
				// selectedQuote only decides whether that lookup happens.
				String strQuoteURI = Internet.url_decode(ctx.getQueryStringParsed().getValue("uri"));
				URIToObject uto = new URIToObject(strQuoteURI);
				DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
				if (dbo instanceof CHSC_QUOTE)
					quotePick = (CHSC_QUOTE)dbo;
			}
		}
	
		// "NewBid" reuses both the project and the phase of the picked quote, and "NewPhase"
		// reuses only the project, so a fresh phase is made. Any other action, or no picked quote,
		// creates both.
		if (quotePick != null) {
			if (NString.equals(strRFQAction, "NewBid") == true) {
				proj = CHSC_PROJECT.getProject(ctx.getUserContext(), quotePick.getParentDBID(), quotePick.getParentID());
				phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(ctx.getConnection(), quotePick.getParentDBID(), quotePick.getParentID(), quotePick.getParentSubID());
			}
			else if (NString.equals(strRFQAction, "NewPhase") == true) {
				proj = CHSC_PROJECT.getProject(ctx.getUserContext(), quotePick.getParentDBID(), quotePick.getParentID());
			}
		}
			
		/// Done with figuring out if we need to create the other objects, lets do it.
		
		ArrayList<DBObject> vDBO = new ArrayList<DBObject>();
		
		String strProjectName = NString.trim(doc.getProjectName());
		// Strips the suffix, so "Main St - Initial Phase" becomes "Main St" for the project and
		// quote names.
		strProjectName = StringExtras.replace(strProjectName, " - Initial Phase", "");
	
		// The new project is queued first because saveAll saves in list order and the phase and
		// quote depend on it.
		if (proj == null) {
			proj = new CHSC_PROJECT(ctx.getUserContext());		
			proj.setProjectName(strProjectName);
		
			vDBO.add(proj);
		}

		if (phase == null) {
			phase = new CHSC_PROJECTBIDPACKAGE(proj, ctx.getUserContext());
			vDBO.add(phase);
		}
		else {
			// When a phase is reused, every quote found under it is set to the closed status and
			// queued. The new quote is created only afterwards, so it is not among them.
			int nCloseStatus = CHSC_QUOTE_STATUS.getClosed().getQuoteStatusID();
			CHSC_QUOTE quotes[] = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(ctx.getUserContext(), 12, phase.getDBID(), phase.getProjectID(), phase.getPackageID());
			for (CHSC_QUOTE q : quotes) {				
				q.setStatus(nCloseStatus);
				vDBO.add(q);
			}
		}
		
		quote = CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(ctx.getUserContext());
		// These four values tie the quote to the phase. Parent type 12 is the same value passed to
		// the matching-quotes lookup above.
		quote.setParentType(12);
		quote.setParentDBID(phase.getDBID());
		quote.setParentID(phase.getProjectID());
		quote.setParentSubID(phase.getPackageID());
		
		quote.setProjectBid();
		quote.setProject(strProjectName);
		quote.setBidName("Imported");
		vDBO.add(quote);
			
		quote.setLocation(doc.getLocationCity());
		quote.setLocationState(doc.getLocationState());
		quote.setBidDate(doc.getBidDate());
		
		quote.setQuoteNotes(doc.getNotes());
			
		// Must run after the parent setters, because aliases are keyed by the quote's parent DBID
		// and ID.
		mergeAliasList(ctx.getUserContext(), vDBO, doc, quote);
			
		String strRepresentativeID = null;
		// strRepresentativeID keeps the mapped value even if no representative is found. Only this
		// branch sets it, and commission opportunities below depend on it.
		if (doc.isFromRepresentative() == true) {	
			strRepresentativeID = mapper.getRepresentativeID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
			CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);
			if (rep != null) {
				// A representative link is added only if the quote does not already have one for
				// this ID.
				CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(ctx.getUserContext().getAnyConnection(), quote, strRepresentativeID);
				if (qd == null) {
					qd = new CHSC_QUOTEDISTRIBUTOR(quote);
					qd.setRepresentativeID(rep.getRepresentativeID());
					vDBO.add(qd);
				}
			}
		}
		else {
			String strDisributorID = mapper.getCustomerID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDisributorID);
			if (dist != null) {			
				CHSC_QUOTEDISTRIBUTOR qd = new CHSC_QUOTEDISTRIBUTOR(quote, dist, null);
				vDBO.add(qd);
			}
		}
			
		this.mergeSpecifiers(ctx.getUserContext(), mapper, vDBO, doc, quote);
			
		// Each line's mapped manufacturer is collected. Commission opportunities below are created
		// for each of them.
		String strManufacturerID = null;
		HashSet<String> hsManufacturerIDs = new HashSet<String>();
		if (doc.getLines() != null) {
			for (IRFQLine lineDoc : doc.getLines()) {
				CHSC_QUOTELINE lineQuote = quote.addLine(-1);

				lineQuote.setQuantity(lineDoc.getQuantity());
				lineQuote.setType(lineDoc.getFixtureType());
				
				strManufacturerID = mapper.getManufactuerID(ctx.getUserContext(), doc.getFromDBID(), lineDoc.getMyManufacturerID());
				lineQuote.setManufacturerID(strManufacturerID);
				// Null IDs are left out and repeats collapse, so each manufacturer gets one set of
				// opportunities.
				if (strManufacturerID != null)
					hsManufacturerIDs.add(strManufacturerID);
				lineQuote.setPartNumber(lineDoc.getCatalogNumber());
				lineQuote.setDescription(lineDoc.getDescription());
				
				lineQuote.setLineNote(lineDoc.getNotes());
				lineQuote.setMFGTargetPrice(lineDoc.getTargetPrice());
			}
		}

		// Builds one record per manufacturer and per opportunity definition, for example 2
		// manufacturers × 3 definitions = 6 records. Each record copies the definition's
		// percentages and names the representative as the other agency.
		if (hsManufacturerIDs.isEmpty() == false && strRepresentativeID != null) {
			for (String strMfgID : hsManufacturerIDs) {
				for (CHSC_COMMISSION_OPPORTUNITY cod : CHSC_COMMISSION_OPPORTUNITY.getAll(ctx.getUserContext().getAnyConnection())) {
					CHSC_QUOTE_COMMISSIONOPPORTUNITY co = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(
							quote.getDBID(), 
							quote.getQuoteID(), 
							strMfgID, 
							cod.getOpportunityID());
					co.setOpportunityID(cod.getOpportunityID());
					co.setSalesPercent(cod.getSalesPercent());
					co.setOveragePercent(cod.getOveragePercent());
					co.setCommissionPercent(cod.getCommissionPercent());
					co.setOtherAgency(strRepresentativeID);				
					vDBO.add(co);
				}
			}
		}
		
		// Saving happens only after every record is queued, so the list order holds parents before
		// children.
		this.saveAll(ctx.getUserContext(), vDBO, doc, quote);
				
		bProcessed = true;
			
		// The URI is built after saveAll, once the quote has been stored.
		String strQuoteURI = "?PageID=" + ObjectTypeRegistry.getInstance().getURI(quote);
		response.set("QuoteURI", strQuoteURI);
		response.set("Processed", bProcessed);
	
		return response;
	}
	
	/**
	 * Adds each RFQ alias not already stored for the quote's project, comparing trimmed,
	 * upper-cased names so " main st" matches "MAIN ST". The RFQ's own project name is also added
	 * when missing. Nothing at all is done when the RFQ has no aliases.
	 */
	void mergeAliasList(UserContext context, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception {
		if (doc.getProjectNameAlias() == null || doc.getProjectNameAlias().isEmpty() == true)
			return;
		
		HashSet<String> hs = new HashSet<String>();
		CHSC_PROJECT_ALIAS als[] = CHSC_PROJECT_ALIAS.getProjectAliasList(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID());
		for (CHSC_PROJECT_ALIAS al : als)
			hs.add(al.getProjectName().trim().toUpperCase());
		
		for (String str : doc.getProjectNameAlias()) {
			if (hs.contains(str.trim().toUpperCase()) == false) {
				CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());
				alias.setProjectName(str.trim());
				vDBO.add(alias);
			}
		}	
		
		// Uses the raw RFQ project name, not the copy with " - Initial Phase" removed.
		if (!hs.contains(doc.getProjectName().trim().toUpperCase())) {
			CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());
			alias.setProjectName(doc.getProjectName().trim());
			vDBO.add(alias);
		}
	}
	
	/**
	 * Adds a contact for each specifier whose name does not exactly match, case included, an
	 * existing contact description on the quote, copying the specifier's role.
	 */
	protected void mergeSpecifiers(UserContext context, IMapper mapper, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception {
		if (doc.getSpecifiers() == null)
			return;
		
		HashSet<String> hs = new HashSet<String>();
		CHSC_QUOTECONTACT qcs[] = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
		for (CHSC_QUOTECONTACT qc : qcs)
			hs.add(qc.getFreeFormDescription());
		
		for (IParty party : doc.getSpecifiers()) {

			if (hs.contains(party.getName()) == false) {
				CHSC_QUOTECONTACT qc = new CHSC_QUOTECONTACT(quote);
				qc.setRole(party.getRole());
				qc.setFreeFormDescription(party.getName());
				vDBO.add(qc);
			}
		}				
	}
		
	/**
	 * Objects are saved in list order, so parents must come before children. Each save is
	 * committed on its own. An SQLException on the project, phase or new quote is logged and
	 * rethrown. For other objects it is only logged, so a failed object does not stop the rest.
	 * Earlier saves stay committed.
	 */
	protected void saveAll(UserContext context, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception {

		for (DBObject dbo : vDBO) {
			try {
				dbo.save(context.getAnyConnection());
				context.commit();
			}
			catch (SQLException ex) {
				Debug.log(ex);
				// The quote is matched by identity, so only the new quote counts here and closed
				// older quotes are only logged.
				if (dbo instanceof CHSC_PROJECT || dbo instanceof CHSC_PROJECTBIDPACKAGE || dbo == quote)
					throw ex;
			}
		}

		context.commit();
		
		// The source RFQ is attached to the saved quote as a separate record. A failure here
		// propagates after all earlier saves are committed.
		DBObject dbo = (DBObject)Routines.addDocumentAsAttchment(context, quote, doc);		
		dbo.save(context.getAnyConnection());
		context.commit();

	}
}
