// Stand-in for the platform class ingen.oasis.interapp.attachments.Saver, written from its callers.
package ingen.oasis.interapp.attachments;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Files a document on a transaction: a new attachment of the quote or phase, with its kind
 * (column Type, e.g. "Quote-Checkpoint"), title (column Description), file name and content. The caller
 * saves it.
 */
public class Saver {
	private static final Saver instance = new Saver();

	public static Saver getInstance() {
		return instance;
	}

	/** cmp: the window asking (may be null). */
	public IAttachment createAttachment(Object cmp, UserContext context, DBObject dbo, String strType, String strTitle,
			String strFileName, byte[] data) throws Exception {
		IAttachment att;
		if (dbo instanceof IAttachmentFactory)
			att = ((IAttachmentFactory) dbo).newAttachment(context);
		else
			throw new IllegalArgumentException("No attachments on " + (dbo == null ? "nothing" : dbo.getTableName()));
		att.setFileName(strFileName);
		if (data != null) {
			String strSuffix = strFileName != null && strFileName.contains(".") ? strFileName.substring(strFileName.lastIndexOf('.')) : ".bin";
			File file = File.createTempFile("attachment", strSuffix);
			file.deleteOnExit();
			Files.write(file.toPath(), data);
			att.setAttachment(file);
		}
		// After the content, whose extension would otherwise stand as the type.
		if (att instanceof DBObject) {
			((DBObject) att).set("Type", strType);
			((DBObject) att).set("Description", strTitle);
		}
		return att;
	}
}
