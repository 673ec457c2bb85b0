/*
 * A Swing panel that edits one project phase and shows its bids as tabs. The constructor builds
 * the toolbar and content from a window configuration. setValues then loads the phase transaction
 * set, adds a bid tab for each of its quotes, binds the phase controls and decides whether they
 * can be edited. Control actions come back through actionPerformed, which recomputes valuations
 * and the quote expiration date. Bids are found by walking the component tree to the first tabbed
 * pane, and validation, value gathering and saving pass from the phase controls down to the bid
 * tabs. Most methods use phasets, which stays null until setValues runs.
 */
package ingen.oasis.projects2.editor.phase;

import ingen.oasis.accounting.dc.SalesAccounts;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.Specialization;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.editor.feature.InternalNotes;
import ingen.oasis.representatives.dc.CommissionOpportunity;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import norian.math.BDMath;
import norian.util.Debug;

/**
 * Also serves as the WasSelected target, so bids can be selected by quote and the project reported
 * as the current selection.
 */
public class ProjectEditorPhase extends JPanel  implements ActionListener, WasSelected {

	/**
	 * Background given by setTabColors to every tab that is not a bid.
	 */
	public static final Color colorStaticTabs = new Color( 152, 174, 188 );

	public static final Color colorInactive = new Color( 208, 177, 176 );

	public static final Color colorWon = new Color( 186, 205, 180 );

	public static final Color colorNormal = new Color( 132, 132, 132 );

	/**
	 * Set by the constructor and used for database connections, access checks and new bid tabs.
	 */
	UserContext context;

	/**
	 * When true, save does nothing and setValues makes the phase controls uneditable.
	 */
	boolean bReadOnly;

	ProjectEditor pe;

	/**
	 * Assigned in setValues; isDirty, save and actionPerformed dereference it, so they need
	 * setValues to have run first.
	 */
	IPhaseTransactionSet phasets;

	String strConfigurationFile;

	/*
	 * GUI componenets.
	 */
	JPopupMenu popup;

	JToolBar toolbar;

	Component content;

	/*
	 * The phase specific control factory.
	 */
	ControlFactory cfP;

	/*
	 * Roles required for this phase.
	 */
	CHSC_PROJECTROLE[] rolesRequired = null;

	/**
	 * Lets the internal notes appear only once per panel, on the first successful selectBid.
	 */
	boolean bFirst = true;

	/* (non-Javadoc)
	 * @see istad.chs.specialization.WasSelected#selectBid(istad.chs.data._CHSC_QUOTE)
	 */
	@Override
	public boolean selectBid(_CHSC_QUOTE q) {

		boolean bFound = false;

		for (Component cmp : locateTabs().getComponents()) {
			if (cmp instanceof IBid) {
				IBid bid = (IBid) cmp;

				_CHSC_QUOTE qT = bid.getTransactionSet().getQuote();

				// A tab matches only when both the quote ID and the database ID agree, so equal
				// quote IDs from different databases are not confused.
				if (q.getQuoteID() == qT.getQuoteID() && q.getDBID().equals(qT.getDBID())) {

					//
					// Select and ready the bid.
					//

					locateTabs().setSelectedComponent(cmp);
					bFound = true;

					break;
				}
			}
		}

		// No notes are shown, and the flag stays set, when no tab matched.
		if (bFirst && bFound) {
			InternalNotes.show(this, phasets.getContext(), pe.getProject(), phasets.getPhase());
			bFirst = false;
		}

		return bFound;
	}

	public void cleanup() {
		for (Component cmp : locateTabs().getComponents()) {
			if (cmp instanceof IBid) {
				((IBid) cmp).cleanup();
			}
		}
	}

	/**
	 * @return the context
	 */
	public UserContext getContext() {
		return context;
	}

	public IPhaseTransactionSet getTransactionSet() {
		return phasets;
	}


