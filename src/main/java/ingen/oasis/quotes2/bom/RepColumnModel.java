/*
 * Wraps another Swing TableModel and passes calls through to it, except for columns that the
 * wrapped model names Rep1..Rep5 and Contractor1..Contractor5. Rep columns read and write the rep
 * estimate fields on each quote line, show computed totals on rep lot and option lines, and take
 * their header from the rep ID stored in the matching quote slot. Contractor headers come from the
 * distributor display ID. The five rep slots are stored on the QUOTE itself and are shared state:
 * the constructor frees slots whose rep has no rep lot line, and getValueAt gives a free slot to
 * the rep of a rep lot line drawn in a blank column. Any slot change fires a header event so that
 * the table reads the column names again.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.bom.columns.Contractor_data;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.math.BDMath;
import istad.math.Intenger;
import istad.print.Styles;
import istad.swing.jtable.ColorableEditorWarning;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The REP_COLUMN_MODEL allows the rep columns to be edited similar to other columns.<br>
 * rep fields may or may not be filled. Not all reps have estimates. In these cases we don't allow the user to
 * fill them in.<br>
 * Only reps with estimates keep a column, so the 5 slots may be filled out of order (i.e. 2,3,5).<br>
 * Column names Rep1..Rep5 of the wrapped model map to rep slots 1..5 of the quote.<br>
 */
public class RepColumnModel implements TableModel {
    /**
     * A single object serves every blank estimate cell, so each such cell returns this same
     * warning editor with the "No value" tooltip.
     */
    ColorableEditorWarning cew = new ColorableEditorWarning();
    Styles styles = Styles.getInstance();
    IQuoteTransactionSet qts;
    QUOTE quote;

    /**
     * The wrapped model; it answers every call for a column that is not a rep column, and it gives
     * the row and column counts.
     */
    TableModel modelNext;

    public static final int REP_COLS = 5;
    public static final int CONTRACTOR_COLS = 5;

    /**
     * Only listeners registered here receive the header events from fireListeners; they are also
     * registered on the wrapped model, so they get its events too.
     */
    Vector<TableModelListener> vListeners = new Vector<TableModelListener>();

    /**
     * updateAllocation runs before any listener can be added, so the slots it frees here fire no
     * event.
     */
    public RepColumnModel(IQuoteTransactionSet qts, TableModel modelNext) {
        super();
        this.qts = qts;
        quote = (QUOTE) qts.getQuote();
        this.modelNext = modelNext;
        updateAllocation();
    }

    /**
     * Slot numbers are 1..5; any other number returns null.
     */
    String getRep(int nCol) { // col 1 based
        switch (nCol) {
            case 1:
                return quote.getRep1();
            case 2:
                return quote.getRep2();
            case 3:
                return quote.getRep3();
            case 4:
                return quote.getRep4();
            case 5:
                return quote.getRep5();
            default:
                return null;
        }
    }

    /**
     * Returns the slot that holds strID, or gives the first free slot to it. Example: slots 1 and
     * 3 hold "A" and slot 2 is blank: "A" returns 3, and "B" gets slot 2, which is written and
     * fires a header event. With all five slots taken and no match, it returns -1 and writes
     * nothing. A blank strID skips the match loop.
     */
    public int getRepColumn(String strID) {
        int nCol = -1;
        if (!StringExtras.isBlankNULL(strID))
        {
            for (int nIndex = 1; nIndex <= REP_COLS; nIndex++)
                if (StringExtras.isEqualNULL(getRep(nIndex), strID)) {
                    nCol = nIndex;
                    // no break - the last matching column wins
                }
        }

        // not allocated yet - take the first free column
        if (nCol == -1) {
            nCol = getFreeColumn();
            if (nCol > 0)
                setRep(nCol, strID);
        }
        return nCol;
    }

