/*
 * Runs the request-for-quote print flow: it handles the page actions, builds a document generator
 * from the selections, and sends, emails or downloads the result for each chosen contact.
 * Manufacturer and option choices are boolean session preferences under "ProjectPrint:" plus
 * strPrefPrefix, with keys like strPrefPrefix + ":mfg:" + id. preparePrintGenerator turns those
 * flags into generator selections and records selectedMFG. The send paths rely on that, so they
 * always call it before reading selectedMFG. Results of emailing go into a JSON SendResult object
 * for the result page.
 */
package ingen.oasis.projects.awi.editor.print.rfq;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.event.EventProcessor;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.quotes.SpecializationFactory;
import ingen.oasis.interapp.quotes.SpecializationO4;
import ingen.oasis.projects.awi.editor.print.DocumentGenerator;
import ingen.oasis.projects.awi.editor.print.PrintSource;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.OpenFile;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class RFQPrintSource extends PrintSource {
	
	/**
	 * The last manufacturer, in getMFGs() order, whose flag was set during the most recent
	 * preparePrintGenerator call. If no flag is set, it keeps whatever an earlier call left.
	 */
	CHSC_QUOTEMANUFACTURER selectedMFG;

	/**
	 * Evaluates the "PrepareQuoteRFQ.jsp" event processor for the context's assigned territory,
	 * with this object bound under the key "pes".
	 */
	public void triggerPrepareQuoteRFQEvent() throws Exception {
		EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(
				getContext(),
				this.getClass(),
				getContext().getAssignedTerritoryID(), "PrepareQuoteRFQ.jsp");
		ep.setKey("pes", this);
		ep.eval();
	}

	/**
	 * Clears the first-print flag in this object and in the prefixed session preferences, so later
	 * page loads see it as cleared too.
	 */
	public void triggerSentQuoteRFQEvent() throws Exception {
		bFirstPrint = false;
		context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstPrint", false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A missing event or command is ignored, and no next page is set.
		if (e == null || e.getActionCommand() == null)
			return;

		URICreator uric = new URICreator(getProjectModel().getQuote());

		switch (e.getActionCommand()) {
			case "Types":
				try {
					// Every saving branch reads the page's control values before save(), so the
					// save works from this submission.
					e.getEnvironment().getControlRegistry().getValues();
					
					save();
					e.getEnvironment().setNextPage("ProjectPrintSelectType:" + uric.getURI());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
	
				return;
				
			case "Customize":
				try {
					e.getEnvironment().getControlRegistry().getValues();
					
					save();
					e.getEnvironment().setNextPage("ProjectPrintRFQCustomize:" + uric.getURI());
					
					// The notice is reset under the unprefixed "ProjectPrint:" key, the same key
					// the SendMessage branch writes notices to.
					context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
	
				return;
			
			case "ManualContact":	
				try {
					e.getEnvironment().getControlRegistry().getValues();
					
					save();
					e.getEnvironment().setNextPage("ProjectPrintRFQManualContact:" + uric.getURI());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
	
				return;
	
			case "AddManualContact":
				try {
					e.getEnvironment().getControlRegistry().getValues();
					
					save();
					// Setting ManualContact before the send page loads marks that the contact was
					// entered by hand rather than picked.
					context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("ManualContact", true);
					e.getEnvironment().setNextPage("ProjectPrintRFQSendMessage:" + uric.getURI());		
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
	
				return;
	
			case "Customers":
				try {
					e.getEnvironment().getControlRegistry().getValues();
					
					save();
					e.getEnvironment().setNextPage("ProjectPrintRFQ:" + uric.getURI());
					// Returning to the contact list resets the manual-contact flag and both
					// first-selection flags to false.
					context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("ManualContact", false);	
					context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstMFGSelection", false);
					context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstOptionSelection", false);

					context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
	
				return;
	
			case "SendMessage":
				try {
					// Clearing first keeps earlier selections out of the one-contact checks below.
					clearSelectedContacts();
					e.getEnvironment().getControlRegistry().getValues();

					// Exactly one contact is required. Zero or several contacts send the user back
					// to the list with a notice.
					if (getSelectedContacts().size() == 0) {
						strNotice = "You must select a contact to print the RFQ";						
						context.getSessionPreferences("ProjectPrint:").set("strNotice", strNotice);
						e.getEnvironment().setNextPage("ProjectPrintRFQ:" + uric.getURI());
						return;
					}

					if (getSelectedContacts().size() > 1) {
						strNotice = "Can only select one contact to print the RFQ";						
						context.getSessionPreferences("ProjectPrint:").set("strNotice", strNotice);
						e.getEnvironment().setNextPage("ProjectPrintRFQ:" + uric.getURI());
						return;
					}

					String strContact = getSelectedContacts().get(0);
					// A selected contact is "dbid:id". For example, "X:42" gives database "X" and
					// contact 42. A non-numeric or zero id leaves nContactID at 0, so nothing is
					// saved and no next page is set.
					String[] strs = NString.splitBy(strContact, ':');
					int nContactID = 0;
				
					if (NString.isNumber(strs[1]))
						nContactID = Integer.parseInt(strs[1]);
					
					if (nContactID != 0) {
						CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, strs[0], nContactID);
						
						CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, contact.getManufacturerID());
						if (mfg != null) {
							// Flags the contact's manufacturer as selected, so
							// preparePrintGenerator will include it.
							context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), true);
						}
						
						save();

						context.getSessionPreferences("ProjectPrint:").set("strNotice", "");

						e.getEnvironment().setNextPage("ProjectPrintRFQSendMessage:" + uric.getURI());				
					}
					
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
	
				return;
	
			case "Send":
				try {
					e.getEnvironment().getControlRegistry().getValues();
						
					gen = new DocumentGenerator(getContext(), getProjectModel());
					preparePrintGenerator(gen);
					
					// selectedMFG was set by preparePrintGenerator just above.
					CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, selectedMFG.getManufacturerID());
					SpecializationO4 spec = SpecializationFactory.getInstance().getManufacturerSpecialization(context, selectedMFG.getManufacturerID());
					// If the manufacturer's specialization can send electronically and names its
					// own page, the user is routed there instead of sending here. The file string
					// is written back so it is stored before leaving.
					if (spec.canESendRFQ(context, mfg, pm.getQuoteTS())) {
						String strPage = spec.getRFQPageID();
						if (!NString.blank(strPage)) {						
							setFileString(getFileString());
							e.getEnvironment().setNextPage(strPage + ":" + uric.getURI());
							return;
						}
					}					

					// Otherwise it sends with the specialization allowed. sendSelected checks
					// canESendRFQ again and falls back to email when that is false.
					sendSelected(true);

					e.getEnvironment().setNextPage("ProjectPrintRFQSendMessageResult:" + uric.getURI());
					context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
	
				return;
	
				case "EmailMFG":
					try {
						e.getEnvironment().getControlRegistry().getValues();
						// Passing false forces the email path even when a specialization could
						// send.
						sendSelected(false);
	
						e.getEnvironment().setNextPage("ProjectPrintRFQSendMessageResult:" + uric.getURI());
					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
		
					return;
					
				case "SendSpecialization":
					try {
						e.getEnvironment().getControlRegistry().getValues();
						sendSelected(true);
	
						e.getEnvironment().setNextPage("ProjectPrintRFQSendMessageResult:" + uric.getURI());
					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
			
					return;
	
			case "Download":
				try {
					downloadSelected();
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}

				// The page is reloaded whether or not the download failed.
				e.getEnvironment().setNextPage(uric.getURI());
				
				return;

			case "Cancel":
				e.getEnvironment().setNextPage("BidEditorEditItems:" + uric.getURI());
				return;
				
				default:
					// Commands containing "Remove" carry a file index after a colon. For example,
					// "Remove:2" gives nFile 2, and "Remove:2.0" also works because of
					// Double.valueOf. The file string is a comma-separated list of names.
					if (e.getActionCommand().contains("Remove")) {
						try {
							String[] strSplit = e.getActionCommand().split(":");
							
							if (strSplit != null && strSplit.length == 2) {
								int nFile = Double.valueOf(strSplit[1]).intValue();
								String strFileNames = getFileString();
								
								if (!NString.blank(strFileNames) && nFile != -1) {
									String[] strNames = strFileNames.split(",");
									
									if (strNames != null && strNames.length >= nFile) {
										// Only the entry at nFile is removed.
										setFileString(withoutFile(strNames, nFile));
									}
								}
							}	
							
							// Reloads this page after a removal attempt, even if the index was out
							// of range.
							e.getEnvironment().setNextPage(getURI());
						} catch (Exception ex) {
							Debug.getInstance().log(ex);
						}
					}
					
					return;
					
			}
	}
	
	/**
	 * Resets the generator's selection from session flags. Each flagged manufacturer is added,
	 * with its parent first when the parent is also flagged. Then each flagged option line is
	 * added. Only QuoteTransactionSetRow options are considered, because the key needs
	 * getOptionType().
	 */
	public void preparePrintGenerator(DocumentGenerator gen) throws Exception {
		gen.setNewOptionFilter(true);	

		// Called for its effect; the return value is not used here.
		getPrintPreferencesArea();

		for (CHSC_MANUFACTURERS mfg : super.getMFGs()) {
			if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) {
				CHSC_MANUFACTURERS mfgParent = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, mfg.getManufacturerID());

				if (mfgParent != null) {
					if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfgParent.getManufacturerID(), false)) {
						CHSC_QUOTEMANUFACTURER qmfgParent = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfgParent.getManufacturerID());
						gen.addToSelected(qmfgParent);
					}
				}
				
				CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
				gen.addToSelected(qmfg);
				selectedMFG = qmfg;
			}
		}

		for (IQuoteTransactionSetRow option : getOptions()) {
			if (option == null || !(option instanceof QuoteTransactionSetRow))
				continue;

			QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;

			// The option key joins the type and line UID with no separator: strPrefPrefix +
			// ":option:" + type + uid.
			if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) {
				gen.addToSelected(option.getQuoteLine());
			}
		}
	}
	

	/**
	 * Either hands the PDF to the manufacturer's specialization or emails each contact. The
	 * specialization path is used only when bUseSpecialization is true and canESendRFQ agrees.
	 */
	public void sendSelected(boolean bUseSpecialization) throws Exception {
		DocumentGenerator gen = new DocumentGenerator(getContext(), getProjectModel());		
		preparePrintGenerator(gen);
		
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, selectedMFG.getManufacturerID());
		SpecializationO4 spec = SpecializationFactory.getInstance().getManufacturerSpecialization(context, selectedMFG.getManufacturerID());
		if (bUseSpecialization && spec.canESendRFQ(context, mfg, pm.getQuoteTS())) {		
			for (String str : getSelectedContacts()) {
				
				// Contacts that don't resolve are skipped without a result entry.
				CHSC_CONTACTS cnt = getContact(str);

				if (cnt != null) {
					File file = TempFile.createTempFile("RFQ.pdf");
					// One PDF is generated per contact, and the attachment files follow it in the
					// array passed to sendRFQ.
					gen.createPDF(file, cnt, false, "MFG PRICE REQUEST:");

					ArrayList<File> alFiles = new ArrayList<>();
					alFiles.add(file);
					
					alFiles.addAll(getAttachmentFiles());
					
					File[] files = new File[alFiles.size()];
					files = alFiles.toArray(files);

					// Maps the generator's selected quote lines back to transaction-set rows by
					// line UID. Lines with no matching row are dropped.
					List<CHSC_QUOTELINE> qLines = gen.getSelectedRows();
					List<IQuoteTransactionSetRow> qtsRows = new ArrayList<>();
					for (CHSC_QUOTELINE qLine : qLines) {
						IQuoteTransactionSetRow row = pm.getQuoteTS().getRowByLineUID(qLine.getLineUID());
						
						if (row != null)
							qtsRows.add(row);
					}
					
					spec.sendRFQ(context, pm.getQuoteTS(), mfg, qtsRows, files);
				}
			}
		} else {
			JObject jo = new JObject();
			JArray ja = new JArray();
			jo.set("SendResult", ja);
			// SendResult is written once before the loop with the JSON of jo at that point, and
			// again through setSendResult after the loop.
			getPrintPreferencesArea().set("SendResult", jo.getJSON());

			for (String str : getSelectedContacts()) {				
				CHSC_CONTACTS cnt = getContact(str);
				
				if (cnt != null) {
					JObject joContact = new JObject();
					ja.add(joContact);
					joContact.set("DBID", cnt.getDBID());
					joContact.set("ContactID", cnt.getContactID());
					joContact.set("FullName", cnt.getFullName());
					// A failed email is recorded as "Exception" on that contact's entry, and the
					// loop goes on to the next contact.
					try {
						emailDocuments(gen, "RFQ.pdf", "MFG PRICE REQUEST:", this.getClass(), "QuoteRFQPrint_email.jsp", cnt);
	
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
	}
	
	/**
	 * Builds the same selection as preparePrintGenerator but without parent manufacturers and
	 * without setting selectedMFG. It then writes one PDF per contact and opens it locally.
	 */
	public void downloadSelected() throws Exception {
		gen = new DocumentGenerator(getContext(), getProjectModel());		
		gen.setNewOptionFilter(true);	

		getPrintPreferencesArea();

		for (CHSC_MANUFACTURERS mfg : super.getMFGs()) {
			if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) {
				CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
				gen.addToSelected(qmfg);
			}
		}

		for (IQuoteTransactionSetRow option : getOptions()) {
			if (option == null || !(option instanceof QuoteTransactionSetRow))
				continue;

			QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;

			if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) {
				gen.addToSelected(option.getQuoteLine());
			}
		}

		JObject jo = new JObject();
		JArray ja = new JArray();
		jo.set("SendResult", ja);
		getPrintPreferencesArea().set("SendResult", jo.getJSON());

		
		for (String str : getSelectedContacts()) {
			
			// Result entries here get no Status field; failures are only logged.
			CHSC_CONTACTS cnt = getContact(str);
			
			if (cnt != null) {
				JObject joContact = new JObject();
				ja.add(joContact);
				joContact.set("DBID", cnt.getDBID());
				joContact.set("ContactID", cnt.getContactID());
				joContact.set("FullName", cnt.getFullName());
				try {
					// The file name is the project name, an underscore, and the contact's company
					// name, plus ".pdf".
					String strOutputFileName = getProjectModel().getProjectName() + "_" + cnt.getCompanyName(context) + ".pdf";
					File file = TempFile.createTempFile(strOutputFileName);
					gen.createPDF(file, cnt, false, "MFG PRICE REQUEST:");
					OpenFile.getInstance().open(null, file.getAbsolutePath());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);				}
			}
		}
	}
	
	@Override
	public boolean isDefaultOption(String str) {
		// Options whose names start with "Option", "Win" or "Pending" count as default options.
		return str.startsWith("Option") || str.startsWith("Win") || str.startsWith("Pending");
	}

	/**
	 * Looks up the contact the manufacturer names as its quoter, by that contact's database id and
	 * contact id.
	 */
	public CHSC_CONTACTS getQuoterContact(CHSC_MANUFACTURERS mfg) throws SQLException {
		String strQuoterDBID = mfg.getQuoterContactDBID();
		int nQuoterID = mfg.getQuoterContactID();

		return CHSC_CONTACTS_Factory.getInstance().getContact(context, strQuoterDBID, nQuoterID);
	}
	
	/**
	 * Rebuilds the shared gen field and selectedMFG as a side effect, then reports whether the
	 * selected manufacturer's specialization can send the RFQ electronically for the current
	 * quote.
	 */
	public boolean hasMFGSpecialization() throws Exception {
		gen = new DocumentGenerator(getContext(), getProjectModel());
		preparePrintGenerator(gen);
		
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, selectedMFG.getManufacturerID());
		SpecializationO4 spec = SpecializationFactory.getInstance().getManufacturerSpecialization(context, selectedMFG.getManufacturerID());
		return (spec.canESendRFQ(context, mfg, pm.getQuoteTS()));
	}
}
