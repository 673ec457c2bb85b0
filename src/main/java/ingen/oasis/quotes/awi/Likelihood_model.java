package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_LIKELIHOOD;

import java.sql.Connection;

//===============================================================================
// Class		: Likelihood_model
// Description	: combo model for quote likelihood values
//===============================================================================
public class Likelihood_model implements IComboModel {
	UserContext context;										// connection
	CHSC_QUOTE_LIKELIHOOD[] likelyhoods;							// all available data
	
	public void setModelData(String data) {
	}

	/**
	 * bind to the raw data: this is only done basically once on screen activation
	 */
	public void bind(IControlData data, int row) throws Exception {
		context = data.getContext();										// get connection
		Connection conn = context.getAnyConnection();						// get any connection for the load
		// Sorted by ID, so the combo order and index positions follow the ID order.
		likelyhoods = CHSC_QUOTE_LIKELIHOOD.getAllOrderedById(conn);		// get list (no transaction)
	}

	/**
	 * get number of raw entries
	 */
	public int getItemCount() {
		return likelyhoods.length;											// number of distinct values the attribute can receive in real data
	}

	/**
	 * get display value of the raw data
	 */
	public String getItemStringValue(int index) {
		return likelyhoods[index].getDescription();							// get actual raw data value
	}

	/**
	 * get iteration value when raw data is extracted
	 */
	public Object getNativeValue(int index) {
		// Index matches getItemStringValue, so the display text and stored value come from the
		// same row.
		return likelyhoods[index].getLikelihoodID();									// get actual raw data value
	}

}
