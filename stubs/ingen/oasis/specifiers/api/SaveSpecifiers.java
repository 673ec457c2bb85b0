// Stand-in for the platform class ingen.oasis.specifiers.api.SaveSpecifiers, written from its callers.
package ingen.oasis.specifiers.api;

import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_C;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.util.List;

/**
 * Replaces a quote's specifiers (CHSC_QUOTECONTACT rows, in list order).
 */
public class SaveSpecifiers
{
	public SaveSpecifiers()
	{
	}

	/**
	 * The quote is the one the URI names. With automatic split calculation the quote's sales
	 * splits follow the specifiers' sales users; the caller recalculates them after this save
	 * (GetSalesAccountData.getQuoteSalesAccounts), so bAutoSplitCalc only travels with the call.
	 */
	public void saveQuoteSpecifiers(Object oContext, String strURI, List<ICustomerWithRole> alSpecifiers, boolean bAutoSplitCalc)
			throws Exception
	{
		UserContext context = (UserContext) oContext;
		DBObject dbo = new URIToObject(strURI).getFirstTransactionDBO(context);
		if (!(dbo instanceof CHSC_QUOTE_C))
			throw new IllegalArgumentException("Not a quote: " + strURI);
		CHSC_QUOTE_C quote = (CHSC_QUOTE_C) dbo;
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("DELETE FROM CHSC_QUOTECONTACT WHERE DBID = ? AND QuoteID = ?"))
		{
			ps.setString(1, quote.getDBID());
			ps.setInt(2, quote.getQuoteID());
			ps.executeUpdate();
		}
		int nSequence = 1;
		for (ICustomerWithRole cr : alSpecifiers)
		{
			CHSC_QUOTECONTACT contact = new CHSC_QUOTECONTACT(quote);
			contact.setSequence(nSequence++);
			contact.setRole(cr.getRole());
			contact.setDistributorID(cr.getDistributorID());
			contact.setContactDBID(cr.getContactDBID());
			contact.setContactID(cr.getContactID());
			contact.setFreeFormDescription(cr.getFreeFormDescription());
			contact.setResposibleUserID(cr.getSalesUserID());
			contact.setInfluence(cr.getSalesInfluence());
			contact.save(context.getAnyConnection());
		}
		context.commit();
	}
}
