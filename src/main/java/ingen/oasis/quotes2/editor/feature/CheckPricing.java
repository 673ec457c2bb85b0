/*
 * A project-editor feature that prints the Check Pricing report for the selected bid. The user
 * picks a printer, and the report is built from the bid quote's database ID and quote ID, then
 * printed.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.swing.QuickPrint;
import istad.swing.Message;

public class CheckPricing extends FeatureWrapper {
	private ProjectEditor ed;
	
	public CheckPricing(ProjectEditor ed) {
		super(
			"ingen.oasis.quotes2.editor.feature.CheckPricing",
			"Check Pricing",
			"1.0",
			"Check Pricing",
			null);
		this.ed = ed;

	}

	public void action(FeatureAction action) {
		try{
			IBid bid = ed.getSelectedBid(true);
			if(bid != null){
				String strPrinter = QuickPrint.activate(ed, "Check Pricing");
				// A null printer name skips the report entirely.
				if(strPrinter != null){
					istad.chs.reports.standard.CheckPricing cs = new istad.chs.reports.standard.CheckPricing(ed, strPrinter, 
						bid.getTransactionSet().getQuote().getDBID(), 
						bid.getTransactionSet().getQuote().getQuoteID());
					cs.print();				
				}
			}
		}catch(Exception ex){
			// Any failure, from getting the bid through printing, is shown to the user in an error
			// message rather than logged.
			Message.msg(ed, "Error", ex);
		}
	}
}
