/*
 * Read-only table model over the supplier responses found in the quote's attachments. The
 * constructor scans twice, first for names matching "%.o2o" and then "%RFQ.omta", and appends to
 * one list in that order. Each attachment is parsed as an O2O quote, or failing that as a
 * data-transfer envelope whose RFQ transactions each become a row. Listener registration is
 * ignored, so the model never signals changes; it is filled once, when built.
 */
package ingen.oasis.quotes2.rfqresponse;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.Routines;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.datatransfer.AttachmentEnvelope;
import istad.chs.datatransfer.RFQ;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.DateTimeEditor;
import istad.swing.jtable.TextEditor;

import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class RFQResponse_model implements TableModel {
    UserContext context;
    IQuoteTransactionSet set;

    Vector<IResponse> vResponses;

    public static final int COL_QuoteNumber = 0;
    public static final int COL_From        = 1;
    public static final int COL_ProjectName = 2;
    public static final int COL_DateReceived= 3;
    public static final int COL_Expires     = 4;
    public static final int COL_Notes       = 5;
    public static final int COLS = 6;

    
    /**
     * Returns editor classes rather than value classes: column 3 gets a date-time editor, column 4
     * a date-only one, the rest text. Any other index gives null.
     */
    public Class<?> getColumnClass(int nCol) {
        switch(nCol) {
            case 0: return(TextEditor.class);
            case 1: return(TextEditor.class);
            case 2: return(TextEditor.class);
            case 3: return(DateTimeEditor.class);
            case 4: return(DateEditor.class);
            case 5: return(TextEditor.class);
        }
        return(null);
    }
    public int getColumnCount() {
        return(COLS);
    }
    public String getColumnName(int nCol) {
        switch(nCol) {
            case 0: return("Quote#");
            case 1: return("From");
            case 2: return("Project");
            case 3: return("Received");
            case 4: return("Expires");
            case 5: return("Notes");
        }
        return(null);
    }
    public int getRowCount() {
        return(vResponses.size());
    }
    /**
     * A row out of range throws from Vector.get; an unknown column gives null.
     */
    public Object getValueAt(int nRow, int nCol) {
        switch(nCol) {
            case 0: return(vResponses.get(nRow).getQuoteNumber());
            case 1: return(vResponses.get(nRow).getFrom());
            case 2: return(vResponses.get(nRow).getProjectName());
            case 3: return(vResponses.get(nRow).getReceived());
            case 4: return(vResponses.get(nRow).getExpires());
            case 5: return(vResponses.get(nRow).getNotes());
        }
        return(null);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return(false);
    }
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    public RFQResponse_model(UserContext context, IQuoteTransactionSet set) throws Exception {
        this.context = context;
        this.set = set;
        vResponses = new Vector<IResponse>();

        scan("%.o2o");
        scan("%RFQ.omta");
    }
    /**
     * Quote attachments are searched first. Project attachments are tried only when the quote has
     * none matching this pattern and its parent type is 12. For example, a quote under a project
     * with no .o2o attachments of its own gets the project's "%.o2o" attachments instead. Each
     * lookup is committed before its attachments are parsed.
     */
    void scan(String strPattern) throws Exception {
        _CHSC_QUOTE quote = set.getQuote();
        IAttachment[] atts = CHSC_QUOTE_ATTACHMENTS.getSpecializationAttachments(context, quote.getDBID(), quote.getQuoteID(), strPattern);
        context.commit();
        scan(atts);
        // Look for project attachments as well if we have no specialization responses (parent type 12 is a project)
        if((atts == null || atts.length == 0) && quote.getParentType() == 12) {
            CHSC_PROJECT_ATTACHMENTS[] atts2 = CHSC_PROJECT_ATTACHMENTS.getSpecializationAttachments(context
                    , quote.getParentDBID(), quote.getParentID(), quote.getParentSubID()
                    , strPattern);
            context.commit();
            scan(atts2);
        }
    }
    /**
     * A null array adds nothing, and an attachment with no bytes is skipped. One attachment can
     * add several rows: an envelope with two RFQ transactions gives two DataTransferResponse rows,
     * and its other transactions are dropped.
     */
    void scan(IAttachment[] atts) throws Exception {
        // Now scan for our RFQ attachments.  If we find more than one, let the user select one.
        if(atts != null) {
            for(int nAttachment=0; nAttachment<atts.length; nAttachment++) {
                byte[] b = atts[nAttachment].getAttachment(context);
                if(b!=null) {
                    // Our supplier could be sending either O2O or CHSC_OMTA
                    String strXML = new String(b);

                    // Try O2O
                    IDocument doc = Routines.getDocumentFactory().createDocumentFromXML(strXML);
                    if(doc instanceof IQuote) {
                        vResponses.add(new O2OResponse((IQuote)doc));
                        // A recognised O2O quote skips the envelope parse for this attachment.
                        continue;
                    }
                    
                    // O2O failed, try CHSC_OMTA
                    strXML = null;
                    AttachmentEnvelope ae = new AttachmentEnvelope(context);
                    // The envelope reads the attachment itself, not the decoded string.
                    ae.parse(context, atts[nAttachment]);
                    for(int nTransaction=0; nTransaction<ae.getCount(); nTransaction++) {
                        if(ae.getTransaction(nTransaction) instanceof RFQ) {
                            RFQ rfq = (RFQ)ae.getTransaction(nTransaction);
                            vResponses.add(new DataTransferResponse(rfq));
                        }
                    }
                }
            }
        }
    }


    public void addTableModelListener(TableModelListener l) {
    }
    public void removeTableModelListener(TableModelListener l) {
    }
    /**
     * A negative index returns null instead of throwing, and action checks for that null; an index
     * past the end still throws.
     */
    public IResponse getRow(int nRow) {
        if(nRow >= 0) return(vResponses.get(nRow));
        return(null);
    }
}
