/*
 * Lets the user pick a quote and attaches it to the selected phase as a bid. Only quotes from
 * QUOTE_Factory.getLastN that are not already a project bid are offered. The quotes and their
 * display texts are built as two parallel lists, so the position of the chosen text finds its
 * quote. Any exception is shown to the user as an error message.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IPhase;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.print.Styles;
import istad.swing.Message;
import istad.util.StringExtras;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Moves one of the user's recent quotes that is not in a project into the selected phase, as a
 * bid of it.
 */
public class AttachBidToPhase extends FeatureWrapper
{
    /**
     * The editor that supplies the selected phase and the database context. It is set once, in the
     * constructor.
     */
    private ProjectEditor ed;

    public AttachBidToPhase(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.AttachBidToPhase", "Attach Quote ...", "1.0", "Attach an existing quote to the phase as a bid", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            IPhase phase = ed.getSelectedPhase(true);
            // With no selected phase, the action does nothing.
            if (phase == null)
                return;
            // Entry n of alText describes entry n of alQuotes. Both lists must grow together.
            ArrayList<QUOTE> alQuotes = new ArrayList<QUOTE>();
            ArrayList<String> alText = new ArrayList<String>();
            for (QUOTE q : QUOTE_Factory.getInstance().getLastN(ed.getContext(), 200, false))
            {
                // A quote that is already a project bid belongs to a phase, so it is not offered.
                if (q.isProjectBid())
                    continue;
                alQuotes.add(q);
                alText.add(q.getFullQuoteNumber() + "  " + StringExtras.blankNULL(q.getProject()) + "  "
                    + StringExtras.blankNULL(q.getBidName()) + "  " + Styles.getInstance().DFormat(q.getUpdateDate()));
            }
            // Ends the read's transaction before the modal dialog waits on the user.
            ed.getContext().commit();
            if (alQuotes.isEmpty())
            {
                Message.msg(ed, "No quotes", "None of your quotes of the last three months is free to attach.");
                return;
            }
            // This line is reached only when the list is not empty, so astr[0] exists and is
            // preselected.
            String[] astr = alText.toArray(new String[0]);
            Object o = JOptionPane.showInputDialog(ed, "Quote to attach to the phase:", "Attach Quote", JOptionPane.QUESTION_MESSAGE, null, astr, astr[0]);
            // Cancel gives null, so n is -1. indexOf answers the first equal text, so two
            // identical lines both select the earlier quote.
            int n = o == null ? -1 : alText.indexOf(o.toString());
            if (n >= 0)
                phase.attachBidToPhase(alQuotes.get(n));
        }
        catch (Exception ex)
        {
            Message.msg(ed, "Error attaching quote", ex);
        }
    }
}
