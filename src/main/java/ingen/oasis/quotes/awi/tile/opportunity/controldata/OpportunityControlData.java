/*
 * Holds the filter and sort state for an opportunity report tile and answers questions about a
 * snapshot XML tree shaped Stage > Status > Project. setURI first restores customer, rank and sort
 * choices from session preferences when the last call was recent. It then applies one selection
 * token from the URI and saves it back. projectIsSelected is the single filter rule, and the
 * customer list, status totals and the filtered, sorted project list all depend on it. The parsed
 * snapshot root and the parameters object are each created on first use and cached on the
 * instance.
 */
package ingen.oasis.quotes.awi.tile.opportunity.controldata;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.print.Styles;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.math.BDMath;
import norian.pref.IArea;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class OpportunityControlData extends ControlData {
	
	/**
	 * Parsed snapshot cache; it stays null until getSnapshotRoot finds a snapshot to parse.
	 */
	IXMLNode nSnapshotRoot;
	OpportunityParameters params;
	/**
	 * A null or blank value here means no customer filter, and "**any**" from the URI is turned
	 * into null.
	 */
	String strSelectedCustomer	= null;
	String strSelectedRank		= null;
	String strSort				= null;
	
	/**
	 * Appends a two-space-prefixed part for each active choice, so customer X with sort
	 * ProjectName gives "  Customer X  Sort ProjectName"; with nothing active the result is "".
	 */
	public String getSelectionNotes() {
		String notes = "";
		if(getSelectedCustomer() != null) {
			notes += "  Customer " + getSelectedCustomer();
		}
		if(strSelectedRank != null) {
			notes += "  Rank " + strSelectedRank;
		}
		if(!NString.blank(strSort)) {
			notes += "  Sort " + strSort;
		}
		return notes;
	}
	/**
	 * Queries the rank rows through the context's connection on every call; nothing is cached.
	 */
	public CHSC_PROJECTRANK[] getRanks() throws SQLException{
		return CHSC_PROJECTRANK.getAllRows(context.getAnyConnection());
	}
	 
	public OpportunityControlData() {
		super();
	}
	public String getBaseURI() {
		var uc = new URICreator(metric);
		return "OpportunityDetail:" + uc.getURI();
	}
	String getSelectedCustomer(){
		return strSelectedCustomer;
	}
	@Override
	public void setURI(String uri) throws Exception {
		super.setURI(uri);
		IArea area = context.getSessionPreferences("OpportunityTile");
		var now = context.getDBTime();
		// The current database time is passed as the fallback when no LastTime has been stored.
		var nTime = area.get("LastTime",now.getTime());
		var last = new Date(nTime);
		area.get("LastURI", strURI);
		// Filter selections made within the last minute are carried over
		if(DateUtil.withinMinutes(1,now, last)) {
			strSelectedCustomer = area.get("SelectedCustomer", strSelectedCustomer);
			strSelectedRank		= area.get("SelectedRank", strSelectedRank);
			strSort				= area.get("Sort", strSort);
		}
		// The timestamp is rewritten on every call, so restored selections keep carrying over only
		// while calls keep arriving within the window checked above.
		area.set("LastTime", now.getTime());
		area.set("LastURI", strURI);
		// Only the first selection token found is applied, because each branch breaks out of the
		// loop. If a URI holds both SelectRank and Sort, only the one listed first takes effect.
		for(String strToken : getUriTokens()) {
			if(strToken.startsWith("SelectCustomer=")) {
				// 15 is the length of "SelectCustomer=", so the remainder is the raw value, which
				// is then URL-decoded.
				strSelectedCustomer = strToken.substring(15,strToken.length());
				strSelectedCustomer = Internet.url_decode(strSelectedCustomer);
				// "**any**" clears the filter, and the null is stored so that a later restore also
				// sees no customer filter.
				if(NString.equals(strSelectedCustomer,"**any**")) {
					strSelectedCustomer = null;
				}
				area.set("SelectedCustomer", strSelectedCustomer);
				break;
			}
			else if(strToken.startsWith("SelectRank=")) {
				// 11 is the length of "SelectRank=".
				strSelectedRank = strToken.substring(11,strToken.length());
				strSelectedRank = Internet.url_decode(strSelectedRank);
				if(NString.equals(strSelectedRank,"**any**")) {
					strSelectedRank = null;
				}
				area.set("SelectedRank", strSelectedRank);
				break;
			}
			else if(strToken.startsWith("Sort=")){
				// 5 is the length of "Sort="; the sort value is kept as given, and only the
				// comparator's three names change the ordering.
				strSort = strToken.substring(5,strToken.length());
				strSort = Internet.url_decode(strSort);
				area.set("Sort", strSort);
				break;
			}
		}
	}
	public boolean isSelectedCustomer(String customer) {
		boolean selected = NString.equals(strSelectedCustomer, customer);
		return selected;
	}
	public boolean hasSelectedCustomer() {
		return !NString.blank(strSelectedCustomer);
	}
	public OpportunityControlData(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) throws Exception {
		super(context, metric, snap);
	}
	public OpportunityParameters getParamters()  throws Exception {
		if(params == null) {
			params = new OpportunityParameters(context, metric);
		}
		return params;
	}
	/**
	 * Snapshot XML is expected to look like this
	 *  <Root ActiveBids="...">
	 *   <Stage ...>
	 *    <Status ...>
	 *     <Project name="..." valuation="..." rank="...">
	 *      <Quotes>
	 *       <Quote bidDate="...">
	 *        <MyCustomers>
	 *         <Customer name="..." TotalSell="..." />
	 *        </MyCustomers>
	 *       </Quote>
	 *      </Quotes>
	 *     </Project> ...
	 */
	public IXMLNode getSnapshotRoot() throws Exception {
		// Parses at most once per instance; while there is no snapshot, null is returned and the
		// next call tries again.
		if(nSnapshotRoot == null && getSnapShot() != null) {
			String strXML = getSnapShot().getRawData(context);
			nSnapshotRoot = DocReader.getInstance().parse(strXML, true);
		}
		return nSnapshotRoot;
	}
	/**
	 * Walks Stage, Status and Project nodes and collects the name of each customer under the
	 * project's Quotes.Quote.MyCustomers node. Duplicates collapse in the set before the names are
	 * sorted.
	 */
	public String[] getCustomers() throws Exception{
		var hs = new HashSet<String>();
		if(getSnapshotRoot() != null && getSnapshotRoot().getChildren() != null) {
			for(IXMLNode nStage : getSnapshotRoot().getChildren()) {
				if(nStage.getChildren() != null) {
					for(IXMLNode nStatus : nStage.getChildren()){
						if(nStatus.getChildren() != null) {
							for(IXMLNode nProject : nStatus.getChildren()) {
								IXMLNode nMyCustomers = nProject.getNodeAtPath("Quotes.Quote.MyCustomers");
								if(nMyCustomers != null && nMyCustomers.getChildren() != null) {
									for(IXMLNode nCustomer : nMyCustomers.getChildren()) {
										hs.add(nCustomer.getAttributeValue("name"));
									}
								}
							}
						}						
					}
				}
			}
		}
		return norian.util.HashSet.getAndSortKeysNoCase(hs,true);		
	}

	/**
	 * Return true if current filter settings say to include this project
	 */
	public boolean projectIsSelected(IXMLNode nProject) {
		// With no filters every project passes. A customer match passes when no rank is set or the
		// rank also matches. Otherwise a rank match passes only when no customer is set. For
		// example, rank "Hot" with no customer selects exactly the projects whose rank attribute
		// equals "Hot".
		boolean selected = false;
		if(NString.blank(strSelectedCustomer) && NString.blank(strSelectedRank)) {
			selected = true;
		}
		else if(projectHasCustomer(nProject, strSelectedCustomer)) {
			if(NString.blank(strSelectedRank)) {
				selected = true;
			}
			else if(projectHasRank(nProject,strSelectedRank)){
				selected = true;
			}			
		}
		else if(projectHasRank(nProject, strSelectedRank)) {
			if(NString.blank(strSelectedCustomer)) {
				selected = true;
			}
			else if(projectHasCustomer(nProject, strSelectedCustomer)) {
				selected = true;
			}
		}
		return selected;
	}
	/**
	 * Search children of this project's MyCustomers node for a node with the given customer name
	 */
	public boolean projectHasCustomer(IXMLNode nProject, String strCustomerName) {
		boolean found = false;
		IXMLNode nMyCustomers = nProject.getNodeAtPath("Quotes.Quote.MyCustomers");
		if(nMyCustomers != null && nMyCustomers.getChildren() != null) {
			for(IXMLNode nCustomer : nMyCustomers.getChildren()) {
				if(NString.equals(nCustomer.getAttributeValue("name"),strCustomerName)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}
	/**
	 * Compare this project's 'rank' attribute with strRank
	 */
	public boolean projectHasRank(IXMLNode nProject, String strRank) {
		// An exact string comparison against the project's rank attribute.
		return NString.equals(nProject.getAttributeValue("rank"), strRank);
	}
	@Override
	public Object getValue(String key, int nRow) {
		// Any exception inside the switch is logged and null is returned. For example, ActiveBids
		// with no snapshot fails on the null root and yields null.
		Object value = null;
		if(key != null) {
			try {
				switch(key) {
					case "ActiveBids":
						value = getSnapshotRoot().getAttributeValue("ActiveBids");
						break;
					case "displayName":
						if(metric == null) {
							value = "Metric not found: " + strURI;
						}
						else {
							value = metric.getDisplayName();
							if(StringExtras.isBlankNULL( (String) value)) {
								// A metric with a blank display name shows as "Opportunities".
								value = "Opportunities";
							}
						}
						break;
					default:
						value = super.getValue(key, nRow);
				}
			}
			catch (Exception ex) {Debug.getInstance().log(ex);}
		}
		return value;
	}
	@Override
	public String getURIParameter(String key) {
		if(getURI() != null) {
			// The map is built once and reused. The URI is split on ":" and then on "=", and only
			// pieces that split into exactly two parts are kept. For example,
			// "...:SelectRank=Hot:Sort=BidDate" maps SelectRank to Hot and Sort to BidDate, and
			// the values are not URL-decoded here.
			if(getUriMap() == null) {
				setUriMap(new HashMap<>());
				String[] astrTolkens = NString.tokenize(getURI(),":");
				for(String strKV : astrTolkens) {
					if(strKV.contains("=")) {
						String[] astrKV = NString.tokenize(strKV,"=");
						if(astrKV.length == 2) {
							getUriMap().put(astrKV[0], astrKV[1]);
						}
					}
				}
			}
			return (String) getUriMap().get(key);
		}
		return null;
	}
	
	/**
	 * There is no break, so if several customers share the selected name the last one's TotalSell
	 * wins. The result is null when none match.
	 */
	public BigDecimal getSelectedCustomerValue(IXMLNode nProject) {
		BigDecimal value = null;
		IXMLNode nMyCustomers = nProject.getNodeAtPath("Quotes.Quote.MyCustomers");
		if(nMyCustomers != null && nMyCustomers.getChildren() != null) {
			for(IXMLNode nCustomer : nMyCustomers.getChildren()) {
				if(NString.equals(strSelectedCustomer,nCustomer.getAttributeValue("name"))) {
					value = BDMath.convert(nCustomer.getAttributeValue("TotalSell"));
				}
			}
		}
		return value;
	}
	/**
	 * Only selected projects add to the count and the sums. The valuation and quoted lines appear
	 * only when their total is present with a nonzero integer part.
	 */
	public ArrayList<String> getTotalsForStatus(IXMLNode nStatus) {
		var totals =  new ArrayList<String>();
		if(nStatus.getChildren() != null) {
			var nCount = 0;
			BigDecimal  bdQuoted			= null;
			BigDecimal  bdValuation			= null;
			for(IXMLNode nProject : nStatus.getChildren()) {
				if(projectIsSelected(nProject)) {
					nCount++;
					bdQuoted 		=BDMath.add(bdQuoted, getSelectedCustomerValue(nProject));
					bdValuation 	=BDMath.add(bdValuation, BDMath.convert(nProject.getAttributeValue("valuation")));
				}
			}
			totals.add("Count: " + nCount);
			// intValue truncates, so a total of 0.75 counts as zero and its line is left out.
			if(bdValuation != null && bdValuation.intValue() != 0) {
				totals.add("Valuation: " + Styles.getInstance().CFormat(bdValuation));
			}
			if(bdQuoted != null && bdQuoted.intValue() != 0) {
				totals.add("Quoted: " + Styles.getInstance().CFormat(bdQuoted));
			}
		}
		return totals;
	}
	/**
	 * Filters first and then sorts. The comparator reads strSort on each comparison, and any other
	 * sort value makes every pair compare equal, so the stable sort keeps the input order.
	 */
	public ArrayList<IXMLNode> getFilteredAndSortedProjects(ArrayList<IXMLNode> alIn) {
		var al = new ArrayList<IXMLNode>();
		for(IXMLNode p: alIn) {
			if(projectIsSelected(p)) {
				al.add(p);
			}
		}				
		Collections.sort(al, new Comparator<IXMLNode>() {
			@Override
			public int compare(IXMLNode o1, IXMLNode o2) {
				var result=0;
				// Each project's value is the selected customer's TotalSell, falling back to the
				// valuation when that is missing or its integer part is zero, and then to zero.
				// The comparison is negated for descending order, so 500 against 200 gives -1 and
				// 500 comes first.
				if(NString.equals(strSort, "ValueDescending")){
					var bd1 = getSelectedCustomerValue(o1);
					if(bd1 == null || bd1.intValue() == 0) {
						bd1 = BDMath.convert(o1.getAttributeValue("valuation"));
					}
					if(bd1 == null) {
						bd1=BigDecimal.ZERO;
					}
					var bd2 = getSelectedCustomerValue(o2);
					if(bd2 == null || bd2.intValue() == 0) {
						bd2 = BDMath.convert(o2.getAttributeValue("valuation"));
					}
					if(bd2 == null) {
						bd2=BigDecimal.ZERO;
					}
					result = -bd1.compareTo(bd2);
				}
				if(NString.equals(strSort, "ProjectName")) {
					var str1 = o1.getAttributeValue("name");
					var str2 = o2.getAttributeValue("name");
					if(str1 == null) {str1 = "";}
					if(str2 == null) {str2 = "";}
					// A case-sensitive comparison; projects without a name compare as "" and so
					// come before named ones.
					result = (str1.compareTo(str2));
				}
				if(NString.equals(strSort, "BidDate")) {
					Date date1 = null;
					Date date2 = null;					
					// The bid date is read from the quote node found at Quotes.Quote and parsed
					// with the shared date style.
					IXMLNode nQuote1 = o1.getNodeAtPath("Quotes.Quote");
					if(nQuote1 != null) {
						var dat1 = nQuote1.getAttributeValue("bidDate");
						if(!NString.blank(dat1)) {
							date1 = Styles.getInstance().DParse(dat1);
						}
					}
					IXMLNode nQuote2 = o2.getNodeAtPath("Quotes.Quote");
					if(nQuote2 != null) {
						var dat2 = nQuote2.getAttributeValue("bidDate");
						if(!NString.blank(dat2)) {
							date2 = Styles.getInstance().DParse(dat2);
						}
					}					
					// Projects without a bid date sort last
					if(date1 == null && date2 != null){
						result = 1;						
					}
					else if (date1 != null && date2 == null) {
						result = -1;						
					}
					else if (date1 == null && date2 == null){
						result = 0;						
					}
					else {
						// When both dates exist, the earlier bid date sorts first.
						result = (date1.compareTo(date2));
					}					
				}
				return result;
			}
		});
		return al;
	}
	public String getEditorURI() {
		// The metric is added to an empty URICreator and the result is prefixed with
		// "OpportunityEditor:".
		var uc = new URICreator();
		uc.add(getMetric());
		String strEditorURI = "OpportunityEditor:" + uc.getURI();
		return strEditorURI;
	}
	
}
