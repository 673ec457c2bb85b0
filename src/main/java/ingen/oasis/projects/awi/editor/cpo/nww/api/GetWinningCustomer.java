/*
 * Answers a request for the winning customer of the quote named by the "quoteuri" query parameter,
 * as a JSON object. process reads that URI and hands it to getWinnningCustomer, turning any
 * exception into an "error" field on the incoming response. When the quote is ready, the response
 * carries the customer name, ID, resale flag, ship-to address, contacts and the quote's selected
 * contact. When it is not ready, the response carries the readiness notes instead.
 * getCustomerWrapper fills the jCustomerShipTo field as a side effect, so it has to run before
 * that field is put into the response.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.projects.awi.editor.cpo.CreatePOSource;
import ingen.oasis.projects.awi.editor.cpo.IsReady;
import ingen.oasis.supervisor.dlg.business.CustomerWrapper;
import ingen.oasis.supervisor.dlg.business.RepresentativeWrapper;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetWinningCustomer extends BaseAxiosApi {
    private String URI_KEY = "quoteuri";
    /**
     * Ship-to address shared between getCustomerWrapper, which fills it, and getWinnningCustomer,
     * which places it in the response. It is not cleared between calls on the same instance, and
     * stays empty when no distributor or representative record is found.
     */
    JObject jCustomerShipTo = new JObject();

    @Override
    public JObject process(APIContext ctx, IMonitor monitor, JObject jResponse, JObject jRequest, MimeMessage mime) throws Exception {
        try {

            String strURI = getURI(ctx);
            jResponse = getWinnningCustomer(ctx, strURI);
            return jResponse;
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting customer........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting customer........");
            return jResponse;
        }

    }

    /**
     * Builds a fresh response object rather than filling the caller's one. The customer and
     * readiness both come from a CreatePOSource bound to the user context and the quote URI.
     */
    private JObject getWinnningCustomer(APIContext ctx, String strURI) throws Exception {
        IsReady ready;
        CHSC_CONTACTS selectedContact;
        JObject response = new JObject();
        boolean bHasWinningCustomer = false;
        JArray jMessages = new JArray();
        JObject jSelectedContact = new JObject();
        boolean bResellAllowed = false;

        // With a blank URI no lookup happens, and the response holds only the four keys set at the
        // end: HasWinningCustomer false, empty Messages and SelectedContact, and the blank URI as
        // CancelURL.
        if (!NString.blank(strURI)) {
            CreatePOSource createSource = new CreatePOSource();
            createSource.setContext(ctx.getUserContext());
            createSource.setURI(strURI);
            // The winning customer is fetched before the readiness check because both branches use
            // it. The not-ready branch tests it for null.
            IQuoteCustomer qcT = createSource.getProjectModel().getWinningCustomer();
            ready = new IsReady(createSource);
            if (ready.isReady()) {
               // The selected contact comes from the quote's own contact DB ID and contact ID, not
               // from the customer's contact list. If it is not found, SelectedContact stays an
               // empty object.
               selectedContact = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), createSource.getProjectModel().getQuote().getATTContactDBID(), createSource.getProjectModel().getQuote().getATTContactID());
               if(selectedContact != null){
                   jSelectedContact.set("FullName",selectedContact.getFullName());
                   jSelectedContact.set("Email",selectedContact.getEMail());
                   jSelectedContact.set("ContactID",selectedContact.getContactID());
                   jSelectedContact.set("ContactDBID",selectedContact.getDBID());
                   
               }
               
                bHasWinningCustomer = true;
                response.set("CustomerName", qcT.getCompanyName());
               // The distributor ID wins over the representative ID. For example, a blank
               // distributor ID and a representative ID of "R1" give CustomerID "R1".
               if(!NString.isBlank(qcT.getDistributorID())) 
                 response.set("CustomerID", qcT.getDistributorID());
               else
                 response.set("CustomerID",qcT.getRepresentativeID());
               
               
               bResellAllowed = qcT.getResellAllowed();        
               response.set("IsResellAllowed", bResellAllowed);
               // This call must come before CustomerShipTo is set, because it is what fills
               // jCustomerShipTo. The returned wrapper is used again below as a fallback source of
               // contacts.
               Wrapper wrap = getCustomerWrapper(ctx, qcT);
               response.set("CustomerShipTo", jCustomerShipTo);
               
               JArray jContacts = new JArray();
               ArrayList<CHSC_CONTACTS> alContacts = qcT.getContactList();
               // Contacts on the customer take precedence; the wrapper's contacts are read only
               // when that list is empty and a wrapper was found.
               if(!alContacts.isEmpty()){
                   for(CHSC_CONTACTS contact:alContacts){
                       JObject jContact = new JObject();
                       jContact.set("FullName", contact.getFullName());
                       jContact.set("Email", contact.getEMail());
                       jContact.set("ContactID", contact.getContactID());
                       jContact.set("ContactDBID", contact.getDBID());
                       jContacts.add(jContact);
                   }    
               }
               //If no contacts set in customer, check for contacts on the wrapper because it may have them (distributor for example)
               else if(wrap != null){
                   Vector<Wrapper> contacts = wrap.getContacts();
                   if(contacts != null){
                       for(Wrapper con : contacts){
                           // Each wrapper entry is resolved to its database object and cast to a
                           // contact; entries that resolve to null are skipped.
                           CHSC_CONTACTS contact = (CHSC_CONTACTS)con.getDBO(ctx.getUserContext());
                           if(contact != null){
                               JObject jContact = new JObject();
                               jContact.set("FullName", contact.getFullName());
                               jContact.set("Email", contact.getEMail());
                               jContact.set("ContactID", contact.getContactID());
                               jContact.set("ContactDBID", contact.getDBID());
                               jContacts.add(jContact);
                           }
                       }
                   }
               }
               response.set("CustomerContacts", jContacts);
                    
            } else {
                // When not ready, HasWinningCustomer only reports whether a winning customer
                // exists. The readiness notes are passed on as Messages so the client can show why
                // the PO cannot be created yet.
                bHasWinningCustomer = false;
                if(qcT != null){
                  bHasWinningCustomer = true;          
                }
                for(String strMessage:ready.getCurrentNotes()){
                    jMessages.add(strMessage);   
                }
             
            }
            
            
        }

        // These four keys are set on every path, including a blank URI, so the client can rely on
        // them being present.
        response.set("CancelURL", strURI);
        response.set("Messages", jMessages);
        response.set("SelectedContact", jSelectedContact);
        response.set("HasWinningCustomer", bHasWinningCustomer);
        return response;
    }

    private String getURI(APIContext ctx) {
        String strURI = getQueryParam(ctx, URI_KEY);
        return strURI;
    }

    /**
     * The distributor ID is checked first, and the representative is used only when that ID is
     * blank. A distributor supplies its ship-to fields, while a representative supplies its mail
     * fields under the same keys. The method returns null, leaving jCustomerShipTo untouched, when
     * both IDs are blank or the record is not found.
     */
    private Wrapper getCustomerWrapper(APIContext ctx, IQuoteCustomer qcT) throws SQLException {
        Object wrapper = null;

	if (!NString.blank(qcT.getDistributorID())) {
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), qcT.getDistributorID());
            if (dist != null) {
                wrapper = (Wrapper) new CustomerWrapper(ctx.getUserContext(), dist);
                jCustomerShipTo.set("Name", dist.getShipName());
                jCustomerShipTo.set("Line1", dist.getShipLine1());
                jCustomerShipTo.set("Line2", dist.getShipLine2());                
                jCustomerShipTo.set("City", dist.getShipCity());
                jCustomerShipTo.set("State", dist.getShipState());
                jCustomerShipTo.set("Zip", dist.getShipZip());
                jCustomerShipTo.set("Country", dist.getShipCountry());
            }
	} else if (!NString.blank(qcT.getRepresentativeID())) {
            CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), qcT.getRepresentativeID());
            if (rep != null) {
                wrapper = (Wrapper) new RepresentativeWrapper(ctx.getUserContext(), rep);
                jCustomerShipTo.set("Name", rep.getMailName());
                jCustomerShipTo.set("Line1", rep.getMailLine1());
                jCustomerShipTo.set("Line2", rep.getMailLine2());
                jCustomerShipTo.set("City", rep.getMailCity());
                jCustomerShipTo.set("State", rep.getMailState());
                jCustomerShipTo.set("Zip", rep.getMailZip());
                jCustomerShipTo.set("Country", rep.getMailCountry());
            }
	}	

	return (Wrapper) wrapper;
    }

}
