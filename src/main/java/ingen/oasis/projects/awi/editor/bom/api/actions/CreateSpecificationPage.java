/*
 * Handles the "CreateSpecificationPage" action, which makes a quick PDF spec sheet for one quote
 * line. It builds a temporary submittal holding one row that copies the line's manufacturer, type,
 * part number and note, then scans the catalog for matching pages. Any pages found are rendered as
 * cut sheets and printed to a temporary PDF file. The response always carries Error, FilePath and
 * FileName; on success Error is empty, and on failure the two file fields are empty.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.projects.awi.editor.bom.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.printrenderer.CutSheet;

import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.swing.PrinterJob;

import java.io.File;
import java.util.Vector;

import norian.io.TempFile;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class CreateSpecificationPage implements IAction {

    
    
    @Override
    public String getName() {
        return "CreateSpecificationPage";
    }

    @Override
    public void performAction(ingen.oasis.core.awi.tsview.api.ActionState actG) throws Exception {

        JObject jRequest = actG.getRequestJSON();
        String strError = "";
        String strFilePath = "";
        String strFileName = "";

        String strRowID = jRequest.getStringForKey("RowID");
        int nRowID = -1;
        if (!NString.blank(strRowID)) {
            String[] strs = NString.splitBy(strRowID, '_');
            // Only the first '_' part is used, with its first character dropped before parsing. A
            // blank RowID leaves nRowID at -1, which is reported as an invalid selection.
            nRowID = norian.math.Integer.parse(strs[0].substring(1));
        }
        if (nRowID != -1) {
            ActionState act = (ActionState)actG;
            IQuoteTransactionSet qts = act.getQuoteTransactionSet();
            IQuoteTransactionSetRow qRow = qts.getRowByLineUID(nRowID);

            if (qRow != null) {
                
                try {

                    CHSC_SUBMITTAL sub = new CHSC_SUBMITTAL(act.getContext());
                    // The submittal's project is set from the quote's job name, taken from
                    // getCleanJobName(false).
                    sub.setProject(qts.getCleanJobName(false));
                    TransactionSet ts = new TransactionSet(sub);
                    TransactionSetRow row = ts.addRow();
                    row.setManufacturerID(qRow.getManufacturerID());
                    row.setType(qRow.getType());
                    row.setPartNumber(qRow.getPartNumber());
                    row.setNotes(qRow.getLineNote());

                    ts.scanFromCatalog(act.getContext());

                    // The PDF is produced only when the catalog scan attached pages to the row.
                    // Otherwise the error names the part number.
                    if (row.hasPages()) {
                        act.getContext().commit();
                        Vector v = new Vector();
                        File file = TempFile.createTempFile("QuickSpec", ".pdf");
                        // The printer name "file:pdf2:" followed by the temp file's absolute path
                        // makes the print job write its output to that file.
                        String strPrinter = "file:pdf2:" + file.getAbsolutePath();

                        CutSheet cs = new CutSheet(act.getContext(), true, true, false, false);
                        // Each page of the submittal is rendered to a document, and the whole
                        // vector is printed as one job.
                        for (CHSC_PAGE p : sub.getPageListCopy() ) {
                            v.add(cs.getDocument(act.getContext(), p));
                        }
                        PrinterJob job = new PrinterJob(act.getContext(), null, strPrinter);
                        job.setFrontAndBack(false);
                        job.setQuiet(true);
                        job.setLaunch(false);

                        job.print(v);
                        job.closePrinter();
                        strFilePath = file.getAbsolutePath();
                        strFileName = file.getName();
                    } else {
                        strError = "Spec not found. Not able to find matching spec sheet for selected item: " + qRow.getPartNumber();
                    }
                    // The temporary submittal is deleted and committed whether or not pages were
                    // found. If an exception is thrown before this point, the delete is skipped
                    // and only the error message is set.
                    sub.delete(act.getContext().getAnyConnection());
                    act.getContext().commit();

                } catch (Exception ex) {
                    strError = "Error creating quick submittal for: " + qRow.getPartNumber();
                    Debug.getInstance().log(ex);

                }


            } else {
                strError = "Please select a valid row and try again.";
            }
        } else {
            strError = "Please select a valid row and try again.";
        }

        actG.getResponseJSON().set("Error", strError);
        actG.getResponseJSON().set("FilePath", strFilePath);
        actG.getResponseJSON().set("FileName", strFileName);

    }

}
