/*
 * Supplies the project listing's search bar: it builds the status label, text fields, checkboxes,
 * status combo, links and Go button, and runs searches. Each control triggers doSearch with a
 * fixed search code (1 for the project field and Go, 2, 3 and 4 for Today, 2 days and 7 days, 5
 * for the days field, 6 to 8 for the bid links). doSearch runs the search on a Find_Thread and
 * remembers the last code so a Refresh action can repeat it. The controls are created once per
 * listing by init, and their state is saved to Preferences on each search and restored when they
 * are created.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.PanelListing;
import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.core.taskbar.LabeledCombo;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.LabeledFieldAndButton;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.core.taskbar.Text;
import ingen.oasis.projects2.ProjectListPanel;
import ingen.oasis.quotes2.QuoteFind;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import norian.swing.images.Icon;

public class Find extends FeatureWrapper {

    /**
     * The search thread in flight; a new search starts only once this has finished.
     */
    Thread    th;
    /**
     * Code of the last started search, or -1 before any search has run, in which case Refresh does
     * nothing.
     */
    int       nSearch = -1;

    public Find() {
        super("ingen.oasis.projects2.feature.Find", "Find", "1.0", "Find projects", "o5:binoculars");
    }

    /**
     * The listing the current controls belong to; init compares against it to decide whether to
     * rebuild them.
     */
    PanelListing            listP = null;
    LabeledField            tfProject;
    Text                    lblStatus;
    LabeledCombo            cmbStatus;
    CheckBox                cbShowBids;
    CheckBox                cbActiveBids;
    CheckBox                cbMeOnly;
    LabeledFieldAndButton   tfNDays;

    public String getText(String strParameters) {
        if (StringExtras.isBlankNULL(strParameters))
            return "Find";
        else
            return strParameters;
    }

    public String getToolTip(String strParameters) {
        return super.getToolTip(strParameters);
    }

    public ImageIcon getImage(String strParameters) {
        // A "Refresh" parameter gets a refresh icon; every other parameter uses the inherited
        // image.
        if (StringExtras.isEqualNULL(strParameters, "Refresh"))
            return Icon.getIcon(24, "o5:refresh");
        return super.getImage(strParameters);
    }
    
    public void action(FeatureAction action) {
        IPanelListing cmp = action.getPanelListing();
        if (cmp instanceof ProjectListPanel) {
            ProjectListPanel list = (ProjectListPanel) cmp;
            // Refresh repeats the last search code; otherwise the quote find dialog is opened and
            // its result replaces the listing's data.
            if (action.isParameter("Refresh")) {
                if (nSearch != -1)
                    doSearch(list, nSearch);
            } else {
                lblStatus.setShowActive(true);
                lblStatus.setCaption("*** Searching ***");                
                QuoteFind       pof = QuoteFind.newDialog(list);
                pof.setVisible(true);
                // The quotes are read after setVisible returns, and a null result counts as zero,
                // giving the status "Showing selection (0)".
                CHSC_QUOTE[] dbos = pof.getQuotes();
                int nCount = (dbos == null) ? 0 : dbos.length;                
                String strStatus = "Showing selection (" + nCount +")";
                // The dialog's XML is passed along with an "XML:" prefix together with the data
                // and the status text.
                list.setData(dbos, strStatus, "XML:" + pof.getXML());
                lblStatus.setCaption(strStatus);
                lblStatus.setShowActive(false);
            }
        }
    }

    /**
     * Binds a control to one listing and one search code, so every click or Enter repeats the same
     * doSearch call.
     */
    public class Listener implements ActionListener {
        PanelListing   list;
        int            nSearch;

        public Listener(PanelListing list, int nSearch) {
            this.list = list;
            this.nSearch = nSearch;
        }

        public void actionPerformed(ActionEvent ae) {
            doSearch(list, nSearch);
        }
    }

    /**
     * If a search is still running, the request is dropped and nSearch keeps the running search's
     * code, but the current control values are still saved to Preferences.
     */
    public void doSearch(IPanelListing list, int nSearch) {
        // only one search runs at a time
        if (th == null || !th.isAlive()) {
            Find_Thread ft = new Find_Thread(this, list, nSearch);
            th = new Thread(ft);
            th.start();
            // The code is recorded only when a thread actually starts, so Refresh reruns the last
            // search that ran.
            this.nSearch = nSearch;
        }
        Preferences.set("Projects.Find.cbShowBids", cbShowBids.getCheckBox());
        Preferences.set("Projects.Find.cbActiveBids", cbActiveBids.getCheckBox());
        Preferences.set("Projects.Find.cbMeOnly", cbMeOnly.getCheckBox());
        Preferences.set("Projects.Find.tfNDays", tfNDays.getValue());
        Preferences.set("Projects.Find.cmbStatus", cmbStatus.getComboBox());
    }

    /**
     * Controls are rebuilt only when a different listing is passed; a repeat call for the same
     * listing keeps the existing instances and their state.
     */
    void init(PanelListing list) {
        if (list != listP) {
            listP         = list;
            lblStatus     = new Text();
            cbShowBids    = new CheckBox();
            // The two bid checkboxes default to selected and "My projects only" defaults to
            // cleared, unless a saved preference overrides them.
            cbShowBids.setSelected(true);
            Preferences.get("Projects.Find.cbShowBids", cbShowBids.getCheckBox());
            cbActiveBids  = new CheckBox();
            cbActiveBids.setSelected(true);
            Preferences.get("Projects.Find.cbActiveBids", cbActiveBids.getCheckBox());
            cbMeOnly      = new CheckBox();
            Preferences.get("Projects.Find.cbMeOnly", cbMeOnly.getCheckBox());
            tfProject	  = new LabeledField();
            tfProject.setCaption("Project: ");
            tfProject.addActionListener(new Listener(list, 1));
            tfNDays = new LabeledFieldAndButton();
            tfNDays.setCaption("Days: ");
            tfNDays.setColumns(5);
            tfNDays.addActionListener(new Listener(list, 5));
            // The days field defaults to "30" when no preference is stored.
            tfNDays.setValue(Preferences.get("Projects.Find.tfNDays", "30"));
            cmbStatus = new LabeledCombo();
            cmbStatus.setCaption("Status: ");
        }
    }

    /**
     * Creates a link that runs the given search code on the listing when activated.
     */
    Link	newLink(PanelListing list, String str, int nIndent, int nSearch) {
        Link	link = new Link();
        link.setCaption(str, nIndent);
        link.addActionListener(new Listener(list, nSearch));
        return link;
    }

    /**
     * Returns the control named by strParameter, or null for an unknown name, a null parameter or
     * a component with no listing. init runs first, so the shared fields exist before they are
     * returned.
     */
    public Component getComponent(Component cmpPanel, String strParameter, int nIndent) {
        Component	result = null;
        PanelListing list = getPanelListing(cmpPanel);
        init(list);
        // Holds a blank prefix when the control is indented; the value is not used further in this
        // method.
        String	strTitleBlank = nIndent > 0 ? "  " : "";
        if (list != null && strParameter != null) {
            if (strParameter.equals("SearchStatus")) {
                // The status label is cleared each time it is handed out.
                lblStatus.setCaption("");
                result = lblStatus;
            } else if (strParameter.equals("Find"))
                result = super.getComponent(cmpPanel, strParameter, nIndent);
            else if (strParameter.equals("Project"))
                result = tfProject;
            else if (strParameter.equals("GO")) {
                Button cmd = new Button();
                cmd.setCaption("go");
                cmd.addActionListener(new Listener(list, 1));
                result = cmd;
            } else if (strParameter.equals("Today"))
                result = newLink(list, "Today", nIndent, 2);
            else if (strParameter.equals("2"))
                result = newLink(list, "2 days", nIndent, 3);
            else if (strParameter.equals("7"))
                result = newLink(list, "7 days", nIndent, 4);
            else if (strParameter.equals("NDays"))
                result = tfNDays;
            else if (strParameter.equals("Status")) {
                // The combo starts with "*any*", then every quote status name read from the
                // database; the saved selection is restored only after the names are loaded.
                cmbStatus.addItem("*any*");
                try {
                    UserContext		context = UserLogin.getContext(list, 256, -1);
                    CHSC_QUOTE_STATUS[]	status = CHSC_QUOTE_STATUS.getAll(context.getAnyConnection());
                    for (int nIndex = 0; nIndex < status.length; nIndex++)
                        cmbStatus.addItem(status[nIndex].getName());
                    context.commit();
                    Preferences.get("Projects.Find.cmbStatus", cmbStatus.getComboBox());
                } catch (Exception e) {
                    // If loading the statuses fails, the message is shown and the combo is still
                    // returned, holding at least "*any*".
                    Message.msg(list, "Error building search bar", e);
                }
                result = cmbStatus;
            } else if (strParameter.equals("ShowBids")) {
                cbShowBids.setCaption("Show Bids");
                result = cbShowBids;
            } else if (strParameter.equals("ActiveBids")) {
                cbActiveBids.setCaption("Active Bids");
                result = cbActiveBids;
            } else if (strParameter.equals("MyProjectsOnly")) {
                cbMeOnly.setCaption("My Projects Only");
                result = cbMeOnly;
            } else if (strParameter.equals("MyBids"))
                result = newLink(list, "My Bids", nIndent, 6);
            else if (strParameter.equals("WorkgroupBids"))
                result = newLink(list, "Workgroup Bids", nIndent, 7);
            else if (strParameter.equals("AllBids"))
                result = newLink(list, "All Bids", nIndent, 8);
        }
        return result;
    }
}
