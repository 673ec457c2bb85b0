/*
 * Builds the manufacturer view of one quote as JSON, both as a list of per-manufacturer objects
 * and as a table model. process reads the quote URI from the request, and getManufacturers
 * resolves it to a quote and its transaction set. It drops empty placeholder manufacturers through
 * getManufacturersForQuote, sorts the rest with MFGSort, then calls getManufacturerJSON once per
 * manufacturer. That call fills the JSON object and the table row with the same values: totals,
 * freight terms, manufacturer quote number, purchase order data, web links and commission
 * opportunities. A failure on one manufacturer is logged and only that manufacturer is left out.
 */
package ingen.oasis.projects.awi.editor.manufacturers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.projects.awi.model.manufacturers.QuoteManufacturerJson;
import ingen.oasis.projects.awi.model.manufacturers.QuoteManufacturerJsonValues;
import ingen.oasis.quotes2.QuoteManufacturer;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.representatives.dc.commissionopportunity.AssignedRepresentative;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_OPPORTUNITY;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.FreightAllowanceLogic;
import istad.math.BDMath;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

/**
 * API endpoint whose single entry point is process; the other methods only build the response it
 * returns.
 */
public class GetAllQuoteManufacturersList extends BaseAxiosApi
{
	/**
	 * Name of the query parameter that carries the quote URI; getURI reads it.
	 */
	private  String URI_KEY = "quoteuri";
	public GetAllQuoteManufacturersList()
	{ }

