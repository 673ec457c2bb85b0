/*
 * Reads and writes a backlog tile's settings, which live on a METRIC record. Free-form values go
 * into a JSON object, view settings into TileViewParameters, and user and location choices into a
 * BannerCreator. One constructor starts a new metric tagged with the BackLogTile class name; the
 * other loads the JSON already stored on an existing metric. Setters only change memory, so save
 * must be called to copy the JSON and view XML onto the metric, store it, and then save the banner
 * data. Four named boolean flags are handled through string switches.
 */
package ingen.oasis.quotes.awi.tile.backlog;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.BannerCreator;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.util.NString;

public class Parameters 
{
	METRIC metric;
	TileViewParameters tvp;
	JObject joParms;
	UserContext context;
	/**
	 * Holds the user IDs and application between save calls and persists them against the metric
	 * in save.
	 */
	BannerCreator bc = new BannerCreator();
	String DashboardView;
	
	//*************************************************************
	//* Creates parameters for a new tile
	//*************************************************************
	public Parameters(UserContext context) throws Exception
	{
		metric = new METRIC(context);
		metric.setClassName(BackLogTile.class.getName());
		tvp = new TileViewParameters(metric.getTileViewParametersNode(), context.getDBTime());
		joParms = new JObject();
		
	}
	
	//*************************************************************
	//* Retrieves and creates parameters for an existing tile
	//*************************************************************
	public Parameters(UserContext context, METRIC metric) throws Exception
	{
		this.metric = metric;
		tvp = new TileViewParameters(metric.getTileViewParametersNode(), ""+context.getDBTime());
		// Loads the saved JSON, so the getters and setters below work on the stored values.
		joParms = new JObject(metric.getParameters());
	}
	
	public METRIC getMetric()
	{
		return metric;
	}
	
	public void setDisplayName(String displayName)
	{
		metric.setDisplayName(displayName);
	}
	public String getDisplayName()
	{
		return metric.getDisplayName();
	}
	
	public void setTileLocation(String tileLocation)
	{
		bc.setApplication(tileLocation);
	}
	public String getTileLocation()
	{
		return null;
	}
	
	public void setQuoteSortBy(String quoteSortBy)
	{
		joParms.set("QuoteSortBy", quoteSortBy);
	}
	public String getQuoteSortBy()
	{
		return joParms.getStringForKey("QuoteSortBy");
	}
	
	public void setQuoteStatus(String quoteStatus)
	{
		joParms.set("QuoteStatus", quoteStatus);
	}
	public String getQuoteStatus()
	{
		return joParms.getStringForKey("QuoteStatus");
	}
	
	public void setUserIDs(String userIDs)
	{
		bc.setUserIDs(userIDs);
	}
	public String getUserIDs(UserContext context) throws Exception
	{
		// User IDs are read through the banner creator with the context and metric, not from the
		// JSON.
		return bc.getUserIDs(context, metric);
	}
	
	public void setUserFilters(String strUserFilters)
	{
		// This is stored under the key userFilter, separate from the user IDs kept in the banner
		// creator.
		joParms.set("userFilter", strUserFilters);
	}
	public String getUserFilter(UserContext context) throws Exception
	{
		return joParms.getStringForKey("userFilter");
	}
	
	//*************************************************************
	//* Work Groups saved parameters
	//*************************************************************
	public void setWorkGroupFilters(String strWorkGroupFilters)
	{
		joParms.set("workGroups", strWorkGroupFilters);
	}
	public String getWorkGroupFilters(UserContext context) throws Exception
	{
		return joParms.getStringForKey("workGroups");
	}

	//*************************************************************
	//* Vertical Market saved parameters
	//*************************************************************
	public void setVerticalMarketFilters(String strVerticalMarketFilters)
	{
		joParms.set("verticalMarket", strVerticalMarketFilters);
	}
	public String getVerticalMarketFilters(UserContext context)
	{
		return joParms.getStringForKey("verticalMarket");
	}
	
	//*************************************************************
	//* Manufacturer saved parameters
	//*************************************************************
	public void setManufacturerFilters(String strManufacturerFilter)
	{
		joParms.set("manufacturer", strManufacturerFilter);
	}
	public String getManufacturerFilters(UserContext context)
	{
		return joParms.getStringForKey("manufacturer");
	}
	
