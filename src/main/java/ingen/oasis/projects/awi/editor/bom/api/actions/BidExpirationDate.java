/*
 * Sets the quote's expiration date directly from the request's "bidExpirationDate" text and saves,
 * leaving the bid date untouched. Blank input changes nothing. Text that cannot be parsed throws
 * from parse into the catch, where it is logged, and nothing is saved. Unlike BidDate, the line
 * list is not reloaded afterwards.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.Debug;
import norian.util.NString;

public class BidExpirationDate implements IAction {

	public BidExpirationDate() {
	}

	@Override
	public String getName() {
		return "BidExpirationDate";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {

		ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;
		try (UserContext newContext = projectEditorState.getContext().startTransaction();) {
			
			String expirationDateValue = projectEditorState.getRequestJSON().getStringForKey( "bidExpirationDate");
			
			if (!NString.isBlank( expirationDateValue)) {
				
				// Format a datetime using the default.
			    SimpleDateFormat sdfDefaultDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
			    
				// Uses the same "MM/dd/yyyy hh:mm aa" pattern as BidDate, so both fields accept
				// the same text.
				Date expirationDate = sdfDefaultDateTime.parse( expirationDateValue);
				projectEditorState.getQuoteTransactionSet().getQuote().setExpirationDate(expirationDate);
				projectEditorState.saveChanges(true);
			}

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
