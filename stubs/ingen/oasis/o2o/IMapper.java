// Stand-in for the platform interface ingen.oasis.o2o.IMapper, written from its callers.
package ingen.oasis.o2o;

import istad.chs.UserContext;

import java.awt.Component;

/**
 * Maps the sender's parties and manufacturer codes to local records. The forms with a component
 * may ask the user when no mapping is known; the others answer only from what is known.
 */
public interface IMapper
{
	String getCustomerID(UserContext context, String strFromDBID, IParty party);
	String getCustomerID(Component cmp, UserContext context, IDocument doc, IParty party);
	String getRepresentativeID(UserContext context, String strFromDBID, IParty party);
	String getRepresentativeID(Component cmp, UserContext context, IDocument doc, IParty party);
	String getManufactuerID(UserContext context, String strFromDBID, String strTheirManufacturerID);
	String getManufactuerID(Component cmp, UserContext context, IDocument doc, String strTheirManufacturerID, String strCatalogNumber);
}
