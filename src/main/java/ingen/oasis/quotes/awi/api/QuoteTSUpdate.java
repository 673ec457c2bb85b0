package ingen.oasis.quotes.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.quotes.awi.api.qts.AliasUpdate;
import ingen.oasis.quotes.awi.api.qts.CustomersUpdate;
import ingen.oasis.quotes.awi.api.qts.FollowUpsUpdate;
import ingen.oasis.quotes.awi.api.qts.InstructionSet;
import ingen.oasis.quotes.awi.api.qts.PhaseHeaderUpdate;
import ingen.oasis.quotes.awi.api.qts.QuoteData;
import ingen.oasis.quotes.awi.api.qts.QuoteHeaderUpdate;
import ingen.oasis.quotes.awi.api.qts.QuoteLinesUpdate;
import ingen.oasis.quotes.awi.api.qts.SpecifiersUpdate;
import ingen.oasis.quotes.awi.api.qts.UpdateInstruction;
import ingen.oasis.quotes.awi.api.qts.UserTagsUpdate;

import istad.chs.UserContext;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * The write side of QuoteTS: applies the request's PhaseHeader, QuoteHeader, QuoteLines,
 * Specifiers, Customers, UserTags, Alias and FollowUps parts to the project bid named by DBID and
 * QuoteID (or to the first quote of a new project when none is named), saves it and answers the
 * changed parts in the QuoteTS form, with any "Messages" about values that were not applied.
 */
public class QuoteTSUpdate implements IProcessAPI {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		UserContext context = ctx.getUserContext();
		String strDBID = jRequest.getStringForKey("DBID");
		int nQuoteID = norian.math.Integer.parse(jRequest.getStringForKey("QuoteID"));
		// A blank DBID or a QuoteID of 0 means a new quote, which needs the create right rather
		// than the update right.
		boolean bNew = NString.isBlank(strDBID) || nQuoteID == 0;
		if (!context.hasAccess(512, bNew ? 1 : 4)) {
			jResponse.set("Error", bNew ? "No right to create quotes" : "No right to update quotes");
			return jResponse;
		}
		QuoteData qd = bNew ? new QuoteData(context) : new QuoteData(context, strDBID, nQuoteID);
		// A quote that cannot be loaded throws instead of answering Error, so the caller sees the
		// exception.
		if (qd.getQuote() == null)
			throw new Exception("Quote not found: " + strDBID + ":" + nQuoteID);
		// only the quotes of a project can be saved (QuoteData.save saves the project and phase)
		if (qd.getProjectTS() == null) {
			jResponse.set("Error", "Quote " + strDBID + ":" + nQuoteID + " is not a project bid");
			return jResponse;
		}
		InstructionSet is = new InstructionSet();
		// These parts are stored by the project save; each part present in the request adds its
		// instruction, which later decides what the response gives back.
		UpdateInstruction[] aSaved = {new PhaseHeaderUpdate(qd), new QuoteHeaderUpdate(qd), new QuoteLinesUpdate(qd),
				new SpecifiersUpdate(qd), new CustomersUpdate(qd), new UserTagsUpdate(qd)};
		for (UpdateInstruction u : aSaved)
			if (u.process(jRequest, jResponse))
				is.addInstruction(u.getInstruction());
		// A new quote with only Alias or FollowUps parts is refused, since those need the
		// project's keys, which only a save creates.
		if (bNew && !is.hasInstrucionts()) {
			jResponse.set("Error", "A new quote needs a PhaseHeader, QuoteHeader, QuoteLines, Specifiers, Customers or UserTags part");
			return jResponse;
		}
		// Recalculation and save run only when one of the saved parts changed.
		if (is.hasInstrucionts()) {
			// totals follow the changed lines, as after an edit in the editor
			qd.getQuoteTS().recalculate();
			qd.save();
		}
		// aliases and follow ups write their own rows, after the project has its keys; the project
		// save rewrites its alias list, so they come after it
		for (UpdateInstruction u : new UpdateInstruction[] {new AliasUpdate(qd), new FollowUpsUpdate(qd)})
			if (u.process(jRequest, jResponse))
				is.addInstruction(u.getInstruction());
		// With no part applied nothing was saved, so the answer is an error and there is no
		// commit.
		if (!is.hasInstrucionts()) {
			jResponse.set("Error", "Nothing to update: give PhaseHeader, QuoteHeader, QuoteLines, Specifiers, Customers, UserTags, Alias or FollowUps");
			return jResponse;
		}
		// One commit covers the project save, aliases and follow ups together.
		context.commit();
		JArray aLR = new JArray();
		jResponse.set("QuoteTS", aLR);
		// The answer is an array with one entry, the changed parts of this quote.
		aLR.add(is.getJSON(qd));
		return jResponse;
	}
}
