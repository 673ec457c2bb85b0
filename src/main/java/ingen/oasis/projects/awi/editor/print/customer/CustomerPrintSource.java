/*
 * Drives the customer-copy print flow for a quote. actionPerformed maps each button command to a
 * step, usually reading the submitted controls, saving, and choosing the next page as a page name,
 * a colon and the quote's URI. Manufacturer and option choices are kept as boolean session
 * preferences under "ProjectPrint:" plus strPrefPrefix. preparePrintGenerator and downloadSelected
 * turn those choices into a DocumentGenerator selection. sendSelected emails a PDF to each
 * selected contact and records a status per contact, while downloadSelected writes the PDFs to
 * temporary files.
 */
package ingen.oasis.projects.awi.editor.print.customer;

import ingen.oasis.core.awi.event.ActionEvent;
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

public class CustomerPrintSource extends PrintSource
{
	/**
	 * Clears the first-print flag both in the field and in the session preferences, so later pages
	 * in the same session that read the preference see it too.
	 */
	public void triggerSentQuoteCustomerCopyEvent() throws Exception
	{
		this.bFirstPrint = false;
		context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstPrint", false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e != null && e.getActionCommand() != null)
		{
			// The quote URI is built once and appended to every next-page name below, as in
			// "ProjectPrintCustomerCopy:" followed by the URI.
			URICreator uric = new URICreator(getProjectModel().getQuote());
			switch (e.getActionCommand())
			{
				case "Types":
					try {
						// Each branch that saves first calls getValues() on the control registry,
						// then save(), then picks the page; an exception at any of these steps is
						// logged and leaves the next page unset.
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
						
						e.getEnvironment().setNextPage("ProjectPrintCustomerCopyCustomize:" + uric.getURI());
						// The notice is stored under the unprefixed "ProjectPrint:" area and is
						// cleared only here and after a successful SendMessage.
						context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
					break;
				case "ManualContact":
					try {
						e.getEnvironment().getControlRegistry().getValues();
						
						save();
						
						e.getEnvironment().setNextPage("ProjectPrintCustomerCopyManualContact:" + uric.getURI());
					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
					break;
				case "AddManualContact":
					try {
						e.getEnvironment().getControlRegistry().getValues();
						
						save();
						
						// Turns on the session flag that Final_Output_process reads to build the
						// contact from the ManualContact* preferences instead of from the URI.
						context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("ManualContact", true);

						e.getEnvironment().setNextPage("ProjectPrintCustomerCopySendMessage:" + uric.getURI());

					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
					break;
				case "Customers":
					try {
						e.getEnvironment().getControlRegistry().getValues();
						
						save();
						
						e.getEnvironment().setNextPage("ProjectPrintCustomerCopy:" + uric.getURI());
						// Returning to the customer list turns manual-contact mode off and resets
						// both first-selection flags.
						context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("ManualContact", false);
						context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstMFGSelection", false);
						context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstOptionSelection", false);
						
					
				} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
					break;
				case "SendMessage":
					try {
						// The selection is cleared before the controls are read, so only contacts
						// ticked in this submission count.
						clearSelectedContacts();
						
						e.getEnvironment().getControlRegistry().getValues();
						
						
						// With no contact chosen, nothing is saved and the user goes back to the
						// customer page, where the notice is shown.
						if (getSelectedContacts().isEmpty())
						{
							strNotice = "You must select a contact to print the Customer Print";
							context.getSessionPreferences("ProjectPrint:").set("strNotice", strNotice);
							e.getEnvironment().setNextPage("ProjectPrintCustomerCopy:" + uric.getURI());
						}
						else
						{	
							save();
							
							context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
							
							e.getEnvironment().setNextPage("ProjectPrintCustomerCopySendMessage:" + uric.getURI());
						}
						
					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
					break;
				case "Send":
					try {
						e.getEnvironment().getControlRegistry().getValues();
						
						// Mail failures for single contacts are caught inside sendSelected; only
						// an exception raised outside its contact loop reaches the catch below and
						// leaves the page unset.
						sendSelected();
						
						e.getEnvironment().setNextPage("ProjectPrintCustomerCopySendMessageResult:" + uric.getURI());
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
					// Unlike the other branches, this page is set even when the download fails,
					// and it is the quote URI itself.
					e.getEnvironment().setNextPage(uric.getURI());
					break;
				case "Cancel":
					// Cancel neither reads the controls nor saves.
					e.getEnvironment().setNextPage("BidEditorEditItems:" + uric.getURI());
					break;
				default:
					// Any other command that contains "Remove" is read as "Remove:<index>"; for
					// example, "Remove:1" against the file string "a.pdf,b.pdf,c.pdf" targets
					// "b.pdf".
					if (e.getActionCommand().contains("Remove"))
					{
						try {
							String[] strSplit = e.getActionCommand().split(":");
							if (strSplit != null && strSplit.length == 2)
							{
								// The index is parsed through Double, so "1.0" also gives 1; text
								// that is not a number throws, is logged, and leaves the page
								// unset.
								int nFile = Double.valueOf(strSplit[1]).intValue();;
								String strFileNames = getFileString();
								if (!NString.blank(strFileNames) && nFile != -1)
								{
										String[] strNames = strFileNames.split(",");
										// An index at or past the list length changes nothing, but
										// the page below is still set.
										if (strNames != null && strNames.length > nFile)
										{
											// Only the entry at nFile is removed.
											setFileString(withoutFile(strNames, nFile));
										}
								}
							}
							e.getEnvironment().setNextPage(getURI());
						} catch (Exception ex) {
							Debug.getInstance().log(ex);
						}
					}
					break;
			}
		}
	}
	
	/**
	 * Enables the new option filter on gen and adds each manufacturer and quote option whose
	 * session-preference key is true. A missing key counts as false. Only options that are
	 * QuoteTransactionSetRow instances are checked.
	 */
	public void preparePrintGenerator(DocumentGenerator gen) throws Exception
	{
		gen.setNewOptionFilter(true);
		
		getPrintPreferencesArea();
		
		for (CHSC_MANUFACTURERS mfg: super.getMFGs())
		{
			// The key is strPrefPrefix + ":mfg:" + manufacturer ID; for example, prefix "X" and ID
			// "7" give "X:mfg:7".
			if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false))
			{
					CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
					gen.addToSelected(qmfg);
			}
		}
		
		for (IQuoteTransactionSetRow option: getOptions())
		{
			if (option != null && option instanceof QuoteTransactionSetRow)
			{
				QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option; 
				
					// The option type and the line UID are joined with no separator; for example,
					// prefix "X", type "T" and UID "42" give "X:option:T42".
					if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false))
					{
							gen.addToSelected(option.getQuoteLine());
					}
			}
		}
	}
	
	/**
	 * Builds the document selection once and reuses it for every contact's email, then passes the
	 * filled JSON summary to setSendResult; a failure for one contact does not stop the others.
	 */
	public void sendSelected() throws Exception
	{
		DocumentGenerator gen = new DocumentGenerator(getContext(), getProjectModel());
		preparePrintGenerator(gen);
		
		JObject jo = new JObject();
		JArray ja = new JArray();
		jo.set("SendResult", ja);
		
		// This stores the JSON as it stands now, with an empty SendResult list, before any mail is
		// sent.
		getPrintPreferencesArea().set("SendResult", jo.getJSON());
		
		for (String str: getSelectedContacts())
		{
			CHSC_CONTACTS cnt = getContact(str);
			// Contact IDs that do not resolve are skipped and get no entry in the result.
			if (cnt != null)
			{
				JObject joContact = new JObject();
				ja.add(joContact);
				joContact.set("DBID", cnt.getDBID());
				joContact.set("ContactID", cnt.getContactID());
				joContact.set("FullName", cnt.getFullName());
				try
				{
					emailDocuments(gen, "Quote.pdf", "DISTRIBUTOR COPY", this.getClass(), "QuoteCustomerPrint_email.jsp", cnt);
					joContact.set("Status", "Message sent");
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
					// A failed contact is marked "Exception", and the exception text is kept
					// beside that status.
					joContact.set("Status", "Exception");
					joContact.set("Exception", ex.toString());
				}
			}
		}
		
		setSendResult(jo);
	}

		/**
		 * Writes one PDF per selected contact to a temporary file named from the project name and
		 * the contact's company, and opens it for the user; failures are only logged.
		 */
		public void downloadSelected() throws Exception
	{
		// The selection setup below repeats preparePrintGenerator step for step, so any change to
		// the preference keys must be made in both places.
		DocumentGenerator gen = new DocumentGenerator(getContext(), getProjectModel());
		
		gen.setNewOptionFilter(true);
		
		getPrintPreferencesArea();
		
		for (CHSC_MANUFACTURERS mfg: super.getMFGs())
		{
			if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false))
			{
					CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
					gen.addToSelected(qmfg);
			}
		}
		
