// Part of the stand-in for the platform package ingen.oasis.core.awi: the web host's registrations.
package ingen.oasis.core.awi;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * The names-to-classes registrations of the web host, one XML per module: the resources in
 * MODULES (every copy on the classpath) and the files named in setting oasis.web.registrations
 * (separated by the path separator). Format:
 *
 *   <Web>
 *     <API name="ProjectEditorBOM" class="ingen.oasis.projects.awi.editor.bom.api.ProjectEditorBOM"/>
 *     <Page id="NewQuote_Project" source="ingen.oasis.projects.awi.create.NewQuote_Project_Source" layout="NewQuote_Project.xml"/>
 *   </Web>
 *
 * API: /API?ajax=<name> runs class (an IProcessAPI: BaseAxiosApi, APIListing ..., with a public
 * no-argument constructor). Page: /UI?PageID=<id>:<uri> shows the page; source names its
 * IControlData class (none: a GenericDataModel), panel an optional ListPanel/Dialog controller,
 * uploader an optional IUploader class (else the source, if it is one); the controls come from
 * layout (a resource beside the source class, or absolute "/..."), else from the panel's layout,
 * else from Control elements inside the Page element (layout format in nww.Panel).
 * A later registration of the same name replaces the earlier one.
 */
public class WebRegistry
{
	public static final String[] MODULES = { "ingen/oasis/projects/awi/Web.xml", "ingen/oasis/quotes/awi/Web.xml" };
	static WebRegistry instance;

	final Map<String, String> hmAPIs = new LinkedHashMap<>();
	final Map<String, IXMLNode> hmPages = new LinkedHashMap<>();

	public static synchronized WebRegistry getInstance()
	{
		if (instance == null) {
			instance = new WebRegistry();
			instance.load();
		}
		return instance;
	}
	void load()
	{
		for (String strModule : MODULES) {
			try {
				for (URL url : Collections.list(WebRegistry.class.getClassLoader().getResources(strModule)))
					try (InputStream is = url.openStream()) {
						read(DocReader.getInstance().parse(is, true), url.toString());
					}
			} catch (IOException ex) {
				Debug.getInstance().log(ex);
			}
		}
		String strFiles = istad.sql.Database.setting("web.registrations", "");
		for (String strFile : strFiles.split(File.pathSeparator))
			if (!strFile.isBlank())
				read(DocReader.getInstance().parse(new File(strFile.trim()), true), strFile);
		Debug.getInstance().log("Web registrations: " + hmAPIs.size() + " APIs, " + hmPages.size() + " pages");
	}
	void read(IXMLNode nRoot, String strFrom)
	{
		if (nRoot == null || nRoot.getChildren() == null)
			return;
		for (IXMLNode n : nRoot.getChildren()) {
			if ("API".equals(n.getNodeName()) && n.getAttributeValue("name") != null)
				hmAPIs.put(n.getAttributeValue("name"), n.getAttributeValue("class"));
			else if ("Page".equals(n.getNodeName()) && n.getAttributeValue("id") != null)
				hmPages.put(n.getAttributeValue("id"), n);
			else
				Debug.getInstance().log("Ignored in " + strFrom + ": " + n.getNodeName());
		}
	}
	public Map<String, String> getAPIs()
	{
		return hmAPIs;
	}
	public Map<String, IXMLNode> getPages()
	{
		return hmPages;
	}
	/** A new instance of the API registered under strName, or null when none is. */
	public IProcessAPI newAPI(String strName) throws ReflectiveOperationException
	{
		String strClass = hmAPIs.get(strName);
		return strClass == null ? null : (IProcessAPI) Class.forName(strClass).getDeclaredConstructor().newInstance();
	}
	/** Runs the API registered under strName on the request; the response it returns (never null). */
	public JObject callAPI(String strName, APIContext ctx, IMonitor mon, JObject jRequest, MimeMessage mm) throws Exception
	{
		IProcessAPI api = newAPI(strName);
		if (api == null)
			throw new IllegalArgumentException("No API registered as " + strName);
		JObject jResponse = new JObject();
		JObject jResult = api.process(ctx, mon, jResponse, jRequest == null ? new JObject() : jRequest, mm);
		return jResult == null ? jResponse : jResult;
	}
	/** The page registration (a Page element), or null. */
	public IXMLNode getPage(String strID)
	{
		return hmPages.get(strID);
	}
}
