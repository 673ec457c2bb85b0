/*
 * Builds the JSON that prefills a form for copying an existing phase, starting from the quote
 * whose URI arrives in a query parameter. process reads that parameter and hands it to
 * getPhaseInformation. That method resolves the quote through ProjectEditorSource and fills
 * sections for general, status, planning, internal, specifier, sales-account, search-tag and
 * option data, plus the project name. Option data comes from getFromQuote, which groups quote rows
 * into BOM groups. Each line's quantity then comes from getQuoteRowValue, getQuantity and
 * getQuoteLineQuantities, which share the qlq field as a lazily filled cache that lasts as long as
 * the instance.
 */
package ingen.oasis.projects.awi.editor.create.newphaselike.api;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.salesaccounts.awi.nww.js.api.GetSalesAccountData;
import ingen.oasis.specifiers.api.GetSpecifiers;
import ingen.oasis.tags.awi.api.GetSearchTagsData;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * Axios API handler; each call builds a fresh response object, but the quantity cache in qlq is
 * kept between calls on the same instance.
 */
public class PhaseInformation extends BaseAxiosApi {

	// query parameter holding the URI of the quote to read the phase from
	private String URI_KEY = "quoteuri";

	/**
	 * Any exception from URI lookup or data gathering is logged and turned into an "error" key on
	 * the caller's jResponse, so the client gets an error object instead of a failure.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
		throws Exception {
		try {
			String strURI = this.getURI(ctx);
			return this.getPhaseInformation(ctx, mon, jResponse, jRequest, mm, strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting phase........");
			Debug.getInstance().log(ex);
			
			jResponse.set("error", "Error getting phase........");
			return jResponse;
		}
	}

	/**
	 * Ignores the incoming jResponse and returns a new object. If the URI is blank, does not
	 * resolve to a quote, or has no project, phase or current quote, every section is still
	 * returned, but empty, with Project set to "".
	 */
	private JObject getPhaseInformation(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm, String strURI) throws Exception {
		jResponse = new JObject();
		JObject jGeneralData = new JObject();
		JObject jStatusData = new JObject();
		JObject jPlanningData = new JObject();
		JObject jInternal = new JObject();
		JObject jSpecifiersData = new JObject();
		JObject jSalesAccountData = new JObject();
		JObject jSearchTagsData = new JObject();
		JArray jOptionsData = new JArray();
		
		String strProject = "";

		if (!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof _CHSC_QUOTE) {
				ProjectEditorSource pSource = new ProjectEditorSource();
				pSource.setContext(ctx.getUserContext());
				pSource.setURI(strURI);

				if (pSource != null && pSource.getProjectModel() != null) {
					strProject = pSource.getProjectModel().getProjectName();
					PhaseTransactionSet phSet = (PhaseTransactionSet) pSource.getProjectModel().getPhaseTS();
					if (phSet != null) {
						QuoteTransactionSet qSet = (QuoteTransactionSet) phSet.getCurrentQuoteTransactionSet();
						if (qSet != null) {							
							// The copy always gets these fixed placeholder names; location, owner
							// and the flags are taken from the source phase.
							jGeneralData.set("PhaseName","Copied Phase");
							jGeneralData.set("BidName","Copied Bid");							
							jGeneralData.set("Location", phSet.getLocation());
							jGeneralData.set("StateProv", phSet.getLocationState());
							jGeneralData.set("Owner", phSet.getPhase().getOwner());
							jGeneralData.set("SpecRegistration", phSet.isSpecRegistration());
							jGeneralData.set("NationalAccount", phSet.isNationalAccount());
							jGeneralData.set("VerticalMarket", phSet.getVertical());
							JArray jVerticalSelect = new JArray();
							// "None" is always the first choice, ahead of the vertical names read
							// from the database.
							jVerticalSelect.add("None");
							CHSC_PROJECTVERTICAL[] vertical = CHSC_PROJECTVERTICAL.getAllRows(ctx.getConnection());
							for (CHSC_PROJECTVERTICAL v: vertical) {
								jVerticalSelect.add(v.getVertical());
							}
							jGeneralData.set("VerticalSelect", jVerticalSelect);
							jGeneralData.set("ExternalCode", phSet.getFileCode());
							
							jStatusData.set("CurrentBid", qSet.getQuote().getBidName());	
							// The bid date is the database's current time, not the source quote's
							// date, because the copy is a new bid.
							jStatusData.set("CurrentBidDate", DateUtil.getOasisDateStandard(ctx.getDBContext().getDBTime()));
							jStatusData.set("ShowOnBidBoard", phSet.isBidBoard());
							jStatusData.set("Active", phSet.isActive());
							jStatusData.set("CurrentStatus", phSet.getCurrentQuoteStatus());
							
							// A value of -1 means the phase has no status yet; the loop below then
							// picks a default.
							int nCurrentStatus = phSet.getCurrentQuoteStatus();
							
							JArray jStatusSelect = new JArray();
							for (CHSC_QUOTE_STATUS qStatus : CHSC_QUOTE_STATUS.getArrayList(ctx.getConnection())) {
								if (qStatus != null) {
									JObject jStatus = new JObject();
									jStatus.set("ID",qStatus.getQuoteStatusID());
									jStatus.set("Name",qStatus.getName());
									jStatusSelect.add(jStatus);
									
									// Only the first non-null status in the list is taken, because
									// nCurrentStatus stops being -1 after that. For example,
									// statuses with IDs 3 and 5 give a default of 3.
									if (nCurrentStatus == -1) { //brand new phase
										nCurrentStatus = qStatus.getQuoteStatusID();
									}
								}
							}
							
							// Replaces the raw value written above with the status that may have
							// been defaulted.
							jStatusData.set("CurrentStatus", nCurrentStatus);
							jStatusData.set("StatusSelect", jStatusSelect);
							jStatusData.set("FileCode", phSet.getFileCode());
							
							jPlanningData.set("StartDate", DateUtil.getOasisDateStandard(phSet.getPhase().getStartDate()));
							jPlanningData.set("CompletionDate", DateUtil.getOasisDateStandard(phSet.getPhase().getCompletionDate()));
							jPlanningData.set("SquareFootage",phSet.getPhase().getSquareFootage());
							jPlanningData.set("Valuation", phSet.getPhase().getValuation());
							jPlanningData.set("ValuationLighting",phSet.getPhase().getValuationLighting());
							jPlanningData.set("ValuationControls",phSet.getPhase().getValuationControls());							
							jPlanningData.set("SpecifiedProject",phSet.getPhase().getSpecifiedProject());
							jPlanningData.set("ImportantProject",phSet.getPhase().getImportantProject());
							jPlanningData.set("PercentSpecified", phSet.getPhase().getPSpecified());
							jPlanningData.set("PercentApproved", phSet.getPhase().getPApproved());
							
							JObject jRank = new JObject();
							// The rank is looked up by the phase's rank code. If no rank matches,
							// ID -1 "*any*" is used, which matches the first entry of RankSelect
							// below.
							CHSC_PROJECTRANK pRank = CHSC_PROJECTRANK.getByCode(ctx.getConnection(), phSet.getPhase().getProjectRank());
							if (pRank != null) {
								jRank.set("ID", pRank.getProjectRankID());
								jRank.set("Name", pRank.getName());
							} else {
								jRank.set("ID", -1);
								jRank.set("Name", "*any*");
							}
							
							JArray jRankSelect = new JArray();
							JObject jDefaultRank = new JObject();
							jDefaultRank.set("ID", -1);
							jDefaultRank.set("Name", "*any*");
							jRankSelect.add(jDefaultRank);

							for (CHSC_PROJECTRANK rank : CHSC_PROJECTRANK.getAllRows(ctx.getConnection())) {
								JObject jRanks = new JObject();
								jRanks.set("ID", rank.getProjectRankID());
								jRanks.set("Name", rank.getName());
								jRankSelect.add(jRanks);
							}
							
							jPlanningData.set("ProjectRank", jRank);
							jPlanningData.set("RankSelect", jRankSelect);
							
							jInternal.set("Quoter", phSet.getQuoterUserID());
							JArray jQuoterSelect = new JArray();
							// The blank first entry lets the dropdown show no quoter; the CSR and
							// resell lists below follow the same pattern.
							JObject jBlankQuoter = new JObject();
							jBlankQuoter.set("value", "");
							jBlankQuoter.set("text", "");
							jQuoterSelect.add(jBlankQuoter);
							for (CHSC_USERS user: CHSC_USERS.getQuoters(ctx.getUserContext())) {
								JObject jQuoter = new JObject();
								jQuoter.set("value", user.getUserID());
								jQuoter.set("text", user.getFullName());
								jQuoterSelect.add(jQuoter);
							}
							jInternal.set("QuoterSelect", jQuoterSelect);
							
							jInternal.set("CSR", phSet.getCSRUserID());
							JArray jCSRSelect = new JArray();
							JObject jBlankCSR = new JObject();
							jBlankCSR.set("value", "");
							jBlankCSR.set("text", "");
							jCSRSelect.add(jBlankCSR);
							for (CHSC_USERS user: CHSC_USERS.getCSRs(ctx.getUserContext())) {
								JObject jCSR = new JObject();
								jCSR.set("value", user.getUserID());
								jCSR.set("text", user.getFullName());
								jCSRSelect.add(jCSR);
							}
							jInternal.set("CSRSelect", jCSRSelect);
							
							jInternal.set("Workgroup", qSet.getQuote().getCreateTerritoryID());		
							JArray jWorkgroupSelect = new JArray();
							// Only territories the current user can access are offered as
							// workgroups, and an access row whose territory lookup returns null is
							// skipped.
							CHSC_USERTERRITORYACCESS[] tacc = CHSC_USERTERRITORYACCESS.getUserAccess(ctx.getConnection(), ctx.getUserContext().getUserID());
							for (CHSC_USERTERRITORYACCESS tac: tacc) {
								CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), tac.getTerritoryID());
								if (trty != null) {
									JObject jWorkgroup = new JObject();
									jWorkgroup.set("value", trty.getTerritoryID());
									jWorkgroup.set("text", trty.getDescription());
									jWorkgroupSelect.add(jWorkgroup);
								}
							}
							jInternal.set("WorkgroupSelect", jWorkgroupSelect);
							
							jInternal.set("ResellCompany", phSet.getResellCompanyID());
							JArray jResellSelect = new JArray();
							JObject jBlankResell = new JObject();
							jBlankResell.set("value", "");
							jBlankResell.set("text", "");
							jResellSelect.add(jBlankResell);
							for (CHSC_BUYSELL_COMPANY comp: CHSC_BUYSELL_COMPANY.getAllRows(ctx.getUserContext())) {
								JObject jComp = new JObject();
								jComp.set("value", comp.getBSID());
								jComp.set("text", comp.getCompanyName());
								jResellSelect.add(jComp);
							}
							jInternal.set("ResellSelect", jResellSelect);
							
							GetSpecifiers getSpecs = new GetSpecifiers();
							// The specifier, sales-account and search-tag sections come from other
							// API classes' getData and replace the empty objects created above.
							jSpecifiersData = getSpecs.getData(ctx, mon, jResponse, jRequest, mm, null);
							
							GetSalesAccountData getSalesAccountData = new GetSalesAccountData();
							jSalesAccountData = getSalesAccountData.getData(ctx, mon, jResponse,jRequest, mm, null);
							// The quote's auto-split flag and its existing sales credits are added
							// to the object returned by GetSalesAccountData.
							jSalesAccountData.set("AutoSplitCalculation", qSet.getQuote().getAutoSplitCalc());
							
							JArray jSalesAccounts = new JArray();
							for (ISalesAccountCredit sales: qSet.getSalesAccounts(null)) {
								JObject jSales = new JObject();
								jSales.set("AccountID",sales.getAccountID());
								jSales.set("SalesPercentage", sales.getSalesPercentage());
								jSalesAccounts.add(jSales);
							}
							jSalesAccountData.set("SalesAccounts", jSalesAccounts);
							JArray jSalesAccountSelect = new JArray();
							for (CHSC_ACCOUNT acc: CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(ctx.getUserContext(), true)) {
								JObject jSales = new JObject();
								jSales.set("ID", acc.getAccountID());
								jSalesAccountSelect.add(jSales);
							}
							jSalesAccountData.set("SalesAccountSelect", jSalesAccountSelect);
							
							GetSearchTagsData getSearchTagsData = new GetSearchTagsData();
							jSearchTagsData = getSearchTagsData.getData(ctx, mon, jResponse, jRequest, mm);
							
							// Each BOM group becomes one option entry, and every line in it copies
							// the group's Selected flag, so a hidden lost or abandoned option
							// starts with all of its lines unselected.
							ArrayList<BOM_group> quoteBOM = getFromQuote(qSet);
							for (BOM_group group: quoteBOM) {
								JObject jOption = new JObject();
								jOption.set("GroupName", group.getName());
								jOption.set("GroupID", group.getID());
								jOption.set("Selected", NString.convertBooleanToString(group.isShown()));
								JArray jLines = new JArray();
								for (IQuoteTransactionSetRow row: group.getRows()) {
									JObject jLine = new JObject();
									jLine.set("LineUID", row.getLineUID());
									
									// The first lookup fills the qlq cache; later rows reuse it. A
									// null quantity is sent as an empty string so the field is
									// always present.
									BigDecimal qty = (BigDecimal) this.getQuoteRowValue(row, "QTY", pSource);
									
									if(qty==null) {
										jLine.set("Quantity", "");
									}else {
										jLine.set("Quantity", qty);
									}
									jLine.set("Type", (String) this.getQuoteRowValue(row, "Type", pSource));
									jLine.set("Manufacturer", (String) this.getQuoteRowValue(row, "MFG", pSource));
									jLine.set("PartNumber", (String) this.getQuoteRowValue(row, "CatalogNumber", pSource));
									jLine.set("Selected",NString.convertBooleanToString(group.isShown()));
									jLines.add(jLine);
								}
								jOption.set("Lines", jLines);
								jOptionsData.add(jOption);
							}						
						} 
					}
				}
			}
		}
		
		jResponse.set("GeneralData", jGeneralData);
		jResponse.set("StatusData", jStatusData);
		jResponse.set("PlanningData", jPlanningData);
		jResponse.set("InternalData", jInternal);
		jResponse.set("SpecifiersData",jSpecifiersData);
		jResponse.set("SalesAccountData",jSalesAccountData);
		jResponse.set("SearchTagsData",jSearchTagsData);
		jResponse.set("OptionsData",jOptionsData);
		jResponse.set("Project",strProject);
		return jResponse;
	}

	/**
	 * Returns only the phase's specifiers that have a non-blank distributor ID, in their original
	 * order.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(IPhaseTransactionSet phSet) throws Exception {		
		ArrayList<ICustomerWithRole> alSpecifiers = new ArrayList<ICustomerWithRole>();
		for (ICustomerWithRole cust : phSet.getSpecifiers()) {
			if (!NString.blank(cust.getDistributorID())){
				alSpecifiers.add(cust);
			}
		}	
		return alSpecifiers;
	}

	
	/**
	 * Walks the quote rows in order and skips blank rows. Rows before the first option marker go
	 * into one "Anonymous Option" group. Each option row starts a new group and is not added to
	 * it. Later non-option rows join the most recent group. For example, rows A, B, option with
	 * part "2", C give "Anonymous Option" holding A and B, then "OPTION 2" holding C.
	 */
	public ArrayList<BOM_group> getFromQuote(QuoteTransactionSet qSet) throws Exception {		
		ArrayList<BOM_group> alQuoteLines = new ArrayList<BOM_group>();
		
		BOM_group g = null;

		for (IQuoteTransactionSetRow row: qSet.getRows()) {		
			if (row.isBlank()) {
				continue;
			}
			
			// g is null only until the first group exists, so this branch runs at most once.
			if (g == null && !row.isOptionAny()) {
				g = new BOM_group(qSet);
				g.setName("Anonymous Option");
				g.setShown(true);
				g.add(row);
				alQuoteLines.add(g);
			} else if (row.isOptionAny()) {
				String strOption = row.getPartNumber();
				if (NString.blank(strOption)) {
					strOption = "OPTION";
				} else {
					strOption = "OPTION " + strOption;
				}
				
				g = new BOM_group(qSet);
				g.setName(strOption);
				// The option row's line UID becomes the group ID; the anonymous group gets no ID
				// here.
				g.setID(row.getLineUID());
				g.setShown(true);
				
				// Abandoned takes precedence over lost, and lost over win. Abandoned and lost
				// groups are hidden, while a win stays shown. The suffix is added with no space,
				// as in "OPTION 2(lost)".
				if (row.isOptionAbandoned() == true) {
					g.setName(strOption + "(abandoned)");
					g.setShown(false);
				} else if (row.isOptionLost() == true) {
					g.setName(strOption + "(lost)");
					g.setShown(false);
				} else if (row.isOptionWin() == true) {
					g.setName(strOption + "(WIN)");
				}
				alQuoteLines.add(g);
			} else if (!row.isOptionAny()) {
				// g cannot be null here, because a non-option row with g still null is handled by
				// the first branch.
				g.add(row);
			}
		}
		return alQuoteLines;	
	}
	
	/**
	 * Maps a field key to a row value. Type and MFG turn blank values into "", CatalogNumber
	 * returns the part number as is, and an unknown key returns null.
	 */
	public Object getQuoteRowValue(IQuoteTransactionSetRow row, String strField, ProjectEditorSource pSource) throws Exception {
		Object o = null;

		switch (strField) {
			case "QTY" :
				o = this.getQuantity(row, this.getQuoteLineQuantities(pSource));
				break;
			case "Type": {
					String strType = "";
					if (!NString.blank(row.getType())) {
						strType = row.getType();
					}
					o = strType;
				}
				break;
			case "MFG": {
					String strManufacturer = "";
					if (!NString.blank(row.getManufacturerDisplayID())) {
						strManufacturer = row.getManufacturerDisplayID();
					}				
					o = strManufacturer;
				}
				break;
			case "CatalogNumber": {
				return row.getPartNumber();
			}
		}
		return o;
	}
	
	/**
	 * Cache of distributor quantities for the quote, filled by getQuoteLineQuantities; the
	 * parameter of getQuantity shadows it.
	 */
	CHSC_QUOTELINEQUANTITY[] qlq = null;
	BigDecimal getQuantity(IQuoteTransactionSetRow line, CHSC_QUOTELINEQUANTITY[] qlq) {
		// The quote line's base quantity is the default result, and also the result when no
		// override applies or an exception is logged.
		BigDecimal bd = line.getQuoteLine().getBaseQuantity();
		try {
			if (qlq != null) {				
				// Accessories and kit components or lamps always keep the base quantity, even when
				// a distributor quantity exists for their line.
				if (line.isAcc() || line.isKitComponentOrLamp(true)) {
				} else {
					for (CHSC_QUOTELINEQUANTITY q: qlq) {
						// A row matches on line number equal to the line UID; if several rows
						// match, the last one wins.
						if (q.getLineNumber() == line.getLineUID()) {
							bd = q.getQuantity();
						}
					}			
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return bd;
	}
	
	/**
	 * Fills the cache only while it is null. It first tries the selected supplier pair
	 * (distributor IDs 1 and 2), then falls back to the single selected distributor with a null
	 * second ID. If neither yields quantities, the cache stays null and the lookup is tried again
	 * on the next call.
	 */
	public CHSC_QUOTELINEQUANTITY[] getQuoteLineQuantities(ProjectEditorSource pSource) {
		
		if (qlq == null) {
			try {
				CHSC_QUOTEDISTRIBUTORSUPPLYER qds = CHSC_QUOTEDISTRIBUTORSUPPLYER.getSelectedQuoteDistributor(pSource.getContext().getAnyConnection(),  pSource.getProjectModel().getQuote().getDBID(),  pSource.getProjectModel().getQuote().getQuoteID());
				if (qds != null) {
					qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(pSource.getContext().getAnyConnection(),  pSource.getProjectModel().getQuote().getDBID(),  pSource.getProjectModel().getQuote().getQuoteID(), qds.getDistributorID1(), qds.getDistributorID2());
				}
				if (qlq == null) {
					CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getSelectedQuoteDistributor(pSource.getContext(), pSource.getProjectModel().getQuote());
					if (qd != null) {
						qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(pSource.getContext().getAnyConnection(),  pSource.getProjectModel().getQuote().getDBID(),  pSource.getProjectModel().getQuote().getQuoteID(), qd.getDistributorID(), null);
					}
				}
			} catch (Exception ex) {
				// A failure is logged and leaves the cache as it was, so getQuantity falls back to
				// base quantities.
				Debug.getInstance().log(ex);				
			}
		}
		return qlq;
	}
	
	/**
	 * The result always has ID "-1" when the specifier's contact cannot be found; otherwise
	 * customer, DBID, ID and name are filled from the contact.
	 */
	private ContactJson getContactJson(UserContext context, ICustomerWithRole specifier) throws SQLException {
		ContactJson contactJson = new ContactJson();
		
		contactJson.setID("-1");
		CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, specifier.getContactDBID(), specifier.getContactID());
		if (contact != null) {
			contactJson.setCustomerID(specifier.getDistributorID());
			contactJson.setDBID(contact.getDBID());
			contactJson.setID(String.valueOf(contact.getContactID()));
			contactJson.setName(contact.getFullName());	
		}
		
		return contactJson;
	}

	/**
	 * Returns the raw quoteuri query parameter; a missing value is handled by the blank check in
	 * getPhaseInformation.
	 */
	private String getURI(APIContext ctx) {
		String strURI = this.getQueryParam(ctx, URI_KEY);
		return strURI;
	}
	
}
