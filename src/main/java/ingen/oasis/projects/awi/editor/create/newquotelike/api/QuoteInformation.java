/*
 * Builds a JSON summary of one quote for an editor screen. process reads the quote URI from a
 * query parameter, and getQuoteInformation loads the quote's transaction set through a
 * Project_model. It then fills general data (project, dates, status and workgroup choices, and a
 * customer for daily quotes), notes, and option groups with their lines. getFromQuote splits the
 * quote rows into those groups, and getQuoteRowValue reads per-line fields, with quantities taken
 * from distributor quantity records cached in qlq. The pm and qlq fields are shared state:
 * getQuoteInformation sets pm before getQuoteLineQuantities reads it, and a loaded qlq is reused
 * by later calls on the same instance.
 */
package ingen.oasis.projects.awi.editor.create.newquotelike.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class QuoteInformation extends BaseAxiosApi
{
	/**
	 * Cache filled by getQuoteLineQuantities and kept for the life of this instance once non-null;
	 * while it is null, every call queries again.
	 */
	CHSC_QUOTELINEQUANTITY[] qlq=null;
	/**
	 * Set by getQuoteInformation; getQuoteLineQuantities reads its quote for the fallback
	 * distributor lookup.
	 */
	Project_model pm=null;
	private String URI_KEY = "quoteuri";
	public QuoteInformation()
	{
	}
	/**
	 * On success a new object from getQuoteInformation is returned and jResponse is left
	 * untouched; any exception is logged and becomes an "error" entry on jResponse, which is
	 * returned instead.
	 */
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			String strURI= getURI(ctx);
			return getQuoteInformation(ctx, strURI);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log("Error getting quote........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting quote........");
		}	
		return jResponse;
	}
	/**
	 * Always returns all five keys. A blank URI, a first transaction that is not a _CHSC_QUOTE, or
	 * a missing transaction set leaves them as empty objects, an empty array, "" and false.
	 */
	private JObject getQuoteInformation(APIContext ctx, String strURI) throws Exception
	{
		JObject jResponse = new JObject();
		JObject jGeneralData = new JObject();
		JObject jNotesData = new JObject();
		JArray jOptionsData = new JArray();
		String strFullQuoteNumber = "";
		boolean bDailyQuote = false;
		if (!NString.isBlank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof _CHSC_QUOTE)
			{
				IQuoteTransactionSet qSet = null;
				pm = new Project_model(ctx.getUserContext(), strURI);
				if (pm != null)
				{
					qSet = pm.getQuoteTS();					
				}
				ProjectEditorSource pSource = new ProjectEditorSource();
				pSource.setContext(ctx.getUserContext());
				pSource.setURI(strURI);
				if (pSource != null && qSet!= null)
				{
					strFullQuoteNumber = qSet.getFullQuoteNumber();
					jGeneralData.set("Project", qSet.getQuote().getProject());
					// BidDate is the database's current time, not a value stored on the quote.
					jGeneralData.set("BidDate", DateUtil.getOasisDateStandard(ctx.getDBContext().getDBTime()));
					jGeneralData.set("RADate", DateUtil.getOasisDateStandard(qSet.getQuote().getRADate()));
					int nCurrentStatus = qSet.getQuote().getStatus();
					JArray jStatusSelect = new JArray();
					for (CHSC_QUOTE_STATUS qStatus : CHSC_QUOTE_STATUS.getArrayList(ctx.getConnection()))
					{
						if (qStatus != null)
						{
							JObject jStatus = new JObject();
							jStatus.set("value", qStatus.getQuoteStatusID());
							jStatus.set("text", qStatus.getName());
							jStatusSelect.add(jStatus);
							// A quote with status -1 reports the first non-null status in the list
							// as current; for example, a list starting with ID 1 makes
							// CurrentStatus 1.
							if (nCurrentStatus == -1)
							{
								nCurrentStatus = qStatus.getQuoteStatusID();
							}
						}						
					}
					jGeneralData.set("CurrentStatus", nCurrentStatus);
					jGeneralData.set("StatusSelect", jStatusSelect);
					jGeneralData.set("Workgroup", qSet.getQuote().getCreateTerritoryID());
					JArray jWorkgroupSelect = new JArray();
					// Workgroup choices are the territories this user may access; access entries
					// whose territory lookup returns null are skipped.
					CHSC_USERTERRITORYACCESS[] tacc = CHSC_USERTERRITORYACCESS.getUserAccess(ctx.getConnection(), ctx.getUserContext().getUserID());
					for (CHSC_USERTERRITORYACCESS tac : tacc)
					{
						CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), tac.getTerritoryID());
						if (trty != null)
						{		
							JObject jWorkgroup = new JObject();
							jWorkgroup.set("value", trty.getTerritoryID());
							jWorkgroup.set("text", trty.getDescription());
							jWorkgroupSelect.add(jWorkgroup);
						}						
					}
					jGeneralData.set("WorkgroupSelect", jWorkgroupSelect);
					// Only daily quotes get a Customer entry, and an unknown distributor still
					// yields the entry with an empty ID and name.
					if (((QUOTE)qSet.getQuote()).isDailyQuote())
					{
						bDailyQuote = true;
						CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), qSet.getQuote().getDistributorID());
						JObject jCustomer = new JObject();
						if (dist != null)
						{
							jCustomer.set("CustomerID", dist.getDistributorID());
							jCustomer.set("CompanyName", dist.getCompanyName());
						}
						else
						{
							jCustomer.set("CustomerID", "");
							jCustomer.set("CompanyName", "");
						}
						jGeneralData.set("Customer", jCustomer);
					}
					jNotesData.set("Remarks", qSet.getQuote().getRemarks());
					jNotesData.set("ExternalNotes", qSet.getQuote().getQuoteNotes());
					jNotesData.set("InternalNotes", qSet.getQuote().getInternalNotes());
					ArrayList<BOM_group> quoteBOM = getFromQuote(qSet);
					for (BOM_group group : quoteBOM)
					{
						JObject jOption = new JObject();
						jOption.set("GroupName", group.getName());
						jOption.set("GroupID", group.getID());
						jOption.set("Selected", NString.convertBooleanToString(group.isShown()));
						JArray jLines = new JArray();
						for (IQuoteTransactionSetRow row : group.getRows()) 
						{
							JObject jLine = new JObject();
							jLine.set("LineUID", row.getLineUID());
							// A null quantity is sent as an empty string so the field is always
							// present.
							BigDecimal qty = (BigDecimal)getQuoteRowValue(row, "QTY", qSet);
							if (qty == null)
							{
								jLine.set("Quantity", "");
							}
							else
							{
								jLine.set("Quantity", qty);
							}
							jLine.set("Type", (String)getQuoteRowValue(row, "Type", qSet));
							jLine.set("Manufacturer", (String)getQuoteRowValue(row, "MFG", qSet));
							jLine.set("PartNumber", (String)getQuoteRowValue(row, "CatalogNumber", qSet));
							// Every line is sent as selected, whatever its group's Selected flag
							// is.
							jLine.set("Selected", "Y");
							jLines.add(jLine);
						}
						jOption.set("Lines", jLines);
						jOptionsData.add(jOption);
					}
				}
			}
		}
		jResponse.set("GeneralData", jGeneralData);
		jResponse.set("NotesData", jNotesData);
		jResponse.set("OptionsData", jOptionsData);
		jResponse.set("FullQuoteNumber", strFullQuoteNumber);
		jResponse.set("DailyQuote", bDailyQuote);
		return jResponse;
	}
	/**
	 * Rows are walked in order, skipping blank ones; each option row starts a new group, and each
	 * other row joins the most recent group. Non-option rows before any option row go into a shown
	 * "Anonymous Option" group with no ID. An option row names its group but is not added to it.
	 * For example, rows A, option X (lost), B give "Anonymous Option" holding A and a hidden
	 * "OPTION X(lost)" holding B.
	 */
	public ArrayList<BOM_group> getFromQuote(IQuoteTransactionSet qSet) throws Exception 
	{
		ArrayList<BOM_group> alQuoteLines = new ArrayList<BOM_group>();		
		BOM_group g = null;
		for (IQuoteTransactionSetRow row : qSet.getRows()) 
		{
			if (row.isBlank())
			{
				continue;			
			}
			if (g == null && !row.isOptionAny())
			{
				g = new BOM_group(qSet);
				g.setName("Anonymous Option");				
				g.setShown(true);
				g.add(row);
				alQuoteLines.add(g);
			}
			else if (row.isOptionAny())
			{
				//start new BOM group				
				String strOption = row.getPartNumber();
				if (NString.isBlank(strOption))
				{
					strOption = "OPTION";
				}
				else
				{
					strOption = "OPTION " + strOption;
				}				
				g = new BOM_group(qSet);					
				g.setName(strOption);				
				g.setID(row.getLineUID());
				g.setShown(true);				
				// Abandoned and lost options are hidden, while a win only tags the name; the
				// checks run in this order, so the first matching state decides.
				if (row.isOptionAbandoned())
				{
					g.setName(strOption + "(abandoned)");
					g.setShown(false);					
				}
				else if (row.isOptionLost())
				{
					g.setName(strOption + "(lost)");
					g.setShown(false);											
				}
				else if (row.isOptionWin())
				{
					g.setName(strOption + "(WIN)");
				}
				alQuoteLines.add(g);
			}
			else if (!row.isOptionAny())
			{
				g.add(row);
			}
		}
		return alQuoteLines;
	}
	/**
	 * Unknown field names return null. Type and MFG return "" in place of blank values, while
	 * CatalogNumber returns the part number unchanged.
	 */
	public Object getQuoteRowValue(IQuoteTransactionSetRow row, String strField, IQuoteTransactionSet qSet) throws Exception
	{
		Object o = null;
		String strValue = "";
		switch (strField)
		{
		case "QTY":
			// The quantity list comes from the qlq cache after its first successful load.
			o=getQuantity(row, getQuoteLineQuantities(qSet));
			break;
		case "Type":
			if (!NString.isBlank(row.getType()))
			{
				strValue = row.getType();
			}				
			o= strValue;
			break;
		case "MFG":
			if (!NString.isBlank(row.getManufacturerDisplayID()))
			{
				strValue = row.getManufacturerDisplayID();
			}
			o= strValue;
			break;
		case "CatalogNumber":
			return row.getPartNumber();
		}
		return o;
	}
	/**
	 * Starts from the line's base quantity. For lines that are neither accessories nor kit
	 * components or lamps, it replaces that with the quantity of any record whose line number
	 * equals the line UID; if several match, the last one wins. Errors are logged and the value
	 * reached so far is returned.
	 */
	BigDecimal getQuantity(IQuoteTransactionSetRow line, CHSC_QUOTELINEQUANTITY[] qlq)
	{
		BigDecimal bd = line.getQuoteLine().getBaseQuantity();
		try 
		{
			if (qlq != null)
			{
				if (!line.isAcc() && !line.isKitComponentOrLamp(true))
				{
					for (CHSC_QUOTELINEQUANTITY q : qlq)
					{
						if (q.getLineNumber() == line.getLineUID())
						{
							bd = q.getQuantity();
						}

					}
				}
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return bd;
	}
	public CHSC_QUOTELINEQUANTITY[] getQuoteLineQuantities(IQuoteTransactionSet qSet) 
	{
		if (qlq == null)
		{
			// The lookups run in a transaction context closed by try-with-resources. The selected
			// distributor/supplier pair is tried first; if that yields nothing, the selected quote
			// distributor is used with no second ID. Failures are logged and leave qlq null, so
			// the next call tries again.
			try (UserContext contextT = qSet.getContext().startTransaction())
			{				
				CHSC_QUOTEDISTRIBUTORSUPPLYER qds =	CHSC_QUOTEDISTRIBUTORSUPPLYER.getSelectedQuoteDistributor(contextT.getAnyConnection(), qSet.getQuote().getDBID(), qSet.getQuote().getQuoteID());
				if (qds != null)
				{
					qlq= CHSC_QUOTELINEQUANTITY.getQuoteQuantities(contextT.getAnyConnection(), qSet.getQuote().getDBID(), qSet.getQuote().getQuoteID(), qds.getDistributorID1(),qds.getDistributorID2());
				} 
				if (qlq == null) 
				{
					// pm must already have been set by getQuoteInformation.
					CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getSelectedQuoteDistributor(contextT, pm.getQuote());
					if (qd != null) 
					{
						qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(contextT.getAnyConnection(), qSet.getQuote().getDBID(), qSet.getQuote().getQuoteID(), qd.getDistributorID(), null);
					}
				}
			} 
			catch (Exception ex) 
			{
				Debug.getInstance().log(ex);
			}
		}
		return qlq;
	}

	private String getURI(APIContext ctx)
	{
		// May be blank or missing, which getQuoteInformation treats as no quote.
		String strURI = getQueryParam(ctx, URI_KEY);
		return  strURI;
	}
}
