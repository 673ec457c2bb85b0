/*
 * Serves quote data as JSON, either for one quote named by DBID and QuoteID or for every quote a
 * search finds. process builds an InstructionSet from the request. When no single quote is named,
 * it fills a quote-find panel's controls from the request's Find fields through setFromJSON.
 * setFromJSON records in three flags whether a key search, a date timeframe and a timeframe of at
 * most two years were given. process reads those flags right after that call and refuses searches
 * that have neither a key nor a valid range. Each found quote is turned into JSON by the same
 * InstructionSet and appended to the QuoteTS array.
 */
package ingen.oasis.quotes.awi.api;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.controls.LabeledTimeframe;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.quotes.awi.QuoteFind;
import ingen.oasis.quotes.awi.QuoteFindPanel;
import ingen.oasis.quotes.awi.api.qts.InstructionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.util.Date;

import norian.json.JArray;
import norian.json.JBigArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.net.HTTPSession;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.XMLNode;

public class QuoteTS_V2 implements IProcessAPI {

	/**
	 * Set by setFromJSON when any Find key names a date option; process uses it to tell a missing
	 * timeframe from one that is too wide.
	 */
	boolean bHasTimeframe = false;
	/**
	 * Set only when a date control's value splits into a start and an end within two years, and
	 * only tested while no key search and no earlier valid range has been seen.
	 */
	boolean bHasValidDate = false;
	/**
	 * Holds the result of hasKeyOptionSearch; a key search lets process skip both date checks.
	 */
	boolean bHasKeySearch = false;
	/**
	 * Only returned to the caller by getDateFormats in the error response; nothing in this class
	 * parses with these patterns.
	 */
	String[] aDateFormats = {"MM/dd/yyyy","MM/dd/yy","yyyy-MM-dd","MM-dd-yyyy","MM-dd-yy","MMddyyyy","MMddyy","MMM dd, yyyy"}; 
	String[] aDateOptions = {"BidDate","CreateDate","UpdateDate","OriginalBidDate","ExpirationDate","RADate","SubmittedOn"};
	String[] aKeySearchOptions = {"Quote","Project","ParentID","QuoteID"};
	
	
	/**
	 * Copies each Find entry into the registry control of the same name. Find may be a nested
	 * object; when it is absent or not an object, the request itself is used, so every top-level
	 * key is copied too.
	 */
	protected void setFromJSON(IControlRegistry cr, JObject jRequest) {
		JObject jFind;
		if(jRequest.getForKey("Find") instanceof JObject)
			jFind = (JObject)jRequest.getForKey("Find");
		else
			jFind = jRequest;
		
		// Computed before the loop so the date-range check below is skipped for key searches
		// whatever order the keys come in.
		bHasKeySearch = hasKeyOptionSearch(jFind);
		
		for(String strKey : jFind.getKeys()){
			// Keys naming a date option are set like any other key, but they also drive the
			// timeframe flags.
			if(isValidDate(strKey)){
				this.bHasTimeframe = true;
				cr.setControlValue(strKey, jFind.getStringForKey(strKey));
				if (!bHasKeySearch && !bHasValidDate ) {
					// The range is read back from the control as Start:End and split at ':';
					// withinYears(2, start, end) then decides whether the span counts as valid.
					LabeledTimeframe tf = (LabeledTimeframe) cr.getControl(strKey);
					if (tf != null) {
						String strDates = tf.getStringValue();
						if (!NString.blank(strDates)) {
							String[] dates = NString.splitBy(strDates, ':');
							// A value that does not split into exactly two parts leaves
							// bHasValidDate false, which process reports as a timeframe wider than
							// two years.
							if (dates != null && dates.length == 2) {
								Date startDate = DateUtil.parseDate(dates[0]);
								Date endDate = DateUtil.parseDate(dates[1]);
								if (DateUtil.withinYears(2, startDate, endDate))
									this.bHasValidDate = true;
							}
						}
					}
				}
				
			}
			else
				cr.setControlValue(strKey, jFind.getStringForKey(strKey));
		}
		
	}
	
	
	/**
	 * There are three outcomes: an error when the request carries no instructions, a search when
	 * DBID is blank or QuoteID parses to 0, and otherwise a lookup of the one named quote.
	 * Validation errors are returned under Error rather than thrown.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception {
		UserContext context = ctx.getUserContext();
		String strDBID = jRequest.getStringForKey("DBID");
		int nQuoteID = norian.math.Integer.parse(jRequest.getStringForKey("QuoteID"));
		InstructionSet is = new InstructionSet(jRequest);
		
		JBigArray aLR;
		
		
		if(!is.hasInstrucionts()){
			jResponse.set("Error","Must specify QuoteHeader=");
		} else
		if(NString.isBlank(strDBID) || nQuoteID == 0){
			QuoteFindPanel pnl = new QuoteFindPanel();
			IControlNWW ctrlFind = (IControlNWW) pnl.getNWWComponent();
			ContentFactory cf = new ContentFactory(new ControlSuppression(ctx.getUserContext(), null), new XMLNode());
			ControlRegistry cr = new ControlRegistry();
			cr.setUserContext(context);
			ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
			// Runs after initControl because setFromJSON looks controls up by name in the registry
			// that the initialised control returns.
			setFromJSON(ctrlFind.getControlRegistry(), jRequest);

			// Key searches skip both date checks. Otherwise a missing timeframe returns the lists
			// of accepted formats and options, and an over-wide timeframe returns a short error;
			// both return before any search runs.
			if(!bHasKeySearch){
				if (!this.bHasTimeframe) {
					jResponse.set("Error",
							"Must provide a valid Date timeframe or Key Search field in Find Object. "
									+ "Date timeframe must be within a 2 year timeframe and format must NOT include time and must be Start:End");
					jResponse.set("ValidDateFormats",this.getDateFormats());
					jResponse.set("ValidDateOptions", this.getDateOptions());
					jResponse.set("ValidKeySearchOptions", this.getKeySearchOptions());
					return jResponse;
				} else if (!this.bHasValidDate) {
					jResponse.set("Error","Date timeframe must be within a 2 year timeframe.");
					return jResponse;
				}
			}

			aLR = new JBigArray();
			// The array is attached before it is filled, so a stop request still returns the rows
			// gathered so far.
			jResponse.set("QuoteTS",aLR);

			QuoteFind find = new QuoteFind(context.getDBContext());
			// The count serves only for progress reporting.
			int nCount = find.getCount(ctrlFind, context);
			int nRow = 0;
			int nLastPercent =- 1;
			mon.setStatus(0,"Loading " + nCount + " quotes from server.");
			for(CHSC_QUOTE quote : find.doSearch(ctrlFind,context)) {
				if(mon.isStopNowCalled())
					return jResponse;
				
				nRow++;
				// Percent done is based on the running row: row 10 of 50 gives 1000 / 50 = 20.
				int nThisPercent = (nRow * 100) / nCount;
				if(nThisPercent != nLastPercent){
					mon.setStatus(nThisPercent, "Processing " + quote.getProject());
				}

				//one instruction set is reused for each QuoteID.
				JObject jo = is.getJSON(context,quote.getDBID(),quote.getQuoteID());
				// Quotes for which the instruction set yields null are left out rather than
				// failing the whole search.
				if(jo != null)
					aLR.add(jo);
			}
		}
		else {
			aLR = new JBigArray();
			jResponse.set("QuoteTS",aLR);
			
			// Unlike the search branch, a null result here is an error and is thrown as an
			// exception.
			JObject jo = is.getJSON(context,strDBID,nQuoteID);
			if(jo == null)
				throw new Exception("Quote not found: " + strDBID + ":" + nQuoteID);
			
			aLR.add(jo);
		}

		return jResponse;
	}
	
	/**
	 * Posts one sample request with login, DBID, QuoteID and header instructions to the QuoteTS
	 * endpoint, then prints the request and response JSON; exceptions are logged, not rethrown.
	 */
	public static void main(String[] args){
		try {
			HTTPSession session = new HTTPSession("http://server.example/GENERALO4/API?ajax=QuoteTS");
			JObject jo = new JObject("{\"Login\":{\"EMail\":\"api.user@example.com\",\"Password\":\"PASSWORD\"},\"DBID\":\"GENERAL TEST\",\"QuoteID\":186000342,\"ProjectHeader\":\"*\",\"PhaseHeader\":\"*\",\"QuoteHeader\":\"Project,Location\",\"QuoteLinesX\":\"*\",\"Customers\":\"*\",\"SpecifiersX\":\"*\",\"AliasX\":\"*\",\"FollowUpsX\":\"*\",\"UserTagsX\":\"*\"}");
			System.out.println(jo.getJSON());
			JObject joResponse = session.postWithJsonConentType(jo);
			System.out.println(joResponse.getJSON());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * Returns on the first key that is a key-search field. The result is true if that value still
	 * has text after every '*' is removed, so "Quote":"*" gives false and no later key-search
	 * field is examined.
	 */
	public boolean hasKeyOptionSearch(JObject jFind) {
		for (String strKey : jFind.getKeys()) {
			if (isKeySearchField(strKey)) {
				String strValue = jFind.getStringForKey(strKey);
				strValue=NString.replaceAll(strValue, "*", "");
				return !NString.blank(strValue);
			}
		}
		return false;
	}
	
	/**
	 * The parameter is a Find key, not a date value; it is true when the key equals one of
	 * aDateOptions under NString.equals.
	 */
	public boolean isValidDate(String strDate){
		for(String strOption:aDateOptions){
			if(NString.equals(strOption, strDate)){
					return true;
			}
		}
		return false;
	}
	/**
	 * Same test as isValidDate, but against aKeySearchOptions.
	 */
	public boolean isKeySearchField(String strDate){
		for(String strOption:aKeySearchOptions){
			if(NString.equals(strOption, strDate)){
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Each of these three getters copies one option array into a new JArray for the error response
	 * that lists accepted inputs.
	 */
	public JArray getDateOptions(){
		JArray jDates = new JArray();
		for(String strOption: aDateOptions){
			jDates.add(strOption);
		}
		return jDates;
	}
	public JArray getDateFormats(){
		JArray jDates = new JArray();
		for(String strOption: aDateFormats){
			jDates.add(strOption);
		}
		return jDates;
	}
	public JArray getKeySearchOptions(){
		JArray jDates = new JArray();
		for(String strOption: aKeySearchOptions){
			jDates.add(strOption);
		}
		return jDates;
	}

}
