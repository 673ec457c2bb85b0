/*
 * Supplies the values a bid board tile renders. getValue maps a key and a row index to text, a
 * currency amount or a list summary, read from a table built from the snapshot's raw data. The
 * table is built once per instance: it is filtered by each bid board filter field, passed through
 * getTotalTableForColumn on the quote-URI column, and sorted by whichever sort key appears in the
 * request URI. Display view, sort choice and filters all come from the colon-separated URI, and
 * helper methods build new URIs that switch the view, the sort or the auto-update mode. Paging
 * state for auto-update lives in a SessionSaver that isFirstPass creates, so isFirstPass must run
 * before the page, tile and auto-update accessors.
 */
package ingen.oasis.quotes.awi.tile.bidboard.controldata;

import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes.awi.tile.bidboard.SessionSaver;
import ingen.oasis.quotes.awi.tile.bidboard.cube.Ifields;
import ingen.oasis.quotes.awi.tile.bidboard.detail.BidBoardFilterFields;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardFullViewParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;
import ingen.oasis.quotes.awi.tile.bidboard.result.BidBoardResultData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

/**
 * Result data, the sorted table, the parsed URI map and the metric parameters are each computed on
 * first use and then kept. A change to the URI after first use is therefore not reflected in the
 * table or the parameters.
 */
public class BidBoardControlData extends ControlData {

    public static String DISPLAY_VIEW_URI_PARAMETER_KEY            = "displayView";
    /**
     * The view and sort keys below are tested with String.contains against the whole URI. The sort
     * and toggle URI builders append them as a bare colon token, so they are never written as
     * key=value pairs.
     */
    private final String DISPLAY_VIEW_CARD_KEY                     = "card";
    private final String DISPLAY_VIEW_TABLE_KEY                    = "table";
    private final String BIDNAME_SORT_KEY                          = "sortname";
    private final String BIDDATE_SORT_KEY                          = "sortdate";
    private final String WORKGROUP_SORT_KEY                        = "sortworkgroup";
    private final String LOCATION_SORT_KEY                         = "sortlocation";
    private final String SELL_SORT_KEY                             = "sortsell";
    private final String EARNINGS_SORT_KEY                         = "sortearnings";

    private              int                      nNewTileLikeMetricId = -1;
    /**
     * Built lazily by getResultData from the snapshot's raw data.
     */
    private                      BidBoardResultData       resultData;
    /**
     * Filtered and sorted table, built on the first getTableData call and reused afterwards. Every
     * row lookup goes through it.
     */
    private                      TableData                table                  = null;
    /**
     * 1-based page shown by the auto-update cycle. It mirrors the session value pageNumber between
     * setData and saveData.
     */
    private                      int                      pageNumber             = 1;
    /**
     * 0-based offset of the first row on the current page, e.g. 10 for page 2 when maxTiles is 10.
     */
    private                      int                      currentTile            = 0;
    /**
     * Holds Y or N. isAutoUpdate reads the session copy, not this field.
     */
    private                      String                   autoUpdate             = "N";
    private                      String                   hidePref               = "N";
    private              String strNewTileLikeDbId            = null;
    /**
     * refreshRate and maxTiles are defaults that getRefreshTime and getMaxTile overwrite on each
     * call.
     */
    private              int                      refreshRate            = 15;
    private              int                      maxTiles               = 10;
    /**
     * Null until isFirstPass creates it. Most paging and preference accessors catch and log the
     * exception a null saver causes; clearData does not.
     */
    private              SessionSaver             sessionSaver           = null;
    /**
     * Loaded lazily by getMetricParameter. getRefreshTime reads this field directly.
     */
    private                      BidBoardParameters       metricParameters;

    public BidBoardControlData() {
        this.resultData = null;
    }

    public BidBoardControlData(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
        super(context, metric, snap);
        this.resultData = null;
    }

