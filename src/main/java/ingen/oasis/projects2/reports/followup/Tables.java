/*
 * Holds one report document and one group table per quote status code, created on the first
 * request for that status. `Project.print` adds one row per project to the table for its status,
 * and `getDocuments` returns every document built so far. The title and filter are copied into a
 * document only when it is created. To affect a status's document, `setTitle` and `setFilter` must
 * therefore be called before the first `getForStatus` for that status.
 */
package ingen.oasis.projects2.reports.followup;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.util.Hashtable;
import java.util.Vector;

//--------------------------------------------------------------------------------
public class Tables
{
	//--------------------------------------------------------------------------------
	Hashtable<Integer, Document> hDocuments = new Hashtable<>();
	/**
	 * Shares its status keys with `hDocuments`; each group table is stored as the "group" data of
	 * the document under the same key.
	 */
	Hashtable<Integer, DynamicTable> hTables = new Hashtable<>();
	UserContext context;
	/**
	 * The default title, used unless `setTitle` is called first.
	 */
	String strTitle = "Project Meeting Report";
	String strFilter = "";

	public Vector getDocuments()
	{
		// The documents come from Hashtable values, so their order is not tied to status codes.
		Vector v = new Vector();
		for(Document doc: hDocuments.values())
		{
			v.add(doc);
		}
		return v;
	}

	public Tables(UserContext context)
	{	
		this.context = context;
	}
	
	public void setTitle(String str)
	{
		strTitle = str;
	}
	
	public void setFilter(String str)
	{
		strFilter = str;
	}
	
	public DynamicTable getForStatus(int n) throws Exception
	{
		// A status that is seen again returns the same table, so rows from several projects build
		// up in it.
		DynamicTable dtGroup = hTables.get(n);
		if(dtGroup == null)
		{
			Document doc = ingen.oasis.documents.Document.getDocument(context, this, 
				"ProjectsByStatus.xml"
			);
			doc.setData("Title", strTitle);
			doc.setData("Filter", strFilter);
			
			// The 35 headers below exactly fill this table. A new column needs a larger size, and
			// its name must match the name `Project.print` sets.
			dtGroup = new DynamicTable(35);

		    int nCol = 0;

		    dtGroup.setHeader(nCol++, "Status");		
			dtGroup.setHeader(nCol++, "today");		
			dtGroup.setHeader(nCol++, "user");		
			dtGroup.setHeader(nCol++, "territory");
	    dtGroup.setHeader(nCol++, "OutputFooter");
	    dtGroup.setHeader(nCol++, "OutputHeader");
	    
		    dtGroup.setHeader(nCol++, "Project");		
			dtGroup.setHeader(nCol++, "Phase");		
			dtGroup.setHeader(nCol++, "Quote");		
			dtGroup.setHeader(nCol++, "CleanProjectName");
			dtGroup.setHeader(nCol++, "Splits");
			dtGroup.setHeader(nCol++, "GC");
			dtGroup.setHeader(nCol++, "GCAwarded");
			dtGroup.setHeader(nCol++, "EC");
	    dtGroup.setHeader(nCol++, "ECAwarded");
		dtGroup.setHeader(nCol++, "LowDistributor");
	    dtGroup.setHeader(nCol++, "LowDistributorAwarded");
	    dtGroup.setHeader(nCol++, "Quoter");
	    dtGroup.setHeader(nCol++, "StartDate");
		dtGroup.setHeader(nCol++, "CompletionDate");
		dtGroup.setHeader(nCol++, "BidDate");
		dtGroup.setHeader(nCol++, "ExpirationDate");
	    dtGroup.setHeader(nCol++, "Specified");
	    dtGroup.setHeader(nCol++, "Valuation");
	    dtGroup.setHeader(nCol++, "Contacts");
		dtGroup.setHeader(nCol++, "Specd");
		dtGroup.setHeader(nCol++, "Approved");
		dtGroup.setHeader(nCol++, "ProjectNotes");
		
		dtGroup.setHeader(nCol++, "MFGs");
		
		dtGroup.setHeader(nCol++, "Followed");
		dtGroup.setHeader(nCol++, "Registered");
		//---------------------------------------------------------------------------
	    dtGroup.setHeader(nCol++, "TABLES");
	    //---------------------------------------------------------------------------
	    dtGroup.setHeader(nCol++, "LastValue");
	    //---------------------------------------------------------------------------
	    dtGroup.setHeader(nCol++, "LastChange");		
	    dtGroup.setHeader(nCol++, "GTotalEarnings");
		//------------------------------------------------------------------------
		
			doc.setData("group", dtGroup);
			// Both maps are filled only after the document has been given its title, filter and
			// group table.
			hDocuments.put(n, doc);
			hTables.put(n, dtGroup);
		}
		return dtGroup;
	}
}
//--------------------------------------------------------------------------------
