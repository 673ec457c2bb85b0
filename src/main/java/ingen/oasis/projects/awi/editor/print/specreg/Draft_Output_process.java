/*
 * Builds a specification registration PDF in the background and then opens it. Call getProcess
 * first: it stores the registry, monitor, output URI, type and target file, and run reads those
 * fields. run resolves the URI to a database object. Only a contact leads to a DocumentGenerator
 * being filled with selected manufacturers and options and asked to write the file. Selections
 * come from session preferences under a print prefix, and progress or failure is reported through
 * the monitor.
 */
package ingen.oasis.projects.awi.editor.print.specreg;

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
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

/**
 * This class provides a background process that generates the draft
 * specification registration PDF and opens it
 *
 */
public class Draft_Output_process implements IDoOutput, IWaitForMeProcess
{
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	String strOutputData;
	File file;

    /**
     * Fields stay null until this runs, and run uses mon and strOutputData without null checks.
     */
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
		try
		{
			mon.setComments("Setting up print ...");
	        URIToObject uto = new URIToObject(strOutputData);
			DBObject dbo = uto.getTransactionDBO(context, 1);
	        if (dbo instanceof CHSC_CONTACTS)
	        {
	            CHSC_CONTACTS cnt = (CHSC_CONTACTS)dbo;
    			// The model is built from the same URI string, not from the resolved contact.
    			Project_model pm = new Project_model(context, strOutputData);

				DocumentGenerator gen = new DocumentGenerator(context, pm);
				gen.setNewOptionFilter(true);
				// The prefix names the per-print preference node "ProjectPrint:"+prefix and also
				// begins every key in it, so with prefix P, manufacturer 42 is looked up as
				// "P:mfg:42".
				String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
				ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<>();
				// Manufacturers are gathered first, skipping quote entries that have none.
				for (IQuoteManufacturer mfg : pm.getQuoteTS().getManufacturerList())
				{
					if (mfg.getManufacturer() != null)
					{
						mfgs.add(mfg.getManufacturer());
					}
				}

				for (CHSC_MANUFACTURERS mfg : mfgs)
				{
					// A null parent marks a top-level manufacturer, which the else branch handles.
					CHSC_MANUFACTURERS mfgParent = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, mfg.getManufacturerID());
					if (mfgParent != null)
					{
						// A child manufacturer is only added together with its
						// selected parent when the contact belongs to the parent
						if (cnt.getManufacturer(context) == mfgParent)
						{
							// Only the parent's preference key is read here; the child's own key
							// is not consulted.
							if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":mfg:"+mfgParent.getManufacturerID(), false))
							{
								CHSC_QUOTEMANUFACTURER qmfgParent = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfgParent.getManufacturerID());
								gen.addToSelected(qmfgParent);
								CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
								gen.addToSelected(qmfg);
							}
						}
					}
					else
					{
						// The == is an identity comparison, and a top-level manufacturer is added
						// with no preference check as long as it is the contact's own.
						if (cnt.getManufacturer(context) == mfg)
						{
							CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
							gen.addToSelected(qmfg);
						}
					}
				}

				for (IQuoteTransactionSetRow option : pm.getOptions())
				{
					if (option != null) if (option instanceof QuoteTransactionSetRow)
					{
						QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option;
						// The option key joins option type and line UID with no separator, so
						// prefix P, type A and UID 7 give "P:option:A7".
						if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":option:"+optionRow.getOptionType()+option.getLineUID(), false))
						{
							gen.addToSelected(option.getQuoteLine());
						}
					}
				}

				 // The third argument is true here and false in the final process, and everything
				 // added above forms the selection.
				 gen.createPDF(this.file, cnt, true, "SPECIFICATION REGISTRATION:");
	        }
			// This is reached whether or not a PDF was made above, so a URI that does not resolve
			// to a contact still reports Done and still tries to open the file.
			mon.setStatus(-1,"Done");
			if (cr != null)
			{
				if (cr.getFrame() instanceof Component)
				{
					OpenFile.getInstance().open((Component)cr.getFrame(), this.file.getAbsolutePath());
				}
			}
		}
		catch (Exception ex)
		{
	        // Any failure, including one in the PDF step, is logged and shown on the monitor, and
	        // the file is then not opened.
	        Debug.getInstance().log(ex);
	        mon.setStatus(-1, "Failed: " + ex.getMessage());
		}
	}
}
