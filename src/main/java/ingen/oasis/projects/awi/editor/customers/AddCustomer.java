/*
 * Handles the Ok action of the add-customer dialog. Each two-part entry in the Customer control's
 * list resolves to a contact and its distributor, which becomes or updates a top-level quote
 * customer. The customer's price column is set from the Level choice, and the contact is added
 * unless already present. After one save, the next page is set to the customers editor for the
 * quote.
 */
package ingen.oasis.projects.awi.editor.customers;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.util.Debug;
import norian.util.NString;

public class AddCustomer extends Dialog{
	public AddCustomer() {
		super("AddCustomer_AWI.xml");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try{
			if(e != null && NString.equals(e.getActionCommand(), "Ok")){
				UserContext context = e.getEnvironment().getContext();
				IControl ctrlCustomer = e.getEnvironment().getControlRegistry().getControl("Customer");
				IControl ctrlLevel = e.getEnvironment().getControlRegistry().getControl("Level");
				String strLevel = ctrlLevel.getStringValue();
				// Starts from the QUOTE_DEFAULT_LEVEL global preference, or 0 if absent. "Sell"
				// maps to 0 and "Level N" to N; any other text keeps the preference.
				int nLevel = context.getGlobalPreferences(null).get("QUOTE_DEFAULT_LEVEL", 0);
				if(strLevel != null){
					switch(strLevel){
						case "Sell":	nLevel = 0; break;
						case "Level 1": nLevel = 1; break;
						case "Level 2": nLevel = 2; break;
						case "Level 3": nLevel = 3; break;
					}
				}
				Object o = ctrlCustomer.getNativeValue();
				if(o instanceof String){
					String strList = (String)o;
					CustomerSource pes = null;
					if(e.getEnvironment().getControlData() instanceof CustomerSource){
						pes = (CustomerSource)e.getEnvironment().getControlData();
					} else if(e.getEnvironment().getControlData() instanceof GenericDataModel){
						GenericDataModel gdm = (GenericDataModel)e.getEnvironment().getControlData();
						pes = (CustomerSource)gdm.getParentControlData();
					}
					QuoteTransactionSet qts = (QuoteTransactionSet)pes.getProjectModel().getQuoteTS();
					// For "A:12", getContact is called with ("A", 12); entries without exactly two
					// parts are skipped.
					for(String str : NString.splitBy(strList, ';')){
						String[] astr = NString.splitBy(str, ':');
						if(astr.length == 2){
							CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, astr[0], norian.math.Integer.parse(astr[1]));
							if(cnt != null){
								CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cnt.getDistributorID());
								if(dist != null){
									QuoteCustomer qcN = (QuoteCustomer) qts.getCustomer(dist.getDistributorID());
									// A distributor not yet on the quote is wrapped in a new
									// QuoteCustomer and added, so repeated entries reuse one
									// customer.
									if(qcN == null){
										qcN = new QuoteCustomer(qts, dist);
										qts.addCustomer(qcN);
									}
									// The level is applied to existing customers as well as new
									// ones, overwriting any earlier column.
									qcN.setColumn(nLevel);
									// A contact counts as present when both its contact ID and
									// DBID match, so adding the same contact twice is a no-op.
									boolean bFound = false;
									for(CHSC_CONTACTS cntT : qcN.getContactList()){
										if(cnt.getContactID() == cntT.getContactID() &&
												cnt.getDBID().equals(cntT.getDBID())){
											bFound = true;
										}
									}
									if(!bFound){
										qcN.addContact(cnt);
									}
								}
							}
						}
					}
					// Saving comes before navigation, so the customers page shows the saved state.
					qts.save(context);
					URICreator uc = new URICreator(qts.getQuote());
					e.getEnvironment().setNextPage("BidEditorCustomers:" + uc.getURI());
				}
			}
		} catch(Exception ex){
			// Errors are logged and not rethrown; on failure the next page is never set.
			Debug.getInstance().log(ex);
		}
	}
}
