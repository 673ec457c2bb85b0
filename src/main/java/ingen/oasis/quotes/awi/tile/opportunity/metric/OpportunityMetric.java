/*
 * Computes the opportunity result for a metric and stores it in two places.
 * OpportunityResultCreator builds the full document, which becomes the snapshot's raw data. A
 * compact "SmallData" snapshot with the same sequence ID then receives only header attributes.
 * After that the metric's update time is saved, the transaction is committed, and alert counts are
 * sent as a stat. The tile banner reads the SmallData snapshot first and falls back to the
 * metric's default current snapshot. main runs this whole sequence once for a single metric.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.BootSequence;
import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.logging.LogStats;
import ingen.oasis.quotes.awi.tile.opportunity.controldata.OpportunityControlData;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.print.Styles;

import java.sql.SQLException;

import norian.util.Debug;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class OpportunityMetric extends BaseIMetric {
	private OpportunityResultCreator resultCreator=null;

	public String getMetricName() {return "Opportunity";}

	/**
	 * Only TILE banners get the opportunity panel. Every other banner type is handled by the base
	 * class.
	 */
	@Override
	public IControlUIFactory getBannerUIFactory(BannerType bannerType) throws Exception {
		if (BannerType.TILE==bannerType)
			return getTilePanel();
		
		return super.getBannerUIFactory(bannerType);
	}

	/**
	 * Returns null when neither a SmallData nor a default current snapshot exists, so no tile
	 * panel is produced.
	 */
	private IControlUIFactory getTilePanel() throws SQLException, Exception {
		Panel pnl=null;

		METRIC_SNAPSHOT snap=metric.getCurrentSnapshot(context,"SmallData");
		if (snap==null)	snap=metric.getCurrentSnapshot(context);

		if (snap!=null) {
			pnl=new Panel("/ingen/oasis/quotes/awi/tile/opportunity/Opportunity_AWI.jsp");
			pnl.setControlData(new OpportunityControlData(context, metric, snap), -1);
		}

		return pnl;
	}

	/**
	 * The full XML is only set on snap here and snap is not saved. main saves it after this
	 * returns. The commit covers the metric and the SmallData snapshot.
	 */
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
		OpportunityResultCreator resultCreatorT=getResultCreator();

		IXMLNode n = resultCreatorT.processAndReturnDocument();
		String strXML = DocWriter.getInstance().getString(n);
		snap.setRawData(strXML);
		
		createTileData(snap, n);
		metric.setUpdateTime(Styles.getInstance().DFormat(context.getDBTime()));
		metric.save(context.getAnyConnection());
		context.commit();

		LogStats.getInstance().sendStat(context,"OPPORTUNITY_AUTO_EMAIL", metric.getDisplayName(),
				"ActiveBids: "+n.getAttributeValue("ActiveBids")+"; "+ 
				"SendEmailAlertCount: "+n.getAttributeValue("SendEmailAlertCount")+"; "+
				"SendTextAlertCount: "+n.getAttributeValue("SendTextAlertCount")+"; "+
				"SendEmailUpdateCount: "+n.getAttributeValue("SendEmailUpdateCount")+"; ",""
				);
	}
	
	/**
	 * The SmallData snapshot holds just a root element with version, release, date and ActiveBids,
	 * so the tile does not need the full document. An existing SmallData snapshot for the same
	 * sequence ID is reused. Otherwise a new one is created for the same user. The copied sequence
	 * ID pairs the two snapshots.
	 */
	void createTileData(METRIC_SNAPSHOT snap, IXMLNode n) throws Exception {
		IXMLNode nRoot=new XMLNode();
		nRoot.setNodeName("OpportunityResult");
		nRoot.setAttribute("Version",DBLogin.getVersion());
		nRoot.setAttribute("Release",DBLogin.getRelease());
		nRoot.setAttribute("Date",Styles.getInstance().DFormat(context.getDBTime()));
		nRoot.setAttribute("ActiveBids",n.getAttributeValue("ActiveBids"));

		METRIC_SNAPSHOT snapM=METRIC_SNAPSHOT.getSnapshot(context,metric.getDBID(),metric.getMetricID(),snap.getSequenceID(),"SmallData");
		if (snapM==null) snapM=new METRIC_SNAPSHOT(context,metric,snap.getUserID(),"SmallData");
		snapM.setSequenceID(snap.getSequenceID());
		String strXML=DocWriter.getInstance().getString(nRoot);
		snapM.setRawData(strXML);
		snapM.save(context.getAnyConnection());
	}

	/**
	 * The creator is built once per instance from the current default snapshot. If construction
	 * throws, the error is logged and null is returned, and the next call tries again.
	 */
	public OpportunityResultCreator getResultCreator() {
		if (resultCreator==null) {
			try (UserContext newContext=context.startTransaction()) {
				resultCreator=new OpportunityResultCreator(newContext,metric,metric.getCurrentSnapshot(context));
			}
			catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return resultCreator;
	}
	
	/**
	 * Logs the snapshot as DBID:MetricID:SequenceID before storing it.
	 */
	public void setPreviousSnapShot(METRIC_SNAPSHOT snapshot) {
		if (snapshot==null)	System.out.println("NO PREVIOUS SNAPSHOT");
		else System.out.println("PREVIOUS SNAPSHOT: "+snapshot.getDBID()+":"+snapshot.getMetricID()+":"+snapshot.getSequenceID());
		
		this.previousSnapShot=snapshot;
	}
	

	/**
	 * For a bid whose project is "Main St" this yields "OASIS ALERT (NEW BID) - Main St".
	 */
	public static String getBidAlertSubject(QUOTE bid) {
		StringBuilder subject = new StringBuilder("OASIS ALERT (NEW BID) - ");
		subject.append(bid.getProject());
		return(subject.toString());
	}

	/**
	 * Initializes the system, loads one fixed metric and computes its result into a new snapshot.
	 * It then saves and commits that snapshot and records the metric's current snapshot as the
	 * previous one. The process exits with 0 on success and 0x10 after any exception.
	 */
	public static void main(String[] args) {
		try {
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			UserContext context= UserLogin.getContext();
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			BootSequence.bootGUI(context);

			METRIC metric = METRIC.getMetric(context.getAnyConnection(),"MH-DEN02",194);

			OpportunityMetric om=new OpportunityMetric();
			
			om.setValues(context,metric);
			METRIC_SNAPSHOT snap=new METRIC_SNAPSHOT(context,metric,context.getUserID(),"");
			om.setSnapshotResultData(snap);
			snap.save(context.getAnyConnection());
			context.commit();
			om.setPreviousSnapShot(metric.getCurrentSnapshot(context));

			System.exit(0);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			System.exit(0x10);
		}
	}
}
