// Stand-in for the platform class ingen.oasis.salesaccounts.awi.nww.js.api.GetSalesAccountData, written from its callers.
package ingen.oasis.salesaccounts.awi.nww.js.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.specifiers.api.GetSpecifiers;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_C;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.math.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * A quote's sales account splits: as the JSON the split editors read ({AutoSplitCalculation,
 * SalesAccounts: [{AccountID, SalesPercentage}], SalesAccountSelect: [{ID}]}), and worked out from
 * the specifiers when splits are calculated automatically.
 */
public class GetSalesAccountData
{
	APIContext	ctx;

	public GetSalesAccountData()
	{
	}

	public void setApiContext(APIContext ctx)
	{
		this.ctx = ctx;
	}

	/**
	 * Adds to hm each sales account's percent of the quote (as text). Calculated: the specifiers'
	 * sales users' accounts, shared by sales influence (equally when no influence is given);
	 * otherwise the quote's stored splits.
	 */
	public HashMap<String, String> getQuoteSalesAccounts(CHSC_QUOTE quote, boolean bAutoSplitCalc, HashMap<String, String> hm)
			throws Exception
	{
		return salesAccounts(quote, bAutoSplitCalc, hm);
	}

	HashMap<String, String> salesAccounts(CHSC_QUOTE_C quote, boolean bAutoSplitCalc, HashMap<String, String> hm) throws Exception
	{
		UserContext context = ctx.getUserContext();
		if (!bAutoSplitCalc)
		{
			CHSC_QUOTESPLIT[] splits = CHSC_QUOTESPLIT.getAllForQuote(context, quote.getDBID(), quote.getQuoteID());
			if (splits != null)
				for (CHSC_QUOTESPLIT split : splits)
					hm.put(split.getAccountID(), split.getPercentOfCommission() == null ? "0" : split.getPercentOfCommission().toPlainString());
			return hm;
		}
		GetSpecifiers gs = new GetSpecifiers();
		gs.setApiContext(ctx);
		LinkedHashMap<String, Integer> hmWeight = new LinkedHashMap<String, Integer>();
		int nTotal = 0;
		for (ICustomerWithRole cwr : gs.specifiers(quote))
		{
			CHSC_USERS user = cwr.getSalesUserID() == null ? null : CHSC_USERS.getUser(context, cwr.getSalesUserID());
			Object oAccountID = user == null ? null : user.getAccountID();
			if (oAccountID == null || oAccountID.toString().trim().length() == 0)
				continue;
			hmWeight.merge(oAccountID.toString(), Math.max(cwr.getSalesInfluence(), 0), Integer::sum);
			nTotal += Math.max(cwr.getSalesInfluence(), 0);
		}
		for (String strAccountID : hmWeight.keySet())
		{
			BigDecimal bd = nTotal == 0 ? Constants.bd100.divide(BigDecimal.valueOf(hmWeight.size()), 2, RoundingMode.HALF_UP)
					: BigDecimal.valueOf(hmWeight.get(strAccountID) * 100L).divide(BigDecimal.valueOf(nTotal), 2, RoundingMode.HALF_UP);
			hm.put(strAccountID, bd.toPlainString());
		}
		return hm;
	}

	public JObject getData(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm,
			CHSC_PROJECTBIDPACKAGE phase) throws Exception
	{
		setApiContext(ctx);
		UserContext context = ctx.getUserContext();
		JObject jData = new JObject();
		JArray jAccounts = new JArray();
		CHSC_QUOTE_C quote = GetSpecifiers.getQuote(ctx, phase);
		if (quote != null)
		{
			jData.set("AutoSplitCalculation", quote.getAutoSplitCalc());
			for (java.util.Map.Entry<String, String> me : salesAccounts(quote, false, new LinkedHashMap<String, String>()).entrySet())
			{
				JObject j = new JObject();
				j.set("AccountID", me.getKey());
				j.set("SalesPercentage", me.getValue());
				jAccounts.add(j);
			}
		}
		jData.set("SalesAccounts", jAccounts);
		JArray jSelect = new JArray();
		for (CHSC_ACCOUNT acc : CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(context, true))
		{
			JObject j = new JObject();
			j.set("ID", acc.getAccountID());
			jSelect.add(j);
		}
		jData.set("SalesAccountSelect", jSelect);
		return jData;
	}
}
