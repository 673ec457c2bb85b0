// Stand-in for the platform's spec sheet catalog in ingen.oasis.submittals2, written from the callers of scanFromCatalog and CutSheet.
package ingen.oasis.submittals2;

import java.io.File;

/**
 * The manufacturers' spec sheets (cut sheets): PDF files in the folder of setting
 * oasis.catalog.dir (default ~/oasis/catalog), one sub-folder per manufacturer ID. A sheet
 * covers the catalog numbers its file name begins with, so "ABC/2X4.pdf" serves "2X4-LED-35K";
 * the longest such name wins. Letters and digits are compared, case ignored.
 */
public class Catalog
{
	public static File getFolder()
	{
		String str = istad.sql.Database.setting("catalog.dir", null);
		return str == null ? new File(System.getProperty("user.home"), "oasis/catalog") : new File(str);
	}

	static String key(String str)
	{
		return str == null ? "" : str.toUpperCase().replaceAll("[^A-Z0-9]", "");
	}

	/** The spec sheet for the item, or null. */
	public static File find(Object oManufacturerID, Object oPartNumber)
	{
		String strPart = key(oPartNumber == null ? null : oPartNumber.toString());
		if (oManufacturerID == null || strPart.length() == 0)
			return null;
		File[] files = new File(getFolder(), oManufacturerID.toString().trim()).listFiles();
		File fileBest = null;
		int nBest = 0;
		if (files != null)
			for (File f : files)
			{
				String strName = f.getName();
				if (!strName.toLowerCase().endsWith(".pdf"))
					continue;
				String strKey = key(strName.substring(0, strName.length() - 4));
				if (strKey.length() > nBest && strPart.startsWith(strKey))
				{
					fileBest = f;
					nBest = strKey.length();
				}
			}
		return fileBest;
	}
}
