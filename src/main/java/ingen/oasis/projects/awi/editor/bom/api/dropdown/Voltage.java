/*
 * Serves the Voltage dropdown from fixture voltage rows. The rows are read once when the object is
 * built, and every non-blank voltage value is returned.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_FIXTURE_VOLTAGE;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Voltage implements DropdownSource
{
	CHSC_FIXTURE_VOLTAGE[] voltages;

	public Voltage(UserContext context) throws SQLException
	{
		// The rows stay fixed for the life of this instance.
		voltages = CHSC_FIXTURE_VOLTAGE.getAllRows(context.getAnyConnection());

	}
	public String getName() { return "Voltage"; }

	/**
	 * strValue is not used, so the full list is returned for any input. Rows whose voltage is
	 * blank are skipped.
	 */
	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{

		JArray jaMatching = new JArray();
		
		for ( CHSC_FIXTURE_VOLTAGE v : this.voltages )
		{
			if ( NString.blank(v.getVoltage()) ) continue;
			
			JObject joItem = new JObject();
			jaMatching.add(joItem);
			
			joItem.set("Display", v.getVoltage());
		}

		return jaMatching;
	}

}
