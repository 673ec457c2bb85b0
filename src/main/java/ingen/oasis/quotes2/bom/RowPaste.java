/*
 * Copies quote rows within a BOM table: copy records the transaction-set rows behind the selected
 * table rows, and paste(BOM) writes their fields onto consecutive rows that start at the BOM's
 * selected row. The clip is held by the single shared instance, so copy must run before paste, and
 * a later copy replaces the clip for every caller. When the target range runs past the last row,
 * rows are added to the model as needed.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.swing.Message;
import istad.swing.jtable.TableCopyPasteListener;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;

import norian.swing.Locate;

public class RowPaste implements TableCopyPasteListener {
    /**
     * This is the single shared instance; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    static RowPaste one = new RowPaste();

    private RowPaste() {
    }

    public static RowPaste getInstance() {
        return one;
    }

    /**
     * Always returns false; a string pasted from the clipboard is not handled here.
     */
    public boolean paste(JTable table, String strClip) {
        return false;
    }

    /**
     * Returns true when at least one row was written; on an exception the error is shown, and rows
     * already written stay written.
     */
    public boolean paste(BOM bom) {
        boolean bDidPaste = false;
        try {
            if (aClip != null && !aClip.isEmpty()) {
                int nR = bom.getTable().getSelectedRow();
                boolean bDidAdd = false;
                ArrayList<IQuoteTransactionSetRow> aS = new ArrayList<IQuoteTransactionSetRow>();
                ArrayList<IQuoteTransactionSetRow> aT = new ArrayList<IQuoteTransactionSetRow>();
                // Each clipped row that is not null is paired with the target at the next row
                // index. If that row does not exist, one row is added and the lookup is tried
                // again. A clip entry that still has no target is skipped and does not use up a
                // target index.
                for (IQuoteTransactionSetRow r : aClip) {
                    if (r != null) {
                        IQuoteTransactionSetRow rT = bom.getTSRow(nR);

                        if (rT == null) {
                            bom.getModel().addRow();
                            rT = bom.getTSRow(nR);
                            if (rT != null)
                                bDidAdd = true;
                        }

                        if (rT != null) {
                            aS.add(r);
                            aT.add(rT);
                            nR++;
                        }
                    }
                }
                // When the target rows start inside the copied rows, copy from the last row back so
                // no copied row is overwritten before it is read.
                boolean bBack = !aT.isEmpty() && aS.indexOf(aT.get(0)) > 0;
                // Example: copying rows 2, 3 and 4 and pasting at row 3 gives targets 3, 4 and 5;
                // target row 3 is the second source, so the pairs run backward (4→5, 3→4, 2→3) and
                // row 3 is read before it is overwritten.
                for (int i = 0; i < aS.size(); i++) {
                    int k = bBack ? aS.size() - 1 - i : i;
                    IQuoteTransactionSetRow r = aS.get(k);
                    IQuoteTransactionSetRow rT = aT.get(k);
                            // Each field listed is copied one at a time; any field not in this
                            // list keeps the target's own value.
                            rT.setCode(r.getCode());
                            rT.setQuantity(r.getQuantity());
                            rT.setType(r.getType());
                            rT.setManufacturerID(r.getManufacturerID());
                            rT.setPartNumber(r.getPartNumber());
                            rT.setDescription(r.getDescription());
                            rT.setLineINote(r.getLineINote());
                            rT.setLineNote(r.getLineNote());
                            rT.setCost(r.getCost());
                            rT.setLandedCost(r.getLandedCost());
                            rT.setBook(r.getBook());
                            rT.setBuildAttributes(r.getBuildAttributes());
                            rT.setBase(r.getBase());
                            rT.setBaseCommissionWithPD(r.getBaseCommissionWithPD());
                            rT.setFinish(r.getFinish());
                            rT.setSell(r.getSell());
                            rT.setSellCommissionWithPD(r.getSellCommissionWithPD());
                            rT.setSellFormula(r.getSellFormula());
                            rT.setLevel1(r.getLevel1());
                            rT.setLevel1CommissionWithPD(r.getLevel1CommissionWithPD());
                            rT.setLevel1Formula(r.getLevel1Formula());
                            rT.setLevel2(r.getLevel2());
                            rT.setLevel2CommissionWithPD(r.getLevel2CommissionWithPD());
                            rT.setLevel2Formula(r.getLevel2Formula());
                            rT.setLevel3(r.getLevel3());
                            rT.setLevel3CommissionWithPD(r.getLevel3CommissionWithPD());
                            rT.setLevel3Formula(r.getLevel3Formula());
                            rT.setMFGQuote(r.getMFGQuote());
                            rT.setMFGTarget(r.getMFGTarget());
                            rT.setOBase(r.getOBase());
                            rT.setOBaseCommissionWithPD(r.getOBaseCommissionWithPD());
                            rT.setOverageSplit(r.getOverageSplit());
                            rT.setSpecStat(r.getSpecStat());
                            rT.setUnitQuantity(r.getUnitQuantity());
                            rT.setVoltage(r.getVoltage());
                            rT.setWLamp(r.getWLamp());
                            bDidPaste = true;
                }
                if (bDidAdd)
                    bom.getModel().addRow();
            }
        } catch (Exception ex) {
            Message.msg(bom, "Error in paste", ex);
        }
        return bDidPaste;
    }

    /**
     * Holds the rows that getTSRow returned at copy time, which may include null entries that
     * paste skips; null means nothing has been copied.
     */
    ArrayList<IQuoteTransactionSetRow> aClip = null;

    public boolean copy(JTable table) {
        // The clip is cleared first, so a copy from a window that is not an editor, or one with no
        // selected BOM, leaves nothing to paste and returns false.
        aClip = null;
        Component cmp = Locate.locateWindow(table);
        if (cmp instanceof IAnyEditor) {
            IAnyEditor ae = (IAnyEditor) cmp;
            BOM bom = ae.getSelectedBOMQuiet();
            if (bom != null) {
                aClip = new ArrayList<IQuoteTransactionSetRow>();
                // These are the table's view row indexes, passed directly to getTSRow.
                for (int n : table.getSelectedRows()) {
                    aClip.add(bom.getTSRow(n));
                }
            }
        }
        return aClip != null;
    }
}
