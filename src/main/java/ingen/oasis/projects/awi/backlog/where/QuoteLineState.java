/*
 * Filters backlog lines by pl.LineState. It can match the active states (Active and
 * ActiveWithReleases), the single Released state, or an exact state string given by the caller.
 * The static factories build the first two; the String constructor builds the exact form.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;

import java.sql.SQLException;

public class QuoteLineState implements IDBWhere {

	static final int TYPE_ACTIVE=0;
	static final int TYPE_RELEASED=1;
	/**
	 * TYPE_EXACT is set only by the String constructor, which also stores the state text to match.
	 */
	static final int TYPE_EXACT=-1;

	int nType;

	String strExactType;
	
	public QuoteLineState(int type){
		nType = type;
	}
	
	public QuoteLineState(String exactType){
		nType = TYPE_EXACT;
		strExactType = exactType;
	}
	
	public String getJoinTable() {
		return null;
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		String strQuery;
		switch(nType){
		case TYPE_EXACT:
			strQuery = " pl.LineState = " + q.quote(strExactType);
			break;
		case TYPE_RELEASED:
			strQuery = " pl.LineState = " + q.quote("Released");
			break;
		case TYPE_ACTIVE:
		// Any type number other than the exact or released codes falls through to the active
		// filter. For example, new QuoteLineState(7) matches Active and ActiveWithReleases.
		default:
			strQuery = " pl.LineState IN (" + q.quote("Active") + "," + q.quote("ActiveWithReleases") + ")";
			break;
		}
		return strQuery;
	}
	
	public static IDBWhere getActive(){
		return new QuoteLineState(TYPE_ACTIVE);
	}
	
	public static IDBWhere getReleased(){
		return new QuoteLineState(TYPE_RELEASED);
	}
}
