// Stand-in for the platform enum ingen.oasis.conversations.awi.enums.ConversationType, written from its callers.
package ingen.oasis.conversations.awi.enums;

/**
 * Kinds of conversation; the name is stored in CONVERSATION_HEADER.ConversationType.
 */
public enum ConversationType
{
	EMAIL, DIRECT_MESSAGE, FOLLOW_UP
}