	/**
	 * Creates the factory on first use and registers this panel as its action listener, so control
	 * events reach actionPerformed; later calls return the same instance.
	 */
	public ControlFactory getControls_2() {

		if (cfP == null) {

			cfP = ControlFactoryFactory.getInstance().getNewControlFactory(this);
			cfP.addActionListener(this);
		}

		return cfP;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String str = e.getActionCommand();

		// Spaces and colons are removed so that a command such as "Package Name:" becomes
		// "PackageName" and matches a case label.
		str = StringExtras.removeChars(str, " :");

		switch (str) {
		case "PackageName" :
			GUI.setTabTitle(this, phasets.getPhaseName());

			phasets.setPhaseName(phasets.getPhaseName());

			break;

		case "ValuationLighting" :
		case "ValuationControls" :
			/*
			 * Set valuation to the sum, if available, values of the two components.
			 */
			String strValuationLighting = getControls_2().getControl("ValuationLighting").getValue();
			String strValuationControls = getControls_2().getControl("ValuationControls").getValue();

			// The valuation changes only when the sum is non-null; for example, lighting 1000 and
			// controls 250 set it to 1250 and refresh the Valuation control.
			BigDecimal bdValuation = BDMath.add(BDMath.convert(strValuationLighting), BDMath.convert(strValuationControls));

			if (bdValuation != null) {
				phasets.getPhase().setValuation(bdValuation);
				getControls_2().getControl("Valuation").setValues();
			}

			break;


		/*
		 * Recompute the valuations from the square footage and the vertical's prices.
		 */
		case "Vertical" :
		case "SquareFootage" :
			try {

				int nSquareFootage = phasets.getPhase().getSquareFootage();

				// A square footage of zero or less leaves all three valuations unchanged.
				if (nSquareFootage > 0) {

					CHSC_PROJECTVERTICAL vertical = CHSC_PROJECTVERTICAL.getByName(context.getAnyConnection(), getControls_2().getControl("Vertical").getValue());

					if (vertical != null) {

						// Example: 2000 square feet at 1.50 lighting and 0.75 controls per foot
						// gives 3000 lighting, 1500 controls and a valuation of 4500.
						BigDecimal bd = new BigDecimal(nSquareFootage);

						BigDecimal bdLighting = BDMath.multiply(bd, vertical.getPricePerSquareFootLighting());
						if (bdLighting != null) {
							phasets.getPhase().setValuationLighting(bdLighting);
							getControls_2().getControl("ValuationLighting").setValues();
						}

						BigDecimal bdControls = BDMath.multiply(bd, vertical.getPricePerSquareFootControls());
						if (bdControls != null) {
							phasets.getPhase().setValuationControls(bdControls);
							getControls_2().getControl("ValuationControls").setValues();
						}

						bdValuation = BDMath.add(bdLighting ,bdControls);
						if (bdValuation != null) {
							phasets.getPhase().setValuation(bdValuation);
							getControls_2().getControl("Valuation").setValues();
						}
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			break;

		case "setBidBoard" :
			getControls_2().getControl("BidBoard").setValues();
			break;

		/*
		 * The bid date changed; move the current quote's expiration date accordingly.
		 */
		case "CurrentBidDate" :

			Date date = null;

			if (getControls_2().getBidDate().getValue() != null) {
				date = getControls_2().getBidDate().getDateValue();
			}

			if (date != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);

				// The offset defaults to 30 days, so a bid date of 1 March gives an expiration of
				// 31 March.
				int nDays = CHSC_PREFERENCES.get("QUOTE_EXPIRES_IN_DAYS", 30);

				cal.add(Calendar.DATE, nDays);

				// Only the current quote gets the new date, but every bid refreshes its controls.
				phasets.getCurrentQuoteTransactionSet().getQuote().setExpirationDate(cal.getTime());

				for (IBid b : getBids()) {
					if (b.getControls() != null) {
						b.getControls().setValues();
					}
				}
			}

			break;

		default :
			break;
		}

	}

	/**
	 * Unlike getControls_2, this builds a fresh factory each time and sets its preferences path
	 * from the project editor.
	 */
	protected ControlFactory newControlFactory() {
		ControlFactory cfP = ControlFactoryFactory.getInstance().getNewControlFactory(this);
		cfP.setPreferencesPath(pe.getPreferencesBase());

		return cfP;
	}

	/**
	 * Steps run in order: listen, load the phase, add bid tabs, bind and fill controls, then set
	 * editability. Locked gets the value -1 when the user is not the phase's quoter and lacks
	 * access 256/32. All controls become read-only when there is no current quote, the panel is
	 * read-only, or the specialization denies editing.
	 */
	public void setValues(UserContext context, IPhaseTransactionSet phasets) throws Exception {
		this.phasets = phasets;

		phasets.addActionListener(this);
		phasets.loadPhase(true);

		for ( IQuoteTransactionSet qts : phasets.getQuotes() ){
			addBid(qts);
		}

		/*
		 * Bind the phase transaction set to its control set.
		 */

		getControls_2().bind(context, phasets);

		getControls_2().setValues();

		if (!StringExtras.isEqualNULL(context.getUserID(), phasets.getQuoterUserID())) {
			if (!context.hasAccess(256, 32)) {
				getControls_2().getControl("Locked").setEditable(-1);
			}
		}

		if (phasets.getCurrentQuoteTransactionSet() == null) {
			getControls_2().setEditable(false);
		} else  if (isReadOnly()) {
			getControls_2().setEditable(false);
		} else if (!Specialization.getInstance().canEdit(context, phasets.getCurrentQuoteTransactionSet())){
			getControls_2().setEditable(false);
		}

		context.commit();			//Set up phase as clean.
	}

	/**
	 * Returns null and adds nothing when no tabbed pane exists; the title is set only after the
	 * tab is in the pane.
	 */
	IBid addBid(IQuoteTransactionSet qts) {
		BidBlank bb = null;

		JTabbedPane tb = locateTabs();

		if (tb != null) {
			bb = new BidBlank(context, pe, this, qts, tb);

			tb.add(bb);
			bb.updateTitle();
		}

		return bb;
	}

	/**
	 * Checks run in order (phase controls, required roles, then each bid), and the first failure
	 * ends them. If the role check throws, the error is logged and the phase still counts as
	 * valid.
	 */
	public boolean isDataValid() {

		ControlFactory cf = getControls_2();

		boolean b = cf.isDataValid();

		if (b) {
			getRequiredRoles();

			if (rolesRequired != null) {
				try {
					for (int nIndex = 0; nIndex < rolesRequired.length; nIndex++) {
						// Shows the missing role and returns false at once, so the bids are not
						// checked.
						if (!getControls_2().getSpecifiers().hasRole(rolesRequired[nIndex].getRole())) {

							Message.msg(this, "Required role not identified.",
									"Required role '"+rolesRequired[nIndex] + "' not identified. Please select a specifier (or other customer) for this role and retry.");

							return false;
						}
					}
				} catch (Exception ex) {
					istad.util.Debug.log(ex);
				}
			}
		}

		if (b) {
			for (IBid bid : getBids()) {
				b = bid.isDataValid();

				if (!b) {
					break;
				}
			}
		}

		return b;
	}

	/**
	 * The result is cached once loaded. After an SQLException it stays null, so the next call
	 * queries again and isDataValid skips the role check.
	 */
	public CHSC_PROJECTROLE[] getRequiredRoles() {
		if (rolesRequired == null) {
			try {
				rolesRequired = CHSC_PROJECTROLE.getRequired(context.getAnyConnection());
			} catch (SQLException e) {
				//do nothing.
			}
		}

		return rolesRequired;
	}

	public boolean isReadOnly() {
		return bReadOnly;
	}

	/**
	 * Enter and Tab both become forward focus keys, so Enter moves between fields. The control
	 * factory is passed to the configuration as its local registry before the toolbar and content
	 * are built. The toolbar is added only when the configuration gave it components.
	 */
	public ProjectEditorPhase(UserContext context, ProjectEditor pe, boolean bReadOnly) throws Exception {
		this.context = context;
		this.pe = pe;

		this.strConfigurationFile = "ProjectEditorPhase_Configuration.xml";
		this.bReadOnly = bReadOnly;

		/*
		 * Enter and Tab both move the focus forward.
		 */
		HashSet setKeys = new HashSet();
		setKeys.add( KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0) );
		setKeys.add( KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0) );
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);

