/*
 * Stands in for one project phase and builds the phase editor only when the panel is first shown,
 * replacing the loading label. The shown event opens a transaction and calls showPhase. showPhase
 * runs haveLock to load the phase and settle the quote lock through dialogs, then creates a
 * ProjectEditorPhase, read-only if the user chose so. Until the editor exists, the IPhase methods
 * return null or true, or do nothing. selectBid can load the phase on demand when a bid belongs to
 * it.
 */
package ingen.oasis.projects2.dc;

import ingen.oasis.accounting.dc.SalesAccounts;
import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.IPhase;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.projects2.editor.phase.ProjectEditorPhase;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.representatives.dc.CommissionOpportunity;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.SQL;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import norian.swing.PopoutPanel;

/**
 * The phase is not loaded up front. When this panel is shown, the phase
 * is loaded and its editor replaces the loading label.
 **/
public class PhaseBlank extends PopoutPanel implements IPhase
{
	UserContext		context;
	ProjectEditor pe;
	IPhaseTransactionSet	phasets;
	
	/**
	 * Re-entry guard for showPhase: a call made while another is running returns false at once.
	 */
	boolean								bInShowSetup	= false;
	
	/**
	 * This is only ever set to true, in haveLock, and is passed to the editor when it is built. It
	 * also keeps setLock(true) from running.
	 */
	boolean								bReadOnly	= false;

	JLabel								lblLoading	= new JLabel("Loading  ...");
	
	/**
	 * Null until showPhase builds the editor; every forwarding method below tests it first.
	 */
	ProjectEditorPhase phase;
	
	public PhaseBlank(UserContext context, ProjectEditor pe, IPhaseTransactionSet phasets)
	{
		super();
		
		this.context = context;
		this.pe = pe;
		this.phasets = phasets;

		setLayout(new BorderLayout());
		add(lblLoading, BorderLayout.NORTH);

		addComponentListener(new ComponentListener()
		{

			@Override
			public void componentResized(ComponentEvent e)
			{
			}

			@Override
			public void componentMoved(ComponentEvent e)
			{
			}

			@Override
			public void componentShown(ComponentEvent e)
			{
				// Errors from the transaction or from showPhase are shown in a message instead of
				// leaving the event handler.
				try (UserContext context = PhaseBlank.this.phasets.getContext().startTransaction())
				{
					showPhase(PhaseBlank.this);
				} catch (Exception ex)
				{
					Message.msg(PhaseBlank.this, "Error showing phase", ex);
				}
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
			}
		});

	}

	@Override
	public boolean isReadOnly()
	{
		return bReadOnly;
	}
	
