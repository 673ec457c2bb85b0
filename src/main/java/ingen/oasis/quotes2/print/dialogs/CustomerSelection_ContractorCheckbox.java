/*
 * Checkbox for one customer of a quote customer, labelled with its company name and ticked at the
 * start when getWinLoss() returns 1. When multi-select is off, a click makes the owning row's
 * SelectCustomerPanel call deselectAll with that row as its argument. getContractor gives the
 * quote link row read by getSelectedContractors.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.quotes2.QuoteCustomerCustomer;

import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JCheckBox;

public class CustomerSelection_ContractorCheckbox extends JCheckBox implements ActionListener
{
	CustomerSelection cs;
	IQuoteCustomerCustomer qcc;
	
	public CustomerSelection_ContractorCheckbox(CustomerSelection cs, IQuoteCustomerCustomer qcc)
		throws SQLException
	{
		super(qcc.getCompanyName());
		
		this.cs = cs;
		this.qcc = qcc;
		
		setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11+MainFontAdjust.getMainFontAdjust()));
		addActionListener(this);
		
		if (qcc.getWinLoss() == 1)
			setSelected(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// If multiple selection is not in effect, deselect others:
		if (cs.getSelectCustomerPanel().getSelectMulti() == false)
			cs.getSelectCustomerPanel().deselectAll(cs);	// deselect all others
	}
	/**
	 * Assumes qcc is a QuoteCustomerCustomer; any other implementation throws ClassCastException
	 * here.
	 */
	public CHSC_QUOTEDISTRIBUTORSUPPLYER getContractor() { return ((QuoteCustomerCustomer) qcc).getQDS(); }
}
