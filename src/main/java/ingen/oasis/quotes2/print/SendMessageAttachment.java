/*
 * Base for attachments that render a quote print to a file. It stores the quote, transaction set,
 * flavor, printer string, selected rows and options, and derives display flags from the options.
 * Subclasses supply the file name in makeFileName and the rendering in getFileI. getContent
 * decides whether to render again or reuse the last file. The subject doubles as the attachment's
 * file name.
 */
package ingen.oasis.quotes2.print;

import ingen.oasis.core.awi.nww.api.IMessageAttachment;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.util.StringExtras;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import norian.email.IMessageItem;

/**
 * Holds all the core code for adding attachments.  Normally attachments are the
 * actual print since they should be the same and should be trackable
 *
 */
public abstract class SendMessageAttachment implements IMessageItem, IMessageAttachment {
    
    public SendMessageAttachment(UserContext context, IQuoteTransactionSet set, CHSC_QUOTE quote, IPrintFlavor printFlavor, String strPrinter, Vector vSelected, String strSuffix, String strOptions) throws Exception {
        this.context = context;
        this.set = set;
        this.quote = quote;
        this.strPrinter = strPrinter;
        this.printFlavor = printFlavor;
        this.vSelected = vSelected;
        this.strOptions = strOptions;
        // Strips spaces and the listed punctuation so the suffix can go into a file name.
        this.strSuffix = StringExtras.removeChars(strSuffix," /\\[]{}()`~:;!@#$%^&*-_=+|<>,.?");
        if (strOptions != null && strOptions.contains("PART DETAILS:")) {
            bShowComponents = true;
        }
        // Lot-only applies when there are no options, or when neither unit nor extended price is
        // requested.
        if (strOptions == null || (!strOptions.contains("UNIT PRICE:") && !strOptions.contains("EXTENDED PRICE:"))) {
            bShowLotOnly = true;
        } 
        
        // Runs inside the base constructor, before subclass field initializers, so overrides may
        // use only fields set above, such as quote and strSuffix.
        makeFileName(this.strSuffix);
        
    }
    protected abstract void makeFileName(String strSuffix) throws Exception;

    public boolean isEditable()  {
        return true;
    }    
    
    public Object getContent(boolean bForSend) throws Exception {
        File fileRC = null;
        // Until sent, a send request always renders again, and a preview renders only when no file
        // exists yet. Example: a first preview renders, a second reuses the file, the send renders
        // again, and later calls return the sent file.
        if (!bWasSent && (bWasSent != bForSend || file == null)) {
            fileRC = getFileI(bForSend);
            context.commit();
        } 
        else {
            fileRC = file;       
        }
        return fileRC;
        
    }

    protected abstract File getFileI(boolean bForSend) throws Exception;

    public void setSubject(String strSubject) throws Exception {
        strFileName = strSubject;
    }    
    
    public String getSubject() throws Exception {
        return strFileName;
    }    
        
    public boolean isAlternate() throws Exception {
        return false;
    }
    
    public IMessageItem addItem() throws Exception {
        return null;
    }
    
    public void removeItem(IMessageItem item) throws Exception {
        
    }
    
    
    public ArrayList<IMessageItem> getItems() throws Exception {
        return null;
        
    }
    
    public void setContent(String strContentId, Object objContent) throws Exception {
        if (objContent instanceof File) {
            file = (File)objContent;
        }
    }
    
    public void setContext(UserContext context) {
        this.context = context;
    }
    
    UserContext context;
    IQuoteTransactionSet set; 
    CHSC_QUOTE quote;
    IPrintFlavor printFlavor;
    String strOptions;
    String strFileName;
    
    boolean bShowComponents = false;
    boolean bShowLotOnly    = false;
    
    /**
     * Set by the subclasses' getFileI after a send render; getContent then stops rendering.
     */
    boolean bWasSent = false;
    
    Vector vSelected;
    
    File file = null;
    String strPrinter = null;
    String strSuffix;
    
    
}
