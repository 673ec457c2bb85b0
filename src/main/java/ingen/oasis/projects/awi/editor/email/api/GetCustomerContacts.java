/*
 * Lists the contacts of one customer as JSON. The customerID comes from the URL query and the
 * contacts are fetched through the contacts factory. Each contact is copied into a ContactJson,
 * whose JSON is appended to the contacts array of the response.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects.awi.editor.email.model.ContactJson;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetCustomerContacts extends BaseAxiosApi {

	private static final String CUSTOMER_ID_KEY = "customerID";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {

		String customerID = getQueryParam(context, CUSTOMER_ID_KEY);
		if( NString.isBlank(customerID) ) {
			res.set("error", "Missing customerID");
			return res;
		} else {
			CHSC_CONTACTS[] customerContactDbos = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(context.getUserContext(), customerID, false);
			JArray contactJsonArray = new JArray();

			// Each entry carries the requested customerID rather than a value read from the
			// contact record, so every entry in one response holds the same customerID.
			for( CHSC_CONTACTS customerContactDbo : customerContactDbos ) {
				ContactJson contactJson = new ContactJson();
				contactJson.setCustomerID(customerID);
				contactJson.setDBID(customerContactDbo.getDBID());
				contactJson.setID(customerContactDbo.getContactID());
				contactJson.setName(customerContactDbo.getFullName());
				contactJson.setEmail(customerContactDbo.getEMail());

				contactJsonArray.add(contactJson.getJson());
			}

			res.set("contacts", contactJsonArray);
		}
		

		return res;
	}
}
