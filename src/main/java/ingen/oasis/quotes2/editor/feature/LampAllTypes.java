/*
 * Adds a lamp line after each run of same-type lines that lacks one. The first pass walks the
 * selected transaction set from the bottom up and collects the line UID of the lowest row of each
 * typed run, dropping it again if a lamp row of that type appears in the run; option and subtotal
 * rows end a run. The second pass inserts a row after each collected line with code L and the same
 * type.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Lamp All Types.
 */
public class LampAllTypes extends FeatureWrapper
{
    private IAnyEditor ed;

    public LampAllTypes(IAnyEditor ed)
    {
        super("ingen.oasis.quotes2.editor.feature.LampAllTypes", "Lamp All Types", "1.0", "Add lamp lines for each unique type.", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        IQuoteTransactionSet qts = ed.getSelectedQuoteTransactionSet();

        ArrayList lineUIDs = new ArrayList();

        String strLastType = null;
        boolean bAdded = false;
        ArrayList<IQuoteTransactionSetRow> vRows = qts.getRows();
        // Walking upward, strLastType holds the type of the row just below. Example, top to
        // bottom: A1, A2, B1, lamp of type B. The lamp starts the B run and is not collected; B1
        // matches; A2 starts a new run and is collected. Only A2 gets a lamp.
        for (int nIndex = vRows.size() - 1; nIndex >= 0; nIndex--)
        {
            IQuoteTransactionSetRow row = vRows.get(nIndex);

            if ((row.isOptionAny() == true) || (row.isSubtotal() == true))
            {
                strLastType = null;
                bAdded = false;
            } else
            {
                if (StringExtras.isBlankNULL(row.getType()) == false)
                {
                    if (StringExtras.isEqualNULL(strLastType, row.getType()) == false)
                    {
                        if (row.isLamp() == false)
                        {
                            lineUIDs.add(row.getQuoteLine().getLineUID());
                            bAdded = true;
                        } else
                        {
                            bAdded = false;
                        }
                    } else
                    {
                        // bAdded stays true through non-lamp rows of the same type, so the entry
                        // removed here is this run's candidate.
                        if (row.isLamp() == true)
                        {
                            if (bAdded == true)
                            {
                                lineUIDs.remove(lineUIDs.size() - 1); //** This removes the last item in the list.
                            }
                            bAdded = false;
                        }
                    }
                } else
                {
                    bAdded = false;
                }

                strLastType = row.getType();
            }
        }

        try
        {
            // Rows are found again by line UID, so earlier insertions do not shift later targets.
            // On SQLException the remaining inserts are skipped and lines already added stay.
            for (int nIndex = 0; nIndex < lineUIDs.size(); nIndex++)
            {
                Integer lineUID = (Integer) lineUIDs.get(nIndex);
                IQuoteTransactionSetRow rowP = qts.getRowByLineUID(lineUID);
                IQuoteTransactionSetRow rowL = qts.addRowAfter(rowP);
                rowL.setCode("L");
                rowL.setType(rowP.getType());
            }
        } catch (SQLException ex)
        {
            Message.msg((Component) ed, "Error adding line", ex);
        }
    }
}
