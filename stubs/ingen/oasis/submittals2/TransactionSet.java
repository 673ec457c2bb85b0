// Stand-in for the platform class ingen.oasis.submittals2.TransactionSet, written from its callers.
package ingen.oasis.submittals2;

import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.io.File;
import java.util.ArrayList;

/**
 * A submittal being put together: one row per item (each page on file is an item).
 */
public class TransactionSet
{
	final CHSC_SUBMITTAL					sub;
	final ArrayList<TransactionSetRow>	alRows	= new ArrayList<TransactionSetRow>();

	public TransactionSet(CHSC_SUBMITTAL sub)
	{
		this.sub = sub;
		CHSC_PAGE[] pages = sub.getPageListCopy();
		if (pages != null)
			for (CHSC_PAGE page : pages)
				alRows.add(new TransactionSetRow(page));
	}

	public TransactionSetRow addRow()
	{
		TransactionSetRow row = new TransactionSetRow(null);
		alRows.add(row);
		return row;
	}

	public TransactionSetRow[] getRows()
	{
		return alRows.toArray(new TransactionSetRow[alRows.size()]);
	}

	/** Gives every item without a page the spec sheet page of its catalog entry, when the catalog has one. */
	public void scanFromCatalog(Object oContext)
	{
		for (TransactionSetRow row : alRows)
		{
			if (row.page != null)
				continue;
			File file = Catalog.find(row.strManufacturerID, row.strPartNumber);
			if (file == null)
				continue;
			CHSC_PAGE page = sub.newPage(sub.getMaxSet() + 1, 1);
			page.setManufacturerID(row.strManufacturerID);
			page.setType(row.strType);
			page.setPartNumber(row.strPartNumber);
			page.setNotes(row.strNotes);
			page.setDescription("Spec sheet " + file.getName());
			page.setQuantity(1);
			row.page = page;
		}
	}
}
