/*
 * Writes the quote's specifiers, each a customer with a role, into the response as a "Specifiers"
 * array, limited to the fields named in a requested set. A "*" in that set selects every field.
 * When a contact field set is present and the specifier points to a stored contact, a nested
 * "Contact" object is added. One constructor reads both field sets from the request; the other
 * takes the set produced by SpecifiersUpdate and leaves the contact set null, so no contacts are
 * sent on that path. getHelpObject describes the available fields.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Specifiers extends Instruction {
    /**
     * Fixed order of output fields; getCWR and getHelpObject both iterate this list, so a
     * response's keys follow this order regardless of request order.
     */
    static final String[] SPECIFIER_FIELD_LIST = {
            "CompanyName",
            "CustomerID",
            "FreeForm",
            "Role",
            "Influence",
            "SalesUserID"
    };

    HashSet<String> hsSpecifiers, hsSpecifierContact;

    public Specifiers(JObject jRequest) {
        hsSpecifiers = getHSFromList(jRequest, "Specifiers");
        hsSpecifierContact = getHSFromList(jRequest, "SpecifierContact");
    }

    /**
     * hsSpecifierContact stays null here, which the null check in getCWR relies on to skip
     * contacts.
     */
    public Specifiers(HashSet<String> hsSpecifiers) {
        this.hsSpecifiers = hsSpecifiers;
    }

    @Override
    public boolean hasInstruction() {
        return !hsSpecifiers.isEmpty();
    }

    @Override
    public void addJSON(JObject jResponse, QuoteData qd) throws Exception {
        JArray aSpecifiers = new JArray();
        jResponse.set("Specifiers", aSpecifiers);
        for (ICustomerWithRole cwr : qd.getQuoteTS().getSpecifiers()) {
            // An entry is skipped only when name, free form text, customer ID and sales user ID
            // are all blank; a role or influence alone does not make it appear.
            if (NString.isBlank(cwr.getCustomerName()) &&
                    NString.isBlank(cwr.getFreeFormDescription()) &&
                    NString.isBlank(cwr.getDistributorID()) &&
                    NString.isBlank(cwr.getSalesUserID())) {
                continue;
            }
            aSpecifiers.add(getCWR(qd.getContext(), cwr, hsSpecifiers, hsSpecifierContact));
        }
    }

    JObject getCWR(UserContext context, ICustomerWithRole cwr, HashSet<String> hsSpecifiers, HashSet<String> hsSpecifierContact) throws Exception {
        JObject joSpecifier = new JObject();
        // Each listed field is written when the set holds "*" or the field's name; CustomerID is
        // filled from the distributor ID.
        for (String str : SPECIFIER_FIELD_LIST) {
            if (hsSpecifiers.contains("*") || hsSpecifiers.contains(str))
                switch (str) {
                    case "CompanyName":
                        joSpecifier.set("CompanyName", cwr.getCustomerName());
                        break;
                    case "CustomerID":
                        joSpecifier.set("CustomerID", cwr.getDistributorID());
                        break;
                    case "FreeForm":
                        joSpecifier.set("FreeForm", cwr.getFreeFormDescription());
                        break;
                    case "Role":
                        joSpecifier.set("Role", cwr.getRole());
                        break;
                    case "Influence":
                        joSpecifier.set("Influence", cwr.getSalesInfluence());
                        break;
                    case "SalesUserID":
                        joSpecifier.set("SalesUserID", cwr.getSalesUserID());
                        break;
                }
        }
        // A contact is fetched only with a non-blank contact DB ID, a non-zero contact ID and a
        // non-empty contact field set; if the lookup returns null the "Contact" key is left out.
        if (!NString.isBlank(cwr.getContactDBID()) && cwr.getContactID() != 0 &&
                hsSpecifierContact != null && !hsSpecifierContact.isEmpty()) {
            CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context,
                    cwr.getContactDBID(), cwr.getContactID());
            if (cnt != null) {
                JObject joContact = getContact(cnt, hsSpecifierContact);
                joSpecifier.set("Contact", joContact);
            }
        }
        return joSpecifier;
    }
    /**
     * Influence is reported as a number; every other field, whether named or not, falls through to
     * the default and is text.
     */
    public static JObject getHelpObject() {
        JObject joHelp = new JObject();
        JArray jaFields = new JArray();
        for (String str : SPECIFIER_FIELD_LIST) {
            JObject jo = new JObject();
            jo.set("name", str);
            switch (str) {
                case "Influence":
                    jo.set("type","number");
                    break;
                case "CompanyName":
                case "CustomerID":
                case "FreeForm":
                case "Role":
                case "SalesUserID":
                default:
                    jo.set("type","text");
            }
            jaFields.add(jo);
        }
        joHelp.set("Specifiers", jaFields);
        return joHelp;
    }

}
