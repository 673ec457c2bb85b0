// Stand-in for the platform interface ingen.oasis.swing.attachments.IAttachment, written from its callers.
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;

/**
 * A file attached to a record (a quote, a project phase), or a tag row ("Tag" type). Its
 * contents are read with getAttachment (loaded through the context when not held).
 */
public interface IAttachment
{
	int getAttachmentID();

	String getType();

	String getFileName();

	void setFileName(String strFileName);

	void setDescription(String strDescription);

	void setDistributorID(Object oDistributorID);

	Date getCreateDate();

	byte[] getAttachment();

	byte[] getAttachment(UserContext context) throws SQLException;

	void setAttachment(File file) throws IOException;
}
