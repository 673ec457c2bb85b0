/*
 * Returns, for each quote line, the count held by one customer or by one customer of a customer,
 * and whether that count equals the line quantity. process reads the quote URI, the customer ID,
 * the parent customer ID and the customer type from the query. getCustomers resolves the quote,
 * loads its transaction set and picks the customer by type. getJCustomerCountsValues then builds
 * the per-line values, the identity fields and the company name. getCustomerValue and
 * getCompanyName take either customer kind as Object and return null for any other object or on
 * error.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * This will return a JObject holding the counts of the requested customer for each quote line
 */
public class GetCustomerCountsData  extends BaseAxiosApi {

  private final String URI_KEY = "quoteuri";
  private final String CUSTOMER_KEY = "customerID";
  private final String CUSTOMER_TYPE_KEY = "customerType";
  private final String PARENT_CUSTOMER_KEY = "parentCustomerID";
  
  @Override
  public JObject process( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception {
    try {
      
      String strURI= getURI(ctx);
      String strCustomerID= getCustomerID(ctx);
      String strParentCustomerID = getParentCustomerID(ctx);
      String strCustomerType= getCustomerType(ctx);
      
      // Errors in reading parameters or resolving the quote fall through to the catch, which marks
      // jResponse with "error".
      return getCustomers(ctx, strURI, strCustomerID, strParentCustomerID, strCustomerType);
      
    } catch(Exception ex) {
      Debug.getInstance().log("Error getting customers........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error getting customers........");
    }
    
    return jResponse;
  }
  
  
  private JObject getCustomers(APIContext ctx, String strURI, String strCustomerID, String strParentCustomerID, String strCustomerType) throws Exception {
    
    JObject response = new JObject();
    JObject jObj = new JObject();

    // A blank URI, a non-quote object, a missing QUOTE, an unknown type or no matching customer
    // all leave "CountsResultData" as an empty object.
    if (!NString.isBlank(strURI)) {
      
      URIToObject uto = new URIToObject(strURI);
      DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
      if(dbo != null && dbo instanceof _CHSC_QUOTE) { 

                CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
                QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(),chsquote.getQuoteID());
        if(quote != null) {
          IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), null, quote);
          // For type "Customer", a top-level customer matches when the requested ID equals either
          // its distributor ID or its representative ID, and the first match wins.
          if(NString.equals(strCustomerType, "Customer")) {    
            for(IQuoteCustomer qc : qts.getCustomerList()) {
              if(NString.equals(strCustomerID, qc.getDistributorID()) ||
                                        NString.equals(strCustomerID, qc.getRepresentativeID())) {
                jObj = getJCustomerCountsValues(ctx.getUserContext(), qc, qts);
                break;
              }
            }
          } else if(NString.equals(strCustomerType, "CustomerCustomer") && !NString.isBlank(strParentCustomerID)) {
                                // The label lets the inner match, and also the end of the first
                                // parent's child search, leave both loops at once, so only one
                                // parent is ever searched.
                                outer:
            for(IQuoteCustomer qc : qts.getCustomerList()) {
              if(NString.equals(strParentCustomerID, qc.getDistributorID()) ||
                                        NString.equals(strParentCustomerID, qc.getRepresentativeID())) {
                for(IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
                  // A customer's customer is matched by distributor ID only.
                  if(NString.equals(strCustomerID, qcc.getDistributorID())) {
                    jObj = getJCustomerCountsValues(ctx.getUserContext(), qcc, qts);
                    break outer;
                  }
                }
                // only the first matching parent customer is searched
                break outer;
              }
            }
          }
        }

      }

    }

    response.set("CountsResultData", jObj);

    return response;
  }

  private String getURI(APIContext ctx) {
    String strURI = getQueryParam(ctx, URI_KEY);
    return strURI;
  }
  
  private String getCustomerID(APIContext ctx) {
    String strCustomerID = getQueryParam(ctx, CUSTOMER_KEY);
    return strCustomerID;
  }
  
  private String getCustomerType(APIContext ctx) {
    String strCustomerType = getQueryParam(ctx, CUSTOMER_TYPE_KEY);
    return strCustomerType;
  }
  
  private String getParentCustomerID(APIContext ctx) {
    String strParentCustomerID = getQueryParam(ctx, PARENT_CUSTOMER_KEY);
    return strParentCustomerID;
  }
  
  
  
  
  
  
  
  
  
  /**
   * Public and static so the counts can be built outside a request. qc should be an IQuoteCustomer
   * or an IQuoteCustomerCustomer. For any other object every count is missing, no CustomerID is
   * set and CompanyName is null. All maps are keyed by the row's line UID as a string.
   */
  public static JObject getJCustomerCountsValues(UserContext context, Object qc, IQuoteTransactionSet qts) {
	  
	  JObject jObj = new JObject();
	  JObject jCustomerValues = new JObject();
	  JObject jSameCounts = new JObject();
	  
	  // An exception part-way through the rows is logged, and the entries already written are
	  // kept, so the maps can cover only the leading rows.
	  try {
	    for(IQuoteTransactionSetRow qRow : qts.getRows()) {
	      BigDecimal bd = getCustomerValue(qRow, qc);
	      if(bd == null) {
	        // An empty string marks a missing count, so the client can tell it apart from a count
	        // of 0.
	        jCustomerValues.set("" + qRow.getLineUID(), "");
	      } else {
	        jCustomerValues.set("" + qRow.getLineUID(), bd.intValue());
	      }
				  
	      // Both sides are truncated with intValue before comparing. Count 5.7 against quantity
	      // 5.2 compares 5 == 5 and gives true, and a missing count against a null quantity
	      // compares 0 == 0 and also gives true.
	      int nCustomer = (bd == null ) ? 0 : bd.intValue();
        int nQuantity = (qRow.getQuantity() == null) ? 0 : qRow.getQuantity().intValue();
        jSameCounts.set("" + qRow.getLineUID(), nCustomer == nQuantity);
	    }
		  
	  } catch (Exception ex) {
      Debug.getInstance().log(ex);
	  }
	  
	  if(qc instanceof IQuoteCustomer) {
	    IQuoteCustomer customer = (IQuoteCustomer) qc;
      // A top-level customer is identified by its distributor ID when that is non-blank, otherwise
      // by its representative ID, and it has no parent.
      if(!NString.isBlank(customer.getDistributorID())) {
        jObj.set("CustomerID", customer.getDistributorID());
        jObj.set("ParentCustomerID", "");
      } else {
        jObj.set("CustomerID", customer.getRepresentativeID());
        jObj.set("ParentCustomerID", "");
      }
	  } else if(qc instanceof IQuoteCustomerCustomer) {
	    IQuoteCustomerCustomer customercustomer = (IQuoteCustomerCustomer) qc;
      jObj.set("CustomerID", customercustomer.getDistributorID());
	    // The parent ID comes from the quoting customer, preferring its distributor ID over its
	    // representative ID in the same way.
	    IQuoteCustomer customer = customercustomer.getQuotingCustomer();
	    if(!NString.isBlank(customer.getDistributorID())) {
	      jObj.set("ParentCustomerID", customer.getDistributorID());
	    } else {
	      jObj.set("ParentCustomerID", customer.getRepresentativeID());
	    }
	  }
	  jObj.set("CustomerValues", jCustomerValues);
	  jObj.set("SameCounts", jSameCounts);
    jObj.set("CompanyName", getCompanyName(context, qc));

	  return jObj;
  }
  
  private static BigDecimal getCustomerValue(IQuoteTransactionSetRow row, Object customer) {
    BigDecimal bd = null;
    
    try {
      if(customer instanceof IQuoteCustomer) {
        IQuoteCustomer qc = (IQuoteCustomer) customer;
        // Both customer kinds look up their count by the row's quote line, not by its line UID.
        bd = qc.getCounts().getCount(row.getQuoteLine());
      } else if(customer instanceof IQuoteCustomerCustomer) {
        IQuoteCustomerCustomer qc = (IQuoteCustomerCustomer) customer;
        bd = qc.getCounts().getCount(row.getQuoteLine());
      }
    } catch(Exception ex) {
      Debug.getInstance().log(ex);
    }
    
    return bd;
  }

  private static String getCompanyName(UserContext context, Object customer) {
    String strCompanyName = null;
    
    try {
      if(customer instanceof IQuoteCustomer) {
        IQuoteCustomer qc = (IQuoteCustomer) customer;
        strCompanyName = qc.getCompanyName();
      } else if(customer instanceof IQuoteCustomerCustomer) {
        IQuoteCustomerCustomer qc = (IQuoteCustomerCustomer) customer;
        // A customer's customer is shown with its own name followed by " by " and the quoting
        // customer's name.
        strCompanyName = qc.getCompanyName() +  " by " + qc.getQuotingCustomer().getCompanyName();
      }
    } catch(Exception ex) {
      Debug.getInstance().log(ex);
    }
    
    return strCompanyName;
  }

  
}
