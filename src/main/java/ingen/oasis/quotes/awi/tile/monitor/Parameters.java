/*
 * Wraps a tile's METRIC together with its JSON parameter object, tile view settings and banner
 * data. Typed getters and key-based setters all work on the in-memory JSON object. That object
 * reaches the metric only when save copies it back and stores both the metric and the banner.
 * Setters ignore unknown keys, and the key-based getters return false or null for them.
 */
package ingen.oasis.quotes.awi.tile.monitor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.BannerCreator;

import istad.chs.UserContext;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.util.NString;

public class Parameters
{
	METRIC metric;
	TileViewParameters tvp;
	JObject joParms;
    BannerCreator bc;

	/**
	 * A blank tile: a new METRIC tagged with QuoteMonitorTile's class name and an empty parameter
	 * object.
	 */
	public Parameters(UserContext context) throws Exception
	{   bc = new BannerCreator();
	    metric = new METRIC(context);
		metric.setClassName(QuoteMonitorTile.class.getName());
		tvp = new TileViewParameters(metric.getTileViewParametersNode(), context.getDBTime());
		joParms = new JObject();
	}

	/**
	 * Starts from the metric's stored parameter JSON and its tile view node.
	 */
	public Parameters(UserContext context, METRIC metric) throws Exception
	{   bc = new BannerCreator();
	    this.metric = metric;
		tvp = new TileViewParameters(metric.getTileViewParametersNode(), "" + context.getDBTime());
		joParms = new JObject(metric.getParameters());
	}

	public METRIC getMetric()
	{	return metric;
	}

	public void setDisplayName(String name)
	{	metric.setDisplayName(name);
	}

	public String getDisplayName()
	{	return metric.getDisplayName();
	}

	public void setTileLocation(String application)
	{	bc.setApplication(application);
	}

	public String getTileLocation(UserContext context)
	{	return bc.getApplication(context, metric);
	}

	public void setUserIDs(String userIDs)
	{   bc.setUserIDs(userIDs);
	}

	public String getUserIDs(UserContext context) throws Exception
	{   return bc.getUserIDs(context, metric);
	}

	/**
	 * Parameters and tile view XML must be copied into the metric before metric.save, or the
	 * stored metric keeps its old settings. The banner is saved last, with the same metric.
	 */
	public void save(UserContext context) throws Exception
	{
		metric.setParameters(joParms.getJSON());
		metric.setTileViewParameters(tvp.getXmlString());
		metric.save(context.getAnyConnection());
		bc.save(context, metric);

	}

	/**
	 * Only the six listed flags are stored; any other key is ignored. A null value throws
	 * NullPointerException when it is unboxed.
	 */
	public void setBooleanParameter(String key, Boolean value)
	{	switch (key)
		{	case "createExpiringQuotes":		joParms.set("createExpiringQuotes", value.booleanValue());						break;
			case "createDiscontinuedItems":		joParms.set("createDiscontinuedItems", value.booleanValue());					break;
			case "createCheckPricing":			joParms.set("createCheckPricing", value.booleanValue());						break;
			case "createMFGQuoteIssues":		joParms.set("createMFGQuoteIssues", value.booleanValue());						break;
			case "createPATShippingIssues":		joParms.set("createPATShippingIssues", value.booleanValue());					break;
			case "sendEmail":					joParms.set("sendEmail", value.booleanValue());									break;
		}
	}
	public boolean getBooleanParameter(String key)
	{	boolean value = false;
		switch (key)
		{	case "createExpiringQuotes":		value = joParms.getBooleanForKey("createExpiringQuotes");						break;
			case "createDiscontinuedItems":		value = joParms.getBooleanForKey("createDiscontinuedItems");					break;
			case "createCheckPricing":			value = joParms.getBooleanForKey("createCheckPricing");							break;
			case "createMFGQuoteIssues":		value = joParms.getBooleanForKey("createMFGQuoteIssues");						break;
			case "createPATShippingIssues":		value = joParms.getBooleanForKey("createPATShippingIssues");					break;
			case "sendEmail":					value = joParms.getBooleanForKey("sendEmail");									break;
		}
		return value;
	}
	/**
	 * Tells ControlData.getValue whether a key is one of the six flags. This list must stay in
	 * step with the two switches above.
	 */
	public boolean isBooleanParam(String key)
	{	boolean value = false;
		switch (key)
		{	case "createExpiringQuotes":
			case "createDiscontinuedItems":
			case "createCheckPricing":
			case "createMFGQuoteIssues":
			case "createPATShippingIssues":
			case "sendEmail":					value = true;															break;
			default:							value = false;															break;
		}
		return value;
	}

