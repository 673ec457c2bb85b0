/*
 * Handles the Ok action of the contractor dialog. The Contractor control's value is a
 * semicolon-separated list of two-part, colon-separated entries, each used to look up a contact.
 * Each contact's distributor is attached, with that contact, under the customer currently selected
 * in the customer source. The quote transaction set is then saved once, and any exception is only
 * logged.
 */
package ingen.oasis.projects.awi.editor.customers;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.quotes2.QuoteCustomerCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.util.Debug;
import norian.util.NString;

public class AddContractor extends Dialog{
	public AddContractor() {
		super("AddContractor_AWI.xml");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try{
			if(e != null && NString.equals(e.getActionCommand(), "Ok")){
				UserContext context = getControlRegistry().getUserContext();
				IControl ctrlCustomer = getControlRegistry().getControl("Contractor");
				Object o = ctrlCustomer.getNativeValue();
				if(o instanceof String){
					String strList = (String)o;
					CustomerSource pes = null;
					// The customer source is either the control data itself or, for a generic data
					// model, its parent.
					if(e.getEnvironment().getControlData() instanceof CustomerSource){
						pes = (CustomerSource)e.getEnvironment().getControlData();
					} else if(e.getEnvironment().getControlData() instanceof GenericDataModel){
						GenericDataModel gdm = (GenericDataModel)e.getEnvironment().getControlData();
						pes = (CustomerSource)gdm.getParentControlData();
					}
					QuoteTransactionSet qts = (QuoteTransactionSet)pes.getProjectModel().getQuoteTS();
					// The parent customer is the quote customer whose distributor ID matches the
					// selected customer.
					IQuoteCustomer qc = qts.getCustomer(pes.getSelectedCustomer().getDistributorID());
					// For "A:12;B:7", getContact is called with ("A", 12) and ("B", 7); entries
					// without exactly two parts are skipped.
					for(String str : NString.splitBy(strList, ';')){
						String[] astr = NString.splitBy(str, ':');
						if(astr.length == 2){
							CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, astr[0], norian.math.Integer.parse(astr[1]));
							// An unknown contact or distributor skips that entry silently.
							if(cnt != null){
								CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cnt.getDistributorID());
								if(dist != null){
									QuoteCustomerCustomer qcN = (QuoteCustomerCustomer) qc.getCustomerCustomer(dist.getDistributorID(), true);
									qcN.setContact(cnt.getDBID(), cnt.getContactID());
								}
							}
						}
					}
					// Saved once after all entries, so one call persists every change.
					qts.save(context);
				}
			}
		} catch(Exception ex){
			// Errors are logged and not rethrown, so the dialog shows no failure.
			Debug.getInstance().log(ex);
		}
	}
}
