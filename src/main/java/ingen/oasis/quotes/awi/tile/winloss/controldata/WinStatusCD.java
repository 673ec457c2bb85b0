/*
 * Serves the values for a won-quotes tile and its detail view, read from data saved with the
 * metric's current snapshot. getValue routes each key to a won count, a trend icon, a formatted
 * valuation or a breakdown table. Every figure comes from one WON_QUOTES table, narrowed by the
 * request URI filters and cached on first use. Breakdown tables go through a shared TableAnalyzer,
 * which analyzes the table for a column before the win/loss table for that column is read. Parsed
 * parameters, snapshots and the analyzer are cached per instance.
 */
package ingen.oasis.quotes.awi.tile.winloss.controldata;

import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.metric.util.TrendUpDown;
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

public class WinStatusCD extends ControlData {

    private BigDecimal totalSell = null;
    /**
     * Built from the metric's three XML parameter strings on first use. It stays null if parsing
     * throws, so the next call tries again.
     */
    private WinLossParameters metricParameter;
    /**
     * Cached result of getTotalWinCount; null means it has not been computed yet.
     */
    private Integer winCount;
    /**
     * The WON_QUOTES table after the URI filters are applied. It is built once and shared by the
     * count, the valuation and every breakdown.
     */
    private TableData winStatusTable;
    private METRIC_SNAPSHOT detailSnapShotData;
    private METRIC_SNAPSHOT tileData;
    /**
     * A single analyzer built from the quote level and reused across all breakdown columns.
     */
    private TableAnalyzer tableAnalyzer;
    /**
     * URI parameter names that doFilter checks, in this order. Each name is also the column
     * selected on.
     */
    private List<String> filtersFields = Arrays.asList(Ifields.SALES_ACCOUNT.getIfieldName(), Ifields.MANUFACTURER.getIfieldName(), Ifields.WINNING_DIRECT_CUSTOMER.getIfieldName(),
            Ifields.WINNING_INDIRECT_CUSTOMER.getIfieldName(), Ifields.DIRECT_CUSTOMERS.getIfieldName(), Ifields.INDIRECT_CUSTOMERS.getIfieldName(),
            Ifields.PROJECT_VERTICAL_MARKET.getIfieldName(), Ifields.SPECIFIED_PROJECT.getIfieldName(), Ifields.SPECIFIERS.getIfieldName(), Ifields.RANK.getIfieldName(), Ifields.QUOTER.getIfieldName(),
            Ifields.WORKGROUP.getIfieldName()
    );

    public WinStatusCD() {
    }

