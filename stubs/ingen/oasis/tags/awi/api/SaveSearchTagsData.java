// Stand-in for the platform class ingen.oasis.tags.awi.api.SaveSearchTagsData, written from its callers.
package ingen.oasis.tags.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.supervisor.searchtags.UserSearchTagModel;

import java.util.LinkedHashMap;

import norian.json.JArray;
import norian.json.JObject;

/**
 * Saves search tag rows ({TagKey, TagValue}, as GetSearchTagsData gives them) on a quote or on
 * every quote of a phase; rows with a blank value are dropped.
 */
public class SaveSearchTagsData
{
	APIContext	ctx;

	public SaveSearchTagsData()
	{
	}

	public void setApiContext(APIContext ctx)
	{
		this.ctx = ctx;
	}

	public void saveQuoteTags(Object oTransaction, JArray jRows) throws Exception
	{
		LinkedHashMap<String, String> hm = new LinkedHashMap<String, String>();
		for (int n = 0; n < jRows.getSize(); n++)
		{
			JObject jRow = jRows.getObject(n);
			String strKey = jRow == null ? null : jRow.getStringForKey("TagKey");
			String strValue = jRow == null ? null : jRow.getStringForKey("TagValue");
			if (strKey != null && strValue != null && strValue.trim().length() > 0)
				hm.put(strKey, strValue.trim());
		}
		UserSearchTagModel.saveTags(ctx.getUserContext(), oTransaction, hm);
	}
}
