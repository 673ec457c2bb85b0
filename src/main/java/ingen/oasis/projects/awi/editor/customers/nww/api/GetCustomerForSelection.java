/*
 * Supplies one customer record, with its address and contacts, for the customer combobox. process
 * reads the quote URI, customer ID and customer type from the query and passes them to
 * getCustomers. The URI only gates the lookup: it must be non-blank, and the lookup itself uses
 * only the ID and the type. Type "Distributor" loads a distributor labelled Distributor,
 * "CustomerCustomer" loads a distributor labelled Contractor, and "Representative" loads a
 * representative. "CustomerList" therefore holds at most one entry, and "rowcount" gives its size.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.ContactWrapper;
import ingen.oasis.supervisor.dlg.business.CustomerWrapper;
import ingen.oasis.supervisor.dlg.business.RepresentativeWrapper;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.sql.SQLException;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * This will return a JObject that is used in the controller to render the customers combobox
 */
public class GetCustomerForSelection  extends BaseAxiosApi {

  /**
   * These name the query parameters read by getURI, getIDKey and getTypeKey.
   */
  private String URI_KEY = "quoteuri";
  private String ID_KEY = "customerID";
  private String TYPE_KEY = "customerType";
  
  @Override
  public JObject process( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception {
    try {
      
      String strURI= getURI(ctx);
      String strType= getTypeKey(ctx);
      String strID= getIDKey(ctx);
      
      // The response built by getCustomers replaces jResponse, which is returned only when reading
      // the parameters throws.
      return getCustomers(ctx, strURI, strID, strType);
      
    } catch(Exception ex) {
      Debug.getInstance().log("Error getting customers........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error getting customers........");
    }
    
    return jResponse;
  }

  private JObject getCustomers(APIContext ctx, String strURI, String strID, String strType) throws SQLException {
    
  	JObject response = new JObject();
    // Stays empty when any of the three parameters is blank, the type matches none of the three
    // values, or the lookup throws. In that case "rowcount" is 0.
    JArray jCustomers = new JArray(); 
    
    if (!NString.blank(strURI) && !NString.blank(strID) && !NString.blank(strType) ) {
      
       // Each branch adds its customer to the list only as its last step, so an exception anywhere
       // in a branch leaves the list empty.
       try {
      
          if(isDistributor(strType)) { 
           
            // The raw ID from the query is passed straight to the factory, while the response
            // reports the wrapper's serialized ID under "CustomerID".
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(),  strID);
            JObject customer = new JObject();
            CustomerWrapper wrap = new CustomerWrapper(ctx.getUserContext(), dist);
            
            customer.set("CompanyName",  wrap.getName());
            customer.set("Type", "Customer");
            // "CustomerType" records which branch produced the entry, since distributors and
            // contractors come from the same lookup.
            customer.set("CustomerType", "Distributor");
            customer.set("CustomerID", wrap.getSerialized());
            customer.set("Role", wrap.getRole());
            customer.set("City", wrap.getCity());
            customer.set("Country", wrap.getCountry());
            customer.set("Line1", wrap.getLine1());
            customer.set("Line2", wrap.getLine2());
            customer.set("State", wrap.getState());
            customer.set("Zip", wrap.getZip());
            
          JArray alContacts = new JArray();
          // A null contact vector gives an empty "ContactList", not a missing key.
          Vector<Wrapper> contacts = wrap.getContacts();
          if(contacts != null) {
            for(Wrapper con : contacts) {
              
              // Each contact is cast to ContactWrapper. A wrapper of another kind throws here,
              // which ends in the catch with an empty list and an "error" entry.
              ContactWrapper contact = (ContactWrapper) con;
              JObject jContact = new JObject();
              jContact.set("ContactID", contact.getSerialized());
              jContact.set("Type", "Contact");
              jContact.set("ContactName", contact.getName());
              jContact.set("Notes", contact.getNotes());
              jContact.set("Role", contact.getRole());
              alContacts.add(jContact);
            }
          }
          customer.set("ContactList", alContacts);
            jCustomers.add(customer);
       
               
           } else if(isRepresentative(strType)) { 
                 // Representatives are looked up through their own factory and wrapper, but they
                 // produce the same fields as distributors.
                 CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strID);
                 JObject customer = new JObject();
                 RepresentativeWrapper wrap = new RepresentativeWrapper(ctx.getUserContext(), rep);
                 
                 customer.set("CompanyName",  wrap.getName());
                 customer.set("Type", "Customer");
                 customer.set("CustomerType", "Representative");
                 customer.set("CustomerID", wrap.getSerialized());
                 customer.set("Role", wrap.getRole());
                 customer.set("City", wrap.getCity());
                 customer.set("Country", wrap.getCountry());
                 customer.set("Line1", wrap.getLine1());
                 customer.set("Line2", wrap.getLine2());
                 customer.set("State", wrap.getState());
                 customer.set("Zip", wrap.getZip());
                 
            JArray alContacts = new JArray();
            Vector<Wrapper> contacts = wrap.getContacts();
            if(contacts != null) {
              for(Wrapper con : contacts) {
                ContactWrapper contact = (ContactWrapper) con;
                JObject jContact = new JObject();
                jContact.set("ContactID", contact.getSerialized());
                jContact.set("Type", "Contact");
                jContact.set("ContactName", contact.getName());
                jContact.set("Notes", contact.getNotes());
                jContact.set("Role", contact.getRole());
                alContacts.add(jContact);
            }
          }    
            customer.set("ContactList", alContacts);
                 jCustomers.add(customer);
            
                 } else if(isContractor(strType)) { 
               
                   // Contractors use the same distributor lookup and wrapper as the Distributor
                   // branch. Only the "CustomerType" label differs.
                   CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strID);
                   JObject customer = new JObject();
                   CustomerWrapper wrap = new CustomerWrapper(ctx.getUserContext(), dist);
                   
                   customer.set("CompanyName",  wrap.getName());
                   customer.set("Type", "Customer");
                   customer.set("CustomerType", "Contractor");
                   customer.set("CustomerID", wrap.getSerialized());
                   customer.set("Role", wrap.getRole());
                   customer.set("City", wrap.getCity());
                   customer.set("Country", wrap.getCountry());
                   customer.set("Line1", wrap.getLine1());
                   customer.set("Line2", wrap.getLine2());
                   customer.set("State", wrap.getState());
                   customer.set("Zip", wrap.getZip());
                   
              JArray alContacts = new JArray();
              Vector<Wrapper> contacts = wrap.getContacts();
              if(contacts != null) {
                for(Wrapper con : contacts) {
                  
                  ContactWrapper contact = (ContactWrapper) con;
                  JObject jContact = new JObject();
                  jContact.set("ContactID", contact.getSerialized());
                  jContact.set("Type", "Contact");
                  jContact.set("ContactName", contact.getName());
                  jContact.set("Notes", contact.getNotes());
                  jContact.set("Role", contact.getRole());
                  alContacts.add(jContact);
                }
              }    
                 customer.set("ContactList", alContacts);
               jCustomers.add(customer);
        
                  }
         
    
    } catch(Exception ex) {
        // The error is logged and recorded alongside the list, so the response carries "error",
        // "CustomerList" and "rowcount" together.
        Debug.getInstance().log(ex);
        response.set("error", "Error getting customers........");
    }
  }
    
    response.set("CustomerList", jCustomers);
    // "rowcount" is always 0 or 1 here, because each branch adds at most one customer.
    response.set("rowcount", jCustomers.getSize());
  	return response;
  }
  
  private String getURI(APIContext ctx) {
  	String strURI = getQueryParam(ctx, URI_KEY);
  	return strURI;
  }
  private String getTypeKey(APIContext ctx) {
  	String strURI = getQueryParam(ctx, TYPE_KEY);
  	return strURI;
  }
  private String getIDKey(APIContext ctx) {
  	String strURI = getQueryParam(ctx, ID_KEY);
  	return strURI;
  }
  
  
  
  /**
   * The type must equal "Distributor" as given, and the same comparison is used in the other two
   * checks.
   */
  public boolean isDistributor(String strType) {
    return NString.equals(strType, "Distributor");
  }
  
  public boolean isRepresentative(String strType) {
    return NString.equals(strType, "Representative");
  }
  
  /**
   * The contractor branch is selected by the value "CustomerCustomer", the same type name that
   * GetCustomerCountsData uses for a customer's customer.
   */
  public boolean isContractor(String strType) {
    return NString.equals(strType, "CustomerCustomer");
  }

}
