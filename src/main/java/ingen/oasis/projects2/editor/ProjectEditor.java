/*
 * A Swing frame for editing one project record together with its phases and bids. The constructor
 * builds the menus, the toolbar, a side search panel and the main content from an XML window
 * configuration. After that, setValues must be called to load the project transaction set, bind
 * the shared control factory to it and restore the window geometry. Edits move from the controls
 * into the transaction set through getValues. Saving writes the project header and then asks the
 * stage to save its phases and bids. Closing asks about unsaved changes, broadcasts a window event
 * and releases the project lock and any quote locks held by loaded phases.
 */
package ingen.oasis.projects2.editor;

import ingen.oasis.accounting.dc.SalesAccounts;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.images.Icon;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.interapp.quotes.Specialization;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.rows.Row_Factory;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.WindowFeatureRequestRegistry;
import ingen.oasis.quotes2.editor.feature.NoteCombo;
import ingen.oasis.quotes2.editor.feature.O4ProjectConversations;
import ingen.oasis.quotes2.print.PrintDialog;
import ingen.oasis.representatives.dc.CommissionOpportunity;
import ingen.oasis.swing.WindowEvent;
import ingen.oasis.swing.dc.IZoom;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.specialization.WasSelected;
import istad.chs.specialization.event.Broadcaster;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import norian.util.Debug;
import norian.util.NString;

/**
 * The editor listens to its own window events, to actions from the control factory and the project
 * transaction set, and to zoom and selection callbacks. Most commands find the current phase and
 * bid through the stage held by the control factory.
 */
public class ProjectEditor extends Frame implements IAnyEditor, IPanelListing, ActionListener, WasSelected, WindowListener, IZoom {
    UserContext context;
    CHSC_PROJECT proj;
    IProjectTransactionSet projts;
    /**
     * Set once in setValues, before the user can edit anything. actionPerformed compares it with
     * the current name when deciding whether to offer the old name as an alias.
     */
    String strOriginalProjectName = null;
    String strConfigurationFile;
    JMenuBar mbar;
    JToolBar toolbar;
    Component content;
    ControlFactory cfP;
    JToggleButton tbSearch = new JToggleButton();
    JLabel lblPopupSide = new JLabel();
    JPanel pnlSearch = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton cmdHelp = new JButton();

    public UserContext getContext() {
        return (context);
    }

    public CHSC_PROJECT getProject() {
        return (proj);
    }

    public IProjectTransactionSet getTransactionSet() {
        return (projts);
    }

    /**
     * Have GUI Controls factory... easier to manage what can be disabled
     * and what can't.
     */
    public ControlFactory getControls_2() {
        // Created on first use and reused after that. The constructor reaches this before
        // setValues, so the window configuration can register the same factory that setValues
        // later binds. Every caller therefore shares one instance, and this editor receives its
        // action events.
        if (cfP == null) {
            cfP = ControlFactoryFactory.getInstance().getNewControlFactory(this);
            cfP.addActionListener(this);
        }
        return (cfP);
    }

    protected ControlFactory newControlFactory() {
        // Unlike getControls_2, this builds a new factory on each call, does not cache it, and
        // sets its preferences path to the editor's base key.
        ControlFactory cfPLocal = ControlFactoryFactory.getInstance().getNewControlFactory(this);
        cfPLocal.setPreferencesPath(getPreferencesBase());
        return (cfPLocal);
    }

    public void setValues(UserContext context, CHSC_PROJECT proj) throws Exception {
        // Order matters: the transaction set must exist before the controls are bound to it, and
        // the project name is captured before this editor starts listening for rename actions.
        // Until this runs, projts is null, so isDirty and closeWindow would throw a
        // NullPointerException.
        this.proj = proj;
        this.projts = ProjectTransactionSet_Factory.getInstance().getTransactionSetForProject(this, context, proj);
        strOriginalProjectName = projts.getProjectName();
        getControls_2().bind(context, this, this.projts);
        getControls_2().setValues();
        projts.addActionListener(this);
        updateTitle();
        // The fixed 800x600 size is only a default. The stored window preference read on the next
        // line replaces it when one exists.
        setSize(800, 600);
        Preferences.get(getPreferencesBase() + ".window", this);
        context.commit();
        Broadcaster.broadcast(new WindowEvent(this, proj, "edit"));
        getControls_2().getProject().requestFocus();
    }

