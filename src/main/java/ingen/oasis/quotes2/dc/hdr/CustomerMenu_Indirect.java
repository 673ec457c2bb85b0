package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;

import istad.util.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JMenuItem;

/**
 * a quote customer which is owned by another quote customer. Quotes on behalf of
 * this quote customer should have <i>both</i> the customer and the quote
 * customer set
 **/
public class CustomerMenu_Indirect extends JMenuItem implements ActionListener
{
	// data

	/** our popup controller **/
	Popup popup;

	/** our customer **/
	IQuoteCustomerCustomer qcc;

	// methods

	/** an actionEvent has occured. Take default action **/
	public void actionPerformed (ActionEvent ae)
	{
		try
		{
			// tell transaction we will quote with qcc through its quoting customer
			popup.getTransactionSet ().setQuoteCustomer (
					qcc.getQuotingCustomer ());
			// Both customers are set: the owning quoting customer and this indirect customer.
			popup.getTransactionSet ().setQuoteCustomerCustomer (qcc);
			// The lamp setting comes from the owning quoting customer, not from the indirect
			// customer.
			popup.getTransactionSet ().setShowLamps (
					qcc.getQuotingCustomer ().getIncludeLamps ());

			// change counts to customerCustomers's counts
			popup.getTransactionSet ().setQuoteCustomerCounts (
					qcc.getCounts ());

			// recalucate based on changes
			popup.recalculate ();
		} catch (Exception ex)
		{
			// Errors are only logged. Any settings already applied stay in effect, and no
			// recalculation follows.
			Debug.log (ex);
		}
	}

	/**
	 * @param popup
	 *            our popup
	 * @param qcc
	 *            customer to display
	 **/
	CustomerMenu_Indirect (Popup popup, IQuoteCustomerCustomer qcc)
			throws SQLException
	{
		super ();

		// save context
		this.popup = popup;
		this.qcc = qcc;

		// create text and set label
		String text = qcc.getCompanyName ();

		// add with_counts if counts
		if (qcc.getCounts () != null && !qcc.getCounts ().isEmptyCountSet ())
			text += " (with counts)";

		setText (text);

		// add us as listener
		addActionListener (this);
	}
}
