/*
 * Abstract Swing frame for editing one quote. The constructor builds the menu bar, popup, toolbar,
 * side search panel and content from a WindowConfiguration, and the ControlFactory comes lazily
 * from getControls. setValues(context, quote) must run after construction to load the quote's
 * transaction set, bind the controls to it and restore the window size. Events from the controls
 * and the transaction set reach actionPerformed, which refreshes the title or recalculates and
 * then passes every event on to registered editor listeners. Saving checks access, warns when the
 * stored quote is newer than the loaded one, then validates, writes and commits; closing asks to
 * save when dirty, and windowClosed releases the quote lock.
 */
package ingen.oasis.quotes2.editor;

import ingen.oasis.accounting.dc.SalesAccounts;
import ingen.oasis.core.EditorListenerRegistry;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.images.Icon;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.columns.DefaultLayout_Factory;
import ingen.oasis.quotes2.bom.preferences.RowLayout;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.feature.InternalNotes;
import ingen.oasis.quotes2.editor.feature.NoteCombo;
import ingen.oasis.quotes2.print.PrintDialog;
import ingen.oasis.representatives.dc.CommissionOpportunity;
import ingen.oasis.swing.WindowEvent;
import ingen.oasis.swing.dc.IHaveControlFactory;
import ingen.oasis.swing.dc.IZoom;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.UserContext;
import istad.chs.quotes.Specialization;
import istad.chs.specialization.WasSelected;
import istad.chs.specialization.event.Broadcaster;
import istad.sql.DBObject;
import istad.sql.SQL;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