    /**
     * Returns the lowest blank slot number, or -1 when all five slots hold a rep.
     */
    int getFreeColumn() {
        int nCol = -1;
        for (int nIndex = 1; nIndex <= REP_COLS; nIndex++)
            if (StringExtras.isBlankNULL(getRep(nIndex))) {
                nCol = nIndex;
                break;
            }
        return nCol;
    }

    /**
     * A slot number outside 1..5 writes nothing.
     */
    void setRep(int nCol, String str) {
        String strWas = "";
        switch (nCol) {
            case 1:
                strWas = quote.getRep1();
                quote.setRep1(str);
                break;
            case 2:
                strWas = quote.getRep2();
                quote.setRep2(str);
                break;
            case 3:
                strWas = quote.getRep3();
                quote.setRep3(str);
                break;
            case 4:
                strWas = quote.getRep4();
                quote.setRep4(str);
                break;
            case 5:
                strWas = quote.getRep5();
                quote.setRep5(str);
                break;
        }

        // Only a real change fires, so freeing a slot that is already blank, or writing the same
        // ID again, sends no header event.
        if (!StringExtras.isEqualNULL(strWas, str))
            fireListeners();
    }

    String getEstimate(QUOTELINE line, int nCol) {
        switch (nCol) {
            case 1:
                return line.getRep1Estimate();
            case 2:
                return line.getRep2Estimate();
            case 3:
                return line.getRep3Estimate();
            case 4:
                return line.getRep4Estimate();
            case 5:
                return line.getRep5Estimate();
            default:
                return null;
        }
    }

    /**
     * Uses the same 1..5 mapping as getEstimate; any other number changes nothing.
     */
    void setEstimate(QUOTELINE line, int nCol, String str) {
        switch (nCol) {
            case 1:
                line.setRep1Estimate(str);
                break;
            case 2:
                line.setRep2Estimate(str);
                break;
            case 3:
                line.setRep3Estimate(str);
                break;
            case 4:
                line.setRep4Estimate(str);
                break;
            case 5:
                line.setRep5Estimate(str);
                break;
        }
    }

    /**
     * A filled slot is kept only if its rep matches the manufacturer ID of at least one rep lot
     * line. Every other filled slot is freed, and that also erases the slot's estimate on every
     * line. Example: slots hold A and B, and only A has a rep lot line, so slot 2 is blanked and
     * each line's Rep2 estimate is cleared. Kept reps are not moved, so gaps between them remain.
     */
    void updateAllocation() {
        HashSet<String> hsEstimates = new HashSet<String>();

        for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
            QUOTELINE line = quote.getLine(nIndex);
            if (line.isRepLot())
                if (!StringExtras.isBlankNULL(line.getManufacturerID()))
                    hsEstimates.add(line.getManufacturerID());
        }

        Hashtable<String, Integer> hAllocation = new Hashtable<>();

