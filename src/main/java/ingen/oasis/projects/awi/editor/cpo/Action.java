/*
 * Reconciles one quoted item against the customer purchase order lines already placed for it, and
 * decides which order action to take. Callers feed rows through the two addLine overloads. These
 * sum quantities and money totals for each side, keep identity fields and line-kind flags, and
 * record a conflict message when related rows disagree. eval asks the ActionProcessor first and,
 * when it has no opinion, derives an action from those sums; a conflict always turns the result
 * into a skip. process runs eval and passes non-skipped actions to the processor, so every row
 * must be added before eval or process is called.
 */
package ingen.oasis.projects.awi.editor.cpo;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.plu.Util;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.math.BDMath;

public class Action
{
    /**
     * ACTION_NO_OPINION is only meaningful as a return from the processor's eval; each of the
     * other codes has a matching display string that eval assigns to strAction.
     */
    public static final int ACTION_NO_OPINION = -1;
    public static final int ACTION_SKIP = 0;
    public static final int ACTION_ADD_NEW = 1;
    public static final int ACTION_ADD = 2;
    public static final int ACTION_DEDUCT = 3;
    public static final int ACTION_CANCEL = 4;
    public static final int ACTION_CHANGE = 5;

    /**
     * Starts as ACTION_SKIP to match the "Skip" text below, so an Action that eval never changes
     * reads as a skip.
     */
    int nAction = 0;
    String strAction = "Skip";
    /**
     * One Line per accepted row from either side, in the order addLine received them.
     */
    ArrayList<Line> alAllLines = new ArrayList<Line>();
    ArrayList<ITransactionSetRow> aPOLines = new ArrayList<ITransactionSetRow>();
    ArrayList<IQuoteTransactionSetRow> aQuoteLines = new ArrayList<IQuoteTransactionSetRow>();
    IQuoteCustomer qc;
    /**
     * Null means no conflict; eval tests for null, so any non-null text, even an empty one, forces
     * the final action to Skip.
     */
    String strConflict = null;

    /**
     * The first five flags are overwritten by every addLine call and so describe the most recently
     * added row; bPromoteToLot is only ever OR-ed to true and stays set once any quote line
     * triggers it.
     */
    boolean bAsLotLine = false;
    boolean bAsRebateLine = false;
    boolean bAsDrawingsLine = false;
    boolean bAsChargeLine = false;
    boolean bAsOverageLine = false;
    boolean bPromoteToLot = false;

    /**
     * Quote-side sums and identity fields, filled by the quote addLine overload; the text fields
     * hold the last line's values, except the manufacturer and part, which hold the first line's.
     */
    int nQLineCount = 0;
    int nQQuantity = 0;
    String strQUQ = "";
    boolean bQResell = false;
    String strQType;
    String strQManufacturerID;
    String strQManufacturerDisplayID;
    String strQPart;
    String strQMFGQuote = "";
    String strQDescription;
    String strQBuildAttributes;
    String strQNote;
    BigDecimal bdQTotalMFGPrice;
    BigDecimal bdQTotalCost;
    BigDecimal bdQTotalNet;
    BigDecimal bdQTotalCommission;
    BigDecimal bdQTotalOverage;
    BigDecimal bdQTotalOverageSplit;
    BigDecimal bdQTotalMargin;

    /**
     * PO-side sums and identity fields, filled by the PO addLine overload with the same last-row
     * and first-row rules as the quote side.
     */
    int nPOLineCount = 0;
    int nPOQuantity = 0;
    boolean bPOResell = false;
    String strPOType;
    String strPOManufacturerID;
    String strPOPart;
    String strPODescription;
    String strPONote;
    BigDecimal bdPOTotalMFGPrice;
    BigDecimal bdPOTotalCost;
    BigDecimal bdPOTotalNet;
    BigDecimal bdPOTotalCommission;
    BigDecimal bdPOTotalOverage;
    BigDecimal bdPOTotalOverageSplit;
    BigDecimal bdPOTotalMargin;

    /**
     * Once set to true by any added row, these flags are never reset to false.
     */
    private boolean bQIsNote = false;
    private boolean bQIsINote = false;
    private boolean bIsImported = false;

    /**
     * Taken from the most recently added quote line at the customer's price column, not summed
     * across lines.
     */
    BigDecimal bdOverageableCommission;
    BigDecimal bdLevelCommission;
    String strLevelCommissionPD = "%";

    public BigDecimal getLevelCommission() { return bdLevelCommission; }
    public String getLevelCommissionPD() { return strLevelCommissionPD; }
    public BigDecimal getOverageableCommission() { return bdOverageableCommission; }

    public boolean isQuoteNote() { return bQIsNote; }
    public boolean isQuoteINote() { return bQIsINote; }

    /** Is this line imported product? */
    public boolean isImported()
    {
        return bIsImported;
    }

    /** returns the lineuid of the first quote line.  Returns zero if none */
    public int getLineUID()
    {
        if (aQuoteLines.isEmpty())
        {
            return 0;
        }
        return aQuoteLines.get(0).getLineUID();
    } // method def

