/*
 * Opens the project recap report dialog for the bid package behind the project editor's selected
 * phase, doing nothing when no phase is selected and showing any exception in an error message
 * over the editor.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IPhase;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.reports.ProjectRecap_dialog;
import istad.swing.Message;

public class ProjectRecap extends FeatureWrapper
{
	private ProjectEditor ed;

	public ProjectRecap(ProjectEditor ed)
	{
		super(
			"ingen.oasis.quotes2.editor.feature.ProjectRecap", "Project Recap", "1.0", "Print project recap report", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		try
		{
			IPhase phase = ed.getSelectedPhase(true);
			if(phase != null)
			{
				// The phase's transaction set supplies the bid package record the dialog reports
				// on.
				CHSC_PROJECTBIDPACKAGE p = phase.getTransactionSet().getPhase();
				ProjectRecap_dialog.activate(ed, p);
			}
		}
		catch(Exception ex)
		{
			Message.msg(ed, "Error", ex);
		}
	}
}
