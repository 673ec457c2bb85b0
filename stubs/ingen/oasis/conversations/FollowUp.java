// Stand-in for the platform class ingen.oasis.conversations.FollowUp, written from its callers.
package ingen.oasis.conversations;

import ingen.oasis.conversations.awi.enums.ConversationType;

import istad.chs.UserContext;

/**
 * A follow-up note on one transaction: a FOLLOW_UP conversation whose messages carry the note.
 */
public class FollowUp extends Conversation
{
	public FollowUp(UserContext context, int nParentType, Object oParentDBID, Object oParentID, Object oParentSubID)
	{
		super(context);
		newConversation(ConversationType.FOLLOW_UP);
		setAddMe(false);
		setSubject("Follow up");
		alTransactions.add(new TransactionLink(nParentType, oParentDBID, oParentID, oParentSubID));
	}
}
