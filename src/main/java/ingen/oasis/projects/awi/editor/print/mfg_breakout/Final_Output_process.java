/*
 * Builds a manufacturer-breakout PDF as a background job, like the draft process, but can print to
 * a manually entered contact instead of the one the URI resolves to. getProcess stores the
 * registry, monitor, URI, type and target file and must run before run. run reads the preference
 * prefix first and checks the "ManualContact" flag, which MFGBreakoutPrintSource sets on
 * "AddManualContact" and clears on "Customers". When the flag is set, it fills an unsaved contact
 * from the Manual* preference keys and substitutes it for the resolved object. The manufacturer
 * and option selection then matches the draft process, but createPDF gets false as its third
 * argument. Completion and failure are reported on the monitor.
 */
package ingen.oasis.projects.awi.editor.print.mfg_breakout;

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
    }

    @Override
    public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strOutputData, String strType, File file) {
        this.cr = cr;
        this.mon = mon;
        this.strType = strType;
        this.strOutputData = strOutputData;
        this.file = file;
        return this;
    }

    @Override
    public void run(UserContext context) {
        try {
            mon.setComments("Setting up print ...");
            URIToObject uto = new URIToObject(strOutputData);
            DBObject dbo = uto.getTransactionDBO(context, 1);
            // The prefix is read before the manual-contact branch because both that branch and the
            // selection keys below are stored under "ProjectPrint:" plus this prefix.
            String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
            // The flag defaults to false, so the contact resolved from the URI is used unless a
            // manual contact was explicitly requested.
            if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContact", false)) {
                // Build an unsaved contact from the manually entered fields
                CHSC_CONTACTS_FAKE cnt = new CHSC_CONTACTS_FAKE(context);
                // Every manual field defaults to an empty string, so a key that was never saved
                // leaves that field blank rather than failing.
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
                // Unlike the other fields, the distributor ID is a fixed marker string, not a
                // value taken from preferences.
                cnt.setDistributorID("__MANUALKEY__");
                cnt.setFakeEmail(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactEmail", ""));

                // Replacing dbo sends the manual contact through the same instanceof test and
                // print path as a resolved contact.
                dbo = cnt;
            }
            if (dbo instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS cnt = (CHSC_CONTACTS) dbo;
                Project_model pm = new Project_model(context, strOutputData);
                DocumentGenerator gen = new DocumentGenerator(context, pm);
                gen.setNewOptionFilter(true);
                ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<CHSC_MANUFACTURERS>();
                // Manufacturers without a resolved record are skipped, as in the draft process.
                for (IQuoteManufacturer mfg : pm.getQuoteTS().getManufacturerList()) {
                    if (mfg.getManufacturer() != null) {
                        mfgs.add(mfg.getManufacturer());
                    }
                }
                for (CHSC_MANUFACTURERS mfg : mfgs) {
                    // The keys match the draft process and MFGBreakoutPrintSource:
                    // "<prefix>:mfg:<id>", defaulting to unchecked.
                    if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) {
                        CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                        gen.addToSelected(qmfg);
                    }
                }
                for (IQuoteTransactionSetRow option : pm.getOptions()) {
                    if (option != null && option instanceof QuoteTransactionSetRow) {
                        QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;
                        // The option key is prefix, ":option:", option type and line UID, with no
                        // separator between type and UID.
                        if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) {
                            gen.addToSelected(option.getQuoteLine());
                        }
                    }
                }
                // The third argument is false here, while the draft process passes true; the same
                // label is used in both.
                gen.createPDF(file, cnt, false, "DISTRIBUTOR COPY:MFG GROUP");
            }
            // Done is reported even when no contact was found and nothing was printed.
            this.mon.setStatus(-1, "Done");
            // The PDF is opened only when a registry exists and its frame is an AWT Component.
            if (this.cr != null && this.cr.getFrame() instanceof Component) {
                OpenFile.getInstance().open((Component) this.cr.getFrame(), file.getAbsolutePath());
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            mon.setStatus(-1, "Failed: " + ex.getMessage());
        }
    }

}
