/*
 * Builds the outgoing email messages for a printed quote from a mixed Vector of selections:
 * distributor, representative and customer rows, contractors, manufacturers, contacts and quote
 * lines. getMesages walks the vector, resolves an address and the matching contacts for each entry
 * through the filter helpers, and hands each recipient to newMessage. newMessage derives a string
 * key, reuses or creates a Message stored under that key in a Hashtable shared across the whole
 * run, and adds print attachments through createAttachments. The shared table is what merges
 * entries that resolve to the same recipient, and later entries consult it to skip recipients
 * already addressed. The three public has* methods are checks on the same kind of vector.
 */
package ingen.oasis.quotes2.print.util;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.print.SendMessageAttachment_Excel2;
import ingen.oasis.quotes2.print.SendMessageAttachment_O2O;
import ingen.oasis.quotes2.print.SendMessageAttachment_PDFExcel;
import ingen.oasis.quotes2.print.flavors.BillOfMaterial;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.flavors.MFGBreakout;
import ingen.oasis.quotes2.print.flavors.OfficeCopy;
import ingen.oasis.quotes2.print.flavors.RFQ;
import ingen.oasis.quotes2.print.flavors.SpecificationRegistration;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_FAKE;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR_FAKE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.util.NString;

public class PrintUtilities
{
	/**
	 * Attachment modes read by createAttachments to choose the extra file sent beside the PDF;
	 * newMessage picks one from the recipient's send flags, and RAW_NONE adds nothing extra.
	 */
	static final int RAW_NONE = 0;
	static final int RAW_O2O = 1;
	static final int RAW_EXCEL = 2;
	static final int RAW_EXCEL2 = 3;
	
	/**
	 * Returns true once two counted entries yield different codes. Customers and quote
	 * distributors use their distributor ID, or the representative ID when that is null, and
	 * contractors use distributor ID1. The loop condition stops at the first mismatch. Example:
	 * codes "A", "A", "B" give false, false, then true. A null vector returns false.
	 */
	public static boolean hasMultipleDistributors(Vector v)
	{
		boolean bMultiple = false;
		String strLastDRCode = null;
		
		if (v == null) return false;
		
		for (int nIndex = 0; nIndex < v.size() && (bMultiple == false); nIndex++)
		{
			Object obj = v.get(nIndex);
			String str = null;
			
			if (obj instanceof IQuoteCustomer)
			{
				IQuoteCustomer qc = (IQuoteCustomer)obj;
				if (qc.getDistributorID() != null)
					str = qc.getDistributorID();
				else
					str = qc.getRepresentativeID();
			}
			
			else if (obj instanceof CHSC_QUOTEDISTRIBUTOR)
			{
				CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)obj;
				if (qd.getDistributorID() != null)
					str = qd.getDistributorID();
				else
					str = qd.getRepresentativeID();
			}
			
			else if (obj instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER)
			{
				str = ((CHSC_QUOTEDISTRIBUTORSUPPLYER)obj).getDistributorID1();
			}
			else
			{
				continue;
			}

			// The first entry that reaches this point sets the reference code; entries of other
			// types are skipped above, so they never count as a different code.
			if (strLastDRCode == null)
				strLastDRCode = str;
			
			// Once set, the reference code stays fixed, so every later entry is compared with the
			// first code rather than with its neighbour.
			bMultiple = NString.compare(str, strLastDRCode) != 0;
		}
		
