/*
 * Serves follow-up listing data to a control by key. setURI reads the optional listing columns and
 * a Selection from the URI and evaluates that selection right away. getValue builds the
 * FollowupModel from the selection's query the first time "followups" or "Showing" is asked for.
 * setContext must come before setURI, because evaluation uses the user context, and setURI must
 * come before getValue, because the model reads sel. The model is built once and kept, so a later
 * setURI does not rebuild it.
 */
package ingen.oasis.projects.awi.followups;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class Source implements IControlData, ActionListener {
	UserContext uc;
	String strURI;
	String strMessage;
	
	FollowupModel model;
	
	Selection sel;
	/**
	 * These are the default columns, replaced by the decoded Listing element when the URI has one.
	 */
	String strListing = "ProjectName, BidName, QuoteNumber, SellPrice, Status, BidDate, Quoter, Last Followup";
	
	public void setContext(UserContext value) {
		uc = value;
	}

	public UserContext getContext() {
		return uc;
	}

	public void setURI(String value) throws Exception {
		strURI = value;
		URIToObject uto = new URIToObject(value);
		String strList = uto.getURIElementAfter("Listing");
		if(!NString.blank(strList)) {
			strListing = Internet.url_decode(strList);
		}
		sel = new Selection(uto);
		sel.evaluate(uc);
	}
	
	public String getURI() {
		return strURI;
	}

	public void setMessage(String value) {
		strMessage = value;
	}
	
	public String getMessage() {
		return strMessage;
	}
	
	FollowupModel getFollowupModel() throws Exception {
		if (model == null) {
			model = new FollowupModel(getContext());
			model.setPageBaseID("PhaseEditorFollowUps");
			// The target is upper-cased and trimmed first; project and quote clear the page base
			// id, general selects its own page, and anything else uses the follow-ups page.
			switch(sel.getTarget().toUpperCase().trim()) {
				case Selection.TARGET_PROJECT:
				case Selection.TARGET_QUOTE:
					model.setPageBaseID(null);
					break;
				default:
				case Selection.TARGET_FOLLOWUPS:
				case Selection.TARGET_FOLLOWUP:
					model.setPageBaseID("PhaseEditorFollowUps");
					break;
				case Selection.TARGET_GENERAL:
					model.setPageBaseID("PhaseEditorGeneral");
					break;
			}
			model.addFromQuery(uc, sel.getQuery());
			model.addColumns(strListing);
		}
		return model;
	}

	public Object getValue(String key, int row) {
		Object result = null;
		// Any failure, such as the query failing, is logged and leaves the result null.
		try {
			switch (key) {
				case "Message": result = strMessage; break;
				case "followups": result = getFollowupModel(); break;
				// Asking for Showing builds the model first, and then returns the selection's
				// description rather than the model.
				case "Showing": result = getFollowupModel(); result = sel.getShowing(); break;
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return result;
	}

	public void setValue(String key, int row, Object value) {
		switch (key) {
			case "Message":
				strMessage = (String)value;
				break;
		}
	}
	public Selection getSelection() { return sel; }
	/**
	 * Gives an independent copy of the filters for building a changed URI; the copy has no query
	 * until it is evaluated.
	 */
	public Selection newSelection() { return new Selection(sel); }

	public void actionPerformed(ActionEvent ae) {}

}
