/*
 * Per-manufacturer hook point for quote e-commerce. In this base class every check and send method
 * returns false and every update method does nothing; subclasses are registered against a
 * supervisor connection under its name. getManufacturerSpecialization resolves a manufacturer ID
 * to its connection and looks up the registered instance, falling back to a lazily created shared
 * default, then stores the manufacturer ID on the chosen instance before returning it. The static
 * updateRFQResponse and checkUpdateForecast walk every manufacturer of a quote transaction set and
 * dispatch to the instance resolved for each. Because instances are shared across lookups, the
 * stored manufacturer ID reflects only the latest lookup.
 */
package ingen.oasis.quotes.interapp;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.util.Debug;

public class Specialization {
    public boolean canESendRFQ(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) {
        return false;
    }

    public boolean canESendSpecificationRegistration(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) {
        return false;
    }

    /**
     * Shared fallback instance; getDefault and getManufacturerSpecialization both create it on
     * first use if setDefault was never called.
     */
    static Specialization specDefault = null;
    public static void setDefault(Specialization spec) {
        specDefault = spec;
    }
    public static Specialization getDefault() {
        if (specDefault == null)
            specDefault = new Specialization();
        return specDefault;
    }

    /**
     * Overwritten by getManufacturerSpecialization on every lookup, so on an instance that serves
     * several manufacturers it holds whichever was fetched last.
     */
    String strManufacturerID = null;
    /* call before updateRFQResponse */
    public void setManufacturerID(String strManufacturerID) {
        this.strManufacturerID = strManufacturerID;
    }
    public String getManufacturerID() {
        return strManufacturerID;
    }

    /**
     * Registry keyed by connection name: adding under an existing name replaces the earlier
     * instance, remove of an unknown name has no effect, and get of one returns null.
     */
    static HashMap<String, Specialization> hConnector = new HashMap<String, Specialization>();
    public static void add(istad.chs.supervisor.Specialization specConnection, Specialization spec) {
        String strConnection = specConnection.getName();
        hConnector.put(strConnection, spec);
    }

    public static void remove(istad.chs.supervisor.Specialization specConnection) {
        hConnector.remove(specConnection.getName());
    }

    public static Specialization get(istad.chs.supervisor.Specialization specConnection) {
        return hConnector.get(specConnection.getName());
    }

    public static Specialization getManufacturerSpecialization(UserContext context, String strManufacturerID) {
        istad.chs.supervisor.Specialization specConnection;
        specConnection = istad.chs.supervisor.Specialization.getForManufacturerID(context, strManufacturerID);

        Specialization spec = null;
        // A manufacturer with no connection, or whose connection name was never added, falls
        // through to the default instance, so this method does not return null.
        if (specConnection != null)
            spec = hConnector.get(specConnection.getName());
        if (spec == null) {
            if (specDefault == null)
                specDefault = new Specialization();
            spec = specDefault;
        }
        // The ID is stored after the instance is chosen, so even the shared default carries the
        // manufacturer it was just fetched for.
        spec.setManufacturerID(strManufacturerID);
        return spec;
    }

    public static void updateRFQResponse(UserContext context, IQuoteTransactionSet qts) throws Exception {
        Set<String> hs = new HashSet<String>();
        for (IQuoteManufacturer qm : qts.getManufacturerList()) {
            // For example, two manufacturers on one connection get the same instance called twice,
            // each time with its own ID passed in explicitly as well as stored by the lookup.
            Specialization spec = getManufacturerSpecialization(context, qm.getManufacturerID());
            if (spec != null)
                spec.updateRFQResponse1MFG(context, qts, qm.getManufacturerID());
        }
    }

    /**
     * Does nothing here; a subclass handles one manufacturer's RFQ response and gets the ID both
     * as an argument and in the stored field.
     */
    public void updateRFQResponse1MFG(UserContext context, IQuoteTransactionSet qts, String strManufacturerID) throws Exception {
    }

//
//  E-commerce
//

    public boolean sendRFQ(UserContext context, IQuoteTransactionSet qts, List<IQuoteTransactionSetRow> qlRows, File []fileAttached) throws Exception {
        return false;
    }

    public boolean sendSpecificationRegistration(UserContext context, IQuoteTransactionSet qts, List<IQuoteTransactionSetRow> qlRows, File []fileAttached) throws Exception {
        return false;
    }

    public boolean acceptsAttachments(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) throws Exception {
        return false;
    }

    public static void checkUpdateForecast(UserContext context, IQuoteTransactionSet qts) throws Exception {
        try {
            // Forecasts are touched only once the set has been sent. An exception from any
            // manufacturer is logged, skips the remaining manufacturers, and is not rethrown
            // despite the throws clause.
            if (qts.getDidSend()) {

                for (IQuoteManufacturer qm : qts.getManufacturerList()) {
                    Specialization spec = getManufacturerSpecialization(context, qm.getManufacturerID());
                    if (spec != null && spec.hasForecast(context, qm.getManufacturer(), qts)) {
                        spec.updateForecast(context, qm.getManufacturer(), qts);
                    }
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Returns false here, so updateForecast is reached only through a subclass that overrides this
     * check.
     */
    public boolean hasForecast(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) {
        return false;
    }
    public void updateForecast(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) throws Exception {
    }

}
