/*
 * Writes the view rows of a request-for-quote response into the quote transaction set: each
 * incoming row either overwrites a matching existing quote row or becomes a new row. doMerge first
 * looks for an unclaimed row with the same type and part number. It then falls back to the modeled
 * objects in the view row's differences. Rows already written are tracked by quote line UID in
 * hsActioned, so a second incoming row with the same match gets a fresh row inserted after the
 * first. An optional lot line built from every view row is appended last.
 */
package ingen.oasis.projects.awi.editor.rfq;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.compare.IBOMLine;
import ingen.oasis.quotes2.compare.IViewRow;

import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import norian.util.NString;

public class RFQResponse_action_merge
extends
    RFQResponse_action_base
{

    public
    RFQResponse_action_merge(
        RFQResponseSource   source
        )
    throws Exception
    {
        super(source);
    }

    boolean
    doMerge(
        ArrayList<IViewRow>    al
        )
    throws SQLException
    {
        Map<String,IQuoteTransactionSetRow>
            hsFirstType     = new HashMap<String,IQuoteTransactionSetRow>(),
            hsActioned      = new HashMap<String,IQuoteTransactionSetRow>();

        for ( IQuoteTransactionSetRow rowT : qts.getRows() ) {
            String  strKey  = NString.isBlank(rowT.getType()) ? "" : rowT.getType();

            if ( rfq != null ) {
                strKey  += ":"+rowT.getManufacturerID();
            }

            if ( ! hsFirstType.containsKey(strKey) ) {
                hsFirstType.put(strKey,rowT);
            }
        }

        // The view rows are handled in list order, and that order decides which incoming row
        // claims an existing quote row first.
        for ( IViewRow  bl : al ) {
            IQuoteTransactionSetRow
                rowExact    = null;

            // Kit, internal note and note rows never match. The loop stops at the first match
            // whose line UID is still unclaimed. If every match is claimed, rowExact is left as
            // the last match seen, which sends it down the duplicate branch below.
            for ( IQuoteTransactionSetRow   rowT : qts.getRows() ) {
                if (
                    rowT.isKit()
                    ||  rowT.isINote()
                    ||  rowT.isNote()
                    ) {
                    continue;
                }

                if (
                    StringExtras.isEqualNULL(rowT.getType(),bl.getModelRow().getFixtureType())
                    &&  StringExtras.isEqualNULL(rowT.getPartNumber(),bl.getModelRow().getCatalogNumber())
                    ) {
                    rowExact    = rowT;
                    String  strT    = ""+rowExact.getQuoteLine().getLineUID();
                    if ( ! hsActioned.containsKey(strT) ) {
                        break;
                    }
                }
            }

            String  strActionKey    = "";
            // With no exact match, the first modeled object from the differences whose line is
            // still unclaimed is used. Claimed modeled objects are passed over.
            if ( rowExact == null ) {
                for ( IBOMLine blT  : bl.getDifferences() ) {
                    if ( blT.getModeledObject() != null ) {
                        IQuoteTransactionSetRow qtsrT   = (IQuoteTransactionSetRow)blT.getModeledObject();
                        if ( ! hsActioned.containsKey(""+qtsrT.getQuoteLine().getLineUID()) ) {
                            rowExact    = qtsrT;
                            break;
                        }
                    }
                }
            }

            if ( rowExact != null ) {
                strActionKey    = ""+rowExact.getQuoteLine().getLineUID();
            }

            // Example: two incoming rows both typed A with catalog X and one quote row A/X. The
            // first overwrites that row and claims its UID; the second finds it claimed and gets a
            // new row inserted directly after it.
            if ( hsActioned.containsKey(strActionKey) ) {
                if ( rowExact != null ) {
                    // A duplicate match gets a new row after it, with the same manufacturer. The
                    // new row is also put in hsActioned.
                    IQuoteTransactionSetRow rowAdd  = qts.addRowAfter(rowExact);
                    rowAdd.setManufacturerID(rowExact.getManufacturerID());
                    copy(rowAdd,bl.getModelRow());
                    hsActioned.put(""+rowAdd.getQuoteLine().getLineUID(),rowAdd);
                }

                else {
                    IQuoteTransactionSetRow rowAdd  = qts.addRow();
                    copy(rowAdd,bl.getModelRow());
                    strActionKey    = ""+rowAdd.getQuoteLine().getLineUID();
                    hsActioned.put(strActionKey,rowAdd);
                }
            }

            else {
                // The first claim of a matched row overwrites it in place, and its UID is recorded
                // so later incoming rows treat it as taken.
                if ( rowExact != null ) {
                    copy(rowExact,bl.getModelRow());
                    hsActioned.put(strActionKey,rowExact);
                }

                else {
                    IQuoteTransactionSetRow rowAdd  = qts.addRow();
                    copy(rowAdd,bl.getModelRow());
                    strActionKey    = ""+rowAdd.getQuoteLine().getLineUID();
                    hsActioned.put(strActionKey,rowAdd);
                }
            }

        }

        // The lot line is added after all merging, so it sits below every row written above.
        if ( source.getImportAsLOTLine() ) {
            copyLot(qts.addRow(),al);
        }

        return true;
    }

}
