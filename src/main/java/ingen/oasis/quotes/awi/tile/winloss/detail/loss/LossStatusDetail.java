/*
 * A JSP-backed list panel that, on a null action event in a web panel, restores the data-type
 * filter combo box from saved session values. It then schedules the client script
 * changeOtherStatusesDetails to run on page load.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.loss;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.controls.LabeledComboBox;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.quotes.awi.tile.winloss.enums.SessionKey;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.IScript;

public class LossStatusDetail extends ListPanel
{
	
	public LossStatusDetail()
	{
		super("LossStatusDetail_AWI.jsp");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the null event triggers this; other events are ignored.
		if(e == null && isWebPanel())
		{
			setDataTypeValue();
			loadGraphAsychronously();
		}
	}
	
	private void loadGraphAsychronously()
	{
		getWebPanel().addOnLoad(new IScript()
		{
			public String getScript()
			{
				return "changeOtherStatusesDetails()";
			}
		});
	}

	private void setFilterValue(String controlName)
	{
		IControl control = getControlRegistry().getControl(controlName);
		if(control != null)
		{
			// The named control is assumed to be a LabeledComboBox; a blank or missing session
			// value leaves its current value untouched.
			LabeledComboBox comboBox = (LabeledComboBox) control;
			String sessionValue = getFilterSessionValue(controlName);
			if(!NString.isBlank(sessionValue))
			{
				comboBox.setStringValue(sessionValue);
			} 
		}
	}

	private String getFilterSessionValue(String filterSessionKey)
	{
		// The read runs in a transaction closed by try-with-resources; any failure is logged and
		// null returned, leaving the filter unchanged.
		try(UserContext newContext = getControlRegistry().getUserContext().startTransaction()) {
				SessionSaver sessionSaver =  new SessionSaver(newContext, getSessionAreaKey());
				return sessionSaver.getParameterValue(filterSessionKey);
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
			
			return null;
		}
	}
	private void setDataTypeValue() 
	{
		setFilterValue(SessionKey.DATA_TYPE_FILTER.getValue());
	}
	
		
	private String getSessionAreaKey()
	{
		StringBuilder key = new StringBuilder();
		// The key is the session area value, an underscore, then the control data URI.
		key.append(SessionKey.SESSION_AREA.getValue()).append("_");
		key.append(this.getControlRegistry().getControlData().getURI());

		return key.toString();
	}
	
	

}
