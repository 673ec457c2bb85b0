/*
 * Builds a single shared registry of the column definitions used by a bill-of-materials grid
 * editor and drives reading and writing of grid rows through them. Quote, order and shipment
 * column definitions are each kept twice: in a list that fixes their order and in a map keyed by
 * name. Dropdown sources are kept only by name. The overloaded addColumn files each object by the
 * argument's compile-time type. The getRowValue overloads turn a row into a JSON object with one
 * cell per column, and the applyUpdate overloads copy edited values back, matching cells by
 * "rowID_columnName" keys.
 */
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.core.awi.tsview.api.UpdateRequest;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.dropdown.ColumnHeaders;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Base;
import ingen.oasis.projects.awi.editor.bom.api.quotes.BaseCommission;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Book;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Catalog;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Code;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Contractor1;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Contractor2;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Contractor3;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Contractor4;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Contractor5;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Cost;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Description;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedBase;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedCost;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedLevel1;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedLevel1Earnings;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedLevel2;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedLevel2Earnings;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedLevel3;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedLevel3Earnings;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedOBase;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedSell;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ExtendedSellEarnings;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Finish;
import ingen.oasis.projects.awi.editor.bom.api.quotes.INote;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ItemNotes;
import ingen.oasis.projects.awi.editor.bom.api.quotes.ItemStock;
import ingen.oasis.projects.awi.editor.bom.api.quotes.LandedCost;
import ingen.oasis.projects.awi.editor.bom.api.quotes.LeadTime;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level1;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level1Commission;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level1Formula;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level2;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level2Commission;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level2Formula;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level3;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level3Commission;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Level3Formula;
import ingen.oasis.projects.awi.editor.bom.api.quotes.MFGPart;
import ingen.oasis.projects.awi.editor.bom.api.quotes.MFGQuote;
import ingen.oasis.projects.awi.editor.bom.api.quotes.MFGQuoteExpirationDate;
import ingen.oasis.projects.awi.editor.bom.api.quotes.MFGTarget;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Manufacturer;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Note;
import ingen.oasis.projects.awi.editor.bom.api.quotes.OBase;
import ingen.oasis.projects.awi.editor.bom.api.quotes.OBaseCommission;
import ingen.oasis.projects.awi.editor.bom.api.quotes.OveragePercent;
import ingen.oasis.projects.awi.editor.bom.api.quotes.PATLeadTime;
import ingen.oasis.projects.awi.editor.bom.api.quotes.PartNumber;
import ingen.oasis.projects.awi.editor.bom.api.quotes.PartQuantity;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Quantity;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Rep1;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Rep2;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Rep3;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Rep4;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Rep5;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Resell;
import ingen.oasis.projects.awi.editor.bom.api.quotes.SellCommission;
import ingen.oasis.projects.awi.editor.bom.api.quotes.SellFormula;
import ingen.oasis.projects.awi.editor.bom.api.quotes.SellPrice;
import ingen.oasis.projects.awi.editor.bom.api.quotes.SpecNotes;
import ingen.oasis.projects.awi.editor.bom.api.quotes.SpecStat;
import ingen.oasis.projects.awi.editor.bom.api.quotes.SpecdBrand;
import ingen.oasis.projects.awi.editor.bom.api.quotes.SpecdCatalog;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Type;
import ingen.oasis.projects.awi.editor.bom.api.quotes.UnitQuantity;
import ingen.oasis.projects.awi.editor.bom.api.quotes.Voltage;
import ingen.oasis.projects.awi.editor.bom.api.quotes.WLamp;
import ingen.oasis.projects.awi.editor.bom.api.shipments.DateType;
import ingen.oasis.projects.awi.editor.bom.api.shipments.SCAC;
import ingen.oasis.projects.awi.editor.bom.api.shipments.SO;
import ingen.oasis.projects.awi.editor.bom.api.shipments.ShipDate;
import ingen.oasis.projects.awi.editor.bom.api.shipments.Tracking;
import ingen.oasis.projects.awi.editor.bom.api.shipments.Warehouse;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.specialization.Specialization;

