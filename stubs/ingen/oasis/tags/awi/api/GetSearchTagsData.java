// Stand-in for the platform class ingen.oasis.tags.awi.api.GetSearchTagsData, written from its callers.
package ingen.oasis.tags.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.sql.DBObject;

import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * The search tags of the quote named by query parameter quoteuri: {searchTagsDataRows: [{TagKey,
 * TagValue, Type}]}, one row per tag name defined (Type Text, LargeText, Date, YesNo or Combo);
 * without a quote every value is blank.
 */
public class GetSearchTagsData
{
	public GetSearchTagsData()
	{
	}

	static String type(CHSC_ATTACHMENT_KEYS key)
	{
		return key.isLargeText() ? "LargeText" : key.isDate() ? "Date" : key.isYesNo() ? "YesNo" : key.isCombo() ? "Combo" : "Text";
	}

	public JObject getData(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		UserContext context = ctx.getUserContext();
		HashMap<String, String> hmValues = new HashMap<String, String>();
		String strURI = ctx.getParameter("quoteuri");
		if (strURI != null && strURI.trim().length() > 0)
		{
			DBObject dbo = new URIToObject(strURI).getFirstTransactionDBO(context);
			if (dbo instanceof _CHSC_QUOTE)
			{
				_CHSC_QUOTE quote = (_CHSC_QUOTE) dbo;
				CHSC_QUOTE_ATTACHMENTS[] atts = CHSC_QUOTE_ATTACHMENTS.getKeys(context, quote.getDBID(), quote.getQuoteID());
				if (atts != null)
					for (CHSC_QUOTE_ATTACHMENTS att : atts)
						if (att.getTagKey() != null)
							hmValues.put(att.getTagKey().toString(), att.getTagValue());
			}
		}
		JArray jRows = new JArray();
		for (CHSC_ATTACHMENT_KEYS key : CHSC_ATTACHMENT_KEYS.getQuoteKeys(context.getAnyConnection()))
		{
			JObject jRow = new JObject();
			jRow.set("TagKey", key.getKeyName());
			jRow.set("TagValue", hmValues.getOrDefault(key.getKeyName(), ""));
			jRow.set("Type", type(key));
			jRows.add(jRow);
		}
		JObject jData = new JObject();
		jData.set("searchTagsDataRows", jRows);
		return jData;
	}
}