		setLayout(new BorderLayout());

		WindowConfiguration wc = new WindowConfiguration(context, getClass(), strConfigurationFile);

		wc.setLocalRegistry(getControls_2());

		toolbar = wc.newToolbar(this, this);

		if (toolbar.getComponentCount() > 0) {
			add(toolbar, BorderLayout.NORTH);
		}

		content = wc.newContent(this, this);

		add(content, BorderLayout.CENTER);
	}

	@Override
	public void altered(DBObject dbo, String strAction) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Always reports the project as the one selected object, whichever bid is shown.
	 */
	@Override
	public DBObject[] getSelected() {
		DBObject[] dbos = new DBObject[] {pe.getProject()};

		return dbos;
	}

	public boolean isDirty() {
		// Dirty when either the phase data or the key controls have changes.
		return phasets.isDirty() || getControls_2().getKeys().isDirty();
	}

	/**
	 * Reads phase controls without chaining, then only tabs that are BidBlank instances.
	 */
	public void getValues() {
		ControlFactory cf = getControls_2();
		cf.getValuesNoChain();

		JTabbedPane tb = locateTabs();
		if (tb != null) {
			for (Component c : tb.getComponents()) {
				if (c instanceof BidBlank) {
					BidBlank bb = (BidBlank) c;

					bb.getValues();
				}
			}
		}
	}

	/**
	 * Does nothing and returns false when read-only. Inside one transaction context, closed by
	 * try-with-resources, it saves follow-up, attachments, keys and the phase set, then lets each
	 * bid run postSave. An exception leaves the method without returning true.
	 */
	public boolean save(UserContext context, boolean bDirtyOnly) throws Exception {

		boolean bDidSave = false;

		if (!isReadOnly()) {
			try (UserContext contextT = context.startTransaction()) {

				/*
				 * Follow up timer.
				 */
				getControls_2().getFollowupModel().save();

				/*
				 * Attachments and keys.
				 */
				getControls_2().pnlAttachments.save();
				getControls_2().getKeys().save();

				phasets.save(contextT, bDirtyOnly);

				/*
				 * Let each bid finish up after the phase was saved.
				 */
				for ( IBid bid : getBids() ){
					bid.postSave();
				}

				bDidSave = true;
			}
		}

		return bDidSave;
	}

	public JTabbedPane locateTabs() {
		return locateTabs(this);
	}

	/**
	 * Depth-first search that returns the first tabbed pane found, or null; a tabbed pane's own
	 * children are not searched further.
	 */
	JTabbedPane locateTabs(Component cmp) {

		JTabbedPane tabs = null;

		if (cmp instanceof JTabbedPane) {
			tabs = (JTabbedPane) cmp;
		} else	if (cmp instanceof Container) {
			Container ctr = (Container) cmp;

			for (Component cmpC : ctr.getComponents()) {
				tabs = locateTabs(cmpC);

				if (tabs != null) {
					break;
				}
			}
		}

		return tabs;
	}

	public IBid getSelectedBid() {
		return scanForBid(this);
	}

	/**
	 * Inside a tabbed pane only the selected tab is followed; a null selection yields null, and
	 * then the search moves on to sibling components.
	 */
	IBid scanForBid(Component cmp) {

		IBid bid = null;

		if (cmp instanceof IBid) {
			bid = (IBid) cmp;
		} else if (cmp instanceof JTabbedPane) {
			JTabbedPane tabs = (JTabbedPane) cmp;

			bid = scanForBid(tabs.getSelectedComponent());
		} else if (cmp instanceof Container) {
			Container ctr = (Container) cmp;

			for (Component cmpC : ctr.getComponents()) {
				bid = scanForBid(cmpC);

				if (bid != null) {
					break;
				}
			}
		}

		return bid;
	}

	/**
	 * Lists bids in tab order and expects the content to contain a tabbed pane.
	 */
	public ArrayList<IBid> getBids() {
		ArrayList<IBid> al = new ArrayList<IBid>();

		JTabbedPane tabs = locateTabs();

		for (Component cmp : tabs.getComponents()) {
			if (cmp instanceof IBid) {
				al.add((IBid) cmp);
			}
		}
		return al;
	}

	/**
	 * The new bid's tab is added, other bids are closed, then the new one is selected, which may
	 * show the internal notes the first time.
	 */
	public _CHSC_QUOTE addBid() throws Exception {

		IQuoteTransactionSet qts = phasets.newQuote();

		_CHSC_QUOTE quote = qts.getQuote();

		addBid(qts);

		closeOtherBids(qts);

		selectBid(qts.getQuote());

		return quote;
	}

	public _CHSC_QUOTE copySelectedBid() throws Exception {
		_CHSC_QUOTE quote = null;

		IBid bid = getSelectedBid();

		if (bid == null) {
			Message.msg(this, "No bid selected!", "Please select a bill of material and retry command.");
		} else {
			// The copy takes the source bid's customers only when the CopyCustomers preference is
			// "Y" (default "N"), and it is recalculated before its tab is built.
			IQuoteTransactionSet qts = phasets.newQuote(bid.getTransactionSet().getQuote(), StringExtras.isEqualNULL(CHSC_PREFERENCES.getPreference("CHSC_QUOTE.CopyCustomers", "N"), "Y") );

			qts.recalculate();

			quote = qts.getQuote();

			addBid(qts);

			closeOtherBids(qts);

			selectBid(qts.getQuote());
		}

		return quote;
	}

	public void removeSelectedBid() throws Exception {
		JTabbedPane tb = locateTabs();

		IBid bid = getSelectedBid();

		if (tb != null && bid != null) {

			IQuoteTransactionSet set = bid.getTransactionSet();

			// Access 256/8 is checked before any prompt appears.
			set.getContext().tryAccess(256, 8);

			if (set != null) {
				int nRC = Question.question(this, "Remove Bid?",
						"About to remove bid '"+bid.getTransactionSet().getQuote().getBidName()+"'!"+
								"\n\nYes - remove bid",
								6);

				// Two confirmations are needed: the first question must return 2 and the second
				// must return "Remove". The quote is deleted from the database before its tab is
				// removed.
				if (nRC == 2) {
					String strRC = Question.question(this, "Are you sure?",
							"Ok to delete the bid '"+bid.getTransactionSet().getQuote().getBidName()+"'?",
							"Cancel", "Remove");

					if ( strRC != null && strRC.equals("Remove") ) {
						set.getQuote().delete(getContext().getAnyConnection());

						tb.remove((Component) bid);
					}
				}
			}
		}
	}

	public void attachBidToPhase(QUOTE quote) throws Exception {
		if (quote != null) {
			// A null merge result adds no tab.
			IQuoteTransactionSet qts = phasets.merge(quote);

			if (qts != null) {
				addBid(qts);
				selectBid(qts.getQuote());
			}
		}
	}

	public void closeOtherBids(IQuoteTransactionSet qtsProtect) {

		// Bids are closed unless DONT_CLOSE_OLD_BIDS is set to something other than "N".
		if (CHSC_PREFERENCES.getPreference("DONT_CLOSE_OLD_BIDS", "N").equals("N")) {
			CHSC_QUOTE_STATUS statusClosed = CHSC_QUOTE_STATUS.getClosed();

			if (statusClosed != null) {
				// Close every bid except the protected one.
				for (Component cmp : locateTabs().getComponents()) {
					if (cmp instanceof IBid) {
						IBid bid = (IBid) cmp;

						// Compares by identity, so only the very transaction set passed in is kept
						// open.
						if (bid.getTransactionSet() != qtsProtect) {
							bid.getTransactionSet().getQuote().setStatus(statusClosed.getQuoteStatusID());

							if (bid.getControls() != null) {
								/*
								 * Refresh the bid's controls with the new status.
								 */
								bid.getControls().setValues();
							}
						}
					}
				}
			}

			// Runs even when no closed status exists, so the colors always match current statuses.
			setTabColors();
		}
	}

	/**
	 * Bid tabs choose their own colors; every other tab gets the static color.
	 */
	public void setTabColors() {
		for (Component cmp : locateTabs().getComponents()) {
			if (cmp instanceof IBid) {
				IBid bid = (IBid) cmp;

				bid.setTabColors();
			} else {
				GUI.setTabBackground(cmp, colorStaticTabs);
			}
		}
	}

	/**
	 * These accessors pass straight through to the control factory.
	 */
	public SalesAccounts getSelectedSalesAccounts() {
		return getControls_2().getAccoutns();
	}

	public Specifiers getSelectedSpecifiers() {
		return getControls_2().getSpecifiers();
	}

	public CommissionOpportunity getRepresentativeCommissionOpportunity() {
		return getControls_2().getRepresentativeCommissionOpportunity();
	}
}
