/*
 * Saves the print options sent in the request as the user's quote print preferences. It opens the
 * user's "quoteprint" preference area, wraps the request's "printOptions" object in
 * QuotePrintOptionsJson and writes each option under the key its PrintOptionPreference constant
 * supplies. The response object is returned unchanged, with nothing added on success.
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

public class SetPrintOptionPreferences extends BaseAxiosApi{

    private static final String QUOTE_PRINT_PREFERENCE_KEY = "quoteprint";
    private static final String PRINT_OPTIONS_KEY = "printOptions";

    public JObject process(APIContext ctx, IMonitor mon, JObject qs, JObject data, MimeMessage m) throws Exception {
        // The area depends only on the user context, so it can be fetched before the body is
        // unwrapped by getRequest.
        IArea quotePrintPreferences = ctx.getUserContext().getUserPreferences(QUOTE_PRINT_PREFERENCE_KEY);
        data = getRequest(data);

        // Unlike GetSendMessages, this uses getObjectForKey rather than getOrCreateObjectForKey
        // for the options object.
        QuotePrintOptionsJson printOptionsJson = new QuotePrintOptionsJson(data.getObjectForKey(PRINT_OPTIONS_KEY));
        // Each line pairs one preference key with one accessor, so adding an option takes a
        // PrintOptionPreference constant, an accessor and a line here.
        quotePrintPreferences.set(PrintOptionPreference.BLANK_UNIT_PRICE.value(), printOptionsJson.showUnitPrice());
        quotePrintPreferences.set(PrintOptionPreference.EXTENDED_PRICE.value(), printOptionsJson.showExtendedPrice());
        quotePrintPreferences.set(PrintOptionPreference.HIDE_QUANTITY.value(), printOptionsJson.hideQuantity());
        quotePrintPreferences.set(PrintOptionPreference.HIDE_NOTES.value(), printOptionsJson.hideLineNotes());
        quotePrintPreferences.set(PrintOptionPreference.HIDE_DESCRIPTION.value(), printOptionsJson.hideDescrption());
        quotePrintPreferences.set(PrintOptionPreference.HIDE_PART_NUMBER.value(), printOptionsJson.hidePartNumbers());
        quotePrintPreferences.set(PrintOptionPreference.HIDE_MFGS.value(), printOptionsJson.hideMfgs());
        quotePrintPreferences.set(PrintOptionPreference.HIDE_PARTS.value(), printOptionsJson.hideParts());
        quotePrintPreferences.set(PrintOptionPreference.HIDE_ZERO_QUANTITY.value(), printOptionsJson.hideZeroQuantityRows());
        quotePrintPreferences.set(PrintOptionPreference.GRAND_TOTAL.value(), printOptionsJson.showGrandTotals());
        quotePrintPreferences.set(PrintOptionPreference.SUB_TOTALS.value(), printOptionsJson.showSubtotals());
        quotePrintPreferences.set(PrintOptionPreference.LAMP_COMP_ACC.value(), printOptionsJson.showComponentsAccLamps());
        quotePrintPreferences.set(PrintOptionPreference.COMP_PRICING.value(), printOptionsJson.showComponentsPrices());
        quotePrintPreferences.set(PrintOptionPreference.MFG_TERMS.value(), printOptionsJson.showMfgTerms());
        // MFG_TOTALS here and SHOW_MANUFACTURER_TOTALS below both take showManufacturerTotals, and
        // HIDE_PART_NUMBER is written a second time below with the same value.
        quotePrintPreferences.set(PrintOptionPreference.MFG_TOTALS.value(), printOptionsJson.showManufacturerTotals());
        quotePrintPreferences.set(PrintOptionPreference.BID_NAME.value(), printOptionsJson.showBidName());
        quotePrintPreferences.set(PrintOptionPreference.TAX_ESTIMATE.value(), printOptionsJson.showTaxEstimate());
        quotePrintPreferences.set(PrintOptionPreference.SUBTOTAL_TAX_ESTIMATE.value(), printOptionsJson.showTaxSubtotalEstimate());
        quotePrintPreferences.set(PrintOptionPreference.LANDSCAPE.value(), printOptionsJson.showInLandscape());
        quotePrintPreferences.set(PrintOptionPreference.SHOW_SECOND_COLUMN.value(), printOptionsJson.showSecondColumn());
        // SECOND_COLUMN stores which sell column is chosen, while SHOW_SECOND_COLUMN above stores
        // whether it is printed.
        quotePrintPreferences.set(PrintOptionPreference.SECOND_COLUMN.value(), printOptionsJson.getSecondSellColumn());
        quotePrintPreferences.set(PrintOptionPreference.SHOW_MANUFACTURER_TOTALS.value(), printOptionsJson.showManufacturerTotals());
        quotePrintPreferences.set(PrintOptionPreference.HIDE_PART_NUMBER.value(), printOptionsJson.hidePartNumbers());
        quotePrintPreferences.set(PrintOptionPreference.SHOW_LOT_LINES.value(), printOptionsJson.showLotLines());

        return qs;
    }

}
