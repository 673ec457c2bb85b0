/*
 * Applies the specifier part of an update request to the quote's list of customers with roles,
 * matching entries by their CustomerID, which is the distributor ID. The list returned by
 * getSpecifiers is edited in place and written back with setSpecifiers only when something was
 * recorded. New entries are built from the distributor record. process must run before
 * getInstruction, which returns a Specifiers instruction for the changed fields plus CompanyName
 * and CustomerID.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class SpecifiersUpdate extends UpdateInstruction {
    QuoteData qd;
    HashSet<String> hsSpecifiers = new HashSet<>();

    public SpecifiersUpdate(QuoteData qd) {
        this.qd = qd;
    }

    /**
     * Scans the whole list and keeps the last entry whose distributor ID matches, so with
     * duplicates the later one wins; returns null when none match.
     */
    ICustomerWithRole getSpecfier(ArrayList<ICustomerWithRole> al, String strDistributorID) throws SQLException {
        ICustomerWithRole cwr = null;
        for (ICustomerWithRole c : al) {
            if (NString.equals(c.getDistributorID(), strDistributorID))
                cwr = c;
        }
        return cwr;
    }

    public boolean process(JObject jRequest, JObject jResponse)  throws Exception{
        // The same list object is modified below and later passed back to setSpecifiers.
        ArrayList<ICustomerWithRole> al = qd.getQuoteTS().getSpecifiers();
        JArray jaUpdate = jRequest.getArrayForKey("Specifier");
        if (jaUpdate == null)
            jaUpdate = jRequest.getArrayForKey("Specifiers");
        if (jaUpdate != null) {
            for (int nLine = 0; nLine < jaUpdate.getSize(); nLine++) {
                JObject joSpecifier = jaUpdate.getObject(nLine);
                ICustomerWithRole cwr = null;
                String strAction = joSpecifier.getStringForKey("action", "update");
                String strDistributorID = joSpecifier.getStringForKey("CustomerID");
                switch (strAction) {
                    case "update":
                        cwr = getSpecfier(al, strDistributorID);
                        if (cwr == null)
                            super.addMessage(jResponse,"CustomerID " + strDistributorID + " not found");
                        break;
                    case "add":
                        // An existing specifier with this ID is reused as is, so a repeated add
                        // creates no duplicate and only applies the field keys.
                        cwr = getSpecfier(al, strDistributorID);
                        if (cwr == null) {
                            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(qd.getContext(), strDistributorID);
                            if (dist != null) {
                                // The new entry takes its role and sales user from the distributor
                                // record; the request's own Role or SalesUserID, if present,
                                // overwrite them in the key loop.
                                cwr = new CustomerWithRole(qd.getContext());
                                cwr.setDistributorID(strDistributorID);
                                cwr.setRole(dist.getRole());
                                cwr.setFreeFormDescription(cwr.getCustomerName());
                                cwr.setSalesUserID(dist.getSalesUserID());
                                al.add(cwr);
                                hsSpecifiers.add("CompanyName");
                                hsSpecifiers.add("CustomerID");
                            } else {
                                super.addMessage(jResponse,"CustomerID " + strDistributorID + " not found");
                            }
                        }
                        break;
                    // The name and ID fields are recorded so the echoed list reflects the removal.
                    case "delete":
                        cwr = getSpecfier(al, strDistributorID);
                        al.remove(cwr);
                        hsSpecifiers.add("CompanyName");
                        hsSpecifiers.add("CustomerID");
                        break;
                }
                if (cwr != null) {
                    // Iterates the entry's own keys; only Role, Influence (read as an integer) and
                    // SalesUserID are applied, and CustomerID and action fall through unused.
                    for (String strKey : joSpecifier.getKeys()) {
                        switch (strKey) {
                            case "Role":
                                cwr.setRole(joSpecifier.getStringForKey(strKey));
                                hsSpecifiers.add(strKey);
                                break;
                            case "Influence":
                                cwr.setSalesInfluence(joSpecifier.getIntegerForKey(strKey));
                                hsSpecifiers.add(strKey);
                                break;
                            case "SalesUserID":
                                cwr.setSalesUserID(joSpecifier.getStringForKey(strKey));
                                hsSpecifiers.add(strKey);
                                break;
                        }
                    }
                }
            }

        }
        // Writes the list back only when a field was recorded; an update naming an existing ID
        // with no other keys leaves the quote untouched.
        if (!hsSpecifiers.isEmpty())
            qd.getQuoteTS().setSpecifiers(al);
        return !hsSpecifiers.isEmpty();
    }

    /**
     * CompanyName and CustomerID are always added so each echoed specifier can be identified.
     */
    public Instruction getInstruction() {
        hsSpecifiers.add("CompanyName");
        hsSpecifiers.add("CustomerID");
        return new Specifiers(hsSpecifiers);
    }
}
