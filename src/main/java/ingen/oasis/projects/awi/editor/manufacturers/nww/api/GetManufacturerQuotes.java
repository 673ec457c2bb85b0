/*
 * Handles a request with a quote URI and a manufacturer ID and answers with a "QuotesTable"
 * holding one row per quote, from the quote's parent project, that includes the manufacturer.
 * After matching the manufacturer on the requested quote, getManufacturerData loads the parent
 * project, builds its transaction set and loads each phase before walking that phase's quotes. For
 * each quote that lists the manufacturer, the row gets the manufacturer's totals for that quote's
 * customer column, formatted with CFormat4, plus a link to the quote. Any lookup that finds
 * nothing yields an empty table, and exceptions come back as an "error" key.
 */
package ingen.oasis.projects.awi.editor.manufacturers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.model.manufacturers.QuoteManufacturerJsonValues;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.rfqresponse.IResponse;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetManufacturerQuotes extends BaseAxiosApi {

	private String URI_KEY = "quoteuri";
	private String MFG_KEY = "mfgID";
	private HashMap<Integer, IResponse> alResponses = new HashMap<Integer, IResponse>();

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)throws Exception {
		// On any exception the caller's jResponse is returned with an "error" key instead of the
		// table.
		try {
			String strURI = getURI(ctx);
			String strMFGID = getMFGID(ctx);
			return getManufacturerData(ctx, strURI, strMFGID);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting customers........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customers........");
		}
		return jResponse;
	}
	private JObject getManufacturerData(APIContext ctx, String strURI,
			String strMFGID) throws Exception{
		JObject response = new JObject();
		JTableModel jQuotesTable = new JTableModel();
		// Blank parameters, a non-quote URI, a quote that cannot be reloaded or an unmatched
		// manufacturer ID all leave the table empty.
		if(!NString.blank(strURI) && !NString.blank(strMFGID)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if(dbo != null && dbo instanceof _CHSC_QUOTE) {
				CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
				QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(), chsquote.getQuoteID());
				if(quote != null) {
					IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), null, quote);
					ArrayList<IQuoteManufacturer> quoteMFGs = qts.getManufacturerList();
					IQuoteManufacturer qMFG = null;
					if(quoteMFGs != null && !quoteMFGs.isEmpty()) {
						// The first manufacturer with a matching ID is used; this only confirms
						// the manufacturer is on the requested quote before the project-wide
						// search.
						for(IQuoteManufacturer quoteMFG : quoteMFGs) {
							if(NString.equals(quoteMFG.getManufacturerID(), strMFGID)) {
								qMFG = quoteMFG;
								break;
							}
						}
					}
					if(qMFG != null) {
						CHSC_MANUFACTURERS mfg = qMFG.getManufacturer();
						if(mfg != null) {
							// The project is found from the requested quote's parent database ID
							// and parent ID; if none is found, the table stays empty.
							CHSC_PROJECT proj = CHSC_PROJECT.getProject(ctx.getUserContext(), qts.getQuote().getParentDBID(), qts.getQuote().getParentID());
							if(proj != null) {
								IProjectTransactionSet projTS = ProjectTransactionSet_Factory.getInstance().getTransactionSetForProject(null, ctx.getUserContext(), proj);
								for (IPhaseTransactionSet phaseTS : projTS.getPhases()) {
									// Each phase is loaded before its quotes are read.
									phaseTS.loadPhase(false);
									for (IQuoteTransactionSet quoteTS : phaseTS.getQuotes()) {
										// Null quote sets in a phase are skipped.
										if(quoteTS != null) {
											for(IQuoteManufacturer qm : quoteTS.getManufacturerList()) {
												// Matching uses the manufacturer record's ID from
												// the requested quote, not the raw strMFGID
												// parameter.
												if(NString.equals(qm.getManufacturerID(), mfg.getManufacturerID())) {
													JTableModel.JTableModelRow tableRow = jQuotesTable.newRow();										
													// Customer counts and the quote column come from
													// quoteTS, so every row is totalled against its own
													// quote's customer layout.
													IQuoteTotals tots = qm.getTotals(quoteTS.getQuoteCustomerCounts());

													// Column 0 is used when the quote has no
													// quote customer.
													int nQuoteColumn =0;
													if (quoteTS.getQuoteCustomer() != null)
														nQuoteColumn =quoteTS.getQuoteCustomer().getColumn();

													// Each total is assigned exactly once below, before
													// its column is added.
													BigDecimal bdTotalPrice;
													BigDecimal bdTotalEarnings;
													BigDecimal bdTotalCommission;
													BigDecimal bdOverage;
													BigDecimal bdTotalNet;
													BigDecimal bdProfit;
													BigDecimal bdCost;

													// one row with this manufacturer's totals for the quote
													tableRow.addColumnValue("Quote Number", quoteTS.getQuote().getQuoteNumber(), false);
													tableRow.addColumnValue("Bid Name", quoteTS.getQuote().getBidName(), false);
													// Every total except cost is read at the same
													// nQuoteColumn.
													bdTotalPrice = tots.getTotalSellPrice(nQuoteColumn);
													tableRow.addColumnValue(QuoteManufacturerJsonValues.TOTAL_PRICE.display(), Styles.getInstance().CFormat4(bdTotalPrice), false);
													bdTotalEarnings = tots.getTotalEarnings(nQuoteColumn);
													tableRow.addColumnValue(QuoteManufacturerJsonValues.EARNINGS.display(), Styles.getInstance().CFormat4(bdTotalEarnings), false);
													bdTotalCommission = tots.getTotalCommission(nQuoteColumn);
													tableRow.addColumnValue(QuoteManufacturerJsonValues.COMMISSION.display(), Styles.getInstance().CFormat4(bdTotalCommission), false);
													bdOverage = tots.getTotalOverageSplit(nQuoteColumn);										
													tableRow.addColumnValue(QuoteManufacturerJsonValues.OVERAGE.display(), Styles.getInstance().CFormat4(bdOverage), false);
													bdTotalNet = tots.getTotalNet(nQuoteColumn);
													tableRow.addColumnValue(QuoteManufacturerJsonValues.NET.display(),Styles.getInstance().CFormat4(bdTotalNet), false);										
													bdProfit = tots.getTotalMarkup(nQuoteColumn);
													tableRow.addColumnValue(QuoteManufacturerJsonValues.PROFIT.display(), Styles.getInstance().CFormat4(bdProfit), false);
													// Cost reads the sell-price total at column -2
													// rather than at nQuoteColumn.
													bdCost = tots.getTotalSellPrice(-2);
													tableRow.addColumnValue(QuoteManufacturerJsonValues.COST.display(), Styles.getInstance().CFormat4(bdCost), false);											
													
													// The link points to the quote in this row, not to
													// the requested quote.
													String repURI = "?PageID=" + ObjectTypeRegistry.getInstance().getURI(quoteTS.getQuote());
													tableRow.addColumnValue("RowLink", repURI, true);	
													jQuotesTable.addRow(tableRow);

													// Stops scanning this quote's manufacturers after
													// the first match, so a quote that lists the
													// manufacturer twice still gets one row; the outer
													// loops go on to the next quote.
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The table is set even when it has no rows.
		response.set("QuotesTable", jQuotesTable.getJObject());
		return response;
	}


	/**
	 * Reads the quote URI from the "quoteuri" query parameter.
	 */
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}

	/**
	 * Reads the manufacturer ID from the "mfgID" query parameter.
	 */
	private String getMFGID(APIContext ctx) {
		String strURI = getQueryParam(ctx, MFG_KEY);
		return strURI;
	}	
}
