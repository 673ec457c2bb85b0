/*
 * Decides which transaction set rows the quote builder shows, using eight on/off flags for row
 * types and an optional set of manufacturer keys. getShowingRows runs isVisible on each row of a
 * set and refills a caller's list with those that pass; hasFilter and getFilterText describe the
 * current settings for display. A manufacturer key is the manufacturer ID and a sell flag joined
 * by a colon, built the same way from a manufacturer entry and from a row, so the two must match.
 * An empty key set means no manufacturer restriction.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import norian.util.NString;

/**
 * filter the rows being displayed in the quote builder ...
 */
public class QTSModelFilter
    {
        /**
         * Each flag defaults to true, which shows that row type; reset restores them all.
         */
        boolean bParts = true;
        boolean bNotes = true;
        boolean bKits = true;
        boolean bAccessories = true;
        boolean bComponents = true;
        boolean bLamps = true;
        boolean bOverage = true;
        boolean bCharges = true;

        /**
         * Keys in the "id:boolean" form built by getKey; when empty, every manufacturer passes.
         */
        HashSet<String>    hs = new HashSet<String>();

        public QTSModelFilter()
        {

        }

        /**
         * True when any row type is switched off or at least one manufacturer is chosen.
         */
        public boolean hasFilter()
        {
            return (bParts == false)
                   || (bNotes == false)
                   || (bKits == false)
                   || (bAccessories == false)
                   || (bComponents == false)
                   || (bLamps == false)
                   || (bOverage == false)
                   || (bCharges == false)
                   || (hs.isEmpty() == false)
                   ;
        }

        /**
         * Returns an empty string when hasFilter is false; otherwise it lists the types still
         * shown, comma separated, then the chosen manufacturer IDs. With only bNotes off and no
         * manufacturers, the text is "Parts, Kits, Components, Lamps, Accessories, Overage,
         * Charges".
         */
        public String getFilterText()
        {
            StringBuilder    sb = new StringBuilder();

            if (hasFilter())
            {
                if (bParts == true)
                {
                    nextComma(sb);
                    sb.append("Parts");
                }

                if (bNotes == true)
                {
                    nextComma(sb);
                    sb.append("Notes");
                }
                if (bKits == true)
                {
                    nextComma(sb);
                    sb.append("Kits");
                }

                if (bComponents == true)
                {
                    nextComma(sb);
                    sb.append("Components");
                }
                if (bLamps == true)
                {
                    nextComma(sb);
                    sb.append("Lamps");
                }
                if (bAccessories == true)
                {
                    nextComma(sb);
                    sb.append("Accessories");
                }

                if (bOverage == true)
                {
                    nextComma(sb);
                    sb.append("Overage");
                }

                if (bCharges == true)
                {
                    nextComma(sb);
                    sb.append("Charges");
                }

                if (hs.isEmpty() == false)
                {
                    nextComma(sb);
                    sb.append(" MFG: ");
                    Iterator<String>    i = hs.iterator();
                    while (i.hasNext())
                    {
                        String    strF = i.next();
                        // A key "ABC:true" splits at the colon, so only "ABC" is written; the
                        // order follows the HashSet, not any sort.
                        String[] strs = NString.tokenize(strF, ":");
                        sb.append(strs[0]);

                        if (i.hasNext())
                            sb.append(", ");
                    }
                }
            }


            return sb.toString();
        }

        /**
         * Adds a separator only between items, never before the first.
         */
        void nextComma(StringBuilder    sb)
        {
            if (sb.length() > 0)
                sb.append(", ");
        }

        /**
         * The caller's list is cleared first, so it ends up holding exactly the visible rows, in
         * set order.
         */
        public void getShowingRows(Vector<IQuoteTransactionSetRow>    vRows, IQuoteTransactionSet    set)
        {
            vRows.clear();
            for (IQuoteTransactionSetRow    row : set.getRows())
                if (isVisible(row))
                    vRows.add(row);
        }

        /**
         * Checks run in order and the first matching type decides, so a row that tests true as
         * both part and kit uses the parts flag. Blank rows always show, courtesy, no-quote and
         * isINote rows obey only the manufacturer filter, and rows of no listed type always show.
         */
        public boolean isVisible(IQuoteTransactionSetRow    row)
        {
            boolean    bVisible;

            if (row.isBlank())
                bVisible = true;
            else
            if (row.isPart())
                bVisible = (bParts && isMFGVisible(row));
            else
            if (row.isNote() || row.isBlank())
                bVisible = (bNotes && isMFGVisible(row));
            else
            if (row.isKit())
                bVisible = (bKits && isMFGVisible(row));
            else
            if (row.isAcc())
                bVisible = (bAccessories && isMFGVisible(row));
            else
            if (row.isKitComponentOnly())
                bVisible = (bComponents && isMFGVisible(row));
            else
            if (row.isLamp())
                bVisible = (bLamps && isMFGVisible(row));
            else
            if (row.isOverage())
                bVisible = (bOverage && isMFGVisible(row));
            else
            if (row.isCharge())
                bVisible = (bCharges && isMFGVisible(row));
            else
            if (row.isCourtesyQuote()
                || row.isNoQuote()
                || row.isNote()
                || row.isINote())
                bVisible = isMFGVisible(row);
            else
                bVisible = true;

            return bVisible;
        }


        String getKey(IQuoteManufacturer    qm)
        {
            return qm.getManufacturerID() + ":" + qm.isResell();
        }

        /**
         * Rows use isSell where manufacturers use isResell; a row matches a chosen manufacturer
         * only when both the ID and that flag agree.
         */
        String getKey(IQuoteTransactionSetRow    row)
        {
            return row.getManufacturerID() + ":" + row.isSell();
        }

        /**
         * With keys {"ABC:false"}, a row of ABC whose isSell is true gives "ABC:true" and is
         * hidden.
         */
        boolean isMFGVisible(IQuoteTransactionSetRow    row)
        {
            return (hs.isEmpty() || hs.contains(getKey(row)));
        }

        public void clearManufacturers()
        {
            hs.clear();
        }

        /**
         * Adding the same manufacturer twice still leaves one key.
         */
        public void addManufacturer(IQuoteManufacturer    qm)
        {
            hs.add(getKey(qm));
        }

        public boolean isIncluded(IQuoteManufacturer    qm)
        {
            return hs.contains(getKey(qm));
        }

        /**
         * Turns every type on, overage included, and drops the manufacturer choice, so hasFilter
         * then returns false.
         */
        void reset()
        {
            bParts = true;
            bAccessories = true;
            bNotes = true;
            bKits = true;
            bComponents = true;
            bLamps = true;
            bOverage = true;
            bCharges = true;

            clearManufacturers();
        }

    }
