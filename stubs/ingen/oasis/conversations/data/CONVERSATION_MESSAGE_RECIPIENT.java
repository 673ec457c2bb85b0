// Stand-in for the platform class ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT, written from its callers.
package ingen.oasis.conversations.data;

/**
 * One recipient row of a message (CONVERSATION_MESSAGE_RECIPIENT): a user, a customer or a
 * contact, how they are notified (E e-mail, M message, F follow-up) and any send error. Saved
 * with its message.
 */
public class CONVERSATION_MESSAGE_RECIPIENT
{
	String	strUserID;
	String	strDistributorID;
	String	strContactDBID;
	int		nContactID;
	String	strEMail;
	String	strNotificationType	= "M";
	String	strSendError;

	public String getUserID()
	{
		return strUserID;
	}

	public void setUserID(Object o)
	{
		strUserID = o == null ? null : o.toString();
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String str)
	{
		strDistributorID = str;
	}

	public void setContact(String strContactDBID, int nContactID)
	{
		this.strContactDBID = strContactDBID;
		this.nContactID = nContactID;
	}

	public String getContactDBID()
	{
		return strContactDBID;
	}

	public int getContactID()
	{
		return nContactID;
	}

	public String getEMail()
	{
		return strEMail;
	}

	public void setEMail(String str)
	{
		strEMail = str;
	}

	public String getNotificationType()
	{
		return strNotificationType;
	}

	public void setNotificationType(String str)
	{
		strNotificationType = str;
	}

	public String getSendError()
	{
		return strSendError;
	}

	public void setSendError(String str)
	{
		strSendError = str;
	}
}
