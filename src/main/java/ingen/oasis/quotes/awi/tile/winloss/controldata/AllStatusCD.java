/*
 * Answers data-key lookups for a win/loss tile by loading three snapshots (won, lost and unknown
 * quotes) of the current metric run, narrowing each by URI filter parameters, and deriving counts,
 * valuations, percentages, trend icons, per-field breakdown tables and pie charts from them.
 * getValue dispatches each key to a private getter. The getters fill instance fields on first use
 * (status tables, counts, valuations, the analyzer, the parsed parameters) and reuse them
 * afterwards, so one instance reflects the filters and snapshot data present at its first access.
 * Every percentage divides one category by the sum of all three and falls back to zero when that
 * sum is not positive.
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
import ingen.oasis.quotes.awi.tile.winloss.graph.PercentagePieChart;
import ingen.oasis.quotes.awi.tile.winloss.graph.PieChart;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;
import ingen.oasis.quotes.awi.tile.winloss.result.DetailViewData;
import ingen.oasis.quotes.awi.tile.winloss.result.TileViewData;
import ingen.oasis.quotes.awi.tile.winloss.util.TableAnalyzer;

import istad.chs.UserContext;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norian.math.BDMath;
import norian.util.Debug;
import norian.xml.HashMap;

/**
 * Keys that getValue does not recognise are passed on to ControlData.getValue, together with the
 * row index that the keys handled here ignore.
 */
public class AllStatusCD extends ControlData {
    protected final String WIN_PERCENTAGE_COLUMN_NAME = "Win Count Percent";
    protected final String WIN_COUNT_COLUMN_NAME = "Win Count";

    /**
     * Stays null until the three XML parameter blocks parse without error; if parsing fails it is
     * left null, so the next call tries again.
     */
    private WinLossParameters metricParameter;
    /**
     * The four counts use Integer rather than int so that null can mean "not computed yet"; each
     * is filled once and then reused.
     */
    private Integer winCount;
    private Integer totalCount;
    private Integer lostCount;
    private Integer unknownCount;
    private METRIC_SNAPSHOT winSnapShotData;
    /**
     * Cached tile snapshot, which belongs to the same run as snap; only the trend keys read it.
     */
    private METRIC_SNAPSHOT tileData;
    /**
     * One analyzer serves every breakdown table; it is built from the quote level on first use.
     */
    private TableAnalyzer tableAnalyzer;
    /**
     * Field names that double as URI parameter names and as column names; doFilter applies them in
     * this order to each status table.
     */
    private List<String> filtersFields = Arrays.asList(Ifields.SALES_ACCOUNT.getIfieldName(),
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
            Ifields.WORKGROUP.getIfieldName());
    /**
     * Valuation caches: null means not computed, and a missing table total is stored as zero, so
     * callers never see null.
     */
    private BigDecimal totalLostValuation;
    private BigDecimal totalWinValuation;

    private BigDecimal totalUnknownValuation;
    private BigDecimal totalValuation;
    /**
     * Status tables after filtering; each is loaded and filtered once, and every count, valuation
     * and breakdown reads these cached copies.
     */
    private TableData winStatusTable;
    private TableData lostStatusTable;
    private TableData unknownStatusTable;

    /**
     * Every getter below reads context, metric and snap inherited from ControlData; the
     * three-argument constructor is the one that hands them to the superclass.
     */
    public AllStatusCD() {
    }

