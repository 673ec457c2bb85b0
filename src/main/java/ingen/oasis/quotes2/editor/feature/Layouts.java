/*
 * Builds the Layouts menu and applies a chosen saved layout to the current BOM. newCustomMenuItem
 * creates the menu and must run first, since reload fills that same menu; each time the menu is
 * opened, reload rebuilds its items from the layout names in the global preferences. Choosing an
 * item passes its name to showLayout, which loads that layout's XML into the BOM and saves the
 * result on the quote. action does nothing; all work goes through the menu.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.QuoteEditor;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.WasSelected;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import norian.pref.IArea;
import norian.util.Debug;

/**
 * The top menu...Layouts.
 */
public class Layouts extends FeatureWrapper
{
    Frame ed;
    /**
     * Null until newCustomMenuItem runs; reload uses it without a check.
     */
    JMenu m;

    public Layouts(Frame ed)
    {
        super("ingen.oasis.quotes2.editor.feature.Layouts", "Layouts", "1.0", "", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
    }

    public void reload()
    {
        UserContext context = UserLogin.getContext();

        // With no login context the menu keeps whatever items it already had.
        if (context != null)
        {
            try
            {
                IArea globalPreference = context.getGlobalPreferences(null);

                // Clears the old items first so reopening the menu does not duplicate entries.
                m.removeAll();

                for (String strName : ingen.oasis.quotes2.editor.feature.layouts.Layouts.getInstance().getLayoutNames(globalPreference))
                {
                    JMenuItem mi = new JMenuItem(strName);
                    mi.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            // A JMenuItem's action command defaults to its text, so this is the
                            // layout name.
                            String str = e.getActionCommand();
                            try
                            {
                                showLayout(globalPreference, str);
                            } catch (Exception ex)
                            {
                                // Failures while applying a layout are only logged, with no
                                // message to the user.
                                Debug.getInstance().log(ex);
                            }
                        }
                    });
                    m.add(mi);
                }

            } catch (Exception ex)
            {
                istad.util.Debug.log(ex);
            }
        }
    }

    public JMenuItem newCustomMenuItem(Component cmpParent, WasSelected ws, String strFeature, String strParameters)
    {
        m = new JMenu("Layouts");
        m.addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                reload();
            }

            public void menuDeselected(MenuEvent e)
            {
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });

        return (m);
    }

    /**
     * Apply the named layout to the selected BOM and store it on the quote.
     *
     * @param globalPreference
     * @param strLayoutName
     */
    private void showLayout(IArea globalPreference, String strLayoutName) throws Exception
    {
        BOM bom = null;
        IQuoteTransactionSet set = null;

        // Only a project editor with a selected bid, or a quote editor, supplies a BOM; for any
        // other frame nothing happens.
        if (ed instanceof ProjectEditor)
        {
            IBid bid = ((ProjectEditor) ed).getSelectedBid(true);
            if (bid != null)
            {
                bom = bid.getControls().getBOM();
                set = bid.getTransactionSet();
            }
        } else if (ed instanceof QuoteEditor)
        {
            bom = ((QuoteEditor) ed).getControls().getBOM();
            set = ((QuoteEditor) ed).getTransactionSet();
        }

        // A read-only BOM is left alone. If the name has no stored XML the current layout is kept,
        // yet the BOM is still rebound and its layout written to the quote.
        if ((bom != null) && bom.isEditable())
        {
            String strXML = ingen.oasis.quotes2.editor.feature.layouts.Layouts.getInstance().getLayoutXML(globalPreference, strLayoutName);
            if (strXML != null)
            {
                bom.getData().getLayout().setPreferences(strXML);
            }

            bom.rebindAll();
            set.getQuote().setLayout(bom.getData().getLayout().getPreferences());
        }
    }
}
