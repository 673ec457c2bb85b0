// Stand-in for the platform class ingen.oasis.manufacturers.dc.Contacts_model, written from its callers.
package ingen.oasis.manufacturers.dc;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A manufacturer's contacts as a table: Name, Title, Phone, EMail, and whether the contact is the
 * manufacturer's Quoter or CSR contact.
 */
public class Contacts_model extends AbstractTableModel
{
	static final String[]		COLUMNS	= { "Name", "Title", "Phone", "EMail", "Quoter", "CSR" };
	final CHSC_MANUFACTURERS	mfg;
	final List<CHSC_CONTACTS>	alContacts;

	public Contacts_model(CHSC_MANUFACTURERS mfg)
	{
		this.mfg = mfg;
		alContacts = DBObject.find(mfg.getContext() != null ? mfg.getContext() : DBObject.connectionOf(null), CHSC_CONTACTS.class,
				"SELECT * FROM CHSC_CONTACTS WHERE ManufacturerID = ? ORDER BY LastName, FirstName", mfg.getManufacturerID());
	}

	public int getRowCount()
	{
		return alContacts.size();
	}

	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int nCol)
	{
		return COLUMNS[nCol];
	}

	/** The column of that name, or -1. */
	public int getColumnByName(String strName)
	{
		for (int n = 0; n < COLUMNS.length; n++)
			if (COLUMNS[n].equalsIgnoreCase(strName))
				return n;
		return -1;
	}

	@Override
	public Class<?> getColumnClass(int nCol)
	{
		return nCol >= 4 ? Boolean.class : String.class;
	}

	public DBObject getRowDBObject(int nRow)
	{
		return alContacts.get(nRow);
	}

	static boolean same(CHSC_CONTACTS c, String strDBID, int nContactID)
	{
		return strDBID != null && strDBID.equals(c.getDBID()) && nContactID == c.getContactID();
	}

	public Object getValueAt(int nRow, int nCol)
	{
		CHSC_CONTACTS c = alContacts.get(nRow);
		switch (nCol)
		{
		case 0:
			return c.getFullName();
		case 1:
			return c.getTitle();
		case 2:
			return c.getPhoneNumber();
		case 3:
			return c.getEMail();
		case 4:
			return Boolean.valueOf(same(c, mfg.getQuoterContactDBID(), mfg.getQuoterContactID()));
		default:
			return Boolean.valueOf(same(c, mfg.getCSRContactDBID(), mfg.getCSRContactID()));
		}
	}
}
