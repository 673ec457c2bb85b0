/*
 * Stores or returns the BOM clipboard held in the ProjectBOM session preferences. A request with a
 * Rows array is saved whole as the clipboard JSON. Otherwise, GetClipboard returns the stored
 * JSON, or an empty object when nothing is stored. In every case the response carries Message
 * "Saved".
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import norian.json.JArray;
import norian.json.JObject;

public class SaveCopyRows implements IAction {

	@Override
	public String getName() {
		return( "SaveCopyRows");
	}

	@Override
	public void performAction(ActionState act) throws Exception {
		JArray jaRows = act.getRequestJSON().getArrayForKey("Rows");

		if (jaRows != null) {
			act.getContext().getSessionPreferences("ProjectBOM").set("Clipboard", act.getRequestJSON().getJSON());
		} else if (act.getRequestJSON().getBooleanForKey("GetClipboard")) {
			String strClipboard = act.getContext().getSessionPreferences("ProjectBOM").get("Clipboard", null);
			JObject jo;

			if (strClipboard == null) {
				jo = new JObject();
			} else {
				jo = new JObject(strClipboard);
			}
			act.getResponseJSON().set("Clipboard", jo);
		}
		act.getResponseJSON().set("Message", "Saved");
	}

}