    public boolean selectBid(_CHSC_QUOTE q) throws Exception {
        return this.getControls_2().getStage().selectBid(q);
    }

    public void updateTitle() {
        // Assumes the factory's transaction set is the concrete ProjectTransactionSet. Any other
        // implementation fails this cast.
        ProjectTransactionSet pts = (ProjectTransactionSet) getControls_2().getTS();
        setTitle("Project " + pts.getProjectName());
    }

    protected boolean isDataValid() {
        ControlFactory cf = getControls_2();
        boolean b = cf.isDataValid();
        return (b);
    }

    /**
     * Construct the frame
     */
    public ProjectEditor(UserContext context) throws Exception {
        this.context = context;
        strConfigurationFile = "ProjectEditor_Configuration.xml";
        // Makes Enter act like Tab, so both keys move focus to the next field.
        HashSet setKeys = new HashSet();
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);
        setIconImage(Icon.getIcon(32, "o5a:ProjectsApp").getImage());
        WindowConfiguration wc = new WindowConfiguration(context, this.getClass(), strConfigurationFile);
        wc.setLocalRegistry(getControls_2());
        mbar = wc.newMenuBar(this, this);
        toolbar = wc.newToolbar(this, this);
        // The extra toolbar items, the search taskbar and the toolbar itself are added only when
        // the configuration produced at least one toolbar component. Otherwise the frame gets only
        // the menu bar and the content.
        if (toolbar.getComponentCount() > 0) {
            // Two empty panels are placed between the configured buttons and the note combo.
            toolbar.add(new JPanel());
            toolbar.add(new JPanel());
            NoteCombo tfNoteCombo = new NoteCombo();
            tfNoteCombo.setPath(context, this, "istad.chs.quotes.QuoteDetailTable.NoteCombo");
            toolbar.add(tfNoteCombo);
            toolbar.add(tbSearch);
            // The conversations label appears only for users for whom hasAnyO4 returns true on the
            // context's connection.
            if (context.getUser().hasAnyO4(context.getAnyConnection())) {
                toolbar.add(lblPopupSide);
            }
            toolbar.add(cmdHelp);
            pnlSearch.add(wc.newTaskbar(this, this), null);
            getContentPane().add(toolbar, BorderLayout.NORTH);
        }
        setJMenuBar(mbar);
        content = wc.newContent(this, this);
        getContentPane().add(content, java.awt.BorderLayout.CENTER);
        this.validate();
        addWindowListener(this);
        // Closing is left to windowClosing, which calls closeWindow. That method disposes the
        // frame only when the user does not cancel and any requested save succeeds.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        tbSearch.setMargin(new Insets(0, 0, 0, 0));
        tbSearch.setToolTipText("Show Search");
        tbSearch.setIcon(norian.swing.images.Icon.getIcon(32 + MainFontAdjust.getMainFontAdjust(), "o5:action_bar"));
        // This starting state is replaced by the stored preference read at the end of the
        // constructor.
        tbSearch.setSelected(true);
        tbSearch.setMargin(new Insets(0, 0, 0, 0));
        tbSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tbSearch_actionPerformed(e);
            }
        });

        lblPopupSide.setToolTipText("Conversations");
        lblPopupSide.setIcon(norian.swing.images.Icon.getIcon(32 + MainFontAdjust.getMainFontAdjust(), "o5:conversations"));
        lblPopupSide.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Clicking the label opens the conversations feature directly with a FeatureAction
                // that names only this editor.
                FeatureAction action = new FeatureAction(null, ProjectEditor.this, null, null);
                new O4ProjectConversations(ProjectEditor.this).action(action);
            }
        });
        flowLayout1.setVgap(0);
        pnlSearch.setLayout(flowLayout1);
        pnlSearch.setBackground(new Color(14609663));
        pnlSearch.setOpaque(true);
        pnlSearch.setBorder(BorderFactory.createEtchedBorder());
        this.add(pnlSearch, BorderLayout.EAST);
        cmdHelp.setMargin(new Insets(0, 0, 0, 0));
        cmdHelp.setToolTipText("Help!");
        cmdHelp.setIcon(norian.swing.images.Icon.getIcon(32 + MainFontAdjust.getMainFontAdjust(), "o5:help"));
        cmdHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdHelp_actionPerformed(e);
            }
        });
        // Restores the toggle's saved state. The handler is then called with a null event so the
        // panel's visibility matches the restored state, and the state is written back to
        // preferences.
        Preferences.get(getPreferencesBase() + ".tbSearch", tbSearch);
        tbSearch_actionPerformed(null);
    }

    void cmdHelp_actionPerformed(ActionEvent e) {
        Help.showHelp(this, getPreferencesBase());
    }

    void tbSearch_actionPerformed(ActionEvent e) {
        // Hides or shows the side panel to match the toggle and saves the choice, so the next
        // editor opens the same way.
        pnlSearch.setVisible(tbSearch.isSelected());
        Preferences.set(getPreferencesBase() + ".tbSearch", tbSearch);
    }

    void lblPopupSide_mouseClicked(MouseEvent e) {
        pnlSearch.setVisible(true);
    }

    public String getPreferencesBase() {
        return ("project.editor");
    }

    public String getFrameID() {
        // With no project loaded, the ID is just "Project:". Otherwise the DB ID and project ID
        // are appended; for example, DB ID 3 and project 120 give "Project:3:120".
        if (proj == null) {
            return ("Project:");
        }
        return ("Project:" + proj.getDBID() + ":" + proj.getProjectID());
    }

    public void altered(DBObject dbo, String strAction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public DBObject[] getSelected() {
        // Returns the quote lines of the selected BOM rows. For example, selected rows {2, 5}
        // produce two quote lines. With no rows selected, it returns the bid's quote as a
        // one-element array. With no phase or bid, it returns null after the selection popup.
        DBObject[] dbos = null;
        IBid bid = getSelectedBid(true);
        if (bid != null) {
            BOM bom = bid.getControls().getBOM();
            int[] nRows = bom.getSelectedRows();
            if (nRows != null && nRows.length > 0) {
                dbos = new DBObject[nRows.length];
                for (int nIndex = 0; nIndex < nRows.length; nIndex++) {
                    dbos[nIndex] = bom.getModel().getRow(nRows[nIndex]).getQuoteLine();
                }
            } else {
                dbos = new DBObject[1];
                dbos[0] = bid.getTransactionSet().getQuote();
            }
        }
        return (dbos);
    }

    public void CMDClose() {
        closeWindow();
    }

    public void CMDSave() {
        // Passing false forces a full save even when nothing is marked dirty.
        save(false);
    }

    public void CMDOpen() {
    }

    public void CMDDelete() {
    }

    public void CMDRefresh() {
    }

    public void CMDPrintListing() {
    }

    boolean isContactsWithCustomers(Component cmp, UserContext context, QuoteTransactionSet qts) throws Exception {
        // Checks every contact of every quote customer. At the first contact that fails for a
        // customer, a message is shown and the inner loop stops, but the outer loop goes on to the
        // next customer. So several messages can appear, and the result is false if any contact
        // failed.
        boolean bWithCustomer = true;
        for (IQuoteCustomer qc : qts.getCustomerList()) {
            for (CHSC_CONTACTS cnt : qc.getContactList()) {
                if (!isContactWithCustomer(context, qc, cnt)) {
                    bWithCustomer = false;
                    if (cmp != null && cnt != null && qc != null) {
                        Message.msg(cmp, "Contact is no longer with customer", "Contact " + cnt.getFullName() + " is no longer with " + qc.getCompanyName() + ".\nRemove contact from the quote to continue.");
                    }
                    break;
                }
            }
        }
        return (bWithCustomer);
    }

    boolean isContactWithCustomer(UserContext context, IQuoteCustomer qc, CHSC_CONTACTS cnt) throws Exception {
        // Returns true when either argument is null or both share a distributor ID. Otherwise the
        // contact counts only if its distributor is among the customer's related distributors. For
        // example, customer D1, contact D2 and related {D2, D3} give true.
        boolean bWithCustomer = true;
        if (cnt != null && qc != null && !NString.equals(qc.getDistributorID(), cnt.getDistributorID())) {
            bWithCustomer = false;
            for (CHSC_DISTRIBUTORS dist : CHSC_DISTRIBUTORS_Factory.getInstance().getRelatedDistributors(context, qc.getDistributorID())) {
                if (NString.equals(dist.getDistributorID(), cnt.getDistributorID())) {
                    bWithCustomer = true;
                }
            }
        }
        return (bWithCustomer);
    }

    public void CMDPrint() {
        try {
            IPhase phase = getSelectedPhase(true);
            if (phase != null) {
                IBid bid = phase.getSelectedBid();
                if (bid != null) {
                    QuoteTransactionSet qts = (QuoteTransactionSet) bid.getTransactionSet();

                    String strQuoterNow = qts.getQuote().getQuoterUserID();
                    // The offer to become quoter appears only when all of these hold: someone else
                    // is the quoter, the QUOTE_ASK_2B_QUOTER preference is "N" (also its default),
                    // the phase is editable, and the specialization allows editing.
                    if (!StringExtras.isEqualNULL(strQuoterNow, context.getUserID()) && CHSC_PREFERENCES.getPreference("QUOTE_ASK_2B_QUOTER", "N").equals("N") && !phase.isReadOnly() && Specialization.getInstance().canEdit(context, qts)) {
                        try {
                            // The user lookup only supplies a display ID for the prompt. If it
                            // fails, the raw user ID is shown instead.
                            CHSC_USERS user = CHSC_USERS.getUser(context, strQuoterNow);
                            strQuoterNow = user.getDisplayID();
                        } catch (Exception e) {
                            Debug.getInstance().logStackTrace(e);
                        }
                        // 14 = yes/no/cancel buttons; 2 = yes, 8 = cancel
                        int nRC = Question.question(this, "Become quoter for 'this' quote", "Currently '" + strQuoterNow + "' is assigned as the quoter for this quote. Would you like to assume responsiblity and become the quoter?\n\nYES - Become the quoter\nNO - no change.", 14);
                        // Yes reassigns the quoter and refreshes the phase, No prints with the
                        // quoter unchanged, and Cancel abandons the print.
                        if (nRC == 2) {
                            phase.getTransactionSet().setQuoterUserID(context.getUserID());
                            phase.setValues();
                        } else if (nRC == 8) {
                            return;
                        }
                    }
                    // Runs before any save, so a contact who has left a customer stops printing
                    // without writing data.
                    if (!isContactsWithCustomers(this, context, qts)) {
                        return;
                    }
                    try {
                        // save(true) saves only dirty data. The closed-bid prompt is reached only
                        // when that save returns true. If it returns false, printing is
                        // abandoned.
                        if (save(true)) {
                            if (bid.getTransactionSet().isClosed()) {
                                String strRC = Question.question(this, "Bid status is closed.", "Bid status is closed. Print quote anyway?", "Print", "Cancel");
                                if (strRC == null || !strRC.equals("Print")) {
                                    return;
                                }
                            }
                        } else {
                            Debug.getInstance().log("No update made to Quote before Printing.");
                            return;
                        }
                        // After the dialog, the customer list is reloaded and the bid controls are
                        // refreshed with the customer selection cleared.
                        PrintDialog.print(this, qts, bid.getControls());
                        qts.reloadCustomerList();
                        bid.getControls().getCustomers().getSelectionModel().clearSelection();
                        bid.getControls().setValues();
                        bid.getControls().getCustomers().showBlank();
                    } catch (Exception ex) {
                        Message.msg(this, "Error starting print", ex);
                    }
                } else {
                    Message.msg(this, "No Bid Selected", "Please select a bid and try again");
                }
            }
        } catch (Exception e) {
            // Errors from finding the selection or checking contacts are only logged, so the print
            // silently does nothing.
            Debug.getInstance().logStackTrace(e);
        }

    }

    public void setPreferencesFlavor(String str, String strDefault) {
    }

    public void setData(DBObject dbos[], String strContent) {
    }

    public void setData(TableModel modelPM, String strContentPM) {
    }

    public void actionPerformed(ActionEvent e) {
        String str = e.getActionCommand();
        // Spaces and colons are removed first, so a command such as "Project Name:" matches
        // "ProjectName".
        str = StringExtras.removeChars(str, " :");
        if (str.equals("ProjectName")) {
            updateTitle();
            scanDups();
            // The alias offer is skipped when the original name was the "New Project" placeholder
            // or equals the current name.
            if (strOriginalProjectName != null && !strOriginalProjectName.equals("New Project") && !strOriginalProjectName.equals(projts.getProjectName())) {
                boolean bExists = false;
                // The comparison ignores case, so renaming "Acme" when "ACME" is already an alias
                // asks nothing.
                for (String strT : projts.getAliasList()) {
                    if (strOriginalProjectName.equalsIgnoreCase(strT)) {
                        bExists = true;
                        break;
                    }
                }
                if (!bExists) {
                    String strRC = Question.question(this, "Save old name as alias?", "Save the previous project name '" + strOriginalProjectName + "' as an alias for this project?", "Yes", "No", "Cancel");
                    // Only "Yes" adds the alias. "No", "Cancel" and a closed dialog all leave the
                    // aliases unchanged.
                    if (strRC != null && strRC.equals("Yes")) {
                        try {
                            projts.addAlias(strOriginalProjectName);
                            getControls_2().setValues();

                        } catch (SQLException ex) {
                            Message.msg(content, str);
                        }
                    }
                }
            }
        }
    }

    public void scanDups() {
        try {
            String strProject = getControls_2().getProject().getText();
            // The scan is skipped when the NO_PROJECT_DUP_SCAN preference is "Y" or the name is
            // still the "New Project" placeholder.
            if (!CHSC_PREFERENCES.getPreference("NO_PROJECT_DUP_SCAN", "N").equals("Y") && !StringExtras.isEqualNULL(strProject, "New Project")) {
                String strList = null;
                CHSC_PROJECT projs[] = CHSC_PROJECT.findDuplicates(context, strProject);
                context.commit();
                if (projs.length > 0) {
                    // Builds a newline-separated list, so three matches A, B and C give "A\nB\nC".
                    // With no matches, strList stays null and no message is shown.
                    for (int nIndex = 0; nIndex < projs.length; nIndex++) {
                        if (nIndex == 0) {
                            strList = "";
                        } else {
                            strList = strList + "\n";
                        }
                        strList = strList + projs[nIndex].getProjectName();
                    }
                }
                if (strList != null) {
                    final String strMSG = strList;
                    // The message is deferred to a later event on the Swing thread, so the current
                    // rename action finishes before the dialog appears.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Message.msg(ProjectEditor.this, "Duplicate project?", "The following projects have already been entered. If you wish to keep all project information together, consider closing this project editor and opening one of the following projects:\n\n" + strMSG);
                        }
                    });
                }
                context.commit();
            }
        } catch (Exception e1) {
        }

    }

    public boolean isDirty() {
        return (projts.isDirty());
    }

    public boolean closeWindow() {
        boolean bClosed = false;
        // Popups are turned off and pending control edits are committed before the dirty check, so
        // a change still in a field counts as unsaved.
        getControls_2().setShowPopups(false);
        getControls_2().commit();
        if (isDirty()) {
            // 14 = yes/no/cancel buttons; 2 = yes, 4 = no
            int nReturn = Question.question(this, "Closing Project editor.", "Save changes to project " + proj.getProjectName() + "?", 14);
            if (nReturn == 2) {
                if (save(false)) {
                    dispose();
                    bClosed = true;
                }
            } else if (nReturn == 4) {
                dispose();
                bClosed = true;
            }
        } else {
            dispose();
            bClosed = true;
        }
        // The window geometry is stored whether or not the window actually closed.
        Preferences.set(getPreferencesBase() + ".window", this);
        if (bClosed) {
            Broadcaster.broadcast(new WindowEvent(this, proj, "Close CMD"));
            try {
                // Only a confirmed close clears the project lock, releases held quote locks and
                // commits those changes on the project's connection.
                getTransactionSet().setLock(false);
                releaseLocks();
                getTransactionSet().getConnection().commit();
                dispose();
                bClosed = true;
            } catch (Exception ex) {
                istad.util.Debug.log(ex);
            }
        }
        return (bClosed);
    }

    public void setValues() {
        ControlFactory cf = getControls_2();
        cf.setValues();
    }

    public void getValues() {
        ControlFactory cf = getControls_2();
        cf.getValues();
        // Listeners are told after the control values have been copied into the transaction set.
        Broadcaster.broadcast(new WindowEvent(this, proj, "GetValues CMD"));
    }

    public boolean save() {
        // The no-argument save writes only when the transaction set reports changes.
        return save(true);
    }

    public boolean save(boolean bDirtyOnly) {
        boolean bDidSaveOrNoSaveNeeded = true;
        // With bDirtyOnly true and nothing dirty, no transaction starts and true is returned.
        if (isDirty() || !bDirtyOnly) {
            try {
                try (UserContext contextL = context.startTransaction()) {
                    // 256 = projects, 4 = update access
                    if (!contextL.hasAccess(256, 4)) {
                        istad.util.Debug.log("User was not able to save changes to project due to insufficent 'Update' access to 'Projects'. Continuing with routine.");
                        return (true);
                    }
                    getValues();
                    if (isDataValid()) {
                        ProjectTransactionSet ptsR = (ProjectTransactionSet) projts;
                        // The header is committed before the stage saves the phases and bids. An
                        // exception in the stage save shows an error and returns false after the
                        // header has already been committed.
                        ptsR.saveHeaderOnly();
                        contextL.commit();
                        getControls_2().getStage().save(bDirtyOnly);
                        contextL.commit();
                        Broadcaster.broadcast(new WindowEvent(this, proj, "Save CMD"));
                        bDidSaveOrNoSaveNeeded = true;
                    } else {
                        // Invalid data returns false, which makes closeWindow keep the window open
                        // and CMDPrint abandon printing.
                        Message.msg(this, "Data Not Valid", "Was not able to validate the data before attempting to save.\n Try saving manually with save button, and then try again.\n If that doesn't work, restart OASIS and try again.");
                        bDidSaveOrNoSaveNeeded = false;
                    }
                    contextL.commit();
                }
            } catch (Exception ex) {
                Message.msg(this, "Error saving project", ex);
                return false;
            }
        }
        return bDidSaveOrNoSaveNeeded;
    }

    public void releaseLocks() {
        try {
            // Only phases that are already loaded are visited, and only quotes reporting a held
            // lock are unlocked. The first exception stops the loop and is logged.
            for (IPhaseTransactionSet phts : projts.getPhases()) {
                if (phts.isLoaded()) {
                    for (IQuoteTransactionSet qts : phts.getQuotes()) {
                        if (qts.haveLock()) {
                            qts.setLock(false);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    public void windowOpened(java.awt.event.WindowEvent e) {
        // New projects get focus on the name field when the window opens.
        if (projts.getProject().isNew()) {
            getControls_2().getProject().requestFocus();
        }
        // Tells the quote editor that this editor has finished opening.
        QuoteEditor.getInstance().setOpeningEditor(false);
    }

    public void windowClosing(java.awt.event.WindowEvent e) {
        closeWindow();
    }

    public void windowClosed(java.awt.event.WindowEvent e) {
        try {
            // Runs after dispose, in its own transaction, clearing the project lock again and
            // letting the stage clean up.
            try (UserContext contextT = projts.getContext().startTransaction()) {
                projts.setLock(false);
                getControls_2().getStage().cleanup();
            }
        } catch (Exception ex) {
            istad.util.Debug.log(ex);
        }
    }

    public void windowDeactivated(java.awt.event.WindowEvent e) {
    }

    public void windowActivated(java.awt.event.WindowEvent e) {
    }

    public void windowDeiconified(java.awt.event.WindowEvent e) {
    }

    public void windowIconified(java.awt.event.WindowEvent e) {
    }

    public String getView() {
        return (null);
    }

    public void setView(String strXML) {
    }

    public void CMDPreferences() {
    }

    public IPhase getSelectedPhase(boolean bDoPopup) {
        // When bDoPopup is true and no phase is selected, the user is told to pick one and null is
        // returned.
        IPhase phase = getControls_2().getStage().getSelectedPhase();
        if (bDoPopup && phase == null) {
            Message.msg(this, "Which phase?", "Please select a phase and retry command");
        }
        return (phase);
    }

    public IBid getSelectedBid(boolean bDoPopup) {
        IBid bid = null;
        // At most one popup is shown: the phase message when no phase is selected, otherwise the
        // bid message when that phase has no selected bid.
        IPhase phase = getSelectedPhase(bDoPopup);
        if (phase != null) {
            bid = phase.getSelectedBid();
            if (bDoPopup && bid == null) {
                Message.msg(this, "Which bid?", "Please select a bid and retry command");
            }
        }
        return (bid);
    }

    /**
     * Add a new phase with a new quote to the project
     */
    public void addPhase() throws Exception {
        // The new phase always starts with one new quote. Choosing a workgroup is optional, and
        // cancelling leaves the quote's create territory unset.
        IPhaseTransactionSet phts = projts.newPhase();
        IQuoteTransactionSet qts = phts.newQuote();
        CHSC_TERRITORY trty = Select.getInstance().SelectMyWorkgroup(this);
        if (trty != null) {
            qts.getQuote().setCreateTerritoryID(trty.getTerritoryID());
        }
        getControls_2().getStage().addPhase(phts, true);
    }

    public void copyPhaseFromSelectedBid() throws Exception {
        IBid bid = getSelectedBid(true);
        if (bid != null) {
            PhaseTransactionSet phasets = (PhaseTransactionSet) projts.newPhase();
            phasets.setPhaseName("Copied Phase");
            IQuoteTransactionSet qts = bid.getTransactionSet();
            // The NEW_PHASE_COPY_CUSTOMER preference controls whether the copied quote keeps the
            // source customers. When it is "Y", the phase also receives the source quote's
            // specifiers and sales accounts, now keyed to the new quote.
            IQuoteTransactionSet qtsNew = phasets.newQuote(qts.getQuote(), CHSC_PREFERENCES.getPreference("NEW_PHASE_COPY_CUSTOMER", "N").equals("Y"));
            if (CHSC_PREFERENCES.getPreference("NEW_PHASE_COPY_CUSTOMER", "N").equals("Y")) {
                phasets.setSpecifiers(qts.getSpecifiers());

                phasets.setSalesAccounts(qtsNew.getQuote(), qts.getSalesAccounts(qts.getQuote()));
            }
            CHSC_TERRITORY trty = Select.getInstance().SelectMyWorkgroup(this);
            if (trty != null) {
                qtsNew.getQuote().setCreateTerritoryID(trty.getTerritoryID());
            }
            getControls_2().getStage().addPhase(phasets, true);
        }
    }

    public void removeSelectedPhase() throws Exception {
        IPhase phase = getSelectedPhase(true);
        if (phase != null) {
            IPhaseTransactionSet set = phase.getTransactionSet();
            // 256 = projects, 8 = delete access
            set.getContext().tryAccess(256, 8);
            // 6 = yes/no buttons; 2 = yes
            int nRC = Question.question(this, "Remove phase?", "Remove phase '" + set.getPhaseName() + "' project? All bids in the phase will be removed as well.\n\nYes - remove phase", 6);
            if (nRC == 2) {
                // A second confirmation is required, and it lists "Cancel" before "Remove". Each
                // quote in the phase is deleted before the phase record, and only then is the
                // phase removed from the stage.
                String strRC = Question.question(this, "Are you sure?", "Ok to delete the phase '" + set.getPhaseName() + "' and all the related quotes?", "Cancel", "Remove");
                if (strRC != null && strRC.equals("Remove")) {
                    for (IQuoteTransactionSet qts : set.getQuotes()) {
                        qts.getQuote().delete(getContext().getAnyConnection());
                    }
                    set.getPhase().delete(getContext().getAnyConnection());
                    getControls_2().getStage().removePhase(phase);
                }
            }
        }
    }

    public void featureRequest(final Object oFeatureRequest) {
        // The request is handled later on the Swing thread. With no selected bid it is dropped
        // without a popup.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    IBid bidE = getSelectedBid(false);
                    if (bidE != null) {
                        IQuoteTransactionSet qts = bidE.getTransactionSet();
                        WindowFeatureRequestRegistry.getInstance().
                                processRequest(ProjectEditor.this, getContext(), qts, oFeatureRequest);
                    }
                } catch (Exception ex) {
                    Message.msg(ProjectEditor.this, "Error showing quote response", ex);
                }
            }
        });
    }

    public BOM getSelectedBOM() {
        BOM bom = null;
        IBid bid = getSelectedBid(true);
        // Returns null after the selection popup when no bid is selected or the bid has no
        // controls.
        if (bid != null && bid.getControls() != null) {
            bom = bid.getControls().getBOM();
        }
        return (bom);
    }

    public SalesAccounts getSelectedSalesAccounts() {
        SalesAccounts sa = null;
        IPhase ph = getSelectedPhase(true);
        if (ph != null) {
            sa = ph.getSelectedSalesAccounts();
        }
        return (sa);

    }

    public Specifiers getSelectedSpecifiers() {
        Specifiers sp = null;
        IPhase ph = getSelectedPhase(true);
        if (ph != null) {
            sp = ph.getSelectedSpecifiers();
        }
        return (sp);
    }

    public CommissionOpportunity getRepresentativeCommissionOpportunity() {
        CommissionOpportunity co = null;
        IPhase ph = getSelectedPhase(true);
        if (ph != null) {
            co = ph.getRepresentativeCommissionOpportunity();
        }
        return (co);

    }

    public BOM getSelectedBOMQuiet() {
        // Same as getSelectedBOM, but never shows a selection popup.
        BOM bom = null;
        IBid bid = getSelectedBid(false);
        if (bid != null && bid.getControls() != null) {
            bom = bid.getControls().getBOM();
        }
        return (bom);
    }

    public IQuoteTransactionSet getSelectedQuoteTransactionSet() {
        IQuoteTransactionSet set = null;
        IBid bid = getSelectedBid(true);
        if (bid != null) {
            set = bid.getTransactionSet();
        }
        return (set);
    }

    public Customers getSelectedCustomersControl() {
        Customers customers = null;
        IBid bid = getSelectedBid(true);
        if (bid != null) {
            customers = bid.getControls().getCustomers();
        }
        return (customers);
    }

    public void mergePhase(CHSC_PROJECTBIDPACKAGE ph) throws Exception {
        IPhaseTransactionSet phasets = projts.merge(ph);
        // When the merge returns null, nothing is added to the stage.
        if (phasets != null) {
            getControls_2().getStage().addPhase(phasets, true);
        }
    }

    public void removePhase(CHSC_PROJECTBIDPACKAGE ph) throws Exception {
        ProjectTransactionSet pts = (ProjectTransactionSet) projts;
        // The phase returned by the project transaction set is the one removed from the stage.
        IPhaseTransactionSet phasets = pts.removePhase(ph);
        getControls_2().getStage().removePhase(phasets);
    }

    public void setIZoom(String strGroup, int nZoom) {
        // The zoom level goes to the shared Row_Factory instance rather than to this editor alone.
        Row_Factory.getInstance().setZoom(nZoom);
    }
}
