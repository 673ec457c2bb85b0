// Stand-in for the platform class ingen.oasis.submittals2.TransactionSetRow, written from its callers.
package ingen.oasis.submittals2;

import istad.chs.submittals.CHSC_PAGE;

/**
 * One item of a submittal: its manufacturer, type, catalog number and notes, and the page that
 * carries its spec sheet once one is found.
 */
public class TransactionSetRow
{
	String		strManufacturerID;
	String		strType;
	String		strPartNumber;
	String		strNotes;
	CHSC_PAGE	page;

	TransactionSetRow(CHSC_PAGE page)
	{
		this.page = page;
		if (page != null)
		{
			strManufacturerID = page.getManufacturerID() == null ? null : page.getManufacturerID().toString();
			strType = page.getType() == null ? null : page.getType().toString();
			strPartNumber = page.getPartNumber() == null ? null : page.getPartNumber().toString();
		}
	}

	public void setManufacturerID(String str)
	{
		strManufacturerID = str;
	}

	public void setType(String str)
	{
		strType = str;
	}

	public void setPartNumber(String str)
	{
		strPartNumber = str;
	}

	public void setNotes(String str)
	{
		strNotes = str;
	}

	public boolean hasPages()
	{
		return page != null;
	}

	/** The item's pages: its spec sheet page is page 0; null past the end. */
	public CHSC_PAGE getPage(int n)
	{
		return n == 0 ? page : null;
	}
}
