// Stand-in for the platform interface ingen.oasis.swing.attachments.IAttachmentPanel, written from its callers.
package ingen.oasis.swing.attachments;

import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

/**
 * The list of a record's attachments in an editor: files can be added (saved with the editor)
 * and opened.
 */
public interface IAttachmentPanel extends IControl
{
	/** Shows the attachments of dbo; oOwner is the window asking (may be null). */
	void setup(UserContext context, Object oOwner, DBObject dbo, boolean bReadOnly);

	boolean isDirty();

	/** Saves the added attachments. */
	void save() throws SQLException;
}
