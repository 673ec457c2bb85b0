/*
 * Applies edited manufacturer settings from the client to one quote and saves them. process reads
 * the quote URI and a URL-encoded JSON payload from query parameters. updateManufacturers resolves
 * the URI to a quote and its transaction set, walks the payload's AllManufacturerID array, and
 * sets freight, manufacturer quote, PO number, PO notes and commission opportunity values on each
 * matching quote manufacturer. Commission opportunity rows are saved and committed one at a time
 * as they are edited. The other values are held in the transaction set and saved with a single
 * commit at the end, only if some manufacturer changed.
 */
package ingen.oasis.projects.awi.editor.manufacturers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.model.manufacturers.QuoteManufacturerJsonValues;
import ingen.oasis.quotes2.QuoteManufacturer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY;
import istad.chs.supervisor.CHSC_MANUFACTURER_OPPORTUNITY;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class SaveManufacturerData extends BaseAxiosApi {

  private String URI_KEY = "quoteuri";
  /**
   * Query parameter that holds the URL-encoded JSON of edited manufacturers, read by
   * getDirtyManufacturerData.
   */
  private String MFG_KEY = "dirtyManufacturers";

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

    // The payload is read before the quote is touched. Any exception from reading it or from the
    // update goes to the catch below.
    try {
      String strURI = getURI(ctx);
      JObject jData = getDirtyManufacturerData(ctx);

      jData = updateManufacturers(ctx, jData, strURI);
      return jData;
    } catch(Exception ex) {
      Debug.getInstance().log("Error updating attachment........");
      Debug.getInstance().log(ex);
      // A failed quote save is undone, so its partial writes (the manufacturer rows are deleted
      // before they are written again) are not stored by a later commit.
      ctx.getUserContext().getAnyConnection().rollback();
      
      jResponse.set("error", "Error updating attachment........");
      jResponse.set("Saved", false);
      return jResponse;
    }
  }

  /**
   * Saved is true only after the transaction set is saved and committed. A blank URI, a URI that
   * is not a quote, a null quote, or a payload with no handled keys all leave it false without
   * saving the transaction set.
   */
  private JObject updateManufacturers(APIContext ctx, JObject jData, String strURI) throws Exception {
    JObject response = new JObject();
    boolean bSaved = false; 
    if (!NString.blank(strURI)) {
      URIToObject uto = new URIToObject(strURI);
      DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
      if (dbo != null) {
        if (dbo instanceof _CHSC_QUOTE) {
          CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
          QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(), chsquote.getQuoteID());
          QuoteTransactionSet qts = (QuoteTransactionSet)QuoteTransactionSet_Factory.getInstance().getTransactionSet(
                                                                                      null,
                                                                                      ctx.getUserContext(),
                                                                                      quote);
          if (quote != null) {
            // Each element is expected to carry ID and Resell, which together select the quote
            // manufacturer, plus any keys that QuoteManufacturerJsonValues maps to a field. An
            // element whose manufacturer is not found is skipped.
            JArray jAllCustomers = jData.getArrayForKey("AllManufacturerID");
            boolean bDoSave = false;
            for (int i = 0; i < jAllCustomers.getSize(); i++) {
              boolean bChanges = false;
              JObject jCustomer = jAllCustomers.getObject(i);
       
              String strManufacturerID = jCustomer.getStringForKey("ID");
              boolean bResell = jCustomer.getBooleanForKey("Resell");
              
              // The lookup takes both the ID and the resell flag, so one manufacturer ID can
              // resolve differently depending on Resell.
              QuoteManufacturer mfg = (QuoteManufacturer)qts.getManufacturer(strManufacturerID, bResell);
              if(mfg != null) { 
                // Every key of the element is looked up, including ID and Resell. Keys whose value
                // has no case here fall to default and change nothing.
                for (String strKey : jCustomer.getKeys()) {
                  QuoteManufacturerJsonValues val = QuoteManufacturerJsonValues.getForDisplay(strKey);
                  switch(val) { 
                    case FREIGHT_IS: {
                      String strFreightIs = jCustomer.getStringForKey(strKey);
                      // Display text maps to a code: Allowed gives 1, Auto Calculate gives 0,
                      // Prepaid & Add gives 2. Any other text also gives 1, so an unrecognised
                      // label is treated as Allowed.
                      switch(strFreightIs) {
                        case "Allowed": {
                          mfg.setFreightAllowed(1);
                          bChanges = true;
                          break;
                        }
                        case "Auto Calculate": {
                          mfg.setFreightAllowed(0);
                          bChanges = true;
                          break;
                        }
                        case "Prepaid & Add": {
                          mfg.setFreightAllowed(2);
                          bChanges = true;
                          break;
                        }
                        default: {
                          mfg.setFreightAllowed(1);
                          bChanges = true;
                          break;
                        }
                      }
                      break;
                    }
                    case MFG_QUOTE: {
                      String strMFGQuote = jCustomer.getStringForKey(strKey);
                      mfg.setMFGQuote(strMFGQuote);
                      // The new manufacturer quote is copied onto each transaction row for this
                      // manufacturer ID whose sell flag equals the manufacturer's resell flag.
                      // Rows with the other flag keep their own value.
                      for (IQuoteTransactionSetRow row : qts.getRows()) {
                        if (NString.equals(row.getManufacturerID(), mfg.getManufacturerID())) {
                          if (mfg.isResell() == row.isSell()) {
                            row.setMFGQuote(mfg.getMFGQuote());
                          }
                        }
                      }
                      bChanges = true;
                      break;
                    }
                    case PO_NUMBER: {
                      String strPONumber = jCustomer.getStringForKey(strKey);
                      mfg.setPONumber(strPONumber);
                      bChanges = true;
                      break;
                    }
                    case PO_NOTES: {
                      String strPONotes = jCustomer.getStringForKey(strKey);
                      mfg.setPONotes(strPONotes);
                      bChanges = true;
                      break;
                    }
                    // This case has no break and continues into default, which only breaks.
                    case COMMISSION_OPPROTUNITIES: {
                      JArray jCommOpps = jCustomer.getArrayForKey(strKey);
                      // each entry: ID, Sales, Commission, Overage, RepresentativeID, SelectedOpportunityID

                      ArrayList<CHSC_QUOTE_COMMISSIONOPPORTUNITY> alOps = new ArrayList<>();
                      // Opportunities to edit come from the quote's own rows first. If there are
                      // none, unsaved rows are built from the manufacturer's opportunities, and if
                      // that is empty too, from every commission opportunity, so the payload's IDs
                      // can still match something.
                      CHSC_QUOTE_COMMISSIONOPPORTUNITY ops[] = CHSC_QUOTE_COMMISSIONOPPORTUNITY.getQuoteOpportunities(ctx.getConnection(), quote.getDBID(), quote.getQuoteID(), strManufacturerID);
                      for (CHSC_QUOTE_COMMISSIONOPPORTUNITY op : ops) {
                        alOps.add(op);
                      }
                      if (alOps.isEmpty()) {
                        CHSC_MANUFACTURER_OPPORTUNITY[] mcos = CHSC_MANUFACTURER_OPPORTUNITY.getForManufacturer(ctx.getConnection(), strManufacturerID);
                        if (mcos != null && mcos.length > 0) {
                          for (CHSC_MANUFACTURER_OPPORTUNITY mco : mcos) {
                            CHSC_QUOTE_COMMISSIONOPPORTUNITY op = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(quote.getDBID(), quote.getQuoteID(), strManufacturerID, mco.getOpportunityID());
                            op.setOpportunityID(mco.getOpportunityID());
                            alOps.add(op);
                          }
                        }
                      }
                      if (alOps.isEmpty()) {
                        CHSC_COMMISSION_OPPORTUNITY[] cos = CHSC_COMMISSION_OPPORTUNITY.getAll(ctx.getConnection());
                        for (CHSC_COMMISSION_OPPORTUNITY co : cos) {
                          CHSC_QUOTE_COMMISSIONOPPORTUNITY op = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(quote.getDBID(), quote.getQuoteID(), strManufacturerID, co.getOpportunityID());
                          op.setOpportunityID(co.getOpportunityID());
                          alOps.add(op);
                        }
                      }

                      // Each payload entry edits at most one opportunity, the first whose
                      // opportunity ID equals the entry's ID. Entries with no match are ignored.
                      for (int index = 0; index < jCommOpps.getSize(); index++) {
                        JObject jComm = jCommOpps.getObject(index);
                        BigDecimal bdSales = null;
                        BigDecimal bdCommission = null;
                        BigDecimal bdOverage = null;
                        boolean bUpdated = false;
                        // Percent text is cut at the first % sign, so "12.5%" parses to 12.5.
                        // Parsing stops at the first bad value: with Sales "10%" and Commission
                        // "abc", Sales is set, while Commission and Overage stay null and are left
                        // unchanged.
                        try {
                          if (!NString.blank(jComm.getStringForKey("Sales"))) {
                            bdSales = new BigDecimal(jComm.getStringForKey("Sales").split("%")[0]);
                          }
                          if (!NString.blank(jComm.getStringForKey("Commission"))) {
                            bdCommission = new BigDecimal(jComm.getStringForKey("Commission").split("%")[0]); 
                          
                          }
                          if (!NString.blank(jComm.getStringForKey("Overage"))) {
                            bdOverage = new BigDecimal(jComm.getStringForKey("Overage").split("%")[0]);
                          
                          }
                        } catch (Exception ex) {
                          Debug.getInstance().log(ex);
                        }
                        String strRepresentativeID = jComm.getStringForKey("RepresentativeID");
                        String strSelectedOpportunityID = jComm.getStringForKey("SelectedOpportunityID");
                        String strOppID = jComm.getStringForKey("ID");

                        CHSC_QUOTE_COMMISSIONOPPORTUNITY rep = null;
                        
                        for (CHSC_QUOTE_COMMISSIONOPPORTUNITY aRep : alOps) {
                          if (NString.equals(aRep.getOpportunityID(), strOppID)) {
                            rep = aRep;
                            break;
                          }
                        }

                        if (rep != null) {
                          if (bdSales != null) {
                            rep.setSalesPercent(bdSales);
                          }
                          if (bdCommission != null) {
                            rep.setCommissionPercent(bdCommission);
                          }
                          if (bdOverage != null) {
                            rep.setOveragePercent(bdOverage);
                          }
                          // For this agency, any choice other than Local is stored as the other
                          // agency, and Local leaves it as it is. For another agency, the choice
                          // is stored only when it differs from the current value.
                          if (rep.isThisAgency() && !NString.equals(strSelectedOpportunityID, "Local")) {
                            rep.setOtherAgency(strSelectedOpportunityID);  
                          } else if (!rep.isThisAgency() && !NString.equals(strSelectedOpportunityID, rep.getOtherAgency())) {
                            rep.setOtherAgency(strSelectedOpportunityID);  
                          }

                          // Each edited opportunity is saved and committed at once, so these
                          // writes are already stored if a later step fails and process rolls
                          // back.
                          rep.save(ctx.getConnection());
                          ctx.getUserContext().commit();
                        }
                      }
                      // A commission edit marks the manufacturer changed even when no entry
                      // matched, so the transaction set is still saved.
                      bChanges = true;
                    }
                    default : { 
                      break;
                    }
                  }
                }
              }
              if (bChanges) {
                bDoSave = true;
              }
            }

            // All non-commission edits reach the database only through this single save of the
            // transaction set and the commit after it.
            if (bDoSave) {
              qts.save(ctx.getUserContext());
              ctx.getUserContext().commit();
              bSaved = true;
            }
          }
        }
      }
    }

    response.set("Saved", bSaved);
    return response;
  }

  private String getURI(APIContext ctx) {
    String strURI = getQueryParam(ctx, URI_KEY);
    return strURI;
  }

  /**
   * The parameter is URL-decoded and then parsed as a JSON object. An exception from either step
   * reaches process, which returns Saved false.
   */
  private JObject getDirtyManufacturerData(APIContext ctx) throws Exception {
    String strData = getQueryParam(ctx, MFG_KEY);
    JObject jData = new JObject(Internet.url_decode(strData));
    return jData;
  }
}
