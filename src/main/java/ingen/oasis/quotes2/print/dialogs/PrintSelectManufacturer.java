/*
 * Builds a scrollable column of ManufacturerSelection rows for the manufacturers on a quote, then
 * gathers the manufacturers the user ticks. setValues splits the quote's manufacturers into
 * parents and non-parents, fetching a parent from CHSC_MANUFACTURERS_Factory when a child names
 * one that is not on the quote. Each parent gets one row, and child brands that point to it and
 * have combine-brands set are folded into that row. Every other non-parent gets a row of its own,
 * and getManufacturerValues reads the selections back from all rows in pnlMain.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrintSelectManufacturer extends JPanel
{
	private UserContext context;
	private IQuoteTransactionSet set;
	private IPrintDialog dlg;
	private CHSC_QUOTE quote;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JPanel pnlMain;
	private JPanel pnlWrapper;

	public PrintSelectManufacturer()
	{
		initComponents();
	}

	/**
	 * Must run before getManufacturerValues, which only reads the rows added here. If any step
	 * throws, a message is shown and the rows already added stay in place.
	 */
	public void setValues(UserContext context, IQuoteTransactionSet set, IPrintDialog dlg, CHSC_QUOTE quote)
	{
		this.context = context;
		this.set = set;
		this.dlg = dlg;
		this.quote = quote;

		// Keyed by manufacturer ID. A value is the IQuoteManufacturer when the parent is on the
		// quote, or a CHSC_MANUFACTURERS looked up from the factory when it is not.
		HashMap<String, Object> hmParents = new HashMap<String, Object>();
		HashMap<String, IQuoteManufacturer> hmManufacturers =
			new HashMap<String, IQuoteManufacturer>();

		try
		{
			for (IQuoteManufacturer mfg : set.getManufacturerList())
			{
				// Entries with no manufacturer record are skipped and get no row.
				if (mfg.getManufacturer() != null)
				{
					CHSC_MANUFACTURERS m = mfg.getManufacturer();

					if (m.isParent())
					{
						if (!hmParents.containsKey(mfg.getManufacturerID()))
						{
							hmParents.put(mfg.getManufacturerID(), mfg);
						}
					}
					else
					{
						// The parent-company field holds the parent's manufacturer ID, which is
						// why it is used as a key here and compared with strMFGID below.
						if (m.getParentCompany() != null
							&& m.getParentCompany().trim().length() > 0
							&& !hmParents.containsKey(m.getParentCompany()))
						{
							CHSC_MANUFACTURERS mfgParent =
								CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context,
																							   mfg.getManufacturerID());
							if (mfgParent != null
								&& !hmParents.containsKey(mfgParent.getManufacturerID()))
							{
								hmParents.put(mfgParent.getManufacturerID(), mfgParent);
							}

						}

						// Only the first entry for an ID is kept; later duplicates are ignored.
						if (!hmManufacturers.containsKey(mfg.getManufacturerID()))
						{
							hmManufacturers.put(mfg.getManufacturerID(), mfg);
						}
					}
				}
			}

			if (hmParents.size() > 0)
			{
				// HashMap iteration fixes the row order, so rows are not sorted; all parent rows
				// come before the standalone rows.
				for (String strID : hmParents.keySet())
				{
					Object obj = hmParents.get(strID);
					IQuoteManufacturer iqm = null;
					CHSC_MANUFACTURERS mfg = null;

					if (obj instanceof IQuoteManufacturer)
					{
						iqm = (IQuoteManufacturer) obj;
					}
					else
					{
						mfg = (CHSC_MANUFACTURERS) obj;
					}

					ManufacturerSelection ms = null;
					String strMFGID = null;
					if (iqm != null)
					{
						ms = new ManufacturerSelection(context, set, iqm);
						strMFGID = iqm.getManufacturerID();
					}
					else
					{
						ms = new ManufacturerSelection(context, set, mfg);
						strMFGID = mfg.getManufacturerID();
					}

					ArrayList<String> alChildren = new ArrayList<String>();

					// brands combined under this parent are shown inside its selection
					for (String strChildID : hmManufacturers.keySet())
					{
						IQuoteManufacturer child = hmManufacturers.get(strChildID);

						if (child.getManufacturer() != null)
						{
							CHSC_MANUFACTURERS c = child.getManufacturer();

							if (c.getParentCompany() != null
								&& c.getParentCompany().equals(strMFGID) && c.isCombineBrands())
							{
								ms.addChildBrand(child);
								alChildren.add(strChildID);
							}
						}
					}

					// Child IDs are removed after the key loop ends, because removing them inside
					// it would throw ConcurrentModificationException. Removing them keeps folded
					// brands from also getting their own row below.
					for (String strChildID : alChildren)
					{
						hmManufacturers.remove(strChildID);
					}

					pnlMain.add(ms);
				}
			}

			if (hmManufacturers.size() > 0)
			{

				// Brands that are left over are children without combine-brands or without a
				// matching parent, and each is shown on its own.
				for (String strMFGID : hmManufacturers.keySet())
				{
					IQuoteManufacturer mfg = hmManufacturers.get(strMFGID);
					ManufacturerSelection ms = new ManufacturerSelection(context, set, mfg);

					pnlMain.add(ms);
				}
			}

			context.commit();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error initializing form", ex);
		}
	}

	/**
	 * Concatenates each row's selected manufacturers in panel order; with no rows or no ticks, the
	 * Vector is empty.
	 */
	public Vector<CHSC_MANUFACTURERS> getManufacturerValues()
	{
		Vector<CHSC_MANUFACTURERS> v = new Vector<CHSC_MANUFACTURERS>();

		for (Component cmp : pnlMain.getComponents())
		{
			if (cmp instanceof ManufacturerSelection)
			{
				ManufacturerSelection ms = (ManufacturerSelection) cmp;
				v.addAll(ms.getSelectedManufacturers());
			}
		}

		return v;
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	//GEN-BEGIN:initComponents
	private void initComponents()
	{
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		pnlWrapper = new JPanel();
		pnlMain = new JPanel();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setPreferredSize(null);
		jPanel1.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setPreferredSize(null);

		pnlWrapper.setPreferredSize(null);
		pnlWrapper.setLayout(new FlowLayout(FlowLayout.LEFT));

		pnlMain.setPreferredSize(null);
		pnlMain.setRequestFocusEnabled(false);
		pnlMain.setLayout(new BoxLayout(pnlMain, BoxLayout.Y_AXIS));

		pnlWrapper.add(pnlMain);

		jScrollPane1.setViewportView(pnlWrapper);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);

	}//GEN-END:initComponents
}
