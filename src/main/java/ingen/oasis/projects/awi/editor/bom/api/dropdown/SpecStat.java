/*
 * Serves the Spec Stat dropdown from quote specifier-status rows. The rows are read once when the
 * object is built, and every non-blank description is returned.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class SpecStat implements DropdownSource
{
	CHSC_QUOTE_SPECIFIER_STATUS[] stats;

	/**
	 * The rows stay fixed for the life of this instance.
	 */
	public SpecStat(UserContext context) throws SQLException
	{
		stats = CHSC_QUOTE_SPECIFIER_STATUS.getAll( context.getAnyConnection());
	}
	
	public String getName() { return "Spec Stat"; }

	/**
	 * The description, not a code, is the displayed value. strValue is not used, so the full list
	 * is returned for any input.
	 */
	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{
		JArray jaMatching = new JArray();
		
		for ( CHSC_QUOTE_SPECIFIER_STATUS stat : this.stats )
		{
			if ( NString.blank(stat.getDescription()) ) continue;
			
			JObject joItem = new JObject();
			jaMatching.add(joItem);
			
			joItem.set("Display", stat.getDescription());
		}

		return jaMatching;
	}

}
