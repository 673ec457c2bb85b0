/*
 * Wraps a JObject describing one customer on a quote. Its setters write fields under keys taken
 * from QuoteCustomerJsonValues, and getJson exposes the result. Contractor and contact lists are
 * stored as JSON arrays built from each item's own getJson output. getDbo uses the stored id to
 * find the matching CHSC_QUOTEDISTRIBUTOR for a quote, so the id must be set before it is called.
 */
package ingen.oasis.projects.awi.model.customers;

import ingen.oasis.projects.awi.editor.email.model.ContactJson;
import ingen.oasis.projects.awi.editor.email.model.ContractorJson;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;

import java.sql.SQLException;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class QuoteCustomerJson {

    private JObject json;

    /**
     * Keeps the given object as the backing store, so the setters write into the caller's JObject.
     */
    public QuoteCustomerJson (JObject json){
        this.json = json;
    }

    public QuoteCustomerJson (){
        this.json = new JObject();
    }

    /**
     * Looks up the distributor with the connection returned by context.getAnyConnection(), the
     * given quote and the value stored under "id".
     */
    public CHSC_QUOTEDISTRIBUTOR getDbo (UserContext context, CHSC_QUOTE quote) throws SQLException {
        return CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(),quote, getID());
    }

    /**
     * Replaces any existing "contractors" entry, and an empty list stores an empty array.
     */
    public void setContractors (List<ContractorJson> contractorsJsonList) throws Exception{
        JArray contractors = new JArray();
        for (ContractorJson contractorJson:contractorsJsonList) {
            contractors.add(contractorJson.getJson());
        }
        this.json.set(QuoteCustomerJsonValues.CONTRACTORS.value(),contractors);
    }

    /**
     * Like setContractors, this replaces the whole "contacts" entry on each call.
     */
    public void setContacts (List<ContactJson> contactsJsonList) throws Exception {
        JArray contacts = new JArray();
        for (ContactJson contactJson:contactsJsonList) {
            contacts.add(contactJson.getJson());
        }
        this.json.set(QuoteCustomerJsonValues.CONTACTS.value(),contacts);
    }

    public void setWinStatus (String winStatus){
        this.json.set(QuoteCustomerJsonValues.WIN_STATUS.value(),winStatus);
    }

    public String getID (){
        return json.getStringForKey(QuoteCustomerJsonValues.ID.value());
    }

    public void setQuotedPrice (String quotePrice){
        this.json.set(QuoteCustomerJsonValues.QUOTED_PRICE.value(),quotePrice);
    }

    public void setID (String id){
        this.json.set(QuoteCustomerJsonValues.ID.value(),id);
    }

    public void setName (String name){
        this.json.set(QuoteCustomerJsonValues.NAME.value(),name);
    }

    /**
     * Builds a new JObject from the getJSON() output of the held object instead of returning the
     * held instance.
     */
    public JObject getJson () throws Exception {
        return new JObject(this.json.getJSON());
    }
}
