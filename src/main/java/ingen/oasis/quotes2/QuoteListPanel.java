/*
 * Shows quote records in a configurable table panel and lets the user open, delete and save or
 * restore views of them. Results arrive through setData, which also records or clears the query
 * that produced them in strLastQuery. getView writes the column preferences and that query to XML
 * under the keys COLS and SQL, and setView reads such XML back, reruns the query and reloads the
 * table. A view can therefore be saved only after a load that recorded a query.
 */
package ingen.oasis.quotes2;

import ingen.oasis.core.PanelListing;
import ingen.oasis.core.PanelListingDropTarget;
import ingen.oasis.projects2.ProjectListPanel_TableModel_Quotes;

import istad.chs.DBLogin;
import istad.chs.Frame;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.Hashtable;

public class QuoteListPanel extends PanelListing {

	/**
	 * Set by the three-argument setData and by setView, cleared by the two-argument setData, and
	 * read by getView.
	 */
	String strLastQuery;

	public QuoteListPanel() {
		super("QuoteListPanel_Configuration.xml");
		new PanelListingDropTarget(this);
	}

	public void setData(DBObject[] dbos, String strContent, String strQuery) {
		// Stored before the result check, so even an empty result replaces the previous query.
		strLastQuery = strQuery;
		if (dbos == null || dbos.length <= 0)
			Message.msg(this, "No quotes found for search criteria");
		else {
			// Only arrays whose runtime type is CHSC_QUOTE[] are displayed; other DBObject arrays
			// leave the table unchanged.
			if (dbos instanceof CHSC_QUOTE[]) {
				setData(new ProjectListPanel_TableModel_Quotes(getContext(),
						dbos), strContent);
			}
		}
	}

	@Override
	public void setData(DBObject[] dbos, String strContent) {
		// With the query cleared, getView returns null until a query-based load.
		strLastQuery = null;
		if (dbos == null || dbos.length <= 0)
			Message.msg(this, "No quotes found for search criteria");
		else {
			if (dbos instanceof CHSC_QUOTE[]) {
				setData(new ProjectListPanel_TableModel_Quotes(getContext(),
						dbos), strContent);
			}
		}
	}

	public void CMDOpen() {
		Frame.setWaitCursor();
		DBObject dbo[] = getSelected();
		// Only the first selected row is opened.
		if (dbo != null && dbo.length > 0 && dbo[0] instanceof CHSC_QUOTE) {
			CHSC_QUOTE quote = (CHSC_QUOTE) dbo[0];
			try {
				UserContext context = UserLogin.getContext(this,
						512, 2);
				ingen.oasis.interapp.quotes.QuoteEditor.getInstance().editQuote(
						this, context, quote.getDBID(), quote.getQuoteID());
			} catch (Exception ex) {
				Message.msg(this, "Error opening quote", ex);
			}
		}
		// Reached whether or not opening succeeded, because exceptions are caught above.
		Frame.setDefaultCursor();
	}

	public void CMDDelete() {
		if (getSelected()[0] instanceof CHSC_QUOTE
				&& UserLogin.hasAccess(512,
						8)) {
			CHSC_QUOTE quote = (CHSC_QUOTE) getSelected()[0];
			try {
				int nReturn = Question.question(this, "Delete Quote?", "Ok to delete quote '"
						+ quote.getFullQuoteNumber() + "'? (Data will NOT be recoverable).", 14);
				// The quote is deleted only when the dialog returns 2.
				if (nReturn == 2) {
					quote.delete(DBLogin.getConnection(this, 512, 8));
				}
			} catch (SQLException ex) {
				Message.msg(this, "Could not delete Quote.", ex);
			} catch (NoAccessException nae) {
				Message.msg(this, "Could not delete Quote.", nae);
			}
			// Runs even when deletion was declined or failed.
			CMDRefresh();
		}
	}

	public void CMDPrint() {}

	public String getView() {
		if (!StringExtras.isBlankNULL(strLastQuery)) {
			java.util.Hashtable<String, String> h = new java.util.Hashtable<String, String>();
			h.put("COLS", getColumnPreferences());
			h.put("SQL", strLastQuery);
			return istad.util.Hashtable.getXML(h);
		} else
			return null;
	}

	public void setView(String strXML) {
		try {
			java.util.Hashtable<String, String> h = new java.util.Hashtable<String, String>();
			istad.util.Hashtable.getXML(h, strXML);
			String strCols = h.get("COLS");
			String strFilter = h.get("SQL");
			DBObject quotes[] = null;
			// For example "XML:abc" drops the four-character prefix and passes "abc" to a find
			// panel, whose search supplies the quotes.
			if (strFilter.startsWith("XML:")) {
				QuoteFindPanel pnl = new QuoteFindPanel();
				pnl.setXML(strFilter.substring(4, strFilter.length()));
				quotes = pnl.doFind(UserLogin.getContext());
			} else {
				String strQuery = null;
				// A full SELECT statement is used unchanged; any other text becomes a WHERE clause
				// on CHSC_QUOTE, aliased quote, and then passes through the factory's security
				// filter.
				if (strFilter.trim().startsWith("SELECT"))
					strQuery = strFilter;
				else {
					strQuery = "SELECT " + CHSC_QUOTE.getSelectListS() + " FROM CHSC_QUOTE quote ";
					if (strFilter != null && strFilter.length() > 0) {
						strQuery = CHSC_QUOTE_Factory.getInstance().getSecurityFilter(getContext(), "quote", " AND ", strQuery + " WHERE " + strFilter);
					} else {
						strQuery = CHSC_QUOTE_Factory.getInstance().getSecurityFilter(getContext(), "quote", " AND ", strQuery);
					}
				}
				quotes = CHSC_QUOTE_Factory.getInstance().loadObjects(getContext(), strQuery);
			}
			setData(new ProjectListPanel_TableModel_Quotes(getContext(),
					quotes), "Showing View (" + quotes.length + ")", strCols);
			// Keeps the raw filter rather than the built query, so a later getView saves the same
			// form.
			strLastQuery = strFilter;
		} catch (Exception ex) {
			Message.msg(this, "Error getting view", ex);
		}
	}

	protected boolean hasReportsAccess() {
		return getContext().hasAccess(512,
				64);
	}
	protected boolean hasAdminAccess() {
		return getContext().hasAccess(512,
				32);
	}

}
