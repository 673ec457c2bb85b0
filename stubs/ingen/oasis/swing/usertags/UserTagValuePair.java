// Stand-in for the platform class ingen.oasis.swing.usertags.UserTagValuePair, written from its callers.
package ingen.oasis.swing.usertags;

/**
 * One user tag: its key (the tag definition's name) and value.
 */
public class UserTagValuePair
{
	final String strKey, strValue;

	public UserTagValuePair(String strKey, String strValue)
	{
		this.strKey = strKey;
		this.strValue = strValue;
	}

	public String getKey()
	{
		return strKey;
	}

	public String getValue()
	{
		return strValue;
	}
}
