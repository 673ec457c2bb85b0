/*
 * Builds a manufacturer price-request PDF for a project's quote, driven entirely by the
 * "ProjectPrint" session preferences, then opens it in the host frame. getProcess must run first,
 * because run reads the URI, monitor, registry and file it stores. run resolves the URI to a
 * contact, or builds a manual contact from preference values when "ManualContact" is set. It then
 * adds every manufacturer and option whose preference key is true to a DocumentGenerator before
 * writing the PDF. Progress and errors go to the monitor.
 */
package ingen.oasis.projects.awi.editor.print.rfq;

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
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class Final_Output_process implements IDoOutput, IWaitForMeProcess {

    /**
     * Supplies the frame used to open the finished file; null skips opening.
     */
    IControlRegistry cr;

    /**
     * Gets the setup comment and the final "Done" or "Failed: " status.
     */
    WaitForMeMonitor mon;

    String strType;

    String strOutputData;

    File file;

    /**
     * Only stores its arguments and returns this instance; nothing is validated here.
     */
    @Override
    public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strOutputData, String strType,
            File file) {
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
            URIToObject uto = new URIToObject(this.strOutputData);
            DBObject dbo = uto.getTransactionDBO(context, 1);
            // The prefix selects the node "ProjectPrint:" plus prefix, which holds every setting
            // read below.
            String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");

            // A manual contact replaces whatever the URI resolved to. Each field defaults to an
            // empty string when its key is unset, and the distributor ID is fixed to
            // "__MANUALKEY__".
            if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContact", false)) {
                CHSC_CONTACTS_FAKE cnt = new CHSC_CONTACTS_FAKE(context);
                cnt.setTitle(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactTitle", ""));
                cnt.setFirstName(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactFirst", ""));
                cnt.setMiddleName(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactMiddle", ""));
                cnt.setLastName(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLast", ""));
                cnt.setWorkLine1(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLine1", ""));
                cnt.setWorkLine2(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLine2", ""));
                cnt.setWorkCity(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactCity", ""));
                cnt.setWorkState(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactState", ""));
                cnt.setWorkZip(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactZip",
                        ""));
                cnt.setWorkCountry(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix)
                        .get("ManualContactCountry", ""));
                cnt.setDistributorID("__MANUALKEY__");
                cnt.setFakeEmail(
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactEmail", ""));
                dbo = cnt;

            }

            // Whether the PDF is produced rests on this check, for both the resolved and the
            // manual contact; otherwise the run ends at "Done" with no PDF generated.
            if (dbo instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS cnt = (CHSC_CONTACTS) dbo;
                Project_model pm = new Project_model(context, this.strOutputData);

                DocumentGenerator gen = new DocumentGenerator(context, pm);
                gen.setNewOptionFilter(true);
                // Manufacturer entries without a manufacturer record are skipped, so the loop
                // below never sees null.
                ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<>();
                for (IQuoteManufacturer mfg : pm.getQuoteTS().getManufacturerList()) {
                    if (mfg.getManufacturer() != null) {
                        mfgs.add(mfg.getManufacturer());
                    }
                }
                for (CHSC_MANUFACTURERS mfg : mfgs) {
                    // Unlike the contact-matching filter in the draft output, here only the
                    // manufacturer's own key matters, e.g. prefix P1 and ID 12 read "P1:mfg:12";
                    // unset keys are false.
                    if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix)
                            .get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) {

                        CHSC_MANUFACTURERS mfgParent = CHSC_MANUFACTURERS_Factory.getInstance()
                                .getParentManufacturer(context, mfg.getManufacturerID());
                        // A parent row is added ahead of its child only when the parent's key is
                        // also set. With several selected children of one parent, the parent is
                        // passed to addToSelected once per child.
                        if ((mfgParent != null) && context.getSessionPreferences("ProjectPrint:" + strPrefPrefix)
                                .get(strPrefPrefix + ":mfg:" + mfgParent.getManufacturerID(), false)) {
                            CHSC_QUOTEMANUFACTURER qmfgParent = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
                                    pm.getQuote().getQuoteID(), mfgParent.getManufacturerID());
                            gen.addToSelected(qmfgParent);
                        }

                        CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
                                pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                        gen.addToSelected(qmfg);
                    }
                }
                // Null rows and rows of other implementations are skipped, since the key needs the
                // option type from QuoteTransactionSetRow.
                for (IQuoteTransactionSetRow option : pm.getOptions()) {
                    if (option != null && option instanceof QuoteTransactionSetRow) {
                        QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;
                        // The key is prefix, ":option:", option type and line UID run together,
                        // e.g. "P1:option:" + "A" + "15" becomes "P1:option:A15".
                        if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(
                                strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) {
                            gen.addToSelected(option.getQuoteLine());
                        }
                    }
                }

                // Passes false as the third argument, where the draft output passes true; the
                // title text is the same.
                gen.createPDF(this.file, cnt, false, "MFG PRICE REQUEST:");
            }
            // Set before opening, so a failure in OpenFile is still caught but replaces "Done"
            // with a failure status.
            mon.setStatus(-1, "Done");

            if (this.cr != null) {
                // The frame must be an AWT Component for OpenFile; any other frame leaves the file
                // unopened.
                if (this.cr.getFrame() instanceof java.awt.Component) {
                    OpenFile.getInstance().open((java.awt.Component) this.cr.getFrame(), this.file.getAbsolutePath());
                }
            }
        } catch (Exception ex) {
            // Logs the exception and reports its message; the file is not opened after a failure.
            Debug.getInstance().log(ex);
            mon.setStatus(-1, "Failed: " + ex.getMessage());
        }
    }

}
