/*
 * Serves lost-quote figures for a win/loss tile: getValue maps each known key to a count,
 * valuation, trend icon or per-column table and passes unknown keys to the parent. Every table is
 * derived from one lost-quote table, which is loaded on first use from the LOST_QUOTES snapshot of
 * the same metric and sequence as snap, narrowed by each URI parameter named in filtersFields, and
 * then cached. The trend comes from the separate TILE snapshot. The quote-level column comes from
 * metric parameters parsed once from three XML strings; valuations are summed on it and per-column
 * tables are sorted by it.
 */
package ingen.oasis.quotes.awi.tile.winloss.controldata;

import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.metric.util.ReverseTrendUpDown;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.quotes.awi.tile.winloss.enums.Ifields;
import ingen.oasis.quotes.awi.tile.winloss.enums.SnapshotType;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;
import ingen.oasis.quotes.awi.tile.winloss.result.DetailViewData;
import ingen.oasis.quotes.awi.tile.winloss.result.TileViewData;
import ingen.oasis.quotes.awi.tile.winloss.util.TableAnalyzer;

import istad.chs.UserContext;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import norian.util.Debug;
import norian.xml.HashMap;

public class LostStatusCD extends ControlData {

	private WinLossParameters metricParameter;
	/**
	 * Caches the lost-quote count from getTotalLostCount; it is only assigned there and never
	 * cleared, so it keeps its first value for the life of this instance.
	 */
	private Integer winCount;
	
	private TableData winStatusTable;
	private METRIC_SNAPSHOT detailSnapShotData;
	private METRIC_SNAPSHOT tileData; 
	@SuppressWarnings("unused")
	private TableAnalyzer tableAnalyzer;
	
	/**
	 * doFilter applies these in list order; each field that has a URI parameter narrows the table
	 * further, and fields without one are skipped.
	 */
	private List<String> filtersFields = Arrays.asList(
															Ifields.SALES_ACCOUNT.getIfieldName(),
															Ifields.MANUFACTURER.getIfieldName(), 
															Ifields.WINNING_DIRECT_CUSTOMER.getIfieldName(),
															Ifields.WINNING_INDIRECT_CUSTOMER.getIfieldName(),
															Ifields.DIRECT_CUSTOMERS.getIfieldName(), 
															Ifields.INDIRECT_CUSTOMERS.getIfieldName(),
															Ifields.PROJECT_VERTICAL_MARKET.getIfieldName(),
															Ifields.SPECIFIED_PROJECT.getIfieldName(),
															Ifields.SPECIFIERS.getIfieldName(),
															Ifields.RANK.getIfieldName(), 
															Ifields.QUOTER.getIfieldName(),
															Ifields.WORKGROUP.getIfieldName()
														);
	
	public LostStatusCD() {
		super();
	}
	
	public LostStatusCD (UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
		super(context,metric,snap);
	}

	@Override
	public TableData addFilter(TableData td, String strParameter) {
		// The parameter value is URL-decoded before rows are selected on it; with no parameter the
		// table passes through unchanged.
		if ( getURIParameter(strParameter) != null ) {
			td = td.getTableForSelection(strParameter, JavaScriptEscapeRoutines.getInstance().url_decode(getURIParameter(strParameter)));
		}
		return td;
	}
	
	@Override
	public Object getValue(String datakey, int nRow) {
		switch(datakey) {
			case "totalLostCount": return getTotalLostCount();
			case "totalLostTrend": return getTotalLostTrend();
			case "totalLostValuation": return getTotalLostValuation();
			case "Manufacturer": return getManufacturerTable();
			case "SpecifiedProject": return getSpecifiedProjectTable();
			case "VerticalMarket": return getVerticalMarketTable(); 
			case "SalesAccount": return getSalesAccountTable();
			case "Quoter": return getQuoterTable();
			case "Rank": return getRankTable();
			case "Workgroup": return getWorkgroupTable();
			case "DirectCustomers": return getDirectCustomersTable();
			case "IndirectCustomers": return getIndirectCustomersTable();
			case "Specifiers": return getSpecifiersTable();
			case "Quotes": return getQuotesTable();
			// Keys not listed above fall through to ControlData.
			default:
				return super.getValue(datakey,nRow);
		}
	}
	
	public String getQuoteLevel() {
		return getMetricParameters().getQuoteLevel();
	}
	
	/**
	 * The projection holds only the quote-level column name.
	 */
	public String getTableProjection() {
		StringBuilder projection = new StringBuilder();
		projection.append(getQuoteLevel());
		return projection.toString();
	}
	
	private int getTotalLostCount() {
		if (winCount == null) {
			// Counts rows of the table totalled by quote URI, the same grouping getQuotesTable
			// uses.
			TableData wonBidsTable = getLostStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
			winCount = wonBidsTable.getRowCount();
		}
		return winCount;
	}
	
