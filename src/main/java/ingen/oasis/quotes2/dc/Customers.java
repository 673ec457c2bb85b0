/*
 * Shows and edits the customers a quote is sent to. A scrollable left list holds one Customer
 * component per quote customer, and the right content area shows one detail panel at a time: a
 * customer, a customer-customer, counts, the quoting matrix or a placeholder. Add and remove
 * actions take picks from Select dialogs, change the IQuoteTransactionSet, then call setValues,
 * which rebuilds the list and lets updateSelection show the selected customer's panel. The
 * transaction set qts is only assigned in setValues and addCustomer, from the control factory, so
 * setControlFactory and one of those must run before getContext or the actions are used. Most
 * actions end by reloading contractor data for the quote, even after an error.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.IAssignedRepresentativeProvider;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.quotes2.bom.columns.Contractor_data;
import ingen.oasis.quotes2.dc.customers.Customer;
import ingen.oasis.quotes2.dc.customers.CustomerCountsPanel;
import ingen.oasis.quotes2.dc.customers.QuoteCustomerCustomerPanel;
import ingen.oasis.quotes2.dc.customers.QuoteCustomerPanel;
import ingen.oasis.quotes2.dc.customers.QuotingMatrix;
import ingen.oasis.quotes2.dc.customers.SelectionModel;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Implements IControl, but most of its lifecycle methods are empty; the working entry points are
 * setValues, getValues and the add and remove actions.
 */
public class Customers extends javax.swing.JPanel implements IControl	{
	/**
	 * Source of the transaction set; qts is refreshed from cf.getTS() whenever that is an
	 * IQuoteTransactionSet.
	 */
	ControlFactory cf;
	IQuoteTransactionSet qts;
	
	/**
	 * Holds which customers and customer-customers are selected; the actions and updateSelection
	 * read it to decide what to change or show.
	 */
	SelectionModel selectionModel = new SelectionModel(this);
	
	/**
	 * Only stored and returned through setClip and getClip; nothing in this class reads it.
	 */
	ArrayList<IQuoteCustomerCustomer> alClip;		//#  clipboard

	public UserContext getContext() {
		return qts.getContext();
		}
	public IQuoteTransactionSet getQuoteTransactionSet() { return qts; }
	public void adjust() {  }
	public void bind(DBObject dbo) {  }
	public void commit() { }
	public Object doFind(String strFind_InUse, int nOption, Object oContext) { return null; }
	public String getValue() { return "Customers"; }
	
	public SelectionModel getSelectionModel()	{ return selectionModel; }
	
	/**
	 * Configured labels for direct and indirect customers, passed to the Select dialog as the kind
	 * to pick and shown in user messages.
	 */
	String strDirect = Specialization.getApplication().getDirectCustomerConfigured();
	String strIndirect = Specialization.getApplication().getIndirectCustomerConfigured();
	
	public void addCustomer()	{	addQuotedTo(strDirect);  }
	/**
	 * Pulls edits from the showing panel first, because each addCustomer call ends in setValues,
	 * which clears and rebuilds the content area. A null result from the dialog means nothing was
	 * picked, and no customer is added.
	 */
	void addQuotedTo(String strTo)	{
		try	{
			if (bEditable)	{
				getValues();
				DBObject[] dbos = Select.getInstance().selectDistributorsOrContacts(getContext(), this, qts.getQuote().getCreateTerritoryID(), null, strTo, true, 3);
				if (dbos != null)	{
					for (DBObject dbo: dbos) addCustomer(dbo);
					}
				}
			else	{
				Message.msg(this, "Bid not editable", "Current bid is not active (locked or inactive phase/project).");
				}
			}
		catch (Exception ex)	{  Message.msg(this, "Error adding customer", ex); }
		// Runs after success, after a caught error and when the bid is not editable.
		Contractor_data.getInstance(qts).reloadContractors();
		}
	
