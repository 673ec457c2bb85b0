// Stand-in for the platform class ingen.oasis.core.ml.Prediction, written from its callers.
package ingen.oasis.core.ml;

import java.util.Date;

/**
 * An estimated date and what it was worked out from.
 */
public class Prediction {

	Date dateExpected;
	String strBasis;

	public Prediction(Date dateExpected, String strBasis) {
		this.dateExpected = dateExpected;
		this.strBasis = strBasis;
	}

	public Date getExpectedDate() {
		return dateExpected;
	}
}