abstract public class QuoteEditor extends Frame
  implements IAnyEditor, IPanelListing, ActionListener, WasSelected, WindowListener, IHaveControlFactory, IZoom {

  /**
   * Session used for access checks, connections, commits and the lock release in windowClosed; set
   * only by the constructor.
   */
  UserContext context;
  QUOTE quote;
  IQuoteTransactionSet qts;
  /**
   * Update date of the quote as this editor last saw it; save and setValues refresh it.
   */
  Date dateOriginal = null;
  String strConfigurationFile;
  JMenuBar mbar;
  JPopupMenu popup;
  JToolBar toolbar;
  Component content;
  /**
   * Created on the first getControls call and reused after that.
   */
  ControlFactory cfP;

  public UserContext getContext() {
    return this.context;
  }

  public QUOTE getQuote(){
    return this.quote;
  }

  public IQuoteTransactionSet getTransactionSet(){
    return this.qts;
  }

  /**
   * The constructor calls this first, so newControlFactory runs while the frame is still being
   * built, before any subclass field initializers have run. The factory is created once, gets this
   * editor as its action listener and takes the preferences base as its path.
   */
  public ControlFactory getControls() {
    if(cfP == null) {
      cfP = newControlFactory();
      cfP.addActionListener(this);
      cfP.setPreferencesPath(this.getPreferencesBase());
    }
    return cfP;
  }

  /*
   * Should return a new ControlFactory setup for the current context. Should not call #getControls
   */
  abstract protected ControlFactory newControlFactory();

  /**
   * Order matters: the controls are bound to the transaction set before they load values from it.
   * This editor subscribes to the set only after that load, so events the set raises while loading
   * do not reach actionPerformed.
   */
  public void setValues(UserContext context, QUOTE quote) throws Exception{
    this.quote = quote;
    qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, context, null, quote);
    qts.autoAddRow(2);
    getControls().bind(context, qts);
    getControls().setValues();
    qts.addActionListener(this);
    this.setupOnActionListener();
    updateTitle();
    setSize(800, 600);
    // Replaces the 800x600 default with the saved window state; closeWindow stores it again under
    // the same key.
    Preferences.get(getPreferencesBase()+".window", this);
    context.commit();
    // Taken after the commit; save compares the stored quote's date against the quote's own date.
    dateOriginal = this.quote.getUpdateDate();
    Broadcaster.broadcast(new WindowEvent(this, quote, "edit"));

  }

  public void updateTitle() {
    // For example, quote number Q100 with project text "Mill" gives the title "Quote Q100  Mill".
    this.setTitle("Quote "+quote.getFullQuoteNumber()+"  "+getControls().getProject().getText());
    getControls().getHeader().setValues();
  }

  protected boolean isDataValid() {
    ControlFactory cf = getControls();
    // The registry is asked only when the controls pass, so a control failure returns false at
    // once.
    boolean b = cf.isDataValid();
    // also ask registry if data is valid
    if (b){
      b = QuoteEditorListenerRegistry.getInstance().isDataValid(this, qts);
    }
    return b;
  }

  public QuoteEditor(UserContext context, String strConfigurationFile) throws Exception {
    this.context = context;
    this.strConfigurationFile = strConfigurationFile;
    // Enter and Tab both become forward focus keys, replacing the default set.
    HashSet setKeys = new HashSet();
    setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);
    this.setIconImage(Icon.getIcon(32, "o5a:ProjectsApp").getImage());
    WindowConfiguration wc = new WindowConfiguration(context, this.getClass(), strConfigurationFile);
    // The control factory is first created here, and its BOM gets its row layout before the menus
    // and popup are built.
    wc.setLocalRegistry(getControls());
    BOM table = getControls().getBOM();
    table.setRowLayout(getRowLayout());
    mbar = wc.newMenuBar(this, this);
    popup = wc.newPopup(this, this);
    // The same popup instance serves the BOM's rows.
    getControls().getBOM().setPopup(popup);
    toolbar = wc.newToolbar(this, this);
    toolbar.add(new JPanel());
    toolbar.add(new JPanel());
    NoteCombo tfNoteCombo = new NoteCombo();
    tfNoteCombo.setPath(context, this, "istad.chs.quotes.QuoteDetailTable.NoteCombo");
    toolbar.add(tfNoteCombo);
    toolbar.add(tbSearch);
    toolbar.add(lblPopupSide);
    toolbar.add(cmdHelp);
    // The taskbar lives in pnlSearch, which is docked East and shown or hidden by tbSearch.
    pnlSearch.add(wc.newTaskbar(this, this), null);
    this.setJMenuBar(mbar);
    this.getContentPane().add(toolbar, "North");
    content = wc.newContent(this, this);
    this.getContentPane().add(content, "Center");
    this.validate();
    this.addWindowListener(this);
    // Closing the window goes through windowClosing and closeWindow, so a dirty quote can keep the
    // window open.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    tbSearch.setPreferredSize(new Dimension(23, 23));
    tbSearch.setToolTipText("Show Search");
    tbSearch.setIcon(Icon.getIcon(24+MainFontAdjust.getMainFontAdjust(), "o5:action_bar"));
    tbSearch.setSelected(true);
    tbSearch.setMargin(new Insets(0, 0, 0, 0));
    tbSearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tbSearch_actionPerformed(e);
      }
    });
    lblPopupSide.setIcon(Icon.getIcon(24+MainFontAdjust.getMainFontAdjust(), "action_bar_split"));
    lblPopupSide.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        lblPopupSide_mouseClicked(e);
      }
    });
    flowLayout1.setVgap(0);
    pnlSearch.setLayout(flowLayout1);
    pnlSearch.setBackground(new Color(14609663));
    pnlSearch.setOpaque(true);
    pnlSearch.setBorder( BorderFactory.createEtchedBorder());
    this.add(pnlSearch, "East");
    cmdHelp.setMargin(new Insets(0, 0, 0, 0));
    cmdHelp.setToolTipText("Help!");
    cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24+MainFontAdjust.getMainFontAdjust(), "o5:help"));
    cmdHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdHelp_actionPerformed(e);
      }
    });
    // A saved toggle state may override the default set above. The handler is then called directly
    // so the panel's visibility matches the toggle at startup.
    Preferences.get(getPreferencesBase() + ".tbSearch", this.tbSearch);
    this.tbSearch_actionPerformed(null);
    
  }

  /** override this to change which row layout will be used for the BOM */
  public RowLayout getRowLayout() {
    // Called from the constructor, so an override runs before its subclass's fields are
    // initialized.
    return DefaultLayout_Factory.getInstance().getNewLayout();

  }

  /**
   * These initializers run before the constructor body, so the constructor can configure the
   * fields.
   */
  JToggleButton tbSearch = new JToggleButton();
  JLabel lblPopupSide = new JLabel();
  JPanel pnlSearch = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton cmdHelp = new JButton();

  void cmdHelp_actionPerformed(ActionEvent e) {
    Help.showHelp(this, getPreferencesBase());
  }

  void tbSearch_actionPerformed(ActionEvent e) {
    // Each toggle both applies the panel's visibility and saves the toggle state.
    pnlSearch.setVisible(tbSearch.isSelected());
    Preferences.set(getPreferencesBase() + ".tbSearch", this.tbSearch);
  }

  void lblPopupSide_mouseClicked(MouseEvent e) {
    // Shows the panel without selecting tbSearch, so the toggle can stay off while the panel is
    // visible.
    pnlSearch.setVisible(true);
  }


  public String getPreferencesBase() {
    return "quote.editor";
  }

  public String getFrameID() {
    // For example, DBID "A" and QuoteID 12 give "Quote:A:12".
    return "Quote:" + quote.getDBID() + ":" + quote.getQuoteID();
  }


  public void altered(DBObject dbo, String strAction) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public DBObject[] getSelected() {
    // Each selected BOM row maps to its quote line, so rows {0, 3} give two lines. With no
    // selection the result is a one-element array holding the quote itself.
    DBObject[] dbos = null;
    BOM bom = getControls().getBOM();
    int[] nRows = bom.getSelectedRows();
    if(nRows != null  && nRows.length > 0) {
      dbos =  new DBObject[nRows.length];
      for(int nIndex = 0; nIndex < nRows.length; nIndex++) {
        dbos[nIndex] = bom.getModel().getRow(nRows[nIndex]).getQuoteLine();
      }
    }
    else {
      dbos = new DBObject[1];
      dbos[0] = quote;
    }

    return dbos;
  }

  public void CMDClose() {
    closeWindow();
  }

  public void CMDSave() {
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

  public void CMDPrint() {
    // Prints only after a successful save, then reloads the controls from the transaction set.
    if(save(true)) {
      PrintDialog.print(this, qts, getControls());
      getControls().setValues();
    }
  }

  public void setPreferencesFlavor(String str, String strDefault) {
  }


  public void setData(DBObject[] dbo, String str) {  }

  public void setData(TableModel modelPM, String strContentPM) {  }

  ArrayList<ActionListener> aEL = new ArrayList<ActionListener>();

  public void addEditorListener(ActionListener l) {
    aEL.add(l);
  }

  public void actionPerformed(ActionEvent e) {
    String str = e.getActionCommand();
    // Spaces and colons are stripped before matching, so "Set Row Update" and "Project:" match
    // "SetRowUpdate" and "Project".
    str = StringExtras.removeChars(str, " :");
    if(str.equals("Project")) {
      updateTitle();
    }
    else if(str.equals("SetRowUpdate")) {
      // An exception from recalculate is dropped, and the event is still forwarded below.
      try {
        qts.recalculate();
      }
      catch(Exception ex) {}
    }
    else if(str.equals("SetRecalculated")) {
      getControls().setValues();
    }
    
    // Every event, matched or not, goes to each editor listener in the order they were added.
    for(ActionListener l : aEL) {
      l.actionPerformed(e);
    }
  }

  abstract public void setupOnActionListener();

  public boolean isDirty() {
    // Attachments are tracked apart from the transaction set, so either one alone makes the editor
    // dirty.
    return(qts.isDirty() || getControls().getAttachments().isDirty());
  }


  public boolean closeWindow() {
    boolean bClosed = false;
    // Popups are turned off and pending control edits committed first, so an edit still in
    // progress counts toward isDirty.
    getControls().setShowPopups(false);
    getControls().commit();
    if(isDirty()) {
      int nReturn = Question.question(this, "Closing Quote editor.", "Save changes to quote " + quote.getProject() + "?", 14);
      // A return of 2 saves and closes only when the save succeeds. A return of 4 closes without
      // saving. Any other value leaves the window open.
      if(nReturn == 2) {
        if(save(false)) {
          this.dispose();
          bClosed = true;
        }
      }
      else if(nReturn == 4) {
        this.dispose();
        bClosed = true;
      }
    }
    else {
      this.dispose();
      bClosed = true;
    }
    // Window state is stored even when the close is cancelled.
    Preferences.set(getPreferencesBase()+".window", this);
    if(bClosed) {
      Broadcaster.broadcast(new WindowEvent(this, quote, "Close CMD"));
    }
    return bClosed;
  }

  public void setValues() {
    ControlFactory cf = getControls();
    cf.setValues();
  }

  public void getValues() {
    ControlFactory cf = getControls();
    // Pulls control values into the quote before other components are told through the broadcast.
    cf.getValues();
    Broadcaster.broadcast(new WindowEvent(this, quote, "GetValues CMD"));
  }

  public boolean save() {
    // The no-argument form passes true.
    return save(true);
  }

  public boolean save(boolean bDirtyOnly) {
    boolean bSaved = false;
    // Without this access nothing is read or written, and the method returns false after the
    // message.
    if(context.hasAccess(512, 4)) {
      try {
        ControlFactory cf = getControls();
        Connection conn = context.getAnyConnection();
        // The quote's own date is compared with the UpdateDate read from CHSC_QUOTE. When the
        // stored row is newer, the user is shown who changed it and when.
        dateOriginal = qts.getQuote().getUpdateDate();
        Date dateDisc = SQL.getDate(conn, "SELECT UpdateDate " + " FROM CHSC_QUOTE " + " WHERE DBID = " + DBObject.quote(qts.getQuote().getDBID()) + " AND QuoteID = " + qts.getQuote().getQuoteID());
        if(dateDisc != null && dateOriginal != null && dateDisc.after(dateOriginal)) {
          String strUserDisc = SQL.getString(context.getAnyConnection(), "SELECT UpdateUser " + " FROM CHSC_QUOTE " + " WHERE DBID = " + DBObject.quote(qts.getQuote().getDBID()) + " AND QuoteID = " + qts.getQuote().getQuoteID());
          String strRC = Question.question(this, "LAST SAVE WINS!!", "The quote was updated while in another session! (" + strUserDisc + " on " + dateDisc + ") Saving this transaction could over-write data. Save anyway?" + "\n\nCancel - don't save" + "\nœSave Anyway - save over what is on disc", "Cancel", "Save Anyway");
          // Anything other than "Save Anyway", including a dismissed dialog (null), returns false
          // before any value is pulled or written.
          if(strRC == null || !strRC.equals("Save Anyway")) {
            return false;
          }
        }
        getValues();
        // Invalid data leaves bSaved false and writes nothing, but the commit below still runs.
        if(isDataValid()) {
          // The transaction set, attachments and keys are written in that order, then committed
          // together.
          qts.save(getContext());
          cf.getAttachments().save();
          cf.getKeys().save();
          context.commit();
          Broadcaster.broadcast(new WindowEvent(this, quote, "Save CMD"));
          // Refreshed after the save so the next save's concurrency check starts from this save.
          dateOriginal = quote.getUpdateDate();
          bSaved = true;
        }
        context.commit();
      }
      catch(Exception ex) {
        // Undo any partial writes so a later commit does not store them.
        try {
          context.getAnyConnection().rollback();
        }
        catch(Exception exRollback) {
          Debug.log(exRollback);
        }
        Message.msg(this, "Error saving quote", ex);
      }
    }
    else {
      Message.msg(this,"No Access!", "Not able to save changes to quote. User does not have 'Update' access to 'Quotes'.");
    }
    return bSaved;
  }

  public void windowOpened(java.awt.event.WindowEvent e) {
    // Internal notes are shown when the window first opens, and the shared editor instance is told
    // the opening has finished.
    InternalNotes.show(this, context, quote);
    EditorListenerRegistry.getInstance().editorOpening(this, context);
    ingen.oasis.interapp.quotes.QuoteEditor.getInstance().setOpeningEditor(false);
  }

  public void windowClosing(java.awt.event.WindowEvent e) {
    closeWindow();
  }

  public void windowClosed(java.awt.event.WindowEvent e) {
    try {
      // Releases this quote's lock and cleans up the BOM; an SQLException is only logged, and the
      // forecast check runs either way.
      quote.setLock(context, false);
      getControls().getBOM().cleanup();
    }
    catch(SQLException ex) {
      Debug.log(ex);
    }
    Specialization.checkUpdateForecast(Frame.getAFrame(), context, this.qts);
  }

  public void windowDeactivated(java.awt.event.WindowEvent e) {  }

  public void windowActivated(java.awt.event.WindowEvent e) {  }

  public void windowDeiconified(java.awt.event.WindowEvent e) {  }

  public void windowIconified(java.awt.event.WindowEvent e) {  }

  public String getView() {
    // No saved view; setView likewise ignores its argument.
    return null;
  }

  public void setView(String strXML) {}

  public void CMDPreferences() {
    getControls().getBOM().editPreferences(this);
  }


  /**
   * Both getSelectedBOM and getSelectedBOMQuiet return the one BOM this editor holds.
   */
  public BOM getSelectedBOM() {
    return getControls().getBOM();
  }

  public BOM getSelectedBOMQuiet() {
    return getControls().getBOM();
  }

  public IQuoteTransactionSet getSelectedQuoteTransactionSet() {
    return getTransactionSet();
  }

  public Customers getSelectedCustomersControl() {
    return null;  //not used here.
  }

  public SalesAccounts getSelectedSalesAccounts() {
    return getControls().getAccounts();
  }

  public Specifiers getSelectedSpecifiers() {
    return getControls().getSpecifiers();
  }

  public CommissionOpportunity getRepresentativeCommissionOpportunity() {
    return getControls().getRepresentativeCommissionOpportunity();
  }

  public void setIZoom(String strGroup, int nZoom) {
    // The group name is ignored; the zoom level goes straight to the BOM.
    getControls().getBOM().setZoom(nZoom);
  }

  
}
