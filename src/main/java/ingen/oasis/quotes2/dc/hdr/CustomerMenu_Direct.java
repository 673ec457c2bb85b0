package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;

import javax.swing.JMenu;

/**
 * a quote customer which has customers (count support). This will grow into a
 * submenu
 **/
public class CustomerMenu_Direct extends JMenu
{
	// data

	/** our popup controller **/
	Popup popup;

	/** our customer **/
	IQuoteCustomer qc;

	// methods

	/**
	 * @param popup
	 *            our popup
	 * @param qc
	 *            customer to display
	 **/
	CustomerMenu_Direct (Popup popup, IQuoteCustomer qc) throws Exception
	{
		super ();

		// save context
		this.popup = popup;
		// The popup is kept so that the child items can reach the transaction set and trigger a
		// recalculation.
		this.qc = qc;

		// set label
		setText (qc.getCompanyName ());

		// add self
		add (new CustomerMenu_DirectSelf (popup, qc, true));

		// add indirect customers
		if (qc.getCustomerList () != null)
		{
			// Each indirect customer gets its own item under this submenu, below the "(self)"
			// entry.
			for (IQuoteCustomerCustomer qcc : qc.getCustomerList ())
				add (new CustomerMenu_Indirect (popup, qcc));
		}
	}
}
