// Stand-in for the platform's common header of the O2O document interfaces, written from their callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Header fields every quote-like document carries (quote, breakout, RFQ, spec registration).
 */
public interface IExchangeDocument extends IDocument
{
	String getMyQuoteNumber();
	void setMyQuoteNumber(Object o);
	void setMyQuoteDBID(Object o);
	void setMyQuoteID(BigDecimal bd);
	String getYourQuoteDBID();
	BigDecimal getYourQuoteID();
	String getProjectName();
	void setProjectName(String str);
	ArrayList<String> getProjectNameAlias();
	String getLocationCity();
	void setLocationCity(Object o);
	String getLocationState();
	void setLocationState(Object o);
	Date getBidDate();
	void setBidDate(Object o);
	String getNotes();
	void setNotes(Object o);
	void setFrom(IParty party);
	void setFromDBID(Object o);
	IParty getTo();
	void setTo(IParty party);
	void setMyBusinessModel();
	boolean isFromRepresentative();
	IParty[] getSpecifiers();
	void addSpecifier(IParty party);
}
