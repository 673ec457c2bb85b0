/*
 * Builds a submittal record for a quote in answer to an API request, using either the quote's own
 * lines grouped by option or the purchase orders tied to the quote. process reads the quote URI
 * and the creation data, and createSubmittal loads the include flags into fields, saves most of
 * them as preferences, and calls getNewQuoteSubmittal or getNewOrderSubmittal. Those methods
 * filter groups and rows against the request's selections and turn each kept row into a page. The
 * flag fields and the cached quantity array are shared by every helper, so the flags must be set
 * before any grouping or value method runs. Afterwards specifiers are copied, the catalog is
 * scanned and the user context is committed.
 */
package ingen.oasis.projects.awi.editor.create.submittal.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.submittals.SubmittalEditor;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSetRow;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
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

public class CreateSubmittal extends BaseAxiosApi {
	/**
	 * Name of the query parameter that carries the quote URI.
	 */
	private String		URI_KEY = "quoteuri";
	/**
	 * Cached distributor quantities for the quote; filled lazily by getQuoteLineQuantities and
	 * reused for the life of this instance.
	 */
	CHSC_QUOTELINEQUANTITY[]	qlq = null;

	/**
	 * Include flags copied from the request's PreferencesData; getFromQuote, getQuoteRowValue and
	 * the page builders read them, so they hold only after createSubmittal has set them.
	 */
	boolean		bIncludeLamps;
	boolean		bIncludeAccessories; 
	boolean		bIncludeCQ;
	boolean		bIncludeFromOrders;
	boolean		bIncludeRollKits; 
	boolean		bIncludeRollAccessories; 
	boolean		bIncludeZeroQuantity;
	boolean		bIncludeDropDescriptions;
	boolean		bIncludeDropLineNotes; 

	/**
	 * On success returns the fresh object built by createSubmittal, not jResponse; on any
	 * exception the error is logged and jResponse is returned carrying only an "error" entry.
	 */
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		try {
			String strURI = getURI(ctx);
			JObject jData = getRequest(jRequest);
			JObject jCreate = jData.getObjectForKey("createData");
			return createSubmittal(ctx, strURI, jCreate);
		} catch (Exception ex) {
			Debug.getInstance().log("Error creating submittal........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating submittal........");
		}

