/*
 * Action handler that creates a new bid or phase from the quote named by its URI. On an action
 * event it loads the first quote in the URI and finds that quote's project transaction set. The
 * "Action" URI element then decides whether a new quote is added to the quote's own phase or to a
 * new phase, after which the set is saved and the user is sent to an editor page. setContext and
 * setURI must be called first, because actionPerformed uses both the context and the parsed URI.
 * getValue and setValue hold no values.
 */
package ingen.oasis.projects.awi.editor.create;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.util.StringExtras;

import norian.util.Debug;

public class CreateBidSource implements IControlData, ActionListener {
    UserContext context;
    String strURI;
    URIToObject uto;

    public void setContext(UserContext userContext) {
        this.context = userContext;
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    @Override
    public void setURI(String strURI) throws Exception {
        uto = new URIToObject(strURI);
        this.strURI = strURI;
    }

    @Override
    public String getURI() {
        return strURI;
    }

    @Override
    public Object getValue(String name, int index) {
        return null;
    }

    @Override
    public void setValue(String name, int index, Object value) {}

    @Override
    public void actionPerformed(ActionEvent event) {
        // All work runs inside a transaction context that try-with-resources closes. The local
        // variable shadows the field of the same name.
        try(UserContext context = this.context.startTransaction()){
            if(event != null){
                CHSC_QUOTE quote = (CHSC_QUOTE)uto.getFirstTransactionDBO(context);
                if(quote != null){
                    IProjectTransactionSet pts = ProjectTransactionSet_Factory.getInstance().getTransactionSetForProject(null, context, quote.getParentDBID(), quote.getParentID());
                    if(pts != null){
                        PhaseTransactionSet phts;
                        IQuoteTransactionSet qtsNew;
                        // A missing action, or one not named in the switch, does nothing because
                        // the switch has no default case.
                        String strAction = uto.getURIElementAfter("Action");
                        if(strAction != null){
                            // The current phase is the one whose package ID matches the quote's
                            // parent sub-ID; getPhase returns null when none matches.
                            phts = (PhaseTransactionSet)getPhase(pts, quote);
                            switch(strAction){
                                case "NewBid":
                                    // Existing quotes are set to closed before the new quote is
                                    // added, so the new quote keeps its own status. The status
                                    // change is stored by the phase save that follows.
                                    closeBids(phts);
                                    qtsNew = phts.newQuote();
                                    phts.save(context, true);
                                    nextPage(event, qtsNew);
                                    break;
                                case "NewBidLike":
                                    closeBids(phts);
                                    // Customers are copied only when the global preference
                                    // "CHSC_QUOTE.CopyCustomers" is exactly "Y"; it defaults to
                                    // "N".
                                    qtsNew = phts.newQuote(quote, StringExtras.isEqualNULL(context.getGlobalPreferences(null).get("CHSC_QUOTE.CopyCustomers", "N"), "Y"));
                                    phts.save(context, true);
                                    nextPage(event, qtsNew);
                                    break;
                                case "NewPhase":
                                    IPhaseTransactionSet phtsNew = pts.newPhase();
                                    qtsNew = phtsNew.newQuote();
                                    phtsNew.save(context, true);
                                    nextPage(event, qtsNew, "PhaseEditorGeneralEdit");
                                    break;
                                case "NewPhaseLike":
                                    PhaseTransactionSet phasetsNew = (PhaseTransactionSet)pts.newPhase();
                                    // Every copied phase gets this fixed name.
                                    phasetsNew.setPhaseName("Copied Phase");
                                    
                                    IQuoteTransactionSet qts = phts.getQuoteTransactionSet(quote);
                                    // The preference "NEW_PHASE_COPY_CUSTOMER" equal to "Y" copies
                                    // customers into the new quote, and the block below also
                                    // copies specifiers and sales accounts. It defaults to "N",
                                    // which copies only the quote itself.
                                    qtsNew = phasetsNew.newQuote(qts.getQuote(),context.getGlobalPreferences(null).get("NEW_PHASE_COPY_CUSTOMER", "N").equals("Y") );
                                    boolean copySpecificationAndCustomer = context.getGlobalPreferences(null).get("NEW_PHASE_COPY_CUSTOMER", "N").equals("Y");
                                    if(copySpecificationAndCustomer)
                                    {
                                        phasetsNew.setSpecifiers(qts.getSpecifiers());
                                        
                                        phasetsNew.setSalesAccounts(qtsNew.getQuote(),qts.getSalesAccounts(qts.getQuote()));
                                    }
                                    phasetsNew.save(context, true);
                                    nextPage(event, qtsNew, "PhaseEditorGeneralEdit");
                                    break;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            Debug.getInstance().log(ex);
        }
    }
    
    /**
     * Opens the bid item editor for the given quote; the other overload picks the page by name.
     */
    void nextPage(ActionEvent event, IQuoteTransactionSet tset){
        URICreator uric = new URICreator(tset.getQuote());
        event.getEnvironment().setNextPage("BidEditorEditItems:"+uric.getURI());
    }
    
    /**
     * The next-page string has the form "page:URI", for example "PhaseEditorGeneralEdit:" followed
     * by the new quote's URI.
     */
    void nextPage(ActionEvent event, IQuoteTransactionSet tset, String strPage){
        URICreator uric = new URICreator(tset.getQuote());
        event.getEnvironment().setNextPage(strPage+":"+uric.getURI());
    }
    
    IPhaseTransactionSet getPhase(IProjectTransactionSet pts, CHSC_QUOTE quote)throws Exception{
        IPhaseTransactionSet phts = null;
        
        for(IPhaseTransactionSet phtsT : pts.getPhases()){
            // The first phase whose package ID matches wins.
            if(phtsT.getPhase().getPackageID() == quote.getParentSubID()){
                phts = phtsT;
                break;
            }    
        }
        return phts;
    }
    
    /**
     * Marks every quote of the phase as closed in memory; nothing is saved here. The phase is
     * loaded first so that getQuotes covers its quotes. When no closed status is found, no quote
     * is changed.
     */
    void closeBids(IPhaseTransactionSet phts) throws Exception{
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
        if(status != null){
            phts.loadPhase(false);
            for(IQuoteTransactionSet qts : phts.getQuotes()){
                qts.getQuote().setStatus(status.getQuoteStatusID());
            }
        }
    }
}
