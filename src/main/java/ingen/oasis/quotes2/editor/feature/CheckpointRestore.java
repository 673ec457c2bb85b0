/*
 * A project-editor feature that opens the restore-checkpoint dialog on the bill of materials of
 * the selected bid, and shows any exception to the user in an error message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.Message;

public class CheckpointRestore extends FeatureWrapper {
	private ProjectEditor ed;
	
	public CheckpointRestore(ProjectEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.CheckpointRestore",
			"Restore Checkpoint",
			"1.0",
			"Restore Checkpoint",
			null);
		this.ed = ed;
	}

	public void action(FeatureAction action) {
		try{
			IBid bid = ed.getSelectedBid(true);
			// With no selected bid, no dialog opens.
			if(bid != null){
				CheckpointRestore_dialog.activate(ed, bid.getControls().getBOM());
			}
		}catch(Exception ex){
			Message.msg(ed, "Error", ex);
		}
	}
}
