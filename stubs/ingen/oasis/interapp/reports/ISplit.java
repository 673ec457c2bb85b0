// Stand-in for the platform interface ingen.oasis.interapp.reports.ISplit, written from its callers.
package ingen.oasis.interapp.reports;

/** A share of a report row: the field that split it, the value the share is for, and its size (0-1). */
public interface ISplit {
	IField getField();
	Object getValue();
	double getPercentage();
}
