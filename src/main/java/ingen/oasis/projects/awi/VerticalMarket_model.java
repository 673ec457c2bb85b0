/*
 * Serves the list of vertical markets both as a combo box and as a multi-select with a browse
 * dialog, using each market's string form as its value. bind loads the markets and stores the
 * context. getValues and setValues rely on that context to turn the selection into a ";"-separated
 * string and back. Combo indices are shifted by one for a leading "None" entry. getSimilar loads
 * the markets itself when bind has not.
 */
package ingen.oasis.projects.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTVERTICAL;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class VerticalMarket_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse {

	UserContext context;
	CHSC_PROJECTVERTICAL[] vertical;
	
	public VerticalMarket_model() {
		
	}
	
	@Override
	public int getItemCount() {
		// One extra slot holds the leading "None" entry; for example, five markets give a count of
		// 6.
		return vertical.length + 1;
	}

	@Override
	public String getItemStringValue(int index) {
		if (index == 0)
			return "None";
		// Display text, available entries and native values all use toString, while browse matches
		// and Selectable values use getVertical.
		return vertical[index-1].toString();
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		super.bind(cd, nRow);
		context = cd.getContext();
		Connection conn = context.getAnyConnection();
		// Every bind reloads all markets and adds each string form to the available list in load
		// order.
		vertical = CHSC_PROJECTVERTICAL.getAllRows(conn);
		for (CHSC_PROJECTVERTICAL v : vertical) {
			addAvailable(v.toString());
		}
	}

	/**
	 * Returns name when a vertical market with that name exists and "" when none does; a null
	 * name, or a lookup that throws, returns name unchanged.
	 */
	public static String getStatusFilter(UserContext context, String name) {
		if (name != null) {
			try {
				CHSC_PROJECTVERTICAL vertical = CHSC_PROJECTVERTICAL.getByName(context.getAnyConnection(), name);
				if (vertical != null)
					return name;
				else
					return "";
			}
			catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return name;
	}

	
	/**
	 * Joins the selected entries with ";" and passes each through getStatusFilter, so a name that
	 * no longer exists becomes empty. For example, selections "Retail" and "Gone", where only
	 * Retail exists, give "Retail;".
	 */
	public String getValues() {
		StringBuilder sb = new StringBuilder();
		for (String strT : getSelectedList()) {
			if (sb.length() > 0)
				sb.append(";");
			String strL = "" + VerticalMarket_model.getStatusFilter(context, strT);
			sb.append(strL);
		}
		return sb.toString();		
	}
	
	/**
	 * Splits the value on ";" and passes to addSelected only names that still resolve to a stored
	 * market, in their toString form. A null value changes nothing, and the context stored by bind
	 * must already be set.
	 */
	public void setValues(String value) {
		if (value != null) {
			for (String strT : NString.tokenize(value, ";")) {
				CHSC_PROJECTVERTICAL v = CHSC_PROJECTVERTICAL.getByName(context.getAnyConnection(), strT);
				if (v != null)
					addSelected(v.toString());
			}
		}
	}
	
	@Override
	public Object getNativeValue(int index) {
		if (index == 0)
			return null;
		// Unlike the rank model, the native value here is the market's string form rather than an
		// ID.
		return vertical[index-1].toString();
	}

	@Override
	public String getDialogTitle() {
		return "Select vertical market ...";
	}

	@Override
	public List<String> getFilterList() {
		ArrayList<String> al = new ArrayList<String>();
		return al;
	}

	@Override
	public List<String> getSelectedFilterList() {
		ArrayList<String> al = new ArrayList<String>();
		return al;
	}

	/**
	 * Wraps one market for the browse dialog, using getVertical as both the value and the
	 * headline.
	 */
	public class Selectable implements IMultiSelectModelSelectable {
		CHSC_PROJECTVERTICAL s;
		public Selectable(CHSC_PROJECTVERTICAL s) {
			this.s = s;
		}
		@Override
		public String getValue() {
			return s.getVertical();
		}

		@Override
		public String getHeadline() {
			return s.getVertical();
		}

		@Override
		public String getLine1() {
			return null;
		}

		@Override
		public String getLine2() {
			return null;
		}		
	}

	@Override
	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String prefix) {
		ArrayList<IMultiSelectModelSelectable> al = new ArrayList<IMultiSelectModelSelectable>();
		// Works in its own transaction context and loads the markets if bind has not. It then
		// keeps markets whose getVertical starts with the upper-cased prefix, ignoring case, after
		// % is removed; on an exception the matches found so far are returned.
		try (UserContext context = getControlData().getContext().startTransaction()) {
			if (vertical == null)
				vertical = CHSC_PROJECTVERTICAL.getAllRows(context.getAnyConnection());
			prefix = NString.removeChars(prefix.toUpperCase(),"%");
			for (CHSC_PROJECTVERTICAL s : vertical) {
				if (s.getVertical() != null && s.getVertical().toUpperCase().startsWith(prefix)) 
					al.add(new Selectable(s));
			}
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}		
		return al;
	}
}
