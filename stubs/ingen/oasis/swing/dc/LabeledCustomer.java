// Stand-in for the platform class ingen.oasis.swing.dc.LabeledCustomer, written from its callers.
package ingen.oasis.swing.dc;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.LabeledBusinessSelector;
import istad.swing.Message;

import java.awt.BorderLayout;

/**
 * A customer picker bound to a customer ID column and, when contacts are allowed, to the contact
 * columns &lt;prefix&gt;ContactDBID and &lt;prefix&gt;ContactID (prefix "ATT" for the quote's
 * attention contact).
 */
public class LabeledCustomer extends DataControl
{
	protected LabeledBusinessSelector sel = new LabeledBusinessSelector();
	final String strContactPrefix;
	boolean bShowOrderEntryNotes = false;
	Object oCoerceRole;

	public LabeledCustomer(String strCaption, String strFieldName, String strContactPrefix)
	{
		this.strContactPrefix = strContactPrefix;
		add(sel, BorderLayout.CENTER);
		setup(strCaption, strFieldName);
		sel.addActionListener(e -> {
			if (isEditable())
			{
				getValues();
				if ("Business".equals(e.getActionCommand()))
					showOrderEntryNotes();
			}
		});
	}

	public void setAllowContact(boolean b)
	{
		sel.setAllowContact(b);
	}

	public void setAllowFullText(boolean b)
	{
		sel.setAllowFullText(b);
	}

	public void setContactAlwaysSelectable(boolean b)
	{
		sel.setContactAlwaysSelectable(b);
	}

	/** The role a customer is picked for; new picks are taken in that role. */
	public void setCoerceRole(Object oRole)
	{
		oCoerceRole = oRole;
		sel.setRole(oRole == null ? null : oRole.toString());
	}

	public void setShowOrderEntryNotes(boolean b)
	{
		bShowOrderEntryNotes = b;
	}

	public void setTerritoryID(Object o)
	{
		sel.setTerritoryID(o);
	}

	public String getDistributorID()
	{
		return sel.getDistributorID();
	}

	String contactColumn(String str)
	{
		return strContactPrefix == null ? null : strContactPrefix + str;
	}

	public void setValues()
	{
		if (dbo == null || strFieldName == null)
			return;
		if (cf != null && cf.getTS() != null)
			sel.setContext(cf.getTS().getContext());
		sel.setDistributorID(dbGet());
		if (strContactPrefix != null)
			sel.setContact(dbo.get(contactColumn("ContactDBID")), dbo.get(contactColumn("ContactID")));
	}

	public void getValues()
	{
		if (dbo == null || strFieldName == null)
			return;
		String strOld = dbGet(), str = sel.getDistributorID();
		boolean bChanged = !(str == null ? strOld == null || strOld.length() == 0 : str.equals(strOld));
		if (bChanged)
			dbo.set(strFieldName, str);
		if (strContactPrefix != null)
		{
			String strDBID = sel.getContactDBID(), strContactID = strDBID == null ? null : "" + sel.getContactID();
			String strOldDBID = dbo.get(contactColumn("ContactDBID"));
			String strOldID = dbo.get(contactColumn("ContactID"));
			if (!(strDBID == null ? strOldDBID == null || strOldDBID.length() == 0 : strDBID.equals(strOldDBID) && strContactID.equals(strOldID)))
			{
				dbo.set(contactColumn("ContactDBID"), strDBID);
				dbo.set(contactColumn("ContactID"), strContactID);
				bChanged = true;
			}
		}
		if (bChanged)
			fire();
	}

	void showOrderEntryNotes()
	{
		if (!bShowOrderEntryNotes || sel.getDistributorID() == null || cf == null || cf.getTS() == null)
			return;
		try
		{
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(cf.getTS().getContext(), sel.getDistributorID());
			Object oNotes = dist == null ? null : dist.getOrderEntryNotes();
			if (oNotes != null && oNotes.toString().trim().length() > 0)
				Message.msg(this, "Order entry notes", oNotes.toString());
		}
		catch (Exception ex)
		{
			istad.util.Debug.log(ex);
		}
	}

	public String getValue()
	{
		return sel.getFullText();
	}

	protected void applyEditable(boolean b)
	{
		sel.setEditable(b);
	}
}