	public void addRepresentative()	{
		try	{
			if (bEditable)	{
				// Representatives are searched in the user's assigned territory, not the quote's
				// create territory used for distributors.
				DBObject[] dbos = Select.getInstance().selectRepresentativesOrContacts(getContext(), this, getContext().getAssignedTerritoryID(), true);
				if (dbos != null)	{
					for (DBObject dbo: dbos) addCustomer(dbo);
					
					// Optionally assign "local" spec splits to rep entered
					if (dbos.length == 1 &&
						 Specialization.getApplication().isManufacturer())	{
						ArrayList<IAssignedRepresentative> v;
						// Credits come from the phase when a phase transaction set exists,
						// otherwise from the quote itself; both casts require that set to
						// implement IAssignedRepresentativeProvider.
						if (qts.getPhaseTransactionSet() != null)	{
							IPhaseTransactionSet pts = qts.getPhaseTransactionSet();
							IAssignedRepresentativeProvider prov = (IAssignedRepresentativeProvider) pts;
							v = (ArrayList<IAssignedRepresentative>) prov.getRepresentatives(pts.getPhase());
							}
						else	{
							IAssignedRepresentativeProvider prov = (IAssignedRepresentativeProvider) qts;
							v = (ArrayList<IAssignedRepresentative>) prov.getRepresentatives(qts.getQuote());
							}
						if (v != null && !v.isEmpty())	{
							boolean bLocal = false;
							for (IAssignedRepresentative ar: v)	{
								if (ar.isThisAgency())	{ bLocal = true; break; }
								}
							if (bLocal)	{	// Credits show 'local' - ask user whether to assign them
								CHSC_REPRESENTATIVES rep = null;
								// A contact is resolved to its representative; for any other type
								// rep stays null and the user is not asked.
								if (dbos[0] instanceof CHSC_REPRESENTATIVES)	rep = (CHSC_REPRESENTATIVES) dbos[0];
								else	if (dbos[0] instanceof CHSC_CONTACTS)	{
									CHSC_CONTACTS cnt = (CHSC_CONTACTS) dbos[0];
									rep = cnt.getRepresentative(qts.getContext());
									}
								if (rep != null)	{
									String [] strBtns = new String[] {"Assign", "Cancel"};
									String strRC = Question.question(this, "Assign credits to rep?", "One or more spec split show 'local'. Should they be assigned to the rep " + dbos[0] + "?", strBtns[0], strBtns[1]);
									// Only the "Assign" answer changes credits. Every credit
									// flagged as this agency then gets the chosen rep's ID, and
									// the editor's commission panel is refreshed to show it.
									if (strRC != null && strRC.equals(strBtns[0]))	{
										for (IAssignedRepresentative ar: v)	{
											if (ar.isThisAgency())
												ar.setRepresentativeID(rep.getRepresentativeID());
											}
										Component cmp = GUI.locateJFrame(this);
										if (cmp instanceof IAnyEditor)	{
											IAnyEditor ae = (IAnyEditor) cmp;
											ae.getRepresentativeCommissionOpportunity().setValues();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		catch (Exception ex)	{  Message.msg(this, "Error adding customer", ex); }
		Contractor_data.getInstance(qts).reloadContractors();
		}
	
	/**
	 * Resolves a contact to its distributor, or to its representative when it has no distributor,
	 * and keeps the contact so it can be attached. The lamp and price level preferences apply only
	 * to customers created here.
	 */
	public void addCustomer(final DBObject dbo)	throws Exception {
		// Use default if not yet set
		boolean bIncludeLamps = CHSC_PREFERENCES.getPreference("QUOTE_QUOTE_LAMPS", true);
		int nPriceLevel = CHSC_PREFERENCES.getPreference("QUOTE_DEFAULT_LEVEL", 0);
		
		/////////////////////////////////////////
		/// Distributor, or contact at distributor
		CHSC_CONTACTS cnt = null;
		DBObject dblookup = dbo;
		
		if (dblookup instanceof CHSC_CONTACTS)	{
			cnt = (CHSC_CONTACTS) dblookup;
			dblookup = cnt.getDistributor(getContext());
			if (dblookup == null) dblookup = cnt.getRepresentative(getContext());
			}
		
		if (dblookup instanceof CHSC_DISTRIBUTORS)	{
			final CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dblookup;
			// Hard stop: the message is queued with invokeLater and the method returns, so nothing
			// is added and neither setValues nor the contractor reload runs.
			if (dist.isCreditHoldStop())	{
				SwingUtilities.invokeLater(new Runnable()	{
					public void run()	{
						Message.msg(Customers.this, "Credit hold - HARD STOP!", "Customer is on credit hold for new orders!\n\n" + dist.getOrderEntryNotes());
						}
					});					
				return;
				}
			// Soft hold: the warning is queued and the add continues below.
			if (dist.isCreditHoldMessage())	{
				SwingUtilities.invokeLater(new Runnable()	{
					public void run()	{
						Message.msg(Customers.this, "Credit hold.", "Customer is on credit hold. (Customer will be added to quote.)\n\n" + dist.getOrderEntryNotes());
						}
					});
				}
			}
		
		///////////////////////////////////////////////
		/// DISTRIBUTOR
		if (dblookup instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dblookup;
			getValues();
			if (cf.getTS() instanceof IQuoteTransactionSet)	{
				IQuoteCustomer qcAdd = null;
				this.qts = (IQuoteTransactionSet) cf.getTS();
				
				// Does distributor already exist?	If so, reuse it
				for (IQuoteCustomer qc: qts.getCustomerList())	{
					if (StringExtras.isEqualNULL(qc.getDistributorID(), dist.getDistributorID()))	{
						qcAdd = qc;
						break; }
					}
				
				// If distributor not already added, add new
				if (qcAdd == null)	{
					qcAdd = qts.addCustomer ((CHSC_DISTRIBUTORS) dist);
					qcAdd.setIncludeLamps(bIncludeLamps);
					qcAdd.setColumn(nPriceLevel);
					}
				
				// Add contact to customer
				if (cnt != null) 	qcAdd.addContact(cnt);
				
				// Select chosen customer
				getSelectionModel().clearSelection();
				getSelectionModel().addSelection(qcAdd);
				}
			updateSelection();
			}
		
		///////////////////////////////////////////////
		/// REPRESENTATIVE
		if (dblookup instanceof CHSC_REPRESENTATIVES)	{
			CHSC_REPRESENTATIVES dist = (CHSC_REPRESENTATIVES) dblookup;
			getValues();
			if (cf.getTS() instanceof IQuoteTransactionSet)	{
				this.qts = (IQuoteTransactionSet) cf.getTS();
				
				// A representative can be added to the quote only once
				for (IQuoteCustomer qc: qts.getCustomerList())	{
					if (StringExtras.isEqualNULL(qc.getRepresentativeID(), dist.getRepresentativeID()))	{
						Message.msg(this, "Company already assigned to quote.", "Unable to add customer to the same quote twice. If adding a contact, select the customer and add the contact directly to the customer.");
						return;
						}
					}
				
				// Add representative to quote
				IQuoteCustomer qc = qts.addCustomer ((CHSC_REPRESENTATIVES) dist);
				if (cnt != null) 	qc.addContact(cnt);	//# Add contact to customer
				qc.setIncludeLamps(bIncludeLamps);
				qc.setColumn(nPriceLevel);
				
				// Select assigned rep
				getSelectionModel().clearSelection();
				getSelectionModel().addSelection(qc);
				}
			updateSelection();
			}
		
		///////////////////////////////////////////////////////
		setValues();
		Contractor_data.getInstance(qts).reloadContractors();
		}
	
	/**
	 * Asks once per selected customer, naming it by distributor ID. Each confirmed customer is
	 * removed, the selection is cleared and the list is rebuilt.
	 */
	public void removeCustomer()	{
		try {
			if (bEditable)	{
				if (getSelectionModel() != null && !getSelectionModel().getSelectedCustomers().isEmpty())	{
					for (IQuoteCustomer qc: getSelectionModel().getSelectedCustomers()) {
						String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(qts.getContext(), qc.getDistributorID());
						String strRC = Question.question(this, "Ok to remove customer?", "Ok to remove '" + strName + "'?", "Yes", "No");
						if (strRC != null && strRC.equals("Yes"))	{
							qts.removeCustomer(qc);
							getSelectionModel().clearSelection();
							setValues();
							}
						}
					}
				else {	Message.msg(this, "No selection.", "Select '" + strDirect + "' to remove from the quote.");	}
				}
			}
		catch (Exception ex)	{  Message.msg(this, "Error removing customer", ex); }
		Contractor_data.getInstance(qts).reloadContractors();
		}
	
	/**
	 * Needs exactly one selected direct customer. Each pick is passed by distributor ID to
	 * getCustomerCustomer with true; a contact also records its DBID and contact ID on the entry
	 * returned.
	 */
	public void addCustomerCustomer()	{
		try {
			if (bEditable)	{
				if (getSelectionModel() != null && getSelectionModel().getSingleSelectedCustomer() != null)	{
					DBObject [] dbos = Select.getInstance().selectDistributorsOrContacts(getContext(), this, qts.getQuote().getCreateTerritoryID(), null, strIndirect, true, 3);
					if (dbos != null)	{
						for (DBObject dbo: dbos)	{
							if (dbo instanceof CHSC_DISTRIBUTORS)	{
								CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dbo;
								getSelectionModel().getSingleSelectedCustomer().getCustomerCustomer (dist.getDistributorID(), true);
								}
							if (dbo instanceof CHSC_CONTACTS)	{
								CHSC_CONTACTS cnt = (CHSC_CONTACTS) dbo;
								IQuoteCustomerCustomer iqcc = getSelectionModel().getSingleSelectedCustomer().getCustomerCustomer (cnt.getDistributorID(), true);
								iqcc.setContact (cnt.getDBID(), cnt.getContactID());
								}
							}
						// These changes go through the quote customer, not qts.addCustomer, so the
						// quote is marked dirty here.
						qts.getQuote().setDirty(true);
						setValues();
						}
					}
				else	{	//# No direct customer selected - offer to quote directly
					// With no single direct customer selected, the user can instead add the
					// indirect company as a direct quoted-to customer.
					String strRC = Question.question(this, "Business not selected.", "No '" + strDirect + "' selected. Select a '" + strDirect + "' or press 'Quote directly' to send a quote directly to '" + strIndirect + "'", "Quote Direct", "Cancel");
					if (strRC != null && strRC.equals("Quote Direct"))	{
						addQuotedTo(strIndirect);
						}
					}
				}
			}
		catch (Exception ex)	{  Message.msg(this, "Error adding customer", ex); }
		Contractor_data.getInstance(qts).reloadContractors();
		}
	
	public void removeCustomerCustomer()	{
		try {
			if (bEditable)	{
				SelectionModel m = getSelectionModel();
				if (m != null && !m.getSelectedCustomerCustomers().isEmpty())	{
					// Each selected entry is removed from its own quoting customer, matched by
					// distributor ID.
					for (IQuoteCustomerCustomer qcc: m.getSelectedCustomerCustomers())	{
						qcc.getQuotingCustomer().removeCustomerCustomer(qcc.getDistributorID());
						}
					setValues();
					}
				else {	Message.msg(this, "No selection.", "Select '" + strIndirect + "' to remove from the quote.");	}
				}
			}
		catch (Exception ex)	{  Message.msg(this, "Error adding customer", ex); }
		Contractor_data.getInstance(qts).reloadContractors();
		}
	
	public void addCustomerCounts() {
		if (bEditable)	{
			if (getSelectionModel() != null) {
				// A single selected customer-customer takes precedence over a single selected
				// customer; with neither, nothing is shown.
				if (getSelectionModel().getSingleSelectedCustomerCustomer() != null)	showCounts(getSelectionModel().getSingleSelectedCustomerCustomer());
				else if (getSelectionModel().getSingleSelectedCustomer() != null) showCounts(getSelectionModel().getSingleSelectedCustomer());
				}
			}
		Contractor_data.getInstance(qts).reloadContractors();
		}
	
	/**
	 * Delegates only when the showing panel is an IControl; placeholders and the matrix contribute
	 * nothing.
	 */
	public void getValues()	{
		if (getShowing() instanceof IControl)	{
			IControl c = (IControl) getShowing();
			c.getValues();
			}
		}
	
	/**
	 * Valid when nothing is showing or the showing component is not an IControl.
	 */
	public boolean isDataValid() {
		boolean b = true;
		if (getShowing() instanceof IControl)	{
			IControl c = (IControl) getShowing();
			b = c.isDataValid();
			}
		return b;
		}
	
	public void setCaption(String str)	{  }

	public void setControlFactory(ControlFactory cf) {  this.cf = cf;  }
	
	boolean bEditable = true;	
	/**
	 * Both -1 and 1 make the bid read-only; any other value, such as 0 or 2, makes it editable.
	 * The flag is read by later actions and panels and does not refresh what is already showing.
	 */
	public void setEditable( int iDexer ) {
		if (iDexer != -1 &&
			 iDexer != 1)	bEditable = true;
		else	bEditable = false;
		}
	
	public void setParameters(String strContent) {  }
	
	/**
	 * Each Customer component in the list updates its own win/loss state.
	 */
	public void updateWinLoss() throws Exception {
		for (Component cmp: pnlCustomers.getComponents())	{
			if (cmp instanceof Customer)	{
				Customer c = (Customer) cmp;
				c.updateWinLoss();
				}
			}
		}
	
	public void updateSelection() { updateSelection(null); }
	/**
	 * Guards against re-entry while Customer components update or a panel is being shown.
	 */
	boolean bUpdating = false;
	public void updateSelection(IQuoteCustomerCustomer qcc)	{
		if (!bUpdating)	{
			bUpdating = true;
			try {
				IQuoteCustomer qc = null;
				// Update color fill
				for (Component cmp: pnlCustomers.getComponents())	{
					if (cmp instanceof Customer)	{
						Customer c = (Customer) cmp;
						c.updateSelection();
						}
					}
				
				// A given customer-customer is shown directly. Otherwise the customer panel is
				// only rebuilt when a different customer, compared by identity, is selected.
				if (getSelectionModel().getSingleSelectedCustomer() != null)	{
					if (qcc != null)	showCustomerCustomer(qcc);
					else	{
						boolean bAlreadyShowing = false;
						QuoteCustomerPanel c = getQuoteCustomerPanel();
						if (c != null && c.getCustomer() == getSelectionModel().getSingleSelectedCustomer())	{
							bAlreadyShowing = true;  }
						if (!bAlreadyShowing)
							showCustomer(getSelectionModel().getSingleSelectedCustomer());
						}
					}
				}
			catch (Exception ex)	{  Message.msg(this, "Error updating selection", ex); }
			bUpdating = false;
			}
		}
	
	
	/**
	 * Guards setValues against re-entry while the list and panels are rebuilt.
	 */
	boolean bDoingSetup = false;
	public void setValues() {
		if (!bDoingSetup)	 {
			bDoingSetup = true;
			try {
				// The content area is cleared along with the list, so getShowing returns null and
				// updateSelection builds a new panel for the selected customer. If cf has no quote
				// transaction set, only the list is cleared.
				pnlCustomers.removeAll(); 
				if (cf.getTS() instanceof IQuoteTransactionSet)	{
					this.qts = (IQuoteTransactionSet) cf.getTS();
					//////////////////////////
					pnlContent.removeAll();
					
					for (IQuoteCustomer qc: qts.getCustomerList())
						pnlCustomers.add(new Customer(this, qc));
					
					pnlContent.invalidate();
					repaint();
					}
				updateSelection();
				//////////////////
				if (getShowing() instanceof IControl)	{
					IControl c = (IControl) getShowing();
					c.setValues();
					}
				///////////////////////////////////////////////
				SwingUtilities.invokeLater(new Runnable()	{
					public void run()	{
						pnlOuter.invalidate();
						pnlOuter.validate();
						pnlOuter.repaint();
						repaint();
						}
					});
				}
			catch (Exception ex)	{
				// Errors here are only logged, unlike the actions, which show a message.
				Debug.log(ex); }
			bDoingSetup = false;
			}
		}

	public void setup(String strKey, String strValue)	{  }

	public void showCustomer(IQuoteCustomer qc)	{
		try	{
			// try-with-resources closes the transaction; commit is only reached once the panel is
			// shown. The early return when the customer is already showing closes it without a
			// commit.
			try (UserContext context = getContext().startTransaction()) {
				QuoteCustomerPanel qcp = getQuoteCustomerPanel();
				if (qcp != null && qcp.getCustomer() == qc)	{
					return;  }
				qcp = new QuoteCustomerPanel(context, this);
				qcp.setValues(context, getQuoteTransactionSet(), qc);
				if (!bEditable) qcp.setEditable(1);
				showPanel(qcp);
				context.commit();
				}
			}
		catch (Exception ex)	{  Message.msg(this, "Error showing quote customer", ex); }
		}
	public void showCustomerCustomer(IQuoteCustomerCustomer qcc)	{
		try	{
			// No transaction of its own is opened; the shared context is used and committed
			// directly.
			QuoteCustomerCustomerPanel qcp = new QuoteCustomerCustomerPanel(getContext(), this);
			qcp.setValues(getContext(), getQuoteTransactionSet(), qcc);
			
			// The customer-customer panel is passed 1, the value setEditable treats as
			// read-only elsewhere in this class, only when the bid is not editable.
			if (!bEditable) qcp.setEditable(1);
			showPanel(qcp);
			getContext().commit();
			}
		catch (Exception ex)	{  Message.msg(this, "Error showing quote customer, customer", ex); }
		}
	/**
	 * An existing counts panel is reused, so counts build up; otherwise a new one replaces the
	 * content.
	 */
	public void showCounts(IQuoteCustomer qc)	{
		CustomerCountsPanel qcp = getCustomerCountsPanel();
		if (qcp == null)	{
			qcp = new CustomerCountsPanel(getContext(), this);
			showPanel(qcp);
			}
		qcp.addCounts(qc);
		}
	public void showCounts(IQuoteCustomerCustomer qc)	{
		CustomerCountsPanel qcp = getCustomerCountsPanel();
		if (qcp == null)	{
			qcp = new CustomerCountsPanel(getContext(), this);
			showPanel(qcp);
			}
		qcp.addCounts(qc);
		}
	/**
	 * Does nothing unless a counts panel is showing.
	 */
	public void removeCounts(Object counts)	{
		CustomerCountsPanel qcp = getCustomerCountsPanel();
		if (qcp != null)
			qcp.removeCounts(counts);
		}
	
	/**
	 * getValues first writes back the showing panel's edits before it is removed. A null panel
	 * shows a "No customer selected." label instead.
	 */
	public void showPanel(JPanel pnl)	{
		getValues();
		if (getShowing() != null)	{
			}
		pnlContent.removeAll();
		if (pnl != null)	{
			pnlContent.add(pnl, BorderLayout.CENTER);
			}
		else	{
			pnlContent.add(new JLabel("No customer selected."), BorderLayout.CENTER);  }
		pnlContent.invalidate();
		validate();
		repaint();
		}
	
	/**
	 * The editor is saved first, so the matrix is built from saved data.
	 */
	public void showQuotingMatrix() throws Exception	{
		Component cmp = GUI.locateJFrame(this);
		if (cmp instanceof IAnyEditor)	{
			IAnyEditor ae = (IAnyEditor) cmp;
			ae.save(true);
			}
		showPanel(new QuotingMatrix(this));
		}
	
	/**
	 * Saves like showQuotingMatrix, then shows a hint label in place of any panel.
	 */
	public void showBlank()	{	
		Component cmp = GUI.locateJFrame(this);
		if (cmp instanceof IAnyEditor)	{
			IAnyEditor ae = (IAnyEditor) cmp;
			ae.save(true);
			}
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(new JLabel("Select customer on left or option above."), BorderLayout.NORTH);
		showPanel(pnl);
		}
	
	/**
	 * showPanel keeps exactly one child in the content area, so the first child is the panel in
	 * view; null when empty.
	 */
	public Component getShowing()	{
		Component pnl = null;
		if (pnlContent.getComponentCount() > 0)
			pnl = pnlContent.getComponent(0);
		return pnl;
		}
	public QuoteCustomerPanel getQuoteCustomerPanel()	{
		QuoteCustomerPanel qcp = null;
		if (getShowing() instanceof QuoteCustomerPanel)
			qcp = (QuoteCustomerPanel) getShowing();
		return qcp;
		}
	public CustomerCountsPanel getCustomerCountsPanel()	{
		CustomerCountsPanel qcp = null;
		if (getShowing() instanceof CustomerCountsPanel)
			qcp = (CustomerCountsPanel) getShowing();
		return qcp;
		}
	
	public void setClip(ArrayList<IQuoteCustomerCustomer> al)	{  alClip = al;   }
	public ArrayList<IQuoteCustomerCustomer> getClip() 		{   return alClip;   }
	
	public Customers() {
		initComponents();
		}

	/**
	 * The left side is a vertical box inside a left-aligned flow panel, so the list keeps its
	 * preferred width inside the scroll pane. The divider starts 200 pixels from the left.
	 */
	private void initComponents() {

	
		jSplitPane1 = new JSplitPane();
		sp = new JScrollPane();
		pnlOuter = new JPanel();
		pnlCustomers = new JPanel();
		pnlContent = new JPanel();		//#  quote content

		setLayout(new BorderLayout());

	
		jSplitPane1.setDividerLocation(200);

		
		pnlOuter.setLayout(new FlowLayout(FlowLayout.LEFT));

		pnlCustomers.setLayout(new BoxLayout(pnlCustomers, BoxLayout.Y_AXIS));

		pnlOuter.add(pnlCustomers);

		sp.setViewportView(pnlOuter);

		jSplitPane1.setLeftComponent(sp);

		pnlContent.setLayout(new BorderLayout());

		jSplitPane1.setRightComponent(pnlContent);

		add(jSplitPane1, BorderLayout.CENTER);

	}

	private JSplitPane jSplitPane1;
	private JPanel pnlContent;
	private JPanel pnlCustomers;
	private JPanel pnlOuter;
	private JScrollPane sp;

}
