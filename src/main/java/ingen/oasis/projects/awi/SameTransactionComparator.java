/*
 * Decides whether two object URIs belong to the same transaction by folding each URI into a key.
 * Projects and bid packages fold to a project key, and quotes fold to their parent project or to
 * their own quote key. Anything else folds to the URI itself. Folded keys are memoized in the
 * static map, which is locked separately for the read and for the write, so two threads may
 * compute the same key at once.
 */
package ingen.oasis.projects.awi;

import ingen.oasis.core.awi.ISameTransactionComparator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PROJECT;
import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.data._CHSC_QUOTE;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;

public class SameTransactionComparator implements ISameTransactionComparator {

	/**
	 * This cache is static and shared by all instances; entries are never removed, and access is
	 * synchronized on the map.
	 */
	static HashMap<String,String> hm = new HashMap<String, String>();
	
	public boolean isSameTransactionURI(UserContext context, String strURI1, String strURI2) {
		boolean b = false;
		if (NString.isBlank(strURI1) == false && NString.isBlank(strURI2) == false) {
			// Any URI containing "NewQuote" counts as a match; if either URI is blank the result
			// is always false.
			if (strURI1.contains("NewQuote") || strURI2.contains("NewQuote"))
				b = true;
			else {
				strURI1 = strFold(context, strURI1);
				strURI2 = strFold(context, strURI2);
				b = strURI1.equals(strURI2);
			}
		}
		return b;		
	}

	String strFold(UserContext context, String strURI) {
		String strR;
		synchronized (hm) {
			strR = hm.get(strURI);
		}
		if (strR == null) {
			URIToObject uto = new URIToObject(strURI);
			try {
				// When a URI names several objects, the last recognized object sets the key.
				for (int objectIndex = 0; objectIndex < uto.getObjectCount(); objectIndex ++) {
					DBObject dbo = uto.getDBO(context, objectIndex);
					if ((Object) dbo instanceof _CHSC_PROJECT) {
						_CHSC_PROJECT oo = (_CHSC_PROJECT) (Object) dbo;
						strR = "project:" + oo.getDBID() + ":" + oo.getProjectID(); 
					}
					else if ((Object) dbo instanceof _CHSC_PROJECTBIDPACKAGE) {
						_CHSC_PROJECTBIDPACKAGE oo = (_CHSC_PROJECTBIDPACKAGE) (Object) dbo;
						strR = "project:" + oo.getDBID() + ":" + oo.getProjectID(); 
					}
					else if (dbo instanceof _CHSC_QUOTE) {
						_CHSC_QUOTE oo = (_CHSC_QUOTE) dbo;
						// parent type 12: quote belongs to a project bid
						if (oo.getParentType() == 12)
							strR = "project:" + oo.getParentDBID() + ":" + oo.getParentID();
						else 
							strR = "quote:" + oo.getDBID() + ":" + oo.getQuoteID();
					}
				}
			}
			catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
			// When no object was recognized, including after an SQLException, the URI maps to
			// itself. That fallback is cached too, so later calls do not retry the lookup.
			if (strR == null)
				strR = strURI;
			synchronized (hm) {
				hm.put(strURI, strR);
			}
		}
		return strR;
	}
}
