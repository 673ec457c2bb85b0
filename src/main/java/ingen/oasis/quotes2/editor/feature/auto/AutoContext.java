/*
 * Defines one kind of history search: a cache key, a test for which quote lines match, a query
 * listing candidate quotes, and whether a single-line kit counts as an option.
 */
package ingen.oasis.quotes2.editor.feature.auto;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class AutoContext {

	istad.chs.UserContext context;

	public AutoContext(UserContext context){
		this.context=context;
	}
	
	public abstract String getKey();
	
	public UserContext getContext() {
		return context;
	}

	public abstract boolean matches(QuoteLine ql);	
	public abstract ResultSet getQuoteListResultSet() throws SQLException;
	public abstract boolean getAllowsSingles();
	
	
}
