/*
 * Builds a specification registration for one manufacturer, taken from the first selected item.
 * getDocument fills the header from the quote, sets the sender to the quote's territory with a
 * contact, addresses the document to the manufacturer and adds architect, engineer and specifier
 * parties. It then calls scan, which limits rows to that manufacturer through the isIncluded
 * override and writes part lines through doAdd.
 */
package ingen.oasis.quotes2.o2o;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.o2o.ISpecificationRegistrationLine;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

public class SpecificationRegistration extends ScannerBase
{
	CHSC_MANUFACTURERS	mfg;
	CHSC_QUOTEMANUFACTURER qm;
	/**
	 * Only the first selected item is used: a master manufacturer is taken as is, and a quote
	 * manufacturer is resolved to its master record; anything else leaves mfg null, so no rows are
	 * included.
	 */
	public SpecificationRegistration(UserContext context, IQuoteTransactionSet set,
			DBObject dboSendingTo, Vector vSelected) throws SQLException
	{
		super(context, set, dboSendingTo, vSelected);
		if (vSelected.size() > 0)
		{
			if (vSelected.get(0) instanceof CHSC_MANUFACTURERS)
			{
				mfg = (CHSC_MANUFACTURERS) vSelected.get(0);
			}
			if (vSelected.get(0) instanceof CHSC_QUOTEMANUFACTURER)
			{
				CHSC_QUOTEMANUFACTURER qm = (CHSC_QUOTEMANUFACTURER) vSelected.get(0);
				mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
						qm.getManufacturerID());
			}
		}
	}
	public IDocument getDocument() throws Exception
	{
		IPartyFactory ipf = Routines.getPartyFactory();
		ISpecificationRegistration iq = (ISpecificationRegistration) Routines.getDocumentFactory()
				.newDocument(2);
		iq.setMyQuoteDBID(set.getQuote().getDBID());
		iq.setMyQuoteID(new BigDecimal(set.getQuote().getQuoteID()));
		iq.setMyQuoteNumber(set.getQuote().getQuoteNumber());
		iq.setProjectName(set.getCleanJobName(false));
		// Aliases come from the project above the phase; a quote without a phase gets none.
		if (set.getPhaseTransactionSet() != null)
		{
			for (String strAlias : set.getPhaseTransactionSet().getProjectTransactionSet()
					.getAliasList())
			{
				iq.addProjectNameAlias(strAlias);
			}
		}
		iq.setLocationCity(set.getQuote().getLocation());
		iq.setLocationState(set.getQuote().getLocationState());
		iq.setBidDate(set.getQuote().getBidDate());
		iq.setNotes(set.getQuote().getQuoteNotes());
		CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(context, set.getQuote()
				.getCreateTerritoryID());
		if (trty != null)
		{
			IParty partyTerritory = ipf.getParty(trty);
			// The quoter is the contact; when that user can't be found, the current user's details
			// are sent instead.
			CHSC_USERS user = CHSC_USERS.getUser(context, set.getQuote().getQuoterUserID());
			if (user == null)
			{
				user = context.getUser();
			}
			partyTerritory.addContact(user.getFullName(), user.getPhoneNumber(), user.getEMail());
			iq.setFrom(partyTerritory);
		}
		iq.setFromDBID(context.getDBID());
		iq.setMyBusinessModel();
		if (mfg != null)
		{
			IParty party = ipf.getParty(mfg);
			iq.setTo(party);
		}
		// Specifiers with neither a free-form description nor a distributor ID are skipped. Roles
		// containing ARCHITECT, ENGINEER or SPECIFIER are kept: as a sold-to party when the
		// distributor record exists, else by description alone.
		for (ICustomerWithRole cwr : set.getSpecifiers())
		{
			if (StringExtras.isBlankNULL(cwr.getFreeFormDescription())
					&& StringExtras.isBlankNULL(cwr.getDistributorID()))
				continue;
			String strRole = cwr.getRole().toUpperCase();
			if (strRole.indexOf("ARCHITECT") >= 0 || strRole.indexOf("ENGINEER") >= 0
					|| strRole.indexOf("SPECIFIER") >= 0)
			{
				CHSC_DISTRIBUTORS distSpec = CHSC_DISTRIBUTORS_Factory.getInstance()
						.getDistributor(context, cwr.getDistributorID());
				if (distSpec != null)
				{
					IParty party = ipf.getPartySoldTo(distSpec);
					party.setRole(strRole);
					iq.addSpecifier(party);
				}
				else
				{
					if (!StringExtras.isBlankNULL(cwr.getFreeFormDescription()))
					{
						IParty party = ipf.getParty();
						party.setRole(strRole);
						party.setName(cwr.getFreeFormDescription());
						iq.addSpecifier(party);
					}
				}
			}
		}
		// scan runs last, so lines follow the header and specifiers.
		scan(iq);
		return iq;
	}
	protected void doAdd(IDocument doc, IQuoteTransactionSetRow itsr, boolean bUnitsOk)
	{
		ISpecificationRegistration iq = (ISpecificationRegistration) doc;
		// A line is added for every included row, but only part rows are filled, so notes, options
		// and lots give empty lines.
		ISpecificationRegistrationLine line = iq.addLine();
		if (itsr.isPart())
		{
			line.setQuoteLineCode("");
			line.setMyLineUID(new BigDecimal(itsr.getQuoteLine().getLineUID()));
			line.setQuantity(itsr.getQuantity());
			line.setFixtureType(itsr.getType());
			// The specified manufacturer and catalog number are each set twice; the later calls
			// win, so the row's own manufacturer and part number are sent.
			line.setSpecifiedManufacturer(itsr.getQuoteLine().getSpecdManufacturerID());
			line.setSpecifiedCatalogNumber(itsr.getQuoteLine().getSpecdPartNumber());
			line.setSpecifiedManufacturer(itsr.getManufacturerID());
			line.setSpecifiedCatalogNumber(itsr.getPartNumber());
			line.setMyManufacturerID(itsr.getManufacturerID());
			line.setCatalogNumber(itsr.getPartNumber());
			line.setDescription(itsr.getDescription());
			line.setNotes(itsr.getLineNote());
			CHSC_UNIT_QUANTITY uq = CHSC_UNIT_QUANTITY.getByCode(itsr.getQuoteLine()
					.getUnitQuantity());
			if (uq != null)
			{
				line.setUnitQuantityCount(new BigDecimal(uq.getCount()));
			}
			line.setPartQuantity(itsr.getQuoteLine().getPartQuantity());
			line.setTargetPrice(itsr.getSell());
		}
	}
    /**
     * Narrows the base rules to rows of the target manufacturer; with no manufacturer, nothing is
     * included.
     */
    protected boolean isIncluded(IQuoteTransactionSetRow itsr)
    {
        return super.isIncluded(itsr) 
					&& (mfg != null)				
					&& (itsr.getManufacturerID() != null)
					&& mfg.getManufacturerID().equals(itsr.getManufacturerID());
    }
	/**
	 * -100 matches none of the columns that scan maps, so options never send a lot price here.
	 */
	public int getColum()
	{
		return -100;
	}
	/**
	 * Row quantity as stored; null makes the base isIncluded skip kits and components.
	 */
	public BigDecimal getQuantity(IQuoteTransactionSetRow itsr)
	{
		BigDecimal nQuantity = null;
		if (itsr.getQuantity() != null)
		{
			nQuantity = itsr.getQuantity();
		}
		return nQuantity;
	}
}
