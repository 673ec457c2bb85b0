/*
 * Wraps a JSON object of quote print settings, which are split into three groups (pricing, BOM and
 * header) plus top-level stamp and RFQ values. Each option is a nested object whose "selected"
 * boolean marks it on, and every getter and setter reaches it through getPricingOptions,
 * getBomOptions or getHeaderOptions. Those three create a missing group on first access, so even a
 * read can add an empty group to the wrapped object. getOptionsString reads the flags in a fixed
 * order and concatenates the matching PrintOption token values into one modifier string. getJson
 * hands out a reparsed copy, but the constructor keeps the caller's object, so setters change that
 * object directly.
 */
package ingen.oasis.projects.awi.editor.email.model;

import norian.json.JObject;
import norian.util.NString;

public class QuotePrintOptionsJson {

	/**
	 * Group and stamp keys sit at the top level. The option keys sit inside a group. SECOND_COL
	 * names the column string inside the second-column option object, and SELECTED_KEY is the flag
	 * inside each option object.
	 */
	public static final String PRICING_OPTIONS_KEY = "pricingOptions";
	public static final String BOM_OPTIONS_KEY = "bomOptions";
	public static final String HEADER_OPTIONS_KEY = "headerOptions";
	public static final String STAMP_KEY = "stamp";
	public static final String SHOW_UNIT_PRICE = "show_unit_price";
	public static final String BLANK_UNIT_PRICE = "blank_unit_price";
	public static final String SHOW_EXT_PRICE = "show_ext_price";
	public static final String SHOW_GRAND_TOTAL = "show_grand_total";
	public static final String SHOW_SUBTOTALS_OPTIONS = "show_subtotals_options";
	public static final String SHOW_COMPONENT_PRICES = "show_comp_prices";
	public static final String SHOW_SECOND_COL = "show_2nd_col";
	public static final String SECOND_COL = "secondPricingColumn";
	public static final String SHOW_LOT_LINES = "show_lot_lines";
	public static final String SHOW_MFG_TOTALS = "show_mfg_totals";
	public static final String SHOW_TAX_ESTIMATE = "show_tax";
	public static final String SHOW_SUBTOTAL_TAX = "show_subtotal_tax";
	public static final String HIDE_QUANTITIES = "hide_quantities";
	public static final String HIDE_LINE_NOTES = "hide_line_notes";
	public static final String HIDE_DESCRIPTION = "hide_description";
	public static final String HIDE_MANUFACTURER_IDS = "hide_manufacturer_ids";
	public static final String HIDE_PARTS = "hide_parts";
	public static final String HIDE_ZERO_QUANTITY_ROWS = "hide_zero_quantity_rows";
	public static final String HIDE_PART_NUMBERS = "hide_part_numbers";
	public static final String SHOW_MFG_TERMS = "show_mfg_terms";
	public static final String SHOW_COMPS_LAMPS_ACC = "show_comp_lamps_acc";
	public static final String SHOW_OPTIONS = "show_options";
	public static final String SHOW_WIN_OPTIONS = "show_win_options";
	public static final String SHOW_PENDING_OPTIONS = "show_pending_options";
	public static final String USE_SELL_PRICE = "use_sell_price";
	public static final String SHOW_BIDNAME = "show_bidname";
	public static final String SHOW_LANDSCAPE = "show_landscape";
	public static final String SELECTED_KEY = "selected";

	/**
	 * Never null, because both constructors substitute an empty object.
	 */
	private JObject json;

	public QuotePrintOptionsJson() {
		this.json = new JObject();
	}

	public QuotePrintOptionsJson(JObject json) {
		// A null argument becomes an empty object so later lookups always have a target; a
		// non-null object is kept as is, so writes here are seen by whoever passed it in.
		this.json = json != null ? json : new JObject();
	}

	/**
	 * Read from the top level rather than from a group, under a key that has no constant here.
	 */
	public boolean isRFQ() {
		return json.getBooleanForKey("rfq");
	}

