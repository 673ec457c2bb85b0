// Stand-in for the platform interface ingen.oasis.swing.attachments.IAttachmentFactory, written from its callers.
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.sql.SQLException;

/**
 * A record that attachments can be added to: makes a new, unsaved attachment of it.
 */
public interface IAttachmentFactory
{
	IAttachment newAttachment(UserContext context) throws SQLException;
}
