/*
 * Returns the rows of a quote as a table under "BaseTable", for a quote named by the "quoteuri"
 * query parameter. process reads the URI and hands it to getCustomers. getCustomers resolves the
 * URI to a database object, loads the QUOTE and its transaction set, and passes that set to
 * getJCustomerCountsTable, which turns each row into one table row.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * This will return a JObject holding the base counts table of the quote's rows
 */
public class GetBaseCountsTable  extends BaseAxiosApi {

  private final String URI_KEY = "quoteuri";
  
  @Override
  public JObject process( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception {
    try {
      
      String strURI= getURI(ctx);
      
      // The object that getCustomers builds replaces jResponse, so jResponse comes back only when
      // resolving the quote throws, and then it carries an "error" entry.
      return getCustomers(ctx, strURI);
      
    } catch(Exception ex) {
      Debug.getInstance().log("Error getting customers........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error getting customers........");
    }
    
    return jResponse;
  }
  
  
  private JObject getCustomers(APIContext ctx, String strURI) throws Exception {
    
    JObject response = new JObject();
    // Stays an empty object when the URI is blank, the object is not a quote, no QUOTE is found,
    // or building the table throws, so "BaseTable" is set in every normal return.
    JObject jObj = new JObject();

    if (!NString.blank(strURI)) {
      
      URIToObject uto = new URIToObject(strURI);
      DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
      if(dbo != null && dbo instanceof _CHSC_QUOTE) { 

                CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
                QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(),chsquote.getQuoteID());
        if(quote != null) {
          IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), null, quote);
          // An error while building the table is logged and dropped, so the caller gets an empty
          // table instead of the "error" response.
          try {
            jObj = getJCustomerCountsTable(ctx, qts);
          } catch (Exception ex) {
            Debug.getInstance().log(ex);
          }
        }

      }
    }

    response.set("BaseTable", jObj);

    return response;
  }

  private String getURI(APIContext ctx) {
    String strURI = getQueryParam(ctx, URI_KEY);
    return strURI;
  }

  private JObject getJCustomerCountsTable(APIContext ctx, IQuoteTransactionSet qts) throws Exception {

    JTableModel jModel = new JTableModel();

        // Rows go out in the order the transaction set returns them, one table row per quote row.
        for(IQuoteTransactionSetRow qRow : qts.getRows()) {
            JTableModel.JTableModelRow row = jModel.newRow();
            row.addColumnValue("QTY", qRow.getQuantity(), false);
            row.addColumnValue("Type", qRow.getType(), false);
            row.addColumnValue("MFG", qRow.getManufacturerDisplayID(), false);
            row.addColumnValue("Part", qRow.getPartNumber(), false);
            row.addColumnValue("LineUID", qRow.getLineUID(), true);
            // A row counts as editable only when it is a kit or a part.
            row.addColumnValue("Editable", qRow.isKit() || qRow.isPart(), true);
            jModel.addRow(row);
        }

    return jModel.getJObject();
  }


}
