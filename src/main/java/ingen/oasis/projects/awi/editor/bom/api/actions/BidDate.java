/*
 * Sets the quote's bid date from the request's "bidDate" text. It derives the expiration date by
 * adding the QUOTE_EXPIRES_IN_DAYS global preference, 30 when unset, to that date, then saves and
 * reloads the lines. The work runs inside a transaction context closed by try-with-resources. Any
 * exception, including unparsable text, is logged and not rethrown.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import norian.util.Debug;
import norian.util.NString;

public class BidDate implements IAction {

	public BidDate() {
	}

	@Override
	public String getName() {
		return "BidDate";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {

		ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;
		try (UserContext newContext = projectEditorState.getContext().startTransaction();) {
			
			String bidDateValue = projectEditorState.getRequestJSON().getStringForKey( "bidDate");
			
			if (!NString.isBlank( bidDateValue)) {
				
				// Format a datetime using the default.
			    SimpleDateFormat sdfDefaultDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
			    
				// Expects month/day/year, a 12-hour clock and an AM/PM marker. SimpleDateFormat is
				// lenient by default, so out-of-range fields roll over, and text it cannot parse
				// throws ParseException into the catch below.
				Date bidDate = sdfDefaultDateTime.parse( bidDateValue);
				Calendar cal = Calendar.getInstance();
				if (bidDate != null)
					cal.setTime(bidDate);
				
				int nDays = newContext.getGlobalPreferences(null).get("QUOTE_EXPIRES_IN_DAYS", 30);
				// Calendar rolls across month ends: day 10 of a 30-day month plus 30 days lands on
				// day 10 of the next month.
				cal.add(Calendar.DATE, nDays);
				
				projectEditorState.getQuoteTransactionSet().getQuote().setBidDate(bidDate);
				projectEditorState.getQuoteTransactionSet().getQuote().setExpirationDate(cal.getTime());
				projectEditorState.saveChanges(true);
				projectEditorState.getLines(true);
			}

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
