/*
 * Serves the ColumnHeaders dropdown from the registry's quote column names. It returns every name
 * that starts with the typed value.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.projects.awi.editor.bom.api.ColumnRegistry;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class ColumnHeaders implements DropdownSource
{
	String[] astr;
	ArrayList<String> al;

	public String getName() { return "ColumnHeaders"; }

	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{
		// The names are loaded on the first call, using that caller's user context. Later calls on
		// this instance reuse them.
		if ( astr == null ) astr = ColumnRegistry.getInstance( ctx.getUserContext() ).getQuoteColumnNames();

		JArray jaMatching = new JArray();

		for ( String str : astr )
		{
			if ( !NString.startsWith(str, strValue) )	continue;

			JObject joItem = new JObject();
			jaMatching.add(joItem);

			joItem.set("Display", str);
		}

		return jaMatching;
	}

}
