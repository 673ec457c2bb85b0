/*
 * Builds a draft bill-of-materials PDF for one contact in the background and opens it. getProcess
 * must run first to store the registry, monitor, output URI, type and target file. run then
 * resolves the URI to a contact and rebuilds the project model from the same URI. It selects
 * manufacturers and options from the prefixed session preferences and writes the PDF with the
 * draft flag set to true. The monitor ends with "Done" when the body completes and "Failed" when
 * it throws.
 */
package ingen.oasis.projects.awi.editor.print.bom;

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
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class Draft_Output_process implements IDoOutput, IWaitForMeProcess {

    IControlRegistry cr;
    WaitForMeMonitor mon;
    String strType;
    /**
     * One URI string serves both for the contact lookup and for building the project model.
     */
    String strOutputData;
    File file;

    public Draft_Output_process() {
        super();
    }

    /**
     * Stores the job's inputs on this instance and returns it, so each instance carries one job's
     * state.
     */
    public IWaitForMeProcess getProcess(IControlRegistry cr,
        WaitForMeMonitor mon,
        String strOutputData,
        String strType,
        File file) {
        this.cr = cr;
        this.mon = mon;
        this.strType = strType;
        this.strOutputData = strOutputData;
        this.file = file;
        return this;
    }

    public void run(UserContext context) {
        try {
            mon.setComments("Setting up print ...");

            URIToObject uto = new URIToObject(strOutputData);
            DBObject dbo = uto.getTransactionDBO(context, 1);

            if (dbo instanceof CHSC_CONTACTS) {

                CHSC_CONTACTS cnt = (CHSC_CONTACTS)dbo;

                Project_model pm = new Project_model(context, strOutputData);
                DocumentGenerator gen = new DocumentGenerator(context, pm);
                gen.setNewOptionFilter(true);
                // The prefix itself comes from the unprefixed "ProjectPrint" preferences. Only
                // then is the per-prefix area "ProjectPrint:" + prefix read.
                String strPrefPrefix =context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
                ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<CHSC_MANUFACTURERS>();
                // Quote manufacturers with no manufacturer record are dropped before they are
                // matched against the preference keys.
                for (IQuoteManufacturer mfg : pm.getQuoteTS().getManufacturerList()) {
                    if (mfg.getManufacturer() != null) {
                        mfgs.add(mfg.getManufacturer());
                    }
                }

                for (CHSC_MANUFACTURERS mfg : mfgs) {
                    if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).
                            get(strPrefPrefix + ":mfg:" +
                                mfg.getManufacturerID(), false)) {
                        CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
                            pm.getQuote().getQuoteID(),
                            mfg.getManufacturerID());
                        gen.addToSelected(qmfg);
                    }
                }

                // Same option filter and key format as BOMPrintSource: options that are null or
                // not a QuoteTransactionSetRow are skipped.
                for (IQuoteTransactionSetRow option : pm.getOptions()) {
                    if (option == null) {
                        continue;
                    }
                    if (!(option instanceof QuoteTransactionSetRow)) {
                        continue;
                    }
                    QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option;
                    if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).
                            get(strPrefPrefix + ":option:" +
                                optionRow.getOptionType() +
                                option.getLineUID(), false)) {
                        gen.addToSelected(option.getQuoteLine());
                    }
                }

                // Passes true for the flag that Final_Output_process passes as false.
                gen.createPDF(file,cnt, true, "DISTRIBUTOR COPY:BILLOFMATERIAL");

            }


            mon.setStatus(-1, "Done");
            // The file is opened only when a registry was supplied and its frame is an AWT
            // Component. The open is attempted even when the URI did not resolve to a contact and
            // no PDF was written.
            if (cr != null) {
                if (cr.getFrame() instanceof Component) {

                    OpenFile.getInstance().open(((Component)cr.getFrame()),
                                                file.getAbsolutePath());
                }
            }


        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            mon.setStatus(-1, "Failed");

        }
    }
}