	//*************************************************************
	//* Customers saved parameters
	//*************************************************************
	public void setCustomersFilters(String strCustomerFilter)
	{
		joParms.set("customers", strCustomerFilter);
	}
	public String getCustomerFilters(UserContext context)
	{
		return joParms.getStringForKey("customers");
	}
	
	//*************************************************************
	//* Specifiers saved parameters
	//*************************************************************
	public void setSpecifiersFilters(String strSpecifiersFilter)
	{
		joParms.set("specifiers", strSpecifiersFilter);
	}
	public String getSpecifiersFilters(UserContext context)
	{
		return joParms.getStringForKey("specifiers");
	}
	
	//*************************************************************
	//* Sales Account saved parameters
	//*************************************************************
	public void setSalesAccountFilters(String strSalesAccountFilter)
	{
		joParms.set("salesAccount", strSalesAccountFilter);
	}
	public String getSalesAccountFilters(UserContext context)
	{
		return joParms.getStringForKey("salesAccount");
	}
	
	//*************************************************************
	//* Quoters saved parameters
	//*************************************************************
	public void setQuoterFilters(String strQuoterFilter)
	{
		joParms.set("quoter", strQuoterFilter);
	}
	public String getQuoterFilters(UserContext context)
	{
		return joParms.getStringForKey("quoter");
	}
	
	public void save(UserContext context) throws Exception
	{
		// The JSON and the view XML are copied onto the metric before metric.save writes it, and
		// the banner creator is saved afterwards against the same metric.
		metric.setParameters(joParms.getJSON());
		metric.setTileViewParameters(tvp.getXmlString());
		metric.save(context.getAnyConnection());
		bc.save(context, metric);
	}
	
	
	
	public void setBooleanParameter( String name, Boolean value )
	{
		// Unknown names are ignored, so only the four listed flags can be stored. A null name
		// throws NullPointerException, because a switch on a String calls hashCode.
		switch ( name )
		{
			case "SpecRegistration":
			{
				joParms.set("SpecRegistration", value.booleanValue());
				break;
			}
			case "sendEmail":
			{
				joParms.set("sendEmail", value.booleanValue());
				break;
			}
			case "GraphActive":
			{
				joParms.set("GraphActive", value.booleanValue());
				break;
			}
			case "DashActive":
			{
				joParms.set("DashActive", value.booleanValue());
				break;
			}
		}		
	}
	
	public boolean getBooleanParameter(String name)
	{
		// Names outside the four flags fall through and return false.
		boolean result = false;
		
		switch ( name )
		{
			case "SpecRegistration":
			{
				result = joParms.getBooleanForKey("SpecRegistration");
				break;
			}
			case "sendEmail":
			{
				result = joParms.getBooleanForKey("sendEmail");
				break;
			}
			case "GraphActive":
			{
				result = joParms.getBooleanForKey("GraphActive");
				break;
			}
			case "DashActive":
			{
				result = joParms.getBooleanForKey("DashActive");
				break;
			}
		}
		
		return result;
	}
	
	//**************************************************************************************
	//* Checks for existence of a boolean parameter in this class
	//**************************************************************************************
	public boolean isBooleanParam( String name )
	{
		// Lists the same four names that the two methods above accept; the three switches must be
		// kept in step when a flag is added.
		boolean result = false;
		
		switch ( name )
		{
			case "SpecRegistration": result = true; break;
			case "sendEmail": result = true; break;
			case "GraphActive": result = true; break;
			case "DashActive": result = true; break;
		}		
		
		return result;
	}
	
	
	public boolean isSpecRegistation()
	{
		return joParms.getBooleanForKey("SpecRegistration");
	}
	
	
	public boolean isSendEmail()
	{
		if( joParms.getBooleanForKey("sendEmail") )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isGraphActive()
	{
		return joParms.getBooleanForKey("GraphActive");
	}
	
	public boolean isDashActive()
	{
		return joParms.getBooleanForKey("DashActive");
	}
	
	public boolean isAnyDataSourceSet()
	{
		boolean result = false;;
		
		// Tests the whole JSON text for the substring true, so any flag set to true counts, as
		// would any string value containing those letters.
		if( NString.contains( joParms.getJSON(), "true" ) )
		{
			result = true;
		}
		
		return result;
	}
	
}
