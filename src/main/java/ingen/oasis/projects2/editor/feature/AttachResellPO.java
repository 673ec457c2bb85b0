/*
 * Attaches a PO to one of the bid's sell POs, called the resale order. It first finds the sell POs
 * among the factory's rows for 1 and the quote's DBID and QuoteID, the same triple AttachPO writes
 * as a parent. If there are several, the user picks one. choosePO then supplies the PO, whose
 * parent becomes that resale order.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.swing.Message;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Ties an existing vendor purchase order, found by its number, to the bid's resale order: the
 * agency's order to the vendor for what it resells to the customer.
 */
public class AttachResellPO extends FeatureWrapper
{
    /**
     * The editor that supplies the selected bid, the context and the dialog owner.
     */
    private ProjectEditor ed;

    public AttachResellPO(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.AttachResellPO", "Attach Resell PO ...", "1.0", "Attach an existing vendor purchase order to the bid's resale order", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            IBid bid = ed.getSelectedBid(true);
            if (bid == null)
                return;
            IQuoteTransactionSet qts = bid.getTransactionSet();
            ArrayList<CHSC_PO> alSell = new ArrayList<CHSC_PO>();
            // Only rows for which isSell is true are kept as candidate resale orders.
            for (CHSC_PO po : CHSC_PO_Factory.getInstance().getMatchingRows(ed.getContext(), 1, qts.getQuote().getDBID(), qts.getQuote().getQuoteID()))
                if (po.isSell())
                    alSell.add(po);
            // Ends the read's transaction before any dialog.
            ed.getContext().commit();
            if (alSell.isEmpty())
            {
                Message.msg(ed, "No resale order", "The bid has no resale order. Create the resale order (Create POs) first.");
                return;
            }
            // A single resale order is used without asking. With several, the dialog lists them by
            // their toString, and the first is preselected.
            CHSC_PO poSell = alSell.get(0);
            if (alSell.size() > 1)
            {
                Object o = JOptionPane.showInputDialog(ed, "Resale order:", "Attach Resell PO", JOptionPane.QUESTION_MESSAGE, null, alSell.toArray(), poSell);
                // Cancel here stops the action before the PO number is asked for.
                if (o == null)
                    return;
                poSell = (CHSC_PO) o;
            }
            CHSC_PO po = AttachPO.choosePO(ed, ed.getContext(), "Attach Resell PO");
            if (po != null)
            {
                // Parent type 2 takes the resale PO's DBID and POID as the parent key.
                po.setParentType(2);
                po.setParentDBID(poSell.getDBID());
                po.setParentID(poSell.getPOID());
                po.save(ed.getContext().getAnyConnection());
                ed.getContext().commit();
                Message.msg(ed, "PO " + po.getPONumber() + " attached to resale order " + poSell.getPONumber());
            }
        }
        catch (Exception ex)
        {
            Message.msg(ed, "Error attaching PO", ex);
        }
    }
}
