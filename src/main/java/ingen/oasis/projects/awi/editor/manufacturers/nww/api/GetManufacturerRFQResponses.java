/*
 * Builds a table of RFQ responses for one manufacturer on one quote, taking the quote URI and the
 * manufacturer ID from query parameters. The URI is resolved to a quote and its transaction set is
 * loaded. The matching quote manufacturer is found, and the quote's .o2o attachments (or its
 * parent's) are collected when their parsed quote document has a line for that manufacturer. scan
 * fills both the attachment list and the alResponses map keyed by attachment ID, and
 * getManufacturerData reads that map back to fill each row, so scan must run on the same instance
 * before rows are built.
 */
package ingen.oasis.projects.awi.editor.manufacturers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.rfqresponse.IResponse;
import ingen.oasis.quotes2.rfqresponse.O2OResponse;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class GetManufacturerRFQResponses extends BaseAxiosApi {

  private String URI_KEY = "quoteuri";
  private String MFG_KEY = "mfgID";
  /**
   * Filled by scan and read by getManufacturerData. It lives on the instance, so entries from an
   * earlier call on the same object remain, and a later attachment with the same ID replaces the
   * earlier response.
   */
  private HashMap<Integer, IResponse> alResponses = new HashMap<>();

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

    // Any exception from the lookup or from building the table is logged and turned into an error
    // key on the incoming jResponse, so the caller gets a response object instead of a thrown
    // exception.
    try {
      String strURI = getURI(ctx);
      String strMFGID = getMFGID(ctx);

      JObject jData = getManufacturerData(ctx, strURI, strMFGID);
      return jData;
    } catch(Exception ex) {
      Debug.getInstance().log("Error getting customers........");
      Debug.getInstance().log(ex);
      
      jResponse.set("error", "Error getting customers........");
      return jResponse;
    }
  }

  /**
   * The returned object's RFQTable key always holds a table. It is empty when either parameter is
   * blank, the URI does not resolve to a quote, no manufacturer in the transaction set has the ID,
   * or no attachment matches.
   */
  private JObject getManufacturerData(APIContext ctx, String strURI, String strMFGID) throws Exception {
    JObject response = new JObject();
    JTableModel jRFQTable = new JTableModel();
    if (!NString.blank(strURI) && !NString.blank(strMFGID)) {
      URIToObject uto = new URIToObject(strURI);
      DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
      if (dbo != null) {
        if (dbo instanceof _CHSC_QUOTE) {
          CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
          QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(), chsquote.getQuoteID());
          if (quote != null) {
            IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(
                                        null,
                                        ctx.getUserContext(),
                                        null,
                                        quote
                                        );

            ArrayList<IQuoteManufacturer> quoteMFGs = qts.getManufacturerList();
            IQuoteManufacturer qMFG = null;
            // The first manufacturer whose ID equals strMFGID is used; later ones with the same ID
            // are ignored.
            if (quoteMFGs != null && !quoteMFGs.isEmpty()) {
              for (IQuoteManufacturer quoteMFG : quoteMFGs) {
                if (NString.equals(quoteMFG.getManufacturerID(), strMFGID)) {
                  qMFG = quoteMFG;
                  break;
                }
              }
            }

            if (qMFG != null) {
              CHSC_MANUFACTURERS mfg = qMFG.getManufacturer();
              if (mfg != null) {
                ArrayList<IAttachment> alAttachments = getAllRFQAttachments(ctx, mfg, qts);
                // An attachment produces a row only if scan stored a parsed response under its ID.
                for (IAttachment att : alAttachments) {
                 IResponse iResponse = alResponses.get(att.getAttachmentID());
                  if (iResponse != null) {
                    JTableModel.JTableModelRow row = jRFQTable.newRow();
                    row.addColumnValue("Quote Number", iResponse.getQuoteNumber(), false);
                    row.addColumnValue("From", iResponse.getFrom(), false);
                    row.addColumnValue("Project Name", iResponse.getProjectName(), false);
                    row.addColumnValue("Date Recieved", DateUtil.getOasisDateTimeStandard(iResponse.getReceived()), false);
                    row.addColumnValue("Date Expires", DateUtil.getOasisDateTimeStandard(iResponse.getExpires()), false);
                    row.addColumnValue("Notes", iResponse.getNotes(), false);
                    
                    // The link is this page prefix followed by a URI built from the quote object
                    // and then the attachment, in that order.
                    String strURIPart = "?PageID=RFQResponse:";
                    URICreator uc = new URICreator();
                    uc.add(dbo);
                    uc.add((DBObject)att);
                    
                    strURIPart = strURIPart + uc.getURI();
                    row.addColumnValue("RowLink", strURIPart, true);
                    jRFQTable.addRow(row);
                  
                  }
                }
              }
            }
          }
        }
      }
    }
    
    response.set("RFQTable", jRFQTable.getJObject());
    return response;
  }


  /**
   * Collects the attachments whose parsed quote lists the manufacturer. Any exception is logged
   * and swallowed, so the caller gets whatever was gathered before the failure, possibly an empty
   * list.
   */
  private ArrayList<IAttachment> getAllRFQAttachments(APIContext ctx, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) {
    ArrayList<IAttachment> alAttachments = new ArrayList<IAttachment>();
    try {
      String strO2O = "%.o2o";
      IAttachment[] aqta = CHSC_QUOTE_ATTACHMENTS.getSpecializationAttachments(ctx.getUserContext(), qts.getQuote().getDBID(), qts.getQuote().getQuoteID(), strO2O);
      // The attachment lookup is committed before scan reads the attachments' contents.
      ctx.getUserContext().commit();
      scan(ctx, mfg, aqta, alAttachments);

      // no quote attachments: fall back to the parent project's attachments
      if ((aqta == null || aqta.length == 0) && (qts.getQuote().getParentType() == 12)) { 
        CHSC_PROJECT_ATTACHMENTS[] pats = CHSC_PROJECT_ATTACHMENTS.getSpecializationAttachments(
                                                                                                  ctx.getUserContext(),
                                                                                                  qts.getQuote().getParentDBID(),
                                                                                                  qts.getQuote().getParentID(),
                                                                                                  qts.getQuote().getParentSubID(),
                                                                                                  strO2O);
        ctx.getUserContext().commit();
        scan(ctx, mfg, pats, alAttachments);
      } 
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    } 
    return alAttachments;
  }

  /**
   * Reads each attachment's bytes and parses them as XML. It keeps only quote documents with at
   * least one line whose manufacturer ID equals mfg's, and skips null arrays and null contents.
   * Bytes become text in the platform default charset.
   */
  void scan(APIContext ctx, CHSC_MANUFACTURERS mfg, IAttachment[] atts, ArrayList<IAttachment> alAttachments) throws Exception {
    if (atts != null) {
      for (int nAttachment = 0; nAttachment < atts.length; ++nAttachment ) {
        IAttachment att =atts [nAttachment];
        byte[] b = att.getAttachment(ctx.getUserContext());
        if (b != null) {
          String strXML = new String(b);
          IDocument doc = Routines.getDocumentFactory().createDocumentFromXML(strXML);
          if (doc instanceof IQuote) {
            IQuote o2o = (IQuote)doc;

            // The break stops at the first matching line, so each attachment is added and mapped
            // once, however many of its lines match.
            for (IQuoteLine line : o2o.getLines()) {
              if (NString.equals(line.getMyManufacturerID(), mfg.getManufacturerID())) {
                alAttachments.add(att);
                alResponses.put(att.getAttachmentID(), new O2OResponse((IQuote)doc));
                break;
              }
            }
          }
        }
      }
    }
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