	/**
	 * Loads the phase, then uses the current quote's lock state to decide whether the editor may
	 * open, asking the user when needed. It returns true to open and sets bReadOnly when the user
	 * picks Read Only. It writes the lock unless the result is read-only. A null quote returns
	 * false and leaves the label unchanged.
	 */
	boolean	haveLock(Component cmp) throws Exception
	{
		boolean	bChickenOut	= true;
		boolean	bHaveLock		= false;
		
		phasets.loadPhase(false);

		IQuoteTransactionSet qts = phasets.getCurrentQuoteTransactionSet();
		
		if (qts != null)
		{
			// States 0 and 3 open straight away and states 1 and 2 may ask the user. Any other
			// value leaves bHaveLock false.
			switch (qts.getLockState())
			{
				case 0 :
				case 3 :
					bHaveLock = true;
					break;

				case 1 : // a user has the quote open, current user is locking
				{
					if (qts.getQuote().isNew())
					{
						bHaveLock	= true;
						
						break;
					}
					
					// When the lock belongs to the current user, opening goes ahead after a
					// warning that names the lock holder in display form.
					if (StringExtras.isEqualNULL(qts.getLockedBy(), qts.getContext().getUserID()))
					{
						Message.msg(cmp, "Phase appears to be open by YOU!",
										 "Normally this does not cause a problem. But please note that if the phase is truly open by '" + CHSC_USERS.getUserDisplayID(qts.getContext(), qts.getLockedBy()) + "' on another PC, be aware that the last save will become the current state of the project.");

						bHaveLock	= true;

						break;
					}

					// Users failing hasAccess(256, 32) get no UNLOCK choice. A null answer, or one
					// not listed, leaves bHaveLock false.
					if (!qts.getContext().hasAccess(256, 32))
					{
						String	strRC	= Question.question(cmp,
																					"Phase appears to be open.",
																					"Lock: " + CHSC_USERS.getUserDisplayID(qts.getContext(), qts.getLockedBy()) + "\nOpen phase anyway? Last save will be kept by the system.\n\nCancel - make no changes\nRead Only - open for read only",
																					"Cancel",
																					"Read Only");

						if (strRC != null)
						{
							switch (strRC)
							{
								case "Cancel"				:
									bChickenOut	= true;
									break;
								case "Read Only"		:
									bHaveLock	= true;
									bReadOnly	= true;
									break;
							}
						}
						
						break;
					}
					
					String	strRC	= Question.question(cmp,
																				"Phase appears to be open.",
																				"Lock: " + CHSC_USERS.getUserDisplayID(qts.getContext(), qts.getLockedBy()) + "\nOpen phase anyway? Last save will be kept by the system.\n\nUNLOCK - clear lock and open phase\nCancel - make no changes\nRead Only - open for read only",
																				"Cancel",
																				"UNLOCK",
																				"Read Only");

					// UNLOCK opens with write access, so setLock(true) below takes the lock over.
					// Cancel or a null answer leaves bHaveLock false.
					if (strRC != null)
					{
						switch (strRC)
						{
							case "Cancel"				:
								bChickenOut	= true;
								break;
							case "UNLOCK"				:
								bHaveLock	= true;
								break;
							case "Read Only"		:
								bHaveLock	= true;
								bReadOnly	= true;
								break;
						}
					}					
				}
				break;

				case 2 : // manually locked
				{
					if (!qts.getContext().hasAccess(256, 32))
					{
						String	strRC	= Question.question(cmp,
																					"Appears to be manually locked.",
																					"This quote appears to be manually locked by a user.\n\n" + CHSC_USERS.getUserDisplayID(qts.getContext(), qts.getQuote().getQuoterUserID()) + "\n\nPlease contact that person and have them uncheck the 'locked' check box on the quote or have an admin user make the same adjustment.",
																					"Cancel",
																					"Read Only");

						// Unlike state 1, any non-null answer other than Cancel counts as Read
						// Only here.
						if (strRC != null)
						{
							switch (strRC)
							{
								case "Cancel"				:
									bChickenOut	= true;
									break;
								case "Read Only"		:
								default							:
									bHaveLock	= true;
									bReadOnly	= true;
									break;
							}
						}
					} else // an admin, so they may also unlock
					{
						String	strRC	= Question.question(cmp,
																					"Quoter lock set by '" + CHSC_USERS.getUserDisplayID(qts.getContext(), qts.getQuote().getQuoterUserID()) + "'.",
																					"Open phase anyway? Last save will be kept by the system.",
																					"Cancel",
																					"UNLOCK",
																					"Read Only");

						if (strRC != null)
						{
							switch (strRC)
							{
								case "Cancel"				:
									bChickenOut	= true;
									break;
								case "UNLOCK"				:
									bHaveLock	= true;
									break;
								case "Read Only"		:
								default							:
									bHaveLock	= true;
									bReadOnly	= true;
									break;
							}
						}
					}					
				}
				break;
			}

			if (!bChickenOut)
				bHaveLock = true;

			// Only a refusal changes the label, so the panel then shows PHASE LOCKED. in place of
			// Loading.
			if (bHaveLock)
			{
				if (!bReadOnly)
					phasets.setLock(true);
			} else
				lblLoading.setText("PHASE LOCKED.");
		} // has a quote

		return bHaveLock;
	}

	/**
	 * Builds the editor once and swaps it in for the loading label. It returns true both when the
	 * editor already exists and when haveLock refused, since both end in the else branch. It
	 * returns false on re-entry or error, so callers must test phase to know an editor exists.
	 * Errors are reported later on the event thread. The guard is cleared after the catch, so a
	 * failed attempt can be retried.
	 */
	public boolean showPhase(final Component cmp) throws Exception
	{
		boolean bShown = false;

		if (!bInShowSetup)
		{
			bInShowSetup = true;

			try (UserContext contextL = context.startTransaction())  // note this is synchronous
			{
				// The && keeps haveLock, and its dialogs, from running once an editor exists.
				if ((phase == null) && haveLock(cmp))
				{
					ProjectEditorPhase phaseNew = new ProjectEditorPhase(contextL, pe, bReadOnly);

					phaseNew.setValues(contextL, phasets);

					// removeAll drops the loading label, and the layout calls that follow make the
					// new child appear at once.
					removeAll();
					add(phaseNew, BorderLayout.CENTER);
					
					invalidate();
					validate();
					repaint();
					
					// Assigned only after setValues has succeeded, so an exception leaves phase
					// null and the next show tries again.
					phase	= phaseNew;
					
					bShown	= true;
				}
				else
					bShown	= true;
			} catch (final Exception ex)
			{
				SwingUtilities.invokeLater(new Runnable()
				{

					@Override
					public void run()
					{
						Message.msg(PhaseBlank.this, "Error loading phase", ex);
					}
				});
			}

			bInShowSetup = false;
		}

		return bShown;
	}
	
