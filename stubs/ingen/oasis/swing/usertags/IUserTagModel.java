// Stand-in for the platform interface ingen.oasis.swing.usertags.IUserTagModel, written from its callers.
package ingen.oasis.swing.usertags;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Where a module keeps user tags: the tag definitions, a transaction's tags (tag attachments,
 * with columns TagKey and TagValue) and saving them.
 */
public interface IUserTagModel
{
	CHSC_ATTACHMENT_KEYS[] getUserTagDefinitions(UserContext context) throws SQLException;

	IAttachment[] getTransactionUserTagAttachments(UserContext context, IAnyTransactionSet ts, DBObject dbo) throws SQLException;

	void saveTransactionUserTagAttachments(UserContext context, IAnyTransactionSet ts, DBObject dbo, ArrayList<UserTagValuePair> al)
			throws SQLException;
}
