/*
 * A read-only Swing table model of the customer-customers under one quote customer. The
 * constructor builds one CustomerDetail per entry and records the quote URI. getValueAt reads each
 * column from that list. No listeners are kept and setValueAt does nothing, so the table never
 * fires change events.
 */
package ingen.oasis.projects.awi.editor.customers;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.projects.awi.editor.model.CustomerDetail;
import ingen.oasis.projects.awi.editor.model.Project_model;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;

public class ContractorTableModel implements TableModel{
	/**
	 * Row order follows the quote customer's getCustomerList order.
	 */
	ArrayList<CustomerDetail> al = new ArrayList<CustomerDetail>();
	String strQuoteURI;
	static final int COL_CUSTOMER = 0;
	static final int COL_LOCATION = 1;
	static final int COL_ROLE = 2;
	static final int COL_SALES = 3;
	static final int COL_STATUS = 4;
	static final int COL_CONTACTS = 5;
	static final int COL_URI = 6;
	/**
	 * Must equal the number of COL_ constants above; getColumnName and getColumnClass return null
	 * for any other index.
	 */
	static final int COLS = 7;
	
	public ContractorTableModel(UserContext context, Project_model pm, IQuoteCustomer qc) throws Exception{
		URICreator uric = new URICreator(pm.getQuote());
		strQuoteURI = uric.getURI();
		for(IQuoteCustomerCustomer qcc : qc.getCustomerList()){
			al.add(new CustomerDetail(context, pm.getQuoteTS(), qcc));
		}
	}
	
	@Override
	public int getRowCount() {
		return al.size();
	}

	@Override
	public int getColumnCount() {
		return COLS;
	}

	@Override
	public String getColumnName(int nCol) {
		String str = null;
		switch(nCol){
			case COL_CUSTOMER: str = "Customer"; break;
			case COL_LOCATION: str = "Location"; break;
			case COL_ROLE: str = "Role"; break;
			case COL_SALES: str = "Sales"; break;
			case COL_STATUS: str = "Status"; break;
			case COL_CONTACTS: str = "Contacts"; break;
			case COL_URI: str = "URI"; break;
		}
		return str;
	}

	@Override
	public Class<?> getColumnClass(int nCol) {
		// Returns editor classes, not the types of the cell values.
		Class c = null;
		switch(nCol){
			case COL_CUSTOMER: c = TextEditor.class; break;
			case COL_LOCATION: c = TextEditor.class; break;
			case COL_ROLE: c = TextEditor.class; break;
			case COL_SALES: c = CurrencyEditor.class; break;
			case COL_STATUS: c = TextEditor.class; break;
			case COL_CONTACTS: c = TextEditor.class; break;
			case COL_URI: c = TextEditor.class; break;
		}
		return c;
	}

	@Override
	public boolean isCellEditable(int nRow, int nCol) {
		return false;
	}

	@Override
	public Object getValueAt(int nRow, int nCol) {
		// Any exception, such as an out-of-range row, is logged and the cell shows null.
		Object o = null;
		try{
		switch(nCol){
			case COL_CUSTOMER: o = al.get(nRow).getCustomerName(); break;
			case COL_LOCATION: o = al.get(nRow).getLocation();   break;
			case COL_ROLE: 	   o = al.get(nRow).getCustomerRole();   break;
			case COL_SALES: o = al.get(nRow).getSellPrice(); break;
			case COL_STATUS: o = al.get(nRow).getWinLoss(); break;
			// Contacts are joined by full name with ", ", giving for example "A, B"; a null list
			// gives an empty string.
			case COL_CONTACTS: {
				StringBuilder sb = new StringBuilder();
				if(al.get(nRow).getContactList() != null){
					for(CHSC_CONTACTS c : al.get(nRow).getContactList()){
						if(sb.length() > 0){
							sb.append(", ");
						}
						sb.append(c.getFullName());
					}
				}
				o = sb.toString();
			} break;
			// The link joins the view prefix, quote URI and detail URI with colons, so the page
			// can find both the quote and the customer.
			case COL_URI: o = "BidEditorCustomerView:" + strQuoteURI + ":" + al.get(nRow).getURI(); break;
		}
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
		return o;
	}

	/**
	 * Does nothing, consistent with isCellEditable always returning false.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	/**
	 * The listener is not stored, so it never receives events.
	 */
	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}

}
