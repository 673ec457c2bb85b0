/*
 * Builds the final bill-of-materials PDF for one contact in the background and opens it. After
 * getProcess stores the registry, monitor, output URI, type and file, run resolves the URI to a
 * database object. If the session's ManualContact flag is set, that object is replaced by an
 * in-memory contact filled from the ManualContact* preferences. Manufacturers and options are then
 * selected from preferences the same way as in the draft task, and createPDF is called with false.
 * Failures are logged and shown on the monitor together with the exception message.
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
import istad.chs.contacts.CHSC_CONTACTS_FAKE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class Final_Output_process implements IDoOutput, IWaitForMeProcess {

    IControlRegistry cr;
    WaitForMeMonitor mon;
    String strType;
    String strOutputData;
    File file;

    public Final_Output_process() {
        super();
    }

    /**
     * Stores the job's inputs on this instance and returns it for the caller to run.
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
            // The lookup happens before the ManualContact check, so it runs even when its result
            // is later replaced.
            DBObject dbo = uto.getTransactionDBO(context, 1);

            // The prefix has to be read before the flag, because the flag lives in the prefixed
            // area.
            String strPrefPrefix =context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
            // BOMPrintSource sets this flag on "AddManualContact" and clears it on "Customers".
            // Every manual field defaults to "" when it is not stored.
            if(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContact", false)){
                CHSC_CONTACTS_FAKE cnt = new CHSC_CONTACTS_FAKE(context);
                cnt.setTitle(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactTitle", ""));
                cnt.setFirstName(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactFirst", ""));
                cnt.setMiddleName(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactMiddle", ""));
                cnt.setLastName(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLast", ""));
                cnt.setWorkLine1(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLine1", ""));
                cnt.setWorkLine2(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLine2", ""));
                cnt.setWorkCity(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactCity", ""));
                cnt.setWorkState(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactState", ""));
                cnt.setWorkZip(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactZip", ""));
                cnt.setWorkCountry(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactCountry", ""));
                cnt.setDistributorID("__MANUALKEY__");
                cnt.setFakeEmail(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactEmail", ""));
                // The manual contact then goes through the same instanceof CHSC_CONTACTS check as
                // a resolved one.
                dbo=cnt;
            }

            if (dbo instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS cnt = (CHSC_CONTACTS)dbo;


                // The project model is built from the same URI string that named the contact.
                Project_model pm = new Project_model(context, strOutputData);
                DocumentGenerator gen = new DocumentGenerator(context, pm);
                gen.setNewOptionFilter(true);

                // Quote manufacturers with no manufacturer record are left out before the
                // preference keys are checked.
                ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<CHSC_MANUFACTURERS>();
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

                // Options that are null or not a QuoteTransactionSetRow are skipped. Keys join
                // option type and line UID with no separator.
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

                // Passes false for the flag that the draft task passes as true.
                gen.createPDF(file,cnt, false, "DISTRIBUTOR COPY:BILLOFMATERIAL");

            }


            mon.setStatus(-1, "Done");
            // The file is opened only when a registry was supplied and its frame is an AWT
            // Component.
            if (cr != null) {
                if (cr.getFrame() instanceof Component) {
                    OpenFile.getInstance().open(((Component)cr.getFrame()),
                                                file.getAbsolutePath());
                }
            }


        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            // Unlike the draft task's plain "Failed", this status includes the message; a null
            // message shows as "Failed: null".
            mon.setStatus(-1, "Failed: " + ex.getMessage());
        }
    }
}
