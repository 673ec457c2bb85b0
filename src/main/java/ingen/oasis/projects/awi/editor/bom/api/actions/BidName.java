/*
 * Copies the request's "bidName" onto the quote and saves, inside a transaction context closed
 * when the try ends. Names that NString.isBlank accepts are ignored, so such input cannot clear an
 * existing name. Exceptions are logged and not rethrown.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class BidName implements IAction {

	public BidName() {
	}

	@Override
	public String getName() {
		return "BidName";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {
		
		ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;
		try (UserContext newContext = projectEditorState.getContext().startTransaction();) {
			
			String bidName = projectEditorState.getRequestJSON().getStringForKey( "bidName");
			
			if (!NString.isBlank( bidName)) {
				projectEditorState.getQuoteTransactionSet().getQuote().setBidName( bidName);
				projectEditorState.saveChanges(true);
			}

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
