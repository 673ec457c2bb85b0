/*
 * Drives a bid board's quote find dialog, keeping its field values and the generated where clause
 * in the options dialog session area. When the page is built and the URI carries a metric id, the
 * fields are filled from that metric's stored parameters and then written back to the session;
 * otherwise they are filled from settings saved earlier in the session. Pressing Ok saves the
 * current where clause and field settings and updates two notification labels on the base page.
 * One lazily created QuoteFind reads and writes the cached "find" control, and most failures are
 * logged and turn into "", null or false.
 */
package ingen.oasis.quotes.awi.tile.bidboard.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.quotes.awi.QuoteFind;
import ingen.oasis.quotes.awi.tile.bidboard.util.SessionUtil;
import ingen.oasis.quotes.awi.tile.winloss.enums.AdditionalParameter;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.util.Debug;

import java.sql.SQLException;
import java.util.Map;

import norian.pref.IArea;
import norian.util.NString;
import norian.xml.HashMap;

public class QuoteFindDialog extends Dialog {
	
	private static final String DIALOG_XML_CONTROL_NAME = "find";
	private static final String OK_BUTTON_ACTION_COMMAND = "Ok";
	private QuoteFind quoteFinder = null;
	private IControl dialog = null;
	
	public QuoteFindDialog() {
		super("QuoteFindDialog_AWI.jsp");	
	}

	public void actionPerformed(ActionEvent e) {
		if(isBuildingPage(e)) {
			if(hasExistingMetricId()) {
				// Writing the metric's values to the session straight after loading keeps later
				// session reads in step with the metric.
				loadDialogSettingsFromMetric();
				saveWhereClauseAndDialogSettings();
			}
			else {
				tryToLoadSettingsFromTempSettings();
			}
		}
		else if(isOkButtonActionCommand(e)) {
			saveWhereClauseAndDialogSettings();
			setNotificationFromSessionLabel();
		}		
	}

	private void setNotificationFromSessionLabel() {
		try {
			// The labels live on the base page's registry, reached through the dialog control, not
			// on this dialog's own registry.
			IControlRegistry registry = getDialogControl().getControlRegistry().getBasePageControlRegistry();
			
			// Exactly one label gets text and the other is blanked, so a message from an earlier
			// Ok press does not stay visible.
			if(didHaveQuoteSearchParameters()) {
				IControl yesControl = registry.getControl("notificationYesSettings");
				yesControl.setNativeValue("Addtional Filters Present");
				
				IControl noControl = registry.getControl("notificationNoSettings");
				noControl.setNativeValue("");
			}
			else {
				IControl noControl = registry.getControl("notificationNoSettings");
				noControl.setNativeValue("No Additional Filters");
				
				IControl yesControl = registry.getControl("notificationYesSettings");
				yesControl.setNativeValue("");
			}
		}
		catch(Exception ex) {
			Debug.log(ex);
		}
	}

	private void tryToLoadSettingsFromTempSettings() {
		try {
			String dialogSettings = getDialogSettingsFromSession();
			loadDialogSettings(dialogSettings);
		}
		catch(Exception ex) {
			Debug.log(ex);
		}
	}

	/**
	 * Yields "" when nothing is stored or the lookup fails; loadDialogSettings ignores blank
	 * strings, so the fields stay unchanged.
	 */
	private String getDialogSettingsFromSession() {
		try {
			String dialogSettings = getDialogSession().get(SessionUtil.getDialogFieldValuesKey(), "");
			return dialogSettings; 
		}
		catch(Exception ex) {
			Debug.log("Could not get dialog field settings");
			Debug.log(ex);
			return "";
		}
	}

	// A null event means the page is being built rather than responding to an action
	private boolean isBuildingPage(ActionEvent e) {
		return e == null;
	}
	
	/**
	 * Clears both the where clause and the saved field values, which are the two keys this dialog
	 * writes.
	 */
	public void resetWhereClauseAndDialogSettings() {
		resetWhereClause(getDialogSession());
		resetDialogFieldValues(getDialogSession());
	}

	/**
	 * A null return makes later calls on the area throw inside their own try blocks, where the
	 * exception is logged.
	 */
	private IArea getDialogSession() {
		try {
			return SessionUtil.getOptionsDialogSession(getContext());
		} catch (Exception ex) {
			Debug.log(ex);
			return null;
		}
	}
	
	private void saveWhereClauseAndDialogSettings() {
		// The area is fetched once and shared by both writes, with the where clause saved before
		// the field settings.
		IArea bidBoardSession = getDialogSession();		
		saveWhereClause(bidBoardSession);
		saveDialogSettings(bidBoardSession);
	}

	public QuoteFind getQuoteFinder() {
		// Built on first use from the context's DB context, then reused for every search,
		// preference and where clause call.
		if(quoteFinder == null) {
			quoteFinder = new QuoteFind(getContext().getDBContext());
		}
		return quoteFinder;
	}
	