	/**
	 * Stored in the BOM group; getOptionsString emits its token whether or not isRFQ is set.
	 */
	public boolean useSellPriceForRfq() {
		return isPrintOptionSelected(getBomOptions(), USE_SELL_PRICE);
	}

	public boolean showOptions() {
		return isPrintOptionSelected(getBomOptions(), SHOW_OPTIONS);
	}

	public boolean showWinOptions() {
		return isPrintOptionSelected(getBomOptions(), SHOW_WIN_OPTIONS);
	}

	public boolean showPendingOptions() {
		return isPrintOptionSelected(getBomOptions(), SHOW_PENDING_OPTIONS);
	}

	public String getStamp() {
		return json.getStringForKey(STAMP_KEY);
	}

	/**
	 * A stamp counts as shown only when its text is non-blank, whatever the option groups hold.
	 */
	public boolean showStamp() {
		return !NString.isBlank(getStamp());
	}

	/**
	 * Creates and stores the group when it is absent, then returns the stored instance, so callers
	 * never get null and edits to the returned object persist in json.
	 */
	public JObject getPricingOptions() {
		if (json.getObjectForKey(PRICING_OPTIONS_KEY) == null) {
			json.set(PRICING_OPTIONS_KEY, new JObject());
		}
		return json.getObjectForKey(PRICING_OPTIONS_KEY);
	}

