// Stand-in for the platform interface ingen.oasis.interapp.reports.IField, written from its callers.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * One column of a report cube: its value for a source (a transaction set or one of its rows),
 * how it reads, how it splits a row (e.g. per specifier) and how it filters.
 */
public interface IField {
	String getName();
	String getDescription();
	int getDefaultWidth();
	Object getValue(UserContext context, Object oSource) throws Exception;
	String formatValue(UserContext context, Object oValue) throws Exception;
	Object getExampleValue();

	/** True when a row is shared out between several values (getSplitList). */
	boolean canSplit();
	ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception;
	/** This field's value on the part of the row that split belongs to. */
	Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception;
	boolean evaluatesSplit();

	boolean evaluatesFilter();
	boolean isInFilter(UserContext context, Object oValue, ArrayList alValues);
	/** The filter set in the panel, as text (e.g. "Specifiers IN ('A', 'B')"). */
	String getVisualFilter(UserContext context, JPanel pnl) throws Exception;
}
