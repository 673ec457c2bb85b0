/*
 * Searches quotes by text and returns one page of listing entries. Text starting with # matches
 * quote numbers, other text matches project names, and blank text searches on the quote number
 * "x". Agency outside-sales users see only their own quotes unless they hold the access right and
 * ask for FindAll; all other users search every quoter. Each listed quote is enriched with its bid
 * package rank color, quoter name, status name and parent IDs, and ContinueFrom tells the client
 * where the next page starts.
 */
package ingen.oasis.projects.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.sql.Connection;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Internet;
import norian.util.NString;

public class ProjectsFindText implements IProcessAPI {

	final static int DEFAULT_MAX_PACKET = 32;
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		UserContext context = ctx.getUserContext();
		Connection conn = context.getAnyConnection();
		Quote.getInstance(conn);
		String strFindText = jRequest.getStringForKey("FindText");
		// The find text arrives URL-encoded and is decoded before the # and blank checks.
		strFindText = Internet.url_decode(strFindText);
		
		String strFindAll = jRequest.getStringForKey("FindAll");
		
		String strUserID = "";
		boolean bFindAll = false;

		// If they can access find all, and the request to use it, then 
		// use it. Otherwise, don't use it.
		if (ctx.getUserContext().isAgencyUser() && ctx.getUserContext().getUser().isOutsideSales()) {
			if (context.hasAccess(256, 16) && 
					 context.isAgencyUser() && context.getUser().isOutsideSales()) {
				bFindAll = NString.convertStringToBoolean(strFindAll);
				jRequest.set("HasFindAllAccess", true);
			}
			else {
				jRequest.set("HasFindAllAccess", false);
				bFindAll = false;
			}
		}
		else 
			bFindAll = true;
		
		// An empty user ID is passed when searching all quoters; otherwise the caller's ID
		// restricts results to their own quotes.
		if (!bFindAll)
			strUserID = context.getUserID();
		
		int nSkip = jRequest.getIntegerForKey("ContinueFrom");
		int nPacketSize = jRequest.getIntegerForKey("PacketSize");
		// A packet size of zero or less, including a missing one, falls back to 32.
		if (nPacketSize < 1)
			nPacketSize = DEFAULT_MAX_PACKET;

		String strQuoteNumber = null;
		String strJobName = null;
		if (NString.blank(strFindText)) {
			strQuoteNumber = "x";
		}
		else if (NString.startsWith(strFindText, "#")) {
			// After the # is removed, the rest is wrapped for a contains match, so "#123" becomes
			// "%123%"; a lone "#" leaves no number filter.
			strQuoteNumber = StringExtras.removeChar(strFindText, '#');
			if (strQuoteNumber.length() > 0)
				strQuoteNumber = "%" + strQuoteNumber + "%";
			else
				strQuoteNumber = null;
		}
		else if (strFindText.length() > 0) {
			strJobName = "%" + strFindText + "%";
		}
		
		CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().getQuotes(
				context,
				strQuoteNumber,		// quotenumber 	
				strJobName,			// project name
				strUserID,			// quoteruserid
				true				// include custom
			);

		JArray jaListing = new JArray();
		jResponse.set("Listing", jaListing);
		// nEntry counts every quote, and only quotes past nSkip are listed. For example, with
		// ContinueFrom 32 and a packet size of 32, quotes 33 to 64 are emitted and ContinueFrom
		// becomes 64. If the quotes run out first, ContinueFrom stays -1.
		int nEntry = 0;
		jResponse.set("ContinueFrom", -1);
		for (CHSC_QUOTE quote : quotes) {
			nEntry ++;
			if (nEntry > nSkip) {
				JObject jItem = new JObject();
				jaListing.add(jItem);
				jItem.set("QuoteNumber", quote.getQuoteNumber());
				jItem.set("Name", quote.getProject());
				CHSC_PROJECTBIDPACKAGE proj = 
					CHSC_PROJECTBIDPACKAGE.getProjectBid(conn, quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
				// Rank is set only when a bid package is found; an unknown rank code gives an
				// empty Rank, and a missing package leaves Rank out.
				if (proj != null) {
					int nRank = proj.getProjectRank();
					CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(conn, nRank); 
					if (rank != null) {
						// The rank is sent as the color string getPoundColor builds from the
						// rank's red, green and blue values.
						String strRankColor = 
								Internet.getPoundColor(rank.getColorR(), rank.getColorG(), rank.getColorB());
						jItem.set("Rank", strRankColor);
					}
					else {
						jItem.set("Rank", "");						
					}
				}
				jItem.set("BidDate", DateUtil.getHumanReadable(quote.getBidDate()));
				CHSC_USERS quoter = CHSC_USERS.getUser(context, quote.getQuoterUserID());
				// Quoter is left out when no user matches the quoter ID.
				if (quoter != null)
					jItem.set("Quoter", quoter.getFullName());
				jItem.set("Vertical", quote.getVerticalMarket());
				jItem.set("ParentDBID", quote.getParentDBID());
				jItem.set("ParentID", quote.getParentID());
				jItem.set("ParentSubID", quote.getParentSubID());				
				int nStatus = quote.getStatus();
				String strStatusName = null;
				// Status stays null when the status code has no matching entry.
				if (CHSC_QUOTE_STATUS.getByCode(nStatus) != null) {
					strStatusName = CHSC_QUOTE_STATUS.getByCode(nStatus).getName();
				}
				jItem.set("Status", strStatusName);
			}
			if (jaListing.getSize() >= nPacketSize) {
				jResponse.set("ContinueFrom", nEntry);
				break;
			}
		}
		
		// The response flag reports whether the user holds the access right, whether or not
		// FindAll was requested.
		if (ctx.getUserContext().hasAccess(256, 16) && ctx.getUserContext().isAgencyUser() &&
				ctx.getUserContext().getUser().isOutsideSales())
			jResponse.set("HasFindAllAccess", true);
		else
			jResponse.set("HasFindAllAccess", false);

		return jResponse;
	}

}
