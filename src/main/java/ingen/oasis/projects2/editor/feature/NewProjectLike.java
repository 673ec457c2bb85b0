/*
 * Builds a second ProjectEditor for a new project that carries this project's name. The selected
 * phase's name and a copy of the selected bid's quote go into that project's only phase. The
 * current editor must save first. The user then picks a workgroup, whose territory stamps both the
 * project and the new quote. The new editor is shown before anything is saved in it.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.IPhase;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.swing.Message;

/**
 * Opens a new project, named like this one, whose first phase holds a copy of the selected bid.
 */
public class NewProjectLike extends FeatureWrapper
{
    private ProjectEditor ed;

    public NewProjectLike(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.NewProjectLike", "New Project Like", "1.0", "Create a new project using the selected bid", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            // The phase supplies only the new phase's name.
            IPhase phase = ed.getSelectedPhase(true);
            IBid bid = ed.getSelectedBid(true);
            // the model must be saved before it is copied
            if (bid == null || !ed.save(true))
                return;
            // The new project works in a context from UserLogin, not in the editor's own context.
            UserContext context = UserLogin.getContext(action.getComponent(), 256, 1);
            CHSC_TERRITORY trty = Select.getInstance().SelectMyWorkgroup(ed);
            // If no workgroup is chosen, nothing is created.
            if (trty == null)
                return;
            context.commit();
            CHSC_PROJECT proj = new CHSC_PROJECT(context);
            proj.setProjectName(ed.getProject().getProjectName());
            proj.setCreateTerritoryID(trty.getTerritoryID());

            ProjectEditor pe = new ProjectEditor(context);
            pe.setValues(context, proj);
            // the copied phase takes the place of the blank first phase a new project starts with
            pe.removePhase(pe.getTransactionSet().getPhases().get(0).getPhase());
            IPhaseTransactionSet phasets = pe.getTransactionSet().newPhase();
            phasets.setPhaseName(phase.getTransactionSet().getPhaseName());
            // Only the value "Y" copies customers, and the default is "N". When customers are
            // copied, specifiers are copied too.
            boolean bCopyCustomers = CHSC_PREFERENCES.getPreference("NEW_PHASE_COPY_CUSTOMER", "N").equals("Y");
            IQuoteTransactionSet qts = bid.getTransactionSet();
            IQuoteTransactionSet qtsNew = phasets.newQuote(qts.getQuote(), bCopyCustomers);
            if (bCopyCustomers)
                phasets.setSpecifiers(qts.getSpecifiers());
            // The territory is set before the recalculation, so the totals see it.
            qtsNew.getQuote().setCreateTerritoryID(trty.getTerritoryID());
            qtsNew.recalculate();
            // Shows the filled phase in the new editor's stage.
            pe.getControls_2().getStage().addPhase(phasets, true);
            pe.setVisibleIfUnique();
        }
        catch (Exception ex)
        {
            Message.msg(ed, "Error creating project", ex);
        }
    }
}
