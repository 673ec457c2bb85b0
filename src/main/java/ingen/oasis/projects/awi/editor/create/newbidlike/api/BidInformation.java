/*
 * Builds the default form data for copying an existing quote into a new bid: general fields,
 * status and workgroup choices, notes, and the quote's lines grouped by option. process takes the
 * URI from the "quoteuri" query parameter and passes it to getPhaseInformation. That method loads
 * the project model with its phase and quote transaction sets, groups the rows with getFromQuote,
 * and reads each row's fields through getQuoteRowValue. Quantities come from
 * getQuoteLineQuantities, which stores its lookup in the qlq field and, in its fallback, reads the
 * pm field, so getPhaseInformation must set pm before any row is read. Any exception produces a
 * response holding only an "error" message.
 */
package ingen.oasis.projects.awi.editor.create.newbidlike.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.projects.awi.editor.model.Project_model;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

@SuppressWarnings("unchecked")
public class BidInformation extends BaseAxiosApi {
	/**
	 * Holds the quantity lookup for the quote; once non-null it is reused for every later row, so
	 * an instance serves a single quote. If the lookup finds nothing it stays null and the lookup
	 * runs again for the next row.
	 */
	CHSC_QUOTELINEQUANTITY[] qlq = null;
	/**
	 * Assigned by getPhaseInformation and read by the fallback in getQuoteLineQuantities.
	 */
	Project_model pm = null;
	private String URI_KEY ="quoteuri";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			String strURI = getURI(ctx);
			return getPhaseInformation(ctx, strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting phase........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting phase........");
			return jResponse;
		}
	}

	@SuppressWarnings("unused")
	private JObject getPhaseInformation(APIContext ctx, String strURI) throws Exception{
		// All four response keys are always written; when the URI is blank or does not resolve to
		// a quote, they hold empty objects, an empty array and an empty project name.
		JObject jResponse = new JObject();
		JObject jGeneralData = new JObject();
		JObject jNotesData = new JObject();
		JArray jOptionsData =new JArray();
		String strProject ="";
		
		if(!NString.isBlank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			// Only a URI whose first transaction object is a _CHSC_QUOTE is processed.
			if (dbo != null && (dbo instanceof _CHSC_QUOTE)) {

				IPhaseTransactionSet phSet = null;
				IQuoteTransactionSet qSet = null;
				pm = new Project_model(ctx.getUserContext(), strURI);
				if (pm != null) {
					phSet = pm.getPhaseTS();
					qSet = pm.getQuoteTS();
				}
				ProjectEditorSource pSource = new ProjectEditorSource();
				pSource.setContext(ctx.getUserContext());
				pSource.setURI(strURI);
				
				if (pSource != null && phSet != null && qSet != null) {
					//Prep Project Data
					strProject = pSource.getProjectModel().getProjectName();

					//Prep General Data
					jGeneralData.set("BidName","Copied Bid");
					// The bid date is not taken from the source quote; it defaults to the
					// database's current time, while the RA date is carried over.
					jGeneralData.set("BidDate",DateUtil.getOasisDateStandard(ctx.getDBContext().getDBTime()));
					jGeneralData.set("RADate",DateUtil.getOasisDateStandard(qSet.getQuote().getRADate()));
					int nCurrentStatus = phSet.getCurrentQuoteStatus();
					JArray jStatusSelect = new JArray();
					for(CHSC_QUOTE_STATUS qStatus : CHSC_QUOTE_STATUS.getArrayList(ctx.getConnection())) {
						if(qStatus != null){
							JObject jStatus = new JObject();
							jStatus.set("value",qStatus.getQuoteStatusID());
							jStatus.set("text",qStatus.getName());
							jStatusSelect.add(jStatus);
							// A current status of -1 is replaced by the first non-null status in
							// the list, so with IDs 3 and 5 listed, CurrentStatus becomes 3.
							if(nCurrentStatus == -1)
								nCurrentStatus = qStatus.getQuoteStatusID();
						}
					}
					jGeneralData.set("CurrentStatus",nCurrentStatus);
					jGeneralData.set("StatusSelect",jStatusSelect);
					// The selected workgroup is the source quote's creating territory, while the
					// choices come from the user's territory access records; access entries whose
					// territory cannot be loaded are skipped.
					jGeneralData.set("Workgroup",qSet.getQuote().getCreateTerritoryID());
					JArray jWorkgroupSelect = new JArray();
					CHSC_USERTERRITORYACCESS[] tacc = CHSC_USERTERRITORYACCESS.getUserAccess(ctx.getConnection(), ctx.getUserContext().getUserID());
					for(CHSC_USERTERRITORYACCESS tac : tacc){
						CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), tac.getTerritoryID());
						if(trty != null){
							JObject jWorkgroup = new JObject();
							jWorkgroup.set("value",trty.getTerritoryID());
							jWorkgroup.set("text",trty.getDescription());
							jWorkgroupSelect.add(jWorkgroup);
						}
					}
					jGeneralData.set("WorkgroupSelect",jWorkgroupSelect);
					
					
					//Prep Notes Data
					jNotesData.set("Remarks",qSet.getQuote().getRemarks());
					jNotesData.set("ExternalNotes",qSet.getQuote().getQuoteNotes());
					jNotesData.set("InternalNotes",qSet.getQuote().getInternalNotes());
					
					//Prep Options Data
					ArrayList<BOM_group> quoteBOM = getFromQuote(qSet);
					for(BOM_group group : quoteBOM) {
						JObject jOption = new JObject();
						jOption.set("GroupName", group.getName());
						jOption.set("GroupID", group.getID());
						// Groups flagged as not shown, which are abandoned or lost options, start
						// unselected.
						jOption.set("Selected",NString.convertBooleanToString(group.isShown()));
						JArray jLines = new JArray();
						for(IQuoteTransactionSetRow row : group.getRows()){
							JObject jLine = new JObject();
							jLine.set("LineUID",row.getLineUID());
							// Quantity
							BigDecimal qty = (BigDecimal) getQuoteRowValue(row, "QTY", qSet);
							// A missing quantity is sent as an empty string rather than null.
							if(qty == null)
								jLine.set("Quantity", "");
							else
								jLine.set("Quantity", qty);
							// Type
							jLine.set("Type", (String) getQuoteRowValue(row, "Type", qSet));
							// Manufacturer
							jLine.set("Manufacturer", (String) getQuoteRowValue(row, "MFG", qSet));
							// Part Number
							jLine.set("PartNumber", (String) getQuoteRowValue(row, "CatalogNumber", qSet));
							// Every line starts selected, even in an unselected group.
							jLine.set("Selected","Y");
							jLines.add(jLine);
						}
						jOption.set("Lines", jLines);
						jOptionsData.add(jOption);
					}
				}
			}
		}
		jResponse.set("GeneralData", jGeneralData);
		jResponse.set("NotesData", jNotesData);
		jResponse.set("OptionsData", jOptionsData);
		jResponse.set("Project", strProject);
		return jResponse;
	}

	/**
	 * Walks the rows in order and skips blank ones. Non-option rows that appear before any option
	 * row share one "Anonymous Option" group. Each option row starts a new group whose ID is that
	 * row's LineUID, and the option row itself is not added to the group's rows. Rows [A, B,
	 * option "X" lost, C] become "Anonymous Option" holding A and B, then hidden "OPTION X(lost)"
	 * holding C.
	 */
	public ArrayList<BOM_group> getFromQuote(IQuoteTransactionSet qSet) throws Exception {
		ArrayList<BOM_group> alQuoteLines = new ArrayList<>();
		BOM_group g = null;
		for (IQuoteTransactionSetRow row : qSet.getRows()) {
			if (row.isBlank())
				continue;

			// Once any group exists, g stays non-null, so every later non-option row goes to the
			// final branch and joins the latest group.
			if (g == null && !row.isOptionAny()) {
				g = new BOM_group(qSet);
				g.setName("Anonymous Option");
				g.setShown(true);
				g.add(row);
				alQuoteLines.add(g);
				continue;
			}
			// An option row starts a new group, any other row joins the current group
			if (row.isOptionAny()) {
				String strOption = row.getPartNumber();
				if (NString.isBlank(strOption))
					strOption = "OPTION";
				else
					strOption = "OPTION " + strOption;

				g = new BOM_group(qSet);
				g.setName(strOption);
				g.setID(row.getLineUID());
				g.setShown(true);
				// Abandoned is tested before lost and win, so a row reporting more than one of
				// these takes the first match.
				if (row.isOptionAbandoned()) {
					g.setName(strOption + "(abandoned)");
					g.setShown(false);
				} else if (row.isOptionLost()) {
					g.setName(strOption + "(lost)");
					g.setShown(false);
				} else if (row.isOptionWin())
					g.setName(strOption + "(WIN)");
				alQuoteLines.add(g);
				continue;
			} else if (!row.isOptionAny()) {
				g.add(row);
			}
		}
		return alQuoteLines;
	}
	
	/**
	 * Type and MFG return "" when blank; CatalogNumber returns the part number unchanged; QTY goes
	 * through the cached quantity lookup; an unrecognized field name returns null.
	 */
	public Object getQuoteRowValue(IQuoteTransactionSetRow row, String strField, IQuoteTransactionSet qSet) throws Exception{
		Object o = null;
		switch(strField){
			case "QTY":
				o = getQuantity(row,getQuoteLineQuantities(qSet));
				break;
			case "Type":
				String strType ="";
				if(!NString.isBlank(row.getType()))
					strType = row.getType();
				o = strType;
				break;
			case "MFG":
				String strManufacturer ="";
				if(!NString.isBlank(row.getManufacturerDisplayID()))
					strManufacturer = row.getManufacturerDisplayID();
				o = strManufacturer;
				break;
			case "CatalogNumber":
				return row.getPartNumber();
		}
		return o;
	}
	
	/**
	 * Starts from the line's base quantity. A distributor quantity replaces it only for rows that
	 * are not accessories and not kit components or lamps; if several entries match the LineUID,
	 * the last one wins. For example, base 10 and an entry of 12 for the same LineUID returns 12.
	 * Exceptions are logged and the current value is returned.
	 */
	BigDecimal getQuantity(IQuoteTransactionSetRow line, CHSC_QUOTELINEQUANTITY[] qlq) {
		BigDecimal bd = line.getQuoteLine().getBaseQuantity();
		try {
			if (qlq != null && !line.isAcc() && !line.isKitComponentOrLamp(true)) {
				for (CHSC_QUOTELINEQUANTITY q : qlq)
					if (q.getLineNumber() == line.getLineUID())
						bd = q.getQuantity();
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return bd;
	}

	public CHSC_QUOTELINEQUANTITY[] getQuoteLineQuantities(IQuoteTransactionSet qSet) {
		if (qlq == null) {
			// Runs in a separate transaction that is closed without a commit, because it only
			// reads.
			try (UserContext contextT = qSet.getContext().startTransaction()) {
				CHSC_QUOTEDISTRIBUTORSUPPLYER qds = CHSC_QUOTEDISTRIBUTORSUPPLYER
						.getSelectedQuoteDistributor(contextT.getAnyConnection(), qSet.getQuote().getDBID(), qSet.getQuote().getQuoteID());
				// First tries the selected distributor/supplier pair. If that yields nothing, it
				// falls back to the selected quote distributor of pm's quote with a single
				// distributor ID. Exceptions are logged and leave qlq null, so rows keep their
				// base quantity.
				if (qds != null)
					qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(contextT.getAnyConnection(),
							qSet.getQuote().getDBID(), qSet.getQuote().getQuoteID(), qds.getDistributorID1(),
							qds.getDistributorID2());

				if (qlq == null) {
					CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getSelectedQuoteDistributor(contextT,pm.getQuote());
					if(qd != null){
						qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(contextT.getAnyConnection(),
							qSet.getQuote().getDBID(), qSet.getQuote().getQuoteID(), qd.getDistributorID(), null);
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return qlq;
	}
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
}