		return jResponse;
	}

	/**
	 * Returns Created=false and an empty SubmittalURL unless the URI is non-blank and its first
	 * transaction object is a quote; nothing is committed on those paths.
	 */
	private JObject createSubmittal(APIContext ctx, String strURI, JObject jCreate) throws Exception {
		JObject			response = new JObject();
		boolean			bCreated = false;
		String			strSubmittalURL = "";

		if (!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof _CHSC_QUOTE) {
				ProjectEditorSource pSource = new ProjectEditorSource();
				pSource.setContext(ctx.getUserContext());
				pSource.setURI(strURI);
				if (pSource != null) {
					JObject jPreferencesData = jCreate.getObjectForKey("PreferencesData");
					JArray jSpecifiersData = jCreate.getArrayForKey("SpecifiersData");
					JObject jOptionsData = jCreate.getObjectForKey("OptionsData");

					// Each preference value except FromOrders is written back to this global area
					// under an "Include" key, so the next request can start from the same choices.
					IArea global = ctx.getUserContext().getGlobalPreferences("QuoteNewSubmittalLike");

					bIncludeLamps = NString.convertStringToBoolean(jPreferencesData.getStringForKey("Lamps"));
					global.set("IncludeLamps", jPreferencesData.getStringForKey("Lamps"));
					bIncludeAccessories = NString.convertStringToBoolean(jPreferencesData.getStringForKey("Accessories"));
					global.set("IncludeAccessories", jPreferencesData.getStringForKey("Accessories"));
					bIncludeCQ = NString.convertStringToBoolean(jPreferencesData.getStringForKey("CQ"));
					global.set("IncludeCQ", jPreferencesData.getStringForKey("CQ"));
					bIncludeFromOrders = NString.convertStringToBoolean(jPreferencesData.getStringForKey("FromOrders"));
					bIncludeRollKits = NString.convertStringToBoolean(jPreferencesData.getStringForKey("RollUpKits"));
					global.set("IncludeRollKits", jPreferencesData.getStringForKey("RollUpKits"));
					bIncludeRollAccessories = NString.convertStringToBoolean(jPreferencesData.getStringForKey("RollUpAccessories"));
					global.set("IncludeRollAccessories", jPreferencesData.getStringForKey("RollUpAccessories"));
					bIncludeZeroQuantity = NString.convertStringToBoolean(jPreferencesData.getStringForKey("ZeroQuantityItems"));
					global.set("IncludeZeroQuantity", jPreferencesData.getStringForKey("ZeroQuantityItems"));
					bIncludeDropDescriptions = NString.convertStringToBoolean(jPreferencesData.getStringForKey("DropDescriptions"));
					global.set("IncludeDropDescriptions", jPreferencesData.getStringForKey("DropDescriptions"));
					bIncludeDropLineNotes = NString.convertStringToBoolean(jPreferencesData.getStringForKey("DropLineNotes"));
					global.set("IncludeDropLineNotes", jPreferencesData.getStringForKey("DropLineNotes"));

					CHSC_SUBMITTAL submittal = null;
					// The flags must be assigned before this branch because the grouping and
					// row-value helpers read them while pages are built.
					if (bIncludeFromOrders) {
						submittal = getNewOrderSubmittal(pSource, jOptionsData);
					} else {
						submittal = getNewQuoteSubmittal(pSource, jOptionsData);
					}
					if (submittal != null) {
						// A selected specifier in the request is matched against the quote's
						// specifiers by both distributor ID and role; the first match is kept and
						// unmatched or unselected entries are dropped.
						ArrayList<ICustomerWithRole> alSpecs = pSource.getProjectModel().getQuoteTS().getSpecifiers();
						ArrayList<ICustomerWithRole> specs = new ArrayList<ICustomerWithRole>();
						for (int i = 0; i < jSpecifiersData.getSize(); i++) {
							JObject jSpec = jSpecifiersData.getObject(i);
							if (NString.convertStringToBoolean(jSpec.getStringForKey("Selected"))) {
								for (ICustomerWithRole iCust : alSpecs) {
									if (NString.equals(jSpec.getStringForKey("ID"), iCust.getDistributorID()) &&
											NString.equals(jSpec.getStringForKey("Role"), iCust.getRole())) {
										specs.add(iCust);
										break;
									}
								}
							}
						}
						// Only the first two matched specifiers are stored, in slots 1 and 2; any
						// further ones are ignored because nVal stops at 3.
						if (!specs.isEmpty()) {
							int nVal = 1;
							for (ICustomerWithRole iCust : specs) {
								if (nVal == 1) {
									submittal.setSpecifier1DistributorID(iCust.getDistributorID());
									submittal.setSpecifier1ContactID(iCust.getContactID());
									submittal.setSpecifier1ContactDBID(iCust.getContactDBID());
									submittal.setSpecifier1Role(iCust.getRole());
									nVal++;
								} else if (nVal == 2) {
									submittal.setSpecifier2DistributorID(iCust.getDistributorID());
									submittal.setSpecifier2ContactID(iCust.getContactID());
									submittal.setSpecifier2ContactDBID(iCust.getContactDBID());
									submittal.setSpecifier2Role(iCust.getRole());
									nVal++;
								}
							}
						}
						// The catalog scan runs before the commit, so its changes to the submittal
						// are saved together with the pages.
						SubmittalEditor.getInstance().scanFullCatalog(ctx.getUserContext(), submittal);
						ctx.getUserContext().commit();
						bCreated = true;
						URICreator uric = new URICreator(submittal);
						// The URL joins the editor page ID and the new submittal's URI with a
						// colon.
						strSubmittalURL = "?PageID=SubmittalEditorItems" + ":" +  uric.getURI();
					}
				}
			}
		}

		response.set("Created", bCreated);
		response.set("SubmittalURL", strSubmittalURL);
		return response;
	}

	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}

	/**
	 * Copies project, location, bid date and parent identity from the quote, marks the parent type
	 * as 1, then adds one page per selected option header and per selected row in group order.
	 */
	CHSC_SUBMITTAL getNewQuoteSubmittal(ProjectEditorSource pSource, JObject jOptionsData) throws Exception {
		CHSC_SUBMITTAL 				submittal = new CHSC_SUBMITTAL(pSource.getContext());

		QUOTE quote = pSource.getProjectModel().getQuote();
		
		submittal.setSubmittalFooter(pSource.getContext().getSubmittalTag());
		submittal.setProject(quote.getCleanJobName(false));
		submittal.setLocation(quote.getLocation());
		submittal.setLocationState(quote.getLocationState());
		submittal.setParentType(1);
		submittal.setParentDBID(quote.getDBID());
		submittal.setParentID(quote.getQuoteID());
		submittal.setCreateTerritoryID(quote.getCreateTerritoryID());
		submittal.setBidDate(quote.getBidDate());

		ArrayList<BOM_group> alOptions = getSelectedQuoteOptions(pSource, jOptionsData);
		if (!alOptions.isEmpty()) {
			for (BOM_group group : alOptions) {

				// A group whose ID is not -1 is an option group whose ID is the option row's line
				// UID, so that row is looked up and emitted as a header page ahead of the group's
				// member rows.
				if (group.getID() != -1) {
					IQuoteTransactionSetRow 	row = pSource.getProjectModel().getQuoteTS().getRowByLineUID(group.getID());
					if (row != null) {
						QUOTELINE line = (QUOTELINE)row.getQuoteLine();

						// Each page is requested with a set number one above the submittal's
						// current maximum, so pages follow the order they are created in.
						CHSC_PAGE pg = submittal.newPage(submittal.getMaxSet() + 1, 1);
						pg.setParentLineUID(line.getLineUID());
						// A null quantity becomes 0, and intValue drops any fraction, so 2.5
						// becomes 2.
						BigDecimal bdQuantity = (BigDecimal) getQuoteRowValue(row, "QTY", pSource);
						pg.setQuantity( (bdQuantity == null) ? 0 :bdQuantity.intValue());
						pg.setType(line.getType());
						// Courtesy-quote rows get action code -4, otherwise option rows get -1;
						// other header rows keep the page default.
						if (row.isCourtesyQuote()) {
							pg.setActionCode(-4);
						} else if (row.isOptionAny()) {
							pg.setActionCode(-1);
						}
						pg.setManufacturerID(row.getManufacturerID());
						pg.setPartNumber((String) getQuoteRowValue(row, "CatalogNumber", pSource));
						// Description and line note are copied only when the matching Drop flag is
						// off.
						if (!bIncludeDropDescriptions) {
							pg.setDescription(line.getDescription());
						}
						pg.setLeadTime(line.getLeadTime());
						if (!bIncludeDropLineNotes) {
							pg.setNotes(line.getLineNote());
						}
					}
				}

				// Member rows get the same treatment as the header, except that only the
				// courtesy-quote action code is applied.
				for (IQuoteTransactionSetRow row : group.getRows()) {
					QUOTELINE line = (QUOTELINE)row.getQuoteLine();

					CHSC_PAGE pg = submittal.newPage(submittal.getMaxSet() + 1, 1);
					pg.setParentLineUID(line.getLineUID());
					BigDecimal bdQuantity = (BigDecimal) getQuoteRowValue(row, "QTY", pSource);
					pg.setQuantity( (bdQuantity == null) ? 0 : bdQuantity.intValue());
					pg.setType(line.getType());
					if (row.isCourtesyQuote()) {
						pg.setActionCode(-4);
					}
					pg.setManufacturerID(row.getManufacturerID());
					pg.setPartNumber((String) getQuoteRowValue(row, "CatalogNumber", pSource));
					if (!bIncludeDropDescriptions) {
						pg.setDescription(line.getDescription());
					}
					pg.setLeadTime(line.getLeadTime());
					if (!bIncludeDropLineNotes) {
						pg.setNotes(line.getLineNote());
					}
				}
			}
		}
		return submittal;
	}

	/**
	 * Same header fields as the quote path, but pages come from purchase-order rows chosen through
	 * getSelectedOrderOptions; there are no option header pages.
	 */
	CHSC_SUBMITTAL getNewOrderSubmittal(ProjectEditorSource pSource, JObject jOptionsData) throws Exception {
		CHSC_SUBMITTAL 				submittal = new CHSC_SUBMITTAL(pSource.getContext());

		QUOTE quote = pSource.getProjectModel().getQuote();
		
		submittal.setSubmittalFooter(pSource.getContext().getSubmittalTag());
		submittal.setProject(quote.getCleanJobName(false));
		submittal.setLocation(quote.getLocation());
		submittal.setLocationState(quote.getLocationState());
		submittal.setParentType(1);
		submittal.setParentDBID(quote.getDBID());
		submittal.setParentID(quote.getQuoteID());
		submittal.setCreateTerritoryID(quote.getCreateTerritoryID());
		submittal.setBidDate(quote.getBidDate());

		ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> alOptions = getSelectedOrderOptions(pSource, jOptionsData);
		if (!alOptions.isEmpty()) {
			for (ingen.oasis.orders.awi.editor.model.BOM_group group : alOptions) {

				for (ITransactionSetRow row : group.getRows()) {
					// The row quantity is wrapped as a BigDecimal and truncated to an int for the
					// page.
					BigDecimal bdQuantity = new BigDecimal(row.getQuantity());

					CHSC_PAGE pg = submittal.newPage(submittal.getMaxSet() + 1, 1);
					pg.setParentLineUID(row.getLineUID());

					pg.setQuantity( (bdQuantity == null) ? 0 :bdQuantity.intValue());
					pg.setType(row.getType());
					pg.setManufacturerID(row.getManufacturerID());
					pg.setPartNumber(row.getPartNumber());
					if (!bIncludeDropDescriptions) {
						pg.setDescription(row.getDescription());
					}
					// Order rows supply no lead time, so the page gets an empty string.
					pg.setLeadTime("");
					if (!bIncludeDropLineNotes) {
						// Notes come from the row's customer PO line rather than from a quote
						// line.
						pg.setNotes(row.getCustomerPOLine().getLineNote());
					}
				}
			}
		}
		return submittal;
	}

	/**
	 * Works out one display value for a quote row by field name; an unknown field name gives null.
	 */
	public Object getQuoteRowValue(IQuoteTransactionSetRow row, String strField, ProjectEditorSource pSource) throws Exception {
		Object			o = null;
		QUOTELINE line = (QUOTELINE)row.getQuoteLine();

		switch (strField) {
			case "QTY":
				// Kit components only get a quantity when they sit in a kit and kits are not
				// rolled up; the result is the component quantity times the kit quantity, for
				// example 2 per kit times 3 kits gives 6. Otherwise the value stays null and the
				// page shows 0.
				if (row.isKitComponentOnly()) {
					IQuoteTransactionSetRow lineKit = row.getKit();
					if (lineKit != null && !bIncludeRollKits) {
						BigDecimal bd = BDMath.multiply(getQuantity(row, getQuoteLineQuantities(pSource)), getQuantity(lineKit, getQuoteLineQuantities(pSource)));
						o = bd;
					}
				} else if (line.isLamp(true) && bIncludeLamps && !bIncludeRollAccessories) {
					IQuoteTransactionSetRow lineKit = row.getKit();
					if (lineKit != null && !bIncludeRollKits) {
						BigDecimal bd = BDMath.multiply(getQuantity(row, getQuoteLineQuantities(pSource)), getQuantity(lineKit, getQuoteLineQuantities(pSource)));
						o = bd;
					} else if (lineKit == null) {
						o = getQuantity(row, getQuoteLineQuantities(pSource));
					}
				} else if (row.isAcc() && bIncludeAccessories) {
					IQuoteTransactionSetRow lineKit = row.getKit();
					if (lineKit != null) {
						BigDecimal bd = BDMath.multiply(getQuantity(row, getQuoteLineQuantities(pSource)), getQuantity(lineKit, getQuoteLineQuantities(pSource)));
						o = bd;
					} else {
						o = getQuantity(row, getQuoteLineQuantities(pSource));
					}
				} else {
					o =  getQuantity(row, getQuoteLineQuantities(pSource));
				}
				break;
			case "Type":
				String	strType = "";
				
				if (!NString.blank(row.getType())) {
					strType = row.getType(); 
				}
				o = strType;
				break;
			case "MFG":
				String	strManufacturer = "";
				
				if (!NString.blank(row.getManufacturerDisplayID())) {
					strManufacturer = row.getManufacturerDisplayID();
				}
				o = strManufacturer;
				break;
			case "CatalogNumber":
				String		strCatalogNumber = "";

				// Parts, and courtesy-quote rows when CQ is included, start from their own part
				// number and may absorb the part numbers of the lines that follow.
				if (row.isPart() || (bIncludeCQ && row.isCourtesyQuote())) {
					strCatalogNumber = row.getPartNumber();
					if (bIncludeRollAccessories || bIncludeLamps) {
						// Roll up the accessory and lamp lines that directly follow this line
						for (int nStart = pSource.getProjectModel().getQuote().getLineIndex(line) + 1; nStart >= 0 && nStart < pSource.getProjectModel().getQuote().getRowCount(); nStart++) {
							QUOTELINE lineT = pSource.getProjectModel().getQuote().getLine(nStart);
							if (lineT.isAcc()) {
								if (bIncludeRollAccessories) {
									strCatalogNumber = strCatalogNumber + " " + lineT.getPartNumber();
								}
							} else if (lineT.isLamp(true)) {
								if (bIncludeLamps && bIncludeRollAccessories) {
									strCatalogNumber = strCatalogNumber + " " + lineT.getPartNumber();
								}
							} else {
								break;
							}
						}
					}
				} else {
					// A kit shows its adorned part number only when kits are rolled up; otherwise
					// its catalog number stays empty.
					if (row.isKit()) {
						if (bIncludeRollKits) {
							strCatalogNumber = line.getPartNumberWAdornments(bIncludeLamps);
						}
					} else {
						strCatalogNumber = row.getPartNumber();
						// Other rows show their part number plus non-blank Finish= and Voltage=
						// suffixes, unless the SHOW_FINISH_VOLTAGE global preference is set to
						// something other than Y; it defaults to Y.
						if (pSource.getContext().getGlobalPreferences(null).get("SHOW_FINISH_VOLTAGE", "Y").equals("Y")) {
							if (!NString.blank(line.getFinish())) {
								strCatalogNumber = strCatalogNumber + " Finish=" + line.getFinish();
							}
							if (!NString.blank(line.getVoltage())) {
								strCatalogNumber = strCatalogNumber + " Voltage=" + line.getVoltage();
							}
						}
					}
				}
				o = strCatalogNumber;
				break;
		}
		return o;
	}

	/**
	 * Order-row version of getQuoteRowValue: quantity is the row's raw quantity and the other
	 * fields fall back to empty strings when blank; an unknown field gives null.
	 */
	public Object getOrderRowValue(ITransactionSetRow row, String strField, ProjectEditorSource pSource) {
		Object			o = null;

		switch (strField) {
			case "QTY":
				o = new BigDecimal(row.getQuantity());
				break;
			case "Type":
				String	strType = "";
				
				if (!NString.blank(row.getType())) {
					strType = row.getType(); 
				}
				o = strType;
				break;
			case "MFG":
				String	strManufacturer = "";
				
				if (!NString.blank(row.getManufacturerDisplayID())) {
					strManufacturer = row.getManufacturerDisplayID();
				}
				o = strManufacturer;
				break;
			case "CatalogNumber":
				String	strCatalogNumber = "";
				
				if (!NString.blank(row.getPartNumber())) {
					strCatalogNumber = row.getPartNumber();
				}

				o = strCatalogNumber;
				break;
		}

		return o;
	}

	/**
	 * Tries the selected distributor-supplier pair first, then falls back to a single selected
	 * distributor with no second ID. A failure is logged and leaves the cache null, so a later
	 * call tries again.
	 */
	public CHSC_QUOTELINEQUANTITY[] getQuoteLineQuantities(ProjectEditorSource pSource) {
		if (qlq == null) {
			try {
				CHSC_QUOTEDISTRIBUTORSUPPLYER qds = CHSC_QUOTEDISTRIBUTORSUPPLYER.getSelectedQuoteDistributor(pSource.getContext().getAnyConnection(), pSource.getProjectModel().getQuote().getDBID(), pSource.getProjectModel().getQuote().getQuoteID());
				if (qds != null) {
					qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(pSource.getContext().getAnyConnection(), pSource.getProjectModel().getQuote().getDBID(), pSource.getProjectModel().getQuote().getQuoteID(), qds.getDistributorID1(), qds.getDistributorID2()); 
				}

				if (qlq == null) {
					CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getSelectedQuoteDistributor(pSource.getContext(), pSource.getProjectModel().getQuote());
					if (qd != null) {
						qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(pSource.getContext().getAnyConnection(), pSource.getProjectModel().getQuote().getDBID(), pSource.getProjectModel().getQuote().getQuoteID(), qd.getDistributorID(), null);
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return qlq;
	}

	/**
	 * Starts from the line's base quantity and replaces it with the distributor quantity whose
	 * line number equals the line UID; accessories, kit components and lamps keep the base value.
	 * The loop does not stop at a match, so the last matching entry wins.
	 */
	BigDecimal getQuantity(IQuoteTransactionSetRow line, CHSC_QUOTELINEQUANTITY[] qlq) {
		BigDecimal		bd = line.getQuoteLine().getBaseQuantity();
		try {
			if (qlq != null) {
				// Accessories, kit components and lamps keep their base quantity
				if (!line.isAcc() && !line.isKitComponentOrLamp(true)) {
					for (CHSC_QUOTELINEQUANTITY q : qlq) {
						if (q.getLineNumber() == line.getLineUID()) {
							bd = q.getQuantity();
						}
					}
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return bd;
	}

	/**
	 * Keeps a quote group only when the request's QuoteData has a Selected entry with its GroupID,
	 * and within it only rows whose LineUID entry is Selected. A chosen group is added even if
	 * none of its rows are chosen; with no QuoteData the result is empty.
	 */
	public ArrayList<BOM_group> getSelectedQuoteOptions(ProjectEditorSource pSource, JObject jOptionsData) throws Exception {
		ArrayList<BOM_group> alOptions = new ArrayList<BOM_group>();

		ArrayList<BOM_group> bomGroups = getFromQuote(pSource);
		JArray jQuoteOptions = jOptionsData.getArrayForKey("QuoteData");
		if (jQuoteOptions != null) {
			for (BOM_group group : bomGroups) {
				JObject jOption = getOptionFromArray(jQuoteOptions, group.getID());
				if (jOption != null && NString.convertStringToBoolean(jOption.getStringForKey("Selected"))) {
					// A new group is built so the group from getFromQuote keeps all its rows; name
					// and ID are copied so the header lookup by ID still works.
					BOM_group g = new BOM_group(group.getTransactionSet());
					g.setName(group.getName());
					g.setID(group.getID());
					for (IQuoteTransactionSetRow row : group.getRows()) {
						JObject jLine = getLineFromArray(jOption.getArrayForKey("Lines"), row.getLineUID());
						if (jLine != null && NString.convertStringToBoolean(jLine.getStringForKey("Selected"))) {
							g.add(row);
						}
					}
					alOptions.add(g);
				}
			}
		}
		return alOptions;
	}

	/**
	 * Order counterpart of getSelectedQuoteOptions, matching OrderData entries by PO ID and line
	 * UID.
	 */
	public ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> getSelectedOrderOptions(ProjectEditorSource pSource, JObject jOptionsData) throws Exception {
		ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> alOptions = new ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group>();

		ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> bomGroups = getFromOrders(pSource);
		JArray jOrderOptions = jOptionsData.getArrayForKey("OrderData");
		for (ingen.oasis.orders.awi.editor.model.BOM_group group : bomGroups) {
			JObject jOption = getOptionFromArray(jOrderOptions, group.getID());
			if (jOption != null && NString.convertStringToBoolean(jOption.getStringForKey("Selected"))) {
				ingen.oasis.orders.awi.editor.model.BOM_group g = new ingen.oasis.orders.awi.editor.model.BOM_group();
				g.setName(group.getName());
				g.setID(group.getID());
				for (ITransactionSetRow row :group.getRows()) {
					JObject jLine = getLineFromArray(jOption.getArrayForKey("Lines"), row.getLineUID());
					if (jLine != null && NString.convertStringToBoolean(jLine.getStringForKey("Selected"))) {
						g.add(row);
					}
				}
				alOptions.add(g);
			}
		}
		return alOptions;
	}

	/**
	 * Linear search that returns the first entry whose GroupID equals nID, or null when none
	 * matches.
	 */
	public JObject getOptionFromArray(JArray jAllOptions, int nID) {
		int i;
		for (i=0;i<jAllOptions.getSize();i++) {
			JObject jOption = jAllOptions.getObject(i);
			if (jOption.getIntegerForKey("GroupID") == nID) {
				return jOption;
			}
		}
		return null;
	}

	/**
	 * Linear search that returns the first entry whose LineUID equals nID, or null when none
	 * matches.
	 */
	public JObject getLineFromArray(JArray jAllLines, int nID) {
		int i;
		for (i=0;i<jAllLines.getSize();i++) {
			JObject jLine = jAllLines.getObject(i);
			if (jLine.getIntegerForKey("LineUID") == nID ) {
				return jLine;
			}
		}
		return null;
	}

	/**
	 * Splits the quote rows into groups in row order: non-option rows before the first option go
	 * into an "Anonymous Option" group, and each option row opens a new group that collects the
	 * rows after it. For example part P1, option "B", part P2 gives "Anonymous Option" with P1 and
	 * "OPTION B" with P2.
	 */
	public ArrayList<BOM_group> getFromQuote(ProjectEditorSource pSource) throws Exception {
		ArrayList<BOM_group> alQuoteLines = new ArrayList<BOM_group>();
		BOM_group g = null;

			IQuoteTransactionSet qts = pSource.getProjectModel().getQuoteTS();
			for (IQuoteTransactionSetRow row : qts.getRows()) {
				if (row.isBlank()) {
					continue;
				} else if (g == null && !row.isOptionAny()) {
					g = new BOM_group(qts);
					g.setName("Anonymous Option");
					g.setShown(true);
					g.add(row);
					alQuoteLines.add(g);
					continue;
				} else if (row.isOptionAny()) {
					// Names are "OPTION" plus the option's part number when it has one, with a
					// suffix added straight on such as "OPTION B(lost)"; abandoned and lost
					// options are marked as not shown.
					String strOption = row.getPartNumber();
					if (NString.blank(strOption)) {
						strOption = "OPTION";
					} else {
						strOption = "OPTION " + strOption;
					}

					g = new BOM_group(qts);
					g.setName(strOption);
					// The option row's line UID becomes the group ID, which getNewQuoteSubmittal
					// later uses to find the header row.
					g.setID(row.getLineUID());
					if (row.isOptionAbandoned()) {
						g.setName(strOption + "(abandoned)");
						g.setShown(false);
					} else if (row.isOptionLost()) {
						g.setName(strOption + "(lost)");
						g.setShown(false);
					} else if (row.isOptionWin()) {
						g.setName(strOption + "(WIN)");
					}

					alQuoteLines.add(g);
	
					continue;
				} else {
					if (!row.isOptionAny()) {
	
						BigDecimal bdQuantity = getQuantity(row, getQuoteLineQuantities(pSource));
						// Zero or null quantities are skipped unless zero-quantity items are
						// included; intValue truncates first, so 0.4 also counts as zero.
						if (!bIncludeZeroQuantity && (bdQuantity == null || bdQuantity.intValue() == 0)) {
							continue;
							}
	
						// A row is kept if it is a part (or a courtesy-quote row with CQ on), a
						// kit, a kit component, a stand-alone lamp when lamps are on and
						// accessories are not rolled, or an accessory when accessories are on; any
						// other row is dropped.
						if (row.isPart() || (bIncludeCQ && row.isCourtesyQuote())) {
							g.add(row);
							continue;
						} else if (row.isKit()) {
							g.add(row);
							continue;
						} else if (row.isKitComponentOnly()) {
							g.add(row);
							continue;
						} else if (((QUOTELINE)row.getQuoteLine()).isLamp(true) && bIncludeLamps && !bIncludeRollAccessories) {
							g.add(row);
							continue;
						} else if (row.isAcc() && bIncludeAccessories) {
							g.add(row);
							continue;
						}
					}
				}
			}
		return alQuoteLines;
	}

	/**
	 * Builds one group per purchase order on the quote, named by PO number with the PO ID as its
	 * group ID.
	 */
	public ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> getFromOrders(ProjectEditorSource pSource) throws Exception {
		ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> alOrders = new ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group>();
		ingen.oasis.orders.awi.editor.model.BOM_group g = null;

			IQuoteTransactionSet 				set = pSource.getProjectModel().getQuoteTS();

			// Order data must be loaded on the quote set before getPOData is read.
			set.loadOrderData(1);
			for (IQTSPO po : set.getPOData()) {
				TransactionSet poTset = TransactionSet_Factory.getInstance().getTransactionSet(null, pSource.getContext(), po.getPO());
				g = new ingen.oasis.orders.awi.editor.model.BOM_group();
				g.setName(po.getPO().getPONumber());
				g.setID(po.getPO().getPOID());

				g.setShown(true);

				for (ITransactionSetRow tRow : poTset.getRows()) {
					TransactionSetRow row = (TransactionSetRow) tRow;

					// Only part rows that are neither blank nor cancelled go into a PO group;
					// groups are added even when they end up empty.
					if (!row.isPart() || row.isBlank() || row.isCancelled())
						continue;

					g.add(row);
				}

				alOrders.add(g);
			}
		return alOrders;
	}
}
