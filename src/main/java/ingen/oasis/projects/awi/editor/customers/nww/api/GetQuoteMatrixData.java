/*
 * Builds the quoting matrix for one quote as JSON. process reads the quoteuri query parameter,
 * getQuotingMatrixData turns it into a quote and its transaction set, and getJQuotingMatrixTable
 * makes one row per quote customer from that set. Each row holds the customer name, its price
 * level, its own total and one column for each distinct distributor found across all customers'
 * sub-customer lists. getAmount formats every cell as a sell price followed by win and count
 * markers. Failures are logged and give blank cells, an empty table or an error field instead of a
 * thrown exception.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetQuoteMatrixData extends BaseAxiosApi{
    /**
     * Name of the query parameter that holds the quote URI.
     */
    private final String URI_KEY = "quoteuri";
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            String strURI = getURI(ctx);
            // On success a new object is returned, and the passed-in jResponse is not used.
            return getQuotingMatrixData(ctx, strURI);
        }catch(Exception ex){
            // A failure in the URI lookup or the table build ends up here, so the caller gets the
            // passed-in jResponse with an error field.
            Debug.getInstance().log("Error getting quoting matrix........");
            Debug.getInstance().log(ex);
            jResponse.set("error","Error getting quoting matrix........");
        }


        return jResponse;
    }

    /**
     * Returns {QuotingMatrixData: table}. The table is an empty object when the URI is blank, when
     * the first transaction record is missing or not a _CHSC_QUOTE, or when no QUOTE is found for
     * its DBID and quote ID.
     */
    private JObject getQuotingMatrixData( APIContext ctx, String strURI)  throws Exception{
        JObject response = new JObject();

        JObject jTable = new JObject();
        if(!NString.isBlank(strURI)){
            URIToObject uto = new URIToObject(strURI);
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            if(dbo!=null && dbo instanceof _CHSC_QUOTE){
                CHSC_QUOTE chsquote = (CHSC_QUOTE) dbo;
                QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(),
                        chsquote.getDBID(),
                        chsquote.getQuoteID());
                if(quote!=null) {
                    // The transaction set is built from the loaded QUOTE, with null passed as the
                    // first and third arguments.
                    IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null,
                                                                                        ctx.getUserContext(),
                                                                                        null,
                                                                                        quote);
                    jTable= getJQuotingMatrixTable(ctx, qts);
                }
            }
        }
        response.set("QuotingMatrixData", jTable);
        return response;
    }

    private String getURI(APIContext ctx) {
        String strURI = getQueryParam(ctx,URI_KEY);

        return strURI;
    }

    /**
     * Rows follow the order of qts.getCustomerList(). An exception outside the per-cell guards is
     * logged and an empty JObject is returned, which drops any rows already built.
     */
    public JObject  getJQuotingMatrixTable(APIContext ctx, IQuoteTransactionSet qts) {
        JTableModel jModel = new JTableModel();
        JObject jResponse=new JObject();
        try{
            ArrayList<IQuoteCustomer> vQC = qts.getCustomerList();
            ArrayList<IQuoteCustomerCustomer>vQCC = new ArrayList<IQuoteCustomerCustomer>();
            //get distinct list of quote customer customers
            HashSet<String> hsQCC = new HashSet<String>();
            // Keeps the first sub-customer seen for each distributor ID, in the order met, and its
            // company name becomes the column header. Example: customers A{d1,d2} and B{d2,d3}
            // give the columns d1, d2, d3.
            for(IQuoteCustomer qc:vQC){
                for(IQuoteCustomerCustomer qcc:qc.getCustomerList()){
                    if(!hsQCC.contains(qcc.getDistributorID())){
                        hsQCC.add(qcc.getDistributorID());
                        vQCC.add(qcc);
                    }
                }
            }

            for(IQuoteCustomer qc:vQC){
                JTableModel.JTableModelRow row = jModel.newRow();
                row.addColumnValue("Customer", qc.getCompanyName(), false);
                String strCol = "";
                // Column index 0 to 3 maps to a level label; any other value leaves Level blank.
                switch(qc.getColumn()){
                    case 0:
                        strCol = "Sell";break;
                    case 1:
                        strCol = "Level 1";break;
                    case 2:
                        strCol = "Level 2";break;
                    case 3:
                        strCol = "Level 3";break;
                    }
                    String strTotalVal = "";
                    // If the customer total fails, the error is logged and the Total cell stays
                    // blank instead of the row being dropped.
                    try{
                        strTotalVal= getAmount(qc, null);
                    }
                    catch(Exception ex){
                        Debug.getInstance().log(ex);
                    }

                row.addColumnValue("Level",strCol,false);
                row.addColumnValue("Total",strTotalVal,false);
                // Every row gets the same distributor columns, and cells for distributors this
                // customer lacks stay blank, so columns line up across rows.
                for(IQuoteCustomerCustomer qcc:vQCC){
                    IQuoteCustomerCustomer selectedQCC = null;
                    // Matches on distributor ID and takes the first match, so a duplicate ID
                    // within one customer shows only the first entry's amount.
                    for(IQuoteCustomerCustomer qccC:qc.getCustomerList()){
                        if(qcc.getDistributorID().equals(qccC.getDistributorID())){
                            selectedQCC = qccC;
                            break;
                        }
                    }
                    String strCustCustValue = "";
                    if(selectedQCC!=null) {
                        try {
                            strCustCustValue = getAmount(qc,selectedQCC);
                        } catch (Exception ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                    row.addColumnValue(qcc.getCompanyName(),strCustCustValue,false);
                }
                jModel.addRow(row);
            }
            jResponse = new JObject(jModel.getJSON());
            }
            catch(Exception ex){
                Debug.getInstance().log(ex);
            }
        return jResponse;
    }
    /**
     * With qcc null the amount is the customer's own total; otherwise it is the given
     * sub-customer's total. A null qc gives an empty string.
     */
    final String getAmount(IQuoteCustomer qc, IQuoteCustomerCustomer qcc) throws Exception{
        String str;
        if(qc == null){
            str = "";
        }
        else{
            String strCounts="";
            String strWin="";
            BigDecimal bd;
            if(qcc==null){
                bd = qc.getTotals(true).getTotalSellPrice();
                // An asterisk marks a non-empty count set.
                strCounts = (qc.getCounts().isEmptyCountSet()==false)?"*":"";
                // The customer-level W appears only when the customer has win/loss 1 and none of
                // its sub-customers does.
                if(qc.getWinLoss()==1){
                    boolean bOther=false;
                    for(IQuoteCustomerCustomer qccT:qc.getCustomerList()){
                        if(qccT.getWinLoss()==1){
                            bOther = true;
                            break;
                        }
                    }
                    if(bOther==false){
                        strWin="W";
                    }
                }
            }else{
                bd = qcc.getTotals(true).getTotalSellPrice();
                strCounts = (qcc.getCounts().isEmptyCountSet()==false)?"*":"";
                // A sub-customer cell gets W only when both it and its parent customer have
                // win/loss 1.
                if(qcc.getWinLoss()==1 && qc.getWinLoss()==1){
                    strWin="W";
                }
            }
            // The result is the formatted amount, a space, then W and/or *. For example, a won
            // customer with counts gives "<amount> W*", and one with neither gives "<amount> "
            // with a trailing space.
            str = Styles.getInstance().CFormat(bd)+" "+strWin+strCounts;
        }
        return str;
    }
}
