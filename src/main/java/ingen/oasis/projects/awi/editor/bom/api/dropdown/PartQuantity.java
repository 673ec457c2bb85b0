/*
 * Serves the PQ dropdown from part-quantity rows. The rows are read once when the object is built,
 * and every non-blank code is returned.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_PART_QUANTITY;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class PartQuantity implements DropdownSource
{
	CHSC_PART_QUANTITY[] pqs;

	public PartQuantity(UserContext context) throws SQLException
	{
		// The rows stay fixed for the life of this instance, so codes added later need a new
		// instance.
		pqs = CHSC_PART_QUANTITY.getAll( context.getAnyConnection());

	}
	public String getName() { return "PQ"; }

	/**
	 * strValue is not used, so every non-blank code is returned for any input.
	 */
	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{

		JArray jaMatching = new JArray();
		
		for ( CHSC_PART_QUANTITY v : this.pqs )
		{
			if ( NString.blank(v.getCode()) ) continue;
			
			JObject joItem = new JObject();
			jaMatching.add(joItem);
			
			joItem.set("Display", v.getCode());
		}

		return jaMatching;
	}

}
