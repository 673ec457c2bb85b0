/*
 * Builds the JSON for one phase of a project in the editor. get picks the phase named by the
 * packageId query parameter, or the model's current phase when that parameter is blank. It then
 * combines getJPhaseData, which lists the phase's quotes and nests getJGeneralData, with sales
 * account, specifier and search tag data from other APIs, all under the response key phaseData.
 * The helpers read the database connection and user context from the apiContext field, so get
 * stores the context before calling them. update stores the context, passes the request to the
 * inherited getData and answers with Updated set to false.
 */
package ingen.oasis.projects.awi.editor.vue.editor.phase.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.projects.awi.editor.vue.editor.api.BaseProjectEditorAxiosApi;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.salesaccounts.awi.nww.js.api.GetSalesAccountData;
import ingen.oasis.specifiers.api.GetSpecifiers;
import ingen.oasis.tags.awi.api.GetSearchTagsData;

import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PhaseData extends BaseProjectEditorAxiosApi {

	/**
	 * Context of the current call, set by get and update; getJGeneralData reads its connection and
	 * user context from here, so it must be set before that helper runs.
	 */
	private APIContext apiContext;
	
	/**
	 * Project model passed to the latest get call.
	 */
	Project_model pm;
	
	
	/**
	 * Rejects a null context, then a null model, then a null request or response, each with its
	 * own exception; when no phase can be found it also throws instead of returning an empty
	 * phase.
	 */
	@Override
	public JObject get (APIContext context, JObject jResponse, JObject jRequest, Project_model pm) throws Exception {
		if (context != null) {
			apiContext = context;
		} else {
			throw new Exception("Error trying to get or update Phase level Data in a project. API Context null.");
		}
		if (pm != null) {
			this.pm = pm;
		} else {
			throw new Exception("Error trying to get or update Phase level Data in a project. Project model null.");
		}
		
		if (jResponse != null && jRequest != null) {
			
			// The query parameter is read through the context stored just above, so this must come
			// after that assignment.
			String packageId = this.getQueryParam(apiContext, "packageId");
			
			apiContext = context;
			this.pm = pm;
			
			JObject jPhase = new JObject();
			
			IPhaseTransactionSet phaseTS = null;
			
			// A blank packageId means the model's current phase; otherwise the project's phases
			// are searched by package ID.
			if (!NString.isBlank(packageId)) {
				ArrayList <IPhaseTransactionSet> phases = pm.getProjectTS().getPhases();
				for (IPhaseTransactionSet tempPhaseTS : phases) {
					// IDs are compared as text: a packageId of "42" matches a phase whose package
					// ID gives "42" when joined to an empty string. Only the first match is used,
					// and it is loaded with the flag true; with no match phaseTS stays null and
					// the exception below is thrown.
					if (NString.equals(packageId, tempPhaseTS.getPhase().getPackageID()+"")) {
						phaseTS = tempPhaseTS;
						phaseTS.loadPhase(true);
						break;
					}
				}
			} else {
				phaseTS = pm.getPhaseTS();
			}

			if (phaseTS != null) {
				jPhase = this.getJPhaseData(phaseTS);
				
				GetSalesAccountData saData = new GetSalesAccountData();
				// The sales account and specifier data come from the chosen phase.
				jPhase.set("SalesAccountData", saData.getData(context, null, jResponse, jRequest, null, phaseTS.getPhase()));
				
				GetSpecifiers getSpecs = new GetSpecifiers();
				jPhase.set("SpecifiersData", getSpecs.getData(context, null, jResponse, jRequest, null, phaseTS.getPhase()));
				
				GetSearchTagsData jSearchTags = new GetSearchTagsData();
				// Search tags are fetched without a phase, unlike the sales account and specifier
				// calls above.
				jPhase.set("searchTagsData", jSearchTags.getData(context, null, jResponse, jRequest, null));
				
				jResponse.set("phaseData", jPhase);
				return jResponse;
			} else {
				throw new Exception("Error trying to get Phase Transaction Set.");
			}
		} else {
			throw new Exception("Error trying to get or update Phase level Data in a project. Request or Response null.");
		}
	}

	
	@Override
	public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, Project_model pm)  throws Exception {
		
		this.apiContext = context;

		getData(jRequest);
		
		boolean bUpdated = false;
		
		jResponse.set("Updated", bUpdated);
		
		return jResponse;
	}


	/**
	 * Builds the phase object from general data, name, ID and each quote. Each quote object is
	 * stored under its own quote ID as a key, and the IDs are also collected in arrQuoteIds in the
	 * order getQuotes returns them, so the quotes can be walked in order by looking each key up.
	 */
	private JObject getJPhaseData(IPhaseTransactionSet phaseTS) throws SQLException {
		
		JObject jPhase = new JObject();
		jPhase.set("GeneralData", this.getJGeneralData(phaseTS));
		jPhase.set("PackageName", phaseTS.getPhase().getPackageName());
		jPhase.set("phaseID", phaseTS.getPhase().getPackageID());
		jPhase.set("hasData", true);
		
		JArray jArrQuoteIds = new JArray();
				
		// The phase is loaded with the flag false before its quote list is read.
		phaseTS.loadPhase(false);
		
		for (IQuoteTransactionSet qts : phaseTS.getQuotes()) {
			JObject jQuote = new JObject();
			String strQuoteId = qts.getQuote().getQuoteID() + "";
			jQuote.set("quoteNumber", qts.getQuote().getQuoteNumber());
			jQuote.set("bidName", qts.getQuote().getBidName());
			jQuote.set("quoteID", strQuoteId);
			
			jQuote.set("hasData", true);
			
			jArrQuoteIds.add(strQuoteId);
			
			jPhase.set(strQuoteId, jQuote);
		}
		jPhase.set("arrQuoteIds", jArrQuoteIds);
		return jPhase;
	}
	
	/**
	 * Builds the phase's general form data. Values come from a PhaseTransactionSet built over the
	 * phase and its current quote set, and each choice field gets an Options array of value and
	 * text pairs beside its current value. Agencies, verticals, ranks and statuses are read
	 * through the connection; quoters, CSRs, territories and resell companies are read through the
	 * user context.
	 */
	private JObject getJGeneralData(IPhaseTransactionSet pTS) throws SQLException {
		JObject jGeneral = new JObject();
		PhaseTransactionSet phaseTS = new PhaseTransactionSet(pTS.getCurrentQuoteTransactionSet(), pTS.getPhase());
		
		
		jGeneral.set("Location",phaseTS.getLocation());
		jGeneral.set("pLocationStatehaseID", phaseTS.getLocationState());
		jGeneral.set("Owner", phaseTS.getPhase().getOwner());
		
		
		// Lost To
		JArray jaSplitAgencies = new JArray();
		// A null result gives an empty option list rather than an error, and the lists below
		// follow the same pattern. Option values are built by joining to an empty string, so they
		// are always strings.
		CHSC_SPLIT_AGENCIES [] splitAgencies = CHSC_SPLIT_AGENCIES.getAll(apiContext.getConnection());
		if (splitAgencies != null) {
			for (CHSC_SPLIT_AGENCIES split: splitAgencies) {
				JObject jSplit = new JObject();
				jSplit.set("value", ""+split.getAgencyName());
				jSplit.set("text", split.toString());
				jaSplitAgencies.add(jSplit);
			}
		}
		jGeneral.set("LostToOptions", jaSplitAgencies);
		jGeneral.set("LostTo", phaseTS.getLostTo());
		
		
		
		
		// Specified Project
		jGeneral.set("SpecifiedProject", phaseTS.getPhase().getSpecifiedProject());
		
		
		
		
		// National Account
		jGeneral.set("NationalAccount", phaseTS.isNationalAccount());

		// Vertical Market
		JArray jaVerticals = new JArray();
		CHSC_PROJECTVERTICAL [] verticals = CHSC_PROJECTVERTICAL.getAllRows(apiContext.getConnection());
		if (verticals != null) {
			for (CHSC_PROJECTVERTICAL vertical: verticals) {
				JObject jVertical = new JObject();
				jVertical.set("value", ""+vertical.getVertical());
				jVertical.set("text", vertical.toString());
				jaVerticals.add(jVertical);
			}
		}
		jGeneral.set("VerticalMarketOptions", jaVerticals);
		jGeneral.set("VerticalMarket", phaseTS.getVertical());
		
		
		
		
		// External Project Number
		jGeneral.set("ExternalProjectNubmer", phaseTS.getPhase().getExternalProjectNubmer());
		
		
		
		
		// Start Date
		jGeneral.set("StartDate", phaseTS.getPhase().getStartDate());
		
		
		
		
		// Completion Date
		jGeneral.set("CompletionDate", phaseTS.getPhase().getCompletionDate());
		
		
		
		// Square Footage
		jGeneral.set("SquareFootage", phaseTS.getPhase().getSquareFootage());
		
		
		
		// Valuation
		jGeneral.set("Valuation", phaseTS.getPhase().getValuation());
		
		jGeneral.set("ValuationLighting", phaseTS.getPhase().getValuationLighting());
		
		jGeneral.set("ValuationControls", phaseTS.getPhase().getValuationControls());

		
		// Important Project
		jGeneral.set("ImportantProject", phaseTS.getPhase().getImportantProject());

		
		// P. Specified
		jGeneral.set("PSpecified", phaseTS.getPhase().getPSpecified());

		
		
		
		// P. Approved
		jGeneral.set("PApproved", phaseTS.getPhase().getPApproved());

		
		
		// Project Rank
		JArray jaRanks = new JArray();
		CHSC_PROJECTRANK [] ranks = CHSC_PROJECTRANK.getAllRows(apiContext.getConnection());
		if (ranks != null) {
			for (CHSC_PROJECTRANK rank: ranks) {
				JObject jRank = new JObject();
				jRank.set("value", ""+rank.getName());
				jRank.set("text", rank.toString());
				jaRanks.add(jRank);
			}
		}
		jGeneral.set("ProjectRankOptions", jaRanks);
		// The stored rank code is turned into its name, matching the option values. A code with no
		// row gives a null rank.
		CHSC_PROJECTRANK currentRank = CHSC_PROJECTRANK.getByCode(apiContext.getConnection(), phaseTS.getPhase().getProjectRank());
		jGeneral.set("ProjectRank", currentRank != null ? currentRank.getName() : null);
		
		
		
		// Current Bid Date
		jGeneral.set("CurrentBidDate", phaseTS.getCurrentBidDate());

		jGeneral.set("CompletionDate", phaseTS.getPhase().getCompletionDate());

		// Locked, Workgroup, Created and Updated come from the project record rather than from the
		// phase.
		jGeneral.set("Locked", pTS.getProjectTransactionSet().getProject().getLockedBy());
		
		jGeneral.set("BidBoard", pTS.isBidBoard());

		
		
		// Current Status
		JArray jaStatuses = new JArray();
		CHSC_QUOTE_STATUS [] statuses = CHSC_QUOTE_STATUS.getAll(apiContext.getConnection());
		if (statuses != null) {
			for (CHSC_QUOTE_STATUS status: statuses) {
				JObject jStatus = new JObject();
				jStatus.set("value", ""+status.getName());
				jStatus.set("text", status.toString());
				jaStatuses.add(jStatus);
			}
		}
		jGeneral.set("CurrentStatusOptions", jaStatuses);
		// The current quote's status code is turned into its name, the same form as the option
		// values built from status names above.
		jGeneral.set("CurrentStatus", CHSC_QUOTE_STATUS.getByCode(phaseTS.getCurrentQuoteStatus()).getName());

		
		
		jGeneral.set("Active", phaseTS.isActive());
		
		
		
		jGeneral.set("FileCode", phaseTS.getFileCode());
		
		
		// Quoter
		JArray jaQuoters = new JArray();
		// Quoters and CSRs are two separate user lists from the user context; their option values
		// are display IDs, while the current values come from the phase set's user ID getters.
		CHSC_USERS [] quoters = CHSC_USERS.getQuoters(apiContext.getUserContext());
		if (quoters != null) {
			for (CHSC_USERS quoter: quoters) {
				JObject jQuoter = new JObject();
				jQuoter.set("value", ""+quoter.getDisplayID());
				jQuoter.set("text", quoter.toString());
				jaQuoters.add(jQuoter);
			}
		}
		jGeneral.set("QuoterOptions", jaQuoters);
		jGeneral.set("Quoter", phaseTS.getQuoterUserID());
		

		// CSR
		JArray jaCSRs = new JArray();
		CHSC_USERS [] csrs = CHSC_USERS.getCSRs(apiContext.getUserContext());
		if (csrs != null) {
			for (CHSC_USERS csr: csrs) {
				JObject jCSR = new JObject();
				jCSR.set("value", ""+csr.getDisplayID());
				jCSR.set("text", csr.toString());
				jaCSRs.add(jCSR);
			}
		}
		jGeneral.set("CSROptions", jaCSRs);
		jGeneral.set("CSR", phaseTS.getCSRUserID());

		
		// Workgroup
		JArray jaWorkgroups = new JArray();
		CHSC_TERRITORY [] workgroups = CHSC_TERRITORY.getAllRows(apiContext.getUserContext());
		if (workgroups != null) {
			for (CHSC_TERRITORY workgroup: workgroups) {
				JObject jWorkgroup = new JObject();
				// Workgroup options are keyed by territory ID; the current value is the project's
				// create territory ID.
				jWorkgroup.set("value", ""+workgroup.getTerritoryID());
				jWorkgroup.set("text", workgroup.toString());
				jaWorkgroups.add(jWorkgroup);
			}
		}
		jGeneral.set("WorkgroupOptions", jaWorkgroups);
		jGeneral.set("Workgroup", pTS.getProjectTransactionSet().getProject().getCreateTerritoryID());
		
		
		jGeneral.set("Created", pTS.getProjectTransactionSet().getProject().getCreateUserID());
		
		
		jGeneral.set("Updated", pTS.getProjectTransactionSet().getProject().getUpdateUserID());
		
		
		
		// Resell Company
		JArray jaResellCompanys = new JArray();
		CHSC_BUYSELL_COMPANY [] resellCompanys = CHSC_BUYSELL_COMPANY.getAllRows(apiContext.getUserContext());
		if (resellCompanys != null) {
			for (CHSC_BUYSELL_COMPANY resellCompany: resellCompanys) {
				JObject jResellCompany = new JObject();
				jResellCompany.set("value", ""+resellCompany.getBSID());
				jResellCompany.set("text", resellCompany.toString());
				jaResellCompanys.add(jResellCompany);
			}
		}
		jGeneral.set("ResellCompanyOptions", jaResellCompanys);

		// The resell company value is the current quote's BSID, the value of its option above.
		jGeneral.set("ResellCompany", phaseTS.getResellCompanyID());
		jGeneral.set("hasData", true);
		
		return jGeneral;
	}
	
	
}