    public int getOrderNow()
    {
        // Quote quantity still unordered, never negative: quote 10 with PO 4 gives 6, and quote 3
        // with PO 5 gives 0.
        int n = nQQuantity - nPOQuantity;
        if (n < 0) { n = 0; }
        return n;
    }

    /** returns true if no change was found */
    public boolean isNoChange()
    {
        // The second clause counts a Change as no change while strDifference is blank, and
        // strDifference stays null until isDifferent or isLOTDifferent finds a difference.
        return (nAction == ACTION_SKIP && StringExtras.isBlankNULL(strConflict))
            || (nAction == ACTION_CHANGE && StringExtras.isBlankNULL(strDifference));
    }

    public IQuoteCustomer getQuoteCustomer() { return qc; }

    public int getAction() { return nAction; }
    public String getActionString() { return strAction; }
    public String getConflict() { return strConflict; }

    /** PO Line details */
    public ArrayList<ITransactionSetRow> getPOLines() { return aPOLines; }

    /** Quote Line details */
    public ArrayList<IQuoteTransactionSetRow> getQuoteLines() { return aQuoteLines; }
    public boolean getAsLotLine() { return bAsLotLine; }
    public boolean getAsRebateLine() { return bAsRebateLine; }
    public boolean getAsDrawingsLine() { return bAsDrawingsLine; }
    public boolean getAsChargeLine() { return bAsChargeLine; }
    public boolean getAsOverageLine() { return bAsOverageLine; }
    public boolean getPromoteToLot() { return bPromoteToLot; }
    public int getQLineCount() { return nQLineCount; }
    public int getQQuantity() { return nQQuantity; }

    /** Returns the quote quantity if the PO were deleted         */
    public int getQQuantity(CHSC_PO po)
    {
        int nOnOtherPOs = 0;
        for (ITransactionSetRow lineN : aPOLines)
        {
            // A PO line counts as being on the given PO only when both its DBID and its POID
            // match.
            if (po.getDBID().equals(lineN.getCustomerPOLine().getDBID())
                && po.getPOID() == lineN.getCustomerPOLine().getPOID())
            {
                // this is on same po
                continue;
            }
            nOnOtherPOs += lineN.getQuantity();
        }
        // For example, quote quantity 10 with 4 ordered on PO A and 3 on PO B, asked about PO A,
        // gives 10 - 3 = 7.
        return nQQuantity - nOnOtherPOs;
    }

    public int getPOQuantity() { return nPOQuantity; }
    public boolean getQResell() { return bQResell; }
    public String getQType() { return strQType; }
    /** Quote Manufacturer ID */
    public String getQManufacturerID() { return strQManufacturerID; }
    /** Quote Manufacturer display ID */
    public String getQManufacturerDisplayID() { return strQManufacturerDisplayID; }
    public String getQPart() { return strQPart; }
    public String getQMFGQuote() { return strQMFGQuote; }
    public String getQDescription() { return strQDescription; }
    public String getQBuildAttributes() { return strQBuildAttributes; }
    public String getQNote() { return strQNote; }
    public BigDecimal getQTotalMFGPrice() { return bdQTotalMFGPrice; }
    public BigDecimal getQTotalCost() { return bdQTotalCost; }
    public BigDecimal getQTotalNet() { return bdQTotalNet; }
    public BigDecimal getQTotalCommission() { return bdQTotalCommission; }
    public BigDecimal getQTotalOverage() { return bdQTotalOverage; }

    /** is this line PO Resell */
    public boolean isResell() { return bQResell || bPOResell; }

    public BigDecimal getQTotalSell()
    {
        // Resell lines sell at cost plus margin; commission lines sell at net plus overage.
        if (bQResell)
        {
            return BDMath.add(bdQTotalCost, bdQTotalMargin);
        } else
        {
            return BDMath.add(bdQTotalNet, bdQTotalOverage);
        }
    }
    /** unit sell price; the total sell price when the quantity is zero */
    public BigDecimal getQUnitSell()
    {
        if (getQQuantity() == 0)
        {
            return getQTotalSell();
        }
        // Rounded to two decimal places, e.g. a total of 100 over quantity 4 gives 25.00.
        return BDMath.divide(getQTotalSell(), new BigDecimal(getQQuantity()), 2);
    } // method def
    public BigDecimal getQUnitEarnings()
    {
        // A zero quantity returns the total earnings unchanged, which also avoids dividing by
        // zero.
        if (getQQuantity() == 0)
        {
            return getQuoteTotalEarnings();
        }
        return BDMath.divide(getQuoteTotalEarnings(), new BigDecimal(getQQuantity()), 2);
    }
    public BigDecimal getQTotalOverageSplit() { return bdQTotalOverageSplit; }
    public BigDecimal getQTotalMargin() { return bdQTotalMargin; }

