/*
 * Refreshes RFQ responses from the server on a background thread, then opens the response listing.
 * activate allows only one scan at a time through the shared static thread. run reloads the quote,
 * asks Specialization to update its responses, and calls RFQResponse.activate.
 */
package ingen.oasis.quotes2.rfqresponse;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.Specialization;
import istad.swing.Message;

import java.awt.Component;

public class ServerScanner implements Runnable  {
    /**
     * Shared by all instances; it stays null until the first scan and afterwards keeps the last
     * thread, even once that thread has ended.
     */
    static Thread th = null;
    Component cmp;
    UserContext context;
    IQuoteTransactionSet set;
    
    public ServerScanner(Component cmp, UserContext context, IQuoteTransactionSet set) {
        this.cmp = cmp;
        this.context = context;
        this.set = set;
    }

    public static boolean activate(Component cmp, UserContext context, IQuoteTransactionSet set) {
        // A request made while a scan is still alive is refused with a message and false; it is
        // not queued.
        if(th!=null && th.isAlive()) {
            Message.msg(cmp
                    , "Downloading RFQs"
                    , "RFQ download in progress - no response found yet for this quote."
                    );
            return(false);
        }
        
        th = new Thread(new ServerScanner(cmp, context, set), "RFQ Response scanner");
        th.start();
        return(true);
    }
    public void run() {
        try {
            // Load the quote so we have an up-to-date copy to look at for attachments
            CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
            // If the quote cannot be loaded, no update runs and no list appears, without any
            // message.
            if(quote != null) {
                Specialization.updateRFQResponse(cmp, context, quote);
                RFQResponse.activate(cmp, context, set);
            }
        }
        catch(Exception ex) {
            Message.msg(cmp, "Error downloading RFQ responses", ex);
        }
    }
}
