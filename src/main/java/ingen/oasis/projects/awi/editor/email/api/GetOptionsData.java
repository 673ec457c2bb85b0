/*
 * Returns the option groups of a quote for the email editor. A quote URI from the URL query is
 * resolved to its first transaction object, which must be a quote. The quote's transaction set is
 * then loaded, and getFromQuote splits its rows into groups, each reported with name, id and
 * selected under OptionsData. Errors are written into the passed response, while success returns a
 * new JObject.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetOptionsData extends BaseAxiosApi {

	private final String QUOTE_URI_KEY = "uri";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {

		req = this.getRequest(req);

		JObject jResponse = new JObject();
		JArray jOptionsData = new JArray();

		String quoteUri = getQueryParam(context, QUOTE_URI_KEY);

		if( NString.isBlank(quoteUri) ) {
			res.set("error", "No quote uri was sent with the request");
			return res;
		}

		URIToObject uriToObject = new URIToObject(quoteUri);
		DBObject dbo = uriToObject.getFirstTransactionDBO(context.getUserContext());

		if( dbo == null || !(dbo instanceof CHSC_QUOTE) ) {
			res.set("error", "Didn't send a valid quote uri");
			return res;
		} else {
			CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
			QuoteTransactionSet transactionSet = (QuoteTransactionSet)QuoteTransactionSet_Factory.getInstance().
			getTransactionSetForQuote( null , context.getUserContext(), quote.getDBID(), quote.getQuoteID());

			// If no transaction set comes back, OptionsData is still returned, as an empty array.
			if( transactionSet != null ) {

				ArrayList<BOM_group> quoteBOM = getFromQuote(transactionSet);

				for( BOM_group group : quoteBOM ) {
					JObject jOption = new JObject();
					jOption.set("name", group.getName());
					jOption.set("id", group.getID());
					// selected is the integer character code of 'Y' (89), not the string Y.
					jOption.set("selected", (int)'Y');

					JArray jBOMGroupOptionItems = new JArray();

					jOptionsData.add(jOption);
				}


			}

			jResponse.set("OptionsData", jOptionsData);
			return jResponse;
		}
	}

	/**
	 * Groups non-blank rows in order. Each option row starts a new group named OPTION plus its
	 * part number, with the row's line UID as its ID; the option row itself is not added, and the
	 * plain rows that follow join that group. Plain rows before any option row go into one
	 * Anonymous Option group with no ID. For example, rows A, option 5, B, C give Anonymous Option
	 * [A] and OPTION 5 [B, C].
	 */
	public ArrayList<BOM_group> getFromQuote( final QuoteTransactionSet qSet  ) throws Exception {
		ArrayList<BOM_group> alQuoteLines = new ArrayList<BOM_group>();

		BOM_group g = null;
		for( IQuoteTransactionSetRow row : qSet.getRows() ) {

			if( row.isBlank() ) {
				continue;
			}

			if( g == null && !row.isOptionAny() ) {
				g = new BOM_group(qSet);
				g.setName( "Anonymous Option" );
				g.setShown( true );
				g.add( row );
				alQuoteLines.add( g );
				continue;
			}
			else if( row.isOptionAny() ) {
				String strOption = row.getPartNumber();
				if( NString.blank(strOption)) {
					strOption = "OPTION";
				} else {
					strOption = "OPTION " + strOption;
				}

				g = new BOM_group(qSet);
				g.setName( strOption );
				g.setID( row.getLineUID() );

				if( row.isOptionAbandoned() ) {
					g.setName( strOption + "(abandoned)" );
					g.setShown( false );
				}
				else if( row.isOptionLost()) {
					g.setName( strOption + "(lost)" );
					g.setShown( false );
				}
				else if( row.isOptionWin() ) {
					g.setName( strOption + "(WIN)" );
				}
				alQuoteLines.add( g );
				continue;
			}
			else if( !row.isOptionAny() ) {
				g.add( row );
			}
		}
		return alQuoteLines;

	}
}
