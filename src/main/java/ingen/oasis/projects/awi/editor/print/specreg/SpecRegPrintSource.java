/*
 * Drives the specification-registration print flow for a project quote: actionPerformed maps each
 * UI command to reading the form, saving, updating session preferences and choosing the next page.
 * Manufacturer and option choices are boolean session preferences keyed by strPrefPrefix, and
 * preparePrintGenerator turns those flags into selections on a DocumentGenerator, recording the
 * last flagged manufacturer in selectedMFG. sendSelected and hasMFGSpecialization then ask that
 * manufacturer's specialization whether it can e-send the registration; if so, the PDF and
 * attachments go through the specialization, otherwise each selected contact is emailed and a
 * per-contact result JSON is stored. downloadSelected builds a similar selection and opens one PDF
 * per contact.
 */
package ingen.oasis.projects.awi.editor.print.specreg;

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

public class SpecRegPrintSource extends PrintSource
{
	/**
	 * Set by preparePrintGenerator to the last flagged manufacturer in getMFGs order, or null when
	 * none is flagged; Send, sendSelected and hasMFGSpecialization read its manufacturer ID
	 * straight after preparing, so they rely on that call having run first.
	 */
	CHSC_QUOTEMANUFACTURER selectedMFG;

	/**
	 * Runs the PrepareQuoteSpecReg.jsp event processor for the context's assigned territory,
	 * exposing this object to it under the key "pes".
	 */
	public void triggerPrepareQuoteSpecRegEvent() throws Exception
	{
		EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(getContext(), getClass(), getContext().getAssignedTerritoryID(), "PrepareQuoteSpecReg.jsp");
		
		ep.setKey("pes", this);
		
		ep.eval();
	}