	/**
	 * With the editor loaded, the selection is forwarded. Otherwise a COUNT query checks that the
	 * quote's DBID and QuoteID sit under this phase's DBID, project and package. Only exactly one
	 * match loads the phase, so asking each unopened phase does not load them all.
	 */
	@Override
	public boolean selectBid(Component cmp, _CHSC_QUOTE q) throws Exception
	{
		boolean	bShown	= false;
		
		if (phase != null)
			bShown = phase.selectBid(q);
		else
		{
		  // see if the bid is in this phase or we can skip
		  
			int n = SQL.getInt(context.getAnyConnection(), "SELECT COUNT(*) " +
																											" FROM CHSC_QUOTE " +
																											" WHERE ParentType = 12" +
																														" AND ParentDBID = " + DBObject.quote(phasets.getPhase().getDBID()) +
																														" AND ParentID = " + phasets.getPhase().getProjectID() +
																														" AND ParentSubID = " + phasets.getPhase().getPackageID() +
																														" AND DBID = " + DBObject.quote(q.getDBID()) +
																														" AND QuoteID = " + q.getQuoteID());
			
			// showPhase can return true without building an editor, so phase is tested again
			// before selecting.
			if (n == 1)
			{
			  if (showPhase(cmp))
				  if (phase != null)
						bShown = phase.selectBid(q);
			}
		}
		
		return bShown;
	}

	@Override
	public void cleanup()
	{
		if (phase != null)
			phase.cleanup();
	}
	
	@Override
	public IPhaseTransactionSet getTransactionSet()
	{
		return phasets;
	}

	@Override
	public void getValues()
	{
		if (phase != null)
			phase.getValues();
	}

	@Override
	public void setValues()
	{
		if (phase != null)
			phase.getControls_2().setValues();
	}

	@Override
	public boolean isDataValid()
	{
		boolean	bIsValid	= true;

		if (phase != null)
			bIsValid = phase.isDataValid();
		else
		{
			// An unloaded new phase has no edits to save, so validation fails with a message. An
			// unloaded existing phase passes.
			if ((phasets.getPhase().isNew()))
			{
				Message.msg(this, "Can not save phase/project", "No changes to save - no edits for phase " + phasets.getPhaseName());
				bIsValid = false;
			} else
				bIsValid = true;
		}
		
		return bIsValid;
	}

	@Override
	public boolean save(boolean bDirtyOnly) throws Exception
	{
		boolean	bSave	= true;
		
		// An unloaded phase saves nothing and reports success. A loaded one saves through the
		// shared context, which is then committed.
		if (phase != null)
		{
			bSave = phase.save(context, bDirtyOnly);
			context.commit();
		}
		
		return bSave;
	}

	@Override
	public IBid getSelectedBid()
	{
		IBid	bid	= null;
		
		if (phase != null)
			bid = phase.getSelectedBid();
		
		return bid;
	}

	@Override
	public SalesAccounts getSelectedSalesAccounts()
	{
		SalesAccounts	ctrl	= null;
		
		if (phase != null)
			ctrl = phase.getSelectedSalesAccounts();
		
		return ctrl;
	}

	@Override
	public Specifiers getSelectedSpecifiers()
	{
		Specifiers	ctrl	= null;
		
		if (phase != null)
			ctrl = phase.getSelectedSpecifiers();
		
		return ctrl;
	}

	@Override
	public CommissionOpportunity getRepresentativeCommissionOpportunity()
	{
		CommissionOpportunity	ctrl	= null;
				
		if (phase != null)
			ctrl = phase.getRepresentativeCommissionOpportunity();
		
		return ctrl;
	}

	@Override
	public void copySelectedBid() throws Exception
	{
		if (phase != null)
			phase.copySelectedBid();
	}

	@Override
	public void addBid() throws Exception
	{
		if (phase != null)
			phase.addBid();
	}

	@Override
	public void removeSelectedBid() throws Exception
	{
		if (phase != null)
			phase.removeSelectedBid();
	}

	@Override
	public void attachBidToPhase(QUOTE quote) throws Exception
	{
		if (phase != null)
			phase.attachBidToPhase(quote);
	}

}
