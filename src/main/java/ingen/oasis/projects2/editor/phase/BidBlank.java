/*
 * Placeholder tab for one bid of a phase that builds the full bid editor only when the tab is
 * first shown. Until then it shows a loading label. Its bid methods then return neutral results:
 * null controls and tabs, valid data, and no action on cleanup, getValues or postSave. Once
 * showBid has built a ProjectEditorBid, they delegate to it. The title and tab colour come from
 * the quote transaction set, so they work before the bid is loaded.
 */
package ingen.oasis.projects2.editor.phase;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.projects2.editor.bid.ProjectEditorBid;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import norian.swing.PopoutPanel;

public class BidBlank extends PopoutPanel implements IBid
{
    /**
     * Two-digit-year pattern used for the bid date in the tab title; the instance is static and
     * shared, and SimpleDateFormat is not thread-safe.
     */
    static final DateFormat df = new SimpleDateFormat("MM/dd/yy");
    
    UserContext context;
    ProjectEditorPhase pep;
    ProjectEditor pe;
    IQuoteTransactionSet qts;

    JTabbedPane tb;
    ProjectEditorBid bid;

    public BidBlank(UserContext context,  ProjectEditor pe, ProjectEditorPhase pep, IQuoteTransactionSet qts, JTabbedPane tb)
    {
        this.context = context;
        this.pep = pep;
        this.pe = pe;
        this.qts = qts;
        this.tb = tb;

        setLayout(new BorderLayout());
        add(new JLabel("Loading  ..."), BorderLayout.NORTH);

        // The bid itself is loaded lazily, the first time the tab is shown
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
                // Runs on every show, but showBid returns at once after the first successful load.
                showBid();
            }

            @Override
            public void componentHidden(ComponentEvent e)
            {
            }
        });
    }

    @Override
    public IQuoteTransactionSet getTransactionSet()
    {
        return qts;
    }

    public void updateTitle()
    {
        GUI.setTabTitle(this, getTitle());
    }

    public String getTitle()
    {
        // Example: bid name "Main" with a bid date and the PROJECTS_SHOW_BIDDATE preference at its
        // default "Y" gives "Main (03/15/24)"; a null date or any other preference value gives
        // just "Main".
        String str = qts.getQuote().getBidName();

        if (qts.getQuote ().getBidDate () != null && 
                CHSC_PREFERENCES.getPreference ("PROJECTS_SHOW_BIDDATE", "Y").equals ("Y"))
        {
            str += " (" + df.format (qts.getQuote ().getBidDate ()) + ")";
        }

        return str;
    }

    public void getValues()
    {
        if (bid != null)
            bid.getValues();
    }

    @Override
    public boolean isDataValid()
    {
        boolean b;

        // A bid that has not been loaded yet is treated as valid.
        if (bid != null)
            b = bid.isDataValid();
        else
            b = true;
        return b;
    }

    public void showBid()
    {
        if (bid == null)
        {
            // The load runs in a transaction started from the context, and try-with-resources
            // closes it whether loading succeeds or throws.
            try (UserContext contextL = context.startTransaction())
            {
                ProjectEditorBid bidNew = new ProjectEditorBid(contextL, tb, pe, pep);

                bidNew.setValues(contextL, qts);

                // The loading label is swapped out only after setValues succeeds; on failure the
                // label stays, bid stays null and the next show tries again.
                removeAll();
                add(bidNew, BorderLayout.CENTER);

                bidNew.updateTitle();

                // The children have just been replaced, so the panel is laid out again and
                // repainted to show the new editor.
                invalidate();
                validate();
                repaint();

                // The quote is recalculated and the controls refreshed after the editor is in
                // place. The quote is then marked clean so these load-time changes are not taken
                // as user edits.
                bidNew.getTransactionSet().recalculate();
                bidNew.getControls().setValues();
                bidNew.getTransactionSet().getQuote().setDirty(false);

                // bid is assigned last so the delegating methods only see a fully loaded editor.
                bid = bidNew;
            }
            catch (Exception ex)
            {
                Message.msg(this, "Error loading bid", ex);
            }
        }
    }

    @Override
    public void cleanup()
    {
        if (bid != null)
            bid.cleanup();
    }

    @Override
    public ingen.oasis.projects2.editor.bid.ControlFactory getControls()
    {
        // Stays null until the bid has been loaded by showBid.
        ingen.oasis.projects2.editor.bid.ControlFactory cf = null;

        if (bid != null)
            cf = bid.getControls();

        return cf;
    }

    @Override
    public JTabbedPane locateTabs()
    {
        JTabbedPane tabs = null;
        if (bid != null)
            tabs = bid.locateTabs();
        return tabs;
    }

    @Override
    public void setTabColors()
    {
        PopoutPanel c = this;

        // The closed check comes first, so a closed quote shows the inactive colour even if it is
        // ordered. Pending or placed orders get the won colour, and anything else gets the
        // look-and-feel's TabbedPane.light colour.
        if (getTransactionSet().isClosed())
        {
            GUI.setTabBackground(c,
                    ProjectEditorPhase.colorInactive);
        }
        else if (getTransactionSet().isOrderPending() ||
                getTransactionSet().isOrdered())
        {
            GUI.setTabBackground(c,
                    ProjectEditorPhase.colorWon);
        }
        else
        {
            GUI.setTabBackground(c,
                    UIManager.getDefaults().getColor("TabbedPane.light"));
        }
    }

    @Override
    public void postSave()
    {
        if (bid != null)
            bid.postSave();
    }
}