        for (int nIndex = 1; nIndex <= REP_COLS; nIndex++) {
            String str = getRep(nIndex);
            if (!StringExtras.isBlankNULL(str))
                if (hsEstimates.contains(str))
                    hAllocation.put(getRep(nIndex), nIndex); // actually  don't need this
                else
                    freeColumn(nIndex);
        }
    }

    /**
     * Clearing the estimates means a rep later given this slot starts with no values left over
     * from the previous rep.
     */
    void freeColumn(int nColumn) {
        setRep(nColumn, "");
        for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
            QUOTELINE line = quote.getLine(nIndex);
            setEstimate(line, nColumn, "");
        }
    }


    @Override
    public void addTableModelListener(TableModelListener l) {
        vListeners.add(l);
        modelNext.addTableModelListener(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        vListeners.remove(l);
        modelNext.removeTableModelListener(l);
    }

    /**
     * Prevents re-entry: if a listener's reaction changes a rep slot, the nested call fires
     * nothing instead of recursing.
     */
    boolean bInFire = false;

    public void fireListeners() {
        if (vListeners.size() > 0 && !bInFire) {
            bInFire = true;
            // JTable reads an event for HEADER_ROW as a structure change, so it rebuilds the
            // column headers through getColumnName.
            TableModelEvent e = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
            for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
                TableModelListener tml = vListeners.get(nIndex);
                tml.tableChanged(e);
            }
            bInFire = false;
        }
    }

    @Override
    public int getRowCount() {
        return modelNext.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return modelNext.getColumnCount();
    }

    @Override
    public String getColumnName(int nCol) {
        int nColAdj = nCol;
        String str = modelNext.getColumnName(nColAdj);

        // A rep header shows the slot's rep ID when one is set, and otherwise keeps the wrapped
        // name.
        if (str.equals("Rep1")) {
            String strT = getRep(1);
            if (!StringExtras.isBlankNULL(strT))
                str = strT;
        }

        if (str.equals("Rep2")) {
            String strT = getRep(2);
            if (!StringExtras.isBlankNULL(strT))
                str = strT;
        }

        if (str.equals("Rep3")) {
            String strT = getRep(3);
            if (!StringExtras.isBlankNULL(strT))
                str = strT;
        }

        if (str.equals("Rep4")) {
            String strT = getRep(4);
            if (!StringExtras.isBlankNULL(strT))
                str = strT;
        }

        if (str.equals("Rep5")) {
            String strT = getRep(5);
            if (!StringExtras.isBlankNULL(strT))
                str = strT;
        }


        // The wrapped name is kept if the display ID is null, and also if the lookup throws; the
        // exception is logged and not passed on.
        try {
            // Put the contractor as column header
            if (str.equals("Contractor1")) {
                Contractor_data cd = Contractor_data.getInstance(qts);
                String strT = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(qts.getContext(), cd.getContractorID(1), true);
                if (strT != null)
                    str = strT;
            } else if (str.equals("Contractor2")) {
                Contractor_data cd = Contractor_data.getInstance(qts);
                String strT = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(qts.getContext(), cd.getContractorID(2), true);
                if (strT != null)
                    str = strT;
            } else if (str.equals("Contractor3")) {
                Contractor_data cd = Contractor_data.getInstance(qts);
                String strT = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(qts.getContext(), cd.getContractorID(3), true);
                if (strT != null)
                    str = strT;
            } else if (str.equals("Contractor4")) {
                Contractor_data cd = Contractor_data.getInstance(qts);
                String strT = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(qts.getContext(), cd.getContractorID(4), true);
                if (strT != null)
                    str = strT;
            } else if (str.equals("Contractor5")) {
                Contractor_data cd = Contractor_data.getInstance(qts);
                String strT = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(qts.getContext(), cd.getContractorID(5), true);
                if (strT != null)
                    str = strT;
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }

        return str;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        return modelNext.getColumnClass(nCol);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The wrapped model's name decides the column kind, because this model replaces rep
        // headers with rep IDs.
        String strName = modelNext.getColumnName(columnIndex);
        if (strName.startsWith("Rep")) { // Reps
            QUOTELINE line = quote.getLine(rowIndex);
            // The single character after "Rep" is the slot number, so "Rep3" reads slot 3.
            int nRep = Intenger.parse(strName.substring(3, 4));
            String strRep = getRep(nRep);
            if (!StringExtras.isBlankNULL(strRep)) {
                // A rep lot line shows its rep's total over the whole quote in its own rep's
                // column, and "-" in the columns of the other reps.
                if (line.isRepLot()) {
                    if (strRep.equals(line.getManufacturerID()))
                        return styles.CFormat(getFullTotal(line, nRep));
                    else
                        return "-";
                } else if (line.isOptionAny()) {
                    // An option line shows the sum of the lines below it, up to the next option.
                    return styles.CFormat(getOptionTotal(line, nRep));
                } else if (line.isPart() || line.isLot() || line.isKitComponentOnly()) {
                    // Parts, lots and kit components show their stored estimate; if BDMath yields
                    // null for the text, the text is shown as typed.
                    String strV = getEstimate(line, nRep);
                    if (StringExtras.isBlankNULL(strV)) {
                        cew.setToolTipText("No value");
                        cew.setValue("");
                        return cew;
                    }
                    BigDecimal bd = BDMath.convert(strV);
                    if (bd == null) {
                        return strV;
                    }
                    return styles.CFormat(bd);
                } else
                    return null;
            } else if (line.isRepLot()) {
                // allocate a column for this rep, then fall back to the wrapped model
                getRepColumn(line.getManufacturerID());
            } else
                return null;
        }
        // Reached for columns that are not rep columns, and after a rep lot line has claimed a
        // slot for its rep; the wrapped model supplies the value on that call, and the computed
        // total appears only on a later call, once the slot is filled.
        return modelNext.getValueAt(rowIndex, columnIndex);
    }

    /**
     * Sums estimate × base quantity over every line of the quote except option and rep lot lines;
     * a line inside a kit is also multiplied by the kit's base quantity. Only the passed line's
     * quote is used. Example: estimate "10", quantity 2 and kit quantity 3 give 60. With no
     * counted lines the result is null.
     */
    BigDecimal getFullTotal(QUOTELINE line, int nColumn) {
        QUOTE quote = line.getQuote();
        BigDecimal bd = null;
        for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
            line = quote.getLine(nIndex);
            if (!line.isOptionAny() && !line.isRepLot()) {
                BigDecimal bdPrice = BDMath.convert(getEstimate(line, nColumn));

                BigDecimal bdQuantity = line.getBaseQuantity();
                QUOTELINE lineKit = line.getKit();
                if (lineKit != null)
                    bdQuantity = BDMath.multiply(bdQuantity, lineKit.getBaseQuantity());
                bd = BDMath.add(bd, BDMath.multiply(bdPrice, bdQuantity));
            }
        }
        return bd;
    }


    @Override
    public boolean isCellEditable(int rowIndex, int nCol) {
        String strName = modelNext.getColumnName(nCol);
        if (strName.startsWith("Rep")) {
            quote.getLine(rowIndex);
            int nRep = Intenger.parse(strName.substring(3, 4));
            String strRep = getRep(nRep);

            return !StringExtras.isBlankNULL(strRep);
        }
        return modelNext.isCellEditable(rowIndex, nCol);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int nCol) {
        String strName = modelNext.getColumnName(nCol);
        if (strName.startsWith("Rep")) { // Reps
            QUOTELINE line = quote.getLine(rowIndex);
            int nRep = Intenger.parse(strName.substring(3, 4));
            // The value must be a String because of the cast; it is stored as typed, and
            // getValueAt formats it later.
            setEstimate(line, nRep, (String) aValue);
        } else
            modelNext.setValueAt(aValue, rowIndex, nCol);
    }

    /**
     * Starts at the line after the option and stops at the next option line or the end of the
     * quote, so each option totals only its own block. Unlike getFullTotal, rep lot lines inside
     * the block are counted.
     */
    BigDecimal getOptionTotal(QUOTELINE line, int nColumn) {
        QUOTE quote = line.getQuote();
        BigDecimal bd = null;
        for (int nIndex = quote.getLineIndex(line) + 1; nIndex < quote.getRowCount(); nIndex++) {
            line = quote.getLine(nIndex);
            if (line.isOptionAny())
                break;
            else {
                line.getLineUID();
                BigDecimal bdPrice = BDMath.convert(getEstimate(line, nColumn));
                BigDecimal bdQuantity = line.getBaseQuantity();
                QUOTELINE lineKit = line.getKit();
                if (lineKit != null)
                    bdQuantity = BDMath.multiply(bdQuantity, lineKit.getBaseQuantity());
                bd = BDMath.add(bd, BDMath.multiply(bdQuantity, bdPrice));
            }
        }
        return bd;
    }

    /**
     * Returns the wrapped model itself, without the rep and contractor handling.
     */
    public TableModel getModel() {
        return modelNext;
    }
}
