/*
 * Builds the JSON a submittal-creation screen needs for one quote: a project title, the
 * "QuoteNewSubmittalLike" preference flags, the specifiers, and the quote and purchase-order lines
 * grouped into selectable options. process reads the "quoteuri" query parameter and hands it to
 * getQuoteInformation. That method loads the preference flags into instance fields before it calls
 * getFromQuote and getQuoteRowValue, which filter and format rows using those flags. Supplier
 * quantities are fetched by getQuoteLineQuantities, cached in qlq, and matched to rows by
 * getQuantity.
 */
package ingen.oasis.projects.awi.editor.create.submittal.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSetRow;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.math.BDMath;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class QuoteInformation extends BaseAxiosApi
{
	private String URI_KEY = "quoteuri";
	/**
	 * Cached supplier quantities. It stays null until a lookup finds something, so while no
	 * quantities exist every call to getQuoteLineQuantities queries again.
	 */
	CHSC_QUOTELINEQUANTITY[] qlq = null;
	
	/**
	 * These flags are set only inside getQuoteInformation and are read by getQuoteRowValue and
	 * getFromQuote; called any earlier, those methods see them all as false.
	 */
	boolean bIncludeLamps;
	boolean bIncludeAccessories;
	boolean bIncludeCQ;
	boolean bIncludeFromOrders;
	boolean bIncludeRollKits;
	boolean bIncludeRollAccessories;
	boolean bIncludeZeroQuantity;	
	boolean bIncludeDropDescriptions;
	boolean bIncludeDropLineNotes;
	
	public QuoteInformation()
	{
		super();
	}
	
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		// Any exception from reading the URI or building the data is logged, and the caller's own
		// jResponse is returned with an "error" entry instead of the built object.
		try
		{
			String strURI = getURI(ctx);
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
	 * When the URI is blank or does not resolve to a _CHSC_QUOTE, the response still carries all
	 * four keys, holding empty objects, an empty array and an empty project string.
	 */
	private JObject getQuoteInformation(APIContext ctx, String strURI) throws Exception
	{
		JObject response = new JObject();
		JObject jPreferencesData = new JObject();
		JArray jSpecifiersData = new JArray();
		JObject jOptionsData = new JObject();
		String strProject = "";
		
		if (!NString.blank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof _CHSC_QUOTE)
			{
				ProjectEditorSource pSource = new ProjectEditorSource();
				pSource.setContext(ctx.getUserContext());
				pSource.setURI(strURI);
				
				if (pSource != null)
				{
					// project information
					String strProjName = "";
					String strPackageName = "";
					
					if (pSource.getProjectModel() != null)
					{
						strProjName = pSource.getProjectModel().getProjectName();
						if (pSource.getProjectModel().getPhase() != null)
							strPackageName = pSource.getProjectModel().getPhase().getPackageName();
					}
					
					// Falls back to the quote's own project name when the project model gives a
					// blank one.
					if (NString.blank(strProjName))
						strProjName = pSource.getProjectModel().getQuote().getProject();
					
					// For example, project "Main St" with package "Phase 1" becomes "Main St -
					// Phase 1"; with a blank package it stays "Main St".
					strProject = strProjName;
					
					if (!NString.blank(strPackageName))
						strProject = strProject + " - "+strPackageName;
					
					// Each flag is stored in its field and echoed to PreferencesData as a string;
					// Lamps, Accessories and CQ default to "Y", and the rest default to "N".
					IArea global = ctx.getUserContext().getGlobalPreferences("QuoteNewSubmittalLike");
					bIncludeLamps = NString.convertStringToBoolean(global.get("IncludeLamps", "Y"));
					jPreferencesData.set("Lamps", NString.convertBooleanToString(bIncludeLamps)); 
					bIncludeAccessories = NString.convertStringToBoolean(global.get("IncludeAccessories", "Y"));
					jPreferencesData.set("Accessories", NString.convertBooleanToString(bIncludeAccessories)); 
					bIncludeCQ = NString.convertStringToBoolean(global.get("IncludeCQ", "Y"));
					jPreferencesData.set("CQ", NString.convertBooleanToString(bIncludeCQ)); 
					bIncludeFromOrders = NString.convertStringToBoolean(global.get("IncludeFromOrders", "N"));
					jPreferencesData.set("FromOrders", NString.convertBooleanToString(bIncludeFromOrders)); 
					bIncludeRollKits = NString.convertStringToBoolean(global.get("IncludeRollKits", "N"));
					jPreferencesData.set("RollUpKits", NString.convertBooleanToString(bIncludeRollKits)); 
					bIncludeRollAccessories = NString.convertStringToBoolean(global.get("IncludeRollAccessories", "N"));
					jPreferencesData.set("RollUpAccessories", NString.convertBooleanToString(bIncludeRollAccessories)); 
					bIncludeZeroQuantity = NString.convertStringToBoolean(global.get("IncludeZeroQuantity", "N"));
					jPreferencesData.set("ZeroQuantityItems", NString.convertBooleanToString(bIncludeZeroQuantity)); 
					bIncludeDropDescriptions = NString.convertStringToBoolean(global.get("IncludeDropDescriptions", "N"));
					jPreferencesData.set("DropDescriptions", NString.convertBooleanToString(bIncludeDropDescriptions)); 
					bIncludeDropLineNotes = NString.convertStringToBoolean(global.get("IncludeDropLineNotes", "N"));
					jPreferencesData.set("DropLineNotes", NString.convertBooleanToString(bIncludeDropLineNotes)); 
					
					ArrayList<ICustomerWithRole> specifiers = getSpecifiers(pSource); 
					for (ICustomerWithRole iCust : specifiers)
					{
						JObject jSpec = new JObject();
						jSpec.set("ID", iCust.getDistributorID());
						jSpec.set("Role", iCust.getRole());
						// For example, customer "Customer A" with role "Architect" gives "Customer
						// A (Architect)"; a blank role leaves just the name.
						String strNameAndRole = iCust.getCustomerName();
						
						if (!NString.blank(iCust.getRole()))
							strNameAndRole += " (" + iCust.getRole() + ")";
						
						jSpec.set("NameAndRole",strNameAndRole);
						jSpec.set("Selected",false);
						jSpecifiersData.add(jSpec);
					}
					
					JArray jQuoteData = new JArray();
					ArrayList<BOM_group> quoteBOM = getFromQuote(pSource);
					for (BOM_group group : quoteBOM)
					{
						JObject jOption = new JObject();
						jOption.set("GroupName", group.getName());
						jOption.set("GroupID", group.getID());
						// Quote groups send Selected as a string, while order groups below send
						// the boolean itself; each line copies its group's selection.
						jOption.set("Selected", NString.convertBooleanToString(group.isShown()));
						JArray jLines = new JArray();
						
						for (IQuoteTransactionSetRow row : group.getRows())
						{
							 JObject jLine = new JObject();
							 jLine.set("LineUID", row.getLineUID());
							 
							 // The quantity can be null, for instance for a kit component when
							 // kits are rolled up, so it is sent as an empty string.
							 BigDecimal qty = (BigDecimal) getQuoteRowValue(row, "QTY", pSource); 
							 if (qty == null)
								 jLine.set("Quantity", "");
							 else
								 jLine.set("Quantity", qty);							 
							 
							 jLine.set("Type", (String) getQuoteRowValue(row, "Type", pSource)); 
							 jLine.set("Manufacturer", (String) getQuoteRowValue(row, "MFG", pSource)); 
							 jLine.set("PartNumber", (String) getQuoteRowValue(row, "CatalogNumber", pSource)); 
							 jLine.set("Selected", NString.convertBooleanToString(group.isShown()));
							 
							 jLines.add(jLine);
						}
						
						jOption.set("Lines", jLines);
						jQuoteData.add(jOption);
					}
					
					JArray jOrderData = new JArray();
					// One group per purchase order linked to the quote, built by getFromOrders.
					ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> orderBOM = getFromOrders(pSource);
					for (ingen.oasis.orders.awi.editor.model.BOM_group group : orderBOM)
					{
						JObject jOption = new JObject();
						jOption.set("GroupName", group.getName());
						jOption.set("GroupID", group.getID());
						jOption.set("Selected", group.isShown());
						JArray jLines = new JArray();
						
						for (ITransactionSetRow row : group.getRows())
						{
							 JObject jLine = new JObject();
							 jLine.set("LineUID", row.getLineUID());
							 
							 BigDecimal qty = (BigDecimal) getOrderRowValue(row, "QTY", pSource); 
							 if (qty == null)
								 jLine.set("Quantity", "");
							 else
								 jLine.set("Quantity", qty);							 
							 
							 jLine.set("Type", (String) getOrderRowValue(row, "Type", pSource)); 
							 jLine.set("Manufacturer", (String) getOrderRowValue(row, "MFG", pSource)); 
							 jLine.set("PartNumber", (String) getOrderRowValue(row, "CatalogNumber", pSource)); 
							 jLine.set("Selected", group.isShown());
							 
							 jLines.add(jLine);
						}
						
						jOption.set("Lines", jLines);
						jOrderData.add(jOption);
					}
					
					jOptionsData.set("QuoteData", jQuoteData);
					jOptionsData.set("OrderData", jOrderData);
				}				
			}
		}
		
		response.set("PreferencesData", jPreferencesData);
		response.set("SpecifiersData", jSpecifiersData);
		response.set("OptionsData", jOptionsData);
		response.set("Project", strProject);
		
		return response;
	}
	
	private String getURI(APIContext ctx)
	{
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}

	/**
	 * Returns the value for one of four field keys ("QTY", "Type", "MFG", "CatalogNumber"); any
	 * other key returns null. QTY and CatalogNumber depend on the roll-up flags, so rows hidden by
	 * roll-up get a null quantity or an empty catalog number.
	 */
	public Object getQuoteRowValue(IQuoteTransactionSetRow row, String strField, ProjectEditorSource pSource) throws Exception 
	{
		Object o = null;
		QUOTELINE line = (QUOTELINE) row.getQuoteLine();
		switch (strField)
		{
		
			case "QTY":
			
				// A kit component's quantity is its per-kit quantity times the kit quantity, for
				// example 2 per kit × 5 kits = 10. It stays null when kits are rolled up or the
				// row has no kit.
				if (row.isKitComponentOnly())
				{
					// hide them all, put the kit total on top of the item...
					IQuoteTransactionSetRow lineKit = row.getKit();
					if (lineKit != null)
					{
						if (!bIncludeRollKits)
						{
							BigDecimal bd = istad.math.BDMath.multiply(getQuantity(row, getQuoteLineQuantities(pSource)), getQuantity(lineKit, getQuoteLineQuantities(pSource)));
							o = (Object) bd;
						}
					}
				}
				
				else if (line.isLamp(true) && bIncludeLamps && !bIncludeRollAccessories)
				{
					// This branch handles lamps listed separately (lamps included, accessories not
					// rolled up). A lamp inside a kit is multiplied like a kit component, and a
					// standalone lamp uses its own quantity. Lamps that fail the flag test fall
					// through to the branches below.
					IQuoteTransactionSetRow lineKit = row.getKit();
					if (lineKit != null)
					{
						if (!bIncludeRollKits)
						{
							BigDecimal bd = istad.math.BDMath.multiply(getQuantity(row, getQuoteLineQuantities(pSource)), getQuantity(lineKit, getQuoteLineQuantities(pSource)));
							o = (Object) bd;
						}
					}
					else
						o = (Object) getQuantity(row, getQuoteLineQuantities(pSource));
				}
				
				else if (row.isAcc() && bIncludeAccessories)
				{
					// An included accessory inside a kit is multiplied by the kit quantity whether
					// or not kits are rolled up.
					IQuoteTransactionSetRow lineKit = row.getKit();
					if (lineKit != null)
					{
						BigDecimal bd = istad.math.BDMath.multiply(getQuantity(row, getQuoteLineQuantities(pSource)), getQuantity(lineKit, getQuoteLineQuantities(pSource)));
						o = (Object) bd;
					}
					else
						o = (Object) getQuantity(row, getQuoteLineQuantities(pSource));
				}
				
				else
					o = (Object) getQuantity(row, getQuoteLineQuantities(pSource));
				
				// All branches get quantities through getQuantity, so the supplier quantity
				// override applies where getQuantity allows it.
				break;
				
			case "Type":
				
				// A blank type is returned as "" rather than null; MFG below follows the same
				// rule.
				String strType = "";
				if (!NString.blank(row.getType()))
					strType = row.getType();
				o = (Object) strType;
				break;
				
			case "MFG":
				
				String strManufacturer = "";
				if (!NString.blank(row.getManufacturerDisplayID()))
					strManufacturer = row.getManufacturerDisplayID();
				o = (Object) strManufacturer;				
				break;
				
			case "CatalogNumber":
								
				String strCatalogNumber = "";
				
				// Parts, and courtesy quotes when CQ is on, use their part number. The accessory
				// and lamp lines that follow them in the quote can then be appended to it.
				if (row.isPart() || (bIncludeCQ && row.isCourtesyQuote()))
				{
					strCatalogNumber = row.getPartNumber();
					if (bIncludeRollAccessories || bIncludeLamps)
					{
						// The scan starts at the quote line after this one and stops at the first
						// line that is neither an accessory nor a lamp. Accessories are appended
						// when roll-up of accessories is on; lamps only when both lamps and
						// accessory roll-up are on. For example, "A1" followed by accessory "X"
						// and lamp "L", with both flags on, gives "A1 X L".
						int nStart = pSource.getProjectModel().getQuote().getLineIndex(line) + 1 ; // accessories and lamps follow the line
						while (nStart >=0 && nStart <pSource.getProjectModel().getQuote().getRowCount())
						{
							QUOTELINE lineT = pSource.getProjectModel().getQuote().getLine(nStart);
							if (lineT.isAcc())
							{
								if (bIncludeRollAccessories)
									strCatalogNumber += " " + lineT.getPartNumber();
							}
							else if (lineT.isLamp(true))
							{
								if (bIncludeLamps && bIncludeRollAccessories)
									strCatalogNumber += " " + lineT.getPartNumber();
							}
							else
								break;
							nStart++;
						}
					}
				}
				
				else if (row.isKit())
				{
					// A kit gets a catalog number only when kits are rolled up, built with lamp
					// adornments if lamps are included; otherwise it stays "".
					if (bIncludeRollKits)
						strCatalogNumber = line.getPartNumberWAdornments(bIncludeLamps);						
				}				
				
				else
				{
					// Other rows get their part number plus finish and voltage when the global
					// SHOW_FINISH_VOLTAGE preference is "Y", which is the default. For example,
					// "P" with finish "WH" and voltage "120" becomes "P Finish=WH Voltage=120".
					strCatalogNumber = row.getPartNumber();
					if (pSource.getContext().getGlobalPreferences(null).get("SHOW_FINISH_VOLTAGE", "Y").equals("Y"))
					{
						if (!NString.blank(line.getFinish()))
							strCatalogNumber += " Finish="+line.getFinish();
						if (!NString.blank(line.getVoltage()))
							strCatalogNumber += " Voltage="+line.getVoltage();
					}
				}
					
				o = (Object) strCatalogNumber;
				break;
		}
		return o;
	}
	
	/**
	 * This is the order-row counterpart of getQuoteRowValue, with no preference flags and no
	 * roll-up: it returns the row's own quantity, type, manufacturer and part number, with blanks
	 * given as "". Unknown keys return null.
	 */
	public Object getOrderRowValue(ITransactionSetRow row, String strField, ProjectEditorSource pSource)
	{
		Object o = null;
		
		switch (strField)
		{
		
			case "QTY":
			
				o = (Object) new BigDecimal(row.getQuantity());				
				break;
				
			case "Type":
				
				String strType = "";
				if (!NString.blank(row.getType()))
					strType = row.getType();
				o = (Object) strType;
				break;
				
			case "MFG":
				
				String strManufacturer = "";
				if (!NString.blank(row.getManufacturerDisplayID()))
					strManufacturer = row.getManufacturerDisplayID();
				o = (Object) strManufacturer;				
				break;
				
			case "CatalogNumber":
								
				String strCatalogNumber = "";
				if (!NString.blank(row.getPartNumber()))
					strCatalogNumber = row.getPartNumber();
				o = (Object) strCatalogNumber;
				break;
		}
		return o;		
	}
	
	/**
	 * Keeps only the phase's specifiers that have a non-blank distributor ID, in their original
	 * order.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(ProjectEditorSource pSource) throws Exception
	{
		ArrayList<ICustomerWithRole> alSpecifiers = new ArrayList<ICustomerWithRole>();
		for (ICustomerWithRole cust : pSource.getProjectModel().getPhaseTS().getSpecifiers())
		{
			if (!NString.blank(cust.getDistributorID()))
				alSpecifiers.add(cust);
		}
		return alSpecifiers;
	}
	
    /**
     * Walks the quote rows in order and keeps one current group. An option row starts a new group
     * named from its part number, for example "OPTION 2(WIN)"; abandoned and lost options are
     * hidden, and the option row itself is not added. Other rows go into the current group when
     * the flags allow them.
     */
    public ArrayList<BOM_group> getFromQuote(ProjectEditorSource pSource) throws Exception 
    {
    	ArrayList<BOM_group> alQuoteLines = new ArrayList<BOM_group>();
    	BOM_group g = null;
    	
    	IQuoteTransactionSet qts = pSource.getProjectModel().getQuoteTS();
    	for (IQuoteTransactionSetRow row : qts.getRows())
	    {
	   		if (row.isBlank())
	   			continue;
	   		
   			else if (g == null && !row.isOptionAny())
   			{
   				// The first non-blank, non-option row creates a default group and is added to it
   				// without the zero-quantity or row-type checks below. Because this happens first,
   				// g is never null in the later branches.
   				g = new BOM_group(qts);
   				g.setName("Anonymous Option");
   				g.setShown(true);
   				g.add(row);
   				alQuoteLines.add(g);
   			}
   			
	   		else if (row.isOptionAny())
	   		{
	   			String strOption = row.getPartNumber();
	   			if (NString.blank(strOption))
	   				strOption = "OPTION";
	   			else
	   				strOption = "OPTION "+strOption;
	   			
			    g = new BOM_group(qts);
		   		g.setName(strOption);
		   		g.setID(row.getLineUID());
		   		g.setShown((true));
		   		
		   		if (row.isOptionAbandoned())
		   		{
		   			g.setName(strOption +"(abandoned)");
		   			g.setShown(false);
		   		}
		   			
		   		else if (row.isOptionLost())
		   		{
		   			g.setName(strOption +"(lost)");
		   			g.setShown(false);
		   		}
		   			
		   		else if (row.isOptionWin())
		   			g.setName(strOption +"(WIN)");
		   		
		   		alQuoteLines.add(g);
	   		}
	   		
	   		else if (!row.isOptionAny())
	   		{
	   			// does it have zero quantity?
	   			BigDecimal bdQuantity = getQuantity(row, getQuoteLineQuantities(pSource));
	   			// intValue truncates, so a quantity such as 0.5 also counts as zero and is skipped
	   			// unless zero quantities are included.
	   			if (!bIncludeZeroQuantity && (bdQuantity == null || bdQuantity.intValue() == 0))
	   				continue;
	   			
	   			else if (row.isPart() || (bIncludeCQ && row.isCourtesyQuote()))
	   			{
		   			g.add(row);
	   			}
	   			
	   			else if (row.isKit())
	   			{
		   			g.add(row);
	   			}
	   			
	   			else if (row.isKitComponentOnly())
		   			g.add(row);
		   		
		   		else if (row.getQuoteLine() instanceof QUOTELINE && ((QUOTELINE)row.getQuoteLine()).isLamp(true) && bIncludeLamps && !bIncludeRollAccessories)
		   		{
		   			// A lamp is listed on its own only when lamps are included and accessories are
		   			// not rolled up; otherwise it is dropped here. The check is made for both
		   			// QUOTELINE and CHSC_QUOTELINE rows.
		   			g.add(row);
		   		}
	   			
		   		else if (row.getQuoteLine() instanceof CHSC_QUOTELINE && ((CHSC_QUOTELINE)row.getQuoteLine()).isLamp(true) && bIncludeLamps && !bIncludeRollAccessories)
		   		{
		   			g.add(row);
		   		}
	   			
		   		else if (row.isAcc())
	   			{
	   				// Accessories are dropped when excluded, as is any row matching none of these
	   				// branches.
	   				if (bIncludeAccessories)
	   					g.add(row);
	   			}
	   		}
	   	}
    	return alQuoteLines;
    }
	
    /**
     * Starts from the line's base quantity and replaces it with the supplier quantity whose line
     * number matches the row's line UID; if several match, the last one wins. Accessories, kit
     * components and lamps always keep the base quantity. On an exception the error is logged and
     * the value found so far is returned.
     */
    BigDecimal getQuantity(IQuoteTransactionSetRow line, CHSC_QUOTELINEQUANTITY[] qlq)
    {
    	BigDecimal bd = line.getQuoteLine().getBaseQuantity();
		try
		{
		
			if (qlq != null && !line.isAcc() && !line.isKitComponentOrLamp(true))
			{
				for (CHSC_QUOTELINEQUANTITY q : qlq)
				{
					if (q.getLineNumber() == line.getLineUID())
						bd = q.getQuantity();
				}
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return bd;
    }
    
    // loaded once; falls back to the selected quote distributor when no supplier quantities exist
    public CHSC_QUOTELINEQUANTITY[] getQuoteLineQuantities(ProjectEditorSource pSource)
    {
    	// The supplier-distributor lookup passes two distributor IDs; the fallback passes a single
    	// distributor ID. An exception is logged and leaves qlq as it was.
    	if (qlq == null)
    	{
    		try
    		{
	    		CHSC_QUOTEDISTRIBUTORSUPPLYER qds = CHSC_QUOTEDISTRIBUTORSUPPLYER.getSelectedQuoteDistributor(pSource.getContext().getAnyConnection(), pSource.getProjectModel().getQuote().getDBID(), pSource.getProjectModel().getQuote().getQuoteID());
		    	if (qds != null)
		    		qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(pSource.getContext().getAnyConnection(), pSource.getProjectModel().getQuote().getDBID(), pSource.getProjectModel().getQuote().getQuoteID(), qds.getDistributorID1(), qds.getDistributorID2());		    		
		    	if (qlq == null)
		    	{
		    		CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getSelectedQuoteDistributor(pSource.getContext(), pSource.getProjectModel().getQuote());
		    		if (qd != null)
		    		{
			    		qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(pSource.getContext().getAnyConnection(), pSource.getProjectModel().getQuote().getDBID(), pSource.getProjectModel().getQuote().getQuoteID(), qd.getDistributorID(), null);		    			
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
    
    /**
     * Builds one shown group per purchase order, named by its PO number and keyed by its PO ID,
     * holding only rows that are parts and are neither blank nor cancelled.
     */
    public ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> getFromOrders(ProjectEditorSource pSource) throws Exception 
    {
    	ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> alOrders = new ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group>();
    	ingen.oasis.orders.awi.editor.model.BOM_group g = null;
    	
    	IQuoteTransactionSet set = pSource.getProjectModel().getQuoteTS();
    	// Order data is loaded before getPOData is read, which supplies the purchase orders this
    	// loop walks.
    	set.loadOrderData(1);
    	for (IQTSPO po : set.getPOData())
    	{
    	// get the PO's transaction set
    	TransactionSet poTset = TransactionSet_Factory.getInstance().getTransactionSet(null, pSource.getContext(), po.getPO());

    	g = new ingen.oasis.orders.awi.editor.model.BOM_group();
    	g.setName(po.getPO().getPONumber());
    	g.setID(po.getPO().getPOID());
    	g.setShown(true);
    	for (ITransactionSetRow tRow : poTset.getRows())
    	{
    		// Each row is cast to TransactionSetRow to reach isCancelled, so this expects the
    		// factory to return rows of that class.
    		TransactionSetRow row = (TransactionSetRow) tRow;
    		if (!row.isPart())
    			continue;
    		if (row.isBlank())
    			continue;
    		if (row.isCancelled())
    			continue;
    		
    		g.add(row);
    	}
		alOrders.add(g);
    	}
    	return alOrders;
    }

}