	/**
	 * Any exception from reading the URI or building the list is logged, and the caller's
	 * jResponse comes back with only an "error" field set.
	 */
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			String strURI = getURI(ctx);
			return getManufacturers(ctx, strURI);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log("Error getting customers........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customers........");
			return jResponse;			
		}
		
	}

	/**
	 * A blank URI, a first transaction that is not a quote, or a quote the factory cannot find
	 * each yield a response with an empty table, an empty list, rowcount 0 and the edit flag.
	 */
	private JObject getManufacturers(APIContext ctx, String strURI)
		throws Exception
	{
        JObject response = new JObject();
		JArray jManufacturers = new JArray();
		JTableModel jModel = new JTableModel();

		// Computed before the URI checks, so CanUserEdit is sent even when no manufacturers are
		// listed.
		boolean bCanUserEdit = ctx.getUserContext().hasAccess(512, 4);
		if(!NString.blank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			// Only quote transactions are handled; any other object type falls through to the
			// empty response.
			if(dbo != null && dbo instanceof _CHSC_QUOTE)
			{
				CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
				QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(), chsquote.getQuoteID());
				if(quote != null)
				{
					// This transaction set supplies the manufacturer list, rows, totals,
					// representatives and order data used for every manufacturer below.
					IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), null, quote);
					@SuppressWarnings("unchecked")
					ArrayList<IQuoteManufacturer> vQuoteManufacturer = getManufacturersForQuote(qts.getManufacturerList(), qts);
					
					// Entries without a manufacturer record sort first, then by manufacturer name,
					// ignoring case.
					vQuoteManufacturer.sort(new MFGSort());
					String strCurrentMFG = "";
					for(IQuoteManufacturer quoteManufacturer : vQuoteManufacturer)
					{
						// Set outside the try so the catch can name the manufacturer that failed.
						strCurrentMFG = quoteManufacturer.getManufacturerID();
						try
						{
							JTableModel.JTableModelRow tableRow = jModel.newRow();
							// If the entry is not a QuoteManufacturer, the ClassCastException goes
							// to the catch below and this manufacturer is skipped.
							QuoteManufacturer qm = (QuoteManufacturer)quoteManufacturer;
							QuoteManufacturerJson mfgJson = new QuoteManufacturerJson();
							// The list and the table only get this manufacturer after
							// getManufacturerJSON returns, so a failure adds it to neither.
							getManufacturerJSON(ctx.getUserContext(), mfgJson, tableRow, qts, qm);
							jManufacturers.add(mfgJson.getJson());
							jModel.addRow(tableRow);
						}
						catch(Exception ex)
						{
							Debug.getInstance().log(Debug.getInstance().getStackTrace(ex)
								+ "\nCurrent Failed MFG:" + strCurrentMFG
								+ "\nFailed URI: " + strURI);							
						}
					}
				}
			}
			
		}

        response.set("ManufacturerTable", new JObject(jModel.getJSON()));
        response.set("ManufacturerList", jManufacturers);
        // rowcount counts only the manufacturers that were built without an exception.
        response.set("rowcount", jManufacturers.getSize());
        response.set("CanUserEdit", bCanUserEdit);

		return response;
	}

	/**
	 * Fills mfgJson and tableRow side by side, using each value's display name as the column name.
	 * Beyond reading, it changes the manufacturer quote number stored on qm, loads order data into
	 * qts and commits the manufacturer record's context.
	 */
	public static void getManufacturerJSON(UserContext ctx, QuoteManufacturerJson mfgJson, JTableModel.JTableModelRow tableRow,	IQuoteTransactionSet qts, QuoteManufacturer qm) throws Exception
	{
		// Totals are computed once; every price figure below is read from them.
		IQuoteTotals tots = qm.getTotals(qts.getQuoteCustomerCounts());
		int nQuoteColumn = 0;
		// Without a quote customer, figures come from column 0.
		if(qts.getQuoteCustomer() != null)
			nQuoteColumn = qts.getQuoteCustomer().getColumn();
		// Loaded once here and used to build each commission opportunity's representative list.
		CHSC_REPRESENTATIVES[] reps = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(ctx, true);
		mfgJson.setID(qm.getManufacturerID());
		// The ID, WWW_LIST and COMMISSION_OPPROTUNITIES columns pass true as the third argument;
		// all other columns pass false.
		tableRow.addColumnValue(QuoteManufacturerJsonValues.ID.display(), qm.getManufacturerID(), true);
		String strName = "";
		// Display name falls back from the manufacturer's name to the raw manufacturer ID, then to
		// "* unassigned *" when both are missing.
		if(qm.getManufacturer() != null)
			strName = qm.getManufacturer().getManufacturerName();
		else if(!StringExtras.isBlankNULL(qm.getManufacturerID()))
			strName = qm.getManufacturerID();
		else
			strName = "* unassigned *";
		mfgJson.setName(strName);
		
		tableRow.addColumnValue(QuoteManufacturerJsonValues.NAME.display(), strName, false);
		
		BigDecimal bdTotalPrice = tots.getTotalSellPrice(nQuoteColumn);
		mfgJson.setTotalPrice(bdTotalPrice);
		// Each figure is stored twice: as a BigDecimal and as a CFormat4 string for display.
		mfgJson.setTotalPriceString(Styles.getInstance().CFormat4(bdTotalPrice));

		tableRow.addColumnValue(QuoteManufacturerJsonValues.TOTAL_PRICE.display(), Styles.getInstance().CFormat4(bdTotalPrice), false);
		BigDecimal bdTotalEarnings = tots.getTotalEarnings(nQuoteColumn);
		mfgJson.setEarnings(bdTotalEarnings);
		mfgJson.setEarningsString(Styles.getInstance().CFormat4(bdTotalEarnings));

		tableRow.addColumnValue(QuoteManufacturerJsonValues.EARNINGS.display(), Styles.getInstance().CFormat4(bdTotalEarnings), false);
		BigDecimal bdTotalCommission = tots.getTotalCommission(nQuoteColumn);
		mfgJson.setCommission(bdTotalCommission);
		mfgJson.setCommissionString(Styles.getInstance().CFormat4(bdTotalCommission));

		tableRow.addColumnValue(QuoteManufacturerJsonValues.COMMISSION.display(), Styles.getInstance().CFormat4(bdTotalCommission), false);
		BigDecimal bdOverage = tots.getTotalOverageSplit(nQuoteColumn);
		mfgJson.setOverage(bdOverage);
		mfgJson.setOverageString(Styles.getInstance().CFormat4(bdOverage));

		tableRow.addColumnValue(QuoteManufacturerJsonValues.OVERAGE.display(), Styles.getInstance().CFormat4(bdOverage), false);
		BigDecimal bdTotalNet = tots.getTotalNet(nQuoteColumn);
		mfgJson.setNetPrice(bdTotalNet);
		mfgJson.setNetPriceString(Styles.getInstance().CFormat4(bdTotalNet));

		tableRow.addColumnValue(QuoteManufacturerJsonValues.NET.display(), Styles.getInstance().CFormat4(bdTotalNet), false);
		BigDecimal bdProfit = tots.getTotalMarkup(nQuoteColumn);
		mfgJson.setProfit(bdProfit);
		mfgJson.setProfitString(Styles.getInstance().CFormat4(bdProfit));

		tableRow.addColumnValue(QuoteManufacturerJsonValues.PROFIT.display(), Styles.getInstance().CFormat4(bdProfit), false);
		// special quote columns: -2 cost, -3 base, -6 landed
		BigDecimal bdCost = tots.getTotalSellPrice(-2);

		mfgJson.setCost(bdCost);
		mfgJson.setCostString(Styles.getInstance().CFormat4(bdCost));
		tableRow.addColumnValue(QuoteManufacturerJsonValues.COST.display(), Styles.getInstance().CFormat4(bdCost), false);
		BigDecimal bdBase = tots.getTotalSellPrice(-3);
		mfgJson.setBase(bdBase);
		mfgJson.setBaseString(Styles.getInstance().CFormat4(bdBase));
		tableRow.addColumnValue(QuoteManufacturerJsonValues.BASE.display(), Styles.getInstance().CFormat4(bdBase), false);
		BigDecimal bdLanded = tots.getTotalSellPrice(-6);
		mfgJson.setLanded(bdLanded);
		mfgJson.setLandedString(Styles.getInstance().CFormat4(bdLanded));
		tableRow.addColumnValue(QuoteManufacturerJsonValues.LANDED.display(), Styles.getInstance().CFormat4(bdLanded), false);
		String strFreightAllowed = "";
		// Created outside the try so getFreightAllowedObject still receives it when an
		// SQLException occurs; it then holds only what was set before the failure.
		FreightAllowanceLogic fal = new FreightAllowanceLogic(qts.getContext());
		try
		{
			// For resell manufacturers the net total is passed as both sell and net price.
			if(qm.isResell())
			{
				fal.setManufacturerID(qm.getManufacturerID());
				fal.setTotalSellPrice(tots.getTotalNet(nQuoteColumn));
				fal.setTotalNetPrice(tots.getTotalNet(nQuoteColumn)); // resell and same thing
			}
			else
			{
				fal.setManufacturerID(qm.getManufacturerID());
				fal.setTotalSellPrice(tots.getTotalSellPrice(nQuoteColumn));
				fal.setTotalNetPrice(tots.getTotalNet(nQuoteColumn));
			}
			// The stored freight setting 1 forces freight allowed and 2 forces PPND; any other
			// value sets neither flag. The switch below labels 0 "Auto Calculate", 2 "Prepaid &
			// Add" and every other value "Allowed", so 3 shows "Allowed" without forcing anything.
			fal.setForceFreightAllowed(qm.getFreightAllowed() == 1);
			fal.setForcePPND(qm.getFreightAllowed() == 2);
			strFreightAllowed = fal.getFreightAllowedString();
		}
		catch(SQLException ex)
		{
			Debug.getInstance().log(ex);
		}

// 		FREIGHT_ALLOWED_TERMS
		JObject jFreightAllowed = getFreightAllowedObject(fal);
		mfgJson.setFreightAllowedTerms(jFreightAllowed);
		tableRow.addColumnValue(QuoteManufacturerJsonValues.FREIGHT_ALLOWED_TERMS.display(),jFreightAllowed, false);

//		FREIGHT_IS
		String strFreightIs = "";
		switch(qm.getFreightAllowed())
		{
			case 0:
				strFreightIs = "Auto Calculate";
				break;
			case 2:
				strFreightIs = "Prepaid & Add";
				break;
			default:
				strFreightIs = "Allowed";
				break;
		}
		mfgJson.setFreightIs(strFreightIs);
		tableRow.addColumnValue(QuoteManufacturerJsonValues.FREIGHT_IS.display(), strFreightIs, false);

// MFG_QUOTE
		String strMFGQuote = qm.getMFGQuote();
		// Collects the distinct non-blank manufacturer quote numbers from qm and from this
		// manufacturer's rows. Exactly one distinct value is stored back on qm and shown. With
		// none or several, qm's value is cleared, but the JSON still shows qm's original value.
		// Example: qm holds "A" and the rows hold "A" and "B", so the set has 2 entries, qm is
		// cleared and "A" is shown.
		HashSet<String> hs = new HashSet<String>();
		if(!StringExtras.isBlankNULL(qm.getMFGQuote()))
			hs.add(qm.getMFGQuote());
		for(IQuoteTransactionSetRow row : qts.getRows())
		{
			// A row counts only when its sell flag equals the manufacturer's resell flag.
			if(NString.equals(row.getManufacturerID(), qm.getManufacturerID()) 
					&& qm.isResell() == row.isSell()
					&& !StringExtras.isBlankNULL(row.getMFGQuote()))
			{
				hs.add(row.getMFGQuote());
			}
		}
		if(hs.size() == 1)
		{
			strMFGQuote = hs.iterator().next();
			qm.setMFGQuote(strMFGQuote);
		}
		else
		{
			// multiple MFG Quote values
			qm.setMFGQuote("");
		}
		mfgJson.setMFGQuote(strMFGQuote);
		tableRow.addColumnValue(QuoteManufacturerJsonValues.MFG_QUOTE.display(), strMFGQuote, false);

// PO_NUMBER
		mfgJson.setPONumber(qm.getPONumber());
		tableRow.addColumnValue(QuoteManufacturerJsonValues.PO_NUMBER.display(), qm.getPONumber(), false);

// PO_NOTES
		mfgJson.setPONotes(qm.getPONotes());
		tableRow.addColumnValue(QuoteManufacturerJsonValues.PO_NOTES.display(), qm.getPONotes(), false);

// isResell
		mfgJson.setResell(qm.isResell());
		BigDecimal bdPOTotal = null;
    
// PO_TOTAL
		qts.loadOrderData(0);
		if(qm.getPOLines() != null)
		for(CHSC_POLINE l : qm.getPOLines())
		{
			// Sums start from null, so a manufacturer without PO lines stores a null total and
			// passes it to CFormat4.
			bdPOTotal = BDMath.add(bdPOTotal, l.getTotalSellPrice());
		}
		mfgJson.setPOTotal(bdPOTotal);
		mfgJson.setPOTotalString(Styles.getInstance().CFormat4(bdPOTotal));
		tableRow.addColumnValue(QuoteManufacturerJsonValues.PO_TOTAL.display(), Styles.getInstance().CFormat4(bdPOTotal), false);

// PO_EARNINGS
		BigDecimal bdPOEarnings = null;
		qts.loadOrderData(0);
		if(qm.getPOLines() != null)
		for(CHSC_POLINE l : qm.getPOLines())
		{
			bdPOEarnings = BDMath.add(bdPOEarnings, l.getTotalEarnings());
		}
		mfgJson.setPOEarnings(bdPOEarnings);
		mfgJson.setPOEarningsString(Styles.getInstance().CFormat4(bdPOEarnings));
		tableRow.addColumnValue(QuoteManufacturerJsonValues.PO_EARNINGS.display(), Styles.getInstance().CFormat4(bdPOEarnings), false);


// PO_AGENCYTOTALEARNINGS
		BigDecimal bdPOAgencyEarnings = null;
		if(qm.getPOLines() != null)
		for(CHSC_POLINE l : qm.getPOLines())
		{
			bdPOAgencyEarnings = BDMath.add(bdPOAgencyEarnings, l.getTotalAgencyEarnings());
		}
		mfgJson.setPOAgencyTotalEarnings(bdPOAgencyEarnings);
		mfgJson.setPOAgencyTotalEarningsString(Styles.getInstance().CFormat4(bdPOAgencyEarnings));
		tableRow.addColumnValue(QuoteManufacturerJsonValues.PO_AGENCYTOTALEARNINGS.display(), Styles.getInstance().CFormat4(bdPOAgencyEarnings), false);


// PO_NUMBERS
		String strPONumbers = "";
		qts.loadOrderData(0);
		HashSet<String> hsPONumbers = new HashSet<String>();
		// Keeps the first line of each purchase order, matched by POID and DBID, so each order
		// produces one order object. Example: two lines on PO 10 and one on PO 11, all in the same
		// database, give two orders. The order numbers are then put in a set, so they are distinct
		// before being sorted into one string.
		HashSet<CHSC_POLINE> hsAllLines = new HashSet<CHSC_POLINE>();
		JArray jOrders = new JArray();
		if(qm.getPOLines() != null)
			for(CHSC_POLINE l : qm.getPOLines())
			{
				boolean bAdd = true;
				for(CHSC_POLINE hl : hsAllLines)
					if(hl.getPOID() == l.getPOID() && NString.equals(hl.getDBID(), l.getDBID()))
						bAdd = false;
				if(bAdd)
					hsAllLines.add(l);
			}
		if(!hsAllLines.isEmpty())
		{
			for(CHSC_POLINE l : hsAllLines)
			{
				CHSC_PO po = l.getPO();
				JObject jOrder = new JObject();
				jOrder.set("PONumber", po.getPONumber());
				jOrder.set("POID", po.getPOID());
				jOrder.set("DBID", po.getDBID());
				// Link target is a query string whose PageID is the order's object URI.
				jOrder.set("POURL", "?PageID=" + ObjectTypeRegistry.getInstance().getURI(po));
				jOrders.add(jOrder);
				hsPONumbers.add(po.getPONumber());
			}
		}
		strPONumbers = norian.util.HashSet.getAndSortKeysAsString(hsPONumbers);
		mfgJson.setPONumbers(strPONumbers);
		mfgJson.setPOObjects(jOrders);
		tableRow.addColumnValue(QuoteManufacturerJsonValues.PO_NUMBERS.display(), strPONumbers, false);

// MFG_NOTES
		String strMFGNotes = "";
		if(qm.getManufacturer() != null)
			strMFGNotes = qm.getManufacturer().getInternalNotes();
		mfgJson.setMFGNotes(strMFGNotes);
		tableRow.addColumnValue(QuoteManufacturerJsonValues.MFG_NOTES.display(), strMFGNotes, false);

// WWW
		String strMFGWWW = "";
		
// WWWList
		JArray mfgWWWList = new JArray();
		if(qm.getManufacturer() != null)
		{
			strMFGWWW = qm.getManufacturer().getWWW();
			qm.getManufacturer().getContext().commit();
		}
		mfgJson.setMFGWWW(strMFGWWW);
		tableRow.addColumnValue(QuoteManufacturerJsonValues.WWW.display(), strMFGWWW, false);
		CHSC_MANUFACTURER_PHONE[] phones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(ctx.getAnyConnection(), qm.getManufacturer(), "WWW%");
		if(phones != null)
		for(CHSC_MANUFACTURER_PHONE phone : phones)
		{
			String strWWW = phone.getPhoneNumber();
			if(!strWWW.startsWith("http"))
			{
				if(!strWWW.startsWith("//"))
					strWWW = "//" + strWWW;
				strWWW = "http:" + strWWW;
			}
            mfgWWWList.add(strWWW);
		}
		mfgJson.setMFGWWWList(mfgWWWList);
		tableRow.addColumnValue(QuoteManufacturerJsonValues.WWW_LIST.display(), mfgWWWList, true);
		
// SPEC
		String strSpec = "";
		// Without a manufacturer record, the spec is "(n/a)" and no commission opportunity column
		// is added.
		if(qm.getManufacturer() == null)
		{
			strSpec = "(n/a)";
		}
		else
		{
			HashSet<String> hsSpec = new HashSet<String>();
			ArrayList<IAssignedRepresentative> vSpec = qts.getRepresentatives(qm.getManufacturer());
			// Uses the representatives assigned in the transaction set. If there are none, it uses
			// the manufacturer's stored opportunities, and if there are still none, every
			// commission opportunity. Fallback entries are always marked as this agency.
			if(vSpec == null || vSpec.isEmpty())
			{
				if(vSpec == null)
					vSpec = new ArrayList<IAssignedRepresentative>();
				CHSC_MANUFACTURER_OPPORTUNITY[] mcos = CHSC_MANUFACTURER_OPPORTUNITY.getForManufacturer(ctx.getAnyConnection(), qm.getManufacturerID());
				if(mcos != null && mcos.length > 0)
					for(CHSC_MANUFACTURER_OPPORTUNITY mco : mcos)
					{
						AssignedRepresentative ar = new AssignedRepresentative();
						ar.setOpportunityID(mco.getOpportunityID());
						ar.setSalesPercent(mco.getSalesPercent());
						ar.setCommissionPercent(mco.getCommissionPercent());
						ar.setOveragePercent(mco.getOveragePercent());
						ar.setThisAgency(true);
						vSpec.add(ar);
					}
			}
			if(vSpec == null || vSpec.isEmpty())
			{
				CHSC_COMMISSION_OPPORTUNITY[] cos = CHSC_COMMISSION_OPPORTUNITY.getAll(ctx.getAnyConnection());
				for(CHSC_COMMISSION_OPPORTUNITY co : cos)
				{
					AssignedRepresentative ar = new AssignedRepresentative();
					ar.setOpportunityID(co.getOpportunityID());
					ar.setSalesPercent(co.getSalesPercent());
					ar.setCommissionPercent(co.getCommissionPercent());
					ar.setOveragePercent(co.getOveragePercent());
					ar.setThisAgency(true);
					vSpec.add(ar);
				}
			}
			if(vSpec != null)
			{
				JArray alCommissionOpprotunities = new JArray();
				// Each opportunity gets a picker list with "Local" and "Other Agency" first,
				// followed by every representative. The selection is "Local" for this agency.
				// Otherwise it is the matching representative's company name and ID, or "Other
				// Agency" with a blank ID when no representative ID matches.
				for(IAssignedRepresentative ar : vSpec)
				{
					JObject jCommissionOpportunity = new JObject();
					JArray alRepresentatives = new JArray();
					JObject jLocal = new JObject();
					jLocal.set("Name", "Local");
					jLocal.set("ID", "");
					JObject jOther = new JObject();
					jOther.set("Name", "Other Agency");
					jOther.set("ID", "");
					alRepresentatives.add(jLocal);
					alRepresentatives.add(jOther);
					CHSC_REPRESENTATIVES selectedRep = null;
					for(CHSC_REPRESENTATIVES rep : reps)
					{
						JObject jRep = new JObject();
						jRep.set("Name", rep.getCompanyName());
						jRep.set("ID", rep.getRepresentativeID());
						alRepresentatives.add(jRep);
						if(NString.equals(rep.getRepresentativeID(), ar.getRepresentativeID()))
							selectedRep = rep;
					}
					jCommissionOpportunity.set("ManufacturerID", qm.getManufacturerID());
					jCommissionOpportunity.set("RepresentativeList", alRepresentatives);
					jCommissionOpportunity.set("Opportunity", ar.getOpportunityID() + ":  ");
					jCommissionOpportunity.set("ID", ar.getOpportunityID());
					jCommissionOpportunity.set("RepresentativeID", ar.getRepresentativeID()); // if not local
					jCommissionOpportunity.set("Sales", Styles.getInstance().P2Format100(ar.getSalesPercent()));
					jCommissionOpportunity.set("Commission", Styles.getInstance().P2Format100(ar.getCommissionPercent()));
					jCommissionOpportunity.set("Overage", Styles.getInstance().P2Format100(ar.getOveragePercent()));
					String selected = "Local";
					String selectedID = "";
					if(!ar.isThisAgency())
					{
						selected = "Other Agency";
						if(selectedRep != null)
						{
							selected = selectedRep.getCompanyName();
							selectedID = selectedRep.getRepresentativeID();
						}
					}
					jCommissionOpportunity.set("SelectedOpportunity",selected);
					jCommissionOpportunity.set("SelectedOpportunityID",selectedID);
					alCommissionOpprotunities.add(jCommissionOpportunity);

					// hsSpec holds "Local" or representative IDs. Example: two local entries and
					// representative R1 give the set {"Local", "R1"}, which is sorted into the
					// spec string. An empty set, meaning no opportunities at all, shows "Split".
					if(ar.isThisAgency())
						hsSpec.add("Local");
					else
						hsSpec.add(ar.getRepresentativeID());
				}
				tableRow.addColumnValue(QuoteManufacturerJsonValues.COMMISSION_OPPROTUNITIES.display(), alCommissionOpprotunities, true);
			}


			if(hsSpec.isEmpty())
				strSpec = "Split";
			else
				strSpec = norian.util.HashSet.getAndSortKeysAsString(hsSpec);
		}
		mfgJson.setSpec(strSpec);
		tableRow.addColumnValue(QuoteManufacturerJsonValues.SPEC.display(), strSpec, false);

	}		
	
	
	
	/**
	 * Removes entries that have no manufacturer record and whose column-0 sell total is null or
	 * zero. Entries whose totals object is null are kept. The list passed in is changed and
	 * returned. Removal uses a second list so the first loop is not iterating a list it changes.
	 * If anything throws before the removal loop, the list comes back unchanged.
	 */
	public  ArrayList<IQuoteManufacturer> getManufacturersForQuote(ArrayList<IQuoteManufacturer> vQuoteManufacturer, IQuoteTransactionSet qts)
	{
		try
		{
			ArrayList<IQuoteManufacturer> alRemove = new ArrayList<IQuoteManufacturer>();

			// get rid of dummy manufacturers
			for(IQuoteManufacturer qm : vQuoteManufacturer)
				if(qm.getManufacturer() == null)
				{
					IQuoteTotals tots = qm.getTotals(qts.getQuoteCustomerCounts());
					if(tots != null)
					{
						BigDecimal bd = tots.getTotalSellPrice(0);
						// doubleValue compares numerically, so a zero total with any scale, such
						// as 0.00, counts as zero.
						if(bd == null || bd.doubleValue() == 0.0)
							alRemove.add(qm);
					}
				}
			for(IQuoteManufacturer qm : alRemove)
			{
				vQuoteManufacturer.remove(qm);
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return vQuoteManufacturer;
	}

	/**
	 * Builds the freight display cell with value, background, foreground, stringValue and tooltip.
	 * Conditions are checked in a fixed order and the first match wins: forced collect, forced
	 * allowed, forced PPND, below the minimum order, then never allowed. Only when none of these
	 * hold is the percentage code used.
	 */
	private static JObject getFreightAllowedObject(FreightAllowanceLogic fal)
	{
		JObject jAllowed = new JObject();
		if(fal.isForceCollect())
		{
			jAllowed.set("value", 0);
			jAllowed.set("background", "rgb(251, 116, 0, 0.35)");
			jAllowed.set("foreground", "black");
			jAllowed.set("stringValue", "COLLECT");
			jAllowed.set("tooltip", "");
		}
		else if(fal.isForceFreightAllowed())
		{
			jAllowed.set("value", 0);
			jAllowed.set("background", "rgb(146, 146, 146, 0.35)");
			jAllowed.set("foreground", "black");
			jAllowed.set("stringValue", "Manually Verified");
			jAllowed.set("tooltip", "");
		}
		else if(fal.isForcePPND())
		{
			jAllowed.set("value", 0);
			jAllowed.set("background", "rgb(251, 116, 0, 0.35)");
			jAllowed.set("foreground", "black");
			jAllowed.set("stringValue", "Plus Freight");
			jAllowed.set("tooltip", "");
		}
		else if(fal.isBelowMinimumOrder())
		{
			jAllowed.set("value", 0);
			jAllowed.set("background", "rgba(247, 139, 139, 0.3)");
			jAllowed.set("foreground", "black");
			jAllowed.set("stringValue", "Below min");
			jAllowed.set("tooltip", "Minimum Order: " + fal.getManufacturer().getMinString());
		}
		else if(fal.isManufacturerNeverFreightAllowed())
		{
			jAllowed.set("value", 0);
			jAllowed.set("background", "rgb(251, 116, 0, 0.35)");
			jAllowed.set("foreground", "black"); 
			jAllowed.set("stringValue", "Plus Freight");
			jAllowed.set("tooltip", "Always Plus Freight");
		}
		else
		{
			int nCode = fal.getFreightAllowedCode();
			String strToolTip = "";
			if(fal.isManufacturerAlwaysFreightAllowed())			
				strToolTip = "Always Freight Allowed";
			else
				strToolTip = "Allowance: " + fal.getManufacturerAllowanceString(false);
			// Codes 0 to 89 show the percentage on orange, 90 to 99 on yellow, and 100 or more
			// show "Freight allowed" with value 0. Example: 95 shows "95%" on yellow. A negative
			// code matches no band and returns an empty object.
			if(nCode < 90 && nCode >= 0)
			{
				jAllowed.set("value", nCode);
				jAllowed.set("background", "rgb(251, 116, 0, 0.35)");
				jAllowed.set("foreground", "black"); 
				jAllowed.set("stringValue", nCode + "%");
				jAllowed.set("tooltip", strToolTip);
			}
			else if(nCode < 100 && nCode >= 90)
			{
				jAllowed.set("value", nCode);
				jAllowed.set("background", "rgba(255, 255, 0, 0.3)");
				jAllowed.set("foreground", "black");
				jAllowed.set("stringValue", nCode + "%");
				jAllowed.set("tooltip", strToolTip);
			}
			else if(nCode >= 100)
			{
				jAllowed.set("value", 0);
				jAllowed.set("background", "rgba(139, 247, 149, 0.3)");
				jAllowed.set("foreground", "black");
				jAllowed.set("stringValue", "Freight allowed");
				jAllowed.set("tooltip", strToolTip);
			}
		}
		return jAllowed;
	}


	/**
	 * Reads the quote URI from the request's query parameters; it may be blank, which
	 * getManufacturers handles.
	 */
	private String getURI(APIContext ctx)
	{
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
	
    /**
     * Orders manufacturer entries so that entries without a manufacturer record come first, and
     * the rest sort by name, ignoring case. Any exception during comparison returns -1.
     */
    public class MFGSort implements Comparator<IQuoteManufacturer>
    {
        @Override
        public int compare(IQuoteManufacturer o1, IQuoteManufacturer o2)
        {
        	try
        	{
        		CHSC_MANUFACTURERS q1 = o1.getManufacturer();
        		CHSC_MANUFACTURERS q2 = o2.getManufacturer();
	        	if(q1 == null && q2 != null)
	        		return -1;
	        	if(q1 != null && q2 == null)
	        		return 1;
	        	if(q1 == null && q2 == null)
	        		return 0;
        		return q1.getManufacturerName().compareToIgnoreCase(q2.getManufacturerName());
        	}
        	catch(Exception ex)
        	{
        		return -1;
        	}
        }
    }

}
