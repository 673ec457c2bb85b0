/*
 * Editor source for finding existing quotes by number and attaching a quote to the current project
 * phase. The search number is exposed to page controls as the value "FindQuoteNumber". The Find
 * action stores the matching quotes for getSimilarQuotes and reloads the frame. The Attach action
 * merges the quote named by this source's URI into the phase transaction set, saves it and opens
 * the bid item editor.
 */
package ingen.oasis.projects.awi.editor.create;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import norian.util.Debug;
import norian.util.NString;

public class AttachExistingBidToPhaseSource extends ProjectEditorSource {

    QUOTE[] quotes;
    String strFindQuoteNumber;
    CHSC_QUOTE qSelected;
    
    @Override
    public Object getValue(String name, int index) {
        Object value;
        // Only "FindQuoteNumber" is held here; every other name, and null, goes to the parent
        // source.
        if(name != null && name.equals("FindQuoteNumber"))
            value = strFindQuoteNumber;
        else
            value = super.getValue(name, index);
        return value;
    }

    @Override
    public void setValue(String name, int index, Object value) {
        if(name != null && name.equals("FindQuoteNumber"))
            strFindQuoteNumber = (String)(value);
        else
            super.setValue(name, index, value);
    }
    
    /**
     * The quote is read once from transaction position 1 of the URI and cached. Later calls return
     * the cached quote even if the URI or the context changes.
     */
    public CHSC_QUOTE getSelectedQuote(UserContext context) throws Exception{
        if(qSelected == null){
            URIToObject uto = new URIToObject(getURI());
            qSelected = (CHSC_QUOTE)uto.getTransactionDBO(context, 1);
        }
        return qSelected;
    }
    
    public QUOTE[] getSimilarQuotes(){
        return quotes;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try(UserContext context = getContext().startTransaction()){
            if(event != null && event.getActionCommand() != null){
                if(event.getActionCommand().equals("Find")){
                    // Reads the page controls' values before the search number is trimmed and
                    // used.
                    event.getEnvironment().getControlRegistry().getValues();
                    strFindQuoteNumber = NString.trim(strFindQuoteNumber);
                    if(!NString.blank(strFindQuoteNumber)){
                        // A blank number leaves the previous result list in place, and the frame
                        // is reloaded either way.
                        quotes = QUOTE_Factory.getInstance().getQuotes(context, strFindQuoteNumber, null);
                    }
                    
                    event.getEnvironment().reloadFrame();
                }
                else if(event.getActionCommand().equals("Attach")){
                    // The quote is looked up through getContext(), while the merged set is saved
                    // with the transaction context opened above.
                    CHSC_QUOTE q = getSelectedQuote(getContext());
                    if(q != null){
                        IPhaseTransactionSet phts = getProjectModel().getPhaseTS();
                        IQuoteTransactionSet qts = phts.merge(q);
                        qts.save(context);
                        URICreator uri = new URICreator(q);
                        event.getEnvironment().setNextPage("BidEditorEditItems:"+uri.getURI());
                    }
                }
            }
        }
        catch(Exception ex){
            // Failures are only logged, so the page neither changes nor reports the error.
            Debug.getInstance().log(ex);
        }
    }
    
}
