/*
 * Presents the quote's customers as a read-only nine-column table. The constructor takes a
 * snapshot of the project model's quote customers as CustomerDetail rows and keeps the quote's
 * URI. getValueAt then reads each column from the row's detail, and the URI column combines the
 * two URIs into a link to that customer's view page. Listeners are never stored, so later changes
 * to the quote are not signalled to a table using this model.
 */
package ingen.oasis.projects.awi.editor.customers;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.projects.awi.editor.model.CustomerDetail;
import ingen.oasis.projects.awi.editor.model.Project_model;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.iui.otable.converter.Currency;
import norian.iui.otable.converter.Text;
import norian.util.Debug;

public class CustomerTableModel implements TableModel {

    /**
     * One detail per quote customer, in the quote's list order; row index n reads element n.
     */
    ArrayList<CustomerDetail> al = new ArrayList<>();

    /**
     * URI of the project's quote, placed before each row's own URI in the URI column.
     */
    String strQuoteURI;

    /**
     * Column indexes used by every switch below; they must stay in step with COLS.
     */
    final static int COL_CUSTOMER = 0;
    final static int COL_LOCATION = 1;
    final static int COL_ROLE = 2;
    final static int COL_SALES = 3;
    final static int COL_STATUS = 4;
    final static int COL_REVISION = 5;
    final static int COL_TERMS = 6;
    final static int COL_CONTACTS = 7;

    final static int COL_URI = 8;
    /**
     * Column count reported to the table. With indexes 0 to 8 this is 9, so COL_URI is the last
     * column.
     */
    final static int COLS = 9;

    /**
     * Exceptions from building the URI or any detail reach the caller, so no partly built model is
     * returned.
     */
    public CustomerTableModel(UserContext context, Project_model pm) throws Exception {

        URICreator uric = new URICreator(pm.getQuote());
        strQuoteURI = uric.getURI();

        for (IQuoteCustomer qc : pm.getQuoteTS().getCustomerList()) {
            al.add(new CustomerDetail(context, pm, pm.getQuoteTS(), qc));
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

    /**
     * Indexes outside 0 to 8 give a null name; getColumnClass and getValueAt behave the same way.
     */
    @Override
    public String getColumnName(int nCol) {
        String str = null;
        switch (nCol) {
            case COL_CUSTOMER:
                str = "Customer";
                break;
            case COL_LOCATION:
                str = "Location";
                break;
            case COL_ROLE:
                str = "Role";
                break;
            case COL_SALES:
                str = "Sales";
                break;
            case COL_STATUS:
                str = "Status";
                break;
            case COL_REVISION:
                str = "Revision";
                break;
            case COL_TERMS:
                str = "Terms";
                break;
            case COL_CONTACTS:
                str = "Contacts";
                break;
            case COL_URI:
                str = "URI";
                break;
        }
        return str;
    }

    /**
     * Sales alone maps to the Currency converter class; every other column, including URI, maps to
     * Text.
     */
    @Override
    public Class<?> getColumnClass(int nCol) {
        Class columnClass = null;
        switch (nCol) {
            case COL_CUSTOMER:
                columnClass = Text.class;
                break;
            case COL_LOCATION:
                columnClass = Text.class;
                break;
            case COL_ROLE:
                columnClass = Text.class;
                break;
            case COL_SALES:
                columnClass = Currency.class;
                break;
            case COL_STATUS:
                columnClass = Text.class;
                break;
            case COL_REVISION:
                columnClass = Text.class;
                break;
            case COL_TERMS:
                columnClass = Text.class;
                break;
            case COL_CONTACTS:
                columnClass = Text.class;
                break;
            case COL_URI:
                columnClass = Text.class;
                break;
        }
        return columnClass;
    }

    /**
     * No cell can be edited, which is why setValueAt does nothing.
     */
    @Override
    public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        Object value = null;
        try {
            switch (nCol) {
                case COL_CUSTOMER:
                    value = al.get(nRow).getCustomerName();
                    break;
                case COL_LOCATION:
                    value = al.get(nRow).getLocation();
                    break;
                case COL_ROLE:
                    value = al.get(nRow).getCustomerRole();
                    break;
                case COL_SALES:
                    value = al.get(nRow).getSellPrice();
                    break;
                case COL_STATUS:
                    value = al.get(nRow).getWinLoss();
                    break;
                case COL_REVISION:
                    value = al.get(nRow).getQuoteRevision();
                    break;
                case COL_TERMS:
                    value = al.get(nRow).getPriceTerms();
                    break;
                case COL_CONTACTS:
                    // Joins the contacts' full names with ", ", so two contacts give "A, B". A row
                    // with no contacts gives an empty string.
                    StringBuilder sb = new StringBuilder();
                    for (CHSC_CONTACTS c : al.get(nRow).getContactList()) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(c.getFullName());
                    }
                    value = sb.toString();
                    break;
                case COL_URI:
                    // The link has the form BidEditorCustomerView:<quote URI>:<row URI>.
                    value = "BidEditorCustomerView:" + strQuoteURI + ":" + al.get(nRow).getURI();
                    break;
            }
        } catch (Exception ex) {
            // A bad row index or a failing detail getter is logged, and the cell shows null.
            Debug.getInstance().log(ex);
        }
        return value;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Listeners are dropped, so new data only appears in a newly built model; CustomerSource
     * builds a new one on each read.
     */
    @Override
    public void addTableModelListener(TableModelListener tl) {
    }

    @Override
    public void removeTableModelListener(TableModelListener tl) {
    }
}
