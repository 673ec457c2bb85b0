/*
 * Lists the fields of a quote customer JSON object, each with the JSON key used by
 * QuoteCustomerJson (value) and a readable label (display). For example, QUOTED_PRICE maps to
 * "quotedPrice" and "Quoted Price".
 */
package ingen.oasis.projects.awi.model.customers;

public enum QuoteCustomerJsonValues {
    CONTACTS("contacts","Contacts"),
    CONTRACTORS("contractors","Contractors"),
    ID("id","ID"),
    NAME("name","Customer Name"),
    QUOTED_PRICE("quotedPrice","Quoted Price"),
    WIN_STATUS("winStatus","Win Status");

    private final String strValueName;
    private final String strDisplayName;

    QuoteCustomerJsonValues (String strName, String strDisplay){
        this.strValueName = strName;
        this.strDisplayName = strDisplay;
    }

    public String value (){
        return this.strValueName;
    }

    public String display (){
        return this.strDisplayName;
    }
}
