/*
 * Creates a new bid in the same phase as an existing quote, using the form data the copy screen
 * submits. process reads the "quoteuri" query parameter and the request's "createData" object and
 * passes both to createBid. createBid creates the quote through the phase and applies the general
 * and notes fields. Then, in one transaction, it replaces the new quote's rows with the option
 * groups and lines the user kept. getSelectedQuoteOptions rebuilds groups from the source quote
 * with getFromQuote and filters them by the submitted GroupID and LineUID selections. Afterwards
 * the phase's other quotes may be closed and the phase is saved.
 */
package ingen.oasis.projects.awi.editor.create.newbidlike.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

@SuppressWarnings("unchecked")
public class CreateNewBidLike extends BaseAxiosApi {
	CHSC_QUOTELINEQUANTITY[] qlq = null;
	private String URI_KEY ="quoteuri";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			String strURI = getURI(ctx);
			JObject jData = getRequest(jRequest);
			JObject jCreate = jData.getObjectForKey("createData");
			return createBid(ctx,strURI,jCreate);
		} catch (Exception ex) {
			Debug.getInstance().log("Error creating phase........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating phase........");
			return jResponse;
		}
	}

	private JObject createBid(APIContext ctx, String strURI, JObject jCreate) throws Exception{
		JObject response = new JObject();
		boolean bCreated = false;
		String strBidURL ="";
		
		if(!NString.isBlank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && (dbo instanceof _CHSC_QUOTE)) {

				IPhaseTransactionSet phSet = null;
				IQuoteTransactionSet qSet = null;
				Project_model pm = new Project_model(ctx.getUserContext(), strURI);
				if (pm != null) {
					phSet = pm.getPhaseTS();
					qSet = pm.getQuoteTS();
				}
				ProjectEditorSource pSource = new ProjectEditorSource();
				pSource.setContext(ctx.getUserContext());
				pSource.setURI(strURI);
				
				if (pSource != null && phSet != null && qSet != null) {
					//Create the new bid
					JObject jGeneralData =  jCreate.getObjectForKey("GeneralData");
					JObject jNotesData =  jCreate.getObjectForKey("NotesData");
					JArray jOptionsData =  jCreate.getArrayForKey("OptionsData");
					
					// The new quote is built from the source quote. It copies customers only when
					// the global preference CHSC_QUOTE.CopyCustomers equals "Y"; the default is
					// "N".
					QuoteTransactionSet qtsNew = ((QuoteTransactionSet) phSet.newQuote(qSet.getQuote(), (StringExtras.isEqualNULL(
							ctx.getUserContext().getGlobalPreferences((String) null).get("CHSC_QUOTE.CopyCustomers", "N"), "Y"))));
					String strBidName = jGeneralData.getStringForKey("BidName");
					// A blank submitted name falls back to "Copied Bid".
					if(NString.isBlank(strBidName))
						strBidName ="Copied Bid";
					qtsNew.getQuote().setBidName(strBidName);
					// Missing or unparseable dates are ignored, and the value newQuote assigned is
					// kept.
					try{
						Date bidDate = DateUtil.parseDate(jGeneralData.getStringForKey("BidDate"));
						if(bidDate != null)
							qtsNew.getQuote().setBidDate(bidDate);
					}catch(Exception ex){}
					try{
						Date raDate = DateUtil.parseDate(jGeneralData.getStringForKey("RADate"));
						if(raDate != null)
							qtsNew.getQuote().setRADate(raDate);
					}catch(Exception ex){}
					// The submitted status ID is looked up; an unknown ID leaves the new quote's
					// status unchanged.
					CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCodeWC(ctx.getConnection(),jGeneralData.getIntegerForKey("CurrentStatus"));
					if(status != null)
						qtsNew.getQuote().setStatus(status.getQuoteStatusID());
					qtsNew.getQuote().setCreateTerritoryID(jGeneralData.getStringForKey("Workgroup"));
					
					qtsNew.getQuote().setRemarks(jNotesData.getStringForKey("Remarks"));
					qtsNew.getQuote().setQuoteNotes(jNotesData.getStringForKey("ExternalNotes"));
					qtsNew.getQuote().setInternalNotes(jNotesData.getStringForKey("InternalNotes"));
					
					// Both sets are moved onto the transaction context so that reading source rows
					// and saving the new quote happen in one unit. The commit runs only after the
					// recalculation and the save, and an exception before it reaches process's
					// error response.
					try (UserContext contextT = ctx.getUserContext().startTransaction()) {
						qSet.setContext(contextT);
						qtsNew.setContext(contextT);
						// Clears the rows newQuote created so that only the selected source lines
						// end up in the new bid.
						for(IQuoteTransactionSetRow row : qtsNew.getRows())
							qtsNew.removeRow(row);
						// Carries over the source's line UID counter, so lines added later
						// continue past the UIDs already in use.
						qtsNew.getQuote().setNextLineUID(qSet.getQuote().getNextLineUID());
						ArrayList<BOM_group> alOptions = getSelectedQuoteOptions(qSet,jOptionsData);
						if(!alOptions.isEmpty()){
							for(BOM_group group : alOptions){
								// The option header row is not among the group's rows, so it is
								// looked up by the group ID and copied first, ahead of its lines.
								if (group.getID() != -1) {
									IQuoteTransactionSetRow row = qSet.getRowByLineUID(group.getID());
									if (row != null) {
										IQuoteTransactionSetRow newRow = qtsNew.addRow();
										// Reassigns QuoteID and DBID after copyAll so the copied
										// line belongs to the new quote rather than the source.
										newRow.getQuoteLine().copyAll(row.getQuoteLine());
										newRow.getQuoteLine().setQuoteID(qtsNew.getQuote().getQuoteID());
										newRow.getQuoteLine().setDBID(qtsNew.getQuote().getDBID());
									}
								}
								for(IQuoteTransactionSetRow row : group.getRows()) {
									IQuoteTransactionSetRow newRow = qtsNew.addRow();
									newRow.getQuoteLine().copyAll(row.getQuoteLine());
									newRow.getQuoteLine().setQuoteID(qtsNew.getQuote().getQuoteID());
									newRow.getQuoteLine().setDBID(qtsNew.getQuote().getDBID());
								}
							}
						}
						qtsNew.recalculate();
						qtsNew.save(contextT);
						contextT.commit();
					}
					bCreated =true;
					URICreator uric = new URICreator(qtsNew.getQuote());
					// The link opens the new quote in the bid editor page.
					strBidURL = "?PageID=BidEditorItems:"+uric.getURI();
					
					// Unless DONT_CLOSE_OLD_BIDS is set to a value other than "N", every other
					// quote in the phase is set to the closed status and saved with the request
					// context, outside the transaction.
					if (ctx.getUserContext().getGlobalPreferences((String) null).get("DONT_CLOSE_OLD_BIDS", "N").equals("N")) {
						for(IQuoteTransactionSet tSet : phSet.getQuotes()) {
							if (tSet != qtsNew) {
								tSet.getQuote().setStatus(CHSC_QUOTE_STATUS.getClosed().getQuoteStatusID());
								tSet.save(ctx.getUserContext());
							}
						}
					}
					
					phSet.setBidBoard(phSet.isBidBoard());
					phSet.save(ctx.getUserContext(), true);
				}
			}
		}
		response.set("Created", bCreated);
		response.set("BidURL", strBidURL);
		return response;
	}
	
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
	
	/**
	 * Uses the same grouping as the data sent to the client, so group IDs here match the submitted
	 * GroupID values. An option group is marked not shown only when it is abandoned or lost.
	 */
	public ArrayList<BOM_group> getFromQuote(IQuoteTransactionSet qts) throws Exception {
		ArrayList<BOM_group> alQuoteLines = new ArrayList<>();
		BOM_group g = null;
		for (IQuoteTransactionSetRow row : qts.getRows()) {
			if (row.isBlank())
				continue;

			if (g == null && !row.isOptionAny()) {
				g = new BOM_group(qts);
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

				g = new BOM_group(qts);
				g.setName(strOption);
				g.setID(row.getLineUID());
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
	 * A group is kept only when a submitted option with the same GroupID has Selected true. Inside
	 * it, only rows whose LineUID matches a submitted line marked Selected are kept. A null
	 * options array returns an empty list, which leaves the new quote with no copied rows. The
	 * kept group copies the source's name and ID but not its shown flag.
	 */
	public ArrayList<BOM_group> getSelectedQuoteOptions(IQuoteTransactionSet qts, JArray jQuoteOptions) throws Exception{
		ArrayList<BOM_group> alOptions = new ArrayList<>();
		ArrayList<BOM_group> bomGroups = getFromQuote(qts);
		if(jQuoteOptions != null) {
			for(BOM_group group : bomGroups) {
				JObject jOption = getOptionFromArray(jQuoteOptions,group.getID());
				if(jOption != null && NString.convertStringToBoolean(jOption.getStringForKey("Selected"))) {
					BOM_group g = new BOM_group(group.getTransactionSet());
					g.setName(group.getName());
					g.setID(group.getID());
					for(IQuoteTransactionSetRow row : group.getRows()) {
						JObject jLine = getLineFromArray(jOption.getArrayForKey("Lines"),row.getLineUID());
						if(jLine != null && NString.convertStringToBoolean(jLine.getStringForKey("Selected")))
							g.add(row);
					}
					alOptions.add(g);
				}
			}
		}
		return alOptions;
	}
	/**
	 * Linear search that returns the first option whose GroupID equals nID, or null when none
	 * does.
	 */
	public JObject getOptionFromArray(JArray jAllOptions, int nID) {
		for(int i=0; i < jAllOptions.getSize() ; i++) {
			JObject jOption = jAllOptions.getObject(i);
			if (jOption.getIntegerForKey("GroupID") == nID)
				return jOption;
		}
		return null;
	}
	/**
	 * Linear search that returns the first line whose LineUID equals nID, or null when none does.
	 */
	public JObject getLineFromArray(JArray jAllLines, int nID) {
		for(int i=0; i < jAllLines.getSize() ; i++) {
			JObject jLine = jAllLines.getObject(i);
			if (jLine.getIntegerForKey("LineUID") == nID)
				return jLine;
		}
		return null;
	}
}
