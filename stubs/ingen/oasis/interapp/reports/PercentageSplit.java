// Stand-in for the platform class ingen.oasis.interapp.reports.PercentageSplit, written from its callers.
package ingen.oasis.interapp.reports;

/** A share of a row given as a fraction (0.25 is a quarter). */
public class PercentageSplit implements ISplit {
	private final IField field;
	private final Object value;
	private double dPercentage = 1;

	public PercentageSplit(IField field, Object value) {
		this.field = field;
		this.value = value;
	}

	public void setPercentage(double d) { dPercentage = d; }
	public double getPercentage() { return dPercentage; }
	public IField getField() { return field; }
	public Object getValue() { return value; }
}