	/**
	 * Updates both the field and the "bFirstPrint" session preference under this source's prefix,
	 * so either one read later gives the same value.
	 */
	public void triggerSentQuoteSpecRegEvent() throws Exception
	{
		bFirstPrint = false;
		context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstPrint", false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A null event or command is ignored without changing the page.
		if(e != null && e.getActionCommand() != null)
		{
			// Every next page below is a page ID, a colon and this quote URI.
			URICreator uric = new URICreator(getProjectModel().getQuote());
			
			switch(e.getActionCommand())
			{
				case "Types": //$NON-NLS-1$

					try
					{
						// Control values are read before save(), so what is saved reflects the
						// form as submitted before leaving the page.
						e.getEnvironment().getControlRegistry().getValues();
						save();
						e.getEnvironment().setNextPage("ProjectPrintSelectType:" + uric.getURI()); //$NON-NLS-1$
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;
				
				case "Customize": //$NON-NLS-1$

					try
					{
						e.getEnvironment().getControlRegistry().getValues();
						save();
						e.getEnvironment().setNextPage("ProjectPrintSpecRegCustomize:" + uric.getURI()); //$NON-NLS-1$
						// Clears any notice held in the plain "ProjectPrint:" preferences area,
						// the same area SendMessage writes its notices to.
						context.getSessionPreferences("ProjectPrint:").set("strNotice","");
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;

				case "ManualContact": //$NON-NLS-1$

					try
					{
						e.getEnvironment().getControlRegistry().getValues();
						save();
						e.getEnvironment().setNextPage("ProjectPrintSpecRegManualContact:" + uric.getURI()); //$NON-NLS-1$
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;

				case "AddManualContact": //$NON-NLS-1$

					try
					{
						e.getEnvironment().getControlRegistry().getValues();
						save();
						// Marks the manual-contact path in session preferences; the Customers
						// command sets it back to false.
						context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("ManualContact",true);
						e.getEnvironment().setNextPage("ProjectPrintSpecRegSendMessage:" + uric.getURI()); //$NON-NLS-1$
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;
			
				case "Customers": //$NON-NLS-1$

					try
					{
						e.getEnvironment().getControlRegistry().getValues();
						save();
						e.getEnvironment().setNextPage("ProjectPrintSpecReg:" + uric.getURI()); //$NON-NLS-1$
						context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("ManualContact",false);
						
						// Going back to the customer list resets both first-selection flags.
						context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstMFGSelection",false);
						context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set("bFirstOptionSelection",false);
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;
				
				case "SendMessage": //$NON-NLS-1$

					try
					{
						// Clearing comes before reading the controls, so the counts below reflect
						// the contacts set by this submission.
						clearSelectedContacts();
						e.getEnvironment().getControlRegistry().getValues();
	
						// Exactly one contact is required: zero or more than one stores a notice
						// and returns to the selection page without saving.
						if (getSelectedContacts().size() == 0)
						{
							strNotice = "You must select a contact to print the SpecReg";
							context.getSessionPreferences("ProjectPrint:").set("strNotice", strNotice);
							e.getEnvironment().setNextPage("ProjectPrintSpecReg:" + uric.getURI()); //$NON-NLS-1$
							return;
						}
	
						if (getSelectedContacts().size() > 1)
						{
							strNotice = "Can only select one contact to print the SpecReg";
							context.getSessionPreferences("ProjectPrint:").set("strNotice", strNotice);
							e.getEnvironment().setNextPage("ProjectPrintSpecReg:" + uric.getURI()); //$NON-NLS-1$
							return;
						}
	
						String strContact = getSelectedContacts().get(0);
						// The selected value is split on ':' into a DBID and an ID, e.g. "A:42"
						// gives DBID "A" and ID 42; a non-numeric ID leaves nContactID at 0, and
						// the case then ends with no save and no page change.
						String[] strs = NString.splitBy(strContact, ':');
	
						int nContactID = 0;
						if (NString.isNumber(strs[1]))
						{
							nContactID = Integer.parseInt(strs[1]);
						}
	
						if (nContactID != 0)
						{
							CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, strs[0], nContactID);
							CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, contact.getManufacturerID());
	
							if(mfg != null)
							{
								// Flags the contact's manufacturer with the same key form
								// preparePrintGenerator reads: prefix, ":mfg:", manufacturer ID.
								context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), true); //$NON-NLS-1$ //$NON-NLS-2$
							}
	
							save();
							context.getSessionPreferences("ProjectPrint:").set("strNotice", "");
							e.getEnvironment().setNextPage("ProjectPrintSpecRegSendMessage:" + uric.getURI()); //$NON-NLS-1$
						}
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;
				
				
				case "Send": //$NON-NLS-1$

					try
					{
						e.getEnvironment().getControlRegistry().getValues();
						
						// A fresh generator is prepared so selectedMFG reflects the current
						// preferences before the specialization is asked.
						gen = new DocumentGenerator(getContext(), getProjectModel());
						preparePrintGenerator(gen);
		
						CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, selectedMFG.getManufacturerID());
						SpecializationO4 spec = SpecializationFactory.getInstance().getManufacturerSpecialization(context, selectedMFG.getManufacturerID());
	
						// When the specialization can e-send and names its own page, the file
						// string is written back and control passes to that page; otherwise,
						// including a blank page ID, sendSelected(true) runs here.
						if(spec.canESendSpecificationRegistration(context, mfg, pm.getQuoteTS()))
						{
							String strPage = spec.getSpecificationRegistrationPageID();
							
							if(!NString.blank(strPage))
							{
								setFileString(getFileString());
								e.getEnvironment().setNextPage(strPage + ":" + uric.getURI());
								return;
							}
						}
						
						sendSelected(true);
						e.getEnvironment().setNextPage("ProjectPrintSpecRegSendMessageResult:" + uric.getURI()); //$NON-NLS-1$
						return;
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;

				case "EmailMFG": //$NON-NLS-1$

					try
					{
						e.getEnvironment().getControlRegistry().getValues();
						
						// Forces the email path regardless of any manufacturer specialization.
						sendSelected(false);
						e.getEnvironment().setNextPage("ProjectPrintSpecRegSendMessageResult:" + uric.getURI()); //$NON-NLS-1$
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;

				case "SendSpecialization": //$NON-NLS-1$

					try
					{
						e.getEnvironment().getControlRegistry().getValues();
						
						sendSelected(true);
						e.getEnvironment().setNextPage("ProjectPrintSpecRegSendMessageResult:" + uric.getURI()); //$NON-NLS-1$
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					return;
					
				case "Download": //$NON-NLS-1$

					try
					{
						// Download failures are only logged; the quote page is reloaded either
						// way.
						downloadSelected();
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
					}
					
					e.getEnvironment().setNextPage(uric.getURI());
					return;

				case "Cancel": //$NON-NLS-1$
					
					// Leaves for the bid editor items page without reading or saving the form.
					e.getEnvironment().setNextPage("BidEditorEditItems:" + uric.getURI()); //$NON-NLS-1$
					return;
					
				default:

					// Commands containing "Remove" are read as "Remove:index" into the
					// comma-separated file string, e.g. "Remove:1" on "a.pdf,b.pdf,c.pdf" targets
					// "b.pdf"; the index is parsed through Double, so "1.0" also works, and -1 or
					// an index past the end leaves the list unchanged. Other unknown commands do
					// nothing.
					if (e.getActionCommand().contains("Remove")) //$NON-NLS-1$
					{
						try
						{
							String[] strSplit = e.getActionCommand().split(":");
		
							if (strSplit != null && strSplit.length == 2)
							{
								int nFile = Double.valueOf(strSplit[1]).intValue();
		
								String strFileNames = getFileString();
								if (!NString.blank(strFileNames) && nFile != -1)
								{
									String[] strNames = strFileNames.split(",");
		
									if (strNames != null && strNames.length > nFile)
									{
										// Only the entry at nFile is removed.
										setFileString(withoutFile(strNames, nFile));
									}
								}
							}

							// Reached whenever the Remove command is parsed without an exception,
							// even if nothing was removed.
							e.getEnvironment().setNextPage(getURI());
						}
						catch(Exception ex)
						{
							Debug.getInstance().log(ex);
						}
					}
					return;
				
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void preparePrintGenerator(DocumentGenerator gen) throws Exception
	{
		// Reset so that selectedMFG stays null when no manufacturer is flagged.
		selectedMFG = null;
		gen.setNewOptionFilter(true);
		getPrintPreferencesArea();


		// For each flagged manufacturer, its parent is added to the selection first when the
		// parent is flagged too, then the manufacturer itself; selectedMFG ends as the last
		// flagged manufacturer in iteration order, never a parent added this way.
		for(CHSC_MANUFACTURERS mfg : super.getMFGs())
		{
			if(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) //$NON-NLS-1$ //$NON-NLS-2$
			{
				CHSC_MANUFACTURERS mfgParent = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, mfg.getManufacturerID());
				if(mfgParent != null)
				{
					if(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfgParent.getManufacturerID(), false))
					{
						@SuppressWarnings("deprecation")
						CHSC_QUOTEMANUFACTURER qmfgParent = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
								pm.getQuote().getQuoteID(), mfgParent.getManufacturerID());
	
						gen.addToSelected(qmfgParent);
					}
				}
				
				@SuppressWarnings("deprecation")
				CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
						pm.getQuote().getQuoteID(), mfg.getManufacturerID());

				gen.addToSelected(qmfg);
				selectedMFG = qmfg;
			}
		}

		// Only QuoteTransactionSetRow options can be selected; the key joins option type and line
		// UID with no separator after ":option:".
		for(IQuoteTransactionSetRow option : getOptions())
		{
			if(option != null)
			{
				if(option instanceof QuoteTransactionSetRow)
				{
					QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;
					if(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) //$NON-NLS-1$ //$NON-NLS-2$
					{
						gen.addToSelected(option.getQuoteLine());
					}
				}
			}
		}
	}
	
	public void sendSelected(boolean bUseSpecialization) throws Exception
	{
		// An existing generator is reused, but its selection is rebuilt by preparePrintGenerator
		// on every call.
		if(gen == null)
		{
			gen = new DocumentGenerator(getContext(), getProjectModel());
		}
		
		preparePrintGenerator(gen);

		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, selectedMFG.getManufacturerID());
		SpecializationO4 spec = SpecializationFactory.getInstance().getManufacturerSpecialization(context, selectedMFG.getManufacturerID());

		// The specialization path is taken only when requested and the manufacturer's
		// specialization allows e-sending; otherwise contacts are emailed.
		if(bUseSpecialization && spec.canESendSpecificationRegistration(context, mfg, pm.getQuoteTS()))
		{
			for(String str : getSelectedContacts())
			{
				CHSC_CONTACTS cnt = getContact(str);

				if(cnt != null)
				{
					// Each contact gets its own temporary PDF followed by the attachment files.
					File file =  TempFile.createTempFile("SpecRegistration.pdf"); //$NON-NLS-1$

					// The contact is added to the shared generator's selection, and nothing here
					// removes it before the next contact in the loop.
					gen.addToSelected(cnt);
					gen.createPDF(file, false, "SPECIFICATION REGISTRATION:"); //$NON-NLS-1$
					
					ArrayList<File> alFiles = new ArrayList<File>();
					
					alFiles.add(file);
					alFiles.addAll(getAttachmentFiles());

					File[] files = new File[alFiles.size()];
					files = alFiles.toArray(files);

					// Selected quote lines are mapped back to transaction-set rows by line UID;
					// lines with no matching row are dropped.
					List<CHSC_QUOTELINE> qLines = gen.getSelectedRows();
					List<IQuoteTransactionSetRow> qtsRows = new ArrayList<IQuoteTransactionSetRow>();
					
					for(CHSC_QUOTELINE qLine : qLines)
					{
						IQuoteTransactionSetRow row = pm.getQuoteTS().getRowByLineUID(qLine.getLineUID());
						
						if(row != null)
						{
							qtsRows.add(row);
						}
					}
					
					spec.sendSpecificationRegistration(context, pm.getQuoteTS(), mfg, qtsRows, files);
				}
			}
		}
		else
		{
			// The empty result object is stored under "SendResult" first, then filled per contact
			// and handed to setSendResult at the end.
			JObject jo = new JObject();
			JArray ja = new JArray();
	
			jo.set("SendResult", ja); //$NON-NLS-1$
	
			getPrintPreferencesArea().set("SendResult", jo.getJSON()); //$NON-NLS-1$
	
			for(String str : getSelectedContacts())
			{
				CHSC_CONTACTS cnt = getContact(str);
	
				if(cnt != null)
				{
					JObject joContact = new JObject();
					ja.add(joContact);
					joContact.set("DBID", cnt.getDBID()); //$NON-NLS-1$
					joContact.set("ContactID", cnt.getContactID()); //$NON-NLS-1$
					joContact.set("FullName", cnt.getFullName()); //$NON-NLS-1$
	
					// A failure for one contact is logged and recorded as Status "Exception" with
					// its text, and the loop goes on to the remaining contacts.
					try
					{
						emailDocuments(gen, "SpecRegistration.pdf", "SPECIFICATION REGISTRATION:", getClass(), "QuoteSpecRegPrint_email.jsp", cnt); //$NON-NLS-1$ //$NON-NLS-2$
						joContact.set("Status", "Message sent"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					catch(Exception ex)
					{
						Debug.getInstance().log(ex);
						joContact.set("Status", "Exception"); //$NON-NLS-1$ //$NON-NLS-2$
						joContact.set("Exception", ex.toString()); //$NON-NLS-1$
					}
				}
			}
	
			setSendResult(jo);
		}
	}
	
	/**
	 * Builds its selection like preparePrintGenerator but without parent manufacturers and without
	 * touching selectedMFG; results record contact details only, with no Status entries.
	 */
	public void downloadSelected() throws Exception
	{
		gen = new DocumentGenerator(getContext(), getProjectModel());
		gen.setNewOptionFilter(true);
		getPrintPreferencesArea();

		for(CHSC_MANUFACTURERS mfg : super.getMFGs())
		{
			if(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false)) //$NON-NLS-1$ //$NON-NLS-2$
			{
				@SuppressWarnings("deprecation")
				CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(),
						pm.getQuote().getQuoteID(), mfg.getManufacturerID());

				gen.addToSelected(qmfg);
			}
		}

		for(IQuoteTransactionSetRow option : getOptions())
		{
			if(option != null)
			{
				if(option instanceof QuoteTransactionSetRow)
				{
					QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow) option;
					if(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false)) //$NON-NLS-1$ //$NON-NLS-2$
					{
						gen.addToSelected(option.getQuoteLine());
					}
				}
			}
		}

		JObject jo = new JObject();
		JArray ja = new JArray();

		jo.set("SendResult", ja); //$NON-NLS-1$

		getPrintPreferencesArea().set("SendResult", jo.getJSON()); //$NON-NLS-1$

		for(String str : getSelectedContacts())
		{
			CHSC_CONTACTS cnt = getContact(str);

			if(cnt != null)
			{
				JObject joContact = new JObject();
				ja.add(joContact);
				joContact.set("DBID", cnt.getDBID()); //$NON-NLS-1$
				joContact.set("ContactID", cnt.getContactID()); //$NON-NLS-1$
				joContact.set("FullName", cnt.getFullName()); //$NON-NLS-1$
	
				try
				{
					// Output name is project name, underscore, company name and ".pdf", e.g.
					// project "P1" and company "C1" give "P1_C1.pdf".
					String strOutputFileName = getProjectModel().getProjectName() + "_" + cnt.getCompanyName(context) + ".pdf"; //$NON-NLS-1$ //$NON-NLS-2$
					File file =  TempFile.createTempFile(strOutputFileName);
					gen.createPDF(file, cnt, false, "SPECIFICATION REGISTRATION:"); //$NON-NLS-1$
					// Opens the generated PDF at its absolute path, once per contact.
					OpenFile.getInstance().open(null, file.getAbsolutePath());
				}
				catch(Exception ex)
				{
					// A failure for one contact is logged and does not stop the others.
					Debug.getInstance().log(ex);
				}
			}
		}
	}

	
	@Override
	public boolean isDefaultOption(String str)
	{
		// Case-sensitive prefix test: "Option1", "Win", "PendingX" count as defaults, "option1"
		// does not.
		return str.startsWith("Option") || str.startsWith("Win") || str.startsWith("Pending"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Looks up the manufacturer's quoter contact by the DBID and ID stored on the manufacturer.
	 */
	public CHSC_CONTACTS getQuoterContact(CHSC_MANUFACTURERS mfg) throws SQLException
	{
		String strQuoterDBID = mfg.getQuoterContactDBID();
		int nQuoterID = mfg.getQuoterContactID();
		return CHSC_CONTACTS_Factory.getInstance().getContact(context, strQuoterDBID, nQuoterID);
	}

	/**
	 * Replaces gen with a freshly prepared generator, so the answer uses the current preference
	 * flags and the manufacturer left in selectedMFG.
	 */
	public boolean hasMFGSpecialization() throws Exception
	{
		gen = new DocumentGenerator(getContext(), getProjectModel());
		preparePrintGenerator(gen);

		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, selectedMFG.getManufacturerID());
		SpecializationO4 spec = SpecializationFactory.getInstance().getManufacturerSpecialization(context, selectedMFG.getManufacturerID());

		return spec.canESendSpecificationRegistration(context, mfg, pm.getQuoteTS());
	}
}
