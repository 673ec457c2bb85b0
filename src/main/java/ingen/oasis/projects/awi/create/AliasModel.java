/*
 * Collects the distinct project alias names of a quote's parent project and renders them as one
 * comma-separated line. The map is filled only by the context-and-quote constructor; the
 * no-argument constructor leaves it empty, so getAliasListString then returns "(none)".
 */
package ingen.oasis.projects.awi.create;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT_ALIAS;
import istad.chs.quotes.CHSC_QUOTE;

import java.sql.SQLException;
import java.util.HashMap;

import norian.util.NString;

public class AliasModel {

	HashMap<String,String> aliasMap = new HashMap<String,String>();
	
	public AliasModel(){
	}
	
	public AliasModel(UserContext context, CHSC_QUOTE quote) throws SQLException {
		// parent type 12: the quote belongs to a project
		if (quote.getParentType() == 12){
			CHSC_PROJECT_ALIAS[] aliases = CHSC_PROJECT_ALIAS.getProjectAliasList(context.getAnyConnection(),quote.getParentDBID(),quote.getParentID());
			for (CHSC_PROJECT_ALIAS alias:aliases){
				String name = NString.trim(alias.getProjectName());
				if (!NString.blank(name)){
					// Keys are upper-cased, so names that differ only in case collapse into one
					// entry, and the last one read is the one shown. For example, "North" and
					// "north " both trim and map to NORTH, leaving a single "north".
					aliasMap.put(name.toUpperCase(), name);
				}
			}
		}
	}
	
	public String getAliasListString(){
		String str = null;
		// Names are emitted in the order of the upper-cased keys from getAndSortKeys, joined with
		// ", ". For example, aliases East and north give "East, north".
		for (String strK:norian.util.HashMap.getAndSortKeys(aliasMap)){
			String strV = aliasMap.get(strK);
			if (str == null){
				str = strV;
			} else {
				str+= (", " + strV);
			}
		}
		if (str == null){
			str = "(none)";
		}
		return str;
	}
}
