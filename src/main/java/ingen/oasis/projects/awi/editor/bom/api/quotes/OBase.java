/*
 * Shows each quote row's OBase amount as a currency cell and lets users override it. getCellValue
 * writes the "value" key of the cell's JSON object. For part, accessory and kit-component rows it
 * can also add a blank-price background and tooltip. If no such tooltip was set, it can instead
 * turn the text red against the quote response notation. setCellValue parses the entered text,
 * stores it on the row, then calls recalculate.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTE;

import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

/**
 * Fields and helpers used here without a declaration, such as styles, conv, recalculate and
 * COLOR_BLANK_PRICE, are inherited from QuoteColumnDefinition.
 */
public class OBase extends QuoteColumnDefinition {

    @Override
    public String getName() {
        return "OBase";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public String getColumnType() {
        return "Currency";
    }

    @Override
    public void getCellValue(final ActionState act, final JObject jo, final IQuoteTransactionSetRow row, final boolean bIncludeAnnotations) {

        // simple stuff
        if (row.isLotLink()) {
            // A lot-linked row shows its lot reference in place of a price; for example, a lot
            // link of 3 displays "LOT 3".
            jo.set("value", "LOT " + row.getQuoteLine().getLotLink());

        } else {
            jo.set("value" , styles.CFormat4(row.getOBase()));
        }

        // annotations
        if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) {

            // missing
            if (!StringExtras.isBlankNULL(row.getManufacturerID()) && row.getBase() == null) {
                // if it is a link... the base is on the lot
                if (row.isLotLink()) {
                    if (StringExtras.isBlankNULL(row.getManufacturerID())) {
                        jo.set("background", COLOR_BLANK_PRICE);
                        jo.set("tooltip", "Blank price.");

                    } else {
                        // For a lot link the base lives on the lot, so the blank price is flagged
                        // only when the quote has no lot for this manufacturer with the same
                        // resell flag.
                        QUOTE q = (QUOTE) row.getTransactionSet().getQuote();
                        if (!q.haveLotFor(row.getManufacturerID(), row.isResell())) {
                            jo.set("background", COLOR_BLANK_PRICE);
                            jo.set("tooltip", "Blank price.");
                        }
                    }
                } else {
                    // A row that is not lot-linked, has a manufacturer and has a null base is
                    // flagged every time.
                    jo.set("background", COLOR_BLANK_PRICE);
                    jo.set("tooltip", "Blank price.");
                }
            }

            // flag a price below the quote response notation's price
            if (jo.getStringForKey("tooltip") == null) {
                // This check is reached only when no blank-price tooltip was set above, so the
                // missing-price message is never replaced by the comparison message.
                BuildAttributeView ba = row.getBuildAttributeView();

                if (ba.hasQuoteResponseNotation()) {
                    // The flag is raised only when the quoted overageable price is strictly
                    // greater than OBase; for example, a quote of 10.00 against an OBase of 9.50
                    // turns red, but 10.00 against 10.00 does not.
                    if (BDMath.greaterThan(ba.getQROverageablePrice(), row.getOBase())) {
                        jo.set("foreground", "red");
                        jo.set("tooltip", "Less than the quoted value of " + styles.CFormat(ba.getQROverageablePrice()));
                    }
                }
            }
        }
    }

    @Override
    public boolean isEditable(final ActionState act, final IQuoteTransactionSetRow row) {
        // Lot and charge rows can be edited even though getCellValue annotates only parts,
        // accessories and kit components or lamps.
        return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAcc();
    }

    @Override
    public void setCellValue(final ActionState act, final JObject jMessage, final IQuoteTransactionSetRow row, final String value) {

        // convert
        BigDecimal bd = conv(value, row.getSell());

        // if we are blank, set null (remove override)
        if (bd == BigDecimal.ZERO && value.isBlank()) {
            // The == test compares references, so this branch is taken only when conv hands back
            // the BigDecimal.ZERO constant itself and the text is blank; storing null then removes
            // the override.
            row.setOBase(null);

        } else {
            row.setOBase(bd);
        }
        // Recalculate runs on both branches, so values derived from OBase follow the new override
        // or its removal.
        recalculate(row);
    }
}
