/*
 * Tells the editor whether to ask the current user to take over as quoter of a quote, and supplies
 * the question text. The quote is found from quoteID and quoteDBID in the URL query. Its
 * transaction set is built only for the edit-permission check, and the response gets questionText
 * and askBecomeQuoterQuestion. A blank parameter or an unknown quote yields only an error field.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.quotes.Specialization;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_USERS;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class AskBecomeQuoterQuestion extends BaseAxiosApi {

	private final static String QUOTE_ID_KEY = "quoteID";
	private final static String QUOTE_DBID_KEY = "quoteDBID";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

		String quoteID = getQueryParam(ctx, QUOTE_ID_KEY);
		String quoteDBID = getQueryParam(ctx, QUOTE_DBID_KEY);

		if( !NString.isBlank(quoteID) && !NString.isBlank(quoteDBID) ) {
			CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), quoteDBID, Integer.parseInt(quoteID));
			if( quote == null ) {
				jResponse.set("error", "quoteID and quoteDBID don't match any quote");
				return jResponse;
			}

			QuoteTransactionSet qts = ( QuoteTransactionSet ) QuoteTransactionSet_Factory.getInstance().
			getTransactionSet(null, ctx.getUserContext(), quote);

			// ask question if
			// 1) does not belong to user
			// 2) pref QUOTE_ASK_2B_QUOTER = N
			// 3) Can edit this quote?
			// if the quoter's userid is not user, ask the questions
			String strQuoterNow = quote.getQuoterUserID();
			String strQuestionText = "";
			boolean bAskBecomeQuoter = false;
			// All three must hold: someone else is the quoter, the global QUOTE_ASK_2B_QUOTER
			// preference is N (an unset preference defaults to N), and the user may edit the
			// quote. Otherwise the text stays empty and the flag stays false.
			if( ! NString.equals( strQuoterNow, ctx.getUserContext().getUserID() ) &&
					ctx.getUserContext().getGlobalPreferences(null).get( "QUOTE_ASK_2B_QUOTER", "N").equals( "N" ) &&
					Specialization.getInstance().canEdit( ctx.getUserContext(), qts ) ) {
				bAskBecomeQuoter = true;
				try {
					CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strQuoterNow);
					strQuoterNow = user.getDisplayID();
				}
				catch( Exception ex ) {
					Debug.getInstance().log(ex);
				}
				strQuestionText = "Currently '"+strQuoterNow+"' is assigned as the quoter for this quote. "+
						"Would you like to assume responsiblity and become the quoter?\n\n"+
						"YES - Become the quoter\n"+
						"NO - no change.";
			}

			jResponse.set("questionText", strQuestionText);
			jResponse.set("askBecomeQuoterQuestion", bAskBecomeQuoter);

		} else {
			jResponse.set("error", "No quoteID or quoteDBID in request");
		}
		return jResponse;
	}
}
