// Stand-in for the platform class ingen.oasis.interapp.reports.TextField, written from its callers.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A report field holding text. Unsplit, filtered by equal text (a "*" in a filter entry globs),
 * and read as its text.
 */
public abstract class TextField implements IField {

	public TextField() {
	}

	public abstract String getName();

	public abstract Object getValue(UserContext context, Object oSource) throws Exception;

	public String getDescription() { return getName(); }
	public int getDefaultWidth() { return 100; }
	public Object getExampleValue() { return "Text"; }

	public String formatValue(UserContext context, Object oValue) throws Exception {
		return oValue == null ? "" : oValue.toString();
	}

	/** A typed filter entry as the values it is compared with: the trimmed text. */
	public Object formatSortValue(UserContext context, String str) {
		return str == null ? "" : str.trim();
	}

	public boolean canSplit() { return false; }

	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		return new ISplit[] { new PercentageSplit(this, null) };
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		return oValue;
	}

	public boolean evaluatesSplit() { return false; }
	public boolean evaluatesFilter() { return true; }

	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		String str = oValue == null ? "" : oValue.toString();
		for (Object o : alValues) {
			String strFilter = o == null ? "" : o.toString();
			if (strFilter.contains("*") ? str.matches(glob(strFilter)) : strFilter.equals(str))
				return true;
		}
		return false;
	}

	/** "A*B" as a regular expression. */
	static String glob(String str) {
		StringBuilder sb = new StringBuilder();
		for (String part : str.split("\\*", -1))
			sb.append(sb.length() == 0 ? "" : ".*").append(java.util.regex.Pattern.quote(part));
		return sb.toString();
	}

	/** Without a filter set: "<name> (any)". */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		return getName() + " (any)";
	}
}
