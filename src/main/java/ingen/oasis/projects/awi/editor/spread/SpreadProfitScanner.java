/*
 * Walks the quote transaction set in row order and passes each counted priced row to a scanner
 * function at a given level. Option rows act as section headers: the rows after one are included
 * only if that option is selected. Selection uses hmOptions, where an empty map means all options.
 * Rows are also filtered by manufacturer through hmManufacturer, where an empty map means all
 * manufacturers.
 */
package ingen.oasis.projects.awi.editor.spread;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.util.HashMap;

public class
    SpreadProfitScanner
{

    IQuoteTransactionSet
        qts;
    HashMap<Integer,Boolean>
        hmOptions       = new HashMap<Integer,Boolean>();
    HashMap<String,Boolean>
        hmManufacturer  = new HashMap<String,Boolean>();

    public
    SpreadProfitScanner(
        SpreadProfitSource  sps
        )
    {
        // The maps are taken from the source object itself, so the scanner sees that object's
        // selections.
        hmOptions       = sps.hmOptions;
        hmManufacturer  = sps.hmManufacturer;

        qts =   sps.getProjectModel().getQuoteTS();
    }

    public void
    scan(
        SpreadProfitScannerFunction f,
        int nLevel
        )
    {
        // Rows before the first option row are included only when no options are selected.
        boolean bInShownOption  = hmOptions.isEmpty();
        for ( IQuoteTransactionSetRow row : qts.getRows() ) {

            if ( row.isOption() ) {
                bInShownOption  = hmOptions.isEmpty() || hmOptions.get(row.getLineUID());
                continue;
            }

            if ( ! row.isBlank() && bInShownOption ) {
                // Only part, kit component or lamp, adder, overage, profit and lot rows are passed
                // on; other row kinds are skipped.
                if ( row.isPart() || row.isKitComponentOrLamp(true) || row.isAdder() || row.isOverage() || row.isProfit() || row.isLot() ) {
                    if ( isRowCounted(row) ) {
                        f.process(row,nLevel);
                    }
                }
            }

        }
    }

    public boolean
    isRowCounted(
        IQuoteTransactionSetRow row
        )
    {
        boolean
            bIsCounted;
        if ( hmManufacturer.isEmpty() ) {
            bIsCounted  = true;
        } else {
            String
                strManufacturerID;

            // The key combines resell or commissioned with the manufacturer ID, so one
            // manufacturer can be chosen for one kind but not the other.
            if ( row.isResell() ) {
                strManufacturerID   = "Manufacturer:Resell:"+row.getManufacturerID();
            } else {
                strManufacturerID   = "Manufacturer:Commissioned:"+row.getManufacturerID();
            }
            bIsCounted  =   hmManufacturer.get(strManufacturerID);
        }
        return bIsCounted;
    }
}
