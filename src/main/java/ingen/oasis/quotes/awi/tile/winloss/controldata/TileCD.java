/*
 * Supplies the headline figures for a win/loss tile: counts, percentages and differences read from
 * the TILE snapshot of the metric and sequence in snap, with difference strings turned into trend
 * icons by their sign. It also reports which bid date the metric uses and a reporting window
 * derived from the snapshot's update date and the offset months in the metric parameters. The
 * decoded tile data and the parsed parameters are each cached on first success, and unknown keys
 * go to ControlData.
 */
package ingen.oasis.quotes.awi.tile.winloss.controldata;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.metric.util.ReverseTrendUpDown;
import ingen.oasis.core.metric.util.TrendUpDown;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.quotes.awi.tile.winloss.enums.SnapshotType;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;
import ingen.oasis.quotes.awi.tile.winloss.result.TileViewData;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.Date;
import java.util.Map;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.xml.HashMap;

public class TileCD extends ControlData {

	protected final String WIN_PERCENTAGE_COLUMN_NAME = "Win Count Percent";
	protected final String WIN_COUNT_COLUMN_NAME = "Win Count";
	
	
	private WinLossParameters metricParameter;
	/**
	 * Stays null if loading fails, so getTileViewData tries again on the next call; the getValue
	 * cases dereference it directly.
	 */
	private TileViewData tileViewData = null;

	public  TileCD() {
		super();
	}
	
	public TileCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
		super(context, metric, snap);
	}
	
	@Override
	public Object getValue(String datakey, int nRow) {
		switch(datakey) {
		//Total Win
		case "totalWinPercentage": return getTileViewData().getTotalWinCountPercentage();
		case "totalWinCount": return getTileViewData().getTotalWinCount();
		case "totalWinTrend": return getTotalWinTrend();
		//Total Lost
		case "totalLostPercentage": return getTileViewData().getTotalLostPercentage();
		case "totalLostCount": return getTileViewData().getTotalLossCount();
		case "totalLostTrend": return getTotalLostTrend();
		//Total Unknown
		case "totalUnknownCount": return getTileViewData().getTotalUnknownCount();
		case "totalUnknownTrend": return getTotalUnknownTrend();
		case "totalUnknownPercentage": return getTileViewData().getTotalUnknownPercentage();
		//Totals
		case "totalCount": return getTileViewData().getTotalCount();
		case "totalCountDiff" : return getTotalCountTrend();
		case "bidDateType": return getBidDateType();
		case "lagStartDate" : return getLagStartDate();
		case "lagEndDate" : return getLagEndDate();
		default:
			return super.getValue(datakey,nRow);
		}
	}
	
	private String getBidDateType() {
		return getMetricParameters().getUseOriginalBidDate() ? "Original Bid Date" : "Bid Date";
	}
	
	public WinLossParameters getMetricParameters() {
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
	
	private TileViewData getTileViewData() {
		if (tileViewData == null) {
			try {
				tileViewData = new TileViewData(getTileViewSnapShot().getRawData(context));
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			} 
		}
		return tileViewData;
	}

	private METRIC_SNAPSHOT getTileViewSnapShot() throws Exception {
		// Not cached here; getTileViewData calls it only until decoding first succeeds.
		return METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID(), snap.getMetricID(), snap.getSequenceID(), SnapshotType.TILE.getType());
	}
	
	private Object getTotalLostTrend() {
		return getLostTrendingIcon(getTileViewData().getTotalLostCountDiff());
	}

	private Object getTotalWinTrend() {
		return getTrendingIcon(getTileViewData().getTotalWinCountDiff());
	}
	
	/**
	 * Lost differences map to ReverseTrendUpDown, while win, unknown and total differences use
	 * TrendUpDown with the same sign rule.
	 */
	private ReverseTrendUpDown getLostTrendingIcon(String difference) {
		if (doesContainNegativeSymbol(difference)) {
			return new ReverseTrendUpDown(-1);
		} 
		return new ReverseTrendUpDown(1);
	}
	
	private TrendUpDown getTrendingIcon(String difference) {
		// Any "-" in the string gives -1, else 1: "-2" gives -1, "0" gives 1.
		if (doesContainNegativeSymbol(difference)) {
			return new TrendUpDown(-1);
		} 
		return new TrendUpDown(1);
	}
	
	private boolean doesContainNegativeSymbol(String num) {
		return num.contains("-");
	}
	
	private Object getTotalUnknownTrend() {
		return getTrendingIcon(getTileViewData().getTotalUnknownCountDiff());
	}
	
	private String getLagStartDate() {
		// With an offset of 2 months, the window ends 2 months before the update date at end of
		// day and starts 12 months before that end date at start of day.
		Date date = DateUtil.addMonths(snap.getUpdateDate(), getMetricParameters().getOffsetMonths() * -1);
		Date newDate = DateUtil.addMonths(date, -12);
		Date lagStartDate = DateUtil.getStartOfDay(newDate);
		return Styles.getInstance().DFormat(lagStartDate);
	}
	
	private String getLagEndDate() {
		// Uses the same offset step as getLagStartDate, so both dates shift together when the
		// offset changes.
		Date newDate = DateUtil.addMonths(snap.getUpdateDate(), getMetricParameters().getOffsetMonths() * -1);
		Date lagEndDate = DateUtil.getEndOfDay(newDate);
		return Styles.getInstance().DFormat(lagEndDate);
	}
	
	private Object getTotalCountTrend() {
		return getTrendingIcon(getTileViewData().getTotalCountDiff());
	}

	 /**
	  * Builds the same editor link as LostStatusCD: the WinLossEditor: prefix plus the metric's
	  * URI.
	  */
	 public String getEditorURI() {
		URICreator uc = new URICreator();
		uc.add(getMetric());
		return "WinLossEditor:" + uc.getURI();
	}
}
