/*
 * Builds an office-copy PDF of a project quote into the given file in the same way as the draft
 * process, but passes false as the third createPDF argument and can replace the resolved recipient
 * with a manually entered contact. getProcess stores the registry, monitor, URI, type and file and
 * returns this object, so it must precede run. run reads the preference prefix once and uses it
 * for the manual-contact fields and for every manufacturer and option flag. Progress, Done and any
 * failure message are reported to the monitor, and the PDF is opened against the registry frame
 * when possible.
 */
package ingen.oasis.projects.awi.editor.print.officecopy;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.projects.awi.editor.print.DocumentGenerator;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS_FAKE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class Final_Output_process implements IDoOutput,IWaitForMeProcess{
    IControlRegistry cr;
    WaitForMeMonitor mon;
    String strType;
    String strOutputData;
    File file;


    public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strOutputData, String strType, File file) {
        this.cr = cr;
        this.mon = mon;
        this.strType = strType;
        this.strOutputData = strOutputData;
        this.file = file;


        return this;
    }

    public void run(UserContext context) {
        try{
            mon.setComments("Setting up print ...");
            URIToObject uto = new URIToObject(strOutputData);
            DBObject dbo = uto.getTransactionDBO(context, 1);
            // Read before the manual-contact check because every later lookup, including the
            // contact fields, targets the node "ProjectPrint:" plus this prefix.
            String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");

            // When ManualContact is set, the URI's object is replaced by a placeholder contact
            // assembled from the stored fields, each defaulting to an empty string when absent.
            if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContact", false)){
                CHSC_CONTACTS_FAKE cnt = new CHSC_CONTACTS_FAKE(context);
                cnt.setTitle(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactTitle", ""));
                cnt.setFirstName(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactFirst", ""));
                cnt.setMiddleName(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactMiddle", ""));
                cnt.setLastName(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactLast", ""));
                cnt.setWorkLine1(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactLine1", ""));
                cnt.setWorkLine2(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactLine2", ""));
                cnt.setWorkCity(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactCity", ""));
                cnt.setWorkState(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactState", ""));
                cnt.setWorkZip(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactZip", ""));
                cnt.setWorkCountry(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactCountry", ""));
                // The manually entered contact gets a fixed marker as its distributor ID rather
                // than a real one.
                cnt.setDistributorID("__MANUALKEY__");
                cnt.setFakeEmail(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactEmail", ""));
                dbo = cnt;
            }

            // The PDF is built only when dbo, after any manual-contact replacement, is a
            // CHSC_USERS instance; otherwise the method goes straight to Done.
            if(dbo instanceof CHSC_USERS){
                CHSC_USERS user = (CHSC_USERS)dbo;

                Project_model pm = new Project_model(context, strOutputData);
                DocumentGenerator gen = new DocumentGenerator(context, pm);
                gen.setNewOptionFilter(true);

                // Null manufacturers are filtered out first, so getManufacturerID in the flag
                // lookup is never called on null.
                ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<>();
                for(IQuoteManufacturer mfg: pm.getQuoteTS().getManufacturerList()){
                    if(mfg.getManufacturer() != null) mfgs.add(mfg.getManufacturer());
                }

                for(CHSC_MANUFACTURERS mfg: mfgs){
                    if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":mfg:"+mfg.getManufacturerID(), false)){
                        CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                        gen.addToSelected(qmfg);
                    }
                }

                for(IQuoteTransactionSetRow option: pm.getOptions()){
                    if(option == null || !(option instanceof QuoteTransactionSetRow)) continue;
                    QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option;
                    // Option flags are keyed as the prefix, ":option:", the option type and the
                    // line UID joined directly; prefix "P1", type "B" and UID "40" give
                    // "P1:option:B40".
                    if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":option:"+optionRow.getOptionType()+option.getLineUID(), false)){
                        gen.addToSelected(option.getQuoteLine());
                    }
                }

                gen.createPDF(this.file, user, false, "OFFICE COPY:");

            }
            mon.setStatus(-1, "Done");


            if(cr != null && cr.getFrame() instanceof Component){
                OpenFile.getInstance().open((Component)cr.getFrame(), this.file.getAbsolutePath());
            }
        }catch(Exception ex){
            Debug.getInstance().log(ex);
            // Failures are reported with a "Failed: " prefix and the exception message, and the
            // file is not opened.
            mon.setStatus(-1, "Failed: " + ex.getMessage());
        }

    }
}