    /** Returns a sort key for quote line or po line.  */
    public String getLineOrderKey()
    {
        // "ZZ" is used only when there are no lines on either side, so such actions sort after all
        // the others.
        String strKey = "ZZ";
        if (aQuoteLines.size() > 0)
        {
            // The prefix orders the groups as A1, A2, B1, B2, C1, C2: plain lines come first, then
            // lot or promoted lines, then overages. Digit 1 marks keys taken from a quote line and
            // digit 2 keys taken from a PO line when no quote line exists.
            if (bAsLotLine || bPromoteToLot)
            {
                // key: manufacturer, part
                strKey = "B1:"
                    + aQuoteLines.get(0).getManufacturerID() + ":"
                    + aQuoteLines.get(0).getPartNumber();
            }
            else if (bAsOverageLine)
            {
                // Overages appear at the end
                strKey = "C1:"
                    + aQuoteLines.get(0).getManufacturerID();
            } else
            {
                strKey = "A1:"
                    + StringExtras.right("0000000000" + aQuoteLines.get(0).getQuoteLine().getLineNumber(), 10);
            }
        } else if (aPOLines.size() > 0)
        {
            if (bAsLotLine || bPromoteToLot)
            {
                strKey = "B2:"
                    + aPOLines.get(0).getManufacturerID() + ":"
                    + aPOLines.get(0).getPartNumber();
            }
            else if (bAsOverageLine)
            {
                strKey = "C2:"
                    + aPOLines.get(0).getManufacturerID();
            }
            else
            {
                strKey = "A2:"
                    + StringExtras.right("0000000000" + aPOLines.get(0).getCustomerPOLine().getLineNumber(), 10);
            }
        }
        return strKey;
    }

    public String getManufacturerID() { return strQManufacturerID; }
    /**
     * Set only by isDifferent and isLOTDifferent; null until one of them finds a difference.
     */
    String strDifference;

    void showDifference(String str)
    {
        // Each call overwrites the previous text, so only the last failing check is kept.
        strDifference = str;
    } // method def

    public String getDifference()
    {
        return strDifference;
    } // method def

    public boolean isDifferent()
    {
        // Every check runs, with no early return, so when both quantities and margins differ the
        // stored text ends up as "Different margins".
        boolean b = false;
        if (nQQuantity != nPOQuantity)
        {
            b = true;
            showDifference("Different quantities");
        }
        if (bQResell != bPOResell)
        {
            b = true;
            showDifference("Mixing resell and commission");
        }
        if (!StringExtras.isEqualNULL(strQManufacturerID, strPOManufacturerID))
        {
            b = true;
            showDifference("Different brands");
        }
        if (!StringExtras.isEqualNULL(strQType, strPOType))
        {
            b = true;
            showDifference("Different types");
        }
        if (!StringExtras.isEqualNULL(strQNote, strPONote))
        {
            b = true;
            showDifference("Different notes");
        }
        if (!StringExtras.isEqualNULL(strQDescription, strPODescription))
        {
            b = true;
            showDifference("Different descriptions");
        }
        if (!StringExtras.isEqualNULL(strQPart, strPOPart))
        {
            b = true;
            showDifference("Different fixtures");
        }
            // Imported lines skip the MFG price and net comparisons below.
            if (!bIsImported && istad.math.BDMath.notEqual(bdQTotalMFGPrice, bdPOTotalMFGPrice))
        {
            b = true;
            showDifference("Different MFG Prices");
        }
        if (istad.math.BDMath.notEqual(bdQTotalCost, bdPOTotalCost))
        {
            b = true;
            showDifference("Different costs");
        }
            if (!bIsImported && istad.math.BDMath.notEqual(bdQTotalNet, bdPOTotalNet))
        {
            b = true;
            showDifference("Different net prices");
        }
        // Commission is compared with an extra argument of 2, unlike the other totals here.
        if (istad.math.BDMath.notEqual(bdQTotalCommission, bdPOTotalCommission, 2))
        {
            b = true;
            showDifference("Different commissions");
        }
        if (istad.math.BDMath.notEqual(bdQTotalOverage, bdPOTotalOverage))
        {
            b = true;
            showDifference("Different overages");
        }
        if (istad.math.BDMath.notEqual(bdQTotalOverageSplit, bdPOTotalOverageSplit))
        {
            b = true;
            showDifference("Different overage splits");
        }
        if (istad.math.BDMath.notEqual(bdQTotalMargin, bdPOTotalMargin))
        {
            b = true;
            showDifference("Different margins");
        }
        return b;
    }

