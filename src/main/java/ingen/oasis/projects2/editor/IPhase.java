/*
 * Contract for one phase tab inside ProjectStage: the stage matches tabs by the package ID of
 * getTransactionSet().getPhase() and passes getValues, isDataValid, save and cleanup on to each
 * phase tab.
 */
package ingen.oasis.projects2.editor;

import ingen.oasis.accounting.dc.SalesAccounts;
import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.representatives.dc.CommissionOpportunity;

import istad.chs.data._CHSC_QUOTE;

import java.awt.Component;

public interface IPhase {

    /**
     * ProjectStage.selectBid treats true as the bid having been found and selected.
     */
    public boolean selectBid(Component parent, _CHSC_QUOTE q) throws Exception;
    public void cleanup();

    public IPhaseTransactionSet getTransactionSet();
    public boolean isDataValid();

    public void getValues();
    public void setValues();
    /**
     * ProjectStage.save calls this with its own bDirtyOnly for every phase tab.
     */
    public boolean save(boolean bDirtyOnly) throws Exception;

    public IBid getSelectedBid();
    public SalesAccounts getSelectedSalesAccounts();
    public Specifiers getSelectedSpecifiers();
    public CommissionOpportunity getRepresentativeCommissionOpportunity();

    public void copySelectedBid() throws Exception;
    public void addBid() throws Exception;
    public void removeSelectedBid() throws Exception;
    public void attachBidToPhase(QUOTE quote) throws Exception;
    public boolean isReadOnly();
}
