/*
 * Ties an existing purchase order to the selected bid's quote. choosePO finds the PO by number,
 * and the PO's parent fields are then pointed at the quote and saved. AttachResellPO also uses
 * choosePO, with a different parent.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Ties an existing purchase order, found by its number, to the selected bid (the PO's parent
 * becomes the bid's quote).
 */
public class AttachPO extends FeatureWrapper
{
    /**
     * The editor whose selected bid, context and window each action uses.
     */
    private ProjectEditor ed;

    public AttachPO(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.AttachPO", "Attach PO ...", "1.0", "Attach an existing purchase order to the bid", null);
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
            CHSC_PO po = choosePO(ed, ed.getContext(), "Attach PO");
            if (po != null)
            {
                // Parent type 1 goes with the quote's DBID and QuoteID as the parent key.
                // AttachResellPO writes type 2 with a PO's keys instead.
                po.setParentType(1);
                po.setParentDBID(qts.getQuote().getDBID());
                po.setParentID(qts.getQuote().getQuoteID());
                po.save(ed.getContext().getAnyConnection());
                // The success message comes only after the commit, so it is never shown for an
                // unsaved change.
                ed.getContext().commit();
                Message.msg(ed, "PO " + po.getPONumber() + " attached to " + qts.getQuote().getBidName());
            }
        }
        catch (Exception ex)
        {
            Message.msg(ed, "Error attaching PO", ex);
        }
    }

    /**
     * Asks for a PO number and answers that PO (the user picks when several have the number), or
     * null.
     */
    static CHSC_PO choosePO(Component cmp, UserContext context, String strTitle) throws Exception
    {
        String strNumber = JOptionPane.showInputDialog(cmp, "PO number:", strTitle, JOptionPane.QUESTION_MESSAGE);
        // Cancel and blank input both return null before any query runs.
        if (strNumber == null || strNumber.trim().length() == 0)
            return null;
        // Sorting by POID fixes the order of the list, and so the order of the choice dialog.
        List<CHSC_PO> list = DBObject.load(context.getAnyConnection(), CHSC_PO.class,
            "SELECT * FROM CHSC_PO WHERE PONumber = ? ORDER BY POID", strNumber.trim());
        // Commits the read before any further dialog waits on the user.
        context.commit();
        if (list.isEmpty())
        {
            Message.msg(cmp, "PO not found", "No purchase order has the number " + strNumber.trim() + ".");
            return null;
        }
        if (list.size() == 1)
            return list.get(0);
        // Each label adds DBID-POID and the manufacturer, so POs that share a number can be told
        // apart.
        String[] astr = new String[list.size()];
        for (int n = 0; n < astr.length; n++)
            astr[n] = list.get(n).getPONumber() + " (" + list.get(n).getDBID() + "-" + list.get(n).getPOID() + ", " + list.get(n).getManufacturerID() + ")";
        Object o = JOptionPane.showInputDialog(cmp, "Which purchase order?", strTitle, JOptionPane.QUESTION_MESSAGE, null, astr, astr[0]);
        // The chosen label is matched back to its index. On cancel, o is null, the loop does not
        // run and the method returns null.
        for (int n = 0; o != null && n < astr.length; n++)
            if (astr[n].equals(o))
                return list.get(n);
        return null;
    }
}
