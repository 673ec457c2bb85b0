/*
 * Exports a manufacturer's quote backlog to an XLSX workbook with up to two sheets, one of quote
 * totals and one of quote lines. getProcess must run first: it reads the form controls, builds a
 * Manufacturer filter and stores the registry, monitor and target file that run needs. run opens
 * its own connection, adds each enabled sheet in order, and saves the workbook. Both sheets filter
 * on bid dates from the last two years, active line state and the shared manufacturer filter. Any
 * failure is logged and reported to the monitor as status -1.
 */
package ingen.oasis.projects.awi.backlog.mfg;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.invoices.awi.reports.pat_aging.Selections;
import ingen.oasis.invoices.awi.reports.pat_aging.sum.SummaryBase;
import ingen.oasis.projects.awi.backlog.IDBWhere;
import ingen.oasis.projects.awi.backlog.quotes.BacklogQuoteLineModel;
import ingen.oasis.projects.awi.backlog.quotes.BacklogQuoteModel;
import ingen.oasis.projects.awi.backlog.where.BidDate;
import ingen.oasis.projects.awi.backlog.where.Manufacturer;
import ingen.oasis.projects.awi.backlog.where.QuoteLineState;

import istad.chs.UserContext;

import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSXTableWriter;

public class QuoteBacklogXLS implements IDoOutput, IWaitForMeProcess {
    IControlRegistry cr;
    WaitForMeMonitor mon;
    String strType;
    File file;
    /**
     * Filters shared by both sheets. Each call to getProcess appends one more Manufacturer filter
     * and never clears the earlier ones.
     */
    ArrayList<IDBWhere> alWhere = new ArrayList<>();
    String strMFGBacklogManufacturer;
    String strMFGBacklogIncludeChildren;
    String strMFGBacklogProjectHeaders;
    String strMFGBacklogProjectLines;
    UserContext context;
    Selections sel = new Selections();
    SummaryBase sb;

    public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file) {
        this.cr = cr;
        this.mon = mon;
        this.strType = strType;
        this.file = file;
        strMFGBacklogManufacturer = cr.getControlValue("MFGBacklogManufacturer", "");
        strMFGBacklogIncludeChildren = cr.getControlValue("MFGBacklogIncludeChildren", "");
        strMFGBacklogProjectHeaders = cr.getControlValue("MFGBacklogProjectHeaders", "");
        strMFGBacklogProjectLines = cr.getControlValue("MFGBacklogProjectLines", "");

        // One filter object serves both sheets. Children are included only when the control value
        // converts to true.
        Manufacturer mw = new Manufacturer(strMFGBacklogManufacturer);
        mw.setIncludeChildBrands(NString.convertStringToBoolean(strMFGBacklogIncludeChildren));
        alWhere.add(mw);

        return this;
    }

    public void run(UserContext context) {
        // The cloned connection closes when the try block ends. The sheet methods are passed the
        // cloned contextT.
        try (UserContext contextT = context.cloneNewConnection()) {
            this.context = contextT;
            sel.setURI(cr.getControlData().getURI());

            // Counts the sheets created so far. With headers off, the lines tab becomes sheet 0
            // instead of sheet 1.
            int nSheet = 0;
            XLSXTableWriter xls = new XLSXTableWriter();
            if (NString.convertStringToBoolean(strMFGBacklogProjectHeaders)) {
                mon.setStatus(calculateProgress(nSheet), "Adding headers tab");
                addQuoteHeaders(contextT, xls, nSheet++);
            }
            if (NString.convertStringToBoolean(strMFGBacklogProjectLines)) {
                mon.setStatus(calculateProgress(nSheet), "Adding lines tab");
                addQuoteLines(contextT, xls, nSheet++);
            }

            // Saving happens even when both flags are false.
            mon.setStatus(95, "Creating file");
            xls.save(file);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            mon.setStatus(-1, "Failed: " + ex.getMessage());
        }
    }

    /**
     * Gives the percentage shown before a sheet is built: sheet 0 gives 11 and sheet 1 gives 22.
     */
    int calculateProgress(int nSheet) {
        return (nSheet + 1) * 11;
    }

    void addQuoteHeaders(UserContext context, XLSXTableWriter xls, int nSheet) throws Exception {
        BacklogQuoteModel model = new BacklogQuoteModel();
        // The bid-date and active-state filters go first, then the shared filters from getProcess.
        model.addWhere(BidDate.getTwoYearsAgo(context));
        model.addWhere(QuoteLineState.getActive());
        for (IDBWhere w : alWhere) {
            model.addWhere(w);
        }

        // The target index and sheet name are set before the model is copied, so the rows land on
        // this sheet.
        xls.setCreateSheetIndex(nSheet);
        xls.setSheetName(nSheet, "Quote Headers");


        xls.copyTableModel(model.createModel(context));
        // getModel returns the model cached by createModel, so the column count matches the copied
        // table.
        for (int nCol = 0; nCol < model.getModel().getColumnCount(); nCol++) {
            xls.autoSizeColumn(nSheet, nCol);
        }
    }

    void addQuoteLines(UserContext context, XLSXTableWriter xls, int nSheet) throws Exception {
        BacklogQuoteLineModel model = new BacklogQuoteLineModel();
        model.addWhere(BidDate.getTwoYearsAgo(context));
        model.addWhere(QuoteLineState.getActive());
        for (IDBWhere w : alWhere) {
            model.addWhere(w);
        }
        // The model is cached after this call, so the createModel call below returns the same
        // model without querying again.
        model .createModel(context);

        xls.setCreateSheetIndex(nSheet);
        xls.setSheetName(nSheet, "Quote Lines");

        xls.copyTableModel(model.createModel(context));
        for (int nCol = 0; nCol < model.getModel().getColumnCount(); nCol++) {
            xls.autoSizeColumn(nSheet, nCol);
        }
    }
}
