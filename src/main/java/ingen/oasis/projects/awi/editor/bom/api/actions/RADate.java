/*
 * Parses the request's raDate string and stores it as the RA date on the quote, then saves. The
 * pattern expects month/day/year followed by a 12-hour time and an AM/PM marker, and a blank value
 * does nothing. A parse failure or any other exception is logged and swallowed, so nothing is
 * saved and no error reaches the caller.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.Debug;
import norian.util.NString;

public class RADate implements IAction {
	
	public RADate() {
	}

	@Override
	public String getName() {
		return( "RADate");
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {
		ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;
		try (UserContext newContext = projectEditorState.getContext().startTransaction()) {
			String raDateValue = projectEditorState.getRequestJSON().getStringForKey("raDate");

			if (!NString.isBlank(raDateValue)) {
				SimpleDateFormat sdfDefaultDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
				Date raDate = sdfDefaultDateTime.parse(raDateValue);
				projectEditorState.getQuoteTransactionSet().getQuote().setRADate(raDate);
				projectEditorState.saveChanges(true);
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
