// Stand-in for the platform class ingen.oasis.o2o.data.PartyFactory, written from the callers of IPartyFactory.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPartyFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;

/**
 * Parties from the local records, each marked with its kind and record ID.
 */
public class PartyFactory implements IPartyFactory
{
	public static final String	CUSTOMER		= "CUSTOMER";
	public static final String	REPRESENTATIVE	= "REPRESENTATIVE";
	public static final String	MANUFACTURER	= "MANUFACTURER";
	public static final String	TERRITORY		= "TERRITORY";
	public static final String	BUYSELL			= "BUYSELL";

	static Party party(String strKind, Object oID, Object oName)
	{
		Party party = new Party();
		party.setKind(strKind);
		party.setPartyID(oID);
		party.setName(oName);
		return party;
	}

	public IParty getParty()
	{
		return new Party();
	}

	public IParty getParty(CHSC_TERRITORY trty)
	{
		return party(TERRITORY, trty.getTerritoryID(), trty.getDescription());
	}

	public IParty getParty(CHSC_MANUFACTURERS mfg)
	{
		Party party = party(MANUFACTURER, mfg.getManufacturerID(), mfg.getManufacturerName());
		party.setAddress(null, null, mfg.getMailCity(), mfg.getMailState(), null, null);
		return party;
	}

	public IParty getPartySoldTo(CHSC_DISTRIBUTORS dist)
	{
		String strName = Node.str(dist.getSoldName());
		if (strName == null || strName.trim().length() == 0)
			strName = dist.getDistributorName();
		Party party = party(CUSTOMER, dist.getDistributorID(), strName);
		party.setAddress(dist.getBillLine1(), dist.getBillLine2(), dist.getSoldCity(), dist.getSoldState(), dist.getBillZip(),
				dist.getShipCountry());
		return party;
	}

	public IParty getPartyMailTo(CHSC_REPRESENTATIVES rep)
	{
		String strName = rep.getMailName();
		if (strName == null || strName.trim().length() == 0)
			strName = rep.getCompanyName();
		Party party = party(REPRESENTATIVE, rep.getRepresentativeID(), strName);
		party.setAddress(rep.getMailLine1(), rep.getMailLine2(), rep.getMailCity(), rep.getMailState(), rep.getMailZip(),
				rep.getMailCountry());
		return party;
	}

	/** The manufacturer's party; an ID not on file gives a party holding just that ID. */
	public IParty getManufacturer(Object context, String strManufacturerID) throws SQLException
	{
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer((UserContext) context,
				strManufacturerID);
		if (mfg != null)
			return getParty(mfg);
		return party(MANUFACTURER, strManufacturerID, strManufacturerID);
	}

	/** The buy/sell company that resells on the quote; without one on file, a party holding the ID. */
	public IParty getBuySellCompany(Object context, Object oBSID) throws SQLException
	{
		CHSC_BUYSELL_COMPANY bs = CHSC_BUYSELL_COMPANY.getACompany((UserContext) context, Node.str(oBSID));
		if (bs != null)
			return party(BUYSELL, bs.getBSID(), bs.getCompanyName());
		return party(BUYSELL, oBSID, oBSID);
	}
}
