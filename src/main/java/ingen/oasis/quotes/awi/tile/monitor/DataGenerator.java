/*
 * Produces one snapshot for a quote monitor tile. setValues must supply the context and metric
 * first, and setPreviousSnapShot may add the prior run before setSnapshotResultData is called.
 * That method reads the metric's parameters and runs each enabled check against one shared quote
 * source and result set. It then stores the results as XML in the snapshot and may send an email.
 */
package ingen.oasis.quotes.awi.tile.monitor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.metric.IMetric2;
import ingen.oasis.quotes.awi.tile.monitor.email.SendDailyEmail;
import ingen.oasis.quotes.awi.tile.monitor.evaluate.CheckPricing;
import ingen.oasis.quotes.awi.tile.monitor.evaluate.DiscontinuedItems;
import ingen.oasis.quotes.awi.tile.monitor.evaluate.ExpiringQuotes;
import ingen.oasis.quotes.awi.tile.monitor.evaluate.MFGQuoteIssues;
import ingen.oasis.quotes.awi.tile.monitor.evaluate.PATShippingIssues;
import ingen.oasis.quotes.awi.tile.monitor.quotes.ActiveQuoteSource;
import ingen.oasis.quotes.awi.tile.monitor.results.History;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;

import istad.chs.UserContext;

import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class DataGenerator implements IMetric2
{
	protected UserContext context;
	protected METRIC metric;
	/**
	 * Stays null unless setPreviousSnapShot is called, and in that case the results get no
	 * history.
	 */
	protected METRIC_SNAPSHOT previousSnapShot;

	public void setValues(UserContext context, METRIC metric) throws Exception
	{	this.context = context;
		this.metric = metric;
	}

	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception
	{
		Parameters parms = new Parameters(context, metric);

		TileState state = new TileState();
		ActiveQuoteSource source = new ActiveQuoteSource(context, state, parms);
		Results results = new Results();

		// The prior run's quotes are loaded and attached to the results before any check runs.
		if (previousSnapShot != null)
		{
			History history = new History(context, previousSnapShot);
			history.getQuotes(context);
			results.setHistory(history);							// define quotes that had issues on prev run
		}

		// Checks run in this fixed order and all write into the same results; a disabled check is
		// simply skipped.
		if (parms.isCreateExpiringQuotes())
			new ExpiringQuotes(7).evaluate(context, results, source);
		if (parms.isCreateDiscontinuedItems())
			new DiscontinuedItems().evaluate(context, results, source);
		if (parms.isCreateCheckPricing())
			new CheckPricing().evaluate(context, results, source);
		if (parms.isCreateMFGQuoteIssues())
			new MFGQuoteIssues().evaluate(context, results, source);
		if (parms.isCreatePATShippingIssues())
			new PATShippingIssues().evaluate(context, results, source);

		IXMLNode n = results.getXML(context, source);
		n.setAttributeIntValue("QuotesScanned", source.getQuoteCount());
		String strXML = DocWriter.getInstance().getString(n);
		snap.setRawData(strXML);

		// An email is sent only when enabled and when the results report new issues, after the raw
		// data has already been set.
		if (parms.isSendEmail() && results.haveNewIssues())
		{	SendDailyEmail email = new SendDailyEmail(metric,results);
			email.sendEmail(context);
		}
	}


	public void setPreviousSnapShot(METRIC_SNAPSHOT snapshot)
	{	previousSnapShot = snapshot;
	}
}
