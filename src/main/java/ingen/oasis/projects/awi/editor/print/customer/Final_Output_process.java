/*
 * Background job that renders the final customer-copy PDF for one contact into a given file and
 * then opens it. getProcess must run first; it stores the registry, the monitor, the URI data and
 * the file that run uses. run takes the contact from the URI, or builds one from the
 * ManualContact* preferences when the session's ManualContact flag is on. It then rebuilds the
 * project model, selects manufacturers and options by the shared preference keys, and calls
 * createPDF with the flag false.
 */
package ingen.oasis.projects.awi.editor.print.customer;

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
import istad.chs.contacts.CHSC_CONTACTS_FAKE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class Final_Output_process implements IDoOutput, IWaitForMeProcess
{
		IControlRegistry cr;
		WaitForMeMonitor mon;
		String strType;
		String strOutputData;
		File file;
			
		public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strOutputData, String strType, File file)
		{
			this.cr = cr;
			this.mon = mon;
			this.strType = strType;
			this.strOutputData = strOutputData;
			this.file = file;
			return this;
		}
		
		public void run(UserContext context)
		{
			try {
							mon.setComments("Setting up print ...");
							URIToObject uto = new URIToObject(strOutputData);
							DBObject dbo = uto.getTransactionDBO(context, 1);		
							// The prefix is read before the manual-contact check because the
							// ManualContact keys are stored under "ProjectPrint:" plus this
							// prefix.
							String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
							
							// A manually entered contact replaces the one taken from the URI
							if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContact", false))
							{
								// Each field defaults to an empty string when its preference is
								// missing, so a partly filled form still produces a contact.
								CHSC_CONTACTS_FAKE cnt = new CHSC_CONTACTS_FAKE(context);
								cnt.setTitle(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactTitle",""));
								cnt.setFirstName(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactFirst",""));
								cnt.setMiddleName(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactMiddle",""));
								cnt.setLastName(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLast",""));
								cnt.setWorkLine1(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLine1",""));
								cnt.setWorkLine2(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLine2",""));
								cnt.setWorkCity(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactCity",""));
								cnt.setWorkState(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactState",""));
								cnt.setWorkZip(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactZip",""));
								cnt.setWorkCountry(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactCountry",""));
								// Every manual contact gets this same fixed distributor ID, and
								// its email comes from the form rather than from a stored record.
								cnt.setDistributorID("__MANUALKEY__");
								cnt.setFakeEmail(context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactEmail",""));
								// Reassigning dbo sends the manual contact through the same
								// instanceof CHSC_CONTACTS test as a contact looked up from the
								// URI.
								dbo = cnt;
							}
							
							if (dbo instanceof CHSC_CONTACTS)
							{
								CHSC_CONTACTS cnt = (CHSC_CONTACTS)dbo;
								Project_model pm = new Project_model(context, strOutputData);
								DocumentGenerator gen = new DocumentGenerator(context, pm);
								
								gen.setNewOptionFilter(true);

								ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<CHSC_MANUFACTURERS>();
								// Quote manufacturers with no linked manufacturer record are
								// skipped.
								for (IQuoteManufacturer mfg: (ArrayList<IQuoteManufacturer>)pm.getQuoteTS().getManufacturerList())
								{
									if (mfg.getManufacturer() != null)
										mfgs.add(mfg.getManufacturer());
								}
								
								for (CHSC_MANUFACTURERS mfg: mfgs)
								{
									
									// A manufacturer is included only when its key, such as
									// "X:mfg:7" for prefix "X" and ID "7", is true; a missing key
									// counts as false.
									if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":mfg:" + mfg.getManufacturerID(), false))
									{
											CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
											gen.addToSelected(qmfg);
									}
								}
								
								for (IQuoteTransactionSetRow option: pm.getOptions())
								{
									if (option != null && option instanceof QuoteTransactionSetRow)
									{
										QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option; 
										
											// Option keys join the type and the line UID directly,
											// as in "X:option:T42".
											if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false))
											{
													gen.addToSelected(option.getQuoteLine());
											}
									}
								}

								gen.createPDF(this.file, cnt, false, "DISTRIBUTOR COPY");
							}
					
					// As in the draft job, "Done" is set and the file is opened even when no
					// contact resolved.
					mon.setStatus(-1, "Done");
					
					if (cr != null && cr.getFrame() instanceof Component)
					{
						OpenFile.getInstance().open((Component)cr.getFrame(),this.file.getAbsolutePath());
					}
					
			} catch (Exception ex) {
						Debug.getInstance().log(ex);
						if (mon != null)
							mon.setStatus(-1, "Failed: " + ex.getMessage());
			}
		}
}
