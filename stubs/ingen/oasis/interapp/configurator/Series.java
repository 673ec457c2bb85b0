// Stand-in for the platform class ingen.oasis.interapp.configurator.Series, written from its callers.
package ingen.oasis.interapp.configurator;

import ingen.oasis.interapp.plu.Part;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

/** A product series built in the web configurator: a manufacturer's price list (DBID and list ID). */
public class Series {
	private final UserContext context;
	private final CHSC_MANUFACTURER_PARTS_LIST list;

	public Series(UserContext context, String strDBID, int nSeriesID) {
		this.context = context;
		list = CHSC_MANUFACTURER_PARTS_LIST.getList(context, strDBID, nSeriesID);
	}

	/** The configured part as listed in the series, or the bare part number when it is not listed. */
	public Part getConfiguredPart(String strPartNumber) {
		if (list == null)
			return new Part(null, strPartNumber, null);
		CHSC_MANUFACTURERPARTSLISTDATA data = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context, list, strPartNumber);
		return new Part(list.getManufacturerID(), strPartNumber, data);
	}
}
