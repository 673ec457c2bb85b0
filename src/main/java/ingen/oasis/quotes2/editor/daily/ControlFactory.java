/*
 * A daily-editor ControlFactory that adds nothing of its own. Both the constructor and bind pass
 * straight through to the shared editor ControlFactory, and SQLException from binding propagates
 * unchanged.
 */
package ingen.oasis.quotes2.editor.daily;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;

import java.sql.SQLException;

public class ControlFactory extends ingen.oasis.quotes2.editor.ControlFactory {

	public ControlFactory(QuoteEditor ed) {
		super(ed);
	}

	public void bind(UserContext context, IQuoteTransactionSet qts) throws SQLException{
		super.bind(context, qts);
	}
}
