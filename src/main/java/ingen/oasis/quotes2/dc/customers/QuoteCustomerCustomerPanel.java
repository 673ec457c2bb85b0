/*
 * Displays one customer's customer of a quote in a panel laid out from an XML configuration file.
 * The constructor creates the control factory through getControls_2 and registers it with
 * WindowConfiguration before building the toolbar and content. After that, setValues(context, qts,
 * qcc) binds the factory to the data, pushes values into the controls and loads order data.
 * getValues, setValues, setEditable and isDataValid pass straight through to the factory, while
 * many other methods here throw UnsupportedOperationException.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteCustomerCustomer;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;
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

public class QuoteCustomerCustomerPanel extends JPanel implements ActionListener, WasSelected, IControl {

	/**
	 * Set only by setValues, so it is null until then; getCustomerCustomer and getQuoteCustomer
	 * both return it.
	 */
	IQuoteCustomerCustomer qcc;

	public IQuoteCustomerCustomer getCustomerCustomer() {
		return qcc;
	}

	UserContext context;

	Customers customers;
	IQuoteTransactionSet qts;
	String strConfigurationFile;

	JPopupMenu popup;
	JToolBar toolbar;
	Component content;
	QuoteCustomerCustomerPanel_ControlFactory cfP;

	/**
	 * Delegates to the Customers container passed to the constructor.
	 */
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
		// Mode 1 makes every control read-only; any other mode, such as 0 or 2, makes them
		// editable.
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
		str = StringExtras.removeChars(str, " :");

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
	 * qts is assigned only in setValues, so calling this earlier throws NullPointerException.
	 * Otherwise the quote is returned as the sole selected record.
	 */
	public DBObject[] getSelected() {
		DBObject[] dbos = new DBObject[1];
		dbos[0] = this.qts.getQuote();
		return dbos;
	}

	public QuoteCustomerCustomerPanel_ControlFactory getControls_2() {
		// The factory is created once, on first use during the constructor, so the listener and
		// preferences path are attached a single time.
		if (cfP == null) {
			cfP = newControlFactory();
			cfP.addActionListener(this);
			cfP.setPreferencesPath("Quote.Customer.");

		}
		return (cfP);
	}

	/**
	 * This hook can be overridden. The default goes through the replaceable factory singleton, so
	 * either a subclass or QuoteCustomerCustomerPanel_ControlFactoryFactory.setFactory can supply
	 * a different control factory.
	 */
	protected QuoteCustomerCustomerPanel_ControlFactory newControlFactory() {
		QuoteCustomerCustomerPanel_ControlFactoryFactory fact =
		        QuoteCustomerCustomerPanel_ControlFactoryFactory.getInstance();
		QuoteCustomerCustomerPanel_ControlFactory cfP =
		        fact.getNewControlFactory(this);
		return (cfP);
	}

	/**
	 * The context argument is passed only to bind; the context field keeps the one given to the
	 * constructor.
	 */
	public void setValues(UserContext context, IQuoteTransactionSet qts, IQuoteCustomerCustomer qcc) throws Exception {
		this.qts = qts;
		this.qcc = qcc;

		// set data objects with current information
		this.getControls_2().bind(context, qts, (QuoteCustomerCustomer) qcc);

		// must setValues to get the cache loaded for the currency edit
		this.getControls_2().setValues();

		// Build map of order data
		qts.loadOrderData(1);
	}

	@Override
	public boolean isDataValid() {
		QuoteCustomerCustomerPanel_ControlFactory cf = getControls_2();
		boolean b = cf.isDataValid();
		return b;
	}

	public QuoteCustomerCustomerPanel(UserContext context, Customers customers) throws Exception {
		this.context = context;
		this.customers = customers;

		strConfigurationFile = "QuoteCustomerCustomerPanel_Configuration.xml";
		HashSet setKeys = new HashSet();
		// Enter and Tab both move focus forward, so pressing Enter in a field acts like Tab.
		setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);
		setLayout(new BorderLayout());

		// instantiate the class that parses the configuration
		// information and builds the main window
		WindowConfiguration wc = new WindowConfiguration(context, this.getClass(), strConfigurationFile);
		// The registry is set before newToolbar and newContent so both are built against this
		// factory's controls.
		wc.setLocalRegistry(getControls_2());

		// instantiate the toolbar
		toolbar = wc.newToolbar(this, this);

		// add the toolbar, if any
		if (toolbar.getComponentCount() > 0) {
			add(toolbar, BorderLayout.NORTH);
		}

		// instantiate the content
		content = wc.newContent(this, this);
		add(content, BorderLayout.CENTER);

	}

	public IQuoteCustomerCustomer getQuoteCustomer() {
		return qcc;
	}

}
