/*
 * Handles a request with a quote URI and a manufacturer ID and answers with an "OrdersTable"
 * listing the purchase orders on that quote that involve the manufacturer. getManufacturerData
 * resolves the URI to a quote, builds its transaction set, finds the manufacturer by ID, then
 * loads the order data and keeps each PO whose manufacturer IDs include it. Each kept PO becomes a
 * row of formatted totals plus a link to the PO. Any lookup that finds nothing yields an empty
 * table, and exceptions are reported through an "error" key.
 */
package ingen.oasis.projects.awi.editor.manufacturers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.orders.grp.util.ManufacturerUtil;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.rfqresponse.IResponse;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetManufacturerOrders extends BaseAxiosApi {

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
		JTableModel jOrdersTable = new JTableModel();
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
						// The first manufacturer with a matching ID is used; the loop stops there.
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
							// Order data is loaded into the transaction set before getPOData reads
							// the PO list from it.
							qts.loadOrderData(0);
							ArrayList<IQTSPO> qPOs = qts.getPOData();
							// An empty PO list leaves the table with no rows.
							if(!qPOs.isEmpty()) {
								for(IQTSPO po : qPOs) {
									// A PO becomes a row only if this manufacturer is among its
									// manufacturer IDs; a PO listing A and B is kept for B and
									// skipped for C.
									ArrayList<String> alMFGIDs = ManufacturerUtil.getMFGIDs(ctx.getUserContext(), po.getPO());
									if(alMFGIDs.contains(mfg.getManufacturerID())) {
										JTableModel.JTableModelRow row = jOrdersTable.newRow();
										row.addColumnValue("PO Number", po.getPO().getPONumber(), false);
										// "Total Sell" is the whole PO's sell price, while "MFG
										// Total Sell" uses the overload that takes this
										// manufacturer's ID; all amounts are formatted with
										// CFormat4.
										row.addColumnValue("Total Sell", Styles.getInstance().CFormat4(po.getPO().getTotalSellPrice()), false);
										row.addColumnValue("MFG Total Sell", Styles.getInstance().CFormat4(po.getPO().getTotalSellPrice(mfg.getManufacturerID())), false);
										row.addColumnValue("Total Earnings", Styles.getInstance().CFormat4(po.getPO().getTotalEarnings()), false);
										// Each row links to its own PO's page.
										String repURI = "?PageID=" + ObjectTypeRegistry.getInstance().getURI(po.getPO());
										row.addColumnValue("RowLink", repURI, true);	
										jOrdersTable.addRow(row);
									}
								}
							}
						}
					}
				}
			}
		}
		// The table is set even when it has no rows.
		response.set("OrdersTable", jOrdersTable.getJObject());
		return response;
	}

	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}

	private String getMFGID(APIContext ctx) {
		String strURI = getQueryParam(ctx, MFG_KEY);
		return strURI;
	}	
}
