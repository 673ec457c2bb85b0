/*
 * Builds the quote print as an o2o attachment. The flavor returns an XML string, which is written
 * to a new temporary file named after the full quote number and the cleaned suffix. The first
 * render for sending marks the attachment as sent.
 */
package ingen.oasis.quotes2.print;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.io.File;
import java.util.Vector;

import norian.io.RWFile;
import norian.io.TempFile;

public class SendMessageAttachment_O2O extends SendMessageAttachment {
    
    public SendMessageAttachment_O2O(UserContext context, IQuoteTransactionSet set, CHSC_QUOTE quote, IPrintFlavor printFlavor, String strPrinter,Vector vSelected, String strSuffix, String strOptions) throws Exception {
        super(context,set,quote,printFlavor,strPrinter, vSelected,strSuffix, strOptions);
    }

    public boolean isEditable() {
        return false;
    }    

    public String getContentType() throws Exception {
        return "o2o";
    }

    /**
     * The subject is quote number, underscore, suffix and .o2o, for example Q100_Rev2.o2o. The
     * temporary file uses that stem plus a dash.
     */
    @Override
    protected void makeFileName(String strSuffix) throws Exception {
       this.setSubject(quote.getFullQuoteNumber() + "_" + strSuffix + ".o2o");
       
    }
    
    public String getFileName() throws Exception {
        return quote.getFullQuoteNumber() + "_" + strSuffix + ".o2o";
    }  
        @Override
    protected File getFileI(boolean bForSend) throws Exception {
        // Each render makes a new temporary file, so the cached file object is replaced, not
        // overwritten.
        File fileTemp = TempFile.createTempFile(quote.getFullQuoteNumber() + "_" + strSuffix + "-",".o2o");
        // The filter is state held by the flavor, so it is set on every render before the XML is
        // requested.
        printFlavor.setNewOptionFilter(bNewOptions);
        String strXML = printFlavor.getO2OXML(context, set, vSelected, strOptions,bForSend);
        RWFile.writeString(fileTemp, strXML);
        file = fileTemp;
        if (bForSend) {
            if (!bWasSent) {
                bWasSent = true;
            }
        }
        return file;
    }

    public void setContentId(String strContentId) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getContentId() throws Exception {
        return null;
    }

    public void setNewOptions(boolean bNew) {
        this.bNewOptions = bNew;
    }
    
    boolean bNewOptions = false;
    
}
