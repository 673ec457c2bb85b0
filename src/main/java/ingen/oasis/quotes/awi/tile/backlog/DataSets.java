/*
 * Holds the backlog tile's data sets keyed by name, together with the reporting window and the
 * filter values used when building them. The window either comes from the database clock (ending
 * at 23:59:59 yesterday and starting twelve months earlier) or is read back from the XML that
 * getXML writes, in which case each child element becomes a DataSet. Callers then push counts into
 * a DayModel or pull per-source and per-identifier totals, optionally narrowed to one data source
 * and/or one identifier. A blank source or identifier means no narrowing. All counting is done by
 * DataSet, so this class only selects sets and sums their results.
 */
package ingen.oasis.quotes.awi.tile.backlog;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class DataSets
{
	/**
	 * Keyed by DataSet.getName(); adding a second set with the same name replaces the first one.
	 */
	HashMap <String, DataSet> hm = new HashMap <String, DataSet> ();
	Date dateStart;
	Date dateEnd;
	/**
	 * -1 means not yet computed; getDayOfWeekOffset fills it lazily from dateEnd.
	 */
	int nDayOfWeekOffset = -1;
	ArrayList <String> alUserIDs = new ArrayList <String> ();
	ArrayList <String> alWorkgroupTerritory = new ArrayList <String> ();
	/**
	 * The sort and status values start empty rather than null until a setter is called.
	 */
	String sSortBy = new String();
	String sStatus = new String();

	public DataSets(UserContext context) throws Exception
	{
		Calendar c = Calendar.getInstance();
		c.setTime(context.getDBTime());
		// Step back one day and pin the time to the last second, so the window ends at yesterday
		// 23:59:59 by the database clock; a DB time of Tuesday 10:00 gives an end of Monday
		// 23:59:59.
		c.add(Calendar.DATE, -1);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		dateEnd = c.getTime();
		// The start is twelve calendar months before the end, as computed by DateUtil.addMonths.
		dateStart = DateUtil.addMonths(dateEnd, -12);
	}
	
	//*********************************************
	//* User IDs filter
	//*********************************************
	public void setUserIDFilters(String strUserIDs)
	{
		// Appends rather than replaces, so repeated calls accumulate IDs, duplicates included.
		Collections.addAll(alUserIDs, NString.splitBySemiColon(strUserIDs));
	}	
	public ArrayList <String> getUserIDFilters()
	{
		// Returns the live list, so changes made by the caller show up in this object.
		return alUserIDs;
	}
	
	//*********************************************
	//* Work Territory filter
	//*********************************************
	public void setWorkTerritoryFilters(String strWorkGroupTerritory)
	{
		// Appends the semicolon-separated values, so a second call adds to the earlier ones.
		Collections.addAll(alWorkgroupTerritory, NString.splitBySemiColon(strWorkGroupTerritory));
	}	
	public ArrayList <String> getWorkTerritoryFilters()
	{
		return alWorkgroupTerritory;
	}
	
	//*********************************************
	//* QuoteSortBy filter
	//*********************************************
	public void setQuoteSortBy(String strSortBy)
	{
		sSortBy = strSortBy;
	}	
	public String getQuoteSortBy()
	{
		return sSortBy;
	}
	
	//*********************************************
	//* QuoteStatus filter
	//*********************************************
	public void setQuoteStatus(String strStatus)
	{
		sStatus = strStatus;
	}	
	public String getQuoteStatus()
	{
		return sStatus;
	}
	
	//*********************************************
	//* Days from the end date's weekday to Saturday
	//*********************************************
	public int getDayOfWeekOffset()
	{
		// Computed once and cached; dateEnd is only assigned in the constructors, so the cached
		// value stays correct. If dateEnd falls on a Wednesday the result is 3 (Thursday, Friday
		// and Saturday remain), and a Saturday gives 0.
		if (nDayOfWeekOffset < 0)
		{
			Calendar c = Calendar.getInstance();
			c.setTime(dateEnd);
			
			switch (c.get(Calendar.DAY_OF_WEEK))
			{
				case Calendar.SUNDAY: {nDayOfWeekOffset = 6;} break;
				case Calendar.MONDAY: {nDayOfWeekOffset = 5;} break;
				case Calendar.TUESDAY: {nDayOfWeekOffset = 4;} break;
				case Calendar.WEDNESDAY: {nDayOfWeekOffset = 3;} break;
				case Calendar.THURSDAY: {nDayOfWeekOffset = 2;} break;
				case Calendar.FRIDAY: {nDayOfWeekOffset = 1;} break;
				case Calendar.SATURDAY: {nDayOfWeekOffset = 0;} break;
			}
		}
		
		return nDayOfWeekOffset;
	}
	
	public Date getStartDate()
	{
		return dateStart;
	}
	
	public Date getEndDate()
	{
		return dateEnd;
	}
	
	/**
	 * Rebuilds from XML in the shape getXML writes: start and end are parsed from the DataSets
	 * element's attributes, and each child is handed to a new DataSet with this object as its
	 * parent. The filters stay empty and nDayOfWeekOffset stays -1, since getXML does not write
	 * them.
	 */
	public DataSets(IXMLNode node)
	{
		IXMLNode nDataSets = node.getNodeAtPath("DataSets");
		dateStart = DateUtil.parseToDatabaseStandard(nDataSets.getAttributeValue("start"));
		dateEnd = DateUtil.parseToDatabaseStandard(nDataSets.getAttributeValue("end"));
	
		// A DataSets element with no children leaves the map empty.
		if (nDataSets.getChildren() != null)
		{
			for (IXMLNode nChild : nDataSets.getChildren())
			{
				this.addDataSet(new DataSet(this, nChild));
			}
		}
	}
	
	public final void addDataSet(DataSet ds)
	{
		hm.put(ds.getName(), ds);
	}
	
	public void addAllToModel(DayModel m)
	{
		for (DataSet ds : hm.values())
		{
			ds.addAllToModel(m);
		}
	}
	
	/**
	 * A blank ID adds every data set in full; otherwise each set adds only the entries matching
	 * the ID.
	 */
	public void addMatchingIDsToModel(DayModel m, String strID)
	{
		for (DataSet ds : hm.values())
		{
			if (NString.blank(strID))
			{
				ds.addAllToModel(m);
			}
			else
			{
				ds.addMatchingToModel(m, strID);
			}
		}
	}
	
	/**
	 * A blank source means every data set, while an unknown source name adds nothing. Within the
	 * chosen sets, a blank identifier adds everything and any other value adds only matching
	 * entries.
	 */
	public void addMatchingToModel(DayModel m, String strDataSource, String strIdentifier)
	{
		if (NString.blank(strDataSource))
		{
			for (DataSet ds : hm.values())
			{
				if (NString.blank(strIdentifier))
				{
					ds.addAllToModel(m);
				}
				else
				{
					ds.addMatchingToModel(m, strIdentifier);
				}
			}
		}
		else
		{
			if (hm.containsKey(strDataSource))
			{
				if (NString.blank(strIdentifier))
				{
					hm.get(strDataSource).addAllToModel(m);
				}
				else
				{
					hm.get(strDataSource).addMatchingToModel(m, strIdentifier);
				}
			}
		}
	}
	
	/**
	 * Returns one entry per chosen data source, mapping its name to its total, limited to
	 * strIdentifier when one is given. An unknown source gives an empty map.
	 */
	public HashMap <String, Integer> getDatasourceCounts(String strDataSource, String strIdentifier)
	{
		HashMap <String, Integer> hmReturn = new HashMap <String, Integer> ();
		
		if (NString.blank(strDataSource))
		{
			for (DataSet ds : hm.values())
			{
				if (NString.blank(strIdentifier))
				{
					hmReturn.put(ds.getName(), new Integer(ds.getTotalCount()));
				}
				else
				{
					hmReturn.put(ds.getName(), new Integer(ds.getTotalCountForIdentifier(strIdentifier)));
				}
			}
		}
		else
		{
			if (hm.containsKey(strDataSource))
			{
				DataSet ds = hm.get(strDataSource);

				if (NString.blank(strIdentifier))
				{
					hmReturn.put(ds.getName(), new Integer(ds.getTotalCount()));
				}
				else
				{
					hmReturn.put(ds.getName(), new Integer(ds.getTotalCountForIdentifier(strIdentifier)));
				}
			}
		}
		
		return hmReturn;
	}
	
	/**
	 * Keys the result by identifier instead, summing each identifier's count over the chosen
	 * sources; if sources A and B each report 4 for ID X, the result holds X=8. A non-blank
	 * strIdentifier keeps only that one key.
	 */
	public HashMap <String, Integer> getIdentifierCounts(String strDataSource, String strIdentifier)
	{
		HashMap <String, Integer> hmReturn = new HashMap <String, Integer> ();
		
		if (NString.blank(strDataSource))
		{
			for (DataSet ds : hm.values())
			{
				for (String strID : ds.getIdentifiers())
				{
					if (NString.blank(strIdentifier) || NString.equals(strIdentifier, strID))
					{
						// Start from zero when this identifier was not seen in an earlier data
						// set.
						Integer i = hmReturn.get(strID);
						
						if (i == null)
						{
							i = 0;
						}
						
						i += ds.getTotalCountForIdentifier(strID);
						
						hmReturn.put(strID, i);
					}
				}
			}
		}
		else
		{
			if (hm.containsKey(strDataSource))
			{
				DataSet ds = hm.get(strDataSource);
				
				for (String strID : ds.getIdentifiers())
				{
					if (NString.blank(strIdentifier) || NString.equals(strIdentifier, strID))
					{
						Integer i = hmReturn.get(strID);
						
						if (i == null)
						{
							i = 0;
						}
						
						i += ds.getTotalCountForIdentifier(strID);
						
						hmReturn.put(strID, i);
					}
				}
			}
		}
		
		return hmReturn;
	}
	
	/**
	 * Uses the same summing across all sources as getIdentifierCounts, but with each set's
	 * today-only count.
	 */
	public HashMap <String, Integer> getIdentifierCountsForToday()
	{
		HashMap <String, Integer> hmReturn = new HashMap <String, Integer> ();
		
		for (DataSet ds : hm.values())
		{
			for (String strID : ds.getIdentifiers())
			{
				Integer i = hmReturn.get(strID);
				
				if (i == null)
				{
					i = 0;
				}
				
				i += ds.getTotalCountForIdentifierForToday(strID);
				
				hmReturn.put(strID, i);
			}
		}
		
		return hmReturn;
	}
	
	public String [] getDataSources()
	{
		return norian.util.HashMap.getAndSortKeys(hm);
	}
	
	public int getDataSourceTotalCount(String dataSource)
	{
		// The name must be a key in the map; otherwise hm.get returns null and the call throws
		// NullPointerException.
		return hm.get(dataSource).getTotalCount();
	}
	
	public int getIdentifierTotalCount(String identifier)
	{
		int total = 0;
		
		for (DataSet ds : hm.values())
		{
			total += ds.getTotalCountForIdentifier(identifier);
		}
		
		return total;
	}
	
	public int getTotalCount()
	{
		int total = 0;
		
		for (DataSet ds : hm.values())
		{
			total += ds.getTotalCount();
		}
		
		return total;
	}
	
	public String [] getIdentifiers()
	{
		// The set collapses identifiers that appear in several sources before they are sorted.
		HashSet <String> identifiers = new HashSet <String> ();
		
		for (String dataSource : hm.keySet())
		{
			identifiers.addAll(hm.get(dataSource).getIdentifiers());
		}
		
		return norian.util.HashSet.getAndSortKeys(identifiers);
	}
	
	/**
	 * Writes a BacklogTile root with one DataSets child that holds start and end attributes in the
	 * database standard format and one child per data set, which is the shape the XML constructor
	 * reads back.
	 */
	public IXMLNode getXML()
	{
        IXMLNode node = new XMLNode();
		node.setNodeName("BacklogTile");
        IXMLNode nDataSets = node.addNew();
        nDataSets.setNodeName("DataSets");
        nDataSets.setAttribute("start", DateUtil.getDatabaseStandard(dateStart));
        nDataSets.setAttribute("end", DateUtil.getDatabaseStandard(dateEnd));

        for (String dataSource : hm.keySet())
        {
        	nDataSets.add(hm.get(dataSource).getXML());
        }

        return node;
	}
}
