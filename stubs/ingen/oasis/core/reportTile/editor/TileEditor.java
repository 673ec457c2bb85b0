// Stand-in for the platform class ingen.oasis.core.reportTile.editor.TileEditor, written from its callers.
package ingen.oasis.core.reportTile.editor;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.swing.Message;

/**
 * The page that edits a report tile's settings; its data source is the tile's
 * BaseControlEditorData. "Save" stores the settings when they are valid.
 */
public class TileEditor extends ListPanel {

	public TileEditor(String strLayout) {
		super(strLayout);
	}

	public void actionPerformed(ActionEvent e) {
		if (e == null || !"Save".equals(e.getActionCommand())) {
			return;
		}
		IControlData cd = e.getEnvironment().getControlData();
		if (cd instanceof IControlDataForEditor) {
			IControlDataForEditor cde = (IControlDataForEditor) cd;
			String strError = cde.isDataValid();
			try {
				if (strError != null) {
					throw new Exception(strError);
				}
				cde.save();
			} catch (Exception ex) {
				Message.msg(getSwingComponent(), "Could not save the tile", ex);
			}
		}
	}
}
