/*
 * Presents a stored quote as an editable set of rows, keeping a lazily built list of row wrappers
 * over the quote's lines. Row edits go to the quote first; the cached list is then either extended
 * or dropped and rebuilt, and listeners get a named action event such as "SetAddRow" or
 * "SetRowUpdate". Saving, recalculation and locking are passed to the quote, and status checks
 * compare its status code with the configured statuses. Each instance shares the static role
 * flags, which are read once when the class loads.
 */
package ingen.oasis.quotes2.data.old;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class QuoteTransactionSet implements IQuoteTransactionSet
    {
    /**
     * These three flags come from Specialization when the class is first loaded and are shared by
     * every instance.
     */
    static boolean bRep = Specialization.getApplication().isRep();
    static boolean bDistributor = Specialization.getApplication().isDistributor();
    static boolean bManufacturer = Specialization.getApplication().isManufacturer();

    UserContext context;
    CHSC_QUOTE quote;
    /**
     * A null value means the row cache must be rebuilt from the quote's lines on the next getRows
     * call.
     */
    ArrayList<IQuoteTransactionSetRow> vRows = null;
    /**
     * Holds any per-set values callers attach by key; an unknown key reads back as null.
     */
    HashMap<String, Object> hmUserData = new HashMap<String, Object>();
    boolean bOption;
    boolean bPendingOption;
    boolean bAbandonedOption;
    boolean bLostOption;
    boolean bWinOption;
    boolean bShowLamps = true;

    IQuoteCustomer qc = null;
    IQuoteCustomerCounts qcc = null;
    IQuoteCustomerCustomer qccI = null;

    /**
     * Listeners are kept in the order they were added, and the same listener can be added more
     * than once.
     */
    ArrayList vActionListeners = new ArrayList();

    /**
     * When true, fireAction sends nothing, but the row and quote changes themselves still happen.
     */
    boolean bNoActions = false;

    public void setNoActions(boolean bNoActions)
        {
        this.bNoActions = bNoActions;
        }

    public boolean getNoActions()
        {
        return bNoActions;
        }

    public Object getUserData(String strKey)
        {
        return hmUserData.get(strKey);
        }

    public void setUserData(String strKey, Object objValue)
        {
        hmUserData.put(strKey, objValue);
        }

    /**
     * Builds one row wrapper for each quote line, in line order, only when the cache is empty;
     * later calls return the same list until a change clears it.
     */
    public ArrayList<IQuoteTransactionSetRow> getRows()
        {
        if (vRows == null)
            {
            vRows = new ArrayList<IQuoteTransactionSetRow>();
            for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++)
                {
                vRows.add(new QuoteTransactionSetRow(this, quote.getLine(nIndex)));
                }
            }
        return vRows;
        }

    /**
     * Searches the cached rows in order and returns the first whose line UID matches, or null if
     * none does.
     */
    public IQuoteTransactionSetRow getRowByLineUID(int nLineUID)
        {
        IQuoteTransactionSetRow row = null;
        for (IQuoteTransactionSetRow rT : getRows())
            {
            if (rT.getLineUID() == nLineUID) { row = rT; break; }
            }
        return row;
        }

    /**
     * Throws away the row wrappers and makes new ones, so rows held from before are no longer in
     * the list.
     */
    public void reload()
        {
        vRows = null;
        getRows();
        fireAction(this, "SetAddRow");
        }

    /**
     * The option flags are set from the quote's status here and are only changed afterwards
     * through the setters.
     */
    public QuoteTransactionSet(UserContext context, CHSC_QUOTE quote)
    throws SQLException
        {
        this.context = context;
        this.quote = quote;

        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());

        // Calculate option state from status
        if (status != null && status.isCalculateAsWin())
            {
            bWinOption = true;
            bPendingOption = false;
            bAbandonedOption = false;
            bLostOption = false;
            bOption = false;
            }
        else
            {
            bWinOption = false;
            bPendingOption = false;
            bAbandonedOption = false;
            bLostOption = false;
            bOption = true; // Always open option even if really a pending option
            }


        // No listener can be registered yet, so the event that recalculate fires here reaches no
        // one.
        recalculate();
        }

    public boolean isDirty()
        {
        return quote.isDirty();
        }

    /**
     * Uses a connection from the context passed in, not from the stored one; if the save throws,
     * no SetSaved event is sent.
     */
    public void save(UserContext context)
    throws SQLException
        {
        quote.save(context.getAnyConnection());
        fireAction(this, "SetSaved");
        }

    /**
     * The event is sent only after the quote's recalculation returns without an exception.
     */
    public void recalculate()
    throws SQLException
        {
        quote.recalculate(null);
        fireAction(this, "SetRecalculated");
        }

    public boolean isDistributor() { return bDistributor; }
    public boolean isManufacturer() { return bManufacturer; }
    public boolean isRep() { return bRep; }

    public boolean isOption() { return bOption; }
    public void setOption(boolean bOption) { this.bOption = bOption; }

    public boolean isPendingOption() { return bPendingOption; }
    public void setPendingOption(boolean bPendingOption) { this.bPendingOption = bPendingOption; }

    public boolean isAbandonedOption() { return bAbandonedOption; }
    public void setAbandonedOption(boolean bAbandonedOption) { this.bAbandonedOption = bAbandonedOption; }

    public boolean isLostOption() { return bLostOption; }
    public void setLostOption(boolean bLostOption) { this.bLostOption = bLostOption; }

    public boolean isWinOption() { return bWinOption; }
    public void setWinOption(boolean bWinOption) { this.bWinOption = bWinOption; }

    public boolean isShowLamps() { return bShowLamps; }
    public void setShowLamps(boolean bDoIt) { this.bShowLamps = bDoIt; }

    /**
     * Statuses 0 and 1 are checked as fixed codes, while the checks below look up their status
     * records.
     */
    public boolean isNew() { return quote.getStatus() == 0; }
    public boolean isPrebidDesign() { return quote.getStatus() == 1; }
    /**
     * Each of these checks returns false when the matching status record is not set up, and
     * otherwise tests for an exact ID match with the quote's status.
     */
    public boolean isQuoted()
        {
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnQuote();
        if (status == null) return false;
        return status.getQuoteStatusID() == quote.getStatus();
        }

    public boolean isSubmitted()
        {
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnSubmittal();
        if (status == null) return false;
        return status.getQuoteStatusID() == quote.getStatus();
        }

    public boolean isOrderPending()
        {
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnWin();
        if (status == null) return false;
        return status.getQuoteStatusID() == quote.getStatus();
        }

    public boolean isOrdered()
        {
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnOrder();
        if (status == null) return false;
        return status.getQuoteStatusID() == quote.getStatus();
        }

    public boolean isClosed()
        {
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
        if (status == null) return false;
        return status.getQuoteStatusID() == quote.getStatus();
        }

    public boolean isLost()
        {
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnLost();
        if (status == null) return false;
        return status.getQuoteStatusID() == quote.getStatus();
        }

    public void setQuoteCustomer(IQuoteCustomer qc)
        {
        this.qc = qc;
        }

    public IQuoteCustomer getQuoteCustomer()
        {
        return qc;
        }

    public void setQuoteCustomerCustomer(IQuoteCustomerCustomer qccI)
        {
        this.qccI = qccI;
        }

    public IQuoteCustomerCustomer getQuoteCustomerCustomer()
        {
        return qccI;
        }

    public void setQuoteCustomerCounts(IQuoteCustomerCounts qcc)
        {
        this.qcc = qcc;
        }

    public IQuoteCustomerCounts getQuoteCustomerCounts()
        {
        return qcc;
        }

    public UserContext getContext()
        {
        return context;
        }

    public void setContext(UserContext context)
        {
        this.context = context;
        }

    public Connection getConnection()
        {
        return context.getAnyConnection();
        }

    public IPhaseTransactionSet getPhaseTransactionSet()
        {
        return null;
        }

    public CHSC_QUOTE getQuote()
        {
        return quote;
        }

    /**
     * Runs the lookup in a new transaction context that try-with-resources closes on exit; the
     * local context hides the field.
     */
    public CHSC_BUYSELL_COMPANY getResellCompany()
    throws Exception
        {
        try (UserContext context = getContext().startTransaction())
            {
            CHSC_BUYSELL_COMPANY co = CHSC_BUYSELL_COMPANY.getACompany(context, quote.getBSID());
            // When the quote's BSID finds no company, the lookup is tried again with a null ID.
            if (co == null) co = CHSC_BUYSELL_COMPANY.getACompany(context, null);
            return co;
            }
        }

    /**
     * getRows is called first so that vRows is not null, and the new row is added to the end of
     * the cache without a rebuild.
     */
    public IQuoteTransactionSetRow addRow()
    throws SQLException
        {
        getRows();
        IQuoteTransactionSetRow rowNew = new QuoteTransactionSetRow(this, quote.addLine(-1));
        vRows.add(rowNew);
        fireAction(this, "SetAddRow");
        return rowNew;
        }


    /**
     * The new line goes directly after the given row's line; a row whose line is at index 2 gets a
     * new line at index 3.
     */
    public IQuoteTransactionSetRow addRowAfter(IQuoteTransactionSetRow rowR)
    throws SQLException
        {
        return addRow(quote.getLineIndex((CHSC_QUOTELINE) rowR.getQuoteLine()) + 1);
        }


    public IQuoteTransactionSetRow addRow(int nLine)
    throws SQLException
        {
        // The wrapper returned here is not the one held in the rebuilt list, since getRows makes a
        // new wrapper for every line; match rows by line UID, not by identity.
        IQuoteTransactionSetRow rowNew = new QuoteTransactionSetRow(this, quote.addLine(nLine));
        vRows = null;
        getRows();
        fireAction(this, "SetAddRow");
        return rowNew;
        }



    /**
     * Row 0 is already at the top, so only indexes above 0 are moved.
     */
    public void moveRowUp(int nRow)
        {
        if (nRow > 0)
            {
            quote.moveLineUp(nRow, true);
            vRows = null;
            getRows();
            fireAction(this, "SetRowUpdate");
            }
        }

    public void moveRowDown(int nRow)
        {
        // The last row cannot move down, so it is skipped.
        if (nRow >= 0 && nRow < quote.getRowCount() - 1)
            {
            // The cache is cleared before the event is sent, so a listener that reads rows gets a
            // rebuilt list.
            quote.moveLineDown(nRow, true);
            vRows = null;
            fireAction(this, "SetRowUpdate");
            getRows();
            }
        }

    /**
     * The cache is rebuilt so that row indexes match the quote's lines again after the removal.
     */
    public void removeRow(int nRow)
        {
        quote.removeLine(nRow);
        vRows = null;
        getRows();
        fireAction(this, "SetRemoveRow");
        }

    /**
     * Adds rows only when the quote has no lines or its last line is not blank; with three lines
     * and a filled last line, nCount 2 gives five rows, and a count of zero or less adds none.
     */
    public void autoAddRow(int nCount)
    throws SQLException
        {
        if (quote.getRowCount() == 0 || !quote.getLine(quote.getRowCount()-1).isBlank())
            {
            // Each added row sends its own SetAddRow event.
            for (; nCount > 0; nCount--) addRow();
            }
        }

    public String getFullQuoteNumber()
        {
        return quote.getFullQuoteNumber();
        }

    public String getProject()
        {
        return quote.getProject();
        }

    public String getCleanJobName(boolean bIncludeBid)
        {
        return quote.getCleanJobName(bIncludeBid);
        }

    /**
     * Recalculates first, which also sends SetRecalculated, so the totals read the quote's current
     * lines.
     */
    public IQuoteTotals getTotals()
    throws SQLException
        {
        recalculate();
        return new Totals(quote);
        }

    public void addActionListener(ActionListener actionListener)
        {
        vActionListeners.add(actionListener);
        }

    public void removeActionListener(ActionListener actionListener)
        {
        vActionListeners.remove(actionListener);
        }

    /**
     * Listeners are called one after another on the calling thread, each getting the same event
     * with ID -1 and the action name as its command.
     */
    public void fireAction(Object source, String strAction)
        {
        if (!bNoActions)
            {
            ActionEvent e = new ActionEvent(source, -1, strAction);

            // The size is read again on every pass, so a listener added during dispatch is called
            // in the same round.
            for (int nIndex = 0; nIndex < vActionListeners.size(); nIndex++)
                {
                ActionListener l = (ActionListener) vActionListeners.get(nIndex);
                l.actionPerformed(e);
                }
            }
        }

    public void loadOrderData(int nMode)
    throws SQLException
        {
        }

    public ArrayList<IQTSPO> getPOData()
    throws SQLException
        {
        return null;
        }

    public ArrayList<IQuoteTransactionSetRow> getUnmatchedVirtualRows()
        {
        return null;
        }

    public ArrayList<ISalesAccountCredit> getSalesAccounts(DBObject dboFor)
    throws SQLException
        {
        return null;
        }

    public void setSalesAccounts(DBObject dboFor, ArrayList<ISalesAccountCredit> salesAccounts)
        {
        }

    public ArrayList<ICustomerWithRole> getSpecifiers() throws SQLException { return null; }
    public void setSpecifiers(ArrayList<ICustomerWithRole> specifiers) { }

    public ArrayList<IQuoteCustomer> getCustomerList() throws SQLException { return new ArrayList<IQuoteCustomer>(); }
    public IQuoteCustomer addCustomer(ICustomerOrRepresentative cr) throws SQLException { return null; }
    public IQuoteCustomer getCustomer(String strDistributorID)
    throws SQLException
        {
        IQuoteCustomer qcRet = null;
        // getCustomerList is empty here, as this class keeps no customers, so null is returned
        // unless a subclass overrides it.
        for (IQuoteCustomer qcT : getCustomerList())
            {
            if (qcT.getDistributorID().equals(strDistributorID))
                {
                qcRet = qcT;
                break;
                }
            }
        return qcRet;
        }

    public IQuoteCustomer getRepresentative(String strRepresentativeID)
    throws SQLException
        {
        return null;
        }

    public void removeCustomer(IQuoteCustomer qcR) throws SQLException { }

    public ArrayList<IQuoteManufacturer> getManufacturerList() throws SQLException { return null; }


    /**
     * The ID goes through StringExtras.blankNULL; with "ABC", a resell lookup gives the key
     * "R:ABC" and any other lookup gives "ABC".
     */
    String getManufacturerKey(String strID, boolean bResell)
        {
        strID = StringExtras.blankNULL(strID);
        String strKey;
        if (bResell)
            {
            strKey = "R:" + strID;
            }
        else
            {
            strKey = strID;
            }
        return strKey;
        }

    public IQuoteManufacturer getManufacturer(String strManufacturerID, boolean bResell) throws SQLException
        {
        return null;
        }



    void preloadRepresentatives()
    throws SQLException
        {
        }


    public ArrayList<IAssignedRepresentative> getRepresentatives(DBObject dboFor) throws SQLException
        {
        return null;
        }

    public void setRepresentatives(DBObject dboFor, ArrayList<IAssignedRepresentative> representatives)
    throws SQLException
        {
        }

    // 0 = unlocked, 1 = final lock, 2 = locked by another quoter
    public int getLockState()
        {
        // A final lock comes first; the quoter lock gives 2 only when the current user is not the
        // quoter, so the quoter sees 0.
        int nLockState = 0;
        if (quote.isLocked())
            nLockState = 1;
        else if (quote.isQuoteLocked() && !StringExtras.isEqualNULL(getContext().getUserID(), quote.getQuoterUserID()))
            nLockState = 2;
        return nLockState;
        }

    public String getLockedBy() throws Exception
        {
        return quote.getLockedBy();
        }


    public void setLock(boolean bLock)
    throws SQLException
        {
        quote.setLock(context, bLock);
        }

    public boolean haveLock()
        {
        return false;
        }

    public boolean haveLock(UserContext context)
    throws Exception
        {
        return false;
        }

    /**
     * The quote stores the user lock as "Y" or "N".
     */
    public void setUserLock(boolean bLocked)
        {
        quote.setQuoteLocked(bLocked ? "Y" : "N");
        }


    public void removeRow(IQuoteTransactionSetRow iqtsr)
        {

        }


    public ArrayList<IAttachment> getAttachments(UserContext context)
    throws SQLException
        {
        return quote.getAttachments(context);
        }

    public IAttachment newAttachment(UserContext context)
    throws SQLException
        {
        return quote.newAttachment(context);
        }

    public boolean isNewAttachmentReady()
        {
        return quote.isNewAttachmentReady();
        }



    public void setSentToCustomer(String strDistributorID) { }

    public void setSentToRepresentative(String strRepresentativeID) { }

    public boolean getDidSend() { return false; }

    public ArrayList<String> getSentCustomerIDs() { return null; }

    public ArrayList<String> getSentRepresentativeIDs() { return null; }

    /**
     * Looks at the rows after the given option row up to the next option row and reports whether
     * any of them is a profit or overage row, or a lot row when bLot is set. For rows [option A,
     * item, profit, option B] and row option A the result is true; for [option A, item, option B,
     * profit] it is false.
     */
    public boolean optionHasProfitOrOverage(IQuoteTransactionSetRow row, boolean bLot)
        {
        boolean bResult = false;

        // A row that is not an option gives false right away; a null row starts the scan at the
        // first row.
        if (row == null || row.isOptionAny())
            {
            boolean bFoundOption = row == null;
            for (IQuoteTransactionSetRow rowT : getRows())
                {
                if (bFoundOption)
                    {
                    if (rowT.isOptionAny())
                        {
                        break;
                        }
                    else if (rowT.isProfit() || rowT.isOverage() || rowT.isOverageTo())
                        {
                        bResult = true;
                        break;
                        }
                    else if (rowT.isLot() && bLot)
                        {
                        bResult = true;
                        break;
                        }
                    }
                else if (rowT == row)
                    {
                    bFoundOption = true;
                    }
                }
            }

        return bResult;
        }
    }
