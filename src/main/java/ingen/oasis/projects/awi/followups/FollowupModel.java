/*
 * Serves follow-up quotes as a table model. Each row is a FollowupQuote wrapping a quote that a
 * query loaded, and columns are chosen by name, each given a reference to this model. A caller
 * fills rows with addFromQuery and columns with addColumns or addColumn. Cells are then read
 * through the columns, which can reach row objects with getEntry and the shared user context with
 * getContext. Each row links back to its quote through getRowUri, prefixed with the page ID when
 * one is set.
 */
package ingen.oasis.projects.awi.followups;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.projects.awi.followups.columns.Base;
import ingen.oasis.projects.awi.followups.columns.BidDate;
import ingen.oasis.projects.awi.followups.columns.BidName;
import ingen.oasis.projects.awi.followups.columns.Contractors;
import ingen.oasis.projects.awi.followups.columns.Customers;
import ingen.oasis.projects.awi.followups.columns.LastFollowup;
import ingen.oasis.projects.awi.followups.columns.Level1;
import ingen.oasis.projects.awi.followups.columns.Level2;
import ingen.oasis.projects.awi.followups.columns.Level3;
import ingen.oasis.projects.awi.followups.columns.MyContractors;
import ingen.oasis.projects.awi.followups.columns.MyCustomers;
import ingen.oasis.projects.awi.followups.columns.MySpecifiers;
import ingen.oasis.projects.awi.followups.columns.OBase;
import ingen.oasis.projects.awi.followups.columns.ProjectName;
import ingen.oasis.projects.awi.followups.columns.QuoteNumber;
import ingen.oasis.projects.awi.followups.columns.Quoter;
import ingen.oasis.projects.awi.followups.columns.Remarks;
import ingen.oasis.projects.awi.followups.columns.SPEC;
import ingen.oasis.projects.awi.followups.columns.SellPrice;
import ingen.oasis.projects.awi.followups.columns.Status;
import ingen.oasis.projects.awi.followups.columns.TAG;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.util.ArrayList;
import java.util.List;

import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.util.NString;

public class FollowupModel implements ITableModel
{
	/**
	 * Context given to the constructor and handed out by getContext; addFromQuery loads with its
	 * own context argument, not this one.
	 */
	UserContext context;
	List<ITableModelColumn> columns=new ArrayList<>();
	ArrayList<FollowupQuote> quotes=new ArrayList<>();
	/**
	 * Null until setPageBaseID is called, and while null, row URIs carry no prefix.
	 */
	String strPageID=null;

	public FollowupModel(UserContext context)
	{
		this.context=context;
	}

	public UserContext getContext() {return(context);}

	/**
	 * Appends and never replaces, so two calls with overlapping queries give duplicate rows. Each
	 * loaded quote is wrapped in a new FollowupQuote, whose constructor may throw SQLException.
	 */
	public void addFromQuery(UserContext context,String sQuery) throws Exception
	{
		CHSC_QUOTE[] qs=CHSC_QUOTE_Factory.getInstance().loadObjects(context,sQuery);
		for(CHSC_QUOTE q:qs)
		{
			quotes.add(new FollowupQuote(q));
		}
	}

	public void addColumn(ITableModelColumn col)
	{
		columns.add(col);
	}

	public void setPageBaseID(String pageid)
	{
		strPageID=pageid;
	}

	public void addColumn(String col)
	{
		// Spaces and commas are stripped before upper-casing, so "Last Followup" matches
		// LASTFOLLOWUP and "project name" matches PROJECTNAME. A name that matches no case and has
		// no TAG_ or SPEC_ prefix adds no column.
		String colUC=NString.removeChars(col," ,");
		colUC=colUC.toUpperCase();
		switch(colUC)
		{
		case "PROJECT":
		case "PROJECTNAME":
			addColumn(new ProjectName(this));
			break;
		case "CUSTOMERS":
			addColumn(new Customers(this));
			break;
		case "MYCUSTOMERS":
			addColumn(new MyCustomers(this));
			break;
		case "CONTRACTORS":
			addColumn(new Contractors(this));
			break;
		case "MYCONTRACTORS":
			addColumn(new MyContractors(this));
			break;
		case "MYSPECIFIERS":
			addColumn(new MySpecifiers(this));
			break;
		case "STATUS":
			addColumn(new Status(this));
			break;
		case "QUOTE":
		case "QUOTENUMBER":
			addColumn(new QuoteNumber(this));
			break;
		case "SELL":
		case "SELLPRICE":
			addColumn(new SellPrice(this));
			break;
		case "BASE":
			addColumn(new Base(this));
			break;
		case "OBASE":
			addColumn(new OBase(this));
			break;
		case "LEVEL1":
			addColumn(new Level1(this));
			break;
		case "LEVEL2":
			addColumn(new Level2(this));
			break;
		case "LEVEL3":
			addColumn(new Level3(this));
			break;
		case "REMARKS":
			addColumn(new Remarks(this));
			break;
		case "QUOTER":
			addColumn(new Quoter(this));
			break;
		case "BIDDATE":
			addColumn(new BidDate(this));
			break;
		case "BIDNAME":
			addColumn(new BidName(this));
			break;
		case "LASTFOLLOWUP":
			addColumn(new LastFollowup(this));
			break;
		default:
			// tag and spec names keep the case of the original column text
			if(colUC.startsWith("TAG_"))
			{
				// The prefix is tested on the cleaned text but cut from col, so "tag_Region" gives
				// a TAG column for "Region".
				addColumn(new TAG(this,col.substring(4)));
			}
			else if(colUC.startsWith("SPEC_"))
			{
				addColumn(new SPEC(this,col.substring(5)));
			}
		}
	}

	public void addColumns(String strCols)
	{
		// Commas and semicolons both separate names, so "Status;BidDate, Quoter" adds three
		// columns in that order.
		for(String s:NString.tokenize(strCols,",;"))
		{
			addColumn(s);
		}
	}

	public FollowupQuote getEntry(int row)
	{
		// Row index is load order, and an index outside 0 to getRowCount()-1 makes the ArrayList
		// throw IndexOutOfBoundsException.
		return(quotes.get(row));
	}

	public List<ITableModelColumn> getColumns()
	{
		return(columns);
	}
	@Override
	public ITableModelColumn getColumn(String sName)
	{
		// The first column whose name equals sName wins, and null is returned when none does,
		// including when no columns were added.
		ITableModelColumn report=null;
		for(ITableModelColumn column:columns)
		{
			if(NString.equals(column.getColumnName(),sName))
			{
				report=column;
				break;
			}
		}
		return(report);
	}

	public ITableModelColumn getColumn(int col)
		{return(columns.get(col));}

	public String getRowUri(int rowNum)
	{
		URICreator uri=new URICreator(quotes.get(rowNum).getQuote());

		// With page ID "P1" the result is "P1:" followed by the quote's encoded URI.
		return(strPageID==null?uri.getEncodedURI():(strPageID+":"+uri.getEncodedURI()));
	}

	/**
	 * Row URIs are derived from the quote each time, so setting one has no effect.
	 */
	public void setRowUri(int rowNum, String uri)
	{
	}

	public String getExternalRowUri(int rowNum)
	{
		return(null);
	}

	public void setExternalRowUri(int rowNum, String uri)
	{
	}

	/**
	 * Always false, matching getExternalRowUri returning null.
	 */
	public boolean hasExternalUri()
	{
		return(false);
	}

	@Override
	public int getRowCount()
	{
		return(quotes.size());
	}

}
