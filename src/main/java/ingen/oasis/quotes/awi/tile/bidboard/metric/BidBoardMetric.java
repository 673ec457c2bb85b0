/*
 * Defines the bid board metric. Its tile banner is a JSP panel backed by control data for the
 * current snapshot, and its snapshot raw data is the XML produced by a BidBoardResultCreator. The
 * creator is built once and cached, using a new transaction context and the previous snapshot.
 * setPreviousSnapShot must therefore be called before the first getResultCreator call for it to
 * affect the result.
 */
package ingen.oasis.quotes.awi.tile.bidboard.metric;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.quotes.awi.tile.bidboard.controldata.BidBoardControlData;
import ingen.oasis.quotes.awi.tile.bidboard.result.BidBoardResultCreator;
import ingen.oasis.quotes.awi.tile.bidboard.result.BidBoardResultData;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.Debug;

public class BidBoardMetric extends BaseIMetric
{
    private BidBoardResultCreator resultCreator = null;

    public String getMetricName()
    {
        return "BidBoard";
    }

    @Override
    public IControlUIFactory getBannerUIFactory(BannerType bannerType) throws Exception {
        if(BannerType.TILE == bannerType) {
            return getTilePanel();
        }
        return super.getBannerUIFactory(bannerType);
    }

    /**
     * Returns null when the metric has no current snapshot, so no tile panel is shown in that
     * case.
     */
    private IControlUIFactory getTilePanel() throws SQLException {
        Panel pnl = null;
        METRIC_SNAPSHOT snap = metric.getCurrentSnapshot(context);

        if (snap != null) {
            pnl = new Panel("/ingen/oasis/quotes/awi/tile/bidboard/BidBoard_AWI.jsp");
            pnl.setControlData(new BidBoardControlData(context, metric, snap), -1);
        }
        return pnl;
    }

    public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception
    {
        BidBoardResultCreator resultCreator = getResultCreator();
        BidBoardResultData resultData = resultCreator.getBidBoardResultData();
        snap.setRawData(resultData.getXML());
    }

    public BidBoardResultCreator getResultCreator()
    {
        // If construction throws, the error is logged and null is returned, and the next call
        // tries to build the creator again.
        if (resultCreator == null)
        {
            try (UserContext newContext = context.startTransaction())
            {
                resultCreator = new BidBoardResultCreator(newContext, metric, previousSnapShot);
            } catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }
        return resultCreator;
    }

    public void setPreviousSnapShot(METRIC_SNAPSHOT snapshot)
    {
        previousSnapShot = snapshot;
    }


}