	public boolean showUnitPrice() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_UNIT_PRICE);
	}

	public void setShowUnitPrice(boolean showUnitPrice) {
		setPrintOptionSelected(getPricingOptions(), SHOW_UNIT_PRICE, showUnitPrice);
	}

	public boolean blankUnitPrice() {
		return isPrintOptionSelected(getPricingOptions(), BLANK_UNIT_PRICE);
	}

	public boolean showExtendedPrice() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_EXT_PRICE);
	}

	public void setShowExtendedPrice(boolean showExtendedPrice) {
		setPrintOptionSelected(getPricingOptions(), SHOW_EXT_PRICE, showExtendedPrice);
	}

	public boolean showSecondColumn() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_SECOND_COL);
	}

	/**
	 * The selected flag is set on the existing second-column object when there is one, keeping its
	 * stored column name; otherwise a new object is created, and the final set attaches it to the
	 * group.
	 */
	public void setShowSellSecondColumn(boolean showSecondColumn) {
		JObject secondColJson = getPricingOptions().getObjectForKey(SHOW_SECOND_COL);
		if (secondColJson == null) {
			secondColJson = new JObject();
		}
		secondColJson.set(SELECTED_KEY, showSecondColumn);
		getPricingOptions().set(SHOW_SECOND_COL, secondColJson);
	}

	public boolean showGrandTotals() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_GRAND_TOTAL);
	}

	public void setShowGrandTotals(boolean showGrandTotals) {
		setPrintOptionSelected(getPricingOptions(), SHOW_GRAND_TOTAL, showGrandTotals);
	}

	public JObject getBomOptions() {
		if (json.getObjectForKey(BOM_OPTIONS_KEY) == null) {
			json.set(BOM_OPTIONS_KEY, new JObject());
		}
		return json.getObjectForKey(BOM_OPTIONS_KEY);
	}

	public JObject getHeaderOptions() {
		if (json.getObjectForKey(HEADER_OPTIONS_KEY) == null) {
			json.set(HEADER_OPTIONS_KEY, new JObject());
		}
		return json.getObjectForKey(HEADER_OPTIONS_KEY);
	}

	/**
	 * Tokens are appended in the order of the checks below, with no separator added between them.
	 * For example, a draft with only hide-quantity and grand-total selected yields "DRAFT:"
	 * followed by the HIDE_QUANTITY value and the GRAND_TOTAL value.
	 */
	public String getOptionsString(boolean isDraft) {
		StringBuilder modifiers = new StringBuilder();
		if (isDraft) {
			modifiers.append("DRAFT:");
		}
		if (useSellPriceForRfq()) {
			modifiers.append(PrintOption.USE_SELL_PRICE.value());
		}
		if (showOptions()) {
			modifiers.append(PrintOption.SHOW_OPTIONS.value());
		}
		if (showWinOptions()) {
			modifiers.append(PrintOption.SHOW_WIN_OPTIONS.value());
		}
		if (showPendingOptions()) {
			modifiers.append(PrintOption.SHOW_PENDING_OPTIONS.value());
		}
		if (isRFQ()) {
			modifiers.append(PrintOption.RFQ.value());
		}
		if (showUnitPrice()) {
			modifiers.append(PrintOption.UNIT_PRICE.value());
		}
		if (blankUnitPrice()) {
			modifiers.append(PrintOption.BLANK_UNIT_PRICE.value());
		}
		// The raw stamp text follows its token directly, so whatever characters it contains land
		// inside the modifier string.
		if (showStamp()) {
			modifiers.append(PrintOption.STAMP.value());
			modifiers.append(getStamp());
		}
		if (showExtendedPrice()) {
			modifiers.append(PrintOption.EXTENDED_PRICE.value());
		}
		// showSecondColumn being true means the second-column object exists, so
		// getSecondSellColumn has an object to read here; the trailing ":" closes the column
		// value.
		if (showSecondColumn()) {
			modifiers.append(PrintOption.SECOND_COLUMN.value());
			modifiers.append(getSecondSellColumn());
			modifiers.append(":");
		}
		// Quantity is the only setting that always contributes a token, either hide or show.
		if (hideQuantity()) {
			modifiers.append(PrintOption.HIDE_QUANTITY.value());
		}
		else {
			modifiers.append(PrintOption.SHOW_QUANTITY.value());
		}
		if (hideLineNotes()) {
			modifiers.append(PrintOption.HIDE_NOTES.value());
		}
		if (hideDescrption()) {
			modifiers.append(PrintOption.HIDE_DESCRIPTION.value());
		}
		if (hideParts()) {
			modifiers.append(PrintOption.HIDE_PARTS.value());
		}
		if (hideMfgs()) {
			modifiers.append(PrintOption.HIDE_MFGS.value());
		}
		if (hidePartNumbers()) {
			modifiers.append(PrintOption.HIDE_PART_NUMBER.value());
		}
		if (showGrandTotals()) {
			modifiers.append(PrintOption.GRAND_TOTAL.value());
		}
		if (showSubtotals()) {
			modifiers.append(PrintOption.SUB_TOTALS.value());
		}
		if (showMfgTerms()) {
			modifiers.append(PrintOption.MFG_TERMS.value());
		}
		if (showManufacturerTotals()) {
			modifiers.append(PrintOption.MFG_TOTALS.value());
		}
		if (showBidName()) {
			modifiers.append(PrintOption.BID_NAME.value());
		}
		if (showTaxEstimate()) {
			modifiers.append(PrintOption.TAX_ESTIMATE.value());
		}
		if (showTaxSubtotalEstimate()) {
			modifiers.append(PrintOption.SUBTOTAL_TAX_ESTIMATE.value());
		}
		if (showLotLines()) {
			modifiers.append(PrintOption.LOTS.value());
		}
		if (showInLandscape()) {
			modifiers.append(PrintOption.LANDSCAPE.value());
		}
		// The component-pricing token is nested, so a pricing flag set without the lamps,
		// components and accessories flag adds nothing.
		if (showComponentsAccLamps()) {
			modifiers.append(PrintOption.LAMP_COMP_ACC.value());
			if (showComponentsPrices()) {
				modifiers.append(PrintOption.COMP_PRICING.value());
			}
		}
		if (hideZeroQuantityRows()) {
			modifiers.append(PrintOption.HIDE_ZERO_QUANTITY.value());
		}
		return modifiers.toString();
	}

	/**
	 * Missing BOM group or option object reads as false via isPrintOptionSelected.
	 */
	public boolean hideQuantity() {
		return isPrintOptionSelected(getBomOptions(), HIDE_QUANTITIES);
	}

	public void setHideQuantity(boolean hideQuantity) {
		setPrintOptionSelected(getBomOptions(), HIDE_QUANTITIES, hideQuantity);
	}

	public boolean hideLineNotes() {
		return isPrintOptionSelected(getBomOptions(), HIDE_LINE_NOTES);
	}

	public void setHideLineNotes(boolean hideLineNotes) {
		setPrintOptionSelected(getBomOptions(), HIDE_LINE_NOTES, hideLineNotes);
	}

	public boolean hideDescrption() {
		return isPrintOptionSelected(getBomOptions(), HIDE_DESCRIPTION);
	}

	public void setHideDescrption(boolean hideDescription) {
		setPrintOptionSelected(getBomOptions(), HIDE_DESCRIPTION, hideDescription);
	}

	public boolean hideParts() {
		return isPrintOptionSelected(getBomOptions(), HIDE_PARTS);
	}

	public void setHideParts(boolean hideParts) {
		setPrintOptionSelected(getBomOptions(), HIDE_PARTS, hideParts);
	}

	public boolean hideMfgs() {
		return isPrintOptionSelected(getBomOptions(), HIDE_MANUFACTURER_IDS);
	}

	public void setHideMfgs(boolean hideMfgs) {
		setPrintOptionSelected(getBomOptions(), HIDE_MANUFACTURER_IDS, hideMfgs);
	}

	public boolean hidePartNumbers() {
		return isPrintOptionSelected(getBomOptions(), HIDE_PART_NUMBERS);
	}

	/**
	 * Writes the part-numbers key, which is separate from HIDE_PARTS used by setHideParts.
	 */
	public void setHidePartNumbers(boolean hideParts) {
		setPrintOptionSelected(getBomOptions(), HIDE_PART_NUMBERS, hideParts);
	}

	/**
	 * Subtotals, manufacturer totals, tax and component prices are read from the pricing group,
	 * while terms, lots and lamps are read from the BOM group.
	 */
	public boolean showSubtotals() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_SUBTOTALS_OPTIONS);
	}

	public boolean showMfgTerms() {
		return isPrintOptionSelected(getBomOptions(), SHOW_MFG_TERMS);
	}

	public boolean showManufacturerTotals() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_MFG_TOTALS);
	}

	/**
	 * The bid name and landscape settings are kept in the header group.
	 */
	public boolean showBidName() {
		return isPrintOptionSelected(getHeaderOptions(), SHOW_BIDNAME);
	}

	public boolean showTaxEstimate() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_TAX_ESTIMATE);
	}

	public boolean showTaxSubtotalEstimate() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_SUBTOTAL_TAX);
	}

	public boolean showLotLines() {
		return isPrintOptionSelected(getBomOptions(), SHOW_LOT_LINES);
	}

	public boolean showInLandscape() {
		return isPrintOptionSelected(getHeaderOptions(), SHOW_LANDSCAPE);
	}

	public boolean showComponentsAccLamps() {
		return isPrintOptionSelected(getBomOptions(), SHOW_COMPS_LAMPS_ACC);
	}

	public boolean showComponentsPrices() {
		return isPrintOptionSelected(getPricingOptions(), SHOW_COMPONENT_PRICES);
	}

	public boolean hideZeroQuantityRows() {
		return isPrintOptionSelected(getBomOptions(), HIDE_ZERO_QUANTITY_ROWS);
	}

	/**
	 * Requires the second-column object to exist, as it does once setSecondSellColumn or
	 * setShowSellSecondColumn has run or whenever showSecondColumn is true; otherwise secondColumn
	 * is null here.
	 */
	public String getSecondSellColumn() {
		JObject secondColumn = getPricingOptions().getObjectForKey(SHOW_SECOND_COL);
		return secondColumn.getStringForKey(SECOND_COL);
	}

	/**
	 * Returns false when the group or the option object is absent, and otherwise the option's
	 * selected flag. For example, {"bomOptions":{"hide_parts":{"selected":true}}} makes hideParts
	 * true, while a missing hide_quantities object makes hideQuantity false.
	 */
	private boolean isPrintOptionSelected(JObject optionParentObject, String optionPropertyKey) {
		if ((optionParentObject != null) && (optionParentObject.getObjectForKey(optionPropertyKey) != null)) {
			return optionParentObject.getObjectForKey(optionPropertyKey).getBooleanForKey(SELECTED_KEY);
		}
		return false;
	}

	public void setHideZeroQuantityRows(boolean hideZeroQuantityItems) {
		setPrintOptionSelected(getBomOptions(), HIDE_ZERO_QUANTITY_ROWS, hideZeroQuantityItems);
	}

	public void setShowComponentsAccLamps(boolean showComponentsLampsAcc) {
		setPrintOptionSelected(getBomOptions(), SHOW_COMPS_LAMPS_ACC, showComponentsLampsAcc);
	}

	public void setShowSubtotals(boolean showSubTotals) {
		setPrintOptionSelected(getPricingOptions(), SHOW_SUBTOTALS_OPTIONS, showSubTotals);
	}

	public void setShowComponentsPrices(boolean componentPricing) {
		setPrintOptionSelected(getPricingOptions(), SHOW_COMPONENT_PRICES, componentPricing);
	}

	public void setShowMfgTerms(boolean showMfgTerms) {
		setPrintOptionSelected(getBomOptions(), SHOW_MFG_TERMS, showMfgTerms);
	}

	public void setShowTaxEstimate(boolean showTaxEstimate) {
		setPrintOptionSelected(getPricingOptions(), SHOW_TAX_ESTIMATE, showTaxEstimate);
	}

	public void setShowTaxSubtotalEstimate(boolean showTaxEstimateSubtotal) {
		setPrintOptionSelected(getPricingOptions(), SHOW_SUBTOTAL_TAX, showTaxEstimateSubtotal);
	}

	public void setShowInLandscape(boolean showInlandscape) {
		setPrintOptionSelected(getHeaderOptions(), SHOW_LANDSCAPE, showInlandscape);
	}

	/**
	 * Serializes and reparses, so edits to the result do not reach this wrapper; any failure from
	 * getJSON or the parse propagates. Empty groups created by earlier reads appear in the copy.
	 */
	public JObject getJson() throws Exception {
		return new JObject(json.getJSON());
	}

	/**
	 * Creates the second-column object without a selected flag, so storing a column name alone
	 * does not make showSecondColumn true.
	 */
	public void setSecondSellColumn(String secondSellColumn) {
		if (getPricingOptions().getObjectForKey(SHOW_SECOND_COL) == null) {
			getPricingOptions().set(SHOW_SECOND_COL, new JObject());
		}
		getPricingOptions().getObjectForKey(SHOW_SECOND_COL).set(SECOND_COL, secondSellColumn);
	}

	public void setShowManufacturerTotals(boolean showManufacturerTotals) {
		setPrintOptionSelected(getPricingOptions(), SHOW_MFG_TOTALS, showManufacturerTotals);
	}

	public void setShowLotLines(boolean showLotLines) {
		setPrintOptionSelected(getBomOptions(), SHOW_LOT_LINES, showLotLines);
	}

	public void setShowBidName(boolean showBidName) {
		setPrintOptionSelected(getHeaderOptions(), SHOW_BIDNAME, showBidName);
	}

	/**
	 * A null group makes this a no-op. Otherwise the option object is created on first use and
	 * only its selected flag is overwritten, so other keys in it, such as the second column name,
	 * stay intact.
	 */
	private void setPrintOptionSelected(JObject option, String property, boolean selectedValue) {
		if (option == null) { return; }
		if (option.getObjectForKey(property) == null) {
			option.set(property, new JObject());
		}
		option.getObjectForKey(property).set(SELECTED_KEY, selectedValue);
	}

}
