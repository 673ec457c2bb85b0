/*
 * Builds the win/loss tile figures and the per-status detail tables for one metric. It compares a
 * lagged twelve-month window with the same window one year earlier. Quotes for each window are
 * fetched in two queries, non-simple then simple, and classified by a QuoteStatusAnalyzer. Each
 * status list becomes a cube-backed table tagged with a status column. Parameters, window dates,
 * analyzers and current-period tables are loaded lazily and cached in fields, so one instance
 * reflects one read of the database time and parameters. The first parameter read also moves old
 * dialog filter settings into the new parameters, then clears and saves the metric's extra
 * parameters.
 */
package ingen.oasis.quotes.awi.tile.winloss.result;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.awi.enums.WinLossStatus;
import ingen.oasis.quotes.awi.tile.winloss.enums.AdditionalParameter;
import ingen.oasis.quotes.awi.tile.winloss.enums.Ifields;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossCalculationParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;
import ingen.oasis.quotes.awi.tile.winloss.util.QuotesCube;
import ingen.oasis.quotes.grp.Level1;
import ingen.oasis.quotes.grp.Level2;
import ingen.oasis.quotes.grp.Level3;
import ingen.oasis.quotes.grp.Sell;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.HashMap;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class SnapshotData 
{
	/**
	 * Context and metric are the only state fixed at construction; every other field starts null
	 * and is filled on first use by its getter.
	 */
	private final UserContext context;
	private final METRIC metric;
	/**
	 * Analyzer for the current window, built once by getQuoteStatusCounter. It is the source of
	 * the won, lost and unknown quote lists behind the cached tables below.
	 */
	private QuoteStatusAnalyzer quoteStatusAnalyzer;
	/**
	 * Parsed parameters, cached after the first successful build in getMetricParameters. If that
	 * build throws before assignment, the field stays null and the next call tries again.
	 */
	private WinLossParameters metricParameters;
	/**
	 * Window bounds computed from the database time and the parameters' month offset. Both the
	 * current and the last-year queries derive from them.
	 */
	private Date lagStartDate;
	private Date lagEndDate;
	
	/**
	 * Per-status tables for the current window, each built once and tagged with its status. The
	 * last-year tables are not cached and are rebuilt on every call.
	 */
	private TableData wonTableData;
	private TableData lostTableData;
	private TableData unknownTableData;
	
	/**
	 * Union of the three current status tables, used as the denominator for the percentages and as
	 * the total count.
	 */
	private TableData allStatusTable;
	
	/**
	 * Analyzer for the window shifted back one year; it feeds the difference figures.
	 */
	private QuoteStatusAnalyzer lastYearQuoteStatusAnalyzer;
	
	public SnapshotData(UserContext context, METRIC metric)
	{
		this.context = context;
		this.metric = metric;
	}
	
	public TileViewData getTileViewData() throws Exception
	{
		return createTileViewData();
	}
	
	public DetailViewData getWonQuotesData() throws Exception
	{
		return createWonQuotesData();
	}
	
	public DetailViewData getLostQuotesData() throws Exception
	{
		return createLostData();
	}
	
	public DetailViewData getUnknownQuotesData() throws Exception
	{
		return createUnknownData();
	}
	
	private DetailViewData createWonQuotesData() throws Exception
	{
		final DetailViewData winData = new DetailViewData();
		winData.setTableData(getAllWinsTable(), "WON_QUOTES");
		
		return winData;
	}

	private DetailViewData createLostData() throws Exception
	{
		final DetailViewData lossQuotesData = new DetailViewData();
		lossQuotesData.setTableData(getAllLostTable(), "LOST_QUOTES");
		
		return lossQuotesData;
	}
	
	private DetailViewData createUnknownData() throws Exception
	{
		final DetailViewData unknownQuotesData = new DetailViewData();
		unknownQuotesData.setTableData(getAllUnknownTable(), "UNKNOWN_QUOTES");
		
		return unknownQuotesData;
	}
	
	/**
	 * Builds a cube at the configured quote level, applies the manufacturer filters and adds the
	 * quotes as rows. It then wraps the cube in the tile's own TableData subclass, which is
	 * written fully qualified because the imported TableData is the core type.
	 */
	private TableData getTableData(final List<Object> quotes)
	{
		final QuotesCube cube = new QuotesCube(context, getMetricParameters().getQuoteLevel());
		cube.addFilters(getCubeFilters());
		cube.addRows(quotes);
		
		final TableData table = new ingen.oasis.quotes.awi.tile.winloss.tabledata.TableData(cube);

		return table;
	}
	
	/**
	 * Copies the column layout from the win table only, so the loss and unknown tables are assumed
	 * to have the same columns. Rows are appended in win, loss, unknown order, and the result is
	 * cached.
	 */
	private TableData getAllStatusTable() throws Exception
	{
		if(allStatusTable == null)
		{
			final TableData winTable = getAllWinsTable();
			final TableData lossTable = getAllLostTable();
			final TableData unknownTable = getAllUnknownTable();
			
			this.allStatusTable = new TableData();
			
			for(int columnIndex = 0; columnIndex < winTable.getColumnCount(); ++columnIndex)
				allStatusTable.addColumn(winTable.getColumnDefinitions().get(columnIndex), winTable.getColumnName(columnIndex));
			
			
			for(final TableData.Row row : winTable.getRows())
				allStatusTable.addRow(row);
			
			for(final TableData.Row row : lossTable.getRows())
				allStatusTable.addRow(row);
			
			for(final TableData.Row row : unknownTable.getRows())
				allStatusTable.addRow(row);
		}
		
		return allStatusTable;
	}
	
	/**
	 * Not cached: each call builds a new cube from the last-year analyzer.
	 */
	private TableData getPreviousYearWinsTable()
	{
		TableData tableData = getTableData(getLastYearQuoteStatusCounter().getAllWins());
		addWinLossStatusColumn(tableData, WinLossStatus.WIN);
		return tableData;
	}
	
	private TableData getAllWinsTable() throws Exception
	{
		if(this.wonTableData == null)
		{
			wonTableData = getTableData(getQuoteStatusCounter().getAllWins());
			addWinLossStatusColumn(wonTableData, WinLossStatus.WIN);
		}
		return wonTableData;
	}
	
	private TableData getPreviousYearLostTable()
	{
		TableData tableData = getTableData(getLastYearQuoteStatusCounter().getAllLosts());
		addWinLossStatusColumn(tableData, WinLossStatus.LOSS);
		return tableData;
	}
	
	private TableData getAllLostTable() throws Exception
	{
		if(this.lostTableData == null)
		{
			lostTableData = getTableData(getQuoteStatusCounter().getAllLosts());
			addWinLossStatusColumn(lostTableData, WinLossStatus.LOSS);
		}
		return lostTableData;
	}
	
	private TableData getPreviousYearUnknownTable()
	{
		final TableData tableData = getTableData(getLastYearQuoteStatusCounter().getAllUnknowns());
		addWinLossStatusColumn(tableData, WinLossStatus.UNKNOWN);
		return tableData;
	}
	
	private TableData getAllUnknownTable() throws Exception
	{
		if(this.unknownTableData == null)
		{
			unknownTableData = getTableData(getQuoteStatusCounter().getAllUnknowns());
			addWinLossStatusColumn(unknownTableData, WinLossStatus.UNKNOWN);
		}
		return unknownTableData;
	}
	
	/**
	 * Free memory is whole megabytes through integer division; for example, 268435456 free bytes
	 * logs as 256M.
	 */
	void logUseage(String message)
	{
		Debug.getInstance().log("**** " + message + " ***");
		Debug.getInstance().log("  Time: " + DateUtil.getDatabaseStandard(context.getDBTime(), true));
		Debug.getInstance().log("  Memory: " + (Runtime.getRuntime().freeMemory() / 1024 / 1024) + "M");
	}
	
	/**
	 * Each figure is logged before it is computed. The current tables are cached, so repeated
	 * calls such as the two getTotalWinCount calls reuse them, while each last-year count builds a
	 * fresh table.
	 */
	private TileViewData createTileViewData() throws Exception
	{
		final TileViewData tileViewData = new TileViewData();
		
		//Win data
		logUseage("Win count");
		tileViewData.setTotalWinCount(getTotalWinCount());
		
		logUseage("Win count difference");
		tileViewData.setTotalWinCountDiff(getCountPercentageDifference(getTotalWinCount(), getLastYearTotalWinCount()));

		logUseage("Win count percentage");
		tileViewData.setTotalWinCountPercentage(getTotalWinCountPercentage());
		
		//Loss data
		logUseage("Loss count");
		tileViewData.setTotalLossCount(getTotalLossCount());
		
		logUseage("Loss count difference");
		tileViewData.setTotalLostCountDiff(getCountPercentageDifference(getTotalLossCount(), getLastYearTotalLostCount()));
		
		logUseage("Loss count percentage");
		tileViewData.setTotalLostPercentage(getTotalLostCountPercentage());
		
		//Unknown data
		logUseage("Unknown count");
		tileViewData.setTotalUnknownCount(getTotalUnknownCount());
		
		logUseage("Unknown count difference");
		tileViewData.setTotalUnknownCountDiff(getCountPercentageDifference(getTotalUnknownCount(), getLastYearTotalUnknownCount()));
		
		logUseage("Unknown count percentage");
		tileViewData.setTotalUnknownPercentage(getTotalUnknownCountPercentage());
		
		logUseage("Total count");
		tileViewData.setTotalCount(getTotalCount());

		logUseage("Total count difference");
		tileViewData.setTotalCountDiff(getTotalCountDifference());
		
		return tileViewData;
	}
	
	/**
	 * Returns the change as a fraction of the old count, not multiplied by 100, at scale 2 rounded
	 * toward positive infinity. For example, current 7 and old 3 gives 4/3 = 1.333, which becomes
	 * 1.34. When the old count is zero or negative, zero is returned instead of dividing.
	 */
	private BigDecimal getCountPercentageDifference(int current, int old)
	{
		final BigDecimal currentCount = new BigDecimal(current);
		final BigDecimal oldCount = new BigDecimal(old);
		
		final BigDecimal difference = currentCount.subtract(oldCount);
		
		if(!BDMath.lessThanEqual(oldCount, BigDecimal.ZERO))
		{
			final BigDecimal percentageDifference = difference.divide(oldCount, 2, RoundingMode.CEILING);
			return percentageDifference;
		}
		else
		{
			return BigDecimal.ZERO;
		}
	}
	
	/**
	 * Counts through the total table of the quote URI column, the same measure used for every
	 * status and for the all-status table.
	 */
	private int getTotalWinCount() throws Exception
	{
		return getAllWinsTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
	}
	
	private int getLastYearTotalWinCount()
	{
		return getPreviousYearWinsTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
	}
	
	private int getLastYearTotalLostCount()
	{
		return getPreviousYearLostTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
	}
	
	private int getLastYearTotalUnknownCount()
	{
		return getPreviousYearUnknownTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
	}
	
	/**
	 * Share of wins among all current quotes. For example, 3 wins out of 12 quotes gives 0.25.
	 */
	private BigDecimal getTotalWinCountPercentage() throws Exception
	{
		int totalWins = getAllWinsTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
		int totalQuotes = getAllStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
		return getPercentage(totalQuotes, totalWins);
	}
	
	private int getTotalLossCount() throws Exception
	{
		return getAllLostTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
	}
	
	private BigDecimal getTotalLostCountPercentage() throws Exception
	{
		int totalLosts = getAllLostTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
		int totalQuotes = getAllStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
		return getPercentage(totalQuotes, totalLosts);
	}
	
	private int getTotalUnknownCount() throws Exception
	{
		return getAllUnknownTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
	}
	
	private BigDecimal getTotalUnknownCountPercentage() throws Exception
	{
		int totalUnknowns = getAllUnknownTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
		int totalQuotes = getAllStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
		return getPercentage(totalQuotes, totalUnknowns);
	}
	
	private int getTotalCount() throws Exception
	{
		return getAllStatusTable().getTotalTableForColumn(Ifields.QUOTE_URI.getIfieldName()).getRowCount();
	}
	
	/**
	 * Fetching and analyzing the quotes happens once per instance. Every current-period table and
	 * count depends on this result.
	 */
	private QuoteStatusAnalyzer getQuoteStatusCounter() throws Exception
	{
		if(quoteStatusAnalyzer == null)
		{
			List<QUOTE> matchingQuotes = getMatchingQuotes();
			
			quoteStatusAnalyzer = new QuoteStatusAnalyzer(context, matchingQuotes);
			quoteStatusAnalyzer.analyze();
		}
		return quoteStatusAnalyzer;
	}
	
	private QuoteStatusAnalyzer getLastYearQuoteStatusCounter()
	{
		if(lastYearQuoteStatusAnalyzer == null)
		{
			List<QUOTE> matchingQuotes = getLastYearsMatchingQuotes();
			
			lastYearQuoteStatusAnalyzer = new QuoteStatusAnalyzer(context, matchingQuotes);
			lastYearQuoteStatusAnalyzer.analyze();
		}
		return lastYearQuoteStatusAnalyzer;
	}
	
	/**
	 * Takes the non-simple and simple quotes for the shifted window. Unlike getMatchingQuotes, it
	 * applies no sell-range filter and makes no commits.
	 */
	private List<QUOTE> getLastYearsMatchingQuotes()
	{
		Date lastYearStartDate = this.getLastYearStartDate();
		Date lastYearEndDate = this.getLastYearEndDate();
		
		List<QUOTE> foundQuotes = new ArrayList<QUOTE>();
		
		List<QUOTE> nonSimpleQuotes = getMatchingNonSimpleQuotes(lastYearStartDate, lastYearEndDate);
		foundQuotes.addAll(nonSimpleQuotes);
		
		List<QUOTE> simpleQuotes = getMatchingSimpleQuotes(lastYearStartDate, lastYearEndDate);
		foundQuotes.addAll(simpleQuotes);
		
		return foundQuotes;
	}
	
	/**
	 * Both last-year bounds are taken at the start of their day, including the end bound.
	 */
	private Date getLastYearStartDate()
	{
		Date newDate = DateUtil.getThisExactDateLastYear(getLagStartDate());
		Date lastYearStartDate = DateUtil.getStartOfDay(newDate);
		
		return lastYearStartDate;
	}
	
	private Date getLastYearEndDate()
	{
		Date newDate = DateUtil.getThisExactDateLastYear(getLagEndDate());
		Date lastYearEndDate = DateUtil.getStartOfDay(newDate);
		
		return lastYearEndDate;
	}
	
	/**
	 * Non-simple quotes come first, then simple quotes, each passed through the sell-range filter.
	 * The context is committed after every query and filter pass.
	 */
	private List<QUOTE> getMatchingQuotes() throws Exception
	{
		List<QUOTE> foundQuotes = new ArrayList<QUOTE>();
		
		logUseage("Getting Non Simple Quotes");
		List<QUOTE> nonSimpleQuotes = getMatchingNonSimpleQuotes(getLagStartDate(), getLagEndDate());
		context.commit();
		
		logUseage("Getting Non Simple Quotes - Filtering");
		foundQuotes.addAll(filterBySellMinAndMax(nonSimpleQuotes));
		context.commit();
		
		logUseage("Getting Simple Quotes");
		List<QUOTE> simpleQuotes = getMatchingSimpleQuotes(getLagStartDate(), getLagEndDate());
		context.commit();
		
		logUseage("Getting Non Simple Quotes - filtering");
		foundQuotes.addAll(filterBySellMinAndMax(simpleQuotes));
		context.commit();
		
		return foundQuotes;
	}
	
	private List<QUOTE> getMatchingSimpleQuotes(Date startDate, Date endDate)
	{
		return new QuoteQueryBuilder(context , getMetricParameters()).getSimpleQuotesForPeriod(startDate, endDate);
	}
	
	private List<QUOTE> getMatchingNonSimpleQuotes(Date startDate, Date endDate)
	{
		// The non-simple query also passes the parameter that chooses whether the original bid
		// date is used.
		return new QuoteQueryBuilder(context , getMetricParameters()).getActiveBidsForPeriod(startDate, endDate, getMetricParameters().getUseOriginalBidDate());
	}
	
	/**
	 * Builds parameters from the calculation and full-view XML maps, then applies any old dialog
	 * filter settings. setNewFilterFormat must run before setParameters("") because it reads those
	 * parameters; once they are cleared and saved, later instances find them blank and skip the
	 * migration. Failures are only logged, so callers can receive null.
	 */
	private WinLossParameters getMetricParameters()
	{
		if(metricParameters == null)
		{
			try
			{
				final String fullViewParameters = metric.getFullViewParameters();
				final String calcParameters = metric.getCalculationParameters();
				
				WinLossParameters newMetricParameters = new WinLossParameters(HashMap.getMapFromXml(calcParameters), HashMap.getMapFromXml(fullViewParameters));
				metricParameters = newMetricParameters;
				setNewFilterFormat(metricParameters);
				metric.setParameters("");
				metric.save(context.getAnyConnection());
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		
		return this.metricParameters;
	}
	
	/**
	 * Start is twelve months before the lag end, moved to the start of that day. Calling
	 * getLagEndDate first fixes the end for the instance.
	 */
	private Date getLagStartDate()
	{
		if(lagStartDate == null)
		{
			Date newDate = DateUtil.addMonths(getLagEndDate(), -12);
			lagStartDate = DateUtil.getStartOfDay(newDate);
		}

		return lagStartDate;
	}
	
	/**
	 * End is the database time moved back by the offset months and set to the end of that day; for
	 * example, an offset of 2 ends the window two months before the database time.
	 */
	private Date getLagEndDate()
	{
		if(lagEndDate == null)
		{
			Date newDate = DateUtil.addMonths(context.getDBTime(), getMetricParameters().getOffsetMonths() * -1);
			lagEndDate = DateUtil.getEndOfDay(newDate);
		}

		return lagEndDate;
	}
	
	/**
	 * The column is added only when no WinLossStatus column exists, so a cached table never gets a
	 * second one; each row receives the status name.
	 */
	private void addWinLossStatusColumn(TableData table, WinLossStatus winLossStatus)
	{
		int colIndex = table.getColumnIndex("WinLossStatus");
		
		if(colIndex < 0)
		{
			table.addColumn(0, "WinLossStatus");
			
			for(TableData.Row row : table.getRows())
				row.set( table.getColumnCount() - 1, winLossStatus.getName() );
		}
	}
	
	/**
	 * Compares the two analyzers' totals rather than row counts from the manufacturer-filtered
	 * tables.
	 */
	private BigDecimal getTotalCountDifference() throws Exception
	{
		return getCountPercentageDifference(getQuoteStatusCounter().getTotalCount(), getLastYearQuoteStatusCounter().getTotalCount());
	}
	
	/**
	 * A quote is kept only when its sell value at the configured level is present and inside the
	 * configured range. Quotes with a null value, or whose lookup throws, are dropped, and the
	 * exception is logged.
	 */
	private List<QUOTE> filterBySellMinAndMax(List<QUOTE> quotes)
	{
		List<QUOTE> matchingQuotes = new LinkedList<QUOTE>();
		
		for(QUOTE quote : quotes)
		{
			try
			{
				// A fresh transaction set is built for every quote, so the cost of this loop grows
				// with the number of quotes.
				IQuoteTransactionSet tset  = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, context, quote);

				CurrencyField ifield = getSellIfield();
				Currency value = (Currency)ifield.getValue(context, tset);
				
				if(value != null)
				{
					if(isSellPriceWithinMinAndMaxSellValue(value.getValue()))
						matchingQuotes.add(quote);
				}
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		
		return matchingQuotes;
	}

	/**
	 * Maps the quote level name to a currency field. An unrecognised name, or any level other than
	 * 1 to 3, falls back to Sell.
	 */
	private CurrencyField getSellIfield()
	{
		Ifields sellField = Ifields.getByName(getMetricParameters().getQuoteLevel());
		
		if(sellField == null)
			return new Sell();

		switch (sellField)
		{
		case QUOTE_LEVEL_1:
			return new Level1();
		case QUOTE_LEVEL_2:
			return new Level2();
		case QUOTE_LEVEL_3:
			return new Level3();
		default:
			return new Sell();
		}
	}
	
	private boolean isSellPriceWithinMinAndMaxSellValue(BigDecimal value)
	{
		return getMetricParameters().isSellPriceWithinMinAndMaxSellValue(value);
	}
	
	private Map<String, ArrayList<String>> getCubeFilters()
	{
		Map<String, ArrayList<String>> lineLevelFilters = new java.util.HashMap<String, ArrayList<String>>();

		addParentAndManufacturerFilter(lineLevelFilters);

		return lineLevelFilters;
	}
	
	/**
	 * Adds a manufacturer filter only when the list is non-empty; with an empty list the cube is
	 * left unfiltered.
	 */
	private void addParentAndManufacturerFilter(Map<String, ArrayList<String>> filters)
	{
		ArrayList<String> manufacturerFilter = new ArrayList<String>(getMetricParameters().getManufacturerFilter(context));
		
		if(!manufacturerFilter.isEmpty())
			filters.put(Ifields.MANUFACTURER.getIfieldName(), manufacturerFilter);
	}
	
	/**
	 * Returns early when the metric has no extra parameters. Otherwise, for each calculation
	 * parameter with a non-blank name, it copies the value of every child node whose name
	 * attribute matches; with duplicate names the last match wins.
	 */
	private void setNewFilterFormat(WinLossParameters parameters)
	{
		if(NString.isBlank(metric.getParameters()))
			return;
			
			IXMLNode oldFilterSettings = getOldFilterSettings();
			if(oldFilterSettings != null)
				for (WinLossCalculationParameters param : WinLossCalculationParameters.values())
				{
					final String parameterName = param.getValue();
					
					if(!NString.isBlank(parameterName))
						for (IXMLNode node : getOldFilterSettings().getChildren())
						{
							if (NString.equals(node.getAttributeValue("name"), parameterName))
								parameters.setCalculationParameterValue(param.getValue(), node.getNodeValue());
						}
				}
	}
	
	/**
	 * Any failure while reading or parsing returns null, including a null map from
	 * getAdditionalParams, because the call sits inside this try.
	 */
	private IXMLNode getOldFilterSettings()
	{
		try 
		{	
			String settings = getDialogSettingsByMetric();
			if(NString.isBlank(settings))
				return null;

			return DocReader.getInstance().parse(settings, false);
		} 
		catch (Exception ex) 
		{
			istad.util.Debug.log(ex);
			return null;
		}
	}
	
	private String getDialogSettingsByMetric()
	{
		return getAdditionalParams().get(AdditionalParameter.QUOTE_DIALOG_SETTINGS.getValue());
	}
	
	private Map<String, String> getAdditionalParams()
	{
		try
		{
			String additionalParams = metric.getParameters();
			return HashMap.getMapFromXml(additionalParams);
		}
		catch(Exception ex) 
		{
			istad.util.Debug.log(ex);
			return null;
		}
	}
	
	/**
	 * The total comes first and the part second. A null result from the library divide becomes
	 * zero.
	 */
	private BigDecimal getPercentage(int divisor, int numerator)
	{
		BigDecimal value = istad.math.BDMath.divide(new BigDecimal(numerator), new BigDecimal(divisor), 2);
		
		if(value == null)
			return BigDecimal.ZERO;
		
		return value;
	}
}
