/*
 * Routes the bill-of-materials print pages and builds the documents they print. For most action
 * commands, actionPerformed reads the current control values, saves, and then picks the next page.
 * Manufacturer and option choices are kept in session preferences under "ProjectPrint:" plus
 * strPrefPrefix, using keys "<prefix>:mfg:<manufacturer ID>" and "<prefix>:option:<option
 * type><line UID>". Each key is read with a default of false, so unset choices are left out.
 * sendSelected emails the generated document to each selected contact and records a per-contact
 * status as JSON. downloadSelected writes a PDF per contact to a temp file and opens it.
 */
package ingen.oasis.projects.awi.editor.print.bom;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.event.EventProcessor;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.print.DocumentGenerator;
import ingen.oasis.projects.awi.editor.print.PrintSource;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.OpenFile;

import java.io.File;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class BOMPrintSource extends PrintSource {

    public BOMPrintSource() {
    }

    /**
     * Looks up an event processor for the "PrepareQuoteBOM.jsp" script, scoped to this context,
     * this class and the assigned territory. It exposes this object under the key "pes" and then
     * evaluates the script; the key has to be set before eval for the script to see it.
     */
    public void triggerPrepareQuoteBOMEvent() throws Exception {
        EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(
                getContext(),
                this.getClass(),
                getContext().getAssignedTerritoryID(),
                "PrepareQuoteBOM.jsp");

        ep.setKey("pes", this);
        ep.eval();
    }

    /**
     * Clears the first-print flag in two places: on this object and in the prefixed session
     * preferences. Code that reads either copy then sees false.
     */
    public void triggerSentQuoteBOMEvent() throws Exception {
        bFirstPrint = false;
        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstPrint", false);

    }

    /**
     * Most branches follow the same order: read control values, save, set the next page, so edits
     * are stored before the user moves on. Any exception is logged and swallowed, and the next
     * page is then left unset for that request. A null event or command returns at once.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e == null || e.getActionCommand() == null) {
            return;
        }

        // Every route appends the quote URI after a page name and a colon, e.g. "ProjectPrintBOM:"
        // + URI.
        URICreator uric = new URICreator(getProjectModel().getQuote());
        switch (e.getActionCommand()) {
        case "Types":
            try {
                e.getEnvironment().getControlRegistry().getValues();
                save();
                e.getEnvironment().setNextPage("ProjectPrintSelectType:" + uric.getURI());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }

            break;
        case "Customize":

            try {
                e.getEnvironment().getControlRegistry().getValues();
                save();
                e.getEnvironment().setNextPage("ProjectPrintBOMCustomize:" + uric.getURI());
                // The notice is cleared under the bare "ProjectPrint:" key, the same key
                // SendMessage writes it to.
                context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
                }catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            break;
        case "ManualContact":
            try {
                e.getEnvironment().getControlRegistry().getValues();
                save();
                e.getEnvironment().setNextPage("ProjectPrintBOMManualContact:" + uric.getURI());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }

            break;
        case "AddManualContact":

            try {
                e.getEnvironment().getControlRegistry().getValues();
                save();
                // Flags the flow as using a manually entered contact. Final_Output_process reads
                // this flag and builds its contact from the ManualContact* preferences.
                context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).
                    set("ManualContact", true);

                e.getEnvironment().setNextPage("ProjectPrintBOMSendMessage:" + uric.getURI());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
            break;
        case "Customers":
            try {
                e.getEnvironment().getControlRegistry().getValues();
                save();
                e.getEnvironment().setNextPage("ProjectPrintBOM:" + uric.getURI());
                // Going back to contact selection switches off the manual contact and resets the
                // first-selection flags for manufacturers and options.
                context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).
                    set("ManualContact", false);
                context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).
                    set("bFirstMFGSelection", false);
                context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).
                    set("bFirstOptionSelection", false);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }

            break;
        case "SendMessage":
            try {
                // The selection is cleared before the control values are read, and its size is
                // checked afterwards. With zero contacts the user goes back to the contact page
                // with a notice and nothing is saved. Otherwise the data is saved and the message
                // page follows.
                clearSelectedContacts();
                e.getEnvironment().getControlRegistry().getValues();
                if (getSelectedContacts().size() == 0) {
                    strNotice = "You must select a contact to print the BOM";
                    context.getSessionPreferences("ProjectPrint:").set("strNotice", strNotice);
                    e.getEnvironment().setNextPage("ProjectPrintBOM:" + uric.getURI());
                } else {
                    save();

                    context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
                    e.getEnvironment().setNextPage("ProjectPrintBOMSendMessage:" + uric.getURI());
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }

            break;
        case "Send":

            try {
                // Send reads control values but does not call save() before emailing.
                e.getEnvironment().getControlRegistry().getValues();

                sendSelected();
                e.getEnvironment().setNextPage("ProjectPrintBOMSendMessageResult:" + uric.getURI());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }

            break;

        // Navigation back to the quote URI sits outside the try, so it happens even when the
        // download fails.
        case "Download":
            try {
                downloadSelected();
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
            e.getEnvironment().setNextPage(uric.getURI());
            break;

        // Cancel leaves without reading controls or saving.
        case "Cancel":
            e.getEnvironment().setNextPage("BidEditorEditItems:" +
                    uric.getURI());
            break;
            
        default:
            // Handles commands of the form "...Remove...:<index>". For example, "Remove:1" splits
            // into two parts, and the index is parsed as a double and truncated, so "1.0" also
            // gives 1. A command with no colon or with several colons removes nothing but still
            // reloads the page. A non-numeric index throws; the exception is logged and the reload
            // below is skipped. With "a.pdf,b.pdf,c.pdf" and index 1, the split gives three
            // entries, and 3 > 1 passes the length check.
            if(e.getActionCommand().contains("Remove")){
             try {
                    String strFileNames;
                    String[] strSplit = e.getActionCommand().split(":");
                    if(strSplit !=null && strSplit.length ==2){
                        int nFile =  (Double.valueOf(strSplit[1])).intValue();
                        strFileNames=getFileString();
                        // A negative index other than -1 is not rejected here; the length check
                        // below only guards the upper bound, and -2 matches no entry, so the list
                        // is stored unchanged.
                        if(!NString.blank(strFileNames) && nFile !=-1)  {
                            String[] strNames = strFileNames.split(",");
                            if(strNames != null && strNames.length > nFile) {

                                // Only the entry at index nFile is removed.
                                setFileString(withoutFile(strNames, nFile));
                            }
                        }
                    }
                     // The same page is reloaded whether or not an entry was removed.
                     e.getEnvironment().setNextPage(this.getURI());
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
        }
        }


    }

    /**
     * Each checked manufacturer becomes a CHSC_QUOTEMANUFACTURER, keyed by the quote's DBID, the
     * quote ID and the manufacturer ID.
     */
    public void preparePrintGenerator(DocumentGenerator gen) throws Exception {
        gen.setNewOptionFilter(true);
        getPrintPreferencesArea();

        for (CHSC_MANUFACTURERS mfg : super.getMFGs()) {
            if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).
                    get(strPrefPrefix + ":mfg:" +
                        mfg.getManufacturerID(), false)) {
                CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
                    pm.getQuote().getQuoteID(),
                    mfg.getManufacturerID());
                gen.addToSelected(qmfg);
            }
        }

        // An option that is null or not a QuoteTransactionSetRow is skipped, because its key needs
        // getOptionType. Type and line UID are joined with no separator: type "A" with UID "12"
        // gives "<prefix>:option:A12".
        for (IQuoteTransactionSetRow option : getOptions()) {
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
    }

    /**
     * One generator is prepared and reused for every contact. An empty SendResult is stored first,
     * and the filled object is passed to setSendResult only after the loop ends.
     */
    public void sendSelected() throws Exception {
        DocumentGenerator gen = new DocumentGenerator(getContext(), getProjectModel());
        preparePrintGenerator(gen);

        JObject jo = new JObject();
        JArray ja = new JArray();
        jo.set("SendResult", ja);
        getPrintPreferencesArea().set("SendResult", jo.getJSON());
        // A contact that getContact cannot resolve is skipped and gets no entry. Each resolved
        // contact gets DBID, ContactID and FullName, plus a Status of "Message sent" or
        // "Exception" with the exception text. A failed email does not stop the remaining
        // contacts.
        for (String str : getSelectedContacts()) {
            CHSC_CONTACTS cnt = getContact(str);
            if (cnt == null) {
                continue;
            }
            JObject joContact = new JObject();
            ja.add(joContact);
            joContact.set("DBID", cnt.getDBID());
            joContact.set("ContactID", cnt.getContactID());
            joContact.set("FullName", cnt.getFullName());

            try {
                emailDocuments(gen,
                               "BillOfMaterial.pdf",
                               "DISTRIBUTOR COPY:BILLOFMATERIAL",
                               this.getClass(),
                               "QuoteBOMPrint_email.jsp",
                               cnt);

                joContact.set("Status", "Message sent");
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
                joContact.set("Status", "Exception");
                joContact.set("Exception", ex.toString());
                continue;
            }
        }

        setSendResult(jo);

    }

    /**
     * Builds the same selection as preparePrintGenerator and writes a PDF per selected contact to
     * a temp file named "<project>_<company>.pdf", which is then opened for the user. Per-contact
     * failures are only logged. It does not call setSendResult, so it leaves only the empty result
     * behind.
     */
    public void downloadSelected() throws Exception {
        // These selection steps match preparePrintGenerator line for line, so both methods select
        // the same items only while the two stay alike.
        DocumentGenerator gen = new DocumentGenerator(getContext(), getProjectModel());
        gen.setNewOptionFilter(true);

        getPrintPreferencesArea();

        for (CHSC_MANUFACTURERS mfg : super.getMFGs()) {
            if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).
                    get(strPrefPrefix + ":mfg:" +
                        mfg.getManufacturerID(), false)) {
                CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
                    pm.getQuote().getQuoteID(),
                    mfg.getManufacturerID());
                gen.addToSelected(qmfg);
            }
        }

        for (IQuoteTransactionSetRow option : getOptions()) {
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

        JObject jo = new JObject();
        JArray ja = new JArray();
        jo.set("SendResult", ja);
        getPrintPreferencesArea().set("SendResult", jo.getJSON());

        for (String str : getSelectedContacts()) {
            CHSC_CONTACTS cnt = getContact(str);
            if (cnt == null) {
                continue;
            }
            JObject joContact = new JObject();
            ja.add(joContact);
            joContact.set("DBID", cnt.getDBID());
            joContact.set("ContactID", cnt.getContactID());
            joContact.set("FullName", cnt.getFullName());

            try {
                // The file name is built as project, underscore, company: project "P1" and company
                // "C1" give "P1_C1.pdf". The file is opened with a null parent component.
                String strOutputFileName = getProjectModel().getProjectName() +
                    "_" + cnt.getCompanyName(context) + ".pdf";
                File file = TempFile.createTempFile(strOutputFileName);
                gen.createPDF(file, cnt, false, "DISTRIBUTOR COPY:BILLOFMATERIAL");
                OpenFile.getInstance().open(null, file.getAbsolutePath());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
                continue;
            }
        }
    }
    
   /**
    * Case-sensitive prefix test: "Option3" counts as a default, "option3" does not.
    */
   @Override
   public boolean isDefaultOption(String str) {
            return str.startsWith("Option");
    }       

}
