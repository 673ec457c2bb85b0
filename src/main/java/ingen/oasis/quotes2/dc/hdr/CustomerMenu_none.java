package ingen.oasis.quotes2.dc.hdr;

import istad.util.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * menu item that shows the totals with the base counts (no quote customer)
 **/
public class CustomerMenu_none extends JMenuItem implements ActionListener
{
	// data

	/** our popup controller **/
	Popup popup;

	/**
	 * @param popup
	 *            our popup
	 **/
	CustomerMenu_none (Popup popup)
	{
		super ();

		// save context
		this.popup = popup;

		// set label
		setText ("Base Counts");

		// add us as listener
		addActionListener (this);
	}

	/** an actionEvent has occured. Take default action **/
	public void actionPerformed (ActionEvent ae)
	{
		try
		{
			// tell transaction we no longer have a quote customer
			popup.getTransactionSet ().setQuoteCustomer (null);
			// Clearing both customers and the counts returns the totals to the base counts.
			popup.getTransactionSet ().setQuoteCustomerCustomer (null);
			// With no customer, lamps are always shown.
			popup.getTransactionSet ().setShowLamps (true);

			// change counts back to base
			popup.getTransactionSet ().setQuoteCustomerCounts (
					null);

			// recalucate based on changes
			popup.recalculate ();
		} catch (Exception ex)
		{
			Debug.log (ex);
		}
	}

}
