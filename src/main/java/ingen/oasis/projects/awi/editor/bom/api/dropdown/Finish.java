/*
 * Serves the Finish dropdown from fixture finish rows. The rows are read once when the object is
 * built, and every non-blank finish code is returned.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_FIXTURE_FINISH;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Finish implements DropdownSource
{
	CHSC_FIXTURE_FINISH[] finishes;

	/**
	 * The rows stay fixed for the life of this instance, so finishes added later do not appear
	 * until a new instance is built.
	 */
	public Finish(UserContext context) throws SQLException
	{
		finishes = CHSC_FIXTURE_FINISH.getAllRows(context.getAnyConnection());

	}
	public String getName() { return "Finish"; }

	/**
	 * strValue is not used, so the full list comes back whatever the user typed.
	 */
	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{

		JArray jaMatching = new JArray();
		
		for ( CHSC_FIXTURE_FINISH v : this.finishes )
		{
			if ( NString.blank(v.getCode()) ) continue;
			
			JObject joItem = new JObject();
			jaMatching.add(joItem);
			
			joItem.set("Display", v.getCode());
		}

		return jaMatching;
	}

}