    /** returns whether the difference is a difference in a Lot */
    public boolean isLOTDifferent()
    {
       // Quantity is not checked; it is part of the lot arrangement.
       boolean b = false;
       if (bQResell != bPOResell)
       {
           b = true;
           showDifference("Mixing resell and commission");
       }
       if (!StringExtras.isEqualNULL(strQManufacturerID, strPOManufacturerID))
       {
           b = true;
           showDifference("Different brands");
       }
       if (!StringExtras.isEqualNULL(strQType, strPOType))
       {
           b = true;
           showDifference("Different types");
       }
       if (!StringExtras.isEqualNULL(strQNote, strPONote))
       {
           b = true;
           showDifference("Different notes");
       }
       if (!StringExtras.isEqualNULL(strQDescription, strPODescription))
       {
           b = true;
           showDifference("Different descriptions");
       }
       if (!StringExtras.isEqualNULL(strQPart, strPOPart))
       {
           b = true;
           showDifference("Different parts");
       }
       if (istad.math.BDMath.notEqual(bdQTotalMFGPrice, bdPOTotalMFGPrice))
       {
           b = true;
           showDifference("Different MFG Prices");
       }
       if (istad.math.BDMath.notEqual(bdQTotalCost, bdPOTotalCost))
       {
           b = true;
           showDifference("Different costs");
       }
       if (istad.math.BDMath.notEqual(bdQTotalNet, bdPOTotalNet))
       {
           b = true;
           showDifference("Different net");
       }
       if (istad.math.BDMath.notEqual(bdQTotalCommission, bdPOTotalCommission))
       {
           b = true;
           showDifference("Different commissions");
       }
       if (istad.math.BDMath.notEqual(bdQTotalOverage, bdPOTotalOverage))
       {
           b = true;
           showDifference("Different overage");
       }
       if (istad.math.BDMath.notEqual(bdQTotalOverageSplit, bdPOTotalOverageSplit))
       {
           b = true;
           showDifference("Different overage splits");
       }
       if (istad.math.BDMath.notEqual(bdQTotalMargin, bdPOTotalMargin))
       {
           b = true;
           showDifference("Different margins");
       }
       return b;
    } // method def

    boolean hasMessages()
    {
        // A blank conflict counts as no message here, whereas eval treats any non-null conflict as
        // forcing a skip.
        return !StringExtras.isBlankNULL(strConflict);
    }

