/*
 * Stores the selected bid's BOM checkpoint as an XML attachment on its quote. action gets the
 * selected bid, builds the attachment through the Saver from the checkpoint XML, validates it,
 * saves it on the context's connection and commits. With no bid selected it does nothing, and any
 * exception is shown in an error message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.swing.attachments.old.AttachmentPanel_FileDrop;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.swing.Message;

public class SaveCheckpoint extends FeatureWrapper
{
    private ProjectEditor ed;
    
    public SaveCheckpoint(ProjectEditor ed)
    {
        super("ingen.oasis.quotes2.editor.feature.SaveCheckpoint",
                "Save Checkpoint",
                "1.0",
                "Save Checkpoint", null);
        this.ed = ed;
    }
    
    public void action(FeatureAction action)
    {
        try
        {
            IBid bid = ed.getSelectedBid(true);
            if (bid != null)
            {
                UserContext context = ed.getContext();
                // getBytes with no argument encodes the XML in the platform default charset.
                String strXML = bid.getControls().getBOM().getData().getCheckpoint().getXML();
                QUOTE q = (QUOTE) bid.getTransactionSet().getQuote();
                CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) Saver.getInstance().createAttachment(action.getComponent(), context, q, "Quote-Checkpoint", "Checkpoint " + q.getFullQuoteNumber(), "Checkpoint.oasis", strXML.getBytes());
                AttachmentPanel_FileDrop.validate(action.getComponent(), att);
                // The attachment must be saved before commit; a failure in validation or saving
                // skips the commit and reaches the error message.
                att.save(context.getAnyConnection());
                context.commit();
            }
        }
        catch (Exception ex)
        {
            Message.msg(ed, "Error", ex);
        }
    }
    
}
