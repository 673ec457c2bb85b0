/*
 * Combo box that shows and edits one quote customer's win/loss outcome. Its list holds blank, Win
 * and Lost, then that customer's own customers. setValues picks an entry from the stored field and
 * any customer-customer already marked as winner. getValues turns the selection back into win/loss
 * codes across the transaction set, updates the editor's specifiers on a win, and fires actions.
 * The bInSet flag stops getValues from writing back while setValues rebuilds the list.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.util.ArrayList;

import norian.swing.Locate;

public class Status
extends LabeledComboBox
{
	QuoteCustomerPanel qcp;
	public Status( QuoteCustomerPanel qcp_ )
	{
		qcp = qcp_;
		setup( "Status", "Status" );
	}
	
	static final String V_UNKNOWN = "";
	static final String V_WIN = "Win";
	static final String V_LOST = "Lost";
	
	static final int N_UNKNOWN = 0;
	static final int N_WIN = 1;
	static final int N_LOST = 2;
	
	
	/**
	 * The fixed entries go first, so indexes 0 to 2 are always blank, Win and Lost, and
	 * customer-customers sit at index 3 and up. If reading the list fails, the error is logged and
	 * only the three fixed entries remain.
	 */
	void setupModel()
	{
		ArrayList al = new ArrayList();
		al.add( V_UNKNOWN );
		al.add( V_WIN );
		al.add( V_LOST );
		try
		{
			if ( qcp.getQuoteCustomer() != null )
				al.addAll((java.util.Collection)qcp.getQuoteCustomer().getCustomerList() );
		}
		catch ( Exception ex )
		{
			Debug.log( ex );
		}
		setModel( al.toArray() );
	}

	/**
	 * Set for the length of setValues so that getValues ignores the selection changes made there.
	 */
	boolean bInSet = false;
	@Override
	public void setValues()
	{
		if ( ( dbo != null ) && ( strFieldName != null ) && (!bInSet ) )
		{
			bInSet = true;
			setupModel();
			// Stored codes are "W" and "L"; any other non-blank value leaves the selection as it
			// is.
			String str = (String)dbo.get( strFieldName );
			if ( ( str == null ) || ( str.equals( "" ) ) )
			{
				setSelectedIndex( 0 );
			}
			else if ( str.equals( "W" ) )
			setSelectedIndex( 1 );
			else if ( str.equals( "L" ) )
			setSelectedIndex( 2 );

			try
			{
				if ( qcp.getQuoteCustomer() != null )
				{
					// A customer-customer with win/loss 1 replaces the Win index so the specific
					// winner is shown; if several are marked, the last one is selected.
					for( IQuoteCustomerCustomer qcc : qcp.getQuoteCustomer().getCustomerList() )
					{
						if ( qcc.getWinLoss() == 1 )
						setSelectedItem( qcc );
					}
				}
			}
			catch ( Exception ex )
			{
				Debug.log( ex );
			}
			bInSet = false;
		}
	}

	boolean bInAsk = false;
			
	@Override
	public void getValues()
	{
		try
		{
			if ( ( getControlFactory() != null ) && (!bInSet ))
			{			
				if ( qcp.getQuoteCustomer() != null )
				{
					// Codes are 0 unknown, 1 win and -1 lost. Index 1 and every index from 3 up
					// map to 1, so picking the first customer-customer (index 3) counts as a win.
					int nNew = 0;
					switch ( getSelectedIndex() )
					{
						case 0: nNew = 0; break;	//V_UNKNOWN		
						case 2: nNew = -1; break ;	//V_LOST
						default: nNew = 1;			//V_WIN or a customer's customer
					}
					
					int nOld = qcp.getQuoteCustomer().getWinLoss();
					
					// Writes only when the code changes or the winning customer-customer differs
					// from the selection (one is null and the other is not, or their distributor
					// IDs differ). Re-selecting the current winner does nothing.
					if ( ( nNew != nOld ) ||
						 ( getWinningCustomerCustomer() == null ) && ( getSelectedCustomerCustomer() != null ) ||
						 ( getWinningCustomerCustomer() != null ) && ( getSelectedCustomerCustomer() == null ) || 
						 ( getWinningCustomerCustomer() != null ) && ( getSelectedCustomerCustomer() != null ) &&
						 !StringExtras.isEqualNULL( getWinningCustomerCustomer().getDistributorID(), getSelectedCustomerCustomer().getDistributorID() ) )
					{
						qcp.getQuoteCustomer().setWinLoss( nNew );
						
						if ( nNew == 1 ) //V_WIN
						{
								// Everything is cleared to 0 first so that no earlier winner
								// survives setWinner.
								setAllUnknown();
								setWinner( qcp.getQuoteCustomer(), getSelectedCustomerCustomer() );
								setSpecifierWinner( qcp.getQuoteCustomer(), getSelectedCustomerCustomer() );

								switch ( getSelectedIndex() )
								{
									case N_UNKNOWN: break;
									case N_LOST: break;
									// WIN fires only on a change from a non-win code, not when the
									// winner moves between customer-customers of a customer that
									// is already winning.
									default: if ( ( nNew != nOld ) && ( nNew == 1 ) )  //kind of redundant, but, we're fireing off an event.
										getControlFactory().fireAction( dbo, "WIN" );
								}
						}
						else//V_UNKNOWN || V_LOST )
						{
							for( IQuoteCustomerCustomer qcc : qcp.getCustomer().getCustomerList() )
							{
								if ( qcc.getWinLoss() == 1 )
									qcc.setWinLoss( 0 );
							}
						}
					}
				}
			}
		}
		catch ( Exception ex )
		{
			Debug.log( ex );
		}
		// Runs even after a logged exception or when nothing was written.
		if ( getControlFactory() != null )
			getControlFactory().fireAction( this, "Status" );
	}
	
	IQuoteCustomerCustomer getSelectedCustomerCustomer()
	{
		IQuoteCustomerCustomer qcc = null;
		if ( getSelectedItem() instanceof IQuoteCustomerCustomer )
			qcc = (IQuoteCustomerCustomer)getSelectedItem();
		return qcc;
	}
	
	IQuoteCustomer getWinningCustomer() throws Exception
	{
		IQuoteCustomer qcW = null;
		IQuoteTransactionSet iqts = (IQuoteTransactionSet) getControlFactory().getTS();
		for ( IQuoteCustomer qc : iqts.getCustomerList() )
		{
			if ( qc.getWinLoss() == 1 )
				qcW = qc;
		}
		return qcW;
	}
	
	IQuoteCustomerCustomer getWinningCustomerCustomer() throws Exception
	{
		IQuoteCustomerCustomer qccW = null;
		
		IQuoteTransactionSet iqts = (IQuoteTransactionSet) getControlFactory().getTS();
		for ( IQuoteCustomer qc : iqts.getCustomerList() )
		{
			if ( qc.getWinLoss() == 1 );
			{
				for ( IQuoteCustomerCustomer qcc : qc.getCustomerList() )
				{
					if ( qcc.getWinLoss() == 1 )
					{
						qccW = qcc;
						break;
					}
				}
			}
		}	
		return qccW;
	}
	
	void setAllUnknown() throws Exception
	{
		IQuoteTransactionSet iqts = (IQuoteTransactionSet) getControlFactory().getTS();
		for ( IQuoteCustomer qc : iqts.getCustomerList() )
		{
			qc.setWinLoss( 0 );
			for ( IQuoteCustomerCustomer qcc : qc.getCustomerList() )
			{
				qcc.setWinLoss( 0 );
			}
		}	
	}
	
	/**
	 * Records in the enclosing editor's selected specifiers the winning distributor and the
	 * customer-customer's distributor, each under its role. A contact is attached only when the
	 * winner has exactly one; otherwise null and 0 are passed. Blank IDs and failed lookups are
	 * skipped.
	 */
	void setSpecifierWinner( IQuoteCustomer qcW, IQuoteCustomerCustomer qccW ) throws Exception
	{
		IQuoteTransactionSet iqts = (IQuoteTransactionSet) getControlFactory().getTS();
		
		Component cmp = Locate.locateWindow( this );
		IAnyEditor ae = (IAnyEditor)cmp;
		Specifiers spec = ae.getSelectedSpecifiers();
		
		if ( ( qcW != null ) && !StringExtras.isBlankNULL( qcW.getDistributorID( ) ) )
		{	
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( iqts.getContext(), qcW.getDistributorID() );
			if ( dist != null )
			{
				String strContactDBID = null;
				int nContactID = 0;
				if ( ( qcW.getContactList() != null ) && ( qcW.getContactList().size() == 1 ) )
				{
					strContactDBID = ((CHSC_CONTACTS) qcW.getContactList().get( 0 )).getDBID();
					nContactID = ((CHSC_CONTACTS) qcW.getContactList().get( 0 )).getContactID();
				}
				spec.addOrOverwrite( dist.getRole(), dist.getDistributorID(), strContactDBID, nContactID );
			}
		}
		
		if ( ( qccW != null ) && !StringExtras.isBlankNULL( qccW.getDistributorID( ) ) )
		{
			CHSC_DISTRIBUTORS cont = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( iqts.getContext(), qccW.getDistributorID() );
			if ( cont != null )
				spec.addOrOverwrite( cont.getRole(), cont.getDistributorID(), null, 0 );
		}
	}
	
	/**
	 * qcW gets 1 and every other customer gets -1. Under qcW, qccW gets 1 and its siblings get 0.
	 * Under the other customers, every customer-customer gets -1. When qccW is null, no
	 * customer-customer is left at 1.
	 */
	void setWinner( IQuoteCustomer qcW, IQuoteCustomerCustomer qccW ) throws Exception
	{
		IQuoteTransactionSet iqts = (IQuoteTransactionSet) getControlFactory().getTS();
		for ( IQuoteCustomer qc : iqts.getCustomerList() )
		{
			if ( qc == qcW )
				qc.setWinLoss( 1 );
			else
				qc.setWinLoss( -1 );
			
			for ( IQuoteCustomerCustomer qcc : qc.getCustomerList() )
			{
				if ( qc == qcW )
				{
					if ( qcc == qccW )
						qcc.setWinLoss( 1 );
					else
						qcc.setWinLoss( 0 );
				}
				else
				{
					qcc.setWinLoss( -1 );
				}
			}
		}	
	}		
}
