/*
 * Displays one quoting customer of a quote in a panel laid out from an XML configuration file,
 * using the same construction and binding sequence as the customer-customer panel. The control
 * factory is created during construction and registered before the toolbar and content are built.
 * setValues(context, qts, qc) then binds the factory, pushes values and loads order data. Its one
 * handled action is WIN, which sets every other customer of the quote to -1, refreshes the
 * Customers container and fires an event on the transaction set.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class QuoteCustomerPanel extends JPanel
        implements ActionListener, WasSelected, IControl {

	/**
	 * Set only by setValues; onWin treats it as the winner.
	 */
	IQuoteCustomer qc;

	public IQuoteCustomer getCustomer() {
		return qc;
	}

	UserContext context;

	Customers customers;
	IQuoteTransactionSet qts;
	String strConfigurationFile;

	JPopupMenu popup;
	JToolBar toolbar;
	Component content;
	QuoteCustomerPanel_ControlFactory cfP;

	public void updateWinLoss() throws Exception {
		customers.updateWinLoss();
	}

	public void adjust() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void bind(DBObject dbo) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void commit() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Object doFind(String field, int index, Object value) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getValue() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void getValues() {
		getControls_2().getValues();
	}

	public void setCaption(String caption) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setControlFactory(ControlFactory cf) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setEditable(int mode) {
		// Mode 1 makes the controls read-only; every other mode makes them editable.
		if (mode == 1) {
			getControls_2().setEditable(false);
		} else {
			getControls_2().setEditable(true);
		}
	}

	public void setParameters(String parameters) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setValues() {
		getControls_2().setValues();
	}

	public void setup(String name, String caption) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String str = e.getActionCommand();
		// Spaces and colons are stripped first, so a command such as "WIN :" matches; the
		// comparison is case-sensitive.
		str = StringExtras.removeChars(str, " :");

		if (str.equals("WIN")) {
			onWin(customers.getContext(), e);

		}
	}

	/**
	 * Marks every other customer of the quote as lost and refreshes the display.
	 */
	public void onWin(UserContext context, ActionEvent e) {
		try {
			// Customers are compared by reference, so only the exact object held in qc is skipped,
			// and this method leaves it unchanged.
			for (IQuoteCustomer qcT : qts.getCustomerList()) {
				if (qc != qcT) {
					// -1 is written to each other customer in turn. If an exception stops the
					// loop, the values already written stay.
					qcT.setWinLoss(-1);
				}
			}
			// The container refresh comes before the "OnWin" event, which is fired with the
			// original event's source.
			customers.setValues();
			qts.fireAction(e.getSource(), "OnWin");
		}
		catch (Exception ex) {
			Message.msg(this, "Error updating winning customer", ex);
		}
	}

	public UserContext getContext() {
		return context;
	}

	public IQuoteTransactionSet getTransactionSet() {
		return qts;
	}

	public void altered(DBObject dbo, String strAction) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Throws NullPointerException before setValues has assigned qts. Otherwise it returns the
	 * quote as the only selected record.
	 */
	public DBObject[] getSelected() {
		DBObject[] dbos = new DBObject[1];
		dbos[0] = qts.getQuote();
		return dbos;
	}

	public QuoteCustomerPanel_ControlFactory getControls_2() {
		// The factory is created once, on the first call made by the constructor, so the listener
		// and preferences path are attached a single time.
		if (cfP == null) {
			cfP = newControlFactory();
			cfP.addActionListener(this);
			cfP.setPreferencesPath("Quote.Customer.");

		}
		return (cfP);
	}

	/**
	 * Subclasses may override this; the default is obtained from
	 * QuoteCustomerPanel_ControlFactoryFactory.getInstance().
	 */
	protected QuoteCustomerPanel_ControlFactory newControlFactory() {
		QuoteCustomerPanel_ControlFactoryFactory fact =
		        QuoteCustomerPanel_ControlFactoryFactory.getInstance();
		QuoteCustomerPanel_ControlFactory cfP = fact.getNewControlFactory(this);
		return (cfP);
	}

	/**
	 * The context argument goes only to bind and does not replace the context field.
	 */
	public void setValues(UserContext context, IQuoteTransactionSet qts, IQuoteCustomer qc) throws Exception {
		this.qts = qts;
		this.qc = qc;

		// set data objects with current information
		this.getControls_2().bind(context, qts, (QuoteCustomer) qc);

		// must setValues to get the cache loaded for the currency edit
		this.getControls_2().setValues();

		// Build map of order data
		qts.loadOrderData(1);

	}

	@Override
	public boolean isDataValid() {
		QuoteCustomerPanel_ControlFactory cf = getControls_2();
		boolean b = cf.isDataValid();
		return b;
	}

	public QuoteCustomerPanel(UserContext context, Customers customers) throws Exception {
		this.context = context;
		this.customers = customers;

		strConfigurationFile = "QuoteCustomerPanel_Configuration.xml";
		HashSet setKeys = new HashSet();
		// Enter is added beside Tab as a forward focus key, so Enter moves to the next field.
		setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);
		this.setLayout(new BorderLayout());

		// instantiate the class that parses the configuration
		// information and builds the main window
		WindowConfiguration wc = new WindowConfiguration(context, this.getClass(), strConfigurationFile);
		// The registry is set before newToolbar and newContent so both are built against this
		// panel's control factory.
		wc.setLocalRegistry(getControls_2());

		// instantiate the toolbar
		toolbar = wc.newToolbar(this, this);

		// add the toolbar, if any
		if (toolbar.getComponentCount() > 0) {
			this.add(toolbar, BorderLayout.NORTH);
		}

		// instantiate the content
		content = wc.newContent(this, this);
		this.add(content, BorderLayout.CENTER);

	}

	public IQuoteCustomer getQuoteCustomer() {
		return qc;
	}
}
