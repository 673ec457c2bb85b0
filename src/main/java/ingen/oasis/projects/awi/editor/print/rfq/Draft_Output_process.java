/*
 * Builds a manufacturer price-request PDF for one project's quote, addressed to the contact that
 * the output URI resolves to, then opens the file in the host frame. getProcess stores the
 * registry, monitor, URI, type and target file, and run reads them back, so getProcess must be
 * called first. run loads a Project_model from the same URI and picks quote manufacturers tied to
 * the contact's own manufacturer, plus options ticked in the "ProjectPrint" session preferences.
 * It hands them to a DocumentGenerator and reports progress or failure through the monitor.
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

public class Draft_Output_process implements IDoOutput, IWaitForMeProcess {

    /**
     * Used after the PDF is written to find a frame to open it in; null skips opening.
     */
    IControlRegistry cr;

    /**
     * Receives the setup comment, then either "Done" or "Failed: " plus the exception message.
     */
    WaitForMeMonitor mon;

    String strType;

    String strOutputData;

    File file;

    /**
     * Only stores its arguments and returns this instance; nothing is checked here.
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
            // Only a contact leads to a PDF; any other result goes straight to the "Done" status.
            DBObject dbo = uto.getTransactionDBO(context, 1);

            if (dbo instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS cnt = (CHSC_CONTACTS) dbo;
                Project_model pm = new Project_model(context, this.strOutputData);

                DocumentGenerator gen = new DocumentGenerator(context, pm);
                gen.setNewOptionFilter(true);

                // The per-print preference node is "ProjectPrint:" plus this prefix; an empty
                // prefix gives keys that start with ":".
                String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");

                // Entries with no manufacturer record are dropped so the lookups below never
                // receive null.
                ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<>();
                for (IQuoteManufacturer mfg : pm.getQuoteTS().getManufacturerList()) {
                    if (mfg.getManufacturer() != null) {
                        mfgs.add(mfg.getManufacturer());
                    }
                }
                for (CHSC_MANUFACTURERS mfg : mfgs) {

                    CHSC_MANUFACTURERS mfgParent = CHSC_MANUFACTURERS_Factory.getInstance()
                            .getParentManufacturer(context, mfg.getManufacturerID());
                    // A child manufacturer is printed only for a contact of its parent, and only
                    // when the parent's key is set, e.g. prefix P1 and parent ID 7 read
                    // "P1:mfg:7"; the parent row is added before the child.
                    if (mfgParent != null) {
                        // this manufacturer is the child of a parent manufacturer
                        if (cnt.getManufacturer(context) == mfgParent) {
                            if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix)
                                    .get(strPrefPrefix + ":mfg:" + mfgParent.getManufacturerID(), false)) {
                                CHSC_QUOTEMANUFACTURER qmfgParent = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
                                        pm.getQuote().getQuoteID(), mfgParent.getManufacturerID());
                                gen.addToSelected(qmfgParent);

                                CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
                                        pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                                gen.addToSelected(qmfg);
                            }
                        }
                    } else {
                        // A manufacturer with no parent is added when it is the same object as the
                        // contact's manufacturer, with no preference check.
                        if (cnt.getManufacturer(context) == mfg) {
                            CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
                                    pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                            gen.addToSelected(qmfg);
                        }
                    }

                }
                for (IQuoteTransactionSetRow option : pm.getOptions()) {
                    if (option != null && option instanceof QuoteTransactionSetRow) {
                        QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;
                        // The key joins prefix, option type and line UID with no separator, e.g.
                        // "P1:option:" + "A" + "15" gives "P1:option:A15"; an unset key defaults
                        // to false.
                        if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(
                                strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) {
                            gen.addToSelected(option.getQuoteLine());
                        }
                    }
                }
                // Passes true as the third argument, where the final output passes false.
                gen.createPDF(this.file, cnt, true, "MFG PRICE REQUEST:");
            }
            // Also reached when the object was not a contact, so the monitor reports "Done" and
            // the file is opened though no PDF was generated in this run.
            mon.setStatus(-1, "Done");

            // Opening needs a registry whose frame is an AWT Component; otherwise the PDF stays on
            // disk unopened.
            if (this.cr != null) {
                if (this.cr.getFrame() instanceof java.awt.Component) {
                    OpenFile.getInstance().open((java.awt.Component) this.cr.getFrame(), this.file.getAbsolutePath());
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from PDF creation, is logged and shown as the status,
            // and the file is not opened.
            Debug.getInstance().log(ex);
            mon.setStatus(-1, "Failed: " + ex.getMessage());
        }
    }

}
