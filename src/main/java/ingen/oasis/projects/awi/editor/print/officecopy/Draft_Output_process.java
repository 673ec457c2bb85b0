/*
 * Resolves the output-data URI to a database object and, when it is a user, builds a project model
 * and document generator for it, selects the manufacturers and option lines whose flags are set in
 * session preferences, and writes an office-copy PDF to the given file, passing true as the third
 * createPDF argument. getProcess stores the monitor, URI and target file that run reads and
 * returns this same object, so it must be called before run. Progress and outcome go to the
 * monitor, and the finished file is opened against the control registry's frame when one is
 * present.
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

public class Draft_Output_process implements IDoOutput,IWaitForMeProcess{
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

    /**
     * Every exception is logged and reported to the monitor as the final status in place of
     * "Done".
     */
    public void run(UserContext context) {
        try{
            mon.setComments("Setting up print ...");
            URIToObject uto = new URIToObject(strOutputData);
            DBObject dbo = uto.getTransactionDBO(context, 1);
            // Only a user target produces a PDF; any other object skips straight to the Done
            // status and the file-opening step.
            if(dbo instanceof CHSC_USERS){
                CHSC_USERS user = (CHSC_USERS)dbo;

                Project_model pm = new Project_model(context, strOutputData);
                DocumentGenerator gen = new DocumentGenerator(context, pm);
                gen.setNewOptionFilter(true);

                // The prefix picks both the preference node and the keys: with prefix "P1" and
                // manufacturer ID "M7", the flag is read from node "ProjectPrint:P1" under key
                // "P1:mfg:M7", defaulting to false.
                String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");

                ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<>();
                for(IQuoteManufacturer mfg: pm.getQuoteTS().getManufacturerList()){
                    // Entries without a manufacturer are dropped here, so getManufacturerID below
                    // is never called on null.
                    if(mfg.getManufacturer() != null) mfgs.add(mfg.getManufacturer());
                }

                for(CHSC_MANUFACTURERS mfg: mfgs){
                    if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":mfg:"+mfg.getManufacturerID(), false)){
                        CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                        gen.addToSelected(qmfg);
                    }
                }

                for(IQuoteTransactionSetRow option: pm.getOptions()){
                    // Rows that are null or not QuoteTransactionSetRow are skipped because
                    // getOptionType exists only on the concrete class; the key joins type and line
                    // UID with no separator, so type "A" and UID "12" give "P1:option:A12".
                    if(option == null || !(option instanceof QuoteTransactionSetRow)) continue;
                    QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option;
                    if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":option:"+optionRow.getOptionType()+option.getLineUID(), false)){
                        gen.addToSelected(option.getQuoteLine());
                    }
                }

                gen.createPDF(this.file, user, true, "OFFICE COPY:");

            }
            mon.setStatus(-1, "Done");
            // The PDF is opened only when a registry exists and its frame is an AWT Component;
            // otherwise the file is written but left unopened.
            if(cr != null && cr.getFrame() instanceof Component){
                OpenFile.getInstance().open((Component)cr.getFrame(), this.file.getAbsolutePath());
            }
        }catch(Exception ex){
            Debug.getInstance().log(ex);
            mon.setStatus(-1, "Error: " + ex.getMessage());
        }

    }
}
