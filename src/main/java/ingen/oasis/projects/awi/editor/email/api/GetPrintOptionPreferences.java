/*
 * Reports the user's saved quote print options as JSON. Each option is read from the user's
 * quoteprint preference area under the key given by a PrintOptionPreference value, and is passed
 * to the matching QuotePrintOptionsJson setter. An unset option defaults to false, or to an empty
 * string for the second sell column. The built JSON is returned in place of the passed response,
 * and the request body is not read.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects.awi.editor.email.model.PrintOptionPreference;
import ingen.oasis.projects.awi.editor.email.model.QuotePrintOptionsJson;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class GetPrintOptionPreferences extends BaseAxiosApi {

	private static final String QUOTE_PRINT = "quoteprint";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {

		// The preference area comes from the user context, so two users can get different options
		// from the same request.
		IArea quotePrintPreferences = context.getUserContext().getUserPreferences(QUOTE_PRINT);

		QuotePrintOptionsJson json = new QuotePrintOptionsJson();

		// The BLANK_UNIT_PRICE value is passed unchanged to setShowUnitPrice.
		boolean showUnitPrice = quotePrintPreferences.get(PrintOptionPreference.BLANK_UNIT_PRICE.value(), false);
		json.setShowUnitPrice(showUnitPrice);

		boolean extendedPrice = quotePrintPreferences.get(PrintOptionPreference.EXTENDED_PRICE.value(), false);
		json.setShowExtendedPrice(extendedPrice);

		boolean hideQuantity = quotePrintPreferences.get(PrintOptionPreference.HIDE_QUANTITY.value(), false);
		json.setHideQuantity(hideQuantity);

		boolean hideLineNotes = quotePrintPreferences.get(PrintOptionPreference.HIDE_NOTES.value(), false);
		json.setHideLineNotes(hideLineNotes);

		boolean hideDescription = quotePrintPreferences.get(PrintOptionPreference.HIDE_DESCRIPTION.value(), false);
		json.setHideDescrption(hideDescription);

		boolean hidePartNumber = quotePrintPreferences.get(PrintOptionPreference.HIDE_PART_NUMBER.value(), false);
		json.setHidePartNumbers(hidePartNumber);

		boolean hideManufacturers = quotePrintPreferences.get(PrintOptionPreference.HIDE_MFGS.value(), false);
		json.setHideMfgs(hideManufacturers);

		boolean hideParts = quotePrintPreferences.get(PrintOptionPreference.HIDE_PARTS.value(), false);
		json.setHideParts(hideParts);

		boolean hideZeroQuantityItems = quotePrintPreferences.get(PrintOptionPreference.HIDE_ZERO_QUANTITY.value(), false);
		json.setHideZeroQuantityRows(hideZeroQuantityItems);

		boolean grandTotal = quotePrintPreferences.get(PrintOptionPreference.GRAND_TOTAL.value(), false);
		json.setShowGrandTotals(grandTotal);

		boolean showSubTotals = quotePrintPreferences.get(PrintOptionPreference.SUB_TOTALS.value(), false);
		json.setShowSubtotals(showSubTotals);

		boolean showComponentsLampsAcc = quotePrintPreferences.get(PrintOptionPreference.LAMP_COMP_ACC.value(), false);
		json.setShowComponentsAccLamps(showComponentsLampsAcc);

		boolean componentPricing = quotePrintPreferences.get(PrintOptionPreference.COMP_PRICING.value(), false);
		json.setShowComponentsPrices(componentPricing);

		boolean showMfgTerms = quotePrintPreferences.get(PrintOptionPreference.MFG_TERMS.value(), false);
		json.setShowMfgTerms(showMfgTerms);

		boolean showMfgTotals = quotePrintPreferences.get(PrintOptionPreference.MFG_TOTALS.value(), false);
		json.setShowManufacturerTotals(showMfgTotals);

		boolean showBidName = quotePrintPreferences.get(PrintOptionPreference.BID_NAME.value(), false);
		json.setShowBidName(showBidName);

		boolean showTaxEstimate = quotePrintPreferences.get(PrintOptionPreference.TAX_ESTIMATE.value(), false);
		json.setShowTaxEstimate(showTaxEstimate);

		boolean showTaxEstimateSubtotal = quotePrintPreferences.get(PrintOptionPreference.SUBTOTAL_TAX_ESTIMATE.value(), false);
		json.setShowTaxSubtotalEstimate(showTaxEstimateSubtotal);

		boolean showInlandscape = quotePrintPreferences.get(PrintOptionPreference.LANDSCAPE.value(), false);
		json.setShowInLandscape(showInlandscape);

		boolean showSecondSellCol = quotePrintPreferences.get(PrintOptionPreference.SHOW_SECOND_COLUMN.value(), false);
		json.setShowSellSecondColumn(showSecondSellCol);

		// Unlike the other options, this one is a string; with no saved value the JSON gets an
		// empty string.
		String secondSellColumn = quotePrintPreferences.get(PrintOptionPreference.SECOND_COLUMN.value(), "");
		json.setSecondSellColumn(secondSellColumn);

		// setShowManufacturerTotals was already called with the MFG_TOTALS reading. This later
		// call passes the SHOW_MANUFACTURER_TOTALS reading to the same setter, so reordering
		// either call changes which value is given last.
		boolean showManufacturerTotals = quotePrintPreferences.get(PrintOptionPreference.SHOW_MANUFACTURER_TOTALS.value(), false);
		json.setShowManufacturerTotals(showManufacturerTotals);

		// HIDE_PART_NUMBER is read a second time here and sent again to setHidePartNumbers, with
		// the same key and default as the earlier call.
		boolean hidePartNumbers = quotePrintPreferences.get(PrintOptionPreference.HIDE_PART_NUMBER.value(), false);
		json.setHidePartNumbers(hidePartNumbers);

		boolean showLotLines = quotePrintPreferences.get(PrintOptionPreference.SHOW_LOT_LINES.value(), false);
		json.setShowLotLines(showLotLines);

		// Only the object built by QuotePrintOptionsJson is returned; anything already set on res
		// is not included.
		return json.getJson();
	}
}
