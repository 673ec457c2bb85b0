// Stand-in for the platform class ingen.oasis.core.find.SelectQuoteStatus, written from its callers.
package ingen.oasis.core.find;

import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import norian.util.Debug;

/**
 * Quote statuses picked from the list of statuses; $A is the list of their IDs.
 */
public class SelectQuoteStatus extends Condition {

	CHSC_QUOTE_STATUS[] status = new CHSC_QUOTE_STATUS[0];
	JList<String> lst = new JList<String>();

	public SelectQuoteStatus(String strCaption, String strTemplate) {
		super(strCaption, strTemplate);
		try {
			status = CHSC_QUOTE_STATUS.getAll(UserLogin.getContext().getAnyConnection());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		String[] astr = new String[status.length];
		for (int n = 0; n < status.length; n++) {
			astr[n] = status[n].getName();
		}
		lst.setListData(astr);
		lst.setVisibleRowCount(Math.min(5, Math.max(1, astr.length)));
		add(new JScrollPane(lst));
	}

	public CHSC_QUOTE_STATUS[] getSelectedStatusCodes() {
		ArrayList<CHSC_QUOTE_STATUS> al = new ArrayList<CHSC_QUOTE_STATUS>();
		for (int n : lst.getSelectedIndices()) {
			al.add(status[n]);
		}
		return al.toArray(new CHSC_QUOTE_STATUS[al.size()]);
	}

	/** The selected status IDs, separated by commas. */
	public String getValue() {
		StringBuilder sb = new StringBuilder();
		for (CHSC_QUOTE_STATUS s : getSelectedStatusCodes()) {
			sb.append(sb.length() == 0 ? "" : ",").append(s.getQuoteStatusID());
		}
		return sb.toString();
	}

	public void setValue(String str) {
		List<String> al = List.of((str == null ? "" : str).split(","));
		lst.clearSelection();
		for (int n = 0; n < status.length; n++) {
			if (al.contains(String.valueOf(status[n].getQuoteStatusID()))) {
				lst.addSelectionInterval(n, n);
			}
		}
	}

	public String getQuery(String strAlias) {
		String str = getValue();
		return str.isEmpty() ? null : fill(strAlias).replace("$A", "(" + str + ")");
	}

	public String getVisual() {
		StringBuilder sb = new StringBuilder();
		for (CHSC_QUOTE_STATUS s : getSelectedStatusCodes()) {
			sb.append(sb.length() == 0 ? "" : ", ").append(s.getName());
		}
		return sb.length() == 0 ? null : getCaption() + " = " + sb;
	}
}
