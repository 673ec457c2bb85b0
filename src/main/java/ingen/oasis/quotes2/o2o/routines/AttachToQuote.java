/*
 * Attaches an o2o document to a quote and stores the attachment. When no quote is passed in, it
 * looks one up from the document, but only a single unambiguous match is used. After saving and
 * committing, it opens the RFQ viewer when the calling component is a BOM or an editor. One shared
 * instance is created lazily, and setFactory can replace it.
 */
package ingen.oasis.quotes2.o2o.routines;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.rfqresponse.RFQViewer;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.awt.Component;

/**
 * Attach BOM/RFQ document to quote as an attachment.
 */
public class AttachToQuote
{
    /**
     * Shared instance returned by getInstance; if setFactory sets it to null, the next getInstance
     * call creates a default instance.
     */
    static AttachToQuote one;
    public static void setFactory(AttachToQuote f) { one = f;}
    public static AttachToQuote getInstance()
    {
        if (one == null)
            one = new AttachToQuote();
        return one;
    }
    
    /**
     * Returns null without saving when no single quote is found, after adding an error message for
     * zero or multiple matches.
     */
    public IAttachment attachToQuote(Component cmp, UserContext context, Messages messages, IDocument doc, CHSC_QUOTE quote) throws Exception
    {
        IAttachment att = null;
        if (quote == null)
        {
            CHSC_QUOTE[] quotes = Locate.getInstance().locate(context, doc);
            if (quotes == null || quotes.length == 0)
                messages.addErrorMessage("Could not find matching quote(s)");
            else if (quotes.length > 1)
                messages.addErrorMessage("Matches multiple quotes - can not differentiate");
            else
                quote = quotes[0];
        }
        if (quote != null)
        {
            att = Routines.addDocumentAsAttchment(context, quote, doc);
            ((DBObject)att).save(context.getAnyConnection());
            // The attachment is committed before any viewer is opened.
            context.commit();
            // Any other kind of component gets only the saved attachment and no viewer.
            if (cmp instanceof BOM)
            {
                BOM bom = (BOM)cmp;
                IQuoteTransactionSet qts = bom.getData().getTransactionSet();
                RFQViewer.activate(cmp, context, qts, doc);
            }
            else if (cmp instanceof IAnyEditor)
            {
                IAnyEditor pe = (IAnyEditor)cmp;
                IQuoteTransactionSet qts = pe.getSelectedQuoteTransactionSet();
                RFQViewer.activate(cmp, context, qts, doc);
            }
        }
        return att;
    }
    
    
}