		return bMultiple;
	}
	
	/**
	 * The first manufacturer ID found seeds a set with all manufacturers related to it, and any
	 * later ID outside that set returns true at once. Example: "M1" seeds {M1, M2}; a later "M2"
	 * passes and a later "M3" returns true. Only the two manufacturer row types yield an ID, and
	 * the set lookup is case-sensitive.
	 */
	public static boolean hasCompetingManufacturers(UserContext context, Vector v)
	{
		HashSet<String> hsMFGs = new HashSet<String>();

		if (v == null) return false;
		
		for (int nIndex = 0; nIndex < v.size(); nIndex++)
		{
			Object obj = v.get(nIndex);
			String strMFGID = null;
			
			if (obj instanceof CHSC_MANUFACTURERS)
			{
				CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)obj;
				if (mfg.getManufacturerID() != null) strMFGID = mfg.getManufacturerID();
			}
			
			else if (obj instanceof CHSC_QUOTEMANUFACTURER)
			{
				CHSC_QUOTEMANUFACTURER qmfg = (CHSC_QUOTEMANUFACTURER)obj;
				if (qmfg.getManufacturerID() != null) strMFGID = qmfg.getManufacturerID();
			}
			
			else if (obj instanceof CHSC_CONTACTS)
			{
				// skip
			}

			// Now use the Mfg ID to check

			if (strMFGID != null)
			{
				// If the related lookup throws or returns nothing, the set stays empty, so the
				// next manufacturer ID is treated as the first one again.
				if (hsMFGs.isEmpty())
				{
					// Special case for first module. We never compete with ourself!
					// So if the mfg is our-self, no need to add all those duplicates
					//                            to the HashSet.
					try
					{
						ArrayList<CHSC_MANUFACTURERS> mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getRelatedManufacturers(context, strMFGID);
						for (CHSC_MANUFACTURERS mfg : mfgs) hsMFGs.add(mfg.getManufacturerID());
					}
					catch (SQLException ex) { Debug.log(ex); }
				}
				else if(!hsMFGs.contains(strMFGID))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns false only when the user declines. The first customer or distributor whose lamp flag
	 * is off raises the question once and ends the loop with the answer. Entries of other types
	 * keep the default true, and any exception, for example from a null vector, is logged and the
	 * method returns true.
	 */
	public static boolean hasLamps(Component cmp, Vector v)
	{
		try
		{
			for (Object obj : v)
			{
				boolean bLamps = true;

				if (obj instanceof IQuoteCustomer)
				{
					IQuoteCustomer cust = (IQuoteCustomer)obj;
					bLamps = cust.getIncludeLamps();
				}
				
				else if (obj instanceof CHSC_QUOTEDISTRIBUTOR)
				{
					CHSC_QUOTEDISTRIBUTOR dist = (CHSC_QUOTEDISTRIBUTOR)obj;
					// The distributor row stores the flag as text, and any value other than "Y"
					// counts as excluding lamps.
					bLamps = dist.getIncludeLamps().equals("Y");
				}
				
				if (!bLamps)
				{
					String strRC = Question.question(cmp, "Don't include lamps?",
							"Lamps included in material, yet one or more of the quoted customers is not setup to include lamps. Create quote anyway?\n\n" +
							"Yes - produce quote\n" + 
							"Cancel - stop and update customer configuration.",
							"Yes", "Cancel");
					
					// Only a non-null answer other than "Cancel" lets the quote go ahead; a null
					// answer is treated like Cancel.
					if (strRC != null && !strRC.equals("Cancel")) return true;
					return false;
				}
			}
		}
		catch(Exception ex) { Debug.log(ex); }

		return true;
	}
	
	/**
	 * Filters the quote manufacturer rows from v in their original order; getMesages adds them to
	 * every message's selection.
	 */
	static Vector getQMs(Vector v)
	{
		Vector vRet = new Vector();
		for (Object o : v) if (o instanceof CHSC_QUOTEMANUFACTURER) vRet.add(o);
		return vRet;
	}
	
	/**
	 * Filters the quote lines (the selected options) from v in order, so each attachment prints
	 * the same lines.
	 */
	static Vector getSelectedOptions(Vector v)
	{
		Vector vRet = new Vector();
		for (Object o : v) if (o instanceof QUOTELINE) vRet.add((QUOTELINE)o);
		return vRet;
	}
	
	/**
	 * IDs are upper-cased here, so callers must upper-case the value they test against the set.
	 */
	static HashSet<String> getRelatedDistributors(UserContext context, String strDistributorID) throws SQLException
	{
		HashSet<String> hs= new HashSet<String>();
		for (CHSC_DISTRIBUTORS d : CHSC_DISTRIBUTORS_Factory.getInstance().getRelatedDistributors(context, strDistributorID))
			hs.add(d.getDistributorID().toUpperCase());
		return hs;
	}
	
	/**
	 * Collects the contacts in v that belong to the selected entry. The list is created on the
	 * first iteration whatever the entry type, so the result is null only for an empty v and may
	 * otherwise be empty. Distributor, representative, contractor and manufacturer IDs are
	 * compared case-insensitively, except in the fake-distributor branch.
	 */
	static ArrayList<CHSC_CONTACTS> getCustomerContacts(UserContext context, Vector v, Object oSelected /* customer*/) throws SQLException
	{
		ArrayList<CHSC_CONTACTS> alContacts = null;
		
		for (Object o : v)
		{
			if (alContacts == null)
				alContacts = new ArrayList<CHSC_CONTACTS>();
			
			if (o instanceof CHSC_CONTACTS)
			{
				CHSC_CONTACTS cnt = (CHSC_CONTACTS)o;

				// A plain distributor record matches only contacts that carry exactly its
				// distributor ID.
				if (oSelected instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS qd = (CHSC_DISTRIBUTORS)oSelected;
					if (qd.getDistributorID() != null && cnt.getDistributorID() != null && cnt.getDistributorID().equalsIgnoreCase(qd.getDistributorID()))
					{
	        			alContacts.add(cnt);
					}
				}
				
				else if (oSelected instanceof CHSC_QUOTEDISTRIBUTOR_FAKE)
				{
					CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)oSelected;
					if (qd.getDistributorID() != null && cnt.getDistributorID() != null && qd.getDistributorID() == cnt.getDistributorID())
					{
	        			alContacts.add(cnt);
					}
				}
				
				else if (oSelected instanceof CHSC_QUOTEDISTRIBUTOR)
				{
					CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)oSelected;
					if (qd.getDistributorID() != null && cnt.getDistributorID() != null)
					{
						// A contact matches when its distributor is among the distributors related
						// to the selected one. The related set is queried again for every contact,
						// and the query can throw SQLException to the caller.
						HashSet<String> hs = getRelatedDistributors(context, qd.getDistributorID());
						if (hs.contains(cnt.getDistributorID().toUpperCase()))
							alContacts.add(cnt);
					}
					else if (qd.getRepresentativeID() != null && cnt.getRepresentativeID() != null && cnt.getRepresentativeID().equalsIgnoreCase(qd.getRepresentativeID()))
					{
	        			alContacts.add(cnt);
					}
				}
				
				else if (oSelected instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER)
				{
					CHSC_QUOTEDISTRIBUTORSUPPLYER qds = (CHSC_QUOTEDISTRIBUTORSUPPLYER)oSelected;
					if (cnt.getDistributorID() != null && cnt.getDistributorID().equalsIgnoreCase(qds.getDistributorID1()))
					{
	        			alContacts.add(cnt);
					}
				}
				
				else if (oSelected instanceof CHSC_QUOTEMANUFACTURER)
				{
					CHSC_QUOTEMANUFACTURER qm = (CHSC_QUOTEMANUFACTURER)oSelected;
					if (cnt.getManufacturerID() != null && cnt.getManufacturerID().equalsIgnoreCase(qm.getManufacturerID()))
					{
	        			alContacts.add(cnt);
					}
				}
			}
		}
		
		return alContacts;
	}
	
	/**
	 * Ignores oSelected and returns, for every quote manufacturer in v, the quoter contact
	 * configured on that manufacturer. Manufacturers or contacts that are not found are skipped.
	 * The result is null only for an empty v.
	 */
	static ArrayList<CHSC_CONTACTS> getManufacturerContacts(UserContext context, Vector v, Object oSelected /* customer*/) throws SQLException
	{
		ArrayList<CHSC_CONTACTS> alContacts = null;
		
		for (Object o : v)
		{
			if (alContacts == null)
				alContacts = new ArrayList<CHSC_CONTACTS>();
			
			if (o instanceof CHSC_QUOTEMANUFACTURER)
			{
				CHSC_QUOTEMANUFACTURER qm = (CHSC_QUOTEMANUFACTURER)o;
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, qm.getManufacturerID());
				if (mfg != null)
				{
					CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, mfg.getQuoterContactDBID(), mfg.getQuoterContactID());
					if (cnt != null)
						alContacts.add(cnt);
				}
			}
		}
		
		return alContacts;
	}
	
	/**
	 * Returns the first manually keyed contact in v, whichever entry is selected, or null when
	 * there is none.
	 */
	static CHSC_CONTACTS getManualKeyContact(UserContext context, Vector v, Object oSelected /* customer*/)
	{
		for (Object o : v) if (o instanceof CHSC_CONTACTS_FAKE) return (CHSC_CONTACTS)o;
		return null;
	}
	
	/**
	 * Unlike getCustomerContacts, the list is created only when a quote-distributor contact
	 * appears, so a null result means v has none. In every branch the contact's distributor ID
	 * field is what gets compared, including against representative and manufacturer IDs.
	 */
	static ArrayList<CHSC_QUOTEDISTRIBUTORCONTACT> getQDContacts(UserContext context, Vector v, Object oSelected /* distributor/rep */) throws SQLException
	{
		ArrayList<CHSC_QUOTEDISTRIBUTORCONTACT> alContacts = null;
		
		for (Object o : v)
		{
			if (o instanceof CHSC_QUOTEDISTRIBUTORCONTACT)
			{
				if (alContacts == null)
					alContacts = new ArrayList<CHSC_QUOTEDISTRIBUTORCONTACT>();
				
				CHSC_QUOTEDISTRIBUTORCONTACT cnt = (CHSC_QUOTEDISTRIBUTORCONTACT)o;

				if (oSelected instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS qd = (CHSC_DISTRIBUTORS)oSelected;
					if (qd.getDistributorID() != null)
					{
						if (cnt.getDistributorID() != null && cnt.getDistributorID().equalsIgnoreCase(qd.getDistributorID()))
		        			alContacts.add(cnt);
					}
					else if (qd.getRepresentativeID() != null && cnt.getDistributorID() != null && cnt.getDistributorID().equalsIgnoreCase(qd.getRepresentativeID()))
					{
	        			alContacts.add(cnt);
					}
				}
				
				else if (oSelected instanceof CHSC_QUOTEDISTRIBUTOR_FAKE)
				{
					CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)oSelected;
					if (qd.getDistributorID() != null && cnt.getDistributorID() != null && qd.getDistributorID() == cnt.getDistributorID())
					{
	        			alContacts.add(cnt);
					}
				}
				
				else if (oSelected instanceof CHSC_QUOTEDISTRIBUTOR)
				{
					CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)oSelected;
					if (qd.getDistributorID() != null && cnt.getDistributorID() != null)
					{
						if (qd.getDistributorID().equalsIgnoreCase(cnt.getDistributorID()))
							alContacts.add(cnt);
					}
					else if (qd.getRepresentativeID() != null && cnt.getDistributorID() != null && cnt.getDistributorID().replace("@R@", "").equalsIgnoreCase(qd.getRepresentativeID()))
					{
	        			alContacts.add(cnt);
					}
				}
				
				else if (oSelected instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER)
				{
					CHSC_QUOTEDISTRIBUTORSUPPLYER qds = (CHSC_QUOTEDISTRIBUTORSUPPLYER)oSelected;
					if (cnt.getDistributorID() != null && cnt.getDistributorID().equalsIgnoreCase(qds.getDistributorID1()))
					{
	        			alContacts.add(cnt);
					}
				}
				
				else if (oSelected instanceof CHSC_QUOTEMANUFACTURER)
				{
					CHSC_QUOTEMANUFACTURER qm = (CHSC_QUOTEMANUFACTURER)oSelected;
					if (cnt.getDistributorID() != null && cnt.getDistributorID().equalsIgnoreCase(qm.getManufacturerID()))
					{
	        			alContacts.add(cnt);
					}
				}
			}
		}
		
		return alContacts;
	}
	
	/**
	 * Returns the contractor rows whose distributor ID1 equals the selected distributor or
	 * representative ID. These comparisons are case-sensitive, unlike the contact helpers. The
	 * result is null when v holds no contractors, and a selection of another type, such as a
	 * manufacturer, gives an empty list.
	 */
	static ArrayList<CHSC_QUOTEDISTRIBUTORSUPPLYER> getContractors(Vector v, Object oSelected /* distributor/rep/cust */)
	{
		ArrayList<CHSC_QUOTEDISTRIBUTORSUPPLYER> alContrators = null;
		
		for (Object o : v)
		{
			if (o instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER)
			{
				if (alContrators == null)
					alContrators = new ArrayList<CHSC_QUOTEDISTRIBUTORSUPPLYER>();
				
				CHSC_QUOTEDISTRIBUTORSUPPLYER cnt = (CHSC_QUOTEDISTRIBUTORSUPPLYER)o;

				if (oSelected instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS qd = (CHSC_DISTRIBUTORS)oSelected;
					if (qd.getDistributorID() != null && cnt.getDistributorID1() != null)
					{
						if (cnt.getDistributorID1().equals(qd.getDistributorID()))
		        			alContrators.add(cnt);
					}
				}
				else if (oSelected instanceof CHSC_QUOTEDISTRIBUTOR)
				{
					CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)oSelected;
					if (qd.getDistributorID() != null)
					{
						if (cnt.getDistributorID1() != null && cnt.getDistributorID1().equals(qd.getDistributorID()))
		        			alContrators.add(cnt);
					}
					else if (qd.getRepresentativeID() != null && cnt.getDistributorID1() != null && cnt.getDistributorID1().equals(qd.getRepresentativeID()))
					{
	        			alContrators.add(cnt);
					}
				}
				else if (oSelected instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER)
				{
					CHSC_QUOTEDISTRIBUTORSUPPLYER qd = (CHSC_QUOTEDISTRIBUTORSUPPLYER)oSelected;
					if (qd.getDistributorID1() != null && cnt.getDistributorID1() != null && cnt.getDistributorID1().equals(qd.getDistributorID1()))
					{
	        			alContrators.add(cnt);
					}
				}
				
			}
		}
		
		return alContrators;
	}
	
	/**
	 * Produces one message per distinct recipient key across all entries in v, using hXML both as
	 * the store of messages and as the record of who is already addressed. Any exception,
	 * including the deleted-customer case, is logged and ends the walk before the table is read,
	 * so the result is then an empty list.
	 */
	public static ArrayList<IMessage> getMesages(UserContext context, IPrintFlavor printFlavor, Vector v, CHSC_QUOTE quote, IQuoteTransactionSet set, String strOptions, String strPrinter, boolean bAllowDraft, boolean bNewOptions)
	{
		ArrayList<IMessage> msgs = new ArrayList<IMessage>();
		
		try
		{
			Hashtable hXML = new Hashtable();
			boolean bFoundParentMFG = false;
			
			for (int nIndex = 0; nIndex < v.size(); nIndex++)
			{
				// In RFQ and spec-registration flavors the contact list is the quoter contacts of
				// every manufacturer in v, whatever the entry, so processing stops after the first
				// manufacturer entry has been handled.
				if ((printFlavor instanceof RFQ || printFlavor instanceof SpecificationRegistration) && bFoundParentMFG) continue;
				
				boolean bBaseCounts = false;
				
				Vector vSelected = new Vector();
				Object addr = null;

				ArrayList<CHSC_CONTACTS> alContacts = null;
				
				// Manufacturer-facing flavors address the manufacturers' quoter contacts, and all
				// other flavors address the customer contacts tied to the current entry.
				if ((printFlavor instanceof RFQ) || (printFlavor instanceof SpecificationRegistration))
					alContacts = getManufacturerContacts(context, v, v.get(nIndex));
				else
					alContacts = getCustomerContacts(context, v, v.get(nIndex));
				
				ArrayList<CHSC_QUOTEDISTRIBUTORCONTACT> alQDContacts = getQDContacts(context, v, v.get(nIndex));
				ArrayList<CHSC_QUOTEDISTRIBUTORSUPPLYER> alContractors = null;
				
				// Depending on what type we have, get the container (Distributor/Rep/Customers)
				if (v.get(nIndex) instanceof CHSC_QUOTEDISTRIBUTOR)
				{
					CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR)v.get(nIndex);
					bBaseCounts = true;
					// Manually keyed customers use the fake contact entered by hand as the
					// address, and the row itself is printed with the quote.
					if (qd.getDistributorID() != null && qd.getDistributorID().equals("__MANUALKEY__"))
					{
						addr = getManualKeyContact(context, v, v.get(nIndex));
						vSelected.add(qd);
					}
					else if (qd.getDistributorID() != null)
					{
						addr = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qd.getDistributorID());
						// A missing distributor shows a dialog and throws, which abandons every
						// message built so far.
						if (addr == null)
						{
							Message.msg(null, "Customer does not exist", "The selected customer has been deleted. Please re-create the customer and try again.");
							throw new Exception("The selected customer has been deleted. Please re-create the customer and try again.");
						}
						alContractors = getContractors(v, v.get(nIndex));
					}
					else
					{
						addr = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, qd.getRepresentativeID());
						// In a manufacturer application the representative's quote also carries
						// the quote manufacturer rows.
						if (Specialization.getApplication().isManufacturer())
							vSelected.addAll(getQMs(v));
						alContractors = getContractors(v, v.get(nIndex));
					}
				}
				else if (v.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)v.get(nIndex);
					addr = dist;
					alContractors = getContractors(v, v.get(nIndex));
					bBaseCounts = true;
				} else if (v.get(nIndex) instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER)
				{
					if (addr != null) continue;
					
					CHSC_QUOTEDISTRIBUTORSUPPLYER cont = (CHSC_QUOTEDISTRIBUTORSUPPLYER)v.get(nIndex);
					
					// Skip contractors whose distributor already has a message
					boolean bHasKey = false;
					// A contractor is handled only if no key yet contains "D:" plus its
					// distributor, which covers both distributor keys and contact keys suffixed
					// with that distributor. The test depends on the order of v, since it can only
					// see distributors processed earlier.
					for (Object objKey : hXML.keySet())
					{
						String strK = (String)objKey;
						if (strK.contains("D:" + cont.getDistributorID1()))
						{
							bHasKey = true;
							break;
						}
					}
					
					if (bHasKey) continue;
					
					addr = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cont.getDistributorID1());
					alQDContacts = getQDContacts(context, v, v.get(nIndex));
					alContractors = getContractors(v, v.get(nIndex));
				}
				else if (v.get(nIndex) instanceof CHSC_QUOTEMANUFACTURER && ((printFlavor instanceof RFQ) || (printFlavor instanceof SpecificationRegistration)))
				{
					CHSC_QUOTEMANUFACTURER qm = (CHSC_QUOTEMANUFACTURER)v.get(nIndex);
					// Set as soon as any manufacturer entry is reached, even if no address is
					// found, so all later entries are skipped by the check at the top of the loop.
					bFoundParentMFG = true;
					addr = CHSC_CONTACTS_Factory.getInstance().getContact(context, qm.getContactDBID(), qm.getContactID());
					
					// No contact set: fall back to the parent company or the manufacturer itself
					if (addr == null)
					{
						CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, qm.getManufacturerID());
						if (mfg != null && mfg.isCombineBrands() && mfg.getParentCompany() != null)
						{
							CHSC_MANUFACTURERS parent = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, qm.getManufacturerID());
							if (parent != null)
							{
								// The parent takes the message only while no message is keyed to
								// it; otherwise, or when no parent applies, the manufacturer
								// itself is addressed.
								if (!hXML.containsKey("M:" + parent.getManufacturerID())) addr = parent;
							}
						}
							
						if (addr == null) addr = mfg;
					}
				}
				else if (v.get(nIndex) instanceof CHSC_CONTACTS || v.get(nIndex) instanceof CHSC_QUOTEDISTRIBUTORCONTACT || v.get(nIndex) instanceof QUOTELINE) continue;
				
				// Every message for this entry prints all quote lines and all quote manufacturers
				// in v.
				vSelected.addAll(getSelectedOptions(v));
				vSelected.addAll(getQMs(v));
				
				// Distributor contacts take precedence: plain contacts are used only when the
				// entry has no quote-distributor contacts.
				if (alQDContacts != null && !alQDContacts.isEmpty())
				{
					for (CHSC_QUOTEDISTRIBUTORCONTACT c : alQDContacts)
					{
						// The key mirrors the contact key newMessage builds, "C:" plus DB ID, ":",
						// contact ID, then "D:" plus the distributor ID, so a contact already
						// messaged for this distributor is skipped.
						if (hXML.containsKey("C:" + c.getDBID() + ":" + c.getContactID() + "D:" + c.getDistributorID()))
							continue;
						
						// For a manually keyed contact the current row is added to the shared
						// selection, so it also reaches the contacts that follow in this loop.
						if (c.getDistributorID() != null && c.getDistributorID().equals("__MANUALKEY__"))
							vSelected.add(v.get(nIndex));
								
						newMessage(context, hXML, set, printFlavor, quote, strOptions, strPrinter, vSelected, alContractors,
								   addr, bBaseCounts, c, bNewOptions);
					}
				}
				else if (alContacts != null && !alContacts.isEmpty())
				{
					for (CHSC_CONTACTS c : alContacts)
					{
						// A contact may have been keyed with either its distributor or its
						// representative suffix, so both forms are checked.
						if ((hXML.containsKey("C:" + c.getDBID() + ":" + c.getContactID() + "D:" + c.getDistributorID())) ||
							(hXML.containsKey("C:" + c.getDBID() + ":" + c.getContactID() + "D:" + c.getRepresentativeID())))
							continue;
						
						boolean bAddBaseCounts = false;
						if (addr != null)
						{
							bAddBaseCounts = true;
						}
						// The contact itself is passed as the address, so newMessage derives the
						// key, the attachment mode and the suffix from the contact.
						newMessage(context, hXML, set, printFlavor, quote, strOptions, strPrinter, vSelected, alContractors, c, bBaseCounts, null, bNewOptions);
					}
				}
				else if (addr != null || alContractors != null)
					newMessage(context, hXML, set, printFlavor, quote, strOptions, strPrinter, vSelected, alContractors, addr, bBaseCounts, null, bNewOptions);
			}
			
			// Messages come out in hashtable order, which need not match the order of v.
			Enumeration e = hXML.keys();
			while (e.hasMoreElements())
			{
				msgs.add((IMessage)hXML.get(e.nextElement()));
			}
		}
		catch(Exception ex) { Debug.log(ex); }

		return msgs;
	}
	
	/**
	 * Resolves the key, the attachment mode (nRAW), the file-name suffix and the matching quote
	 * distributor row from addr, then reuses or creates the Message under that key and attaches
	 * the prints. Keys are "D:", "M:" or "R:" plus an ID, or "C:" plus contact DB ID and contact
	 * ID with an optional "D:" suffix. When hXML is null, a new unregistered message is built on
	 * every call.
	 */
	public static IMessage newMessage(UserContext context, Hashtable hXML, IQuoteTransactionSet set, 
									  IPrintFlavor printFlavor, CHSC_QUOTE quote, String strOptions, String strPrinter, 
									  Vector vSelected, ArrayList<CHSC_QUOTEDISTRIBUTORSUPPLYER> alContractors, Object addr, 
									  boolean bBaseCounts, CHSC_QUOTEDISTRIBUTORCONTACT qdcontact, boolean bNewOptions) throws Exception
	{
		String strKey = null;
    	int nRAW = 0;
    	String strSuffixID = "";
		CHSC_DISTRIBUTORS dist = null;
		CHSC_REPRESENTATIVES rep = null;
		CHSC_MANUFACTURERS mfg = null;
		CHSC_QUOTEDISTRIBUTOR qd = null;
		
		if (addr instanceof CHSC_DISTRIBUTORS)
		{
			dist = (CHSC_DISTRIBUTORS)addr;
			strKey = "D:" + dist.getDistributorID();
			dist.getDistributorName();
			// Precedence is NOF, then Excel, then Excel2; a distributor with several flags set
			// gets only the first.
			if (dist.isSendNOF()) { nRAW = RAW_O2O; }
			else if (dist.isSendExcel()) { nRAW = RAW_EXCEL; }
			else if (dist.isSendExcel2()) { nRAW = RAW_EXCEL2; }
			strSuffixID = dist.getDisplayID();

	        // Looks for the transaction-set customer with the same distributor ID to reach its
	        // quote distributor row; every customer in the list must be a QuoteCustomer for the
	        // cast to hold.
	        for (Object qdT : set.getCustomerList())
	        {
	        	IQuoteCustomer qcT = (IQuoteCustomer)qdT;
	        	if (StringExtras.isEqualNULL(qcT.getDistributorID(), dist.getDistributorID()))
	        	{
	        		QuoteCustomer qcTT = (QuoteCustomer)qcT;
	        		qd = qcTT.getDBO();
	        		break;
	        	}
	        }
		}
		if (addr instanceof CHSC_MANUFACTURERS)
		{
			mfg = (CHSC_MANUFACTURERS)addr;
			strKey = "M:" + mfg.getManufacturerID();
			mfg.getManufacturerName();
			if (mfg.isSendRaw()) { nRAW = RAW_O2O; }
			strSuffixID = mfg.getDisplayID();
		}
		if (addr instanceof CHSC_REPRESENTATIVES)
		{
			rep = (CHSC_REPRESENTATIVES)addr;
			strKey = "R:" + rep.getRepresentativeID();
			rep.getCompanyName();
			if (rep.isSendRaw()) { nRAW = RAW_O2O; }
			strSuffixID = rep.getDisplayID();

	        // The representative's quote row is read from the database, so the attachment can
	        // include the representative's quote data.
	        qd = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(context.getAnyConnection(), quote, rep.getRepresentativeID());
		}
		
		if (qdcontact != null)
		{
			// The contact key is suffixed with the quote row's distributor or representative ID,
			// so one contact serving two distributors gets two messages. Example: DB "1", contact
			// "42", distributor "D7" gives "C:1:42D:D7".
			strKey = "C:" + qdcontact.getContactDBID() + ":" + qdcontact.getContactID();
	        if (qd != null && qd.getDistributorID() != null)
	        	strKey += "D:" + qd.getDistributorID();
	        else if (qd != null && qd.getRepresentativeID() != null)
	        	strKey += "D:" + qd.getRepresentativeID();

			CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, qdcontact.getContactDBID(), qdcontact.getContactID());

			// Add this to the list of contacts to write to

			Vector v = new Vector(); v.addAll(vSelected); v.add(cnt);
			addr = cnt;
			vSelected = v;
		}
		else
		{
			// The contact's manufacturer, distributor and representative are checked in that
			// order, and each one found overrides the attachment mode and suffix set by the one
			// before.
			if (addr instanceof CHSC_CONTACTS)
			{
				CHSC_CONTACTS cnt = (CHSC_CONTACTS)addr;
				strKey = "C:" + cnt.getDBID() + ":" + cnt.getContactID();
		        if (qd != null && qd.getDistributorID() != null)
		        	strKey += "D:" + qd.getDistributorID();
		        else if (qd != null && qd.getRepresentativeID() != null)
		        	strKey += "D:" + qd.getRepresentativeID();
		        	
				if (cnt.getManufacturer(context) != null)
				{
					mfg = cnt.getManufacturer(context);
					mfg.getManufacturerName();
   					if (mfg.isSendRaw()) { nRAW = RAW_O2O;	}
   					strSuffixID = mfg.getDisplayID();
				}
				if (cnt.getDistributor(context) != null)
				{
					// A distributor already in the selection is preferred over the contact's own;
					// if several are present, the last one wins.
					for (Object obj : vSelected)
					{
						if (obj instanceof CHSC_DISTRIBUTORS)
							dist = (CHSC_DISTRIBUTORS)obj;
					}
					if (dist == null)
						dist = cnt.getDistributor(context);
					
					dist.getDistributorName();
   					if (dist.isSendNOF()) { nRAW = RAW_O2O; }
   					else if (dist.isSendExcel()) { nRAW = RAW_EXCEL; }
   					strSuffixID = dist.getDisplayID();

			        // The quote distributor row is re-read for the chosen distributor so that it
			        // is added to the printed selection below.
			        qd = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(), quote, dist.getDistributorID());
				}
				if (cnt.getRepresentative(context) != null)
				{
					for (Object obj : vSelected)
					{
						if (obj instanceof CHSC_REPRESENTATIVES)
							rep = (CHSC_REPRESENTATIVES)obj;
					}
					if (rep == null)
						rep = cnt.getRepresentative(context);
					
					rep.getCompanyName();
   					if (rep.isSendRaw()) { nRAW = RAW_O2O; }
   					strSuffixID = rep.getDisplayID();

			        qd = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(context.getAnyConnection(), quote, rep.getRepresentativeID());
				}
				
				// Add this to the list of contacts to write to

				Vector v = new Vector(); v.addAll(vSelected); v.add(addr);
				vSelected = v;
			}
		}
			
		ingen.oasis.interapp.messaging.Message xml = null;
		if (hXML != null)
			xml = (ingen.oasis.interapp.messaging.Message)hXML.get(strKey);
		// A new message is built only for a key not yet in the table, so recipients and sender are
		// set once and later calls only add attachments.
		if (xml == null)
		{
			xml = new ingen.oasis.interapp.messaging.Message(context, quote);
			
			// The flavor picks the mail template name and default subject, with "Quote_Email" for
			// every flavor not listed.
			if (printFlavor instanceof BillOfMaterial)
			{
				xml.setSubject("Bill of material for " + quote.getCleanJobName(false));
				xml = new ingen.oasis.interapp.messaging.Message(context, quote, "QuoteBOM_Email", "Bill of material for {Project}");
			}
			else if (printFlavor instanceof OfficeCopy)
			{
				xml = new ingen.oasis.interapp.messaging.Message(context, quote, "QuoteOfficeCopy_Email", "Office Copy for {Project}");
			}
			else if (printFlavor instanceof RFQ)
			{
				xml = new ingen.oasis.interapp.messaging.Message(context, quote, "QuoteRFQ_Email", "RFQ for {Project}");
			}
			else if (printFlavor instanceof SpecificationRegistration)
			{
				xml = new ingen.oasis.interapp.messaging.Message(context, quote, "QuoteSpecReg_Email", "Spec Registration for {Project}");
			}
			else if (printFlavor instanceof MFGBreakout)
			{
				xml = new ingen.oasis.interapp.messaging.Message(context, quote, "QuoteBreakout_Email", "Quote: {Project}");
			}
			else
			{
				xml = new ingen.oasis.interapp.messaging.Message(context, quote, "Quote_Email", "Quote: {Project}");
			}

			if (hXML != null)
				hXML.put(strKey, xml);
			
			// Only addresses that implement IAddress become recipients; others still key and
			// attach but add no To entry.
			if (addr instanceof IAddress)
				xml.addTo((IAddress)addr);
			xml.setFrom(context.getUser());
		}

		// With contractors, the recipient gets its own attachment set only when bBaseCounts is
		// set, plus one set per contractor.
		if (alContractors != null && !alContractors.isEmpty())
		{
			if (addr != null && bBaseCounts)
			{
				Vector vPrint1 = new Vector();
				vPrint1.addAll(vSelected);
				// The most specific row available (quote row, then representative, then
				// manufacturer, then the address) is added as the print target.
				if (qd != null) vPrint1.add(qd);
				else if (rep != null) vPrint1.add(rep);
				else if (mfg != null) vPrint1.add(mfg);
				else if (addr != null) vPrint1.add(addr);
				xml = createAttachments(context, hXML, set, printFlavor, quote, strOptions, strPrinter, vPrint1, strSuffixID, xml, nRAW, bNewOptions);
			}
			
			// One attachment set per contractor, suffixed with the contractor's distributor
			for (CHSC_QUOTEDISTRIBUTORSUPPLYER cont : alContractors)
			{
				CHSC_DISTRIBUTORS dist2 = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cont.getDistributorID2());
				
				// The contractor suffix joins the recipient suffix with the second distributor's
				// display ID, or with its raw ID when that distributor is not found. Example:
				// "ABC" and "XYZ" give "ABC_XYZ".
				String suffixBuffer = strSuffixID;
				
				if (dist2 != null)
					suffixBuffer = strSuffixID + "_" + dist2.getDisplayID(); 
				else
					suffixBuffer = strSuffixID + "_" + cont.getDistributorID2();
				
				Vector vPrint = new Vector();
				vPrint.addAll(vSelected); vPrint.add(cont);
				xml = createAttachments(context, hXML, set, printFlavor, quote, strOptions, strPrinter, vPrint, suffixBuffer, xml, nRAW, bNewOptions);
			}
		}
		else
		{
			// Without contractors, one attachment set is built, with the quote row,
			// representative, manufacturer, distributor or address added in that order of
			// preference.
			if (qd != null) vSelected.add(qd);
			else if (rep != null) vSelected.add(rep);
			else if (mfg != null) vSelected.add(mfg);
			else if (dist != null) vSelected.add(dist);
			else if (addr != null) vSelected.add(addr);
			xml = createAttachments(context, hXML, set, printFlavor, quote, strOptions, strPrinter, vSelected, strSuffixID, xml, nRAW, bNewOptions);
		}
		
		return xml;
	}

	/**
	 * Always adds the PDF/Excel print using the chosen printer and makes it the item shown first.
	 * Then, unless the options contain "HIDE PARTS" or "NO PARTS", adds the extra file chosen by
	 * nRAW, the Excel kinds writing to "file:excel:". Errors are logged, and the message is
	 * returned with whatever was attached before the failure.
	 */
	private static ingen.oasis.interapp.messaging.Message createAttachments(UserContext context, Hashtable hXML, IQuoteTransactionSet set, IPrintFlavor printFlavor, CHSC_QUOTE quote, String strOptions, String strPrinter, Vector vSelected, String strSuffixID, ingen.oasis.interapp.messaging.Message xml, int nRAW, boolean bNewOptions)
	{
		try
		{
			SendMessageAttachment_PDFExcel pdfex = new SendMessageAttachment_PDFExcel(context, set, quote, printFlavor, strPrinter, vSelected, strSuffixID, strOptions);
			pdfex.setNewOptions(bNewOptions);
			xml.addItem(pdfex);
			xml.setIntialViewItem(pdfex);
			
	        if (strOptions.contains("HIDE PARTS") || (strOptions.contains("NO PARTS"))) {}
	        else
	        {
				switch(nRAW)
				{
					case RAW_NONE: break;
					case RAW_O2O:
					{
						SendMessageAttachment_O2O send = new SendMessageAttachment_O2O(context, set, quote, printFlavor, strPrinter, vSelected, strSuffixID, strOptions);
						send.setNewOptions(bNewOptions);
						xml.addItem(send);
						break;
					}
					
					case RAW_EXCEL:
					{
						SendMessageAttachment_PDFExcel send = new SendMessageAttachment_PDFExcel(context, set, quote, printFlavor, "file:excel:", vSelected, strSuffixID, strOptions);
						send.setNewOptions(bNewOptions);
						xml.addItem(send);
						break;
					}
					case RAW_EXCEL2:
					{
						SendMessageAttachment_Excel2 send = new SendMessageAttachment_Excel2(context, set, quote, printFlavor, "file:excel:", vSelected, strSuffixID, strOptions);
						send.setNewOptions(bNewOptions);
						xml.addItem(send);
						break;
					}
				} 
	        }
		}
		catch(Exception ex) { Debug.log(ex); }
		
		return xml;
	}
}
