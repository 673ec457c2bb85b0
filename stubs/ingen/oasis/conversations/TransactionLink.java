// Stand-in for the platform's conversation-to-transaction link in ingen.oasis.conversations, written from the callers of Conversation.
package ingen.oasis.conversations;

import ingen.oasis.core.metric.METRIC;

import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.data._CHSC_QUOTE;

/**
 * One row of CONVERSATION_TRANSACTION: the parent type (1 quote, 12 project phase, 32 tile
 * metric), DBID, ID and sub ID of a transaction the conversation is about.
 */
public class TransactionLink
{
	public static final int	QUOTE	= 1;
	public static final int	PHASE	= 12;
	public static final int	METRIC	= 32;

	public final int		nParentType;
	public final String		strParentDBID;
	public final int		nParentID;
	public final int		nParentSubID;

	public TransactionLink(int nParentType, Object oDBID, Object oID, Object oSubID)
	{
		this.nParentType = nParentType;
		this.strParentDBID = oDBID == null ? null : oDBID.toString();
		this.nParentID = toInt(oID);
		this.nParentSubID = toInt(oSubID);
	}

	public static int toInt(Object o)
	{
		if (o == null)
			return 0;
		if (o instanceof Number)
			return ((Number) o).intValue();
		String str = o.toString().trim();
		return str.length() == 0 ? 0 : Integer.parseInt(str);
	}

	/** The link of a quote, project phase or metric record; null for any other record. */
	public static TransactionLink of(Object o) throws Exception
	{
		if (o instanceof METRIC)
			return new TransactionLink(METRIC, ((METRIC) o).getDBID(), ((METRIC) o).getMetricID(), null);
		if (o instanceof _CHSC_QUOTE)
			return new TransactionLink(QUOTE, ((_CHSC_QUOTE) o).getDBID(), ((_CHSC_QUOTE) o).getQuoteID(), null);
		if (o instanceof CHSC_PROJECTBIDPACKAGE)
		{
			CHSC_PROJECTBIDPACKAGE phase = (CHSC_PROJECTBIDPACKAGE) o;
			return new TransactionLink(PHASE, phase.getDBID(), phase.getProjectID(), phase.getPackageID());
		}
		return null;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof TransactionLink))
			return false;
		TransactionLink tl = (TransactionLink) o;
		return nParentType == tl.nParentType && nParentID == tl.nParentID && nParentSubID == tl.nParentSubID
				&& java.util.Objects.equals(strParentDBID, tl.strParentDBID);
	}

	@Override
	public int hashCode()
	{
		return java.util.Objects.hash(nParentType, strParentDBID, nParentID, nParentSubID);
	}
}
