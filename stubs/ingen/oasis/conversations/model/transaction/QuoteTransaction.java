// Stand-in for the platform class ingen.oasis.conversations.model.transaction.QuoteTransaction, written from its callers.
package ingen.oasis.conversations.model.transaction;

import ingen.oasis.conversations.TransactionLink;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The transaction a URI names (a quote, or a project phase). A quote also stands for its parent
 * phase, so a phase's conversations show on its quotes.
 */
public class QuoteTransaction implements ITransaction
{
	final String	strURI;
	Object			oRecord;

	/** oRecord: the record when the caller has it, else null to resolve the URI. */
	public QuoteTransaction(String strURI, Object oRecord)
	{
		this.strURI = strURI;
		this.oRecord = oRecord;
	}

	public String getURI()
	{
		return strURI;
	}

	public List<TransactionLink> getLinks(UserContext context) throws Exception
	{
		if (oRecord == null && strURI != null)
		{
			DBObject dbo = new URIToObject(strURI).getFirstTransactionDBO(context);
			oRecord = dbo;
		}
		ArrayList<TransactionLink> al = new ArrayList<TransactionLink>();
		TransactionLink tl = TransactionLink.of(oRecord);
		if (tl != null)
			al.add(tl);
		if (oRecord instanceof _CHSC_QUOTE && ((_CHSC_QUOTE) oRecord).getParentType() == TransactionLink.PHASE)
		{
			_CHSC_QUOTE q = (_CHSC_QUOTE) oRecord;
			al.add(new TransactionLink(TransactionLink.PHASE, q.getParentDBID(), q.getParentID(), q.getParentSubID()));
		}
		return al;
	}
}
