/*
 * Supplies a read-only Swing table of the customers listed under one quoting customer, one row per
 * list entry, with name, price, earnings and sales person columns. Price and earnings come from
 * one QuoteTotalizer built over the whole quote at construction. Each lookup loads that row's
 * counts into the totalizer, rescans it and stores both totals in a map keyed by row and column.
 * The sales column looks up the row's distributor on every call. Listeners are not kept, so a
 * table using this model gets no change events.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QuoteTotalizer;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CustomerCustomers_model implements TableModel {
	public static final int COL_NAME = 0;
	public static final int COL_PRICE = 1;
	public static final int COL_EARNINGS = 2;
	public static final int COL_SALES = 3;
	public static final int COLS = COL_SALES + 1;

	UserContext context;
	ArrayList<IQuoteCustomerCustomer> vCustomers;
	IQuoteTransactionSet qts;
	IQuoteCustomer qc;
	QuoteTotalizer qt;

	/**
	 * Cell cache keyed as "row:col", so row 2's price is "2:1". Price and earnings for a row are
	 * written together, with "" when the totalizer has no value.
	 */
	HashMap<String, Object> h = new HashMap<String, Object>();

	public CustomerCustomers_model(UserContext context, IQuoteTransactionSet qts,
	        IQuoteCustomer qc) throws Exception {
		this.context = context;
		this.qts = qts;
		this.qc = qc;

		QuoteTransactionSet qtsR = (QuoteTransactionSet) qts;
		QUOTE quote = (QUOTE) qts.getQuote();

		qt = new QuoteTotalizer(quote);
		qt.setLamp(qc.getIncludeLamps());
		// These counts are only a starting point; getValueAt replaces them with each row's own
		// counts before scanning.
		qt.setQuoteCustomerCounts(qc.getCounts());

		vCustomers = qc.getCustomerList();
	}

	@Override
	public Class<?> getColumnClass(int nCol) {
		// Editor classes are returned as column classes; any column outside 0 to 3 is typed as
		// String.
		switch (nCol) {
			case COL_NAME:
				return (TextEditor.class);
			case COL_PRICE:
				return (CurrencyEditor.class);
			case COL_EARNINGS:
				return (CurrencyEditor.class);
			case COL_SALES:
				return (TextEditor.class);
		}
		return (String.class);
	}

	@Override
	public int getColumnCount() {
		return COLS;
	}

	@Override
	public String getColumnName(int nCol) {
		switch (nCol) {
			case COL_NAME:
				return ("Name");
			case COL_PRICE:
				return ("Price");
			case COL_EARNINGS:
				return ("Earnings");
			case COL_SALES:
				return ("Sales");
		}
		return (null);
	}

	@Override
	public int getRowCount() {
		return vCustomers.size();
	}

	@Override
	public Object getValueAt(int nRow, int nCol) {
		String strKey = nRow + ":" + nCol;
		Object oRet = h.get(strKey);

		try {
			switch (nCol) {
				case COL_NAME:
					oRet = vCustomers.get(nRow).getCompanyName();
					h.put(strKey, oRet);
					break;
				case COL_EARNINGS:
				case COL_PRICE:
					// price and earnings are computed together and cached for both columns
					qt.setQuoteCustomerCounts(vCustomers.get(nRow).getCounts());
					// The totalizer is shared by all rows, so scan must follow the count change.
					// For example, asking for cell 4:1 stores "4:1" and "4:2" from row 4's counts
					// and returns the first.
					qt.scan();
					if (qt.getTotalSellPrice(qc.getColumn()) == null) {
						h.put(nRow + ":" + COL_PRICE, "");
					} else {
						h.put(nRow + ":" + COL_PRICE, qt.getTotalSellPrice(qc.getColumn()));
					}
					if (qt.getTotalEarnings(qc.getColumn()) == null) {
						h.put(nRow + ":" + COL_EARNINGS, "");
					} else {
						h.put(nRow + ":" + COL_EARNINGS, qt.getTotalEarnings(qc.getColumn()));
					}
					oRet = h.get(strKey);
					break;
				case COL_SALES:
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(
					        context, vCustomers.get(nRow).getDistributorID());
					// With no distributor the cell falls back to the cached entry for its key.
					// Otherwise it shows the sales user ID, replaced by the full name when that
					// name is not blank.
					if (dist != null) {
						oRet = dist.getSalesUserID();
						String str = CHSC_USERS.getUserFullName(context, dist.getSalesUserID());
						if (!StringExtras.isBlankNULL(str))
							oRet = str;
					}
					break;
			}
		}
		catch (SQLException ex) {
			// A database failure is logged, and the cell shows whatever oRet holds at that point
			// instead of throwing into table painting.
			Debug.log(ex);
		}
		return (oRet);
	}

	@Override
	public boolean isCellEditable(int nRowIndex, int nColumnIndex) {
		// Cells are never editable, so table editing never reaches setValueAt below.
		return false;
	}

	@Override
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex) {
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		// do nothing
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		// do nothing
	}

}