	private String getTotalLostValuation() {
		// Sums the quote-level column over the per-quote table and formats the total with
		// Styles.CFormat.
		BigDecimal totalValuation = getQuotesTable().getTableTotalForBD(getQuoteLevel());
		return Styles.getInstance().CFormat(totalValuation, true);
	}
	
	private TableData getLostStatusTable() {
		if (winStatusTable == null) {
			// Decoding and filtering happen once; getDetailViewData is not cached itself, so it is
			// only reached while this field is still null.
			winStatusTable = doFilter(getDetailViewData().getTableData("LOST_QUOTES"));
		}
		return winStatusTable;
	}
	
	private WinLossParameters getMetricParameters() {
		if (metricParameter == null) {
			try {
				Map<String, String> calculationParams = HashMap.getMapFromXml(metric.getCalculationParameters());
				Map<String, String> fullViewParams = HashMap.getMapFromXml(metric.getFullViewParameters());
				Map<String, String> params = HashMap.getMapFromXml(metric.getParameters());
				metricParameter = new WinLossParameters(calculationParams, fullViewParams, params);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return metricParameter;
	}
	
	private DetailViewData getDetailViewData() {
		DetailViewData viewData;
		try {
			viewData = new DetailViewData(getLostStatusSnapShot().getRawData(context));
			return viewData;
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return null;
		} 
	}

	private METRIC_SNAPSHOT getLostStatusSnapShot() throws Exception {
		if (detailSnapShotData == null) {
			detailSnapShotData = METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID(), snap.getMetricID(), snap.getSequenceID(), SnapshotType.LOST_QUOTES.getType());
		}
		return detailSnapShotData;
	}
	
	private ReverseTrendUpDown getLostTrendingIcon( String difference) {
		// Any "-" in the difference gives -1, otherwise 1; for example "-3" gives -1, while "0"
		// and "5" both give 1.
		if (doesContainNegativeSymbol(difference)) {
			return new ReverseTrendUpDown(-1);
		} 
		return new ReverseTrendUpDown(1);
	}
	
	private boolean doesContainNegativeSymbol(String num) {
		return num.contains("-");
	}
	
	private METRIC_SNAPSHOT getTileViewSnapShot() throws Exception {
		if (tileData == null) {
			tileData = METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID(), snap.getMetricID(), snap.getSequenceID(), SnapshotType.TILE.getType());
		}
		return tileData;
	}
	
	private Object getTotalLostTrend() {
		return getLostTrendingIcon(getTileViewData().getTotalLostCountDiff());
	}
	
	private TileViewData getTileViewData() {
		TileViewData viewData;
		try {
			// Each call builds a new TileViewData, although the snapshot itself is kept in
			// tileData.
			viewData = new TileViewData(getTileViewSnapShot().getRawData(context));
			return viewData;
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return null;
		} 
	}

	private Object getManufacturerTable() {
		return getTableData(Ifields.MANUFACTURER.getIfieldName());
	}

	private TableData getTableData(String columnName) {
		// Totals the lost table by the given column and sorts the result on the quote-level column
		// with the flag false.
		return getLostStatusTable().getTotalTableForColumn(columnName).getSortedTable(getQuoteLevel(), false);
	}

	private Object getSpecifiedProjectTable() {
		return getTableData(Ifields.SPECIFIED_PROJECT.getIfieldName());
	}
	
	private Object getVerticalMarketTable() {
		return getTableData(Ifields.PROJECT_VERTICAL_MARKET.getIfieldName());	
	}

	private Object getSalesAccountTable() {
		return getTableData(Ifields.SALES_ACCOUNT.getIfieldName());
	}

	private Object getQuoterTable() {
		return getTableData(Ifields.QUOTER.getIfieldName());
	}

	private Object getRankTable() {
		return getTableData(Ifields.RANK.getIfieldName());
	}

	private Object getWorkgroupTable() {
		return getTableData(Ifields.WORKGROUP.getIfieldName());	
	}
	
	private Object getDirectCustomersTable() {
		return getTableData(Ifields.DIRECT_CUSTOMERS.getIfieldName());	
	}
	
	private Object getIndirectCustomersTable() {
		return getTableData(Ifields.INDIRECT_CUSTOMERS.getIfieldName());	
	}
	
	private Object getSpecifiersTable() {
		return getTableData(Ifields.SPECIFIERS.getIfieldName());	
	}
	
	private TableData getQuotesTable() {
		return getLostStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
	}
	
	private TableData doFilter(TableData td) {
		for (String filter : filtersFields) {
			td = addFilter(td, filter);
		}
		return td;
	}

	public String getEditorURI() {
		URICreator uc = new URICreator();
		uc.add(getMetric());
		// The editor link is the fixed prefix WinLossEditor: followed by the URI built from this
		// metric.
		return "WinLossEditor:" + uc.getURI();
	}
}
