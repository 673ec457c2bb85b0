/*
 * Splits a quote's rows into BOM_group lists in one of three ways: by option, by fixture type or
 * by manufacturer. All three share the cached field al, so the first grouping method called fixes
 * the result; every later call to any of them returns that same list until a new BOM_model is
 * made.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.util.ArrayList;
import java.util.HashMap;

import norian.util.NString;

public class BOM_model
{
	ArrayList<BOM_group> al;
	IQuoteTransactionSet qts;
	public BOM_model(IQuoteTransactionSet qts)
	{
		this.qts = qts;
	}
	
	public ArrayList<BOM_group> getLastGroupSet()
	{
		return al;
	}
	
	/**
	 * Walks the rows in order. Non-option rows seen before any option go into a group named
	 * "Base". Each option row starts a new group named after its part number and is not added to
	 * it; following non-option rows join that group. Abandoned and lost options are named with a
	 * suffix and hidden, winning ones get "(WIN)" and stay shown, and any other option is hidden.
	 */
	public ArrayList<BOM_group> getGroupByOption() throws Exception
	{
		if (al==null)
		{
			al = new ArrayList<BOM_group>();
			BOM_group g = null;
			for(IQuoteTransactionSetRow row:qts.getRows())
			{
				// Rows with neither a part number nor a type are skipped.
				if (NString.isBlank(row.getPartNumber()) && NString.isBlank(row.getType()))
					continue;
				
				if (g==null && row.isOptionAny()==false)
				{
					g = new BOM_group(qts);
					g.setName("Base");
					g.add(row);
					al.add(g);
				}
				else if (g!=null && row.isOptionAny()==false)
				{
					if (row.isOptionAny()==false)
						g.add(row);
				}
				else
				{
					String strOption = row.getPartNumber();
					if (NString.isBlank(strOption))
						strOption = "";
					g = new BOM_group(qts);
					g.setName(strOption);
					if (row.isOptionAbandoned())
					{
						g.setName(strOption+"(abandoned)");
						g.setShown(false);
					}
					else if (row.isOptionLost())
					{
						g.setName(strOption+"(lost)");
						g.setShown(false);
					}
					else if (row.isOptionWin())
						g.setName(strOption+"(WIN)");
					else
						g.setShown(false);
					
					al.add(g);
				}
			}
		}
		return al;
	}
	
	/**
	 * Skips option, subtotal and part-number-less rows, and groups the rest under "Type X", or
	 * "(none)" when the type is blank. Groups are returned in the key order getAndSortKeys gives.
	 */
	public ArrayList<BOM_group> getGroupByFixtureType()
	{
		if (al==null)
		{
			HashMap<String, BOM_group> hm = new HashMap<String, BOM_group>();
			for(IQuoteTransactionSetRow row:qts.getRows())
			{
				if (row.isOptionAny())
					continue;
				if (row.isSubtotal())
					continue;
				if (NString.isBlank(row.getPartNumber()))
					continue;
				String strType = row.getType();
				if (NString.isBlank(strType))
					strType="(none)";
				else
					strType = "Type "+strType;
				BOM_group g = hm.get(strType);
				if (g==null)
				{
					g = new BOM_group(qts, strType);
					hm.put(strType, g);
				}
				g.add(row);
			}
			al = new ArrayList<BOM_group>();
			for(String str:norian.util.HashMap.getAndSortKeys(hm))
				al.add(hm.get(str));
		}
		return al;
	}

	/**
	 * Same scheme as by fixture type, keyed as "Manufacturer X" on the manufacturer display ID.
	 */
	public ArrayList<BOM_group> getGroupByManufacturer()
	{
		if (al==null)
		{
			HashMap<String, BOM_group> hm = new HashMap<String, BOM_group>();
			for(IQuoteTransactionSetRow row:qts.getRows())
			{
				if (row.isOptionAny())
					continue;
				if (row.isSubtotal())
					continue;
				if (NString.isBlank(row.getPartNumber()))
					continue;
				String strType = row.getManufacturerDisplayID();
				if (NString.blank(strType))
					strType="(none)";
				else
					strType = "Manufacturer "+strType;
				BOM_group g = hm.get(strType);
				if (g==null)
				{
					g = new BOM_group(qts, strType);
					hm.put(strType, g);
				}
				g.add(row);
			}
			al = new ArrayList<BOM_group>();
			for(String str:norian.util.HashMap.getAndSortKeys(hm))
				al.add(hm.get(str));
		}
		return al;
	}
	
}
