/*
 * Renders the quote behind the project editor's selected bid as an office-copy PDF in a temporary
 * file, then stores those bytes as a checkpoint attachment on the quote. The action fetches the
 * quote again through the factory, using the database ID and quote ID taken from the bid's
 * transaction set. It prints the quote to the file, reads the file back, creates the attachment
 * through Saver and saves it, then commits the user context. Any exception is shown to the user in
 * an error message over the editor.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.PrintRenderer;
import istad.swing.Message;

import java.io.File;

import norian.io.RWFile;
import norian.io.TempFile;

public class SaveOfficeCopyCheckpoint extends FeatureWrapper {
    private ProjectEditor ed;

    public SaveOfficeCopyCheckpoint(ProjectEditor ed_) {
        super("ingen.oasis.quotes2.editor.feature.SaveOfficeCopyCheckpoint",
              "Save Office Copy", "1.0",
              "Save Office Copy PDF as Checkpoint", null);
        ed = ed_;
    }
    
    public void action(FeatureAction action) {
        try {
            // With no selected bid the action does nothing and nothing is committed.
            IBid bid = ed.getSelectedBid(true);
            if(bid != null) {
                UserContext context = ed.getContext();
                CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, 
                    bid.getTransactionSet().getQuote().getDBID(), bid.getTransactionSet().getQuote().getQuoteID());
                if(quote != null) {
                    File file = TempFile.createTempFile("OfficeCopy.pdf");                    
                    // The "file:pdf:" prefix with the temp file's absolute path sends the printed
                    // output to that file, and the copy is labelled "OFFICE COPY:".
                    PrintRenderer pr = new PrintRenderer(null,
                                           context, quote, 
                                           "file:pdf:" + file.getAbsolutePath(), null,
                                           "OFFICE COPY:");
                    // Launch is switched off before print(), since the PDF is wanted here only as
                    // bytes for the attachment.
                    pr.setLaunch(false);
                    pr.print();
                    byte[] bytes = RWFile.readBytes(file);
                    // The cast assumes Saver returns a quote attachment when the parent passed in
                    // is a quote.
                    CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS)Saver.getInstance().createAttachment(
                        action.getComponent(), context, 
                        quote, "Quote-Checkpoint", 
                        "Checkpoint " + quote.getFullQuoteNumber(),
                        "OfficeCopyCheckpoint.pdf", bytes);
                    att.save(context.getAnyConnection());
                }
                // The commit runs even when the quote lookup returned null, in which case no
                // attachment was created.
                context.commit();
            }
        } catch(Exception ex) {
            Message.msg(ed, "Error", ex);
        }
    }

}
