// Stand-in for the platform interface ingen.oasis.o2o.IPartyFactory, written from its callers.
package ingen.oasis.o2o;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;

/**
 * Builds document parties from the local records.
 */
public interface IPartyFactory
{
	IParty getParty();
	IParty getParty(CHSC_TERRITORY trty);
	IParty getParty(CHSC_MANUFACTURERS mfg);
	IParty getPartySoldTo(CHSC_DISTRIBUTORS dist);
	IParty getPartyMailTo(CHSC_REPRESENTATIVES rep);
	IParty getManufacturer(Object context, String strManufacturerID) throws SQLException;
	IParty getBuySellCompany(Object context, Object oBSID) throws SQLException;
}
