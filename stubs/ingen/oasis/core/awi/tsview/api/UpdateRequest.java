// Stand-in for the platform class ingen.oasis.core.awi.tsview.api.UpdateRequest, written from its callers.
package ingen.oasis.core.awi.tsview.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;

/**
 * The cell updates of a grid request: its "UpdateCell" array of {"Signature": "<rowID>_<column>",
 * "Value": text}, e.g. {"Signature": "Q12_Cost", "Value": "10.50"}. Rows whose ID starts with
 * "N" (e.g. "N7_Cost") are new rows to add.
 */
public class UpdateRequest
{
	final Map<String, String> hmValues = new LinkedHashMap<>();

	public UpdateRequest(JObject jRequest)
	{
		JArray ja = jRequest == null ? null : jRequest.getArrayForKey("UpdateCell");
		if (ja == null)
			return;
		for (int n = 0; n < ja.getSize(); n++) {
			if (!(ja.get(n) instanceof JObject))
				continue;
			JObject jo = ja.getObject(n);
			String strSignature = jo.getStringForKey("Signature");
			if (strSignature != null)
				hmValues.put(strSignature, jo.getForKey("Value") == null ? "" : jo.getStringForKey("Value"));
		}
	}
	public boolean hasUpdates()
	{
		return !hmValues.isEmpty();
	}
	/** True when some update's signature starts with strRowID + "_". */
	public boolean hasUpdateForRow(String strRowID)
	{
		for (String str : hmValues.keySet())
			if (str.startsWith(strRowID + "_"))
				return true;
		return false;
	}
	/** The value sent for that exact signature, or null. */
	public String getUpdatedCellValue(String strSignature)
	{
		return hmValues.get(strSignature);
	}
	/** The new rows' IDs (the part before the first '_'), in the order first sent. */
	public String[] getNewRows()
	{
		List<String> al = new ArrayList<>();
		for (String str : hmValues.keySet()) {
			int n = str.indexOf('_');
			String strRow = n < 0 ? str : str.substring(0, n);
			if (strRow.startsWith("N") && !al.contains(strRow))
				al.add(strRow);
		}
		return al.toArray(new String[0]);
	}
}
