/*
 * Holds one bid board result as named nodes under the XML root node inherited from
 * MetricResultData. Setters add nodes to the root, getters read them back by the same path, and
 * the tile-format methods turn stored values into display text. A result can be rebuilt from saved
 * XML, which is how the creator reads the action of a previous snapshot.
 */
package ingen.oasis.quotes.awi.tile.bidboard.result;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.reportTile.resultdata.MetricResultData;

import istad.chs.quotes.CHSC_QUOTE;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import norian.outputstyles.HumanReadableCurrency;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class BidBoardResultData extends MetricResultData {

	private final String EARNINGS_TITLE = "Total Earnings ";
	private final String SELL_TITLE = "Total Sell";
	private final String BID_COUNT_TITLE = "Bid in BidBoard";
        private final String QUOTE_IDS = "ids";
	
	private final HumanReadableCurrency formatter = new HumanReadableCurrency();

	//constructor
	public BidBoardResultData() {
	}

	/**
	 * Parses previously saved XML, such as a snapshot's raw data, into the root node.
	 */
	public BidBoardResultData(String rootXml) {
		super(rootXml);
	}

	//set & get bid count
	public void setBidCount(int nCount) {
		// Each setter adds a new node under the root; the matching getter reads the node at the
		// same path name.
		getRootNode().addNew("bidCount", nCount);
	}

	public int getBidCount() {
		return getRootNode().getNodeIntValueAtPath("bidCount");
	}

         public void setAction(String action) {
		getRootNode().addNew("action", action);
	}

	public String getAction() {
		return getRootNode().getNodeValueAtPath("action");
	}
        
	//set & get full bid board table data
	public void setFullBidBoardTableData(TableData tableData){
		// Creates a child named fullBidBoardTableData and lets the table write itself into it;
		// getFullBidBoardTableData reads that child back.
		IXMLNode fullBidBoardTableNode = getRootNode().addNew();
		fullBidBoardTableNode.setNodeName("fullBidBoardTableData");
		tableData.save(fullBidBoardTableNode);
	}

	public TableData getFullBidBoardTableData(){
		return new TableData(getRootNode().getNodeAtPath("fullBidBoardTableData"));
	}

	//get bid count tile format
	public String getBidCountTileFormat() {
		// For example, a count of 12 gives "12 Bid in BidBoard".
		return getBidCount() + " " + BID_COUNT_TITLE;
	}

	//set & get total sell 
	public void setTotalSell(BigDecimal bdSell) {
		// Stored as the BigDecimal's text, for example 1250.50, which getStringTotalSell returns
		// unchanged for formatting.
		getRootNode().addNew("totalSell", bdSell.toString());
	}

	public String getStringTotalSell() {
		return getRootNode().getNodeValueAtPath("totalSell");
	}
	
	public BigDecimal getTotalSell() {
		return getRootNode().getNodeBigDecimalValueAtPath("totalSell");
	}
	
	public String getTotalSellTileFormat() {
		// HumanReadableCurrency formats the stored text for display on the tile.
		return formatter.format(getStringTotalSell());
	}

	//set-get total earnings
	public void setTotalEarnings(BigDecimal bdEarnings) {
		getRootNode().addNew("totalEarnings", bdEarnings.toString());
	}	
	
	public String getStringTotalEarnings() {
		return getRootNode().getNodeValueAtPath("totalEarnings");
	}

	public BigDecimal getTotalEarnings() {
		return getRootNode().getNodeBigDecimalValueAtPath("totalEarnings");
	}
	
	public String getTotalEarningsTileFormat() {
		return formatter.format(getStringTotalEarnings());
	}
        
        /**
         * Each quote becomes a quoteId:dbId key; for example, quote 1042 in DB 7 gives 1042:7. The
         * keys are joined by semicolons into one ids node, in the set's iteration order.
         */
        public void setBidBoardQuoteIdsAndDbIds(Set<CHSC_QUOTE>bidBoardQuotes){
          List<String> quoteIds = new ArrayList<String>();
          for(CHSC_QUOTE quote: bidBoardQuotes){
              StringBuilder quoteidDbIdKey = new StringBuilder();
              quoteidDbIdKey.append(String.valueOf(quote.getQuoteID()));
              quoteidDbIdKey.append(":");
              quoteidDbIdKey.append(quote.getDBID());
              quoteIds.add(quoteidDbIdKey.toString());
          }
          getRootNode().addNew(QUOTE_IDS, NString.getSemiColonSeperated(quoteIds));
          
        }
        
        public String getBidBoardQuoteIds(){
            return getRootNode().getNodeValueAtPath(QUOTE_IDS);
        }
}
