package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.dc.Header;

import istad.util.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup that picks which customer's counts the header totals use, and toggles the win, option
 * and pending flags.
 */
public class Popup	extends JPopupMenu
{
	// data
	
	/** our header manager. This is *the * truth **/
	Header             hdr;
	
	// methods
	
	/** create new Header popup listener **/
	public Popup (Header hdrP)
	{
		super ("Show totals for ....");
		
		// remember header
		hdr = hdrP;
		
		// grab available customers and start building popup
		try
		{
			// add menu item to display base counts
			add (new CustomerMenu_none (this));
			
			// add a new menu for each customer
			if (getTransactionSet ().getCustomerList () != null)
			{
				// A customer with sub-customers becomes a submenu. Otherwise it is a single item
				// without the "(self)" label.
				for (IQuoteCustomer qc : getTransactionSet ().getCustomerList ())
				{
					// if we have customers associated with this QC, create a new menu
					if (qc.getCustomerList () != null && qc.getCustomerList ().size() > 0)
						add (new CustomerMenu_Direct (this, qc));
					else
						add (new CustomerMenu_DirectSelf (this, qc, false));
				}
			}
		}
		catch (Exception ex)
		{
			// If building the customer list fails, the menu may be partly filled, but the flag
			// items below are still added.
			Debug.log (ex);
		}

		addSeparator ();

		JMenuItem mi = new JMenuItem ();
		// The check marks reflect the flag state when the popup was built. They are not refreshed
		// when a flag is toggled.
		if (getTransactionSet ().isWinOption ())
			mi.setText ("[x] Win");
		else
			mi.setText ("Win");

		add (mi);
		mi.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				// Each toggle flips the current flag and then recalculates, so the header shows
				// the new state at once.
				getTransactionSet ().setWinOption (!getTransactionSet ().isWinOption ());
				recalculate ();
			}
		});

		mi = new JMenuItem ();
		if (getTransactionSet ().isOption ())
			mi.setText ("[x] Option");
		else
			mi.setText ("Option");

		add (mi);
		mi.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				getTransactionSet ().setOption (!getTransactionSet ().isOption ());
				recalculate ();
			}
		});

		mi = new JMenuItem ();
		if (getTransactionSet ().isPendingOption ())
			mi.setText ("[x] Pending");
		else
			mi.setText ("Pending");

		add (mi);
		mi.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				getTransactionSet ().setPendingOption (!getTransactionSet ().isPendingOption ());
				recalculate ();
			}
		});

   }
	
	/** get the transaction set (the real deal) **/
	public IQuoteTransactionSet getTransactionSet ()
	{
		// The header owns the transaction set, so every item works on the same live set.
		return hdr.getTransactionSet ();
	}
	
	/** update our header: ask the transaction set to recalc and then update **/
	public void recalculate ()
	{
		// ask the transaction set to recalculate
		try
		{
			// A failed recalculation is logged, and the header is still refreshed with whatever
			// values the set now holds.
			getTransactionSet ().recalculate ();
		} 
		catch (Exception ex)
		{
			Debug.log (ex);
		}
		
		// get hdr to update differences for price, commission, etc
		hdr.setValues ();
		
	}
}
