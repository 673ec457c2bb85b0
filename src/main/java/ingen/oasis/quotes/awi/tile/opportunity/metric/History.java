/*
 * Parses the raw XML of one metric snapshot into two lookup maps, one keyed by project URI and one
 * keyed by the URI of the project's quote at Quotes.Quote, both pointing at the same project
 * nodes. It also keeps two root attributes as strings. The getters and the customer check only
 * read this state after construction. The no-argument constructor leaves both maps empty and both
 * strings empty.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import ingen.oasis.core.metric.METRIC_SNAPSHOT;

import istad.chs.UserContext;

import java.util.HashMap;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class History {
	METRIC_SNAPSHOT snap;

	/**
	 * Maps a quote URI to its enclosing project node. When two projects share a quote URI, the
	 * project visited last wins.
	 */
	HashMap<String,IXMLNode> hmQuoteURI=new HashMap<>();
	HashMap<String,IXMLNode> hmProjectURI=new HashMap<>();

	public static final String LAST_AFTER_HOURS="LastAfterHours";
	public static final String LAST_BATCH_EMAIL_RUN="LastBatchEmailRun";
	
	public History() {}
	String strLastAfterHours="";
	String strLastBatchEmailRun="";
	public String getLastAfterHours() {return strLastAfterHours;}
	public String getLastBatchEmailRun() {return strLastBatchEmailRun;}
	/**
	 * With a null snapshot nothing is parsed, so every lookup returns null and both getters return
	 * "".
	 */
	public History(UserContext context,METRIC_SNAPSHOT snap) throws Exception {
		if (snap!=null) {
			String str=snap.getRawData(context);
			IXMLNode nRoot=DocReader.getInstance().parse(str,false);
			strLastAfterHours=nRoot.getAttributeValue(LAST_AFTER_HOURS);
			strLastBatchEmailRun=nRoot.getAttributeValue(LAST_BATCH_EMAIL_RUN);
			// Sales stage -> status -> project; each project is indexed by its own URI and its quote's URI
			if ((nRoot!=null)&&(nRoot.getChildren()!=null)) {
				for (IXMLNode nSalesStage : nRoot.getChildren()) {
					if (nSalesStage.getChildren()!=null) {
						for (IXMLNode nStatus: nSalesStage.getChildren()) {
							if (nStatus.getChildren()!=null) {
								for (IXMLNode nProject : nStatus.getChildren()) {
									// The quote node is read from the fixed path Quotes.Quote
									// under each project.
									IXMLNode nQuote=nProject.getNodeAtPath("Quotes.Quote");
									String strProjectURI=nProject.getAttributeValue("uri");
									hmProjectURI.put(strProjectURI,nProject);
									String strQuoteURI=nQuote.getAttributeValue("uri");
									hmQuoteURI.put(strQuoteURI,nProject);
								}
							}
						}
					}
				}
			}
		}
	}
	public IXMLNode getProjectByQuoteURI(String strURI) {
		return hmQuoteURI.get(strURI);
	}
	public IXMLNode getProjectByPhaseURI(String strURI) {
		return hmProjectURI.get(strURI);
	}
	/**
	 * Resolves the project by its own URI and then applies the node-based check below.
	 */
	public boolean doesProjectHaveCustomer(String strPhaseURI, String strCustomerName) {
		IXMLNode nProject=getProjectByPhaseURI(strPhaseURI);
		return doesProjectHaveCustomer(nProject, strCustomerName);
	}
	
	/**
	 * Walks the MyCustomers children and compares each "name" attribute to strCustomerName with
	 * NString.equals, stopping at the first match. It returns false when MyCustomers is absent or
	 * has no children.
	 */
	public boolean doesProjectHaveCustomer(IXMLNode nProject, String strCustomerName) {
		boolean b=false;
		IXMLNode nMyCustomers=nProject.getNodeAtPath("Quotes.Quote.MyCustomers");
		if ((nMyCustomers!=null)&&(nMyCustomers.getChildren()!=null)) {
			for (IXMLNode nCustomer : nMyCustomers.getChildren()) {
				if (NString.equals(nCustomer.getAttributeValue("name"),strCustomerName)) {
					b=true;
					break;
				}
			}
		}
		return b;
	}
}