	/**
	 * Name lists are stored as given. Amount keys pass through NString.removeChars with "$,"
	 * before BigDecimal parsing, so if those characters are removed, "$1,250.50" is stored as
	 * 1250.50. Blank or unparseable text, or any other exception, stores null instead.
	 */
	public void setStringParameter(String strKey, String strValue)
	{	switch(strKey)
		{	case "quoters":
			case "workGroups":			joParms.set(strKey, strValue);														break;
			case "minSell":
			case "maxSell":
			case "minLevel1":
			case "maxLevel1":
			case "minLevel2":
			case "maxLevel2":
			case "minLevel3":
			case "maxLevel3":			try
											{	String cleaned = NString.removeChars(strValue, "$,");
												BigDecimal bd = new BigDecimal(cleaned);
												joParms.set(strKey, bd);
											}
											catch (Exception ex)
											{	joParms.set(strKey, (BigDecimal)null);
											}
			break;
		}
	}
	/**
	 * Returns null for keys outside the two groups.
	 */
	public String getStringParameter(String strKey)
	{	String strValue = null;
		switch (strKey)
		{	case "quoters":
			case "workGroups":			strValue = joParms.getStringForKey(strKey);														break;
			case "minSell":
			case "maxSell":
			case "minLevel1":
			case "maxLevel1":
			case "minLevel2":
			case "maxLevel2":
			case "minLevel3":
			case "maxLevel3":			strValue = joParms.getStringForKey(strKey);														break;
		}
		return strValue;
	}
	/**
	 * Splits the stored text on semicolons, so "a;b" gives two entries.
	 */
	public String[] getQuoters()
	{	return NString.splitBy(joParms.getStringForKey("quoters"), ';');
	}
	public String[] getWorkgroups()
	{	return NString.splitBy(joParms.getStringForKey("workGroups"), ';');
	}

	/**
	 * Null when the entered value was blank or unparseable, since setStringParameter then stores
	 * null.
	 */
	public BigDecimal getMinSell()
	{	return joParms.getBigDecimalForKey("minSell");
	}
	public BigDecimal getMaxSell()
	{	return joParms.getBigDecimalForKey("maxSell");
	}

	public BigDecimal getMinLevel1()
	{	return joParms.getBigDecimalForKey("minLevel1");
	}
	public BigDecimal getMaxLevel1()
	{	return joParms.getBigDecimalForKey("maxLevel1");
	}

	public BigDecimal getMinLevel2()
	{	return joParms.getBigDecimalForKey("minLevel2");
	}
	public BigDecimal getMaxLevel2()
	{	return joParms.getBigDecimalForKey("maxLevel2");
	}

	public BigDecimal getMinLevel3()
	{	return joParms.getBigDecimalForKey("minLevel3");
	}
	public BigDecimal getMaxLevel3()
	{	return joParms.getBigDecimalForKey("maxLevel3");
	}


	/**
	 * DataGenerator reads these flags to decide which checks run and whether to send an email.
	 */
	public boolean isCreateExpiringQuotes()
	{	return joParms.getBooleanForKey("createExpiringQuotes");
	}
	public boolean isCreateDiscontinuedItems()
	{	return joParms.getBooleanForKey("createDiscontinuedItems");
	}
	public boolean isCreateCheckPricing()
	{	return joParms.getBooleanForKey("createCheckPricing");
	}
	public boolean isCreateMFGQuoteIssues()
	{	return joParms.getBooleanForKey("createMFGQuoteIssues");
	}
	public boolean isCreatePATShippingIssues()
	{	return joParms.getBooleanForKey("createPATShippingIssues");
	}
	public boolean isSendEmail()
	{	return joParms.getBooleanForKey("sendEmail");
	}


}