    public WinStatusCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
        super(context, metric, snap);
    }

    /**
     * Breakdown keys return win/loss tables for the matching field. Unknown keys fall through to
     * ControlData, which is the only path where nRow matters.
     */
    @Override
    public Object getValue(String datakey, int nRow) {
        switch (datakey) {
            case "totalWinCount":
                return getTotalWinCount();
            case "totalWinTrend":
                return getTotalWinTrend();
            case "totalWinValuation":
                return getTotalWinValuation();
            case "Manufacturer":
                return getManufacturerTable();
            case "SpecifiedProject":
                return getSpecifiedProjectTable();
            case "VerticalMarket":
                return getVerticalMarketTable();
            case "SalesAccount":
                return getSalesAccountTable();
            case "Quoter":
                return getQuoterTable();
            case "Rank":
                return getRankTable();
            case "Workgroup":
                return getWorkgroupTable();
            case "DirectCustomers":
                return getDirectCustomersTable();
            case "IndirectCustomers":
                return getIndirectCustomersTable();
            case "Specifiers":
                return getSpecifiersTable();
            case "Quotes":
                return getQuotesTable();
            default:
                return super.getValue(datakey, nRow);
        }
    }

    public String getQuoteLevel(){
        return getMetricParameters().getQuoteLevel();
    }

    /**
     * Yields the analyzer's win-count column name and win-value column name, joined by a comma.
     */
    public String getTableProjection() {
        StringBuilder projection = new StringBuilder();
        projection.append(getTableAnalyzer().getWinCountColumnName()).append(",");
        projection.append(getTableAnalyzer().getWinValueColumnName());
        return projection.toString();
    }

    /**
     * Counts the rows of the filtered table after totalling it by the quote URI column. The result
     * is cached after the first call.
     */
    private int getTotalWinCount() {
        if (winCount == null) {
            TableData wonBidsTable = getWinStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
            winCount = wonBidsTable.getRowCount();
        }
        return winCount;
    }

    /**
     * Sums the quote-level column over the per-quote table and formats it with Styles.CFormat. It
     * is recomputed on each call.
     */
    private String getTotalWinValuation() {
        BigDecimal totalValuation = getQuotesTable().getTableTotalForBD(getQuoteLevel());
        return Styles.getInstance().CFormat(totalValuation, true);
    }

    /**
     * Loads the snapshot, decodes it, takes WON_QUOTES and applies the URI filters. Because the
     * result is cached, filter values are fixed at the first call.
     */
    private TableData getWinStatusTable() {
        if (winStatusTable == null) {
             winStatusTable = doFilter(getDetailViewData().getTableData("WON_QUOTES"));
        }
        return winStatusTable;
    }

    private WinLossParameters getMetricParameters() {
        if (metricParameter == null) {
            try {
                final Map<String, String> calculationParams = HashMap.getMapFromXml(metric.getCalculationParameters());
                final Map<String, String> fullViewParams = HashMap.getMapFromXml(metric.getFullViewParameters());
                final Map<String, String> params = HashMap.getMapFromXml(metric.getParameters());
                metricParameter = new WinLossParameters(calculationParams, fullViewParams, params);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return metricParameter;
    }

    /**
     * Decodes the raw data on each call, and logs and returns null on failure. It is reached only
     * through getWinStatusTable, which caches its result.
     */
    private DetailViewData getDetailViewData() {
        try {
            DetailViewData viewData = new DetailViewData(getWinStatusSnapShot().getRawData(context));
            return viewData;
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    /**
     * Uses the same DB, metric and sequence ids as the current snap, with the won-quotes type, so
     * the detail data matches the tile's run.
     */
    private METRIC_SNAPSHOT getWinStatusSnapShot() throws Exception {
        if (detailSnapShotData == null) {
            detailSnapShotData = METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID(), snap.getMetricID(), snap.getSequenceID(), SnapshotType.WON_QUOTES.getType());
        }
        return detailSnapShotData;
    }

    /**
     * Any "-" in the text means down (-1), anything else means up (+1). For example, "-2" gives
     * -1, and "0" gives +1.
     */
    private TrendUpDown getTrendingIcon(String difference) {
        if (doesContainNegativeSymbol(difference)) {
            return new TrendUpDown(-1);
        }
        return new TrendUpDown(1);
    }

    private boolean doesContainNegativeSymbol(String num) {
        return num.contains("-");
    }

    /**
     * Same keys as the detail lookup but with the tile type; cached after the first successful
     * fetch.
     */
    private METRIC_SNAPSHOT getTileViewSnapShot() throws Exception {
        if (tileData == null) {
            tileData = METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID(), snap.getMetricID(), snap.getSequenceID(), SnapshotType.TILE.getType());
        }
        return tileData;
    }

    /**
     * The difference comes from the tile snapshot, so URI filters have no effect on the trend.
     */
    private Object getTotalWinTrend() {

        return getTrendingIcon(getTileViewData().getTotalWinCountDiff());
    }

    /**
     * Builds a new TileViewData on each call. It logs and returns null if loading fails.
     */
    private TileViewData getTileViewData() {
        try {
            TileViewData viewData = new TileViewData(getTileViewSnapShot().getRawData(context));
            return viewData;
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    private Object getManufacturerTable() {
       return getTableData(Ifields.MANUFACTURER.getIfieldName());
    }

    /**
     * The analyzer is shared, so analyze must run for columnName before getWLTable reads that
     * column. The result is sorted on the analyzer's win-count column, calling getSortedTable with
     * false.
     */
    private TableData getTableData(String columnName) {
        getTableAnalyzer().analyze(context, getWinStatusTable(), columnName);
        return getTableAnalyzer().getWLTable(getContext(), columnName).getSortedTable(getTableAnalyzer().getWinCountColumnName(), false);
    }

    /**
     * Created once with the quote level from the metric parameters.
     */
    private TableAnalyzer getTableAnalyzer(){
        if(tableAnalyzer==null){
            tableAnalyzer = new TableAnalyzer(getMetricParameters().getQuoteLevel());
        }
        return tableAnalyzer;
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

    /**
     * Left unsorted and not passed through the analyzer. It feeds the valuation total and the
     * "Quotes" key.
     */
    private TableData getQuotesTable() {
        return getWinStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
    }

    /**
     * Filters apply in list order, each on the previous result, so several URI parameters combine
     * as an AND. Parameters absent from the URI are skipped.
     */
    private TableData doFilter(TableData td) {
        for (String filter : filtersFields) {
            td = addFilter(td, filter);
        }
        return td;
    }

    /**
     * Applies the filter only when the URI carries strParameter: it keeps rows whose column
     * matches the URL-decoded value. Otherwise td is returned unchanged.
     */
    @Override
    public TableData addFilter(TableData td, String strParameter) {
        if (getURIParameter(strParameter) != null) {
            td = td.getTableForSelection(strParameter, JavaScriptEscapeRoutines.getInstance().url_decode(getURIParameter(strParameter)));
        }
        return td;
    }

    /**
     * The result is "WinLossEditor:" followed by the URI that URICreator builds from this metric.
     */
    public String getEditorURI() {
        URICreator uc = new URICreator();
        uc.add(getMetric());
        return "WinLossEditor:" + uc.getURI();
    }
}