import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class ColumnRegistry {

	/**
	 * Registration order in this list is the order of cells in a row, of updates in the final
	 * applyUpdate pass, and of entries in getColumnCSS; a repeated name stays here twice while the
	 * map below keeps only the last one.
	 */
	ArrayList<QuoteColumnDefinition> alQuotes = new ArrayList<>();
	HashMap<String, QuoteColumnDefinition> hsQuotes = new HashMap<>();

	ArrayList<OrderColumnDefinition> alOrders = new ArrayList<>();
	HashMap<String, OrderColumnDefinition> hsOrders = new HashMap<>();

	ArrayList<ShipmentColumnDefinition> alShipments = new ArrayList<>();
	HashMap<String, ShipmentColumnDefinition> hsShipments = new HashMap<>();

	/**
	 * Only lookup by name is needed here, so no list is kept; a later source with the same name
	 * replaces the earlier one.
	 */
	HashMap<String, DropdownSource> hsDropdownSource = new HashMap<>();

	/**
	 * Created on the first getInstance call and reused afterwards, so only the first caller's
	 * context reaches the constructor.
	 */
	static ColumnRegistry one;

	/**
	 * Later calls get the existing instance and ignore their context argument; a constructor
	 * exception leaves the field null, so the next call tries to build it again.
	 */
	public static ColumnRegistry getInstance(UserContext context) throws Exception {

		if (one == null) {
			one = new ColumnRegistry(context);
		}
		return one;

	}

	/**
	 * The order of the addColumn calls below is the column order seen by callers, so inserting a
	 * column here moves every later one.
	 */
	private ColumnRegistry(UserContext context) throws Exception {

		// Pairs like this register a column definition and also a separate dropdown-package
		// object; when the dropdown object's name matches a quote column, isDropdownSource and
		// getColumnCSS mark that column as dropdown-enabled.
		addColumn(new Code());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.Code());

		addColumn(new Quantity());
		addColumn(new Type());
		addColumn(new Manufacturer());
		addColumn(new Catalog());
		addColumn(new PartNumber());
		addColumn(new MFGPart());
		addColumn(new Description());
		addColumn(new Note());

		// The application-wide specialization picks the pricing column set once, at construction;
		// distributors get the Rep1 to Rep5 columns, and the other branch adds Resell, the
		// commission columns, OBase, OveragePercent and ExtendedOBase.
		if (Specialization.getApplication().isDistributor()) {
			addColumn(new Cost());
			addColumn(new LandedCost());
			addColumn(new Book());
			addColumn(new Base());
			addColumn(new SellPrice());

			addColumn(new SellFormula());
			addColumn(new Level1());
			addColumn(new Level1Formula());
			addColumn(new Level2());
			addColumn(new Level2Formula());
			addColumn(new Level3());
			addColumn(new Level3Formula());

			addColumn(new ExtendedBase());
			addColumn(new ExtendedSell());
			addColumn(new ExtendedSellEarnings());
			addColumn(new ExtendedLevel1());
			addColumn(new ExtendedLevel1Earnings());
			addColumn(new ExtendedLevel2());
			addColumn(new ExtendedLevel2Earnings());
			addColumn(new ExtendedLevel3());
			addColumn(new ExtendedLevel3Earnings());

			addColumn(new ExtendedCost());

			addColumn(new Rep1());
			addColumn(new Rep2());
			addColumn(new Rep3());
			addColumn(new Rep4());
			addColumn(new Rep5());

		} else {
			addColumn(new Resell());
			addColumn(new Cost());
			addColumn(new LandedCost());
			addColumn(new Book());
			addColumn(new Base());
			addColumn(new BaseCommission());
			addColumn(new OBase());
			addColumn(new OBaseCommission());
			addColumn(new OveragePercent());
			addColumn(new SellPrice());
			addColumn(new SellCommission());
			addColumn(new SellFormula());
			addColumn(new Level1());
			addColumn(new Level1Commission());
			addColumn(new Level1Formula());
			addColumn(new Level2());
			addColumn(new Level2Commission());
			addColumn(new Level2Formula());
			addColumn(new Level3());
			addColumn(new Level3Commission());
			addColumn(new Level3Formula());

			addColumn(new ExtendedBase());
			addColumn(new ExtendedOBase());
			addColumn(new ExtendedSell());
			addColumn(new ExtendedSellEarnings());
			addColumn(new ExtendedLevel1());
			addColumn(new ExtendedLevel1Earnings());
			addColumn(new ExtendedLevel2());
			addColumn(new ExtendedLevel2Earnings());
			addColumn(new ExtendedLevel3());
			addColumn(new ExtendedLevel3Earnings());

			addColumn(new ExtendedCost());
		}

		addColumn(new Contractor1());
		addColumn(new Contractor2());
		addColumn(new Contractor3());
		addColumn(new Contractor4());
		addColumn(new Contractor5());

		addColumn(new INote());
		addColumn(new WLamp());

		addColumn(new Voltage());
		// Dropdown sources built with the context keep only the first caller's context, because
		// the registry is built once.
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.Voltage(context));

		addColumn(new Finish());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.Finish(context));

		addColumn(new MFGQuote());
		addColumn(new MFGQuoteExpirationDate());
		addColumn(new MFGTarget());

		addColumn(new PartQuantity());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.PartQuantity(context));

		addColumn(new UnitQuantity());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.UnitQuantity(context));

		addColumn(new SpecStat());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.SpecStat(context));
		addColumn(new LeadTime());

		addColumn(new ItemNotes());
		addColumn(new ItemStock());

		addColumn(new PATLeadTime());
		addColumn(new SpecdBrand());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.SpecdBrand());
		addColumn(new SpecdCatalog());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.SpecdCatalog());

		addColumn(new SpecNotes());

		// Definitions from the orders and shipments packages go to whichever list matches their
		// declared interface, through overload resolution.
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.orders.Catalog());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.Catalog());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.orders.Description());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.orders.INote());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.orders.Manufacturer());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.orders.Note());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.orders.Quantity());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.orders.Type());

		addColumn(new DateType());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.shipments.Quantity());
		addColumn(new SCAC());
		addColumn(new SO());
		addColumn(new ShipDate());
		addColumn(new Tracking());
		addColumn(new Warehouse());

		addColumn(new ColumnHeaders());
		addColumn(new ingen.oasis.projects.awi.editor.bom.api.dropdown.Manufacturer());

	}

	/**
	 * Stores in the map before the list; a duplicate name overwrites the map entry but adds a
	 * second list entry, so getRowValue would visit both definitions.
	 */
	public final void addColumn(QuoteColumnDefinition cd) {
		hsQuotes.put(cd.getName(), cd);
		alQuotes.add(cd);
	}

	/**
	 * Keys come from the map, so each name appears once even if it was registered twice; the order
	 * is whatever getAndSortKeys returns, not the registration order.
	 */
	public String[] getQuoteColumnNames() {
		return norian.util.HashMap.getAndSortKeys(hsQuotes);
	}

	public final void addColumn(OrderColumnDefinition cd) {
		hsOrders.put(cd.getName(), cd);
		alOrders.add(cd);

	}

	public final void addColumn(ShipmentColumnDefinition cd) {
		hsShipments.put(cd.getName(), cd);
		alShipments.add(cd);

	}

	/**
	 * Not added to any list, so a dropdown source adds no cell to rows; it only flags a same-named
	 * quote column and is returned by getDropdownSource.
	 */
	public final void addColumn(DropdownSource cd) {
		hsDropdownSource.put(cd.getName(), cd);

	}

	/**
	 * The caller must already have set "ID" on jo, because it is read for highlight lookup, and
	 * hmSignatureColor must be non-null.
	 */
	public void getRowValue(
			ingen.oasis.core.awi.tsview.api.ActionState act,
			HashMap<String, String> hmSignatureColor,
			JObject jo,
			IQuoteTransactionSetRow rowQuote,
			boolean bIncludeAnnotations) {

		for(QuoteColumnDefinition cd : alQuotes) {

			// The empty cell is attached before it is filled, so every column gets a key in the
			// row even if getCellValue writes nothing.
			JObject joCell = new JObject();
			jo.set(cd.getName(), joCell);

			cd.getCellValue(act, joCell, rowQuote, bIncludeAnnotations);

			// Only read-only cells are marked; editable cells get no "editable" key at all.
			if(!cd.isEditable(act, rowQuote)) {
				joCell.set("editable", "N");
			}

			// For example, ID "42" and column "Cost" give the key "42_Cost"; if the color map
			// holds that key, its value becomes the cell's highlight.
			String strSignature = jo.getStringForKey("ID") + "_" + cd.getName();
			String strColor = hmSignatureColor.get(strSignature);
			if(strColor != null) {
				joCell.set("highlight", strColor);
			}

		}

	}

	/**
	 * Order rows get cells only, with no editable flag or highlight, unlike quote rows.
	 */
	public void getRowValue(UserContext context, JObject jo, ITransactionSetRow rowPO, boolean bIncludeAnnotations) {
		for(OrderColumnDefinition cd : alOrders) {

			JObject joCell = new JObject();
			jo.set(cd.getName(), joCell);

			cd.getCellValue(context, joCell, rowPO, bIncludeAnnotations);

		}

	}

	/**
	 * Each shipment column reads from both the order row and the shipment line.
	 */
	public void getRowValue(UserContext context, JObject jo, ITransactionSetRow rowPO, CHSC_SHIPMENTLINE sl, boolean bIncludeAnnotations) {
		for(ShipmentColumnDefinition cd : alShipments) {

			JObject joCell = new JObject();
			jo.set(cd.getName(), joCell);

			cd.getCellValue(context, joCell, rowPO, sl, bIncludeAnnotations);

		}

	}

	/**
	 * Skips the whole row unless the request names it; a null value for "rowID_columnName" means
	 * that cell was not edited. No editability check is made here.
	 */
	public void applyUpdate(String strPORowID, ITransactionSetRow porow, UpdateRequest upr) {

		if(upr.hasUpdateForRow(strPORowID)) {
			for(OrderColumnDefinition cd : alOrders) {

				String strValue = upr.getUpdatedCellValue(strPORowID + "_" + cd.getName());
				if(strValue != null) {
					cd.setCellValue(porow, strValue);
				}
			}

		}

	}

	/**
	 * Runs three passes over the quote columns so Manufacturer is written before Catalog, and both
	 * before the rest. Editability is checked on the row as it stands after earlier writes, so a
	 * new manufacturer can change whether later columns accept a value. For example, a request
	 * with "7_Manufacturer" and "7_Catalog" sets Manufacturer first, then checks Catalog against
	 * the updated row.
	 */
	public void applyUpdate(
			ActionState act,
			JObject joMessage,
			String strQuoteRowID,
			IQuoteTransactionSetRow row,
			UpdateRequest upr) {

		if(upr.hasUpdateForRow(strQuoteRowID)) {

			// Manufacturer is applied first, then Catalog, then all remaining columns
			for(QuoteColumnDefinition cd : alQuotes) {

				if(cd.getName().equals("Manufacturer") && cd.isEditable(act, row)) {
					String strSignature = strQuoteRowID + "_" + cd.getName();
					String strValue = upr.getUpdatedCellValue(strSignature);
					if(strValue != null) {
						cd.setCellValue(act, joMessage, row, strValue);
						// Each applied key is recorded on the action state; keys whose value was
						// null or whose column was read-only are not recorded.
						act.addSignature(strSignature);
					}
				}

			}

			for(QuoteColumnDefinition cd : alQuotes) {

				if(cd.getName().equals("Catalog") && cd.isEditable(act, row)) {
					String strSignature = strQuoteRowID + "_" + cd.getName();
					String strValue = upr.getUpdatedCellValue(strSignature);
					if(strValue != null) {
						cd.setCellValue(act, joMessage, row, strValue);
						act.addSignature(strSignature);
					}
				}

			}

			// Excludes the two columns already handled, so neither one is written twice when it
			// appears in the request.
			for(QuoteColumnDefinition cd : alQuotes) {

				if(!cd.getName().equals("Catalog") && !cd.getName().equals("Manufacturer") && cd.isEditable(act, row)) {

					if(cd.isEditable(act, row)) {

						String strSignature = strQuoteRowID + "_" + cd.getName();
						String strValue = upr.getUpdatedCellValue(strSignature);

						if(strValue != null) {
							cd.setCellValue(act, joMessage, row, strValue);
							act.addSignature(strSignature);
						}

					}
				}

			}

		}

	}

	/**
	 * Works like the order update, but the values go into the shipment line; the row key matches
	 * cell keys only by the "rowID_columnName" prefix.
	 */
	public void applyUpdate(String strQuoteRowID, CHSC_SHIPMENTLINE sl, UpdateRequest upr) {

		if(upr.hasUpdateForRow(strQuoteRowID)) {

			for(ShipmentColumnDefinition cd : alShipments) {

				String strValue =
						upr.getUpdatedCellValue(strQuoteRowID + "_" + cd.getName());

				if(strValue != null) {
					cd.setCellValue(sl, strValue);
				}

			}

		}

	}

	/**
	 * Returns one layout entry per quote column, in registration order, for the client grid.
	 */
	public JArray getColumnCSS(ingen.oasis.core.awi.tsview.api.ActionState act) {

		JArray ja = new JArray();

		for(QuoteColumnDefinition cd : alQuotes) {
			JObject jo = new JObject();
			ja.add(jo);
			jo.set("name", cd.getName());
			// The width is sent as a string by concatenating it with an empty string.
			jo.set("width", "" + cd.getDefaultWidth());
			// The alias is added only when it is not blank, so a column without one has no "alias"
			// key.
			if(!NString.blank(cd.getAlias(act))) {
				jo.set("alias", cd.getAlias(act));
			}

			// A string switch throws NullPointerException on a null column type, so getColumnType
			// must not return null; types not listed here get no "halign" key and use the client's
			// default alignment.
			switch(cd.getColumnType()) {
				case "Date":
					jo.set("halign", "right");

					break;

				case "Text-Centered":
					jo.set("halign", "center");
					break;
				// Boolean cells are centered and also marked "click-only".
				case "Boolean":
					jo.set("halign", "center");
					jo.set("click-only", "Y");
					break;

				case "Number":
					jo.set("halign", "right");
					break;

				case "Currency":
					jo.set("halign", "right");
					break;

				case "Percentage":
					jo.set("halign", "right");
					break;

			}

			// Any quote column with a dropdown source of the same name is flagged, whatever its
			// column type.
			if(isDropdownSource(cd.getName())) {
				jo.set("dropdown-enabled", "Y");
			}

		}

		return ja;
	}

	/**
	 * Returns null for an unknown name; with duplicates it returns the last definition registered
	 * under that name.
	 */
	public QuoteColumnDefinition getQuoteColumnDefinition(String strColumn) {
		QuoteColumnDefinition cd = hsQuotes.get(strColumn);
		return cd;
	}

	/**
	 * True only if a dropdown source was registered under exactly this name; the comparison is
	 * case-sensitive, as with HashMap keys.
	 */
	public boolean isDropdownSource(String strColumn) {

		return hsDropdownSource.get(strColumn) != null;
	}

	/**
	 * Returns null when no source has this name, so callers should check isDropdownSource first or
	 * test the result.
	 */
	public DropdownSource getDropdownSource(String strColumn) {
		DropdownSource cd = hsDropdownSource.get(strColumn);
		return cd;

	}

	/**
	 * Returns the registry's own list rather than a copy, so a caller that modifies it changes the
	 * column order for every later user of the shared instance.
	 */
	public ArrayList<QuoteColumnDefinition> getQuoteColumns() {
		return alQuotes;
	}

}
