/*
 * Renders the ProjectUpdate.jsp template, loaded relative to the ProjectUpdates class, with an
 * instance of this class bound as pu, and prints the resulting HTML. The getters supply fixed
 * sample data for two projects in place of real project updates.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import istad.print.Styles;

import norian.util.Debug;
import norian.web.jssp.JSSP;

public class ProjectUpdate_TEST 
{
	public ProjectUpdate_TEST () {} ;
	
	public static void main(String strArgs[]) {
		
		try {
			JSSP jssp = new JSSP(ProjectUpdates.class, "ProjectUpdate.jsp") ;
			// The template reads its project rows through the getters below on this object.
			jssp.setVariable("pu", new ProjectUpdate_TEST()) ;
			jssp.setVariable("strSubject", "This is a test") ;
			jssp.setVariable("styles", Styles.getInstance()) ;
			jssp.setVariable("urlOpportunityDetail", "Just some text") ;
			String strHTML = jssp.process() ;
			System.out.println(strHTML);
		}
		catch ( Exception ex ) { Debug.getInstance().log(ex); } ;
		
	}
	
	/**
	 * Two rows, so the template calls each per-project getter with the project numbers it iterates
	 * over.
	 */
	public int getProjectCount() { return 2 ; }
	public String getProjectColor(int nProject) { return "red" ; }
	public String getFullProjectName(int nProject) { return "Test # " + nProject ; }
	public String getProjectURL(int nProject) { return "http://www.vendor.example" ; } 
	public String getBidDate(int nProject) { return ("Jan " + nProject + " 2021") ; }
	public String getQuoter(int nProject) { return "Quoter" ; }
	public String getLocation(int nProject) { return "Cabot" ; }
	public String getLocationState(int nProject) { return "AR" ; }
	public String getEvent(int nProject) { return "We did a thing" ; }
	public String getFullQuoteNumber(int nProject) { return "TRTY-" + nProject + "-1" ; }
}
