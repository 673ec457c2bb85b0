/*
 * Serves the UQ dropdown from unit-quantity rows. The rows are read once when the object is built,
 * and every non-blank code is returned.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_UNIT_QUANTITY;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class UnitQuantity implements DropdownSource
{
	CHSC_UNIT_QUANTITY[] uqs;

	public UnitQuantity(UserContext context) throws SQLException
	{
		// The rows stay fixed for the life of this instance, so codes added later need a new
		// instance.
		uqs = CHSC_UNIT_QUANTITY.getAll( context.getAnyConnection());

	}
	public String getName() { return "UQ"; }

	/**
	 * strValue is not used, so every non-blank code is returned for any input.
	 */
	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{

		JArray jaMatching = new JArray();
		
		for ( CHSC_UNIT_QUANTITY v : this.uqs )
		{
			if ( NString.blank(v.getCode()) ) continue;
			
			JObject joItem = new JObject();
			jaMatching.add(joItem);
			
			joItem.set("Display", v.getCode());
		}

		return jaMatching;
	}

}
