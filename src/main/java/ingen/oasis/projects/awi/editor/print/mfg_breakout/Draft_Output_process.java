/*
 * Builds a manufacturer-breakout PDF for the contact that a URI resolves to, as a background job
 * driven by a monitor. getProcess stores the control registry, monitor, URI, type and target file
 * and returns the same object, so it has to be called before run. run prints only when the URI
 * resolves to a contact. In that case it builds a project model, selects the manufacturers and
 * option lines checked in session preferences, and writes the PDF with true as createPDF's third
 * argument. It then reports Done and opens the file in the registry's frame; any exception is
 * logged and reported on the monitor.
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
    String strOutputData;
    File file;

    public Draft_Output_process() {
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
            if (dbo instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS cnt = (CHSC_CONTACTS) dbo;
                Project_model pm = new Project_model(context, strOutputData);
                DocumentGenerator gen = new DocumentGenerator(context, pm);
                gen.setNewOptionFilter(true);
                // The prefix comes from the plain "ProjectPrint" area and names the sub-area
                // holding the checkboxes. For example, prefix "P1" gives area "ProjectPrint:P1"
                // and manufacturer keys like "P1:mfg:<id>".
                String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
                ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<CHSC_MANUFACTURERS>();
                // Quote manufacturers with no resolved manufacturer record are dropped here, so
                // they can never be selected below.
                for (IQuoteManufacturer mfg : pm.getQuoteTS().getManufacturerList()) {
                    if (mfg.getManufacturer() != null) {
                        mfgs.add(mfg.getManufacturer());
                    }
                }
                for (CHSC_MANUFACTURERS mfg : mfgs) {
                    // A missing key defaults to false, so a manufacturer is printed only when it
                    // was explicitly checked.
                    if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) {
                        CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                        gen.addToSelected(qmfg);
                    }
                }
                for (IQuoteTransactionSetRow option : pm.getOptions()) {
                    // Only QuoteTransactionSetRow rows expose getOptionType, so other row types
                    // are never selected.
                    if (option != null && option instanceof QuoteTransactionSetRow) {
                        QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;
                        // Option type and line UID are joined with no separator: type "A" with UID
                        // "12" under prefix "P1" gives key "P1:option:A12".
                        if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) {
                            gen.addToSelected(option.getQuoteLine());
                        }
                    }
                }
                gen.createPDF(file, cnt, true, "DISTRIBUTOR COPY:MFG GROUP");
            }
            // This is reached even when the URI did not resolve to a contact, so Done is reported
            // without a PDF having been written.
            this.mon.setStatus(-1, "Done");
            // The file is opened only when a registry exists and its frame is an AWT Component.
            if (this.cr != null && this.cr.getFrame() instanceof Component) {
                OpenFile.getInstance().open((Component) this.cr.getFrame(), file.getAbsolutePath());
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            if (this.mon != null) {
                this.mon.setStatus(-1, "Print failed: " + ex.getMessage());
            }
        }
    }

}
