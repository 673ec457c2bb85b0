// Stand-in for the platform class ingen.oasis.interapp.plu.Configurator, written from its callers.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Component;

import norian.json.JObject;

/**
 * Product configurators. No manufacturer's configurator is linked to this stand-in: configuring
 * picks from the manufacturer's price list (the price look-up), and a configurator session's state
 * names the configured part ({"PartNumber": "..."}).
 */
public class Configurator {
	private static final Configurator instance = new Configurator();

	public static Configurator getInstance() {
		return instance;
	}

	public Part[] configureAnyManufacturer(Component cmp, UserContext context, DBObject line, int nQuantity, String strManufacturerID,
			String strPart, boolean bResell) {
		return PLU.getInstance().showPLU(cmp, context, line, strManufacturerID, null, strPart, false, bResell);
	}

	/** strState: the session's saved JSON; strURI: the transaction it configures for. */
	public IConfiguratorTransaction getConfiguratorSession(UserContext context, String strManufacturerID, String strState, String strURI) {
		JObject jo = new JObject(strState == null || strState.trim().isEmpty() ? "{}" : strState);
		String strPart = jo.getStringForKey("PartNumber");
		if (strPart == null)
			strPart = jo.getStringForKey("ConfiguredPartNumber");
		final String strPartNumber = strPart;
		return () -> {
			if (strPartNumber == null)
				return new Part[0];
			PriceListContext plc = new PriceListContext(context);
			plc.setManufacturerID(strManufacturerID);
			Part part = PriceList.getInstance().getPart(plc, strPartNumber);
			return new Part[] { part != null ? part : new Part(strManufacturerID, strPartNumber, null) };
		};
	}
}
