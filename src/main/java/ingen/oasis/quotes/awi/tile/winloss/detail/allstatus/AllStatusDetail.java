/*
 * Detail panel for the all-status win/loss view. It restores the saved win/loss and data type
 * filter selections into their combo boxes and then schedules the chart to load in the browser.
 * Saved values are read from a session area keyed by SESSION_AREA, an underscore and the page URI,
 * the same key shape the detail controllers write to.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.allstatus;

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

public class AllStatusDetail extends ListPanel {
		
	public AllStatusDetail() {
		super("AllStatusDetail_AWI.jsp");
	}
	
	public void actionPerformed(ActionEvent event) {
		// Runs only for a null event on a web panel. The filters are restored before the onload
		// script is added.
		if(event == null && isWebPanel()) {
			setWinLossTypeValue();
			setDataTypeValue();
			loadGraphAsychronously();
		} 
	}

	  private void loadGraphAsychronously() {
		  getWebPanel().addOnLoad(new IScript() {
			  public String getScript() {
				  String js = "changeWinDetails()";
				  return js;
			  }
		  });
	  }	  
	  
	  private void setWinLossTypeValue() {
			setFilterValue(SessionKey.WIN_LOSS_FILTER.getValue());
		}
	  
	  /**
	   * A missing control, or a blank or null session value, leaves the combo box unchanged. A
	   * control that is found is cast to LabeledComboBox.
	   */
	  private void setFilterValue(String controlName) {
		  IControl control = getControlRegistry().getControl(controlName);
			if (control != null) {
				LabeledComboBox comboBox	= (LabeledComboBox) control;
				String sessionValue		= getFilterSessionValue(controlName);
				if (!NString.isBlank(sessionValue)) {
					comboBox.setStringValue(sessionValue);
				} 
			}
	  }

	  private String getFilterSessionValue(String filterSessionKey) {
			// The transaction context is closed on exit. Any failure is logged and yields null,
			// which setFilterValue then ignores.
			try(UserContext context	= getControlRegistry().getUserContext().startTransaction()) {
				SessionSaver sessionSaver	= new SessionSaver(context, getSessionAreaKey());
				return sessionSaver.getParameterValue(filterSessionKey);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
				return null;
			}
		}
	  
	  private void setDataTypeValue() {
		  setFilterValue(SessionKey.DATA_TYPE_FILTER.getValue());
		}

	  private String getSessionAreaKey() {
			StringBuilder key = new StringBuilder();
			key.append(SessionKey.SESSION_AREA.getValue()).append("_");
			key.append(getControlRegistry().getControlData().getURI());
			return key.toString();
		}
	  
}
