/*
 * Drives the manufacturer-breakout print screens. actionPerformed maps each action command to the
 * next page, usually saving the form first. It also handles sending, downloading and removing
 * attached files. preparePrintGenerator selects the manufacturers and option lines checked in the
 * session preference area "ProjectPrint:" plus strPrefPrefix, using the same keys as the output
 * processes. sendSelected emails the prepared document to each selected contact and records a
 * per-contact result as JSON. downloadSelected writes and opens one PDF per contact. State is
 * shared through inherited fields (context, strPrefPrefix, pm) and the session preference areas.
 */
package ingen.oasis.projects.awi.editor.print.mfg_breakout;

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

public class MFGBreakoutPrintSource extends PrintSource {

    public MFGBreakoutPrintSource() {
    }

    public void triggerPrepareQuoteMFGBreakoutEvent() throws Exception {
        // Looks up the territory-specific processor for the "PrepareQuoteMFGBreakout.jsp" script
        // and exposes this object to it under the key "pes" before evaluating it.
        EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(getContext(), this.getClass(), getContext().getAssignedTerritoryID(), "PrepareQuoteMFGBreakout.jsp");
        ep.setKey("pes", this);
        ep.eval();
    }

    public void triggerSentQuoteMFGBreakoutEvent() throws Exception {
        // Both the field and the stored preference are cleared, so later pages in the same session
        // also see that the first print has happened.
        bFirstPrint = false;
        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstPrint", false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null event or command is ignored.
        if (e != null && e.getActionCommand() != null) {
            // Every page name below is a screen prefix plus ":" plus this quote URI, so the quote
            // stays selected across screens.
            URICreator uric = new URICreator(getProjectModel().getQuote());
            switch (e.getActionCommand()) {
                case "Types":
                    try {
                        // In each navigating branch, the next page is set only after getValues and
                        // save succeed. An exception leaves the current page in place and is only
                        // logged.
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
                        e.getEnvironment().setNextPage("ProjectPrintMFGBreakoutCustomize:" + uric.getURI());
                        // The notice is cleared in the prefix-less "ProjectPrint:" area, the same
                        // one SendMessage writes to.
                        context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;
                case "ManualContact":
                    try {
                        e.getEnvironment().getControlRegistry().getValues();
                        save();
                        e.getEnvironment().setNextPage("ProjectPrintMFGBreakoutManualContact:" + uric.getURI());
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;
                case "AddManualContact":
                    try {
                        e.getEnvironment().getControlRegistry().getValues();
                        save();
                        // Setting ManualContact makes Final_Output_process print to the manually
                        // entered contact instead of the one resolved from the URI.
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("ManualContact", true);
                        e.getEnvironment().setNextPage("ProjectPrintMFGBreakoutCopySendMessage:" + uric.getURI());
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;
                case "Customers":
                    try {
                        e.getEnvironment().getControlRegistry().getValues();
                        save();
                        e.getEnvironment().setNextPage("ProjectPrintMFGBreakout:" + uric.getURI());
                        // Returning to the customer list resets the manual-contact flag and both
                        // first-selection flags in the prefixed area.
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("ManualContact", false);
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstMFGSelection", false);
                        context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstOptionSelection", false);
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;
                case "SendMessage":
                    try {
                        // The selection is cleared before the form values are read, so the size
                        // check below sees only contacts added by this submission.
                        clearSelectedContacts();
                        e.getEnvironment().getControlRegistry().getValues();
                        if (getSelectedContacts().size() == 0) {
                            // With no contact selected, nothing is saved; the notice is stored and
                            // the user returns to the breakout list.
                            strNotice = "You must select a contact to print the MFG Breakout";
                            context.getSessionPreferences("ProjectPrint:").set("strNotice", strNotice);
                            e.getEnvironment().setNextPage("ProjectPrintMFGBreakout:" + uric.getURI());
                        } else {
                            save();
                            context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
                            e.getEnvironment().setNextPage("ProjectPrintMFGBreakoutSendMessage:" + uric.getURI());
                        }
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;
                case "Send":
                    try {
                        e.getEnvironment().getControlRegistry().getValues();
                        // If sending throws, the result page is not shown; sendSelected records
                        // per-contact failures itself.
                        sendSelected();
                        e.getEnvironment().setNextPage("ProjectPrintMFGBreakoutSendMessageResult:" + uric.getURI());
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;
                case "Download":
                    try {
                        downloadSelected();
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    // Unlike the other branches, the next page is set even when the download
                    // throws, returning to the quote URI.
                    e.getEnvironment().setNextPage(uric.getURI());
                    break;
                case "Cancel":
                    // Cancel leaves without reading or saving the form.
                    e.getEnvironment().setNextPage("BidEditorEditItems:" + uric.getURI());
                    break;
                default:
                    // Other commands containing "Remove" are expected as "Remove:<index>" into the
                    // comma-separated file string. For example, "Remove:1" on "a.pdf,b.pdf,c.pdf"
                    // targets "b.pdf".
                    if (e.getActionCommand().contains("Remove")) {
                        try {
                            String[] strSplit = e.getActionCommand().split(":");
                            if (strSplit != null && strSplit.length == 2) {
                                // The index is parsed through Double, so "Remove:2.0" also gives
                                // 2; a non-numeric index throws and is logged.
                                int nFile = Double.valueOf(strSplit[1]).intValue();
                                String strFileNames = this.getFileString();
                                if (!NString.blank(strFileNames) && nFile != -1) {
                                    String[] strNames = strFileNames.split(",");
                                    // An index at or beyond the number of names changes nothing;
                                    // the page is still reloaded below.
                                    if (strNames != null && strNames.length > nFile) {
                                        // Only the entry at the given index is removed.
                                        setFileString(withoutFile(strNames, nFile));
                                    }
                                }
                            }
                            // The current page is reloaded whether or not an entry was removed.
                            e.getEnvironment().setNextPage(this.getURI());
                        } catch (Exception ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                    break;
            }
        }
    }

    public void preparePrintGenerator(DocumentGenerator gen) throws Exception {
        gen.setNewOptionFilter(true);
        getPrintPreferencesArea();
        // Each checked manufacturer is added as a quote-manufacturer row built from the quote's
        // DBID, quote ID and manufacturer ID.
        for (CHSC_MANUFACTURERS mfg : super.getMFGs()) {
            if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) {
                CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                gen.addToSelected(qmfg);
            }
        }
        for (IQuoteTransactionSetRow option : getOptions()) {
            // Only QuoteTransactionSetRow options can be selected, because the key needs
            // getOptionType; the key is "<prefix>:option:" plus type plus line UID.
            if (option != null && option instanceof QuoteTransactionSetRow) {
                QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;
                if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) {
                    gen.addToSelected(option.getQuoteLine());
                }
            }
        }
    }

    public void sendSelected() throws Exception {
        // A single generator is prepared once and reused for every contact.
        DocumentGenerator gen = new DocumentGenerator(getContext(), getProjectModel());
        preparePrintGenerator(gen);
        JObject jo = new JObject();
        JArray ja = new JArray();
        jo.set("SendResult", ja);
        // The preference gets the result serialized at this point, with an empty array. The filled
        // object goes to setSendResult at the end.
        getPrintPreferencesArea().set("SendResult", jo.getJSON());
        for (String str : getSelectedContacts()) {
            CHSC_CONTACTS cnt = getContact(str);
            // Contact keys that do not resolve to a contact are skipped and get no entry in the
            // result.
            if (cnt != null) {
                JObject joContact = new JObject();
                // The entry is added before the email is tried, so every resolved contact appears,
                // with status "Message sent" or "Exception" plus the exception text.
                ja.add(joContact);
                joContact.set("DBID", cnt.getDBID());
                joContact.set("ContactID", cnt.getContactID());
                joContact.set("FullName", cnt.getFullName());
                try {
                    // A failure for one contact is caught here, so the remaining contacts are
                    // still emailed.
                    emailDocuments(gen, "QuoteBreakout.pdf", "DISTRIBUTOR COPY:MFG GROUP", this.getClass(), "QuoteMFGBreakout_email.jsp", cnt);
                    joContact.set("Status", "Message sent");
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                    joContact.set("Status", "Exception");
                    joContact.set("Exception", ex.toString());
                }
            }
        }
        setSendResult(jo);
    }

    /**
     * Does the same selection as preparePrintGenerator, then writes one temporary PDF per contact,
     * named project + "_" + company + ".pdf", and opens it for the user.
     */
    public void downloadSelected() throws Exception {
        DocumentGenerator gen = new DocumentGenerator(getContext(), getProjectModel());
        gen.setNewOptionFilter(true);
        // The selection loops below use the same preference keys as preparePrintGenerator.
        getPrintPreferencesArea();
        for (CHSC_MANUFACTURERS mfg : super.getMFGs()) {
            if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) {
                CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                gen.addToSelected(qmfg);
            }
        }
        for (IQuoteTransactionSetRow option : getOptions()) {
            if (option != null && option instanceof QuoteTransactionSetRow) {
                QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;
                if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) {
                    gen.addToSelected(option.getQuoteLine());
                }
            }
        }
        JObject jo = new JObject();
        JArray ja = new JArray();
        jo.set("SendResult", ja);
        // Only an empty result is stored here; the entries added below are not written back to
        // preferences by this method.
        getPrintPreferencesArea().set("SendResult", jo.getJSON());
        for (String str : getSelectedContacts()) {
            CHSC_CONTACTS cnt = getContact(str);
            if (cnt != null) {
                JObject joContact = new JObject();
                ja.add(joContact);
                joContact.set("DBID", cnt.getDBID());
                joContact.set("ContactID", cnt.getContactID());
                joContact.set("FullName", cnt.getFullName());
                try {
                    String strOutputFileName = getProjectModel().getProjectName() + "_" + cnt.getCompanyName(context) + ".pdf";
                    File file = TempFile.createTempFile(strOutputFileName);
                    // The third argument is false, as in Final_Output_process.
                    gen.createPDF(file, cnt, false, "DISTRIBUTOR COPY:MFG GROUP");
                    // The file is opened with no parent component, unlike the output processes,
                    // which pass the registry's frame.
                    OpenFile.getInstance().open(null, file.getAbsolutePath());
                } catch (Exception ex) {
                    // A failure for one contact is logged, and the loop continues with the next
                    // contact.
                    Debug.getInstance().log(ex);
                }
            }
        }
    }

    @Override
    public boolean isDefaultOption(String str) {
        // The match is case-sensitive: "Window" counts as a default option, but "window" does not.
        return str.startsWith("Win");
    }
}
