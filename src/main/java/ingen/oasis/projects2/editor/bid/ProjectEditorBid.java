/*
 * A panel that edits one bid of a project phase. The constructor builds the toolbar, popup and
 * content from a window configuration whose local registry is this bid's ControlFactory.
 * getControls creates that factory lazily and chains it to the project editor's controls.
 * setValues binds a quote transaction set, starts a background load of extras, attaches an
 * OnAction listener and may make the controls read-only. Control events reach actionPerformed,
 * which updates the tab title, the notes tab colour and the expiration date, then forwards each
 * event to the editor listeners. isDataValid compares the database update stamp with the in-memory
 * one to warn about concurrent saves.
 */
package ingen.oasis.projects2.editor.bid;

import ingen.oasis.core.EditorListenerRegistry;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.projects2.editor.phase.ProjectEditorPhase;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.columns.DefaultLayout_Factory;
import ingen.oasis.quotes2.bom.preferences.RowLayout;
import ingen.oasis.quotes2.dc.QuickTotals;
import ingen.oasis.swing.dc.IHaveControlFactory;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.quotes.Specialization;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;
import istad.sql.SQL;
import istad.swing.GUI;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Panel for editing a single bid of a project phase.
 */
public class ProjectEditorBid
	extends JPanel
	implements WasSelected, ActionListener, IHaveControlFactory
{
	/**
	 * A two-digit-year format that getTitle uses for the bid date in the tab title.
	 */
	static final DateFormat df = new SimpleDateFormat("MM/dd/yy");

	UserContext context;
	/**
	 * Editor listeners; each receives every event after actionPerformed has done its own handling.
	 */
	ArrayList<ActionListener> aEL = new ArrayList<ActionListener>();
	/**
	 * The quote's update stamp, taken at load, after a save and at the start of isDataValid.
	 */
	Date dateOriginal;
	/**
	 * setValues resets this to false and an ExpirationDate event sets it to true; while it is
	 * false, BidDate changes recompute the expiry.
	 */
	Boolean bExpDateModified;
	ProjectEditor pe;
	ProjectEditorPhase phe;
	JTabbedPane tb;
	IQuoteTransactionSet qts;
	String strConfigurationFile;
	JPopupMenu popup;
	JToolBar toolbar;
	Component content;
	ControlFactory cfP;

	public UserContext getContext()
	{
		return context;
	}

	public IQuoteTransactionSet getTransactionSet()
	{
		return qts;
	}

	public ControlFactory getControls()
	{
		// The constructor calls this before setValues, so the factory is created, chained to the
		// project editor's controls and reporting to this panel before any binding happens.
		if (cfP == null) {
			cfP = newControlFactory();
			cfP.addChain(pe.getControls_2());
			cfP.addActionListener(this);

			// If the project editor has a QuickTotals control, it is hooked to this bid's BOM
			// table.
			Object o = pe.getControls_2().getControl("QuickTotals");
			if (o instanceof QuickTotals) {
				QuickTotals qt = (QuickTotals) o;
				qt.addListeners(cfP.getBOM().getTable());
			}
		}
		return cfP;
	}

	public void addEditorListener(ActionListener l)
	{
		aEL.add(l);
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Spaces and colons are stripped, so a command such as "Bid Date:" matches "BidDate".
		command = StringExtras.removeChars(command, " :");

		if (command.equals("BidName")) {
			GUI.setTabTitle(this, getTitle());
		}

		if (command.equals("InternalNotes")) {
			if (!StringExtras.isBlankNULL(qts.getQuote().getInternalNotes())) {
				JTabbedPane tabs = GUI.setTabBackground(getControls().tafInternalNotes, Color.yellow);
				if (tabs != null)
					GUI.setTabBackground(tabs, Color.yellow);
			} else {
				JTabbedPane tabs = GUI.setTabBackground(getControls().tafInternalNotes, SystemColor.control);
				if (tabs != null)
					GUI.setTabBackground(tabs, SystemColor.control);
			}
		}

		if (command.equals("BidDate")) {
			// Expiry is derived only while the user has not edited ExpirationDate. With a bid date
			// set and the preference unset, the expiry becomes that date plus the default of 30
			// days. With no bid date, the count starts from the current time.
			if (!bExpDateModified) {
				Calendar cal = Calendar.getInstance();
				if (getControls().getBidDate().getDateValue() != null) {
					cal.setTime(getControls().getBidDate().getDateValue());
				}
				int nDays = CHSC_PREFERENCES.get("QUOTE_EXPIRES_IN_DAYS", 30);
				cal.add(Calendar.DATE, nDays);
				qts.getQuote().setExpirationDate(cal.getTime());
			}
			// Both the phase editor's bid-date control and this expiration field are refreshed so
			// they show the new values.
			phe.getControls_2().getBidDate().setValues();
			getControls().getControl("ExpirationDate").setValues();
		}
		if (command.equals("ExpirationDate")) {
			bExpDateModified = true;
		}
		// Forwarding runs for every command, including ones not matched above.
		for (ActionListener l : aEL) {
			l.actionPerformed(e);
		}
	}

	public void cleanup()
	{
		getControls().getBOM().cleanup();
		Specialization.checkUpdateForecast(Frame.getAFrame(), context, qts);
	}

	protected ControlFactory newControlFactory()
	{
		// Goes through ControlFactoryFactory so that an installed replacement can supply a
		// subclass; the preferences path comes from the project editor.
		ControlFactory cfP = ControlFactoryFactory.getInstance().getNewControlFactory(this);
		cfP.setPreferencesPath(pe.getPreferencesBase());
		return cfP;
	}

	public void setValues(UserContext context, IQuoteTransactionSet qts) throws SQLException
	{
		// Stored first, because actionPerformed, getTitle and isDirty all read this field.
		this.qts = qts;

		qts.autoAddRow(2);
		getControls().bind(context, qts);
		getControls().setValues();

		// The loader runs on its own thread; any exception is only logged, so a failure leaves the
		// order and submittal data unloaded without telling the user.
		Thread th = new Thread(new LoadQuoteExtras(), "Order extras loader");
		th.start();

		// Each call adds another OnAction listener to the transaction set.
		qts.addActionListener(OnAction_Factory.getInstance().getNewActionListener(this, getContext(), qts));

		bExpDateModified = false;
		// The controls become read-only when the phase is read-only or the specialization denies
		// editing this quote.
		if (phe.isReadOnly() || !ingen.oasis.interapp.quotes.Specialization.getInstance().canEdit(context, qts)) {
			getControls().setEditable(false);
		}
		// Records the baseline update stamp for the concurrent-save check.
		dateOriginal = qts.getQuote().getUpdateDate();
		EditorListenerRegistry.getInstance().editorOpening(this, context);
		
		// Cleared last, so changes made during the loading steps above do not leave the quote
		// dirty.
		qts.getQuote().setDirty(false);
	}

	public class LoadQuoteExtras
		implements Runnable
	{
		public void run()
		{
			try {
				// Only the concrete QuoteTransactionSet can load these extras; other
				// implementations skip the load.
				if (qts instanceof QuoteTransactionSet) {
					QuoteTransactionSet q = (QuoteTransactionSet) qts;
					q.loadOrderData(1);
					q.loadSubmittalData(1);
				}
			} catch (Exception ex) {
				Debug.log(ex);
			}
		}
	}

	public ProjectEditorPhase getPhaseEditor()
	{
		return phe;
	}

	public ProjectEditor getProjectEditor()
	{
		return pe;
	}

	public void postSave()
	{
		dateOriginal = qts.getQuote().getUpdateDate();
	}

	public boolean isDataValid()
	{
		// Called only to make sure the factory exists; the result is not used.
		getControls();
		boolean b = true;

		if (b) {
			dateOriginal = qts.getQuote().getUpdateDate();
			Date dateDisc = SQL.getDate(context.getAnyConnection(),
				"SELECT UpdateDate "
				+ " FROM CHSC_QUOTE "
				+ " WHERE DBID = " + DBObject.quote(qts.getQuote().getDBID())
				+ " AND QuoteID = " + qts.getQuote().getQuoteID());

			// A conflict needs both stamps present and the stored one strictly later. The user is
			// then asked, and any answer other than "Save Anyway", including closing the question
			// (null), makes this return false.
			if (dateDisc != null && dateOriginal != null && dateDisc.after(dateOriginal)
				&& !dateOriginal.equals(dateDisc)) {
				String strUserDisc = SQL.getString(context.getAnyConnection(),
					"SELECT UpdateUser "
					+ " FROM CHSC_QUOTE "
					+ " WHERE DBID = " + DBObject.quote(qts.getQuote().getDBID())
					+ " AND QuoteID = " + qts.getQuote().getQuoteID());
				String strRC = Question.question(this, "LAST SAVE WINS!!", "The quote '" + qts.getFullQuoteNumber() + "' was updated while in another session! (" + strUserDisc + " on " + dateDisc + ") Saving this transaction could over-write data. Save anyway?\n\nCancel - don't save\nSave Anyway - save over what is on disc", "Cancel", "Save Anyway");
				if (strRC == null || !strRC.equals("Save Anyway")) {
					return false;
				}
			}
		}

		if (b) {
			// Registered quote editor listeners get the final say, but only once the stamp check
			// has passed.
			b = QuoteEditorListenerRegistry.getInstance().isDataValid(this, qts);
		}

		return b;
	}

	/** Creates a new bid editor */
	public ProjectEditorBid(UserContext context, JTabbedPane tb, ProjectEditor pe, ProjectEditorPhase phe)
		throws Exception
	{
		this.context = context;
		this.tb = tb;
		this.pe = pe;
		this.phe = phe;

		strConfigurationFile = "ProjectEditorBid_Configuration.xml";

		// Makes both Enter and Tab move focus forward within the panel.
		HashSet setKeys = new HashSet();
		setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);

		setLayout(new BorderLayout());

		WindowConfiguration wc = new WindowConfiguration(context, this.getClass(), strConfigurationFile);

		// Registering the controls lets the configuration file refer to them by name when it
		// builds the toolbar, popup and content.
		wc.setLocalRegistry(getControls());

		toolbar = wc.newToolbar(this, this);
		// The toolbar is added only when the configuration produced at least one component.
		if (toolbar.getComponentCount() > 0) {
			add(toolbar, BorderLayout.NORTH);
		}

		BOM table = getControls().getBOM();
		table.setRowLayout(getRowLayout());

		popup = wc.newPopup(this, this);
		getControls().getBOM().setPopup(popup);

		content = wc.newContent(this, this);
		add(content, BorderLayout.CENTER);
	}

	public RowLayout getRowLayout()
	{
		return DefaultLayout_Factory.getInstance().getNewLayout();
	}

	public void altered(DBObject dbo, String strAction)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Returns the project being edited.
	 * 
	 * @return A single element array holding the project
	 */
	public DBObject[] getSelected()
	{
		// Returns the project of the project editor, not this bid's quote.
		DBObject[] dbos = new DBObject[1];
		dbos[0] = pe.getProject();
		return dbos;
	}

	public boolean isDirty()
	{
		return qts.isDirty();
	}

	public void getValues()
	{
		ControlFactory cf = getControls();
		cf.getValuesNoChain();
	}

	public JTabbedPane locateTabs()
	{
		return GUI.locateTabs(this);
	}

	public boolean save()
	{
		return true;
	}

	public String getTitle()
	{
		// Example: for a bid named "North Wing" with a bid date and PROJECTS_SHOW_BIDDATE at its
		// default "Y", the title becomes "North Wing (MM/dd/yy)".
		String title = qts.getQuote().getBidName();
		if (qts.getQuote().getBidDate() != null) {
			if (CHSC_PREFERENCES.getPreference("PROJECTS_SHOW_BIDDATE", "Y").equals("Y")) {
				title += " (" + df.format(qts.getQuote().getBidDate()) + ")";
			}
		}
		return title;
	}

	public void updateTitle()
	{
		// Skipped when no tab pane was passed to the constructor.
		if (tb != null)
			GUI.setTabTitle(this, getTitle());
	}
}
