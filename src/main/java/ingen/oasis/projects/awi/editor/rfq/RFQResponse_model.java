/*
 * Read-only Swing table model that lists the request-for-quote responses attached to a quote. The
 * constructor loads the data once. It fetches the quote's attachments matching "%.o2o" and, when
 * there are none and the parent type is 12, the parent's attachments instead. Each attachment's
 * bytes are parsed as XML, and only documents that parse to an IQuote become rows. vResponses and
 * alURI are filled together, so a row index selects the same attachment in both. Listener
 * registration and setValueAt do nothing, so the table is never told of changes after
 * construction.
 */
package ingen.oasis.projects.awi.editor.rfq;

import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.rfqresponse.IResponse;
import ingen.oasis.quotes2.rfqresponse.O2OResponse;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.sql.DBObject;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.DateTimeEditor;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;

public class RFQResponse_model
implements
    TableModel
{

    UserContext
        context;
    IQuoteTransactionSet
        set;
    /**
     * The two lists stay parallel: both are appended to in the same step, and getValueAt reads the
     * URI column from alURI with the same row index.
     */
    ArrayList<IResponse>
        vResponses  = new ArrayList<IResponse>();
    ArrayList<String>
        alURI       = new ArrayList<String>();

    /**
     * These are the column indices used by every switch below. COLS is the count returned by
     * getColumnCount.
     */
    public static final int
        COL_QuoteNumber     = 0,
        COL_From            = 1,
        COL_ProjectName     = 2,
        COL_DateReceived    = 3,
        COL_Expires         = 4,
        COL_Notes           = 5,
        COL_URI             = 6,
        COLS                = 7;

    /**
     * The editor classes are returned as the column classes. An index outside 0 to 6 gives null.
     */
    @Override
    public Class<?>
    getColumnClass(
        int nCol
        )
    {
        switch ( nCol ) {
            case COL_QuoteNumber :      return TextEditor.class;
            case COL_From :             return TextEditor.class;
            case COL_ProjectName :      return TextEditor.class;
            case COL_DateReceived :     return DateTimeEditor.class;
            case COL_Expires :          return DateEditor.class;
            case COL_Notes :            return TextEditor.class;
            case COL_URI :              return TextEditor.class;
            default :                   return null;
        }
    }

    @Override
    public int
    getColumnCount(
        )
    {
        return COLS;
    }

    @Override
    public String
    getColumnName(
        int nCol
        )
    {
        switch ( nCol ) {
            case COL_QuoteNumber :      return "Quote#";
            case COL_From :             return "From";
            case COL_ProjectName :      return "Project";
            case COL_DateReceived :     return "Received";
            case COL_Expires :          return "Expires";
            case COL_Notes :            return "Notes";
            case COL_URI :              return "URI";
            default :                   return null;
        }
    }

    @Override
    public int
    getRowCount(
        )
    {
        return vResponses.size();
    }

    /**
     * Columns 0 to 5 come from the response object and column 6 from alURI. An unknown column
     * gives null, and a row index out of range throws from the list.
     */
    @Override
    public Object
    getValueAt(
        int nRow,
        int nCol
        )
    {
        Object  o   = null;
        switch ( nCol ) {
            case COL_QuoteNumber :      o = vResponses.get(nRow).getQuoteNumber(); break;
            case COL_From :             o = vResponses.get(nRow).getFrom(); break;
            case COL_ProjectName :      o = vResponses.get(nRow).getProjectName(); break;
            case COL_DateReceived :     o = vResponses.get(nRow).getReceived(); break;
            case COL_Expires :          o = vResponses.get(nRow).getExpires(); break;
            case COL_Notes :            o = vResponses.get(nRow).getNotes(); break;
            case COL_URI :              o = alURI.get(nRow); break;
        }
        return o;
    }

    @Override
    public boolean
    isCellEditable(
        int rowIndex,
        int columnIndex
        )
    {
        return false;
    }

    @Override
    public void
    setValueAt(
        Object aValue,
        int rowIndex,
        int columnIndex
        )
    {
    }

    /**
     * scan runs here, so all rows exist before the model is handed to a table.
     */
    public
    RFQResponse_model(
        UserContext context,
        IQuoteTransactionSet    set
        )
    throws Exception
    {
        this.context    = context;
        this.set        = set;

        scan("%.o2o");
    }

    /**
     * The pattern is passed to both attachment lookups, so the same filter applies to the quote
     * and to the parent.
     */
    void
    scan(
        String  strPattern
        )
    throws Exception
    {
        _CHSC_QUOTE
            quote   = set.getQuote();

        IAttachment[]
            atts    = CHSC_QUOTE_ATTACHMENTS.getSpecializationAttachments(context,quote.getDBID(),quote.getQuoteID(),strPattern);
        // The commit follows each database fetch, before the attachment contents are read.
        context.commit();

        // Attachments are scanned before the fallback check. A quote with attachments that yield
        // no IQuote still skips the parent's attachments.
        scan(atts);

        // nothing on the quote itself: fall back to the parent's attachments
        if (
            ( atts == null      ||  atts.length == 0 )
            &&  quote.getParentType() == 12
            ) {
            CHSC_PROJECT_ATTACHMENTS[]
                specializationAttachments   = CHSC_PROJECT_ATTACHMENTS.getSpecializationAttachments(context,quote.getParentDBID(),quote.getParentID(),quote.getParentSubID(),strPattern);
            context.commit();
            scan((IAttachment[])specializationAttachments);
        }

    }

    void
    scan(
        IAttachment[]  atts
        )
    throws Exception
    {
        if ( atts != null ) {
            for ( int nAttachment = 0; nAttachment < atts.length; nAttachment++ ) {
                byte[]  b   = atts[nAttachment].getAttachment(context);
                if ( b != null ) {
                    try {
                        // The bytes are decoded with the platform default charset.
                        String  strXML  = new String(b);

                        IDocument
                            doc     = Routines.getDocumentFactory().createDocumentFromXML(strXML);
                        // Documents of other types are dropped without a row, and so is the
                        // attachment's URI.
                        if ( doc instanceof IQuote ) {
                            vResponses.add(new O2OResponse((IQuote)doc));
                            alURI.add(ObjectTypeRegistry.getInstance().getURI((DBObject)atts[nAttachment]));
                        }

                    }

                    catch ( Exception ex ) {
                        Debug.getInstance().log(ex);
                    }
                }
            }
        }
    }

    /**
     * Listeners are not stored, and no change event is ever fired.
     */
    @Override
    public void
    addTableModelListener(
        TableModelListener l
        )
    {
    }

    @Override
    public void
    removeTableModelListener(
        TableModelListener l
        )
    {
    }

    /**
     * A negative index, such as a table's -1 for no selection, gives null. An index past the end
     * still throws.
     */
    public IResponse
    getRow(
        int nRow
        )
    {
        if ( nRow >= 0 ) {
            return vResponses.get(nRow);
        }
        return null;
    }
}
