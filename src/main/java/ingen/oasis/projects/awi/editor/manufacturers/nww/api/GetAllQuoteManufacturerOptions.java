/*
 * Returns, as JSON, every option row of the quote named by the "quoteuri" query parameter, each
 * with a table of totals per manufacturer. process hands off to getManufacturers, which resolves
 * the URI to a quote and its transaction set. getOptions then selects the option rows, and
 * getManufacturersForQuote trims out unassigned manufacturers that have no sales. On success the
 * result is a new object holding "OptionsList" and "rowcount". An exception in process is logged
 * and reported as an "error" field on the passed-in jResponse instead.
 */
package ingen.oasis.projects.awi.editor.manufacturers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.model.manufacturers.QuoteManufacturerJsonValues;
import ingen.oasis.quotes2.QuoteManufacturer;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetAllQuoteManufacturerOptions extends BaseAxiosApi {

	/**
	 * Name of the query parameter that carries the quote URI.
	 */
	private final String URI_KEY = "quoteuri";
	

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		try {
			String strURI = getURI(ctx);
			// On success this returns a new JObject, and jResponse is left untouched.
			return getManufacturers(ctx, strURI);			
		} catch(Exception ex) {
			Debug.getInstance().log("Error getting customers........");
			Debug.getInstance().log(ex);
			jResponse.set("error","Error getting customers........");
		}
		return jResponse;
	}

	private JObject getManufacturers(APIContext ctx, String strURI)
			throws Exception {
		JObject response = new JObject();
		JArray jOptions = new JArray();
		// A blank URI, a first transaction that is not a quote, or a quote that cannot be found
		// all give an empty OptionsList with rowcount 0.
		if(!NString.isBlank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if ((dbo != null) && (dbo instanceof _CHSC_QUOTE)) {
				CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
				QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), 
												chsquote.getDBID(), chsquote.getQuoteID());
				
				if (quote != null) {
					IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), null, quote);
					
					ArrayList<IQuoteTransactionSetRow> alOptions = getOptions(qts);
					// getManufacturersForQuote removes entries from this same list object in place
					// and returns it.
					ArrayList<IQuoteManufacturer> quoteMFGs = getManufacturersForQuote(qts.getManufacturerList(), qts);					

					for(IQuoteTransactionSetRow optionRow : alOptions) {
						JObject jOption = new JObject();
						JTableModel jModel = new JTableModel();
						try{
							String strOptionName = "";
							String strSH = "";
							int nLineUID = -1;
							// A null row is labelled "(Unassigned)", is shown, and gets an empty
							// manufacturer table.
							if(optionRow == null) {
								strOptionName = "(Unassigned)";
								strSH = "shown";
							} else {
								strOptionName = optionRow.getPartNumber();
								// The showhide field is "shown" for a winning option and "hide"
								// for any other option.
								if(optionRow.isOptionWin()) {
									strSH = "shown";
								} else {
									strSH = "hide";
								}
								
								for(IQuoteManufacturer qMFG : quoteMFGs) {
									JTableModel.JTableModelRow tableRow = jModel.newRow();
									QuoteManufacturer qm = (QuoteManufacturer)qMFG;
									// Totals are read from the quote customer's column when a
									// quote customer exists, and from column 0 otherwise.
									int nQuoteColumn = 0;
									if (qts.getQuoteCustomer() != null)
										nQuoteColumn = qts.getQuoteCustomer().getColumn();
									
									IQuoteTotals tots = qm.getTotalsForOption(optionRow);
									// The display name falls back from the manufacturer record's
									// name, to the raw manufacturer ID, to "* unassigned *".
									String strName = "";
									if (qm.getManufacturer() != null) {
										strName = qm.getManufacturer().getManufacturerName();
									}
									else {
										if (!NString.isBlank(qm.getManufacturerID())) {
											strName = qm.getManufacturerID();
										} else {
											strName = "* unassigned *";
										}
									}
							
									tableRow.addColumnValue(QuoteManufacturerJsonValues.NAME.display(), strName, false);
										
									BigDecimal bdTotalPrice = tots.getTotalSellPrice(nQuoteColumn);
									// Each amount is formatted with CFormat4 before it is stored,
									// so the JSON carries formatted strings rather than numbers.
									tableRow.addColumnValue(QuoteManufacturerJsonValues.TOTAL_PRICE.display(), Styles.getInstance().CFormat4(bdTotalPrice), false);
									
									BigDecimal bdTotalEarnings = tots.getTotalEarnings(nQuoteColumn);
									tableRow.addColumnValue(QuoteManufacturerJsonValues.EARNINGS.display(), Styles.getInstance().CFormat4(bdTotalEarnings), false);
									
									BigDecimal bdTotalCommission = tots.getTotalCommission(nQuoteColumn);
									tableRow.addColumnValue(QuoteManufacturerJsonValues.COMMISSION.display(), Styles.getInstance().CFormat4(bdTotalCommission), false);
									
									BigDecimal bdOverage= tots.getTotalOverageSplit(nQuoteColumn);
									tableRow.addColumnValue(QuoteManufacturerJsonValues.OVERAGE.display(), Styles.getInstance().CFormat4(bdOverage), false);
									
									BigDecimal bdTotalNet = tots.getTotalNet(nQuoteColumn);
									tableRow.addColumnValue(QuoteManufacturerJsonValues.NET.display(), Styles.getInstance().CFormat4(bdTotalNet), false);
									
									BigDecimal bdProfit = tots.getTotalMarkup(nQuoteColumn);
									tableRow.addColumnValue(QuoteManufacturerJsonValues.PROFIT.display(), Styles.getInstance().CFormat4(bdProfit), false);
									
									// Cost, base and landed use fixed column arguments, so unlike
									// the totals above they do not depend on the quote customer.
									BigDecimal bdCost = tots.getTotalSellPrice(-2);
									tableRow.addColumnValue(QuoteManufacturerJsonValues.COST.display(), Styles.getInstance().CFormat4(bdCost), false);
									
									BigDecimal bdBase = tots.getTotalSellPrice(-3);
									tableRow.addColumnValue(QuoteManufacturerJsonValues.BASE.display(), Styles.getInstance().CFormat4(bdBase), false);
									
									BigDecimal bdLanded = tots.getTotalSellPrice(-6);
									tableRow.addColumnValue(QuoteManufacturerJsonValues.LANDED.display(), Styles.getInstance().CFormat4(bdLanded), false);
									
									jModel.addRow(tableRow);
								}
							}
							jOption.set("partnumber", strOptionName);
							jOption.set("ManufacturerTable", new JObject(jModel.getJSON()));
							jOption.set("showhide", strSH);
							jOption.set("lineuid", nLineUID);
						} catch (Exception ex) {
							Debug.getInstance().log(ex);
						}
						jOptions.add(jOption);
					}		
				}
			}
		}
		response.set("OptionsList", jOptions);
		// Counts options, not manufacturer rows.
		response.set("rowcount", jOptions.getSize());
		return response;
	}
	
	/**
	 * Removes only manufacturers that have no manufacturer record and whose column-0 sell total is
	 * null or zero. Entries whose totals object is null are kept. Removals are collected first and
	 * applied after the scan, which avoids changing the list while iterating over it. An exception
	 * during the scan is logged, nothing is removed, and the list is returned unchanged.
	 */
	public ArrayList<IQuoteManufacturer> getManufacturersForQuote(ArrayList<IQuoteManufacturer> vQuoteManufacturer, 
																	IQuoteTransactionSet qts) {	
		try {
			ArrayList <IQuoteManufacturer> alRemove = new ArrayList<IQuoteManufacturer>();
			for (IQuoteManufacturer qm : vQuoteManufacturer) {
				if (qm.getManufacturer() == null) {
					IQuoteTotals tots = qm.getTotals(qts.getQuoteCustomerCounts());
					if (tots != null) {
						BigDecimal bd = tots.getTotalSellPrice(0);
						if (bd == null || bd.doubleValue() == 0.0)
							alRemove.add(qm);
					}
				}
			}		
			for (IQuoteManufacturer qm : alRemove) {
				vQuoteManufacturer.remove(qm);
			}			
			
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return (vQuoteManufacturer);
	}
	/**
	 * Keeps every row for which isOptionAny is true, in the transaction set's row order.
	 */
	public ArrayList<IQuoteTransactionSetRow> getOptions(IQuoteTransactionSet qts){
		ArrayList<IQuoteTransactionSetRow> alOptions = new ArrayList<IQuoteTransactionSetRow>();

		for(IQuoteTransactionSetRow row : qts.getRows()) {
			if(row.isOptionAny()) {
				alOptions.add(row);
			}
		}
		return alOptions;
	}
	private String getURI(APIContext ctx) {
		// getQueryParam is inherited from BaseAxiosApi.
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
}
