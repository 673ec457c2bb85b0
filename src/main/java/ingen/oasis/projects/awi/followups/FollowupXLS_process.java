/*
 * Builds an XLSX follow-up report as a monitored process. getProcess stores the registry, monitor,
 * selection URI text and output file, and returns this object. run then loads the selected quotes
 * into a FollowupModel, copies the model into a single sheet and saves the file, reporting
 * progress to the monitor along the way.
 */
package ingen.oasis.projects.awi.followups;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import java.io.File;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSXTableWriter;
import norian.xls.utils.NorianTable2ModelCopy;

public class FollowupXLS_process implements IDoOutput,IWaitForMeProcess
{
	IControlRegistry		cr;
	WaitForMeMonitor		mon;
	String					strType;
	File					file;

	public IWaitForMeProcess getProcess(IControlRegistry cr,WaitForMeMonitor mon,String strType,String strOutputData,File fileOut2)
	{
		this.cr=cr;
		this.mon=mon;
		this.strType=strType;
		file=fileOut2;
		return(this);
	}

	public void run(UserContext context)
	{
		// Runs on a cloned connection that is closed when run ends. Any failure is logged, and the
		// file may then not be written.
		try(UserContext uc=context.cloneNewConnection())
		{
			URIToObject uri=new URIToObject(strType);
			{
				Selection sel=new Selection(uri);
				int sheetIndex=0;
				XLSXTableWriter w=new XLSXTableWriter();
				mon.setStatus(0,"Building report");
				String strListing="ProjectName, BidName, QuoteNumber, SellPrice, Status, BidDate, Quoter, Last Followup";
				// A Listing element in the URI replaces the default columns after URL decoding, so
				// "Status%2C%20Quoter" becomes "Status, Quoter".
				String strListingTest=uri.getURIElementAfter("Listing");
				if(!NString.blank(strListingTest))
				{strListing=Internet.url_decode(strListingTest);}
				{
					FollowupModel model=new FollowupModel(uc);
					// The selection is evaluated before its query is read.
					sel.evaluate(uc);
					model.addFromQuery(uc,sel.getQuery());
					model.addColumns(strListing);
					w.setCreateSheetIndex(sheetIndex);
					w.setSheetName(sheetIndex,"Follow ups");
					NorianTable2ModelCopy cp=new NorianTable2ModelCopy(model);
					cp.copyTo(w);
				}
				mon.setStatus(95,"Creating file");
				w.save(file);
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
