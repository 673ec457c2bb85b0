/*
 * Runs the part configurator for the selected BOM row on a background thread and writes the
 * returned parts back into the quote. action commits the BOM and then starts BGThread with the
 * component, the user context, the BOM and the selected row. The first returned part replaces the
 * selected row, and each further part goes into a new row inserted after the previous one. The set
 * is then recalculated, a "changed" lookup event is broadcast and the BOM values are refreshed.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.plu.LookupEvent;
import istad.chs.specialization.event.Broadcaster;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;

public class Configurator extends FeatureWrapper
{
    private IAnyEditor ed;

    public Configurator(IAnyEditor ed)
    {
        super(
            "ingen.oasis.quotes2.editor.feature.Configurator",
            "Configurator",
            "1.0",
            "Configure item",
            "o5a:PLUApp");

        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        BOM bom = ed.getSelectedBOM();
        if(bom != null && bom.isEditable())
        {
            // The BOM is committed before the selected row is read and handed to the thread.
            bom.commit();
            IQuoteTransactionSet set = ed.getSelectedQuoteTransactionSet();
            IQuoteTransactionSetRow tsrI = bom.getSelectedTSRow();
            if(tsrI != null)
            {
                // Configuration runs off the calling thread, so the action returns at once and the
                // BOM is updated from that thread later.
                Thread th = new Thread(
                    new BGThread(action.getComponent(), set.getContext(), bom, tsrI),
                    "Configurator UI BGThread");

                th.start();
            }
        }
    }

    /**
     * Holds the references captured when the action fired; tsrI is reassigned as rows are added,
     * so it ends on the last row written.
     */
    public class BGThread implements Runnable
    {
        Component cmp;
        UserContext context;
        BOM bom;
        IQuoteTransactionSetRow tsrI;

        public BGThread(
            Component cmp,
            UserContext context,
            BOM bom,
            IQuoteTransactionSetRow tsrI)
        {
            this.cmp = cmp;
            this.context = context;
            this.bom = bom;
            this.tsrI = tsrI;
        }

        public void run()
        {
            Part[] parts = null;

            String strPart = tsrI.getPartNumber();
            String strManufacturerID = null;
            // A blank or null manufacturer ID is passed on as null rather than as an empty string.
            if(!(StringExtras.isBlankNULL(tsrI.getManufacturerID())))
            {
                strManufacturerID = tsrI.getManufacturerID();
            }

            // A null quantity is sent as 1. A null result leaves the row untouched and skips all
            // updates.
            parts = ingen.oasis.interapp.plu.Configurator.getInstance().configureAnyManufacturer(
                cmp,
                context,
                tsrI.getQuoteLine(),
                tsrI.getQuantity() == null ? 1 : tsrI.getQuantity().intValue(),
                strManufacturerID,
                strPart,
                false);

            if(parts != null)
            {
                try
                {
                    boolean bFirst = true;
                    for(Part part : parts)
                    {
                        // Example with three parts: part one fills the selected row, part two goes
                        // into a row added after it, and part three into a row added after that
                        // one, which keeps the parts in order.
                        if(!bFirst)
                            tsrI = tsrI.getTransactionSet().addRowAfter(tsrI);

                        // The row's base is cleared before the part is loaded into it.
                        tsrI.setBase(null);
                        tsrI.set(part,0);

                        // Preference "Y" copies the OBase price and commission into sell.
                        // Preference "3" copies them into level 3.
                        if(CHSC_PREFERENCES.getPreference("QUOTE_OBASE_COPIES", "N").equals("Y"))
                        {
                            tsrI.setSellCommissionWithPD(tsrI.getOBaseCommissionWithPD());
                            tsrI.setSell(tsrI.getOBase());
                            tsrI.setSellFormula("ob=");
                        }
                        if(CHSC_PREFERENCES.getPreference("QUOTE_OBASE_COPIES", "N").equals("3"))
                        {
                            tsrI.setLevel3CommissionWithPD(tsrI.getOBaseCommissionWithPD());
                            tsrI.setLevel3(tsrI.getOBase());
                            tsrI.setLevel3Formula("ob=");
                        }
                        bFirst = false;
                    }

                    // bFirst is false here only if at least one part was applied, so parts[0]
                    // exists; an empty array skips the recalculation and the broadcast.
                    if(!bFirst)
                    {
                        // Recalculate the entire transaction set so the new lines are included
                        tsrI.getTransactionSet().recalculate();

                        LookupEvent lev = new LookupEvent(tsrI.getQuoteLine(), parts[0], cmp, "changed");
                        Broadcaster.broadcast(lev);
                    }

                    // This runs for any non-null result, including an empty one.
                    bom.setValues();
                }
                catch (Exception ex)
                {
                    // Errors are reported against the component that started the action.
                    Message.msg(cmp, "Error updating item", ex);
                }
            }
        }
    }
}