    boolean isManufacturerChange(UserContext context)
    {
        boolean bChange = false;

        try
        {
            // Only the first line of each side is consulted, and parent lookups happen only when
            // the raw manufacturer IDs already differ.
            if (aPOLines.size() > 0
                && aQuoteLines.size() > 0
                && !StringExtras.isEqualNULL(
                aPOLines.get(0).getManufacturerID(),
                aQuoteLines.get(0).getManufacturerID()
                ))
            {
                String strPO = aPOLines.get(0).getManufacturerID();
                // When no parent is found, the raw ID is kept for the comparison.
                CHSC_MANUFACTURERS mfgPO = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, strPO);
                if (mfgPO != null)
                    strPO = mfgPO.getManufacturerID();
                String strQuote = aQuoteLines.get(0).getManufacturerID();
                CHSC_MANUFACTURERS mfgQuote = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, strQuote);
                if (mfgQuote != null)
                    strQuote = mfgQuote.getManufacturerID();
                // Two different brands that resolve to the same parent manufacturer therefore do
                // not count as a change.
                bChange = !StringExtras.isEqualNULL(strQuote, strPO);
            } // endif manufacturers differ
        } // try statement
        catch (SQLException ex)
        {
            // On a database failure the error is logged and the result stays false, so eval goes
            // on to its later checks.
            Debug.log(ex);
        } // catch block
        return bChange;
    } // method def

    public void setConflict(String str)
    {
        strConflict = str;
    }

    /**
     * Determines the action to take for the quote lines and PO lines of this item.
     * The action processor is asked first; when it has no opinion the action is
     * derived from the line kinds and quantities.  Any conflict forces a skip.
     */
    public void eval(UserContext context)
    {
        // A conflict recorded by addLine bypasses all action selection; the final check then
        // forces Skip.
        if (strConflict == null)
        {
            // The processor receives this Action and may base its answer on the sums and flags
            // gathered by addLine.
            int nPAction = ActionProcessor.getProcessor().eval(this);
            if (nPAction != ACTION_NO_OPINION)
            {
                nAction = nPAction;
                // A code outside the listed cases sets nAction but leaves strAction at its
                // previous text.
                switch (nAction)
                {
                    case ACTION_SKIP: strAction = "Skip"; break;
                    case ACTION_ADD_NEW: strAction = "Add New"; break;
                    case ACTION_ADD: strAction = "Add"; break;
                    case ACTION_DEDUCT: strAction = "Deduct"; break;
                    case ACTION_CANCEL: strAction = "Cancel"; break;
                    case ACTION_CHANGE: strAction = "Change"; break;
                } // switch block
            } else // else action processor has no opinion of work to be done
            {
                // A note whose PO lines already exist keeps the current action, which is Skip
                // unless an earlier eval set something else.
                if (bQIsNote || bQIsINote)
                {
                    // add a note or inote
                    if (aPOLines.isEmpty() && aQuoteLines.size() > 0)
                    {
                        strAction = "Add New";
                        nAction = ACTION_ADD_NEW;
                    }
                }
                else if (bAsLotLine || bAsOverageLine)
                {
                    if (aPOLines.isEmpty() && aQuoteLines.size() > 0)
                    {
                        strAction = "Add New";
                        nAction = ACTION_ADD_NEW;
                    }
                    else if (aPOLines.size() == 1 && aQuoteLines.size() > 0)
                    {
                        // With exactly one PO line the lot is compared without quantities; more
                        // than one PO line is skipped below.
                        if (isLOTDifferent())
                        {
                            strAction = "Change";
                            nAction = ACTION_CHANGE;
                        } else
                        {
                            strAction = "Skip";
                            nAction = ACTION_SKIP;
                        }
                    } else // else skip lines with unexpected results
                    {
                        strAction = "Skip";
                        nAction = ACTION_SKIP;
                    }
                } // endif lot line
                else if (nPOQuantity > 0 && nQQuantity == 0)
                {
                    strAction = "Cancel";
                    nAction = ACTION_CANCEL;
                } else if (aPOLines.isEmpty() && nQQuantity == 0)
                {
                    // don't add zero quantity lines
                    strAction = "Skip";
                    nAction = ACTION_SKIP;
                }
                else if (StringExtras.isBlankNULL(strQManufacturerID))
                {
                    strConflict = "Manufacturer not identified";
                    if (aQuoteLines.size() > 0)
                    {
                        strConflict += ": Quote line(s): ";
                        for (IQuoteTransactionSetRow row : aQuoteLines)
                        {
                            strConflict += row.getQuoteLine().getLineNumber() + ", ";
                        }
                    } else
                    {
                        strConflict += ": Found orders and no quote lines.";
                    }
                } else if (isManufacturerChange(context))
                {
                    // Reached only when the first lines' manufacturers still differ after both are
                    // resolved to their parent manufacturers.
                    strConflict = "Can not change manufacturer on quote - must zero old line and add new";
                }
                else if (StringExtras.isBlankNULL(strQPart))
                {
                    strConflict = "Part / Catalog number is blank";
                }
                else if (nPOQuantity == 0 && nQQuantity < 0)
                {
                    // Reached when there is no order and the quote quantity is negative.
                    strConflict = "Not allowed to deduct from order without an existing order.";
                }
                else if (bAsLotLine || bAsOverageLine)
                {
                    if (nPOQuantity == 0 && nQQuantity == 0)
                    {
                        // don't add a Lot with 0 quantity
                        strAction = "Skip";
                        nAction = ACTION_SKIP;
                    }
                    else if (nPOQuantity == 0 && nQQuantity > 0)
                    {
                        // ok to add a new lot
                        strAction = "Add New";
                        nAction = ACTION_ADD_NEW;
                    }
                    else if (nPOQuantity > nQQuantity)
                    {
                        if (aPOLines.size() == 1 || aQuoteLines.size() == 1)
                        {
                            strAction = "Deduct";
                            nAction = ACTION_DEDUCT;
                        } else
                        {
                            strAction = "Skip";
                            nAction = ACTION_SKIP;
                            strConflict = "Complex change not implemented.";
                        } // endif detail else
                    }
                    else if (nPOQuantity < nQQuantity)
                    {
                        if (aPOLines.size() == 1 || aQuoteLines.size() == 1)
                        {
                            strAction = "Add";
                            nAction = ACTION_ADD;
                        } else
                        {
                            strAction = "Skip";
                            nAction = ACTION_SKIP;
                            strConflict = "Complex change not implemented.";
                        } // endif detail else
                    }
                    else if (nPOQuantity == nQQuantity)
                    {
                        if (isDifferent())
                        {
                            if (aPOLines.size() == 1 || aQuoteLines.size() == 1)
                            {
                                strAction = "Change";
                                nAction = ACTION_CHANGE;
                            } else
                            {
                                strAction = "Skip";
                                nAction = ACTION_SKIP;
                                strConflict = "Complex change not implemented.";
                            } // endif detail else
                        } else
                        {
                            strAction = "Skip";
                            nAction = ACTION_SKIP;
                        }
                    }
                }
                else if (aPOLines.isEmpty() && aQuoteLines.size() > 0)
                {
                    // The zero-quantity and negative-quantity cases have already been handled, so
                    // the quote quantity here is positive.
                    strAction = "Add New";
                    nAction = ACTION_ADD_NEW;
                } else if (aPOLines.size() > 0 && aQuoteLines.size() > 0)
                {
                    // Quantity is among the compared fields, so PO 4 against quote 6 yields
                    // Change, not Add.
                    if (isDifferent())
                    {
                        strAction = "Change";
                        nAction = ACTION_CHANGE;
                    } else
                    {
                        strAction = "Skip";
                        nAction = ACTION_SKIP;
                    }
                }
                else
                {
                    strAction = "Skip";
                    nAction = ACTION_SKIP;
                }
            } // cases of no processor output
        }

        // Runs even after a processor decision, so a promoted line that is not already a lot or
        // overage line is always skipped with an explanation appended to or starting the conflict.
        if (bPromoteToLot && !bAsLotLine && !bAsOverageLine)
        {
            // the line would have to be converted to a lot; skip it
            if (strConflict != null)
            {
                strConflict += " (Also: Costs vary - unable to auto convert.)";
            }
            else
            {
                strConflict = " Costs vary - unable to auto convert.";
            }
            strAction = "Skip";
            nAction = ACTION_SKIP;
        }

        // Covers conflicts from addLine, from the rules above and from the promotion step, and
        // overrides any processor decision.
        if (strConflict != null)
        {
            // review needed
            strAction = "Skip";
            nAction = ACTION_SKIP;
        }
    } // method def

    public String process(UserContext context, Manufacturer m) throws Exception
    {
        String strAction = null;
        // The action is recomputed on every call, so the result reflects all rows added so far.
        eval(context);
        if (nAction != ACTION_SKIP)
        {
            // The returned text comes from the processor; the field strAction keeps the label set
            // by eval.
            strAction = ActionProcessor.getProcessor().process(context, m, this);
        }
        else
        {
            strAction = "Action skpped";
        }
        return strAction;
    } // method def

    /**
     * The PO total sell adds cost, net, overage and margin together, leaving out net on resell, so
     * it does not match this split between resell and commission.
     */
    public BigDecimal getQuoteTotalSell() { if (bQResell) { return istad.math.BDMath.add(bdQTotalCost, bdQTotalMargin); } else return istad.math.BDMath.add(bdQTotalNet, bdQTotalOverage); }
    /**
     * Earnings are commission plus overage split plus margin, whether the line is resell or
     * commission.
     */
    public BigDecimal getQuoteTotalEarnings() { return istad.math.BDMath.add(bdQTotalCommission, bdQTotalOverageSplit, bdQTotalMargin); }
    public BigDecimal getPOTotalSell() { if (bPOResell) { return istad.math.BDMath.add(bdPOTotalCost, bdPOTotalOverage, bdPOTotalMargin); } return istad.math.BDMath.add(bdPOTotalCost, bdPOTotalNet, bdPOTotalOverage, bdPOTotalMargin); }
    /**
     * Same composition as the quote earnings, so the two can be compared directly.
     */
    public BigDecimal getPOTotalEarnings() { return istad.math.BDMath.add(bdPOTotalCommission, bdPOTotalOverageSplit, bdPOTotalMargin); }

    public void addLine(UserContext context, ITransactionSetRow row) throws SQLException
    {
        // Split rows are ignored completely: they are not counted, not summed and not listed.
        if (!row.isSplit())
        {
            // only parts, lots, notes, inotes and profit lines
            if (row.isPart() || row.isLot() || row.isNote() || row.isINote() || row.isProfit())
            {
                CHSC_MANUFACTURERS mfg = row.getManufacturer();
                boolean bImported = mfg != null ? mfg.isImported() : false;
                // Once any row is from an imported manufacturer, the whole Action is treated as
                // imported.
                if (bImported)
                {
                    bIsImported = bImported;
                }
                alAllLines.add(new Line(context, row));
                aPOLines.add(row);
                nPOLineCount++;
                nPOQuantity += row.getQuantity();
                // The new row is compared with the resell state of the previous row before that
                // state is overwritten below, so a commission row following a resell row records
                // the conflict.
                if (nPOLineCount > 1)
                {
                    if (bPOResell != row.getTransactionSet().isResell())
                    {
                        strConflict = "Found resell and commissioned orders for the line.";
                    }
                }
                bPOResell = row.getTransactionSet().isResell();
                // Type, description and note are overwritten, so they reflect the last accepted
                // row.
                strPOType = row.getType();
                strPODescription = row.getDescription();
                strPONote = row.getNote();
                // The first non-null manufacturer ID is kept; a later row with a different ID
                // records a conflict without replacing it.
                if (strPOManufacturerID != null)
                {
                    if (!StringExtras.isEqualNULL(strPOManufacturerID, row.getManufacturerID()))
                    {
                        strConflict = "Multiple manufacturers detected for related PO lines.";
                    }
                } else
                {
                    strPOManufacturerID = row.getManufacturerID();
                }
                if (strPOPart != null)
                {
                    // Parts are compared with Util.isSimilar rather than exact equality, and the
                    // first part number is kept.
                    if (!Util.isSimilar(strPOPart, row.getPartNumber()))
                    {
                        strConflict = "Different products found for related PO lines.";
                    } // endif products differ
                } else
                {
                    strPOPart = row.getPartNumber();
                }
                // MFG price is summed only for imported rows, matching the quote side, which
                // computes vendor price only for imported lines.
                if (bImported)
                {
                    bdPOTotalMFGPrice = istad.math.BDMath.add(bdPOTotalMFGPrice, row.getCustomerPOLine().getTotalVendorPrice());
                }
                // On resell POs net is made equal to the running cost; on commission POs only net
                // is summed and cost is left untouched.
                if (bPOResell)
                {
                    bdPOTotalCost = istad.math.BDMath.add(bdPOTotalCost, row.getCustomerPOLine().getTotalBuyPrice(), 2);
                    bdPOTotalNet = bdPOTotalCost;
                } else
                {
                    bdPOTotalNet = istad.math.BDMath.add(bdPOTotalNet, row.getCustomerPOLine().getTotalNetPrice(), 2);
                }
                // Commission is added with a third argument of 6 while the other totals use 2,
                // matching the quote-side sums.
                bdPOTotalCommission = istad.math.BDMath.add(bdPOTotalCommission, row.getCustomerPOLine().getTotalCommission(), 6);
                bdPOTotalOverage = istad.math.BDMath.add(bdPOTotalOverage, row.getCustomerPOLine().getTotalOverage(), 2);
                bdPOTotalOverageSplit = istad.math.BDMath.add(bdPOTotalOverageSplit, row.getCustomerPOLine().getTotalOverageSplit(), 2);
                bdPOTotalMargin = istad.math.BDMath.add(bdPOTotalMargin, row.getCustomerPOLine().getTotalMarkup(), 2);
                // These kind flags come from the last accepted row, and eval branches on them.
                bAsLotLine = row.isLot();
                bAsRebateLine = row.isRebate();
                bAsDrawingsLine = row.isDrawings();
                bAsChargeLine = row.isCharge();
                bAsOverageLine = row.getCustomerPOLine().isOverage();
            } // endif row kind is used
        } // endif not a split
    } // method def

    BigDecimal scale(BigDecimal bd)
    {
        // Rounds half up to four decimal places, e.g. 1.23456 becomes 1.2346; null is returned as
        // is.
        if (bd != null)
        { bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP); }
        return bd;
    } // method def

    public void addLine(UserContext context, IQuoteCustomer qc, IQuoteCustomerCounts counts, IQuoteTransactionSetRow row) throws SQLException
    {
        // Each call replaces the stored customer, so the last one added is the one returned by
        // getQuoteCustomer.
        this.qc = qc;
        int nColumn;
        boolean bLamps;
        BigDecimal bdMarkup;
        // Without a customer, pricing uses column 0 and no markup override.
        if (qc == null)
        {
            nColumn = 0;
            bLamps = false;
            bdMarkup = null;
        } else
        {
            nColumn = qc.getColumn();
            bLamps = qc.getIncludeLamps();
            // A zero markup is treated like no markup, so no override is applied.
            if (qc.getMarkup() != null && qc.getMarkup().doubleValue() != 0)
            {
                bdMarkup = qc.getMarkup();
            } else
            {
                bdMarkup = null;
            } // endif we override the markup
        } // endif we have a qc
        if (row.isNote())
        {
            bQIsNote = true;
        }
        if (row.isINote())
        {
            bQIsINote = true;
        }
        CHSC_MANUFACTURERS mfg = row.getManufacturer();
        boolean bImported = mfg != null ? mfg.isImported() : false;
        if (bImported)
        {
            bIsImported = bImported;
        }
        bQResell = row.isSell();
        // Counts, when supplied, replace the row's own quantity for the line.
        BigDecimal bdQuantity = counts == null ? row.getQuantity() : counts.getCount(row.getQuoteLine());
        if (row.isKitComponentOrLamp(true)
            || row.isAcc())
        {
            // the quantity is per kit, so multiply by the kit's quantity
            IQuoteTransactionSetRow lineKit = row.getKit();
            // For example, 2 components per kit with 5 kits gives a quantity of 10.
            BigDecimal bd = counts == null ? lineKit.getQuantity() : counts.getCount(lineKit.getQuoteLine());
            bdQuantity = bdQuantity.multiply(bd);
        }
        // Rebate, drawings and charge lines always count as a quantity of one, whatever the row or
        // counts say.
        if (row.isRebate() || row.isDrawings() || row.isCharge())
        {
            bdQuantity = BigDecimal.ONE;
        }
        String strUQ = row.getUnitQuantity();
        QUOTELINE line = ((QUOTELINE) row.getQuoteLine());
        // Vendor price is computed only for imported lines and cost only for resell lines;
        // otherwise these are null.
        BigDecimal bdQuoteTotalVendorPrice = bImported
            ? line.getTotalVendorPrice(bdQuantity)
            : null;
        BigDecimal bdQuoteTotalCost = bQResell ? line.getTotalCost(bdQuantity) : null;
        BigDecimal bdQuoteTotalSell = line.getTotalPrice(nColumn, bdQuantity, bdMarkup);
        BigDecimal bdQuoteTotalNet = bdMarkup == null
            ? line.getTotalNetPrice(nColumn, bdQuantity, null)
            : line.getTotalNetPrice(nColumn, bdQuantity, bdMarkup);
        BigDecimal bdTotalCommission = bdMarkup == null
            ? line.getTotalCommission(nColumn, bdQuantity, null)
            : line.getTotalCommission(nColumn, bdQuantity, bdMarkup);
        // These three values are replaced on each call, so they describe the last quote line.
        bdOverageableCommission = line.getMFGOCommission();
        bdLevelCommission = line.getLevelCommission(nColumn);
        strLevelCommissionPD = line.getLevelCommissionPD(nColumn);
        BigDecimal bdTotalOverage = bdMarkup == null
            ? line.getTotalOverage(nColumn, bdQuantity, null)
            : line.getTotalOverage(nColumn, bdQuantity, bdMarkup);
        BigDecimal bdTotalOverageSplit = bdMarkup == null
            ? line.getTotalOverageSplit(nColumn, bdQuantity, null)
            : line.getTotalOverageSplit(nColumn, bdQuantity, bdMarkup);
        BigDecimal bdTotalMarkup = bdMarkup == null
            ? line.getTotalMarkup(nColumn, bdQuantity, null)
            : line.getTotalMarkup(nColumn, bdQuantity, bdMarkup);
        BigDecimal bdQuoteTotalEarnings = istad.math.BDMath.add(bdTotalCommission, bdTotalOverageSplit, bdTotalMarkup);
        // From the second line onward, each non-overage line is priced at its own quantity against
        // the first line at that same quantity. For example, if the first line totals 30 and this
        // line totals 36, the prices vary and the item is marked for promotion to a lot.
        if (aQuoteLines.size() > 0 && !line.isOverage())
        {
            // test for lot promotion here
            QUOTELINE lineR = ((QUOTELINE) aQuoteLines.get(0).getQuoteLine());
            if (bImported)
            {
                // Imported lines compare vendor price, resell lines compare cost, and other lines
                // compare sell price at the customer's column and markup.
                bPromoteToLot |= istad.math.BDMath.notEqual(lineR.getTotalVendorPrice(bdQuantity),
                    line.getTotalVendorPrice(bdQuantity));
            }
            else if (bQResell)
            {
                bPromoteToLot |= istad.math.BDMath.notEqual(lineR.getTotalCost(bdQuantity),
                    line.getTotalCost(bdQuantity));
            }
            else
            {
                bPromoteToLot |= istad.math.BDMath.notEqual(lineR.getTotalPrice(nColumn, bdQuantity, bdMarkup), line.getTotalPrice(nColumn, bdQuantity, bdMarkup));
            }
        }
        Line l = new Line(context, row, bdQuantity, strUQ, bdQuoteTotalSell, bdQuoteTotalEarnings);
        aQuoteLines.add(row);
        alAllLines.add(l);
        nQLineCount++;
        // intValue drops any fraction, so a quantity of 2.5 adds 2; a null quantity adds nothing.
        nQQuantity += bdQuantity == null ? 0 : bdQuantity.intValue();
        strQUQ = strUQ;
        if (nQLineCount > 1)
        {
            // Resell state is checked against the first quote line, not the previous one.
            if (aQuoteLines.get(0).isSell() != row.isSell())
            {
                strConflict = "Found resell and commissioned lines for the same item.";
            }
        }
        strQType = line.getType();
        strQDescription = line.getDescription();
        strQBuildAttributes = line.getBuildAttributes();
        strQNote = line.getLineNote();
        // The display ID is taken from the same row that first sets the manufacturer ID, and a
        // later differing ID records a conflict instead of replacing it.
        if (strQManufacturerID != null)
        {
            if (!StringExtras.isEqualNULL(strQManufacturerID, line.getManufacturerID()))
            {
                strConflict = "Multiple manufacturers detected for related Quote lines.";
            }
        } else
        {
            strQManufacturerID = line.getManufacturerID();
            strQManufacturerDisplayID = row.getManufacturerDisplayID();
        }
        if (strQPart != null)
        {
            if (!Util.isSimilar(strQPart, line.getPartNumber()))
            {
                strConflict = "Different products found for related Quote lines.";
            } // endif products differ
        } else
        {
            strQPart = line.getPartNumber();
        }
        // A blank MFG quote never overwrites an earlier non-blank one.
        if (!StringExtras.isBlankNULL(line.getMFGQuote()))
        {
            strQMFGQuote = line.getMFGQuote();
        }

        // Each sum starts from null and accumulates one line per call; these are the figures that
        // isDifferent and the total getters compare and add.
        bdQTotalMFGPrice = istad.math.BDMath.add(bdQTotalMFGPrice, bdQuoteTotalVendorPrice, 2);
        bdQTotalCost = istad.math.BDMath.add(bdQTotalCost, bdQuoteTotalCost, 2);
        bdQTotalNet = istad.math.BDMath.add(bdQTotalNet, bdQuoteTotalNet, 2);
        bdQTotalCommission = istad.math.BDMath.add(bdQTotalCommission, bdTotalCommission, 6);
        bdQTotalOverage = istad.math.BDMath.add(bdQTotalOverage, bdTotalOverage, 2);
        bdQTotalOverageSplit = istad.math.BDMath.add(bdQTotalOverageSplit, bdTotalOverageSplit, 2);
        bdQTotalMargin = istad.math.BDMath.add(bdQTotalMargin, bdTotalMarkup, 2);
        // As on the PO side, the kind flags reflect the last quote line added.
        bAsLotLine = line.isLot();
        bAsRebateLine = line.isRebate();
        bAsDrawingsLine = line.isDrawings();
        bAsChargeLine = line.isCharge();
        bAsOverageLine = line.isOverage();
    } // method def

    /** returns the unit quantity */
    public String getUQ() { return strQUQ; } // method
} // class
