/*
 * Renders the filtered manufacturers content as HTML for an API request, using the same steps as
 * the filter dialog but a different JSP. The request's uri is set on a new ProjectEditorBOMSource
 * together with the caller's context, and the source is bound to the panel at row 0. A fresh
 * registry, content factory and empty style set initialise the panel's web component. Values are
 * set, and the markup is returned in the response under content.
 */
package ingen.oasis.projects.awi.editor.bom;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import java.io.StringWriter;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class QuoteFilteredManufacturersContent extends BaseAxiosApi {

	  private static final String URI_KEY = "uri";

	  /**
	   * Render the filtered manufacturers content.
	   * 
	   * @param context {@link APIContext}
	   * @param mon     {@link IMonitor}
	   * @param res     {@link JObject} Response
	   * @param req     {@link JObject} Request
	   * @param mime    {@link MimeMessage} MIME data
	   */    
	  @Override
	  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
	    JObject request = getRequest(req);
	    String uri = request.getStringForKey(URI_KEY);
	        
	    Panel panel = new Panel("/ingen/oasis/projects/awi/editor/bom/QuoteFilteredManufacturerContent.jsp");
	    ProjectEditorBOMSource source = new ProjectEditorBOMSource();	
	    source.setContext(context.getUserContext());
	    source.setURI(uri);
	    panel.setControlData(source, 0);
	    ControlRegistry cr = getControlRegistry(context.getUserContext());
	    ingen.oasis.core.awi.nww.Panel webComponent = (ingen.oasis.core.awi.nww.Panel) panel.getNWWComponent();
	    // The component receives cr here, and cr.setValues runs only afterwards, ahead of writing
	    // the output to the string writer.
	    webComponent.initControl(getContentFactory(context.getUserContext()), cr, getStylesSheet());
	    cr.setValues();
	    StringWriter sw = new StringWriter();
	    webComponent.write(null, sw);
	    res.set("content", sw.toString());
	    
	    return res;  
	  }

	  /**
	   * A new, empty style set per call means no styling is shared across requests.
	   */
	  private OCSS_StyleSet getStylesSheet() {
	    OCSS_StyleSet ss = new OCSS_StyleSet();
	    return ss;
	  }
	  
	  /**
	   * These helpers build new objects for every request from its user context, with null as
	   * their second arguments; nothing is cached on the instance.
	   */
	  private ControlSuppression getControlSuppression(UserContext context) {
	    ControlSuppression cs = new ControlSuppression(context, null);
	    return cs;
	  }

	  private ContentFactory getContentFactory(UserContext context) {
	    ContentFactory cf = new ContentFactory(getControlSuppression(context), null);
	    return cf;
	  }
	  
	  private ControlRegistry getControlRegistry(UserContext context) throws Exception {
	    ControlRegistry cr = new ControlRegistry();
	    cr.setUserContext(context);    
	    return cr;
	  }  

}
