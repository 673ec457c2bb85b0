/*
 * A process-wide cache mapping "manufacturerID:territoryID" to a comma-separated list of
 * representative IDs. The first request for a key queries the representative workgroups over any
 * connection from the context. Later requests come from the map. Entries are never removed, so
 * changes in the database are not seen while the instance lives.
 */
package ingen.oasis.quotes2.bom.columns;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVEWORKGROUP;

import java.sql.SQLException;
import java.util.HashMap;

import norian.util.NString;

public class LocalRep_cache {
	HashMap<String, String> cache = new HashMap<String, String>();
	static LocalRep_cache instance;
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static LocalRep_cache getInstance() {
		if (instance == null) {
			instance = new LocalRep_cache();
		}
		return instance;
	}
	public String getLocalRep(UserContext context, String strManufacturerID, String strTerritoryID) throws SQLException {
		// Both IDs are joined with ":"; a null ID becomes the text "null" in the key through
		// string concatenation.
		String strKey = strManufacturerID+":"+strTerritoryID;
		String str = cache.get(strKey);
		if (str == null) {
			CHSC_REPRESENTATIVEWORKGROUP[] reps = CHSC_REPRESENTATIVEWORKGROUP.getForManufacturerWorkgroup(context.getAnyConnection(), strManufacturerID, strTerritoryID);
			for (CHSC_REPRESENTATIVEWORKGROUP rep : reps) {
				// Each ID is trimmed and joined: reps "R1 " and "R2" give "R1, R2". With no reps
				// the result is "", which is cached so the query is not repeated.
				if (str == null) {
					str = "";
				} else {
					str += ", ";
				}
				str += NString.trim(rep.getRepresentativeID());
			}
			if (str == null) {
				str = "";
			}
			cache.put(strKey, str);
		}
		return str;
	}
}
