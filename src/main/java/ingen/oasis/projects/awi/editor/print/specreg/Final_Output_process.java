/*
 * Produces the final specification registration PDF in the background and opens it, following the
 * same getProcess-then-run order as the draft process. The recipient is the contact resolved from
 * the output URI, or a substitute built from typed-in preference values when the ManualContact
 * preference is set. Manufacturers are chosen purely from per-print preferences, not from who the
 * contact works for. Selected options are added the same way as in the draft, and progress and
 * errors go to the monitor.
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
import istad.chs.contacts.CHSC_CONTACTS_FAKE;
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
 * This class provides a background process that generates the final
 * specification registration PDF and opens it
 *
 */
public class Final_Output_process implements IDoOutput, IWaitForMeProcess
{
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	String strOutputData;
	File file;

    /**
     * Stores the arguments that run reads and returns the same instance for the caller to run.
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
			// The prefix is read before the contact test because the manual-contact settings live
			// in the "ProjectPrint:"+prefix node.
			String strPrefPrefix = context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
			if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContact", false))
			{
		        // Each field falls back to an empty string when its preference is unset.
		        CHSC_CONTACTS_FAKE cnt = new CHSC_CONTACTS_FAKE(context);
				cnt.setTitle(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactTitle", ""));
				cnt.setFirstName(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactFirst", ""));
				cnt.setMiddleName(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactMiddle", ""));
				cnt.setLastName(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactLast", ""));
				cnt.setWorkLine1(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactLine1", ""));
				cnt.setWorkLine2(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactLine2", ""));
				cnt.setWorkCity(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactCity", ""));
				cnt.setWorkState(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactState", ""));
				cnt.setWorkZip(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactZip", ""));
				cnt.setWorkCountry(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactCountry", ""));
				// The distributor ID is set to a fixed key rather than read from preferences.
				cnt.setDistributorID("__MANUALKEY__");
				cnt.setFakeEmail(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get("ManualContactEmail", ""));
				// Replacing dbo sends the substitute through the same contact check below as a
				// resolved contact, and the object from the URI is then ignored.
				dbo = cnt;
			}
	        if (dbo instanceof CHSC_CONTACTS)
	        {
	            CHSC_CONTACTS cnt = (CHSC_CONTACTS)dbo;
    			// The project model still comes from the URI even when the contact was entered by
    			// hand.
    			Project_model pm = new Project_model(context, strOutputData);

				DocumentGenerator gen = new DocumentGenerator(context, pm);
				gen.setNewOptionFilter(true);
				ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<>();
				for (IQuoteManufacturer mfg : pm.getQuoteTS().getManufacturerList())
				{
					if (mfg.getManufacturer() != null)
					{
						mfgs.add(mfg.getManufacturer());
					}
				}

				for (CHSC_MANUFACTURERS mfg : mfgs)
				{
					// A manufacturer is included only when its own key, for example "P:mfg:42", is
					// true; unlike the draft, the contact's manufacturer plays no part.
					if (context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":mfg:"+mfg.getManufacturerID(), false))
					{
						CHSC_MANUFACTURERS mfgParent = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, mfg.getManufacturerID());
						if (mfgParent != null)
						{
							// The parent is added ahead of the child only if the parent's key is
							// also set, while a selected child is added either way.
							if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":mfg:"+mfgParent.getManufacturerID(), false))
							{
								CHSC_QUOTEMANUFACTURER qmfgParent = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfgParent.getManufacturerID());
								gen.addToSelected(qmfgParent);
							}
						}

						CHSC_QUOTEMANUFACTURER qmfg = new CHSC_QUOTEMANUFACTURER(pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), mfg.getManufacturerID());
						gen.addToSelected(qmfg);
					}
				}

				for (IQuoteTransactionSetRow option : pm.getOptions())
				{
					if (option != null) if (option instanceof QuoteTransactionSetRow)
					{
						QuoteTransactionSetRow optionRow = (QuoteTransactionSetRow)option;
						// This uses the same key scheme as the draft: the prefix, then ":option:",
						// then the option type and line UID run together.
						if(context.getSessionPreferences("ProjectPrint:"+strPrefPrefix).get(strPrefPrefix+":option:"+optionRow.getOptionType()+option.getLineUID(), false))
						{
							gen.addToSelected(option.getQuoteLine());
						}
					}
				}

				 // Passing false here instead of true is the only difference from the draft's
				 // call.
				 gen.createPDF(this.file, cnt, false, "SPECIFICATION REGISTRATION:");
	        }
			// Done is reported even when the object was not a contact and no PDF was generated.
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
	        // An exception anywhere above ends the run here, so the file is opened only when none
	        // was thrown.
	        Debug.getInstance().log(ex);
	        mon.setStatus(-1, "Failed: " + ex.getMessage());
		}
	}
}
