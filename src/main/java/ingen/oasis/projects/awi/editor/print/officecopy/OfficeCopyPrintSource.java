/*
 * Drives the office-copy print pages for a project quote: actionPerformed turns each page action
 * into saved control values and a next-page URI, while sendSelected and downloadSelected produce
 * the PDFs for the chosen users. Both output paths configure a DocumentGenerator from
 * session-preference flags stored under the node "ProjectPrint:" plus strPrefPrefix, adding each
 * flagged manufacturer and option line. Sending emails one generated document per user and records
 * a per-user result object, while downloading writes one temporary PDF per user and opens it. The
 * page flow relies on shared inherited state such as context, pm, gen, strPrefPrefix, strNotice
 * and bFirstPrint.
 */
package ingen.oasis.projects.awi.editor.print.officecopy;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.event.EventProcessor;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.print.DocumentGenerator;
import ingen.oasis.projects.awi.editor.print.PrintSource;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class OfficeCopyPrintSource extends PrintSource {








    /**
     * Looks up an event processor for this class, the context's assigned territory and the script
     * "PrepareQuoteOfficeCopy.jsp", exposes this object to it under key "pes" and evaluates it;
     * any failure propagates to the caller.
     */
    public void triggerPrepareQuoteOfficeCopyEvent() throws Exception{
        EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(getContext(), this.getClass(), getContext().getAssignedTerritoryID(), "PrepareQuoteOfficeCopy.jsp"); //$NON-NLS-1$
        ep.setKey("pes", this);
        ep.eval();
    }

    /**
     * Clears the first-print flag both on this object and in the prefixed session node, so the
     * cleared value is held in the session as well.
     */
    public void triggerSentQuoteOfficeCopyEvent() throws Exception{
        bFirstPrint = false;
        this.context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).set("bFirstPrint", false);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Null events or commands are ignored; otherwise each navigation target below is a page
        // name followed by the quote URI from this creator.
        if(e == null || e.getActionCommand() == null) return;
        URICreator uric = new URICreator(this.getProjectModel().getQuote());



        switch(e.getActionCommand()){
        // The navigation cases call getValues on the registry before save, so the save follows the
        // values just read from the page's controls; an exception is logged and leaves the next
        // page unset.
        case "Types":
            try {
                IControlRegistry cr = e.getEnvironment().getControlRegistry();
                cr.getValues();
                this.save();
                e.getEnvironment().setNextPage("ProjectPrintSelectType:"+uric.getURI());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
            break;
        case "Customize":
            try {
                IControlRegistry cr = e.getEnvironment().getControlRegistry();
                cr.getValues();
                this.save();
                e.getEnvironment().setNextPage("ProjectPrintOfficeCopyCustomize:"+uric.getURI());
                // The notice is cleared in the unprefixed "ProjectPrint:" node, which is the same
                // node SendMessage writes its warning to.
                this.context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
            break;
        case "ManualContact":
            try {
                IControlRegistry cr = e.getEnvironment().getControlRegistry();
                cr.getValues();
                this.save();
                e.getEnvironment().setNextPage("ProjectPrintOfficeCopyManualContact:"+uric.getURI());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
            break;
        case "Users":
            try {
                IControlRegistry cr = e.getEnvironment().getControlRegistry();
                cr.getValues();
                this.save();
                e.getEnvironment().setNextPage("ProjectPrintOfficeCopy:"+uric.getURI());
                // Returning to the user list resets the manual-contact choice and the
                // first-selection flags for manufacturers and options under the prefixed node.
                this.context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).set("ManualContact", false);
                this.context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).set("bFirstMFGSelection", false);
                this.context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).set("bFirstOptionSelection", false);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
            break;
        case "SendMessage":
            try {
                // Selected contacts are cleared before the registry values are read, so earlier
                // selections are not counted below; with none selected, the notice is stored and
                // the user page is shown again without saving.
                clearSelectedContacts();
                IControlRegistry cr = e.getEnvironment().getControlRegistry();
                cr.getValues();
                if(getSelectedContacts().size() == 0){
                    strNotice = "You must select a user to print the Office Copy";
                    this.context.getSessionPreferences("ProjectPrint:").set("strNotice", strNotice);
                    e.getEnvironment().setNextPage("ProjectPrintOfficeCopy:"+uric.getURI());
                    break;
                }
                this.save();
                // On success the notice is cleared under the prefixed node before moving on to the
                // message page.
                this.context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).set("strNotice", "");
                e.getEnvironment().setNextPage("ProjectPrintOfficeCopySendMessage:"+uric.getURI());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
            break;
        case "Send":
            try {
                IControlRegistry cr = e.getEnvironment().getControlRegistry();
                cr.getValues();
                // If sending throws, the exception is logged and the result page is not set.
                this.sendSelected();
                e.getEnvironment().setNextPage("ProjectPrintOfficeCopySendMessageResult:"+uric.getURI());
            } catch (Exception ex) {
               Debug.getInstance().log(ex);
            }
            break;
        case "Download":

            try{
                this.downloadSelected(e.getEnvironment().getControlRegistry());
            }catch(Exception ex){
                Debug.getInstance().log(ex);
            }
            // This is set outside the try, so the page returns to the quote URI whether or not the
            // download succeeded.
            e.getEnvironment().setNextPage(uric.getURI());
            break;
        // Cancel goes back to the bid item editor without saving.
        case "Cancel": e.getEnvironment().setNextPage("BidEditorEditItems:"+uric.getURI());break;
        default:
            // Commands containing "Remove" carry a file index after a colon: "Remove:1" with the
            // file string "a.pdf,b.pdf,c.pdf" parses 1 via Double.valueOf and, since 3 > 1,
            // targets b.pdf. Commands that do not split into exactly two parts still navigate to
            // this source's URI; a non-numeric index throws, is logged and leaves the page unset.
            if(e.getActionCommand().contains("Remove")){
                try{
                    String[] strSplit = e.getActionCommand().split(":");
                    if(strSplit != null && strSplit.length == 2) {
                        int nFile = Double.valueOf(strSplit[1]).intValue();
                        String strFileNames = this.getFileString();
                        // A blank file string or an index of -1 leaves the list unchanged.
                        if(!NString.blank(strFileNames) && nFile != -1){
                            String[] strNames = strFileNames.split(",");
                            if(strNames != null && strNames.length > nFile){
                                // Only the entry at nFile is removed.
                                this.setFileString(withoutFile(strNames, nFile));
                            }
                        }
                    }
                    e.getEnvironment().setNextPage(this.getURI());
                }catch(Exception ex){
                    Debug.getInstance().log(ex);
                }
            }
            // Commands that match no case and do not contain "Remove" fall through with no effect.
            break;
        }

    }




    /**
     * Turns on the new option filter and adds each manufacturer from getMFGs and each
     * QuoteTransactionSetRow option whose flag under the prefixed node is true; the keys are the
     * prefix plus ":mfg:" plus the manufacturer ID, and the prefix plus ":option:" plus the option
     * type and line UID.
     */
    public void preparePrintGenerator(DocumentGenerator gen) throws Exception{
        gen.setNewOptionFilter(true);
        getPrintPreferencesArea();

        for(CHSC_MANUFACTURERS mfg: super.getMFGs()){
            if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":mfg:"+mfg.getManufacturerID(), false)){
                CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                gen.addToSelected(qmfg);
            }
        }

        for(IQuoteTransactionSetRow option: getOptions()){
            if(option == null || !(option instanceof QuoteTransactionSetRow)) continue;
            QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option;
            if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":option:"+optionRow.getOptionType()+option.getLineUID(), false)){
                gen.addToSelected(option.getQuoteLine());
            }
        }

    }



    @SuppressWarnings("unchecked")
    public void sendSelected() throws Exception{
        // A single generator, prepared once, serves every selected user.
        DocumentGenerator gen = new DocumentGenerator(getContext(), getProjectModel());
        preparePrintGenerator(gen);

        JObject jo = new JObject();
        JArray ja = new JArray();
        jo.set("SendResult", ja);
        // An empty SendResult is stored before sending starts; the filled object is passed to
        // setSendResult only after the loop.
        this.getPrintPreferencesArea().set("SendResult", jo.getJSON());

        for(String str: this.getSelectedContacts()){
            CHSC_USERS user = getUser(str);
            // Contacts that do not resolve to a user are skipped and get no entry in the result.
            if(user != null){
                JObject joContact = new JObject();
                ja.add(joContact);
                joContact.set("ContactID", user.getUserID());
                joContact.set("FullName", user.getFullName());
                // A failure for one user is logged and recorded as status "Exception" with the
                // exception text, and the loop moves on to the next user.
                try{
                    emailDocuments(gen, "OfficeCopy.pdf", "OFFICE COPY:", this.getClass(), "QuoteOfficeCopy_email.jsp", user);
                    joContact.set("Status", "Message sent");
                }catch(Exception ex){
                    Debug.getInstance().log(ex);
                    joContact.set("Status", "Exception");
                    joContact.set("Exception", ex.toString());
                }


            }
        }
        setSendResult(jo);

    }

    /**
     * Repeats the selection logic of preparePrintGenerator but stores the generator in the
     * inherited gen field, then writes and opens one temporary PDF per resolved user; result
     * entries use the key "UserID" where sendSelected uses "ContactID".
     */
    @SuppressWarnings("unchecked")
    public void downloadSelected(IControlRegistry cr) throws Exception{
        gen = new DocumentGenerator(getContext(), getProjectModel());
        gen.setNewOptionFilter(true);
        getPrintPreferencesArea();

        for(CHSC_MANUFACTURERS mfg: super.getMFGs()){
            if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":mfg:"+mfg.getManufacturerID(), false)){
                CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
                gen.addToSelected(qmfg);
            }
        }

        for(IQuoteTransactionSetRow option: getOptions()){
            if(option == null || !(option instanceof QuoteTransactionSetRow)) continue;
            QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option;
            if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":option:"+optionRow.getOptionType()+option.getLineUID(), false)){
                gen.addToSelected(option.getQuoteLine());
            }
        }

        JObject jo = new JObject();
        JArray ja = new JArray();
        jo.set("SendResult", ja);
        this.getPrintPreferencesArea().set("SendResult", jo.getJSON());

        for(String str: this.getSelectedContacts()){
            CHSC_USERS user = getUser(str);
            if(user != null){
                JObject joContact = new JObject();
                ja.add(joContact);
                joContact.set("UserID", user.getUserID());
                joContact.set("FullName", user.getFullName());
                try{
                    // The file name joins project name and user full name: project "Tower" and
                    // user "Admin" give "Tower_Admin.pdf".
                    String strOutputFileName = this.getProjectModel().getProjectName()+"_"+user.getFullName()+".pdf";
                    File file = TempFile.createTempFile(strOutputFileName);
                    gen.createPDF(file,user,false, "OFFICE COPY:");
                    if(cr != null){
                        // The file is opened with the registry frame as parent when that frame is
                        // an AWT Component, otherwise with a null parent; without a registry it is
                        // written but not opened.
                        OpenFile.getInstance().open(cr.getFrame() instanceof Component ? (Component)cr.getFrame() : null, file.getAbsolutePath());
                    }
                }catch(Exception ex){
                    // A failure for one user is logged and the loop continues with the remaining
                    // users.
                    Debug.getInstance().log(ex);
                }


            }
        }
    }

    /**
     * Copies the active users for this context into a new mutable list; a database error surfaces
     * as SQLException.
     */
    public ArrayList<CHSC_USERS> getUsers() throws SQLException{

        CHSC_USERS[] users = CHSC_USERS.getActiveUsers(context);

        ArrayList<CHSC_USERS> alUsers = new ArrayList<>();
        Collections.addAll(alUsers, users);

        return alUsers;
    }

    /**
     * Returns true for strings starting with "Option", "Win" or "Pend", compared case-sensitively;
     * str must not be null.
     */
    @Override
    public boolean isDefaultOption(String str){
        return str.startsWith("Option")  || str.startsWith("Win")  || str.startsWith("Pend") ;
    }
}
