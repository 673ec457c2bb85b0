/*
 * Builds the quote print as an xlsx attachment by asking the flavor for a workbook named after the
 * full quote number and the cleaned suffix. The first render for sending marks the attachment as
 * sent.
 */
package ingen.oasis.quotes2.print;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.io.File;
import java.util.Vector;

public class SendMessageAttachment_Excel2 extends SendMessageAttachment {

    public SendMessageAttachment_Excel2(UserContext context, IQuoteTransactionSet set, CHSC_QUOTE quote, IPrintFlavor printFlavor, String strPrinter,Vector vSelected, String strSuffix, String strOptions) throws Exception {
        super(context,set,quote,printFlavor,strPrinter, vSelected,strSuffix, strOptions);
    }

    public boolean isEditable() {
        return false;
    }
    

    public String getContentType() throws Exception {
        return "xlsx";
    }

    /**
     * The subject and getFileName give the same name. For example, quote Q100 with suffix Rev2
     * gives Q100_Rev2.xlsx.
     */
    @Override
    protected void makeFileName(String strSuffix) throws Exception {
       this.setSubject(quote.getFullQuoteNumber() + "_" + strSuffix + ".xlsx");
       
    }
    
    public String getFileName() throws Exception {
        return quote.getFullQuoteNumber() + "_" + strSuffix + ".xlsx";
    }  
    @Override
    protected File getFileI(boolean bForSend) throws Exception {
        // The flavor builds the workbook itself from the target name, with bForSend passed through
        // unchanged. The returned file replaces the cached one.
        file = printFlavor.getO2OExcel(context, set, vSelected, strOptions,bForSend,getFileName());
        if (bForSend) {
            // After this, getContent returns this file and no longer renders.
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
