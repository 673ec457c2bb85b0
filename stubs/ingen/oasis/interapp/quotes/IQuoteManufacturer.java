// Stand-in for the platform interface ingen.oasis.interapp.quotes.IQuoteManufacturer, written from its callers.
package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import java.sql.SQLException;
import java.util.ArrayList;

/** A manufacturer on a quote: its PO details, freight, representatives and totals. */
public interface IQuoteManufacturer {
	int getFreightAllowed() throws SQLException;
	String getFreightAllowedString();
	String getMFGQuote();
	CHSC_MANUFACTURERS getManufacturer() throws SQLException;
	String getManufacturerID();
	ArrayList<CHSC_POLINE> getPOLines() throws Exception;
	String getPONotes();
	String getPONumber();
	ArrayList<IAssignedRepresentative> getRepresentatives(DBObject dbo) throws SQLException;
	IQuoteTotals getTotals(IQuoteCustomerCounts c) throws SQLException;
	IQuoteTotals getTotalsForOption(IQuoteTransactionSetRow row) throws SQLException;
	boolean isCommissioned();
	boolean isResell();
	void setContactDBID(String str);
	void setContactID(int n);
	void setFreightAllowed(int n);
	void setMFGQuote(String str);
	void setPONotes(String str);
	void setPONumber(String str);
	void setRemarks(String str);
	void setRepresentatives(DBObject dbo, ArrayList<IAssignedRepresentative> v);
}
