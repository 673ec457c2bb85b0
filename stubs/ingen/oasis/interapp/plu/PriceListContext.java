// Stand-in for the platform class ingen.oasis.interapp.plu.PriceListContext, written from its callers.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;

/**
 * What a price-list look-up is for: the manufacturer, the customer and territory priced for, and
 * the record (quote, line or PO) asking. Customer and territory default to the record's
 * DistributorID and CreateTerritoryID. Look-ups are local, so the wait settings never delay.
 */
public class PriceListContext {
	static final long DEFAULT_WAIT = 5000L;
	private final UserContext context;
	private DBObject dbo;
	private String strManufacturerID, strCustomerID, strRepresentativeID, strTerritoryID;
	private boolean bForQuotes;
	private long lWaitMillis = DEFAULT_WAIT;
	private SyncCallback callback;
	private CHSC_MANUFACTURER_PARTS_LIST list;
	private boolean bListRead;

	public PriceListContext(UserContext context) {
		this.context = context;
	}

	public static long getDefaultWaitTime() {
		return DEFAULT_WAIT;
	}

	public UserContext getContext() { return context; }

	public void setDBO(DBObject dbo) { this.dbo = dbo; }
	public void setForQuotes(boolean b) { bForQuotes = b; }
	public void setManufacturerID(String str) { strManufacturerID = str; list = null; bListRead = false; }
	public String getManufacturerID() { return strManufacturerID; }
	public void setCustomerID(String str) { strCustomerID = str; }
	public void setRepresentativeID(String str) { strRepresentativeID = str; }
	public void setTerritoryID(String str) { strTerritoryID = str; list = null; bListRead = false; }

	public void setWaitTimeInSeconds(int n) { lWaitMillis = n * 1000L; }
	public void setStandardWaitTime() { lWaitMillis = DEFAULT_WAIT; }
	public void setNoWaitDirtyOk() { lWaitMillis = 0; }
	public void setBlockingOk() { lWaitMillis = Long.MAX_VALUE; }

	/** The callback is told each part found; lWait is how long the caller will wait for it. */
	public void setCallback(SyncCallback cb, long lWait) {
		callback = cb;
		lWaitMillis = lWait;
	}

	SyncCallback getCallback() { return callback; }

	String fromRecord(String strCol) {
		return dbo == null ? null : dbo.get(strCol);
	}

	/** The customer priced for. */
	public String getCustomerID() {
		return strCustomerID != null ? strCustomerID : fromRecord("DistributorID");
	}

	public String getTerritoryID() {
		if (strTerritoryID != null)
			return strTerritoryID;
		String str = fromRecord("CreateTerritoryID");
		return str != null ? str : context.getAssignedTerritoryID();
	}

	/** The customer's record when pricing for a customer (exception prices apply), else null. */
	public CHSC_DISTRIBUTORS getDistributor() {
		try {
			return getCustomerID() == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, getCustomerID());
		} catch (Exception ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	/** The manufacturer's active price list for the territory, or null when it has none. */
	public CHSC_MANUFACTURER_PARTS_LIST getPriceList() {
		if (!bListRead && strManufacturerID != null) {
			try {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
				list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg, getTerritoryID());
			} catch (Exception ex) {
				throw new IllegalStateException(ex.getMessage(), ex);
			}
			bListRead = true;
		}
		return list;
	}
}
