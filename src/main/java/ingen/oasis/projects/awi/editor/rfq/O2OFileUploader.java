/*
 * Records a user context and a URI, then attaches a batch of files to the record that the URI
 * resolves to. setContext and setURI must be called before addAllFiles. That method opens a
 * transaction on the context, creates one attachment per file through the record's attachment
 * factory and saves each one.
 */
package ingen.oasis.projects.awi.editor.rfq;

import ingen.oasis.core.awi.IUploader;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;

import norian.util.Debug;

public class O2OFileUploader implements IUploader {

	UserContext context;
	String strURI;

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public UserContext getContext() {
		return context;
	}

	@Override
	public void setURI(String strURI) throws Exception {
		this.strURI = strURI;
	}

	@Override
	public String getURI() {
		return strURI;
	}

	@Override
	public void addAllFiles(File[] files) {
		try (UserContext contextT = context.startTransaction()) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(context);
			// A record that cannot create attachments is passed over, and no files are saved.
			if (dbo instanceof IAttachmentFactory) {
				IAttachmentFactory fact = (IAttachmentFactory) dbo;
				for (File file : files) {
					IAttachment att = fact.newAttachment(context);
					att.setFileName(file.getName());
					// The file name is also used as the description.
					att.setDescription(file.getName());
					att.setAttachment(file);
					((DBObject) att).save(context.getAnyConnection());
				}
			}

		} catch (Exception ex) {
			// Any failure is logged and not rethrown, so callers get no signal that files were
			// left unsaved.
			Debug.getInstance().log(ex);
		}
	}
}
