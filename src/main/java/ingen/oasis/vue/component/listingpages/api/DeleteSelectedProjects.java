/*
 * Deletes the projects or quotes named by URIs in the request's "projects" array and reports the
 * result as a "Complete" flag plus a list of error objects. After an access check, each URI is
 * resolved to a database object. Projects and quotes are passed to DBObjectNavigator.okToDelete
 * before being deleted, and an exception from either step becomes an error entry rather than
 * ending the loop. One commit follows the whole loop.
 */
package ingen.oasis.vue.component.listingpages.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.dba.DBObjectNavigator;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

class DeleteSelectedProjects extends BaseAxiosApi {
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)throws Exception{
		JObject jData = getRequest(jRequest);
		
		boolean bComplete = false;
		JArray jaErrors = new JArray();
		
		// Without this access nothing is resolved or deleted, and the response carries a single
		// error with Complete left false.
		if (!ctx.getUserContext().hasAccess(256, 8)) {
			JObject jErrorMessage = new JObject();
			jErrorMessage.set("Error", "Failed to delete projects.");
			jErrorMessage.set("Message", "User does not have access to delete.");
			jaErrors.add(jErrorMessage);
		} else {		
		
			JArray jaProjects = jData.getArrayForKey("projects");
			ArrayList<DBObject> alProjectsAndQuotes = new ArrayList<>();
			
			// A missing or empty array skips the commit and leaves Complete false with no errors.
			if ((jaProjects != null) && (jaProjects.getSize() > 0)) {
				for (int nProject = 0; nProject < jaProjects.getSize(); ++nProject) {
					JObject jProject = jaProjects.getObject(nProject);
					String strProjectURI = jProject.getStringForKey("uri");
					
					// Blank URIs are skipped silently, and so are URIs that resolve to null or to
					// a type other than project or quote; neither adds an error entry.
					if (!NString.blank(strProjectURI)) {
						URIToObject uto = new URIToObject(strProjectURI);
						
						DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
						
						if ((dbo != null) && (dbo instanceof CHSC_PROJECT)) {
							CHSC_PROJECT project = (CHSC_PROJECT) dbo;
							
							// okToDelete runs first, so if it throws, the delete for this item
							// never runs; the catch records the message and the loop moves on.
							try {
								DBObjectNavigator.okToDelete(ctx.getUserContext(), project);
								
								project.delete(ctx.getUserContext().getAnyConnection());
							} catch (Exception ex) {
								JObject jErrorMessage = new JObject();
								jErrorMessage.set("Error", "Could not delete Project: " + project.getProjectName());
								jErrorMessage.set("Message", ex.getMessage());
								jaErrors.add(jErrorMessage);
							}
						} else if ((dbo != null) && (dbo instanceof CHSC_QUOTE)) {
							CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
							
							try {
								DBObjectNavigator.okToDelete(ctx.getUserContext(), quote);
								
								quote.delete(ctx.getUserContext().getAnyConnection());
							} catch (Exception ex) {
								JObject jErrorMessage = new JObject();
								jErrorMessage.set("Error", "Could not delete Project: " + quote.getQuoteNumber());
								jErrorMessage.set("Message", ex.getMessage());
								jaErrors.add(jErrorMessage);
							}
						}
					}
				}
				
				// The commit keeps every delete that succeeded even when others failed, and
				// Complete is set true for any non-empty list whatever the error count.
				ctx.getUserContext().commit();
				
				bComplete = true;
			}
		}
		
		jResponse.set("Complete", bComplete);
		jResponse.set("ErrorMessages", jaErrors);
		
		return jResponse;
	}
}
