/*
 * Caches one PriceListContext per manufacturer ID, all built from the same user context and
 * database object. getForManufacturer creates and configures a context the first time an ID is
 * requested, and returns the stored instance on every later call.
 */
package ingen.oasis.quotes.awi.tile.monitor.evaluate;

import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.util.HashMap;

public class PricingSource
{
    UserContext context;
    DBObject dbo;
    HashMap<String, PriceListContext> contexts = new HashMap<>();

    public PricingSource(UserContext context, DBObject dbo)
    {
        this.context = context;
        this.dbo = dbo;
    }

    public PriceListContext getForManufacturer(String strManufacturerID)
    {
        // Repeat calls for the same ID get the same instance back, so any setup applied to it by a
        // caller is kept.
        PriceListContext plc = contexts.get(strManufacturerID);
        if (plc == null)
        {
            plc = new PriceListContext(context);
            plc.setDBO(dbo);
            plc.setManufacturerID(strManufacturerID);
            plc.setBlockingOk();
            plc.setCallback(null, 0L);
            contexts.put(strManufacturerID, plc);
        }
        return plc;
    }
}