    public AllStatusCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
        super(context, metric, snap);
    }

    /**
     * Keys ending in Percentage return PFormat strings of a two-decimal fraction, and keys ending
     * in Formatted return CFormat strings. The plain win, lost and unknown valuation keys return
     * the BigDecimal, whereas "totalValuation" is already formatted. "totalCountDiff" returns a
     * trend icon rather than the difference itself, and the graph keys differ only in the mobile
     * flag.
     */
    public Object getValue(String datakey, int nRow) {
        switch (datakey) {
            case "totalWinPercentage":
                return getPercentFormat(getTotalWinCountPercentage());
            case "totalWinValuationPercentage":
                return getPercentFormat(getTotalWinValuationPercentage());
            case "totalWinCount":
                return getTotalWinCount();
            case "totalWinValuationFormatted":
                return Styles.getInstance().CFormat(getTotalWinValuation(), true);
            case "totalWinValuation":
                return getTotalWinValuation();
            case "totalLostPercentage":
                return getPercentFormat(getTotalLostCountPercentage());
            case "totalLostValuationPercentage":
                return getPercentFormat(getTotalLostValuationPercentage());
            case "totalLostCount":
                return getTotalLostCount();
            case "totalLostValuationFormatted":
                return Styles.getInstance().CFormat(getTotalLostValuation(), true);
            case "totalLostValuation":
                return getTotalLostValuation();
            case "totalUnknownCount":
                return getTotalUnknownCount();
            case "totalUnknownValuationFormatted":
                return Styles.getInstance().CFormat(getTotalUnknownValuation(), true);
            case "totalUnknownValuation":
                return getTotalUnknownValuation();
            case "totalUnknownValuationPercentage":
                return getPercentFormat(getTotalUnknownValuationPercentage());
            case "totalUnknownPercentage":
                return getPercentFormat(getTotalUnknownPercentage());
            case "totalCount":
                return getTotalCount();
            case "totalValuation":
                return Styles.getInstance().CFormat(getTotalValuation(), true);
            case "totalWinTrend":
                return getTotalWinTrend();
            case "totalLostTrend":
                return getTotalLostTrend();
            case "totalUnknownTrend":
                return getTotalUnknownTrend();
            case "totalCountDiff":
                return getTotalCountTrend();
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
            case "WinningCustomer":
                return getWinningDirectCustomer();
            case "WinningIndirectCustomer":
                return getWinningIndirectCustomer();
            case "Specifiers":
                return getSpecifiersTable();
            case "Quotes":
                return getQuotesTable();
            case "totalCountGraph":
                return getTotalCountGraph(false);
            case "totalCountMobileGraph":
                return getTotalCountGraph(true);
            case "totalCountPercentageGraph":
                return getTotalCountPercentageGraph(false);
            case "totalCountPercentageMobileGraph":
                return getTotalCountPercentageGraph(true);
            case "totalValuationGraph":
                return getTotalValuationGraph(false);
            case "totalValuationMobileGraph":

                return getTotalValuationGraph(true);
            case "totalValuationPercentageGraph":
                return getTotalValuationPercentageGraph(false);
            case "totalValuationPercentageMobileGraph":
                return getTotalValuationPercentageGraph(true);

            // Falling out of the switch here hands the key to the superclass.
            default:
                break;
        }
        return super.getValue(datakey, nRow);
    }

    /**
     * If the metric parameters could not be parsed, getMetricParameters returns null and this call
     * throws NullPointerException.
     */
    public String getQuoteLevel() {
        return getMetricParameters().getQuoteLevel();
    }

    /**
     * The parameter name serves both as the URI parameter to read and as the column to select on.
     * When the parameter is present its URL-decoded value picks the matching rows; otherwise the
     * same table comes back unchanged.
     */
    @Override
    public TableData addFilter(TableData td, String strParameter) {
        if (getURIParameter(strParameter) != null)
            td = td.getTableForSelection(strParameter,
                    JavaScriptEscapeRoutines.getInstance().url_decode(getURIParameter(strParameter)));
        return td;
    }

    /**
     * Joins the analyzer's four win column names with commas, giving
     * "count,countPercent,value,valuePercent" with no trailing comma.
     */
    public String getTableProjection() {
        StringBuilder projection = new StringBuilder();
        projection.append(getTableAnalyzer().getWinCountColumnName()).append(",");
        projection.append(getTableAnalyzer().getWinCountPercentageColumnName()).append(",");
        projection.append(getTableAnalyzer().getWinValueColumnName()).append(",");
        projection.append(getTableAnalyzer().getWinValuePercentageColumnName());
        return projection.toString();
    }

    /**
     * Returns a fraction with two decimal places, not a value multiplied by 100; for example, 2
     * unknown out of 8 quotes gives 0.25. With no quotes at all it returns zero instead of
     * dividing.
     */
    private BigDecimal getTotalUnknownPercentage() {
        if (getTotalCount() <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal unknownCountPercentage = BDMath.divide(new BigDecimal(getTotalUnknownCount()), new BigDecimal(getTotalCount()), 2);
        return unknownCountPercentage;
    }

    /**
     * The count is the row count of the table returned by getTotalTableForColumn on the quote URI
     * column, or 0 when that call returns null.
     */
    private int getTotalUnknownCount() {
        if (unknownCount == null) {
            unknownCount = 0;
            TableData optionTable = getUnknownStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
            if (optionTable != null)
                unknownCount = optionTable.getRowCount();
        }
        return unknownCount;
    }

    /**
     * Same scheme as the unknown share: lost count over the total, two decimals, zero when there
     * are no quotes.
     */
    private BigDecimal getTotalLostCountPercentage() {
        if (getTotalCount() <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal lostCountPercentage = BDMath.divide(new BigDecimal(getTotalLostCount()), new BigDecimal(getTotalCount()), 2);
        return lostCountPercentage;
    }

    /**
     * Counted like the unknown quotes, from the lost status table totalled on the quote URI
     * column.
     */
    private int getTotalLostCount() {
        if (lostCount == null) {
            lostCount = 0;
            TableData lostBidsTable = getLostStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
            if (lostBidsTable != null)
                lostCount = lostBidsTable.getRowCount();
        }
        return lostCount;
    }

    /**
     * For example, 5 won out of 8 quotes gives 0.63 or 0.62 depending on how BDMath.divide rounds
     * to two places.
     */
    private BigDecimal getTotalWinCountPercentage() {
        if (getTotalCount() <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal winCountPercentage = BDMath.divide(new BigDecimal(getTotalWinCount()), new BigDecimal(getTotalCount()), 2);
        return winCountPercentage;
    }

    /**
     * Counted like the other statuses, from the won status table totalled on the quote URI column.
     */
    private int getTotalWinCount() {
        if (winCount == null) {
            winCount = 0;

            TableData wonBidsTable = getWinStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());

            if (wonBidsTable != null)
                winCount = wonBidsTable.getRowCount();
        }
        return winCount;
    }

    /**
     * The sum of the three status counts, cached after the first call; every count percentage uses
     * it as its denominator.
     */
    private int getTotalCount() {
        if (totalCount == null) {
            totalCount = 0;
            totalCount += getTotalWinCount();
            totalCount += getTotalUnknownCount();
            totalCount += getTotalLostCount();
        }
        return totalCount;
    }

    /**
     * Built fresh on every call. Column definitions come only from the won table, so the lost and
     * unknown rows are appended on the assumption that they share that layout. Rows appear in the
     * order won, lost, unknown.
     */
    private TableData getAllStatusTable() {

        TableData winTable = getWinStatusTable();
        TableData lossTable = getLostStatusTable();
        TableData unknownTable = getUnknownStatusTable();
        TableData allStatusTable = new TableData();

        for (int columnIndex = 0; columnIndex < winTable.getColumnCount(); columnIndex++) {
            allStatusTable.addColumn((Integer) winTable.getColumnDefinitions().get(columnIndex), winTable.getColumnName(columnIndex));
        }
        for (TableData.Row row : winTable.getRows()) {
            allStatusTable.addRow(row);
        }
        for (TableData.Row row : lossTable.getRows()) {
            allStatusTable.addRow(row);
        }
        for (TableData.Row row : unknownTable.getRows()) {
            allStatusTable.addRow(row);
        }

        return allStatusTable;
    }

    /**
     * Loads the "WON_QUOTES" table from the won snapshot and runs it through every filter once;
     * later calls reuse the filtered result.
     */
    private TableData getWinStatusTable() {
        if (winStatusTable == null) {
            winStatusTable = doFilter(getWinQuotesData().getTableData("WON_QUOTES"));
        }
        return winStatusTable;
    }

    /**
     * Same as the won table but with the "LOST_QUOTES" table of the lost snapshot.
     */
    private TableData getLostStatusTable() {
        if (lostStatusTable == null) {
            lostStatusTable = doFilter(getLostQuotesData().getTableData("LOST_QUOTES"));
        }
        return lostStatusTable;
    }

    /**
     * Same as the won table but with the "UNKNOWN_QUOTES" table of the unknown snapshot.
     */
    private TableData getUnknownStatusTable() {
        if (unknownStatusTable == null) {
            unknownStatusTable = doFilter(getUnknownQuotesData().getTableData("UNKNOWN_QUOTES"));
        }
        return unknownStatusTable;
    }

    /**
     * Parses the calculation, full-view and plain parameter XML of the metric into three maps for
     * WinLossParameters. Any exception is logged and swallowed, and the result is then null.
     */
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

    /**
     * Not cached: each call fetches the snapshot again and rebuilds the view. The status table
     * cache is what keeps this to one call. On any exception it logs and returns null.
     */
    private DetailViewData getWinQuotesData() {
        DetailViewData viewData;
        try {
            viewData = new DetailViewData(getWinStatusSnapShot().getRawData(context));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
        return viewData;
    }

    /**
     * Same as the won loader, using the lost snapshot.
     */
    private DetailViewData getLostQuotesData() {
        DetailViewData viewData;
        try {
            viewData = new DetailViewData(getLostStatusSnapShot().getRawData(context));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
        return viewData;
    }

    /**
     * Same as the won loader, using the unknown snapshot.
     */
    private DetailViewData getUnknownQuotesData() {
        DetailViewData viewData;
        try {
            viewData = new DetailViewData(getUnknownStatusSnapShot().getRawData(context));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
        return viewData;
    }

    /**
     * Reuses the DB, metric and sequence IDs of the current snap and changes only the snapshot
     * type. This ties the won, lost, unknown and tile snapshots to the same run.
     */
    private METRIC_SNAPSHOT getWinStatusSnapShot() throws Exception {
        return METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID()
                , snap.getMetricID()
                , snap.getSequenceID(), SnapshotType.WON_QUOTES.getType());
    }

    private METRIC_SNAPSHOT getLostStatusSnapShot() throws Exception {
        return METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID()
                , snap.getMetricID()
                , snap.getSequenceID(), SnapshotType.LOST_QUOTES.getType());
    }

    private METRIC_SNAPSHOT getUnknownStatusSnapShot() throws Exception {
        return METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID()
                , snap.getMetricID()
                , snap.getSequenceID(), SnapshotType.UNKNOWN_QUOTES.getType());
    }

    /**
     * Any minus sign anywhere in the string yields a down icon (-1), and everything else yields up
     * (1). For example, "-3" gives -1, while "0" and "+2" both give 1.
     */
    private TrendUpDown getTrendingIcon(String difference) {
        if (doesContainNegativeSymbol(difference))
            return new TrendUpDown(-1);
        else
            return new TrendUpDown(1);
    }

    private boolean doesContainNegativeSymbol(String num) {
        return num.contains("-");
    }

    /**
     * A null value is shown as a formatted zero percent rather than passed to PFormat.
     */
    private String getPercentFormat(BigDecimal decimal) {
        if (decimal == null) {
            return Styles.getInstance().PFormat(BigDecimal.ZERO);
        }
        return Styles.getInstance().PFormat(decimal);
    }

    /**
     * Only the tile snapshot lookup is cached; getTileViewData still parses its raw data on every
     * call.
     */
    private METRIC_SNAPSHOT getTileViewSnapShot() throws Exception {
        if (tileData == null) {
            tileData = METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID()
                    , snap.getMetricID()
                    , snap.getSequenceID(), SnapshotType.TILE.getType());
        }
        return tileData;
    }

    /**
     * The four trend getters read a difference string from the tile view and turn it into an icon;
     * getTileViewData returns null when the tile snapshot cannot be read.
     */
    private Object getTotalLostTrend() {
        return getTrendingIcon(getTileViewData().getTotalLostCountDiff());
    }

    private Object getTotalWinTrend() {
        return getTrendingIcon(getTileViewData().getTotalWinCountDiff());
    }

    private Object getTotalUnknownTrend() {
        return getTrendingIcon(getTileViewData().getTotalUnknownCountDiff());
    }

    private Object getTotalCountTrend() {
        return getTrendingIcon(getTileViewData().getTotalCountDiff());
    }

    /**
     * On any exception while loading or parsing the tile snapshot it logs and returns null.
     */
    private TileViewData getTileViewData() {
        TileViewData viewData;
        try {
            viewData = new TileViewData(getTileViewSnapShot().getRawData(context));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
        return viewData;
    }

    private Object getManufacturerTable() {
        return getTableData(Ifields.MANUFACTURER.getIfieldName());
    }

    /**
     * All three filtered status tables must go through analyze for the column before getWLTable is
     * called for it. The result is sorted on the analyzer's win count column, with false as the
     * sort flag.
     */
    private TableData getTableData(String columnName) {

        // analyze
        getTableAnalyzer().analyze(context, getWinStatusTable(), columnName);
        getTableAnalyzer().analyze(context, getLostStatusTable(), columnName);
        getTableAnalyzer().analyze(context, getUnknownStatusTable(), columnName);
        // get result table
        return getTableAnalyzer().getWLTable(getContext(), columnName)
                .getSortedTable(getTableAnalyzer().getWinCountColumnName(), false);
    }

    /**
     * Depends on the metric parameters for the quote level, so it needs them to have parsed
     * successfully.
     */
    private TableAnalyzer getTableAnalyzer() {
        if (tableAnalyzer == null) {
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
     * Unlike the breakdown tables, this one is built from the merged all-status table, totalled on
     * the quote URI column.
     */
    private Object getQuotesTable() {
        return getAllStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName());
    }

    private Object getWinningDirectCustomer() {
        return getTableData(Ifields.WINNING_DIRECT_CUSTOMER.getIfieldName());
    }

    private Object getWinningIndirectCustomer() {

        return getTableData(Ifields.WINNING_INDIRECT_CUSTOMER.getIfieldName());
    }

    /**
     * Each filter may replace the table with a narrower selection, so the filters combine as a
     * logical AND in list order.
     */
    private TableData doFilter(TableData td) {
        for (String filter : filtersFields) {
            td = addFilter(td, filter);
        }
        return td;
    }

    /**
     * The total comes from getTableTotalForBD keyed by the quote level; a null total becomes zero
     * and the value is cached.
     */
    private BigDecimal getTotalWinValuation() {
        if (totalWinValuation == null) {
            BigDecimal total = getWinStatusTable().getTableTotalForBD(getQuoteLevel());
            totalWinValuation = total == null
                    ? BigDecimal.ZERO
                    : total;
        }
        return totalWinValuation;
    }

    /**
     * Same scheme as the won valuation, using the lost status table.
     */
    private BigDecimal getTotalLostValuation() {
        if (totalLostValuation == null) {
            BigDecimal total = getLostStatusTable().getTableTotalForBD(getQuoteLevel());
            totalLostValuation = total == null
                    ? BigDecimal.ZERO
                    : total;
        }
        return totalLostValuation;
    }

    /**
     * Same scheme as the won valuation, using the unknown status table.
     */
    private BigDecimal getTotalUnknownValuation() {
        if (totalUnknownValuation == null) {
            BigDecimal total = getUnknownStatusTable().getTableTotalForBD(getQuoteLevel());
            totalUnknownValuation = total == null
                    ? BigDecimal.ZERO
                    : total;
        }
        return totalUnknownValuation;
    }

    /**
     * Sums the three cached valuations, so it always agrees with the per-status values used as
     * numerators.
     */
    private BigDecimal getTotalValuation() {
        if (totalValuation == null) {
            BigDecimal winValuation = getTotalWinValuation();
            BigDecimal lostValuation = getTotalLostValuation();
            BigDecimal unknownValuation = getTotalUnknownValuation();
            BigDecimal total = BigDecimal.ZERO;
            totalValuation = total.add(winValuation).add(lostValuation).add(unknownValuation);
        }
        return totalValuation;
    }

    /**
     * Only categories with a positive count get a slice, in the order Lost, Won, Unknown, and the
     * data are strings. For example, 0 lost, 5 won and 2 unknown give data ["5","2"] with labels
     * ["Won","Unknown"].
     */
    private Object getTotalCountGraph(boolean isMobile) {
        List<String> data = new LinkedList<>();
        List<String> labels = new LinkedList<>();
        if (getTotalLostCount() > 0) {
            data.add(String.valueOf(getTotalLostCount()));
            labels.add("Lost");
        }
        if (getTotalWinCount() > 0) {
            data.add(String.valueOf(getTotalWinCount()));
            labels.add("Won");
        }
        if (getTotalUnknownCount() > 0) {
            data.add(String.valueOf(getTotalUnknownCount()));
            labels.add("Unknown");
        }
        PieChart pieChart = new PieChart("Counts", data, labels, "Counts", false, isMobile);
        return pieChart;
    }

    /**
     * Slices appear only for positive valuations. The data are CFormat currency strings rather
     * than numbers, and the fifth constructor argument is true here where the count graph passes
     * false.
     */
    private Object getTotalValuationGraph(boolean isMobile) {

        List<String> data = new LinkedList<>();
        List<String> labels = new LinkedList<>();
        if (getTotalLostValuation().compareTo(BigDecimal.ZERO) > 0) {
            data.add(Styles.getInstance().CFormat(getTotalLostValuation(), true));
            labels.add("Lost");
        }
        if (getTotalWinValuation().compareTo(BigDecimal.ZERO) > 0) {
            data.add(Styles.getInstance().CFormat(getTotalWinValuation(), true));
            labels.add("Won");
        }
        if (getTotalUnknownValuation().compareTo(BigDecimal.ZERO) > 0) {
            data.add(Styles.getInstance().CFormat(getTotalUnknownValuation(), true));
            labels.add("Unknown");
        }

        PieChart pieChart = new PieChart("Valuations", data, labels, "Valuations", true, isMobile);
        return pieChart;
    }

    /**
     * Zero when the total valuation is not positive; for example, 300 won of a 1200 total gives
     * 0.25.
     */
    private BigDecimal getTotalWinValuationPercentage() {
        if (getTotalValuation().compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal winValuationPercentage = BDMath.divide(getTotalWinValuation(), getTotalValuation(), 2);
        return winValuationPercentage;
    }

    /**
     * Same scheme as the won valuation share, using the lost valuation.
     */
    private BigDecimal getTotalLostValuationPercentage() {
        if (getTotalValuation().compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal lostValuationPercentage = BDMath.divide(getTotalLostValuation(), getTotalValuation(), 2);
        return lostValuationPercentage;
    }

    /**
     * Same scheme as the won valuation share, using the unknown valuation.
     */
    private BigDecimal getTotalUnknownValuationPercentage() {
        if (getTotalValuation().compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal unknownValuationPercentage = BDMath.divide(getTotalUnknownValuation(), getTotalValuation(), 2);
        return unknownValuationPercentage;
    }

    /**
     * Slices come from the two-decimal fractions, so a category whose share rounds to 0.00 is left
     * out even if its count is positive. For example, 1 of 300 quotes is about 0.0033 and gets no
     * slice.
     */
    private Object getTotalCountPercentageGraph(boolean isMobile) {
        List<BigDecimal> data = new LinkedList<>();
        List<String> labels = new LinkedList<>();

        BigDecimal lostCountPercentage = getTotalLostCountPercentage();
        if (lostCountPercentage.compareTo(BigDecimal.ZERO) > 0) {
            data.add(lostCountPercentage);
            labels.add("Lost");
        }
        BigDecimal winCountPercentage = getTotalWinCountPercentage();
        if (winCountPercentage.compareTo(BigDecimal.ZERO) > 0) {
            data.add(winCountPercentage);
            labels.add("Won");
        }
        BigDecimal unknownCountPercentage = getTotalUnknownPercentage();
        if (unknownCountPercentage.compareTo(BigDecimal.ZERO) > 0) {
            data.add(unknownCountPercentage);
            labels.add("Unknown");

        }
        PercentagePieChart pieChart = new PercentagePieChart("Counts Percentage", data,
                labels, "Counts Percentage", isMobile);
        return pieChart;
    }

    /**
     * Same slice rule as the count percentage graph, applied to the valuation shares.
     */
    private Object getTotalValuationPercentageGraph(boolean isMobile) {

        List<BigDecimal> data = new LinkedList<>();
        List<String> labels = new LinkedList<>();

        BigDecimal lostValPercentage = getTotalLostValuationPercentage();
        if (lostValPercentage.compareTo(BigDecimal.ZERO) > 0) {
            data.add(lostValPercentage);
            labels.add("Lost");
        }

        BigDecimal winValPercentage = getTotalWinValuationPercentage();
        if (winValPercentage.compareTo(BigDecimal.ZERO) > 0) {
            data.add(winValPercentage);
            labels.add("Won");
        }

        BigDecimal unknownValPercentage = getTotalUnknownValuationPercentage();
        if (unknownValPercentage.compareTo(BigDecimal.ZERO) > 0) {
            data.add(unknownValPercentage);
            labels.add("Unknown");
        }

        PercentagePieChart pieChart = new PercentagePieChart("Values Percentage", data, labels,
                "Values Percentage", isMobile);
        return pieChart;
    }

    /**
     * Prefixes the URI built from the metric with "WinLossEditor:".
     */
    public String getEditorURI() {
        URICreator uc = new URICreator();
        uc.add(getMetric());
        return "WinLossEditor:" + uc.getURI();
    }
}