	private boolean didHaveQuoteSearchParameters() {
		try {
			return getQuoteFinder().hasSearch(getDialogControl());
		} catch (Exception ex) {
			Debug.log(ex);
			return false;
		}
	}

	private IControl getDialogControl() {
		// Looked up once by the "find" control name and cached for the life of this dialog.
		if(dialog == null) {
			dialog = getControlRegistry().getControl(DIALOG_XML_CONTROL_NAME);			
		}
		return dialog;
	}
	
	private void saveDialogSettings(IArea winlossSession) {
		try {
			winlossSession.set(SessionUtil.getDialogFieldValuesKey(), getNewDialogSettings());
		}
		catch (Exception ex) {
			Debug.log(ex);
		}
	}
	
	private String getNewDialogSettings() {
		try {
			return getQuoteFinder().getPreferences(getDialogControl(), getContext());
		}
		catch (Exception ex) {
			Debug.log(ex);
			return null;
		}
	}

	private void saveWhereClause(IArea winlossSession) {		
		try {
			winlossSession.set(SessionUtil.getWhereClauseSessionKey(), getWhereClause());
		} 
		catch (Exception ex) {
			Debug.log(ex);
		}
	}

	private boolean hasExistingMetricId() {
		return getMetricID() != null;
	}
	
	// The metric id, when present, follows the first ':' in the URI
	private String getMetricID() {
		// For a URI such as "page:42" the second token, "42", is the id; a URI without ':' gives
		// one token and so null.
		String[] uriTokens = NString.tokenize(getUri(), ":");
		if(uriTokens.length > 1) {
			return uriTokens[1];
		}
		else {
			return null;
		}
	}
	
	private String getUri() {
		return getControlRegistry().getControlData().getURI();
	}

	private void loadDialogSettingsFromMetric() {
		try {
			String dialogSettings = getMetricDialogSettings();
			loadDialogSettings(dialogSettings);			
		}
		catch(Exception ex) {
			Debug.log(ex);
		} 		
	}

	private void loadDialogSettings(String dialogSettings) {
		// Blank settings are skipped, so an empty session or a failed metric read leaves the
		// fields as they are.
		if(!NString.isBlank(dialogSettings)) {
			try {
				getQuoteFinder().setPreferences(getDialogControl(), getContext(), dialogSettings);
			}
			catch(Exception ex) {
				Debug.log("Could not set Dialog values with: " + dialogSettings);
				Debug.log(ex);
			}	
		}		
	}
	
	private void resetDialogFieldValues(IArea winlossSession) {
		try {
			SessionUtil.resetDialogFieldValues(winlossSession);
		} catch (Exception ex) {
			Debug.log(ex);
		}		
	}	
	
	private void resetWhereClause(IArea winlossSession) {
		try {
			SessionUtil.resetWhereClause(winlossSession);
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}	

	private boolean isOkButtonActionCommand(ActionEvent e) {
		return e != null && NString.equals(e.getActionCommand(), OK_BUTTON_ACTION_COMMAND);
	}
	
	private String getMetricDialogSettings() {
		// try-with-resources closes the transaction context after the metric is read, including
		// when reading fails.
		try(UserContext context = getContext().startTransaction();) {
			METRIC metric = getMetric(context);
			return getDialogSettingsByMetric(metric);			
		} 
		catch (Exception ex) {
			Debug.log(ex);
			return "";
		} 
	}
	
	private String getDialogSettingsByMetric(METRIC metric) {
		// A null metric or null parameter map throws here, and getMetricDialogSettings catches it
		// and returns "".
		return getAdditionalParams(metric).get(AdditionalParameter.QUOTE_DIALOG_SETTINGS.getValue());
	}	
	
	private Map<String, String> getAdditionalParams(METRIC metric) {
		try {
			String additionalParams = metric.getParameters();
			return HashMap.getMapFromXml(additionalParams);
		} 
		catch (Exception ex) {
			Debug.log(ex);
			return null;
		} 
	}

	private METRIC getMetric(UserContext context) {
		try {
			// A non-numeric id throws NumberFormatException, which is not caught here but is
			// caught by getMetricDialogSettings.
			return METRIC.getMetric(context.getAnyConnection(), DBLogin.getDBID(), Integer.parseInt(getMetricID()));
		} 
		catch (SQLException ex) {
			Debug.log(ex);
			return null;
		}		
	}
	
	/**
	 * Returns "" on failure, so the session then holds an empty where clause.
	 */
	private String getWhereClause() {
		try {
			return getQuoteFinder().getWhereClauseFromQuery(getDialogControl());
		}
		catch (Exception ex) { 
			Debug.log("Could not create a where clause from quote find dialog in a Bid Board");
			Debug.log(ex);
			return "";
		}
	}	
	
}
