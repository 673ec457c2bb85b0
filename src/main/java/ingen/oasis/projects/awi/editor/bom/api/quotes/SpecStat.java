/*
 * Spec Stat column maps the row's numeric specifier status code to its description for display. On
 * edit, it maps a typed status name back to its ID. A known status also colours the cell
 * background from the status's RGB font colour components, and an unknown code shows an empty
 * cell.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;

import norian.json.JObject;
import norian.web.widgets.Color;

public class SpecStat extends QuoteColumnDefinition {

    public String getName() {
        return "Spec Stat";
    }

    public int getDefaultWidth() {
        return 75;
    }

    public String getColumnType() { return "Text"; }

    public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations) {
        CHSC_QUOTE_SPECIFIER_STATUS stat = CHSC_QUOTE_SPECIFIER_STATUS.getByCode(row.getSpecStat());
        // getByCode returning null covers any code without a status, including the 0 stored below
        // for unmatched names.
        if (stat != null) {
            jo.set("value", stat.getDescription());
            Color color = new Color(stat.getFontColorR(), stat.getFontColorG(), stat.getFontColorB());
            jo.set("background", color.getStyleColor());
        }
        else
            jo.set("value", "");
    }

    public boolean isEditable(ActionState act, IQuoteTransactionSetRow row) {
        return row.isPart() || row.isKit() || row.isKitComponentOrLamp(true) || row.isAcc();
    }

    public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value) {
        // A name that matches no status stores 0 instead of rejecting the edit.
        CHSC_QUOTE_SPECIFIER_STATUS stat = CHSC_QUOTE_SPECIFIER_STATUS.getByName(value);
        if (stat != null)
            row.setSpecStat(stat.getSStatusID());
        else
            row.setSpecStat(0);
    }
}
