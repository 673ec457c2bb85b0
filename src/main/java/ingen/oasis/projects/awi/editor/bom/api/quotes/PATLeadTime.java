/*
 * Shows a read-only text cell with the predicted weeks-to-ship for a line, obtained from
 * OrderPrediction. Only part, accessory and kit rows that have a part number get a value. If the
 * prediction is null, no value is set. isEditable always returns false, and setCellValue does
 * nothing.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.chs.UserContext;
import istad.util.Debug;
import istad.util.StringExtras;

import norian.json.JObject;

public class PATLeadTime extends QuoteColumnDefinition {

    @Override
    public String getName() {
        return "PAT Lead Time";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public String getColumnType() {
        return "Text";
    }

    @Override
    public void getCellValue(final ActionState act, final JObject jo, final IQuoteTransactionSetRow row, final boolean bIncludeAnnotations) {

        // only items
        if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) {

            // has --something--
            if (!StringExtras.isBlankNULL(row.getPartNumber())) {
                // A prediction failure is logged and does not propagate out of getCellValue; the
                // cell is then left without a value.
                try {

                    // MAKE SURE TO USE THE CONTEXT
                    UserContext context = act.getContext();

                    // predicted weeks to ship for this line
                    String weeksText = OrderPrediction.getInstance(context).getWeeksToShipString(context, row.getQuoteLine());
                    // A null prediction leaves the "value" key unset instead of writing null.
                    if (weeksText != null) {
                        jo.set("value", weeksText);
                    }
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
        }
    }

    @Override
    public boolean isEditable(final ActionState act, final IQuoteTransactionSetRow row) {
        // Editing is always off, which matches the empty setCellValue below.
        return false;
    }

    @Override
    public void setCellValue(final ActionState act, final JObject jMessage, final IQuoteTransactionSetRow row, final String value) {
        // noop
    }
}
