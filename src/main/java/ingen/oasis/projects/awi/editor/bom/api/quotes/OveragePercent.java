/*
 * Shows and edits a row's overage split as a percentage. Part, accessory and kit rows that have a
 * part number are flagged when the split is null or zero. They are then compared against
 * price-list data: the item's static product split if it is positive, otherwise the manufacturer's
 * split if that is positive. A difference turns the text red, with a tooltip naming the expected
 * split. Edits are converted with conv, stored, and followed by recalculate.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.plu.IStaticProductData;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;

import istad.math.BDMath;
import istad.print.Styles;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.util.Debug;

public class OveragePercent extends QuoteColumnDefinition {

    @Override
    public String getName() {
        return "%Overage";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public String getColumnType() {
        return "Percentage";
    }

    @Override
    public void getCellValue(final ActionState act, final JObject jo, final IQuoteTransactionSetRow row, final boolean bIncludeAnnotations) {

        // simple stuff
        jo.set("value" , styles.P2Format100(row.getOverageSplit()));

        // annotations
        if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) {

            // part, vpn
            if (!StringExtras.isBlankNULL(row.getPartNumber())) {

                // missing
                if (row.getOverageSplit() == null || row.getOverageSplit().doubleValue() == 0) {
                    // Zero is treated like a missing value, and doubleValue makes a stored 0.00
                    // match as well.
                    jo.set("background", COLOR_BLANK_PRICE);
                    jo.set("tooltip", "Blank / zero value");
                }

                // if we are a manufacturer level split, explain why this might be different, perhaps
                try {
                    // take the BEST compare with PLU..
                    // - check STATIC (item)
                    // - check MFG of item
                    IStaticProductData spd = PriceList.getInstance().getStaticProductData(act.getContext(), row.getManufacturerID(), row.getPartNumber());
                    // The item-level split takes precedence, and only positive values count, so an
                    // item split of zero falls through to the manufacturer's split. For example,
                    // an item split of 0.10 against a row split of 0.05 turns red and names the
                    // item.
                    if (spd.getOverageSplit() != null && spd.getOverageSplit().doubleValue() > 0) {

                        if (!BDMath.equal(row.getOverageSplit(), spd.getOverageSplit())) {
                            jo.set("foreground", "red");
                            jo.set("tooltip", "Overage split for item is " + Styles.getInstance().P2Format100(spd.getOverageSplit()));
                        }

                    } else if (row.getManufacturer() != null && row.getManufacturer().getOverageSplit() != null &&
                            row.getManufacturer().getOverageSplit().doubleValue() > 0) {

                        // The manufacturer's split is consulted only when the item supplies no
                        // positive split.
                        if (!BDMath.equal(row.getOverageSplit(), row.getManufacturer().getOverageSplit())) {
                            jo.set("foreground", "red");
                            jo.set("tooltip", "Overage split for manufacturer is " + Styles.getInstance().P2Format100(row.getManufacturer().getOverageSplit()));
                        }
                    }

                } catch (Exception ex) {
                    // An exception from the lookup or the comparisons is logged and swallowed, so
                    // the cell keeps whatever value and annotations were already set.
                    Debug.getInstance().log(ex);
                }
            }
        }
    }

    @Override
    public boolean isEditable(final ActionState act, final IQuoteTransactionSetRow row) {
        // Overage rows can also be edited here, although the annotations above skip them.
        return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isOverage() || row.isAcc();
    }

    @Override
    public void setCellValue(final ActionState act, final JObject jMessage, final IQuoteTransactionSetRow row, final String value) {

        // convert
        BigDecimal bd = conv(value, row.getSell());

        // A blank entry is not turned into null here; whatever conv returns is stored as the
        // split.
        row.setOverageSplit(bd);
        recalculate(row);
    }
}
