/*
 * Handles an object dropped onto a panel by opening a dialog that matches its type. An RFQ opens
 * quote creation. A quote or quote breakout opens the quote-response import, and a specification
 * registration opens its import dialog. Each dialog's activate result is returned as the processed
 * flag. The type checks are separate ifs rather than else-ifs, so an object that implements
 * several of these interfaces opens each matching dialog in turn, and the last result is returned.
 * An object matching none returns false.
 */
package ingen.oasis.quotes2.o2o;

import ingen.oasis.core.IDropAction;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.quotes2.o2o.actions.CreateQuoteFromRFQ_dialog;
import ingen.oasis.quotes2.o2o.actions.ImportQuoteResponse_dialog;
import ingen.oasis.quotes2.o2o.actions.ImportSpecificationRegistration_dialog;

import istad.chs.UserContext;

import java.awt.Component;

public class DropAction implements IDropAction {

    public DropAction() {
    }

    public boolean gotDropped(UserContext context,Component pnl,Object oHint,Object o) throws Exception{
        boolean bProcessed = false;
        
        if (o instanceof IRFQ) {
            bProcessed = processRFQ(context,pnl,(IRFQ)o);
        }
        if (o instanceof IQuote) {
            bProcessed = processQuote(context,pnl,oHint,(IQuote)o);
        }
        if (o instanceof IQuoteBreakout) {
            bProcessed = processQuoteBreakout(context,pnl,oHint,(IQuoteBreakout)o);
        }
        if (o instanceof ISpecificationRegistration) {
            bProcessed = processSpecificationRegistration(context,pnl,oHint,(ISpecificationRegistration)o);
        }

        return(bProcessed);
    }
    
    
    /**
     * The drop hint is not passed on for RFQs; only the panel, context and RFQ reach the dialog.
     */
    public boolean processRFQ(UserContext context,Component pnl, IRFQ quote){
        boolean bProcessed = CreateQuoteFromRFQ_dialog.activate(pnl,context,quote);
        return(bProcessed);
    }

    public boolean processQuote(UserContext context,Component pnl,Object oHint,IQuote quote){
        boolean bProcessed = ImportQuoteResponse_dialog.activate(pnl,context,oHint,quote);
        return(bProcessed);
    }

    /**
     * Breakouts share the quote-response import dialog with whole quotes.
     */
    public boolean processQuoteBreakout(UserContext context,Component pnl,Object oHint,IQuoteBreakout quote){
        boolean bProcessed = ImportQuoteResponse_dialog.activate(pnl,context,oHint,quote);
        
        return(bProcessed);
    }

    public boolean processSpecificationRegistration(UserContext context,Component pnl,Object oHint,ISpecificationRegistration quote){
        boolean bProcessed = ImportSpecificationRegistration_dialog.activate(pnl,context,oHint,quote);
        return(bProcessed);
    }
}
