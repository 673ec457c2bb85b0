package ingen.oasis.quotes2.dc;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.swing.usertags.IUserTagModel;
import ingen.oasis.swing.usertags.UserTagModel_Factory;

/**
 * Gives the quote user tag model to quotes and to phases (whose tags are their quote's).
 */
public class UserTagMode_Factory extends UserTagModel_Factory {

	@Override
	public IUserTagModel newUserTagModel(IAnyTransactionSet ts) {
		// Each call gives a new model. Any other transaction set gets null.
		if (ts instanceof QuoteTransactionSet || ts instanceof PhaseTransactionSet)
			return new UserTagModel();
		return null;
	}
}
