/*
 * Serves the values for an unknown-status quotes tile and its detail view. Both read data saved
 * with the metric's current snapshot. getValue routes each data key to a count, a trend icon, a
 * formatted valuation or a breakdown table. Every count, valuation and breakdown comes from a
 * single table of unknown quotes, narrowed by the filters in the request URI. That table is loaded
 * and filtered on first use and cached, as are the parsed metric parameters and both snapshot
 * lookups. The trend alone comes from the separate tile snapshot.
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

import istad.chs.UserContext;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import norian.util.Debug;
import norian.xml.HashMap;

public class UnknownStatusCD extends ControlData {
    /**
     * Built from the metric's three XML parameter strings on first use. If parsing throws, the
     * field stays null, so the next call tries again.
     */
    private WinLossParameters metricParameter;
    /**
     * Cached result of getTotalUnknownCount; null means it has not been computed yet.
     */
    private Integer winCount;
    /**
     * The UNKNOWN_QUOTES table after the URI filters are applied. It is built once and shared by
     * the count, the valuation and every breakdown table.
     */
    private TableData winStatusTable;
    private METRIC_SNAPSHOT detailSnapShotData;
    private METRIC_SNAPSHOT tileData;
    /**
     * URI parameter names that doFilter checks, in this order. Each name is also the column that
     * addFilter selects on.
     */
    private List<String> filtersFields = Arrays.asList(Ifields.SALES_ACCOUNT.getIfieldName(), Ifields.MANUFACTURER.getIfieldName(), Ifields.WINNING_DIRECT_CUSTOMER.getIfieldName(),
            Ifields.WINNING_INDIRECT_CUSTOMER.getIfieldName(), Ifields.DIRECT_CUSTOMERS.getIfieldName(), Ifields.INDIRECT_CUSTOMERS.getIfieldName(),
            Ifields.PROJECT_VERTICAL_MARKET.getIfieldName(), Ifields.SPECIFIED_PROJECT.getIfieldName(), Ifields.SPECIFIERS.getIfieldName(), Ifields.RANK.getIfieldName(), Ifields.QUOTER.getIfieldName(),
            Ifields.WORKGROUP.getIfieldName()
    );

    public UnknownStatusCD() {
    }

    public UnknownStatusCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
        super(context, metric, snap);
    }

    /**
     * Narrows td only when the request URI carries this parameter: it keeps rows whose
     * strParameter column matches the URL-decoded value. For example, a Quoter parameter keeps
     * only that quoter's rows. With no such parameter, td is returned unchanged.
     */
    @Override
    public TableData addFilter(TableData td, String strParameter) {
        if (getURIParameter(strParameter) != null) {
            td = td.getTableForSelection(strParameter, JavaScriptEscapeRoutines.getInstance().url_decode(getURIParameter(strParameter)));
        }
        return td;
    }

    /**
     * Breakdown keys return the filtered table totalled by the matching field. Any other key goes
     * to ControlData, which is the only path where nRow is used.
     */
    @Override
    public Object getValue(String datakey, int nRow) {
        switch (datakey) {
            case "totalUnknownCount":
                return getTotalUnknownCount();
            case "totalUnknownTrend":
                return getTotalUnknownTrend();
            case "totalUnknownValuation":
                return getTotalUnknownValuation();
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
     * The projection is just the quote-level column name taken from the metric parameters.
     */
    public String getTableProjection() {
        StringBuilder projection = new StringBuilder();
        projection.append(getQuoteLevel());
        return projection.toString();
    }

    /**
     * Counts the rows of the filtered table after totalling it by the quote URI column. The result
     * is cached, so later calls skip the table work.
     */
    private int getTotalUnknownCount() {
        if (winCount == null) {
            TableData wonBidsTable = getUnknownStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
            winCount = wonBidsTable.getRowCount();
        }
        return winCount;
    }

    /**
     * Sums the quote-level column over the per-quote table and formats it with Styles.CFormat. It
     * is recomputed on every call, unlike the count.
     */
    private String getTotalUnknownValuation() {
        BigDecimal totalValuation = getQuotesTable().getTableTotalForBD(getQuoteLevel());
        return Styles.getInstance().CFormat(totalValuation, true);
    }

    /**
     * Loads the snapshot, decodes it, takes the UNKNOWN_QUOTES table and applies the URI filters.
     * Because the result is cached, filter values are fixed at the first call.
     */
    private TableData getUnknownStatusTable() {
        if (winStatusTable == null) {
             winStatusTable = doFilter(getDetailViewData().getTableData("UNKNOWN_QUOTES"));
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
     * Decodes the snapshot's raw data anew on each call, and logs and returns null if loading or
     * decoding throws. It is reached only through getUnknownStatusTable, which caches what it
     * builds.
     */
    private DetailViewData getDetailViewData() {
        try {
            DetailViewData viewData = new DetailViewData(getUnknownStatusSnapShot().getRawData(context));
            return viewData;
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    /**
     * Keyed on the current snap's DB id, metric id and sequence id plus the unknown-quotes type,
     * so the detail data belongs to the same run as the tile snapshot.
     */
    private METRIC_SNAPSHOT getUnknownStatusSnapShot() throws Exception {
        if (detailSnapShotData == null) {
            detailSnapShotData = METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID(), snap.getMetricID(), snap.getSequenceID(), SnapshotType.UNKNOWN_QUOTES.getType());
        }
        return detailSnapShotData;
    }

    /**
     * Any "-" in the text gives -1, anything else gives +1. For example, "-4" gives -1, while "0"
     * and "12" both give +1.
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
     * Same lookup keys as the detail snapshot, but with the tile type; cached after the first
     * successful fetch.
     */
    private METRIC_SNAPSHOT getTileViewSnapShot() throws Exception {
        if (tileData == null) {
            tileData = METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID(), snap.getMetricID(), snap.getSequenceID(), SnapshotType.TILE.getType());
        }
        return tileData;
    }

    /**
     * The difference comes from the tile snapshot, not from the filtered table, so URI filters do
     * not change the trend.
     */
    private Object getTotalUnknownTrend() {
        return getTrendingIcon(getTileViewData().getTotalUnknownCountDiff());
    }

    /**
     * Builds a new TileViewData from the raw data on every call. It logs and returns null if that
     * fails.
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
     * Shared by every breakdown getter: it totals the filtered table by columnName, then sorts on
     * the quote-level column, calling getSortedTable with false.
     */
    private TableData getTableData(String columnName) {
        return getUnknownStatusTable().getTotalTableForColumn(columnName).getSortedTable(getQuoteLevel(), false);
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
     * Left unsorted. It feeds both the valuation total and the "Quotes" key.
     */
    private TableData getQuotesTable() {
        return getUnknownStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
    }

    /**
     * Each filter works on the previous result, so several URI parameters combine as an AND.
     * Parameters absent from the URI are skipped.
     */
    private TableData doFilter(TableData td) {
        for (String filter : filtersFields) {
            td = addFilter(td, filter);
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
