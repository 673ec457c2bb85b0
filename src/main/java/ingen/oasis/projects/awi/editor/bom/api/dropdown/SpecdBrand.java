/*
 * Serves the Spec'd Brand dropdown by querying the distinct specified-manufacturer IDs on quote
 * lines that start with the typed value. Results are cached per normalized input in hsCache for
 * the life of the instance.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.sql.Quote;
import norian.util.NString;

public class SpecdBrand implements DropdownSource
{
	HashMap<String, JArray> hsCache = new HashMap<>();

	public SpecdBrand() throws SQLException
	{
	}
	
	public String getName() { return "Spec'd Brand"; }

	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{	
		// Trimming and upper-casing make " abc" and "ABC" share one cache key and one query.
		strValue = NString.trim(strValue).toUpperCase();
		
		
		JArray jaMatching = hsCache.get(strValue);
		
		// Blank input skips the query and caches nothing. It falls through to the fresh empty
		// array below.
		if ( jaMatching == null && strValue.length() > 0 )
		{
			Connection conn = ctx.getConnection();
			Quote q = Quote.getInstance(conn);
			
			// The linguistic compare is started before the query runs and ended after its results
			// are read.
			q.startLiguisticCompare(conn);
			
			// The pattern is the normalized value plus %, built with the dialect's LIKE keyword
			// and literal quoting from Quote.
			String strQuery 
				= " SELECT DISTINCT l.SPECDMANUFACTURERID "
				+ " FROM chsc_quoteline l"
				+ " WHERE l.SPECDMANUFACTURERID " + q.getLIKE() + q.quote(strValue + "%")
				+ " ORDER BY l.SPECDMANUFACTURERID "
				;
			
			jaMatching = new JArray();

			try ( Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery) )
			{	while ( rset.next() )
				{	String strManufacturerID = rset.getString(1);

					JObject joItem = new JObject();
					jaMatching.add(joItem);
					
					joItem.set("Display", strManufacturerID);
					// Quote lines carry only the ID, so it fills both Display and Description.
					joItem.set("Description", strManufacturerID);
				}
			}

			q.endLiguisticCompare(conn);
			// An empty result is cached too, so a prefix with no matches is not queried again by
			// this instance.
			hsCache.put(strValue, jaMatching);
		}

		if ( jaMatching == null ) jaMatching = new JArray();
		return jaMatching;
	}

}
