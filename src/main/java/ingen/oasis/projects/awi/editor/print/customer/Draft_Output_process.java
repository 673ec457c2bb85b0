/*
 * Background job that renders one contact's customer-copy PDF into a given file and then opens it.
 * getProcess must be called first: it stores the control registry, the progress monitor, the URI
 * data and the target file that run uses, and returns the same object. run resolves the URI to a
 * contact and rebuilds the project model from the same URI. It then selects manufacturers and
 * options with the same session-preference keys the print pages write, and calls createPDF with
 * the flag true.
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
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class Draft_Output_process implements IDoOutput, IWaitForMeProcess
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
							// Only the transaction object at index 1 of the URI is used; if it is
							// not a contact, no PDF is generated.
							DBObject dbo = uto.getTransactionDBO(context, 1);
							if (dbo instanceof CHSC_CONTACTS)
							{
								CHSC_CONTACTS cnt = (CHSC_CONTACTS)dbo;
								Project_model pm = new Project_model(context, strOutputData);
								DocumentGenerator gen = new DocumentGenerator(context, pm);
								
								gen.setNewOptionFilter(true);
								
								// The prefix is read from the "ProjectPrint" area, which has no
								// colon, and defaults to empty; with an empty prefix the keys take
								// the form ":mfg:<id>".
								String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");


								ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<CHSC_MANUFACTURERS>();
								// Quote manufacturers with no linked manufacturer record are
								// dropped before the selection check.
								for (IQuoteManufacturer mfg: (ArrayList<IQuoteManufacturer>)pm.getQuoteTS().getManufacturerList())
								{
									if (mfg.getManufacturer() != null)
										mfgs.add(mfg.getManufacturer());
								}
								
								for (CHSC_MANUFACTURERS mfg: mfgs)
								{
									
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
										
											if (context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(strPrefPrefix + ":option:" + optionRow.getOptionType() + option.getLineUID(), false))
											{
													gen.addToSelected(option.getQuoteLine());
											}
									}
								}

								// The true flag is the only difference from Final_Output_process's
								// call, which passes false with the same label.
								gen.createPDF(this.file, cnt, true, "DISTRIBUTOR COPY");
							}
					
					// "Done" is reported and the file is opened whether or not a contact was
					// found.
					mon.setStatus(-1, "Done");
					
					// The file is opened only when the registry's frame is an AWT Component, which
					// is passed to the opener.
					if (cr != null && cr.getFrame() instanceof Component)
					{
						OpenFile.getInstance().open((Component)cr.getFrame(),this.file.getAbsolutePath());
					}
					
			} catch (Exception ex) {
						Debug.getInstance().log(ex);
						if (mon != null)
							mon.setStatus(-1, "Error: " + ex.getMessage());
			}
		}
}
