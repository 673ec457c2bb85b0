/*
 * Swing panel for the project-level overview page of the project editor. The constructor makes
 * Enter as well as Tab move focus forward. It then builds a toolbar and content from an XML window
 * configuration that resolves controls through this panel's control factory. setValues stores the
 * transaction set, binds the factory to it and loads the control values. Validity comes from the
 * factory and dirtiness from the transaction set. The selection it reports to others is always the
 * editor's project.
 */
package ingen.oasis.projects2.editor.overview;

import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class ProjectEditorOverview extends JPanel implements 
        WasSelected
{
    UserContext context;
    ProjectEditor pe;
    IProjectTransactionSet projts;
    String strConfigurationFile;

    JPopupMenu popup;

    JToolBar toolbar;
    Component content;

    public UserContext getContext()
    {
        return context;
    }

    public IProjectTransactionSet getTransactionSet()
    {
        return projts;
    }

    ControlFactory cfP;

    /**
     * The factory is created on the first call and reused after that. It is chained to the project
     * editor's own factory and sends its actions to the editor, so pe must already be set, as the
     * constructor does before building the layout.
     */
    public ControlFactory getControls_2()
    {
        if (cfP == null)
        {
            cfP = ControlFactoryFactory.getInstance().getNewControlFactory(this);
            cfP.addChain(pe.getControls_2());
            cfP.addActionListener(pe);
        }
        return cfP;
    }

    /**
     * Unlike getControls_2, this makes a new factory on every call, sets the editor's preferences
     * path on it and neither chains it nor adds a listener.
     */
    protected ControlFactory newControlFactory()
    {
        ControlFactory cfP = ControlFactoryFactory.getInstance().getNewControlFactory(this);
        cfP.setPreferencesPath(pe.getPreferencesBase());
        return cfP;
    }

    public void setValues(UserContext context, ProjectTransactionSet projts)
            throws SQLException
    {
        // projts must be set before isDirty is called, because isDirty dereferences it.
        this.projts = projts;

        this.getControls_2().bind(context, projts);
        this.getControls_2().setValues();
    }


    protected boolean isDataValid()
    {
        ControlFactory cf = getControls_2();
        boolean b = cf.isDataValid();
        return b;
    }

    public ProjectEditorOverview(UserContext context, ProjectEditor pe)
            throws Exception
    {
        this.context = context;
        this.pe = pe;

        strConfigurationFile = "ProjectEditorOverview_Configuration.xml";

        // The set replaces the panel's forward traversal keys, so Tab must be listed again next to
        // Enter.
        HashSet setKeys = new HashSet<>();

        // Enter as well as Tab moves focus to the next field
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));

        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                setKeys);

        
        setLayout(new BorderLayout());

        WindowConfiguration wc = new WindowConfiguration(context, getClass(), strConfigurationFile);

        // Asking for the controls here creates and chains the factory before the configuration
        // builds the toolbar and content from it.
        wc.setLocalRegistry(getControls_2 ());
        toolbar = wc.newToolbar(this, this);
        // An empty toolbar is left out so the content alone fills the panel.
        if (toolbar.getComponentCount() > 0)
            add(toolbar, BorderLayout.NORTH);

        content = wc.newContent(this, this);

        add(content, BorderLayout.CENTER);
    }

    public void altered(DBObject dbo, String strAction)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public DBObject[] getSelected()
    {
        // The array always holds exactly one element: the editor's current project.
        DBObject []dbos = new DBObject[1];
        dbos [0] = pe.getProject ();
        return dbos;
    }

    public boolean isDirty()
    {
        return projts.isDirty ();
    }

    public void getValues()
    {
        // Only makes sure the control factory exists; no values are copied out of the controls
        // here.
        getControls_2();
    }

    public boolean save()
    {
        return true;
    }
}