		for (IQuoteTransactionSetRow option: getOptions())
		{
			if (option != null && option instanceof QuoteTransactionSetRow)
			{
				QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option; 
				
					if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false))
					{
							gen.addToSelected(option.getQuoteLine());
					}
			}
		}
		JObject jo = new JObject();
		JArray ja = new JArray();
		jo.set("SendResult", ja);
		
		getPrintPreferencesArea().set("SendResult", jo.getJSON());
		
		for (String str: getSelectedContacts())
		{
			CHSC_CONTACTS cnt = getContact(str);
			if (cnt != null)
			{
				JObject joContact = new JObject();
				ja.add(joContact);
				joContact.set("DBID", cnt.getDBID());
				joContact.set("ContactID", cnt.getContactID());
				joContact.set("FullName", cnt.getFullName());
				try
				{
						// A project named P and a company named C give the file name "P_C.pdf".
						String strOutputFileName = getProjectModel().getProjectName() + "_" +cnt.getCompanyName(context) + ".pdf";
						File file = TempFile.createTempFile(strOutputFileName);
						// Uses the same "DISTRIBUTOR COPY" label and false flag as
						// Final_Output_process, whereas Draft_Output_process passes true.
						gen.createPDF(file, cnt, false, "DISTRIBUTOR COPY");
						// No parent component is given to the opener here, unlike the output
						// processes, which pass the registry frame.
						OpenFile.getInstance().open(null, file.getAbsolutePath());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
	}
	
	@Override
	public boolean isDefaultOption(String str)
	{
		// Any string that begins with "Option" counts as a default option; a null argument throws
		// a NullPointerException.
		return str.startsWith("Option");
	}
}
