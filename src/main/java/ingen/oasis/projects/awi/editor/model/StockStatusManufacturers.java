/*
 * Supplies the manufacturer choices for a multi-select combo: first the manufacturers whose
 * specialization reports stock status, then local warehouse manufacturers not already listed. bind
 * builds the list once the control supplies its context. It adds each manufacturer both to alMfgs
 * and, as its string form, to the base class's available options. The item getters index alMfgs,
 * so item n lines up with the nth option added.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.interapp.inventory.Specialization;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.ArrayList;
import java.util.Enumeration;

public class
StockStatusManufacturers extends
	DefaultMultiSelectModel implements	IComboModel
{
	UserContext							context;
	ArrayList<CHSC_MANUFACTURERS>		alMfgs;

	public
	StockStatusManufacturers()
	{
		alMfgs	=	new ArrayList	<CHSC_MANUFACTURERS>();
	}

	public
	void
	bind(
			IControlData	cd,
			int				nRow
		)
		throws	Exception
	{
		// Base binding runs first, and the context read from the control is then used for every
		// lookup below.
		super.bind(cd,nRow);
		context	=	cd.getContext();

		String	strSpecialization;
		
		for (Enumeration<String>
				e	=	Specialization.getRegisteredManufacturerIDs();
				e.hasMoreElements();)
		{
			strSpecialization	=	e.nextElement();
			CHSC_MANUFACTURERS	[]mfgs;
			mfgs	=	CHSC_MANUFACTURERS_Factory.getInstance().
				getManufacturersForSpecialization	(
						context,strSpecialization);
			for (CHSC_MANUFACTURERS mfg : mfgs)
			{
				Specialization	spec;
				spec	=	Specialization.getManufacturerSpecialization	(
						context,mfg.getManufacturerID());
				// A manufacturer is kept only if its own specialization resolves and reports stock
				// status for that manufacturer ID.
				if (	spec != null	&&
					spec.hasStockStatus(context,mfg.getManufacturerID()))
				{
					alMfgs.add	(	mfg	);
					addAvailable	(	mfg.toString()	);
				}
			}
		}

		// Local warehouse manufacturers are added afterwards, skipping any already in the list by
		// equals.
		for (CHSC_MANUFACTURERS mfg : CHSC_MANUFACTURERS_Factory.getInstance().getLocalWHSEManufacturers(cd.getContext()))
			if (!alMfgs.contains(mfg))
			{
				alMfgs.add(mfg);
				addAvailable(mfg.toString());
			}

	}

	public
	int
	getItemCount()
	{
		return	alMfgs.size();
	}

	public
	String
	getItemStringValue	(	int nMFG	)
	{
		return	alMfgs.get(nMFG).toString();
	}

	/**
	 * @return	Return CHSC_MANUFACTURERS
	 */
	public
	Object
	getNativeValue(	int nMFG	)
	{
		return	alMfgs.get(nMFG);
	}
}
