package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.interapp.quotes.IQuoteCustomer;

import istad.util.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * a quote customer which has counts But does *not* have IQUoteCustomerCustomers.
 * For IQuoteCustomers without anything, simply use CustomerMenu_DirectSelf For
 * IQuoteCustomerCustomers (but of course), use CustomerMenu_Indirect
 **/
public class CustomerMenu_DirectSelf extends JMenuItem implements ActionListener
{
	// data

	/** our popup controller **/
	Popup popup;

	/** our customer **/
	IQuoteCustomer qc;

	// methods

	/** an actionEvent has occured. Take default action **/
	public void actionPerformed (ActionEvent ae)
	{
		try
		{
			// tell transaction we will quote with qc directly
			popup.getTransactionSet ().setQuoteCustomer (qc);
			// Clears any earlier indirect customer, so totals are for this customer alone.
			popup.getTransactionSet ().setQuoteCustomerCustomer (null);
			// The lamp visibility follows this customer's setting, which changes which lines the
			// Lamps and default filters count.
			popup.getTransactionSet ().setShowLamps (qc.getIncludeLamps ());

			// change counts to customer's counts
			popup.getTransactionSet ().setQuoteCustomerCounts (
					qc.getCounts ());

			// recalucate based on changes
			popup.recalculate ();
		} catch (Exception ex)
		{
			// A failure is only logged. Settings applied before the exception stay changed, and no
			// recalculation is done.
			Debug.log (ex);
		}
	}

	/**
	 * @param popup
	 *            our popup
	 * @param qc
	 *            customer to display
	 * @param bShowSelf
	 *            do we show customer as "(self)" : true
	 **/
	CustomerMenu_DirectSelf (Popup popup, IQuoteCustomer qc, boolean bShowSelf)
			throws Exception
	{
		super ();

		// save context
		this.popup = popup;
		this.qc = qc;

		// create text and set label
		String text;
		if (bShowSelf)
			text = "(self)";
		else
			text = qc.getCompanyName ();

		// The suffix is added only when a non-empty count set exists. A null count set is treated
		// the same as an empty one.
		if (qc.getCounts () != null && !qc.getCounts ().isEmptyCountSet ())
			text += " (with counts)";

		setText (text);

		// add us as listener
		addActionListener (this);
	}

}
