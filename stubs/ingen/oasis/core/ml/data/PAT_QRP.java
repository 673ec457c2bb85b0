// Stand-in for the platform class ingen.oasis.core.ml.data.PAT_QRP, written from its callers.
package ingen.oasis.core.ml.data;

import istad.chs.UserContext;
import istad.sql.DBObject;

/**
 * The prediction results kept for a quote (table PAT_QRP; its lines in PAT_QRP_LINE), read by
 * column name with get.
 */
public class PAT_QRP extends DBObject {

	public PAT_QRP() {
	}

	public String getTableName() {
		return "PAT_QRP";
	}

	public String[] getKeyColumnNames() {
		return new String[] {"DBID", "QuoteID"};
	}

	/** The quote's row, or null when none was stored. */
	public static PAT_QRP getForQuote(UserContext context, String strDBID, int nQuoteID) {
		return findOne(context.getAnyConnection(), PAT_QRP.class, "SELECT * FROM PAT_QRP WHERE DBID = ? AND QuoteID = ?", strDBID, nQuoteID);
	}
}
