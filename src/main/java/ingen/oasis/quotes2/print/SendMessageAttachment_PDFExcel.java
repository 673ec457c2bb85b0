/*
 * Renders the quote print through the flavor's print method, to a temporary PDF or to an XLS file
 * when the printer string names Excel, and attaches that file. The options decide two things.
 * Price requests and specification registrations render as drafts until sent. They also decide
 * whether the first send fires an OnQuote action on the transaction set.
 */
package ingen.oasis.quotes2.print;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.print.flavors.BillOfMaterial;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.util.StringExtras;

import java.io.File;
import java.util.Vector;

import norian.io.TempFile;

public class SendMessageAttachment_PDFExcel extends SendMessageAttachment {
    
    public SendMessageAttachment_PDFExcel(UserContext context, IQuoteTransactionSet set, CHSC_QUOTE quote, IPrintFlavor printFlavor, String strPrinter,Vector vSelected, String strSuffix, String strOptions) throws Exception {
        super(context,set,quote,printFlavor,strPrinter, vSelected,strSuffix, strOptions);
        // A manufacturer price request gets a DRAFT: prefix and does not fire OnQuote.
        if (strOptions != null && strOptions.indexOf("MFG PRICE REQUEST:")>=0) {
            bOnQuote = false;
            this.strOptions = "DRAFT:" + strOptions;
        }
        // Specification registrations are also drafts but still fire OnQuote. A bill of material
        // turns OnQuote off only when this test fails.
        if (strOptions != null && strOptions.indexOf("SPECIFICATION REGISTRATION:")>=0) {
            this.strOptions = "DRAFT:" + strOptions;
        }
        else if (printFlavor instanceof BillOfMaterial) {
            bOnQuote = false;
        }
    }

    @Override
    protected void makeFileName(String strSuffix) throws Exception {
        // PrinterJob.isExcel on the printer string picks the extension. getFileName,
        // getContentType and getFileI repeat the same test, so all four agree.
        if (PrinterJob.isExcel(strPrinter)) {
            this.setSubject(quote.getFullQuoteNumber() + "_" + strSuffix + ".xls");
        }
        else {
            this.setSubject(quote.getFullQuoteNumber() + "_" + strSuffix + ".pdf");
        }
        
    }
    
    public String getFileName() throws Exception {
        if (PrinterJob.isExcel(strPrinter)) {
            return quote.getFullQuoteNumber() + "_" + strSuffix + ".xls";
        }
        else {
            return quote.getFullQuoteNumber()    + "_" + strSuffix + ".pdf";
        }
    }  

    public String getContentType() throws Exception {
        if (PrinterJob.isExcel(strPrinter)) {
            return "xls";
        }
        else {
            return "pdf";
        }
    }

    public void setContentId(String strContentId) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public String getContentId() throws Exception {
        return null;
    }
    @Override
    protected File getFileI(boolean bForSend) throws Exception {
        String strThisOptions = strOptions;
        // Sending removes every DRAFT: marker, so previews carry the DRAFT: option and the sent
        // file does not.
        if (bForSend) {
            strThisOptions = StringExtras.replaceAll(strThisOptions,"DRAFT:","");
        }
        File fileTemp;
        String strTPrinter;
        if (PrinterJob.isExcel(strPrinter)) {
            
            fileTemp = TempFile.createTempFile(quote.getFullQuoteNumber() + "_" + strSuffix + "-",".xls");
            // The printer string routes output to the file, for example file:pdf: followed by the
            // temporary file's absolute path. NOPOPUPS is placed before the options.
            strTPrinter = "file:excel:" + fileTemp.getAbsolutePath();
            
        }
        else {
            fileTemp  = TempFile.createTempFile(quote.getFullQuoteNumber() + "_" + strSuffix + "-",".pdf");
            strTPrinter = "file:pdf:" + fileTemp.getAbsolutePath();
        }
        
            Document docCoverPage = null;
        printFlavor.setNewOptionFilter(bNewOptions);
        printFlavor.print(context, null, strTPrinter, vSelected, quote, ":NOPOPUPS:" + strThisOptions,docCoverPage,false);
        file = fileTemp;
        if (bForSend) {
            if (!bWasSent) {
                bWasSent = true;
                // OnQuote fires only on the first send render, never on previews or later renders.
                if (bOnQuote) {
                    set.fireAction(this, "OnQuote");
                }
            }
        }
        return file;
    }
    public void setNewOptions(boolean bNew) {
        this.bNewOptions = bNew;
    }
    
    boolean bOnQuote = true;
    boolean bNewOptions = false;
}
