/*
 * Produces an office copy PDF of the quote behind the current controls and stores it on that quote
 * as a checkpoint attachment, reporting progress to a wait monitor. The quote is found from the
 * control data's URI and printed into a temporary file. The file is read back as bytes and saved
 * as a Quote-Checkpoint attachment, and then the transaction is committed.
 */
package ingen.oasis.projects.awi.editor.bom;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.PrintRenderer;

import java.io.File;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class Process_SaveOfficeCopyCheckpoint implements IWaitForMeProcess {

	private final WaitForMeMonitor monitor;
	private final IControlRegistry cr;
	
	public Process_SaveOfficeCopyCheckpoint(IControlRegistry cr, WaitForMeMonitor mon) {
		this.cr = cr;
		this.monitor = mon;
	}

	@Override
	public void run(UserContext context) {
		// The cloned connection is used to load the quote and is closed when run ends. Any failure
		// is logged and swallowed, so the monitor keeps its last status instead of reaching 100.
		try (UserContext newContext = context.cloneNewConnection();) {
			// Init Data
			monitor.setStatus(10, "Initializing data");
			CHSC_QUOTE quote = (CHSC_QUOTE) new URIToObject(cr.getControlData().getURI()).getFirstTransactionDBO(newContext);
			// Generate Office Copy PDF
			File file = TempFile.createTempFile("OfficeCopy.pdf");
			PrintRenderer pr = new PrintRenderer(null, context, quote, "file:pdf:" + file.getAbsolutePath(), null, "OFFICE COPY:");
			// Printing only writes the PDF to the file; no viewer is opened.
			pr.setLaunch(false);
			monitor.setStatus(45, "Creating office copy pdf");
			pr.print();
			// Save to Quote Checkpoint
			monitor.setStatus(70, "Saving office copy pdf");
			byte[] bytes = RWFile.readBytes(file);
			CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) Saver.getInstance().createAttachment(null, context, quote, 
					"Quote-Checkpoint", "Checkpoint " + quote.getFullQuoteNumber(), "OfficeCopyCheckpoint.pdf", bytes);
			att.save(context.getAnyConnection());
			monitor.setStatus(100, "Complete...");
			context.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