    /**
     * Does the per-request paging setup: it creates the session saver and then picks one of three
     * branches from the URI. A URI with neither isUpdate nor isDisable resets to page 1 and tile 0
     * and stores the current autoUpdate field. isUpdate advances or wraps the page, and isDisable
     * resets paging and turns auto-update off. Any exception is logged, not rethrown.
     */
    public void isFirstPass() {
        this.sessionSaver = new SessionSaver(this.context);
        String uri = getURI();
        try {
            if (!uri.contains("isUpdate") && !uri.contains("isDisable")) {
                this.sessionSaver.setParameterIntValue("pageNumber", 1);
                this.sessionSaver.setParameterIntValue("currentTile", 0);
                this.sessionSaver.setParameterValue("autoUpdate", this.autoUpdate);
            } else if (uri.contains("isUpdate")) {
                // Loads the stored page, tile and autoUpdate from the session, so that
                // nextPageTile and nextPage work from the stored position.
                setData();
                // This check guards only the wrap-or-advance if/else below. The autoUpdate
                // assignment and saveData run on every isUpdate request. isAutoUpdate sees the
                // session value as it was stored before this request.
                if (isAutoUpdate())
                    if (getPageCount(getMaxTile(), getRowCount()) == getPageNumber()) {
                        setPageCount(0);
                        setCurrentTile(0);
                    } else {
                        // nextPageTile must run before nextPage because it uses the current page
                        // to find the next page's first row. Page 1 with maxTiles 10 gives tile
                        // 10, and then the page becomes 2.
                        nextPageTile();
                        nextPage();
                    }
                // Marks auto-update as on and persists page, tile and flag, so the next isUpdate
                // request continues from here.
                this.autoUpdate = "Y";
                saveData();
            } else if (uri.contains("isDisable")) {
                // hidePref is cleared only in the field; it is not written to the session here.
                this.autoUpdate = "N";
                this.hidePref = "N";
                this.sessionSaver.setParameterIntValue("pageNumber", 1);
                this.sessionSaver.setParameterIntValue("currentTile", 0);
                this.sessionSaver.setParameterValue("autoUpdate", this.autoUpdate);
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Each name returned is applied as a table filter by doFilter and checked as a URI parameter
     * by hasFilters.
     */
    public List<String> getFilterFields() {
        return BidBoardFilterFields.getFields();
    }

    @Override
    public Object getValue(String key, int nRow) {
        Object value = null;
        if (key != null)
            switch (key) {
                case "bidBoardCount":
                    // Summary keys such as this one, displayName, table, the totals and
                    // workgroupFilterList ignore nRow.
                    value = getResultData().getBidCount();
                    break;
                case "displayName":
                    value = getMetricParameter().getDisplayName();
                    // A blank configured name falls back to the default title.
                    if (NString.isBlank((String) value)) {
                        value = "Bid Board";
                    }
                    break;
                case "Project":
                    value = getProject(nRow);
                    break;
                case "PhaseName":
                    value = getPhaseName(nRow);
                    break;
                case "location":
                    value = NString.escapeChars((String) getLocation(nRow));
                    break;
                case "Sell":
                    value = getSellPrice(nRow);
                    break;
                case "SellEarnings":
                    value = getEarnings(nRow);
                    break;
                case "Quoter":
                    value = NString.escapeChars((String) getQuoter(nRow));
                    break;
                case "Status":
                    value = NString.escapeChars((String) getQuoteStatus(nRow));
                    break;
                case "QuoteNumber":
                    value = getQuoteNumber(nRow);
                    break;
                case "BidDateTime":
                    value = getBidDateTime(nRow);
                    break;
                case "VerticalMarket":
                    value = getVerticalMarket(nRow);
                    break;
                case "WorkgroupDisplay":
                    value = NString.escapeChars((String) getWorkgroup(nRow));
                    break;
                case "rankColor":
                    value = getRankColorString(nRow);
                    break;
                case "Valuation":
                    value = getValuation(nRow);
                    break;
                case "Specifiers":
                    value = NString.escapeChars((String) getSpecifiers(nRow));
                    break;
                case "SpecifierAssignedTo":
                    value = NString.escapeChars((String) getSpecifierAssignedTo(nRow));
                    break;
                case "Customers":
                    value = NString.escapeChars((String) getCustomers(nRow));
                    break;
                case "CustomerAssignedTo":
                    value = NString.escapeChars((String) getCustomerAssignedTo(nRow));
                    break;
                case "Contractors":
                    value = NString.escapeChars((String) getContractors(nRow));
                    break;
                case "ContractorAssignedTo":
                    value = NString.escapeChars((String) getContractorAssignedTo(nRow));
                    break;
                case "FollowedBy":
                    value = NString.escapeChars((String) getAssignedFollowUp(nRow));
                    break;
                case "Internal Notes":
                    // getInternalNotes is the only row getter here that throws SQLException. On
                    // failure it is logged and the value stays null.
                    try {
                        value = NString.escapeChars((String) getInternalNotes(nRow));
                    } catch (SQLException ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;
                case "RA Date":
                    value = getRADate(nRow);
                    break;
                case "Last Submittal Date":
                    value = getLastSubmittalDate(nRow);
                    break;
                case "table":
                    value = getTableData();
                    break;
                case "totalEarnings":
                    value = getResultData().getTotalEarningsTileFormat();
                    break;
                case "totalSell":
                    value = getResultData().getTotalSellTileFormat();
                    break;
                case "workgroupFilterList":
                    value = getWorkgroupFilterList();
                    break;
                case "Cost":
                    value = getQuoteCost(nRow);
                    break;
                default:
                    // Any other key goes to the parent first. When that yields null and nRow is
                    // not negative, the key is read as a raw column name from the sorted table.
                    value = super.getValue(key, nRow);
                    if (value == null && nRow > -1) {
                        value = getColumnDataForRow(key, nRow);
                    }
                    break;
            }
        return value;
    }

    /**
     * Cards sit four to a container, so the count rounds up. For example, 9 rows give 9 / 4.0 =
     * 2.25, hence 3 containers; 0 rows give 0.
     */
    public int getCardContainerCount() {
        double numOfRows = getRows().size() / 4.0;
        return (int) Math.ceil(numOfRows);
    }

    /**
     * A full-view parameter that was never stored counts as shown, so null becomes Y. Otherwise
     * the stored string is returned unchanged.
     */
    public String getShow(String name) {
        String value = this.getMetricParameter().getTileFullViewParameterValue(name);
        if (value == null) {
            return "Y";
        }
        return value;
    }

    public String getTableShow() {
        // The Project and BidDateTime columns always appear. Every SHOW_ parameter that is set
        // true adds its column, and SHOW_LOCATION adds both the city and the state columns. A
        // parameter that was never stored (null) is also shown, under the same column name.
        String columns = "Project,BidDateTime";

        for (BidBoardFullViewParameters param : BidBoardFullViewParameters.values()) {
            if (param.name().contains("SHOW")) {
                String value = this.getMetricParameter().getTileFullViewParameterValue(param.getValue());
                if (value == null || NString.convertStringToBoolean(value)) {
                    switch (param) {
                        case SHOW_QUOTER:
                            columns = columns + "," + Ifields.QUOTER.getIfieldName();
                            break;
                        case SHOW_WORKGROUP:
                            columns = columns + "," + Ifields.WORKGROUP.getIfieldName();
                            break;
                        case SHOW_PHASE_NAME:
                            columns = columns + "," + Ifields.PHASE_NAME.getIfieldName();
                            break;
                        case SHOW_LOCATION:
                            columns = columns + "," + Ifields.LOCATION_CITY.getIfieldName();
                            columns = columns + "," + Ifields.LOCATION_STATE.getIfieldName();
                            break;
                        case SHOW_ASSIGNED_FOLLOW:
                            columns = columns + "," + Ifields.ASSIGNED_FOLLOW_UP.getIfieldName();
                            break;
                        case SHOW_LAST_FOLLOW_UP:
                            columns = columns + "," + Ifields.LAST_FOLLOW_UP.getIfieldName();
                            break;
                        case SHOW_INTERNAL_NOTES:
                            columns = columns + "," + Ifields.INTERNAL_NOTES.getIfieldName();
                            break;
                        case SHOW_LAST_SUBMITTAL_DATE:
                            columns = columns + "," + Ifields.LAST_SUBMITTAL_DATE.getIfieldName();
                            break;
                        case SHOW_IMPORTANT_PROJECT:
                            columns = columns + "," + Ifields.IMPORTANT_PROJECT.getIfieldName();
                            break;
                        default:
                            // SHOW parameters without a mapped Ifields column add their own
                            // parameter key as the column name.
                            columns = columns + "," + param.getValue();
                            break;
                    }
                } else if (value == null) {
                    columns = columns + "," + param.getValue();
                }
            }

        }
        return columns;
    }

    /**
     * Returns the configured refresh time only while auto-update is on. A stored 0 or -1, or
     * auto-update being off, yields the default of 15.
     */
    public int getAutoUpdateTime() {
        if (isAutoUpdate()) {
            int time = getRefreshTime();
            if (time == -1 || time == 0) {
                return 15;
            } else {
                return time;
            }
        } else {
            return 15;
        }
    }

    /**
     * Each sort test looks for its key anywhere in the URI. getTableData decides which one wins
     * when several keys appear.
     */
    private boolean isTableSortByBidName() {
        String uri = getURI();

        if (uri != null) {
            // check for sortName in the uri
            return uri.contains(this.BIDNAME_SORT_KEY);
        }
        return false;
    }

    private boolean isTableSortByBidDate() {
        String uri = getURI();

        if (uri != null) {
            // check for sortDate in the uri
            return uri.contains(this.BIDDATE_SORT_KEY);
        }
        return false;
    }

    private boolean isTableSortByWorkgroup() {
        String uri = getURI();

        if (uri != null) {
            // check for sortworkgroup in the uri
            return uri.contains(this.WORKGROUP_SORT_KEY);
        }
        return false;
    }

    /**
     * The sort tests run in a fixed order: name, date, workgroup, sell, earnings, location. The
     * first key found in the URI therefore wins. A null URI sorts by name, and a URI with no sort
     * key sorts by bid date. The result is cached in table, so later URI changes do not re-sort.
     */
    private TableData getTableData() {
        if (table == null) {
            TableData data = doFilter(this.getResultData().getFullBidBoardTableData());
            data = data.getTotalTableForColumn(Ifields.QUOTE_URIS.getIfieldName());
            if (isTableSortByBidName() || this.getURI() == null) {
                table = (sortTableByBidName(data));
            } else if (isTableSortByBidDate()) {
                table = (sortTableByBidDate(data));
            } else if (isTableSortByWorkgroup()) {
                table = (sortTableByWorkgroup(data));
            } else if (isTableSortBySell()) {
                table = (sortTableBySell(data));
            } else if (isTableSortByEarnings()) {
                table = (sortTableByEarnings(data));
            } else if (isTableSortByLocation()) {
                table = (sortTableByLocation(data));
            } else {
                table = (sortTableByBidDate(data));
            }
        }
        return table;
    }

    /**
     * Sorts on the project column only when there are rows and that column exists; otherwise the
     * input is returned as it is.
     */
    private TableData sortTableByBidName(TableData data) {
        if (data.getRowCount() > 0 && isBidNameInTable(data)) {
            return data.getSortedTable(Ifields.PROJECT.getIfieldName(), true);
        } else {
            return data;
        }
    }

    private boolean isBidNameInTable(TableData data) {
        return data.getColumnIndex(Ifields.PROJECT.getIfieldName()) != -1;
    }

    /**
     * Prefers the combined bid date-time column and falls back to the bid date column. With
     * neither column, or with no rows, the data is returned unsorted.
     */
    public TableData sortTableByBidDate(TableData data) {

        if (data.getRowCount() > 0 && isBidDateTimeInTable(data)) {
            return data.getSortedTable(Ifields.BID_Date_TIME.getIfieldName(), true);
        } else if (data.getRowCount() > 0 && isBidDateInTable(data)) {
            return data.getSortedTable(Ifields.BID_DATE.getIfieldName(), true);
        } else {
            return data;
        }
    }

    public TableData sortTableByWorkgroup(TableData data) {

        if (data.getRowCount() > 0 && isWorkgroupInTable(data)) {
            return data.getSortedTable(Ifields.WORKGROUP.getIfieldName(), true);
        } else {
            return data;
        }
    }

    /**
     * Location sorting passes only the city column name.
     */
    public TableData sortTableByLocation(TableData data) {

        if (data.getRowCount() > 0 && isLocationInTable(data)) {
            return data.getSortedTable(Ifields.LOCATION_CITY.getIfieldName(), true);
        } else {
            return data;
        }
    }

    private boolean isBidDateInTable (TableData data) {
        int bidDateColumnIndex = data.getColumnIndex(Ifields.BID_DATE.getIfieldName());
        return bidDateColumnIndex != -1;
    }

    private boolean isWorkgroupInTable (TableData data) {
        int bidDateColumnIndex = data.getColumnIndex(Ifields.WORKGROUP.getIfieldName());
        return bidDateColumnIndex != -1;
    }

    private boolean isLocationInTable (TableData data) {
        int bidDateColumnIndex = data.getColumnIndex(Ifields.LOCATION_CITY.getIfieldName());
        return bidDateColumnIndex != -1;
    }

    private boolean isBidDateTimeInTable(TableData data) {
        int bidDateTimeColumnIndex = data.getColumnIndex(Ifields.BID_Date_TIME.getIfieldName());
        return bidDateTimeColumnIndex != -1;
    }

    /**
     * Two column names get rewritten values. ExternalQuoteURI reads the QuoteURIs cell, rewrites
     * it into a ProjectSalesViewGeneral page URI and resolves that to a page URL; a null cell
     * returns null. QuoteURIs returns the rewritten URI without resolving it. Any other name
     * returns the raw cell.
     */
    private Object getColumnDataForRow (String strColName, int nRow) {
        Object obj = null;
        if (strColName.equals("ExternalQuoteURI")) {
            obj = getDataForRow("QuoteURIs", nRow);
            if (obj != null) {
                String uri = (String)obj;
                // Quote is replaced by quote before the prefix is added. For example, a cell
                // holding Quote:X becomes ProjectSalesViewGeneral:quote:X.
                String temp = NString.replace(uri, "Quote", "quote");
                StringBuilder newUri = new StringBuilder("ProjectSalesViewGeneral:");
                newUri.append(temp);
                String strURL = "";
                try {
                    strURL = URLMaker.getInstance().getPageURL(this.getContext(), newUri.toString());
                } catch (Exception ex) {
                    // If URL building throws, the error is logged and an empty string is returned
                    // instead of null.
                    Debug.getInstance().log(ex);
                    strURL = "";
                }
                return strURL;
            }
        } else {
            obj = getDataForRow(strColName, nRow);
            if (obj != null && strColName.equals("QuoteURIs")) {
                String uri = (String)obj;
                String temp = NString.replace(uri, "Quote", "quote");
                StringBuilder newUri = new StringBuilder("ProjectSalesViewGeneral:");
                newUri.append(temp);
                return newUri.toString();
            }
        }
        return obj;
    }

    /**
     * Column positions come from getTableData, so lookups run against the filtered, sorted table.
     * An unknown column gives null. A bad row index or any other failure is logged and also gives
     * null.
     */
    private Object getDataForRow (String strColName, int nRow) {
        Object obj = null;
        int nIndex = this.getTableData().getColumnIndex(strColName);
        if (nIndex > -1) {
            try {
                obj = this.getRows().get(nRow).get(nIndex);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return obj;
    }

    /**
     * Reads the workgroup selection from freshly fetched bid board parameters, not from the cached
     * metricParameters. With no selection, a one-item list holding the All Workgroups label is
     * returned.
     */
    private List<String> getWorkgroupFilterList() {
        List<String> workgroups = MetricUtil.getBidBoardParameter(metric).getWorkgroupsSelection();
        if (workgroups == null) {
            List<String> temp = new LinkedList<>();
            temp.add("All Workgroups");
            return temp;
        }
        return workgroups;
    }

    /**
     * Each filter is applied to the result of the previous one, so the filters combine. With no
     * filter fields, the table is returned unchanged.
     */
    private TableData doFilter(TableData td) {
        for (String filter : this.getFilterFields()) {
            td = addFilter(td, filter);
        }
        return td;
    }

    /**
     * True as soon as any filter field has a value among the parsed URI parameters. The value
     * itself is not examined.
     */
    public boolean hasFilters() {
        for (String filter : this.getFilterFields()) {
            if (this.getURIParameter(filter) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built on first use from the snapshot's raw data and kept for the life of this instance.
     */
    private BidBoardResultData getResultData() {
        if (this.resultData == null) {
            this.resultData = new BidBoardResultData(this.getSnapShotRawData());
        }
        return this.resultData;
    }

    /**
     * Returns table when the URI contains the table key anywhere. A null or blank URI, or any
     * other URI, gives card.
     */
    public String getDisplayView() {
        String uri = getURI();

        if (!NString.isBlank(uri)) {
            if (uri.contains(this.DISPLAY_VIEW_TABLE_KEY)) {
                return this.DISPLAY_VIEW_TABLE_KEY;
            } else {
                return this.DISPLAY_VIEW_CARD_KEY;
            }
        } else {
            return this.DISPLAY_VIEW_CARD_KEY;
        }
    }

    public String getSortParam() {
        String strSort = this.getURIParameter("sort");
        if (strSort != null) {
            return strSort;
        } else {
            return null;
        }
    }

    /**
     * Each sort URI keeps only the first four colon-separated tokens of the current URI and
     * appends its sort key. Tokens after the fourth, such as a view, filter or auto-update token,
     * are dropped; for example, A:B:C:D:table becomes A:B:C:D:sortdate.
     */
    public String getBidDateSortUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getUriWithoutParameters(this.getURI()));
        sb.append(":");
        sb.append(this.BIDDATE_SORT_KEY);
        return sb.toString();
    }

    public String getBidNameSortUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getUriWithoutParameters(this.getURI()));
        sb.append(":");
        sb.append(this.BIDNAME_SORT_KEY);
        return sb.toString();
    }

    public String getWorkgroupSortUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getUriWithoutParameters(this.getURI()));
        sb.append(":");
        sb.append(this.WORKGROUP_SORT_KEY);
        return sb.toString();
    }

    public String getLocationSortUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getUriWithoutParameters(this.getURI()));
        sb.append(":");
        sb.append(this.LOCATION_SORT_KEY);
        return sb.toString();
    }

    public String getSellSortUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getUriWithoutParameters(this.getURI()));
        sb.append(":");
        sb.append(this.SELL_SORT_KEY);
        return sb.toString();
    }

    public String getEarningsSortUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getUriWithoutParameters(this.getURI()));
        sb.append(":");
        sb.append(this.EARNINGS_SORT_KEY);
        return sb.toString();
    }

    /**
     * Appends the view opposite to the current one after the same four-token base: a card view
     * links to table, and a table view links to card.
     */
    public String getToggleViewUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getUriWithoutParameters(this.getURI()));
        sb.append(":");
        sb.append(this.getDisplayView().equalsIgnoreCase(this.DISPLAY_VIEW_CARD_KEY) ? this.DISPLAY_VIEW_TABLE_KEY : this.DISPLAY_VIEW_CARD_KEY);
        return sb.toString();
    }

    /**
     * Counts the rows of the filtered, sorted table, which builds that table on the first call.
     */
    public int getRowCount() {
        return getRows().size();
    }

    public List<TableData.Row> getRows() {
        return this.getTableData().getRows();
    }

    /**
     * Looks up the row's Rank value by name and turns its red, green and blue parts into a pound
     * color string. A blank rank, no matching rank, a lookup exception or a blank result each give
     * null.
     */
    private String getRankColorString(int nRow) {
        String rankColor = null;
        try {
            String strRank = (String) getColumnDataForRow("Rank", nRow);
            if (NString.isBlank(strRank)) {
                return null;
            }
            CHSC_PROJECTRANK rank =
                    CHSC_PROJECTRANK.getByName(this.context.getAnyConnection(), strRank);
            if (rank != null) {
                rankColor = Internet.getPoundColor(rank.getColorR(), rank.getColorG(), rank.getColorB());
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return NString.isBlank(rankColor) ? null : rankColor;
    }

    /**
     * Keeps the first four colon-separated tokens, rejoined with colons. A URI with fewer than
     * four tokens yields an empty string.
     */
    public String getUriWithoutParameters(String uri) {
        String[] allTokens = NString.splitByColon(uri);
        StringBuilder sb = new StringBuilder();
        if (allTokens.length >= 4) {
            sb.append(allTokens[0]);
            sb.append(":");
            sb.append(allTokens[1]);
            sb.append(":");
            sb.append(allTokens[2]);
            sb.append(":");
            sb.append(allTokens[3]);
        }
        return sb.toString();
    }

    @Override
    public String getURIParameter(String name) {
        if (this.getURI() != null) {
            if (this.getUriMap() == null) {
                setUriMap(new HashMap<>());
                for (String strKV : NString.tokenize(this.getURI(), ":")) {
                    if (strKV.contains("=")) {
                        String[] astrKV = NString.tokenize(strKV, "=");
                        if (astrKV.length == 2) {
                            getUriMap().put(astrKV[0], astrKV[1]);
                        }
                    }
                }
            }
            return getUriMap().get(name);
        }
        return null;
    }

    private boolean isTableCards() {
        return this.getDisplayView().equals(this.DISPLAY_VIEW_CARD_KEY);
    }

    private Object getBidDateTime(int rowIndex) {
        Object bidDateTime = this.getDataForRow(Ifields.BID_Date_TIME.getIfieldName(), rowIndex);
        return getStringData(bidDateTime);
    }

    /**
     * Joins city and state with a comma and no space, e.g. Austin and TX give Austin,TX. When one
     * part is blank, the other is returned alone; when both are blank, the result is N/A.
     */
    private Object getLocation(int rowIndex) {
        Object locationCity = this.getDataForRow(Ifields.LOCATION_CITY.getIfieldName(), rowIndex);
        Object locationState = this.getDataForRow(Ifields.LOCATION_STATE.getIfieldName(), rowIndex);
        String city = locationCity == null ? "" : (String) locationCity;
        String state = locationState == null ? "" : (String) locationState;
        if (NString.isBlank(city)) {
            if (NString.isBlank(state)) {
                return "N/A";
            }
            return state;
        } else if (NString.isBlank(state)) {
            return city;
        } else {
            StringBuilder location = new StringBuilder();
            location.append(city);
            location.append(",");
            location.append(state);
            return location.toString();
        }
    }

    private Object getValuation(int rowIndex) {
        Object valuation = this.getDataForRow(Ifields.VALUE.getIfieldName(), rowIndex);
        return getCurrencyData(valuation);
    }

    private Object getSpecifiers(int rowIndex) {
        Object specifiers = this.getDataForRow(Ifields.SPECIFIERS.getIfieldName(), rowIndex);
        return getListStringData(specifiers, "Specifiers");
    }

    private Object getSpecifierAssignedTo(int rowIndex) {
        Object specifierAssignedTo = this.getDataForRow(Ifields.SPECIFIER_ASSIGNED_TO.getIfieldName(), rowIndex);
        return getListStringData(specifierAssignedTo , "Specifier Assigned To");
    }

    private Object getCustomerAssignedTo(int rowIndex) {
        Object CustomerAssignedTo = this.getDataForRow(Ifields.CUSTOMERS_ASSIGNED_TO.getIfieldName(), rowIndex);
        return getListStringData(CustomerAssignedTo , "Customer Assigned To");
    }

    private Object getContractorAssignedTo(int rowIndex) {
        Object ContractorAssignedTo = this.getDataForRow(Ifields.CONTRACTOR_ASSIGNED_TO.getIfieldName(), rowIndex);
        return getListStringData(ContractorAssignedTo , "Contractor Assigned To");
    }

    private Object getAssignedFollowUp(int rowIndex) {
        Object AssignedFollowUp = this.getDataForRow(Ifields.ASSIGNED_FOLLOW_UP.getIfieldName(), rowIndex);
        return getListStringData(AssignedFollowUp , "Assigned Follow Up");
    }

    /**
     * Loads the quote by the row's DBID and QuoteID, then its submittals, and formats the chosen
     * date as human-readable text. A blank id, no quote, no submittals, a database error or no
     * date each give N/A.
     */
    private Object getLastSubmittalDate(int rowIndex) {
        Object lastSubmittal = null;
        Object id = this.getDataForRow("QuoteID", rowIndex);
        Object dbid = this.getDataForRow("DBID", rowIndex);
        String quoteId = (String) id;
        String dbId = (String) dbid;
        if (NString.isBlank(quoteId) || NString.isBlank(dbId)) {
            return "N/A";
        }
        try {
            CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(this.context, dbId, Integer.parseInt(quoteId));
            if (quote != null) {
                CHSC_SUBMITTAL[] submittals =
                        CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(this.context, 1,
                                quote.getDBID(), quote.getQuoteID());
                if (submittals != null) {
                    Date lastDate = null;
                    // Null entries are skipped. The first submittal seeds lastDate with its
                    // submitted-on date. A later submittal replaces it when its create date is
                    // after the date held so far.
                    for (CHSC_SUBMITTAL subs : submittals) {
                        if (subs != null) {
                            if (lastDate == null) {
                                lastDate = subs.getSubmitedOn();
                            } else {
                                if (subs.getCreateDate().after(lastDate)) {
                                    lastDate = subs.getSubmitedOn();
                                }
                            }

                        }
                    }
                    lastSubmittal = lastDate;
                }
            }
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
        }

        if (lastSubmittal != null) {
            if (NString.isBlank(lastSubmittal.toString())) {
                return "N/A";
            } else {
                return DateUtil.getHumanReadable((Date) lastSubmittal);
            }
        } else {
            return "N/A";
        }
    }

    private Object getProject(int rowIndex) {
        Object project = this.getDataForRow(Ifields.PROJECT.getIfieldName(), rowIndex);
        return getStringData(project);
    }

    private Object getPhaseName(int rowIndex) {
        Object phaseName = this.getDataForRow(Ifields.PHASE_NAME.getIfieldName(), rowIndex);
        return getStringData(phaseName);
    }

    private Object getRADate(int rowIndex) {
        Object date = this.getDataForRow(Ifields.RA_DATE.getIfieldName(), rowIndex);
        return getStringData(date);
    }

    private Object getCustomers(int rowIndex) {
        Object customers = this.getDataForRow(Ifields.CUSTOMER_NAME.getIfieldName(), rowIndex);
        return getListStringData(customers, "Customers");
    }

    private Object getContractors(int rowIndex) {
        Object contractors = this.getDataForRow(Ifields.CONTRACTOR.getIfieldName(), rowIndex);
        return getListStringData(contractors, "Contractors");
    }

    private Object getQuoteCost(int rowindex) {
        // norian.math.Integer.parse is used here, and -1 is treated as no quote id. A SQLException
        // below is ignored, so a failed lookup returns null just as a missing quote does.
        int nQuoteID = norian.math.Integer.parse((String) getDataForRow("QuoteID", rowindex));
        String strDBID = (String) getDataForRow("DBID", rowindex);
        CHSC_QUOTE quote = null;
        if (!NString.isBlank(strDBID) && nQuoteID != -1) {
            try {
                quote = CHSC_QUOTE_Factory.getInstance().getQuote(this.context, strDBID, nQuoteID);
            } catch (SQLException e) {

            }
        }

        if (quote != null) {
            // A quote that is found has its total cost formatted as currency.
            return getCurrencyData(quote.getTotalCost());
        } else {
            return null;
        }

    }

    /**
     * Unlike the other quote lookups, this passes a SQLException up to getValue, which logs it. A
     * blank id or a missing quote gives N/A, and blank notes also become N/A through
     * getStringData.
     */
    private Object getInternalNotes(int rowIndex) throws SQLException {
        Object id = this.getDataForRow("QuoteID", rowIndex);
        Object dbid = this.getDataForRow("DBID", rowIndex);
        String quoteId = (String) id;
        String dbId = (String) dbid;
        CHSC_QUOTE quote = null;
        if (!NString.isBlank(quoteId) && !NString.isBlank(dbId)) {
            quote = CHSC_QUOTE_Factory.getInstance().getQuote(this.context, dbId, Integer.parseInt(quoteId));
        }

        if (quote != null) {
            return getStringData(quote.getInternalNotes());
        } else {
            return "N/A";
        }
    }

    private Object getSellPrice(int rowIndex) {
        // The configured quote level names the column that holds the sell price.
        Object sellPrice = this.getDataForRow(getMetricParameter().getQuoteLevel(), rowIndex);
        return getCurrencyData(sellPrice);
    }

    private Object getQuoteNumber(int rowIndex) {
        Object quoterNumber = this.getDataForRow(Ifields.QUOTE_NUMBER.getIfieldName(), rowIndex);
        return getStringData(quoterNumber);
    }

    private Object getQuoteStatus(int rowIndex) {
        Object quoter = this.getDataForRow(Ifields.STATUS.getIfieldName(), rowIndex);
        return getStringData(quoter);
    }

    private Object getQuoter(int rowIndex) {
        Object quoter = this.getDataForRow(Ifields.QUOTER.getIfieldName(), rowIndex);
        return getStringData(quoter);
    }

    private Object getVerticalMarket(int rowIndex) {
        Object verticalMarket = this.getDataForRow(Ifields.VERTICAL_MARKET.getIfieldName(), rowIndex);
        return getStringData(verticalMarket);
    }

    private Object getWorkgroup(int rowIndex) {
        Object workgroup = this.getDataForRow(Ifields.WORKGROUP.getIfieldName(), rowIndex);
        return getStringData(workgroup);
    }

    /**
     * Blank or null cells become N/A; other text is escaped as an XML attribute value. The cell
     * must be a String, since it is cast.
     */
    private Object getStringData(Object data) {
        return data != null && !NString.isBlank((String)data) ? JavaScriptEscapeRoutines.getInstance().toXMLAttribute((String) data) : "N/A";
    }

    /**
     * Semicolon-separated lists of up to two items are trimmed and joined with a comma and space,
     * e.g. A; B gives A, B. Longer lists are summarised as the first item plus a count of the
     * rest: A;B;C with type Customers gives A, and 2 more Customers. Blank or null input gives
     * N/A.
     */
    private Object getListStringData(Object data, String type) {
        String strReturn = null;
        String text = (String) data;
        if (text != null && !NString.isBlank(text)) {
            String[] list = text.split(";");
            if (list.length > 2) {
                strReturn = list[0] + ", and " + (list.length - 1) + " more " + type;
            } else {
                for (String item : list) {
                    if (strReturn == null) {
                        strReturn = item.trim();
                    } else {
                        strReturn = strReturn + ", " + item.trim();
                    }
                }
            }
            return strReturn;
        } else {
            return "N/A";
        }
    }

    /**
     * Null is formatted as zero. A BigDecimal is formatted directly; any other value is cast to
     * String and parsed from its decimal format first.
     */
    private Object getCurrencyData(Object data) {
        if (data == null) {
            return Styles.getInstance().CFormat(BigDecimal.ZERO, true);
        }
        BigDecimal number;
        if (data instanceof BigDecimal)
            number = (BigDecimal) data;
        else {
            number = BDMath.convertFromDecimalFormat((String) data);
        }
        return Styles.getInstance().CFormat(number, true);
    }

    /**
     * The height starts at 37. Each SHOW full-view parameter that is true or never stored adds a
     * row: 29 for the web type and 20 for any other type. For example, three shown parameters on
     * web give 37 + 3 * 29 = 124. type must not be null.
     */
    public int getBarHeight(String type) {
        int total = 37;
        if (type.equals("web")) {
            for (BidBoardFullViewParameters param : BidBoardFullViewParameters.values()) {
                if (param.name().contains("SHOW")) {
                    String value = this.getMetricParameter().getTileFullViewParameterValue(param.getValue());
                    if (NString.convertStringToBoolean(value)) {
                        total = total + 29;
                    } else if (value == null) {
                        total = total + 29;
                    }
                }
            }
        } else {
            for (BidBoardFullViewParameters param : BidBoardFullViewParameters.values()) {
                if (param.name().contains("SHOW")) {
                    String value = this.getMetricParameter().getTileFullViewParameterValue(param.getValue());
                    if (NString.convertStringToBoolean(value)) {
                        total = total + 20;
                    } else if (value == null) {
                        total = total + 20;
                    }
                }
            }
        }
        return total;
    }

    /**
     * Reads the session, not the autoUpdate field. A missing saver or value is caught, logged and
     * treated as off.
     */
    public boolean isAutoUpdate() {
        try {
            return this.sessionSaver.getParameterValue("autoUpdate").equals("Y");
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return false;
    }

    /**
     * Returns the stored hidePreferences string, falling back to N only when reading it throws.
     */
    public String isHidePreferences() {
        try {
            return this.sessionSaver.getParameterValue("hidePreferences");
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return "N";
    }

    /**
     * Rewrites the current URI into an auto-update link. isDisable becomes isUpdate, and isUpdate
     * is appended when absent, so the next request takes the isUpdate branch of isFirstPass.
     */
    public String enableAutoUpdate() {
        String uri = this.getURI();
        if (uri.contains(":isDisable")) {
            uri = uri.replace(":isDisable", ":isUpdate");
        } else if (!uri.contains(":isUpdate")) {
            uri = uri + ":isUpdate";
        }
        return uri;
    }

    /**
     * Does the reverse rewrite. isUpdate or isNext becomes isDisable, checked in that order, and
     * isDisable is appended when none of them is present.
     */
    public String disableAutoUpdate() {
        String uri = this.getURI();
        if (uri.contains(":isUpdate")) {
            uri = uri.replace(":isUpdate", ":isDisable");
        } else if (uri.contains(":isNext")) {
            uri = uri.replace(":isNext", ":isDisable");
        } else if (!uri.contains(":isDisable")) {
            uri = uri + ":isDisable";
        }
        return uri;
    }

    /**
     * Rounds up: 23 rows with max 10 give 2.3, so 3 pages. A max of 0 gives 0 pages rather than
     * dividing by zero.
     */
    public int getPageCount(int max, int containers) {
        if (max != 0) {
            double containerCount = containers;
            double maxValue = max;
            double ratio = containerCount / maxValue;
            return (int) Math.ceil(ratio);
        }
        return 0;
    }

    /**
     * A session value of -1 is treated as unset and leaves the field as it is. A stored value
     * below 1, such as the 0 written on wrap, is raised to 1. The field is updated as a side
     * effect.
     */
    public int getPageNumber() {
        try {
            if (this.sessionSaver.getParameterIntValue("pageNumber") != -1) {
                this.pageNumber = this.sessionSaver.getParameterIntValue("pageNumber");
                if (this.pageNumber < 1) {
                    this.pageNumber = 1;
                }
                return this.pageNumber;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return this.pageNumber;
    }

    /**
     * nextPage, prevPage and setPageCount change only the field, so saveData must run to persist
     * them.
     */
    public void nextPage() {
        this.pageNumber = this.pageNumber + 1;
    }

    public void prevPage() {
        this.pageNumber = this.pageNumber - 1;
    }

    /**
     * Sets the current page number; isFirstPass passes 0 here to wrap.
     */
    public void setPageCount(int page) {
        this.pageNumber = page;
    }

    /**
     * Follows the same pattern as getPageNumber: -1 means unset, and negative values are raised to
     * 0.
     */
    public int getCurrentTile() {
        try {
            if (this.sessionSaver.getParameterIntValue("currentTile") != -1) {
                this.currentTile = this.sessionSaver.getParameterIntValue("currentTile");
                if (this.currentTile < 0) {
                    this.currentTile = 0;
                }
                return this.currentTile;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return this.currentTile;
    }

    /**
     * Stores Y or N under hidePreferences in the session and logs any failure.
     */
    public void setPreferences(boolean pref) {
        if(pref) {
            this.hidePref = "Y";
        } else {
            this.hidePref = "N";
        }
        try {
            this.sessionSaver.setParameterValue("hidePreferences", this.hidePref);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Reads metricParameters directly, so getMetricParameter must already have loaded it.
     */
    public int getRefreshTime() {
        this.refreshRate = this.metricParameters.getRefreshRate();
        return this.refreshRate;
    }

    public int getMaxTile() {
        this.maxTiles = this.getMetricParameter().getMaxTiles();
        return this.maxTiles;
    }

    public void setCurrentTile(int tile) {
        this.currentTile = tile;
    }

    /**
     * Sets the tile to the first row of the page before the current one, computed as max * (page -
     * 2) and floored at 0. Page 3 with max 10 gives 10, and page 1 gives 0. Call it before
     * prevPage, while pageNumber is still the current page.
     */
    public void previousPageTile() {
        int max = getMaxTile();
        int pages = (max * this.pageNumber);
        int temp = pages - max*2;
        this.currentTile = temp;
        if (this.currentTile < 0) {
            this.currentTile = 0;
        }
    }

    /**
     * Points the tile at the first row of the last page. The remainder is the number of rows that
     * page holds, and an exact fit counts as a full page. For example, 23 rows with max 10 give
     * remainder 3 and tile 20, while 20 rows give remainder 10 and tile 10. With max 0 nothing
     * changes, and the page number is never updated here.
     */
    public void lastPageTile() {
        if (getMaxTile() != 0) {
            double containerCount = getRowCount();
            double maxValue = getMaxTile();
            double remainder = containerCount % maxValue;
            if (remainder == 0) {
                remainder = getMaxTile();
            }
            int current = (int) Math.ceil(remainder);
            this.currentTile = getRowCount() - current;
        }
    }

    public void firstPageTile() {
        this.currentTile = 0;
    }

    /**
     * Sets the tile to max * pageNumber, which is the first row of the following page while
     * pageNumber is still the current page. Page 2 with max 10 gives 20. Call it before nextPage.
     */
    public void nextPageTile() {
        int max = getMaxTile();
        int pages = (max * this.pageNumber);
        this.currentTile = pages;
        if (this.currentTile < 0) {
            this.currentTile = 0;
        }
    }

    /**
     * Writes page, auto-update flag and tile to the session. hidePref is saved separately by
     * setPreferences.
     */
    public void saveData() {
        try {
            this.sessionSaver.setParameterIntValue("pageNumber", this.pageNumber);
            this.sessionSaver.setParameterValue("autoUpdate", this.autoUpdate);
            this.sessionSaver.setParameterIntValue("currentTile", this.currentTile);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Loads the same three values back without the range checks that getPageNumber and
     * getCurrentTile apply.
     */
    public void setData() {
        try {
            this.pageNumber = this.sessionSaver.getParameterIntValue("pageNumber");
            this.autoUpdate = this.sessionSaver.getParameterValue("autoUpdate");
            this.currentTile = this.sessionSaver.getParameterIntValue("currentTile");
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Unlike the other session methods, this does not catch exceptions, so isFirstPass must have
     * created the saver first.
     */
    public void clearData() {
        this.sessionSaver.resetAllSessionPreferences();
    }

    private BidBoardParameters getMetricParameter() {
        if (this.metricParameters == null) {
            this.metricParameters = MetricUtil.getBidBoardParameter(this.metric);
        }
        return this.metricParameters;
    }

    /**
     * Maps the configured quote level to its earnings column. LEVEL1, LEVEL2 and LEVEL3 each pick
     * their own earnings column, and any other level uses sell earnings. The LEVEL1 check
     * lowercases the level first; the other two compare it unchanged.
     */
    private Object getEarnings (int nRow) {
        String column = getMetricParameter().getQuoteLevel();
        if (NString.equals(column.toLowerCase(), Ifields.LEVEL1.getIfieldName())) {
            column = Ifields.LEVEL1_EARNINGS.getIfieldName();
        } else if (NString.equals(column, Ifields.LEVEL2.getIfieldName())) {
            column = Ifields.LEVEL2_EARNINGS.getIfieldName();
        } else if (NString.equals(column, Ifields.LEVEL3.getIfieldName())) {
            column = Ifields.LEVEL3_EARNINGS.getIfieldName();
        } else {
            column = Ifields.SELL_EARNINGS.getIfieldName();
        }

        Object data = this.getDataForRow(column, nRow);
        return getCurrencyData(data);
    }

    private boolean isTableSortBySell() {
        String uri = getURI();

        if (uri != null) {
            // check for sortsell in the uri
            return uri.contains(this.SELL_SORT_KEY);
        }
        return false;
    }

    /**
     * Sorts on the sell price column whenever there are rows. The sort flag is false here, where
     * the name, date, workgroup and location sorts pass true.
     */
    private TableData sortTableBySell(TableData data) {

        if (data.getRowCount() > 0) {
            return data.getSortedTable(Ifields.SELL_PRICE.getIfieldName(), false);
        }

        return data;
    }

    private boolean isTableSortByLocation() {
        String uri = getURI();

        if (uri != null) {
            // check for sortlocation in the uri
            return uri.contains(this.LOCATION_SORT_KEY);
        }
        return false;
    }

    private boolean isTableSortByEarnings() {
        String uri = getURI();

        if (uri != null) {
            // check for sortearnings in the uri
            return uri.contains(this.EARNINGS_SORT_KEY);
        }
        return false;
    }

    /**
     * Works like sortTableBySell but sorts on the sell earnings column.
     */
    private TableData sortTableByEarnings(TableData data) {

        if (data.getRowCount() > 0) {
            return data.getSortedTable(Ifields.SELL_EARNINGS.getIfieldName(), false);
        }

        return data;
    }
    
    /**
     * Returns the URI of the bid board editor for this tile's metric.
     *
     * @return the URI
     */
    public String getEditorURI() {
        URICreator uc = new URICreator();
        uc.add(getMetric());

        return "BidBoardEditor:" + uc.getURI();
    }
    
    // editor URI for creating a new tile based on this tile's metric
    public String getNewTileLikeEditorURI() {
    	String strUrl = null;
    	if (this.metric != null && this.metric.getDBID() != null) {
	    	// Null when there is no metric or the metric has no DBID. Otherwise the source
	    	// metric's DBID and metric ID follow the editor prefix as two key=value pairs joined
	    	// by &.
	    	strUrl = "BidBoardEditor:" + NEW_TILE_LIKE_DBID + "=" + this.metric.getDBID() + "&" + NEW_TILE_LIKE_METRIC_ID + "=" + this.metric.getMetricID();
    	}
    	return strUrl;
    }
    
    public String getNewTileLikeDbId () {
    	return this.strNewTileLikeDbId;
    }
    
    
    public int getNewTileLikeMetricId () {
    	return this.nNewTileLikeMetricId;
    }
}
