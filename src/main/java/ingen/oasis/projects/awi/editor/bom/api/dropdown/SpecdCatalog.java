/*
 * Serves the Spec'd Catalog dropdown by querying the distinct specified part numbers on quote
 * lines. It matches on both the manufacturer text and the typed value as prefixes. Each
 * manufacturer and value pair is answered once per instance and then served from hsCache.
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

public class SpecdCatalog implements DropdownSource
{
	HashMap<String, JArray> hsCache = new HashMap<>();

	public SpecdCatalog() throws SQLException { /* Empty */ }
	
	public String getName() { return "Spec'd Catalog"; }

	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{
		JArray jaMatching = null;
		
		// Both inputs are trimmed and upper-cased, so the same pair typed in any case shares one
		// cache entry.
		String strManufactrerText = ctx.getParameter("ManufacturerText");
		strManufactrerText = NString.trim(strManufactrerText).toUpperCase();
		strValue = NString.trim(strValue).toUpperCase();

		// A query runs only when both a manufacturer and a value are present. Otherwise jaMatching
		// stays null and an empty array is returned.
		if ( strManufactrerText.length() > 0 && strValue.length() > 0 )
		{
			// The key joins the two inputs with a colon. For example, manufacturer "ABC" and value
			// "XY" give "ABC:XY".
			String strKey = strManufactrerText + ":" + strValue;
			
			jaMatching = hsCache.get( strKey );
			if ( jaMatching == null )
			{
				Connection conn = ctx.getConnection();
				Quote q = Quote.getInstance(conn);

				q.startLiguisticCompare(conn);
				// Each input gets a trailing % and is compared with the dialect's LIKE keyword, so
				// "ABC" also matches manufacturer IDs that only start with ABC.
				String strQuery 
					= " SELECT DISTINCT l.SPECDPARTNUMBER "
					+ " FROM chsc_quoteline l"
					+ " WHERE l.SPECDMANUFACTURERID " + q.getLIKE() + q.quote(strManufactrerText + "%")
					+ " AND l.SPECDPARTNUMBER " + q.getLIKE() + q.quote(strValue + "%")
					+ " ORDER BY l.SPECDPARTNUMBER "
					;	
				jaMatching = new JArray();
				try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery) )
				{		while ( rset.next() )
				    	{	String strCatalog = rset.getString(1);
		
					    	JObject joItem = new JObject();
					    	jaMatching.add(joItem);
					    	joItem.set("Display", strCatalog);
					    	joItem.set("Description", strCatalog);
				    	}
				}
				
				// This closes the linguistic compare opened before the query, after all rows are
				// read.
				q.endLiguisticCompare(conn);

				// Empty results are cached as well, so repeated misses for the same pair do not
				// query again.
				hsCache.put( strKey, jaMatching );
			}
		}	

		if ( jaMatching == null ) jaMatching = new JArray();
		return jaMatching;
	}

}
