/*
 * Swing panel that shows a project as tabs: tab 0 is an overview panel and each later tab is a
 * PhaseBlank for one phase of the project transaction set. setValues(context, pe, projts) must run
 * before the other methods do real work, since it stores the context, editor and transaction set
 * that addPhase and selectPhase rely on. Phase tabs are built up front, on a later setValues call,
 * or on demand when selectPhase or selectBid asks for a phase that has no tab yet. getValues,
 * isDataValid, save and cleanup are passed on to each tab that is an IPhase.
 */
package ingen.oasis.projects2.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.projects2.editor.IPhase;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.projects2.editor.overview.ProjectEditorOverview;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.sql.DBObject;

import java.awt.Color;
import java.awt.Component;

public class ProjectStage extends javax.swing.JPanel
        implements IControl {

    /**
     * Background colour for the overview tab at index 0.
     */
    static final Color colorStaticTabs = new Color(204,102,204);

    /**
     * These three are set together by setValues(context, pe, projts) and handed to each PhaseBlank
     * built in addPhase.
     */
    UserContext context;
    IProjectTransactionSet projts;
    ControlFactory cf;
    ProjectEditor pe;

    /**
     * Finds the quote's phase by its parent sub ID, compared with phase package IDs, opening that
     * phase's tab if needed, then asks the phase to select the bid. Returns false for a null
     * quote, a phase that cannot be found, or a phase that does not select the bid.
     */
    public boolean selectBid(_CHSC_QUOTE q) throws Exception {
        boolean bFound = false;

        if (q != null) {
            IPhase phe = selectPhase(q.getParentSubID());
            if (phe != null) {
                if (phe.selectBid(this, q)) {
                    bFound = true;
                }
            }
        }
        return bFound;
    }

    /**
     * Selects the tab whose phase package ID equals nPackageID; if several match, the last one
     * stays selected. With no such tab it searches projts and builds the tab, so a project opened
     * with four phases (overview only) gets its tab for package 42 on the first selectPhase(42).
     * Returns null when no phase has that ID.
     */
    public IPhase selectPhase(int nPackageID) throws Exception {
        IPhase phe = null;
        for (Component cmp : tabs.getComponents()) {
            if (cmp instanceof IPhase) {
                IPhase phase = (IPhase) cmp;

                if (phase.getTransactionSet().getPhase().getPackageID() == nPackageID) {
                    tabs.setSelectedComponent((Component) phase);
                    phe = phase;
                }
            }
        }

        if (phe == null) {
            for (IPhaseTransactionSet p : projts.getPhases()) {
                if (p.getPhase().getPackageID() == nPackageID) {
                    phe = addPhase(p, false);
                    tabs.setSelectedComponent((Component)phe);
                }
            }
        }
        return phe;
    }

    public void cleanup() {
        for (Component cmp : tabs.getComponents()) {
            if (cmp instanceof IPhase) {
                IPhase phase = (IPhase) cmp;
                phase.cleanup();
            }
        }
    }

    public void adjust() {
    }

    public void bind(DBObject dbo) {
    }

    /**
     * Reads values back from every tab, then runs the no-argument setValues.
     */
    public void commit() {
        getValues();
        setValues();
    }

    public void setValues(UserContext context, ProjectEditor pe, IProjectTransactionSet projts) throws Exception {
        this.context = context;
        this.projts = projts;
        this.pe = pe;

        // A non-empty tab pane means the panel was filled before, so only phases that have no tab
        // yet are added.
        if (tabs.getComponentCount() > 0) {

            // check for added phases; tab 0 is the overview

            int nStart = 1;
            for (IPhaseTransactionSet phasets: projts.getPhases()) {
                boolean bFound = false;
                // Starting at 1 skips the overview; phases are matched by package ID, not by
                // object.
                for (int n = nStart; n < tabs.getComponentCount(); n++) {
                    Component cmp = tabs.getComponent(n);
                    if (cmp instanceof IPhase ) {
                        IPhase phase = (IPhase) cmp;
                        IPhaseTransactionSet pts = phase.getTransactionSet();
                        if (pts.getPhase().getPackageID() == phasets.getPhase().getPackageID())
                        {
                            bFound = true;
                            break;
                        }
                    }
                }
                if (!bFound) {
                    addPhase(phasets, false);
                    bFound = false;
                }
            }

        } else {
            ProjectEditorOverview over = new ProjectEditorOverview(context, pe);

            tabs.add("Overview", over);
            tabs.setBackgroundAt(0, colorStaticTabs);

            // Phase tabs are built up front only for small projects: 3 phases give the overview
            // plus 3 tabs, 4 give the overview alone and the rest wait for selectPhase.
            if (projts.getPhases().size() <= 3) {
                for (IPhaseTransactionSet phasets : projts.getPhases()) {
                    addPhase(phasets, false);
                }
            }
        }
    }

    /**
     * The tab title is the phase name and the tab is appended after the existing ones.
     */
    public PhaseBlank addPhase(IPhaseTransactionSet phasets, boolean bSelect)
        throws Exception {
        PhaseBlank pb = new PhaseBlank(context,pe, phasets);
        tabs.add(phasets.getPhaseName(), pb);
        if (bSelect) {
            tabs.setSelectedComponent(pb);
        }
        return pb;
    }

    public void removePhase(IPhase phase) {
        tabs.remove((Component)phase);
    }

    /**
     * Matches by object identity with each tab's transaction set and removes only the first match;
     * an unmatched set leaves the tabs as they are.
     */
    public void removePhase(IPhaseTransactionSet phasets) {
        for (Component cmp : tabs.getComponents()) {
            if (cmp instanceof IPhase) {
                IPhase cmpPhase = (IPhase) cmp;
                if (cmpPhase.getTransactionSet() == phasets) {
                    tabs.remove(cmp);
                    return;
                }
            }
        }
    }

    @Override
    public Object doFind(String text, int index, Object value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getValue() {
        return "ProjectStage";
    }

    @Override
    public void getValues() {
        for (Component cmp : tabs.getComponents()) {
            if (cmp instanceof IPhase) {
                IPhase phase = (IPhase) cmp;
                phase.getValues();
            } else if (cmp instanceof  ProjectEditorOverview) {
                ProjectEditorOverview over = (ProjectEditorOverview) cmp;
                over.getValues();
            }
        }
    }

    /**
     * Stops at the first phase tab that reports invalid data and returns false; the overview tab
     * never changes the result, and a pane with no phase tabs gives true.
     */
    @Override
    public boolean isDataValid() {
        boolean bValid = true;
        for (Component cmp : tabs.getComponents()) {
            if (cmp instanceof IPhase) {
                IPhase phase = (IPhase) cmp;
                bValid = phase.isDataValid();
            } else if (cmp instanceof ProjectEditorOverview) {
                ProjectEditorOverview overview = (ProjectEditorOverview) cmp;
            }
            if (!bValid)
                break;
        }
        return bValid;
    }

    public void setCaption(String caption) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setControlFactory(ControlFactory cf) {
        this.cf = cf;
    }

    @Override
    public void setEditable(int mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setParameters(String parameters) {
    }

    @Override
    public void setValues() {
        for (Component cmp : tabs.getComponents()) {
            if (cmp instanceof IPhase) {
                IPhase phase = (IPhase) cmp;
            } else if (cmp instanceof ProjectEditorOverview) {
                ProjectEditorOverview overview = (ProjectEditorOverview) cmp;
            }
        }
    }

    public void setup(String name, String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns null when the overview is selected or nothing is.
     */
    public IPhase getSelectedPhase() {
        IPhase phase = null;
        if (tabs.getSelectedComponent() instanceof IPhase) {
            phase = (IPhase) tabs.getSelectedComponent();
        }
        return phase;
    }

    /**
     * Only phase tabs are saved; the overview is skipped, and bDirtyOnly is passed to each phase
     * as given.
     */
    public void save(boolean bDirtyOnly) throws Exception {
        for (Component cmp: tabs.getComponents()) {
            if (cmp instanceof IPhase) {
                IPhase phase = (IPhase) cmp;
                phase.save(bDirtyOnly);
            }
        }
    }

    /** Creates new form ProjectStage */
    public ProjectStage() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // tabs exists from the constructor on and is the panel's only child; every other method
        // works through it.
        tabs = new javax.swing.JTabbedPane();

        setLayout(new java.awt.BorderLayout());

        // The tab strip itself takes no keyboard focus.
        tabs.setFocusable(false);
        add(tabs, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JTabbedPane tabs;

}
