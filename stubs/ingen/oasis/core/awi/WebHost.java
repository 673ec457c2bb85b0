// Part of the stand-in for the platform package ingen.oasis.core.awi: the web start.
package ingen.oasis.core.awi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.controls.Field;
import ingen.oasis.core.awi.nww.controls.ItemList;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.ml.data.PAT_QRP;
import ingen.oasis.core.metric.MetricJob;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.Database;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.WaitForMeMonitor;
import norian.web.widgets.Component;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

/**
 * The web start: serves HTTP on 127.0.0.1, port of setting oasis.web.port (default 8080), signed
 * in as UserLogin.getContext(), with the registrations of WebRegistry.
 *
 *   /API?ajax=Name&...        runs the API registered as Name on the posted JSON (a multipart body
 *                             also goes to the API as its MimeMessage; its "request" part, if
 *                             any, is the JSON, and an uploaded file is saved in the temp folder
 *                             and named by the request's filePath) and answers the JSON it returns.
 *   /API?ajax=RunMetric&DBID=..&MetricID=..   runs that tile metric's job (a new snapshot).
 *   /UI?PageID=Page:uri       shows the page: each control of its layout with its value. A POST
 *                             sets the posted values, runs the posted command (field "command")
 *                             and shows the page named by setNextPage (else the same page, after
 *                             a redirect kept as it stands when the command reloads the frame or
 *                             built anew after files went to its registered uploader); a posted
 *                             "output" runs that output control and answers its file (its
 *                             controls then show their source's values again, as the browser
 *                             keeps the form as posted).
 * Each browser session (cookie OASIS_SESSION) keeps its session values and its open pages. The
 * platform's backlog batch (PAT_QRP.fill) runs as the host starts and before a backlog page is built.
 */
public class WebHost
{
	static final Map<String, Session> hmSessions = new ConcurrentHashMap<>();
	static final SecureRandom random = new SecureRandom();

	public static int getPort()
	{
		return Integer.parseInt(Database.setting("web.port", "8080"));
	}
	public static void main(String[] args) throws Exception
	{
		UserContext context = SystemIntalizer.start();
		BootSequence.bootGUI(context);
		HttpServer server = start(getPort());
		System.out.println("Web host on http://127.0.0.1:" + server.getAddress().getPort() + "/ as " + context.getUserID());
	}
	/** Starts serving on 127.0.0.1 (port 0: any free port); requests are handled one at a time. */
	public static HttpServer start(int nPort) throws IOException
	{
		DBLogin.setMode(DBLogin.WEB);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
		server.createContext("/API", ex -> handle(ex, true));
		server.createContext("/UI", ex -> handle(ex, false));
		server.createContext("/", WebHost::index);
		server.start();
		try {
			PAT_QRP.fill(UserLogin.getContext());
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return server;
	}

	static class Session
	{
		final String strID;
		final Map<String, Object> hmValues = new LinkedHashMap<>();
		final Map<String, PageState> hmPages = new LinkedHashMap<>();
		PageState psLastPage;

		Session(String strID)
		{
			this.strID = strID;
		}
	}
	static Session session(HttpExchange ex)
	{
		String strCookie = ex.getRequestHeaders().getFirst("Cookie");
		if (strCookie != null)
			for (String str : strCookie.split(";")) {
				String[] astr = str.trim().split("=", 2);
				if (astr.length == 2 && astr[0].equals("OASIS_SESSION") && hmSessions.containsKey(astr[1]))
					return hmSessions.get(astr[1]);
			}
		Session s = new Session(Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
		hmSessions.put(s.strID, s);
		ex.getResponseHeaders().add("Set-Cookie", "OASIS_SESSION=" + s.strID + "; Path=/; HttpOnly; SameSite=Strict");
		return s;
	}

	static void handle(HttpExchange ex, boolean bAPI) throws IOException
	{
		UserContext context = null;
		try {
			Session s = session(ex);
			context = UserLogin.getContext();
			if (bAPI)
				api(ex, s, context);
			else
				ui(ex, s, context);
			context.commit();
		} catch (Throwable t) {
			Debug.getInstance().log(t);
			try {
				if (context != null)
					context.getAnyConnection().rollback();
			} catch (Exception exR) {
				Debug.getInstance().log(exR);
			}
			String strMessage = t.getClass().getSimpleName() + ": " + t.getMessage();
			int nStatus = t instanceof IllegalArgumentException ? 400 : 500;
			if (bAPI) {
				JObject jo = new JObject();
				jo.set("Error", strMessage);
				answer(ex, nStatus, "application/json", jo.getJSON());
			} else
				answer(ex, nStatus, "text/html", "<!DOCTYPE html><html><body><h1>Error</h1><p>" + Component.escape(strMessage) + "</p></body></html>");
		} finally {
			ex.close();
		}
	}
	static void answer(HttpExchange ex, int nStatus, String strType, String strBody) throws IOException
	{
		answer(ex, nStatus, strType + "; charset=utf-8", strBody.getBytes(StandardCharsets.UTF_8));
	}
	static void answer(HttpExchange ex, int nStatus, String strType, byte[] ab) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", strType);
		ex.sendResponseHeaders(nStatus, ab.length == 0 ? -1 : ab.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(ab);
		}
	}
	static void redirect(HttpExchange ex, String strLocation) throws IOException
	{
		ex.getResponseHeaders().set("Location", strLocation);
		ex.sendResponseHeaders(303, -1);
	}
	/** name=value pairs of a query string or form body, URL-decoded; a later value replaces an earlier one. */
	static Map<String, String> parse(String str)
	{
		Map<String, String> hm = new LinkedHashMap<>();
		if (str != null)
			for (String strPair : str.split("&")) {
				if (strPair.isEmpty())
					continue;
				int n = strPair.indexOf('=');
				hm.put(URLDecoder.decode(n < 0 ? strPair : strPair.substring(0, n), StandardCharsets.UTF_8), n < 0 ? "" : URLDecoder.decode(strPair.substring(n + 1), StandardCharsets.UTF_8));
			}
		return hm;
	}
	static boolean isMultipart(HttpExchange ex)
	{
		String str = ex.getRequestHeaders().getFirst("Content-Type");
		return str != null && str.toLowerCase().startsWith("multipart/");
	}

	//------------------------------------------------------------------------------ /API
	static void api(HttpExchange ex, Session s, UserContext context) throws Exception
	{
		String strQuery = ex.getRequestURI().getRawQuery();
		String strName = parse(strQuery).get("ajax");
		byte[] abBody = ex.getRequestBody().readAllBytes();
		String strType = ex.getRequestHeaders().getFirst("Content-Type");
		MimeMessage mm = null;
		JObject jRequest = new JObject();
		if (isMultipart(ex)) {
			mm = new MimeMessage(strType, new ByteArrayInputStream(abBody));
			MimeMessage.Part p = mm.getPart("request") != null ? mm.getPart("request") : mm.getPart("data");
			if (p != null)
				jRequest = new JObject(p.getText());
			else
				for (MimeMessage.Part part : mm.getParts())
					if (!part.isFile() && part.getName() != null)
						jRequest.set(part.getName(), part.getText());
			// a dropped file goes into the temp folder; the API finds it there by the name in filePath
			Path pathTemp = TempFile.getTempDirectoryFile().toPath().toAbsolutePath();
			for (MimeMessage.Part part : mm.getParts())
				if (part.isFile() && part.getData().length > 0)
					BaseAxiosApi.requestOf(jRequest).set("filePath", pathTemp.relativize(part.saveToTempFile().toPath().toAbsolutePath()).toString());
		} else {
			String strBody = new String(abBody, StandardCharsets.UTF_8).trim();
			if (strType != null && strType.startsWith("application/x-www-form-urlencoded"))
				for (Map.Entry<String, String> e : parse(strBody).entrySet())
					jRequest.set(e.getKey(), e.getValue());
			else if (!strBody.isEmpty())
				jRequest = new JObject(strBody);
		}
		if (strName == null)
			throw new IllegalArgumentException("No ajax=<API name> given");
		APIContext ctx = new APIContext(context, strQuery, s.hmValues, ex.getRequestURI().toString());
		JObject jResult = strName.equals("RunMetric") ? runMetric(ctx, jRequest) : WebRegistry.getInstance().callAPI(strName, ctx, new Monitor(), jRequest, mm);
		answer(ex, 200, "application/json", jResult.getJSON());
	}
	/** Runs the metric named by DBID and MetricID (query or body); answers its latest snapshot number. */
	static JObject runMetric(APIContext ctx, JObject jRequest) throws Exception
	{
		String strDBID = ctx.getParameter("DBID") != null ? ctx.getParameter("DBID") : jRequest.getStringForKey("DBID");
		String strID = ctx.getParameter("MetricID") != null ? ctx.getParameter("MetricID") : jRequest.getStringForKey("MetricID");
		if (strDBID == null || strID == null)
			throw new IllegalArgumentException("RunMetric needs DBID and MetricID");
		int nMetricID = Integer.parseInt(strID.trim());
		if (!new MetricJob().run(ctx.getUserContext(), strDBID, nMetricID))
			throw new IllegalArgumentException("No metric " + strDBID + ":" + nMetricID);
		METRIC metric = METRIC.getMetric(ctx.getConnection(), strDBID, nMetricID);
		JObject jo = new JObject();
		jo.set("DBID", strDBID);
		jo.set("MetricID", nMetricID);
		jo.set("DisplayName", metric.getDisplayName());
		jo.set("LastSnapshot", metric.getLastSnapshot());
		jo.set("UpdateTime", metric.getUpdateTime());
		return jo;
	}
	/** Progress of an API call, written to the log; the web caller cannot stop a call. */
	static class Monitor implements IMonitor
	{
		@Override
		public void setStatus(int nPercent, String strStatus)
		{
			Debug.getInstance().log("API " + nPercent + "% " + strStatus);
		}
		@Override
		public boolean isStopNowCalled()
		{
			return false;
		}
	}

	//------------------------------------------------------------------------------ /UI
	/** One open page of a session: its source, registry, controls and controller. */
	static class PageState
	{
		String strPageID, strPage;
		IXMLNode nRegistration;
		IControlData cd;
		ControlRegistry cr;
		ingen.oasis.core.awi.nww.Panel root;
		PageController controller;
		HostPage page;
		/** Set by a command that reloads the frame: the next GET shows this page again as it stands. */
		boolean bReload;
	}
	/** The page a list panel is shown in (its registry's frame); scripts added to it run on load. */
	static class HostPage extends Page implements ingen.oasis.core.awi.nww.ListPanel, IFrame
	{
		boolean bTaskBar = true;

		HostPage(String strTitle)
		{
			super(strTitle);
		}
		@Override
		public void showTaskBar(boolean b)
		{
			bTaskBar = b;
		}
	}
	static void ui(HttpExchange ex, Session s, UserContext context) throws Exception
	{
		String strPageID = parse(ex.getRequestURI().getRawQuery()).get("PageID");
		if (strPageID == null)
			throw new IllegalArgumentException("No PageID=<Page>:<uri> given");
		boolean bPost = ex.getRequestMethod().equalsIgnoreCase("POST");
		PageState ps = s.hmPages.get(strPageID);
		boolean bReload = !bPost && ps != null && ps.bReload;
		if (ps == null || !bPost && !bReload) {
			ps = build(s, strPageID, context);
			s.hmPages.put(strPageID, ps);
		}
		if (!bPost) {
			if (bReload) {
				ps.bReload = false;
				refresh(ps);
			}
			show(ex, ps, new PageContext(ps.strPageID, null), context, null);
			return;
		}
		Map<String, String> hmForm;
		List<File> alFiles = new ArrayList<>();
		byte[] abBody = ex.getRequestBody().readAllBytes();
		if (isMultipart(ex)) {
			MimeMessage mm = new MimeMessage(ex.getRequestHeaders().getFirst("Content-Type"), new ByteArrayInputStream(abBody));
			hmForm = new LinkedHashMap<>();
			for (MimeMessage.Part p : mm.getParts())
				if (!p.isFile() && p.getName() != null)
					hmForm.put(p.getName(), p.getText());
				else if (p.isFile() && p.getData().length > 0)
					alFiles.add(p.saveToTempFile());
		} else
			hmForm = parse(new String(abBody, StandardCharsets.UTF_8));
		PageContext pc = new PageContext(ps.strPageID, hmForm);
		ps.root.post(pc);
		ps.cr.getValues();
		if (!alFiles.isEmpty())
			upload(ps, context, alFiles);
		String strOutput = hmForm.get("output");
		if (strOutput != null) {
			output(ex, ps, context, strOutput);
			return;
		}
		Environment env = new Environment();
		env.setContext(context);
		env.setControlData(ps.cd);
		env.setControlRegistry(ps.cr);
		ActionEvent e = new ActionEvent(env, hmForm.get("command"));
		if (ps.controller != null)
			ps.controller.actionPerformed(e);
		if (ps.cd instanceof ActionListener)
			((ActionListener) ps.cd).actionPerformed(e);
		String strNext = env.getNextPage();
		if (strNext != null) {
			if (strNext.indexOf(':') < 0 && strNext.indexOf('&') < 0)
				strNext = strNext + ps.strPageID.substring(ps.strPage.length());
			redirect(ex, "/UI?PageID=" + URLEncoder.encode(strNext, StandardCharsets.UTF_8));
		} else if (env.isReloadFrame()) {
			ps.bReload = true;
			redirect(ex, "/UI?PageID=" + URLEncoder.encode(strPageID, StandardCharsets.UTF_8));
		} else if (ps.controller instanceof Dialog && s.psLastPage != null && s.psLastPage != ps
				&& ("Ok".equalsIgnoreCase(e.getActionCommand()) || "Cancel".equalsIgnoreCase(e.getActionCommand()))) {
			// Ok / Cancel close a dialog: back to the page it was opened from, as the command left it
			s.psLastPage.bReload = true;
			redirect(ex, "/UI?PageID=" + URLEncoder.encode(s.psLastPage.strPageID, StandardCharsets.UTF_8));
		} else if (!alFiles.isEmpty() && uploader(ps) != ps.cd) {
			// files saved by a registered uploader: the page as a new GET builds it (a source taking them itself shows them as it stands)
			redirect(ex, "/UI?PageID=" + URLEncoder.encode(strPageID, StandardCharsets.UTF_8));
		} else {
			refresh(ps);
			show(ex, ps, pc, context, null);
		}
	}
	/** The controls show their source's values again; a page without a source of its own keeps what its controller set on them. */
	static void refresh(PageState ps)
	{
		if (!(ps.cd instanceof GenericDataModel))
			ps.cr.setValues();
	}
	/**
	 * Builds a registered page: its source gets the page ID (e.g. "BidEditorEditItems:quote:5:12")
	 * as URI and its layout's controls are loaded from it. A dialog's base page is the session's
	 * last other page, whose source also backs the dialog when it has none of its own.
	 */
	static PageState build(Session s, String strPageID, UserContext context) throws Exception
	{
		PageState ps = new PageState();
		int n = strPageID.replace('&', ':').indexOf(':');
		ps.strPageID = strPageID;
		ps.strPage = n < 0 ? strPageID : strPageID.substring(0, n);
		IXMLNode reg = WebRegistry.getInstance().getPage(ps.strPage);
		if (reg == null)
			throw new IllegalArgumentException("No page registered as " + ps.strPage);
		ps.nRegistration = reg;
		if (reg.getAttributeValue("panel") != null)
			ps.controller = (PageController) newInstance(reg.getAttributeValue("panel"));
		boolean bDialog = ps.controller instanceof Dialog && s.psLastPage != null;
		ps.cd = reg.getAttributeValue("source") != null ? (IControlData) newInstance(reg.getAttributeValue("source")) : new GenericDataModel(bDialog ? s.psLastPage.cd : null);
		if (ps.cd instanceof ingen.oasis.projects.awi.backlog.Source)
			PAT_QRP.fill(context);
		ps.cd.setContext(context);
		ps.cd.setURI(strPageID);
		IXMLNode nLayout;
		if (reg.getAttributeValue("layout") != null)
			nLayout = ingen.oasis.core.awi.nww.Panel.load(reg.getAttributeValue("source") != null ? ps.cd.getClass() : ps.controller != null ? ps.controller.getClass() : WebHost.class, reg.getAttributeValue("layout"));
		else if (ps.controller != null)
			nLayout = ps.controller.getLayout();
		else
			nLayout = reg;
		if (nLayout == null)
			throw new IllegalStateException("No layout for page " + ps.strPage);
		String strInit = nLayout.getAttributeValue("init");
		if (strInit != null)
			norian.web.jssp.JSSP.evaluate(strInit.replaceAll("^\\{|\\}$", ""), Map.of("cd", ps.cd, "context", context));
		ps.cr = new ControlRegistry();
		ps.cr.setUserContext(context);
		if (bDialog)
			ps.cr.setBasePageControlRegistry(s.psLastPage.cr);
		else
			s.psLastPage = ps;
		ps.root = new ingen.oasis.core.awi.nww.Panel(nLayout);
		ps.root.setControlData(ps.cd, 0, null);
		ps.root.initControl(new ContentFactory(new ControlSuppression(context, null), null), ps.cr, new OCSS_StyleSet(nLayout));
		String strTitle = nLayout.getAttributeValue("title") != null ? nLayout.getAttributeValue("title") : reg.getAttributeValue("title") != null ? reg.getAttributeValue("title") : ps.strPage;
		ps.page = new HostPage(strTitle);
		ps.cr.setFrame(ps.page);
		ps.cr.setValues();
		if (ps.controller != null) {
			ps.controller.setHost(ps.cr, ps.page);
			ps.controller.actionPerformed(null);
		}
		return ps;
	}
	static Object newInstance(String strClass) throws ReflectiveOperationException
	{
		return Class.forName(strClass).getDeclaredConstructor().newInstance();
	}
	/** Writes the page: its title, a message (if any) and a form of its controls. */
	static void show(HttpExchange ex, PageState ps, PageContext pc, UserContext context, String strMessage) throws Exception
	{
		HostPage page = new HostPage(ps.page.getTitle());
		for (IScript script : ps.page.getOnLoad())
			page.addOnLoad(script);
		ps.root.setValues(page, pc, context);
		boolean bUpload = uploader(ps) != null;
		page.add(new Component() {
			@Override
			public void write(PageContext pc, Writer w) throws IOException
			{
				w.write("<h1>" + escape(page.getTitle()) + "</h1>\n");
				if (strMessage != null)
					w.write("<p class=\"message\">" + escape(strMessage) + "</p>\n");
				if (!ps.page.bTaskBar)
					w.write("<style>#taskbar { display: none; }</style>\n");
				w.write("<form method=\"post\" action=\"/UI?PageID=" + escape(URLEncoder.encode(ps.strPageID, StandardCharsets.UTF_8)) + "\"" + (bUpload ? " enctype=\"multipart/form-data\"" : "") + ">\n");
				ps.root.write(pc, w);
				if (bUpload)
					w.write("<div class=\"control upload\"><input type=\"file\" name=\"files\" multiple> <button type=\"submit\" name=\"command\" value=\"Upload\">Upload</button></div>\n");
				w.write("</form>\n");
			}
		});
		StringWriter sw = new StringWriter();
		page.write(pc, sw);
		answer(ex, 200, "text/html", sw.toString());
	}
	static IUploader uploader(PageState ps) throws ReflectiveOperationException
	{
		String strClass = ps.nRegistration.getAttributeValue("uploader");
		if (strClass == null)
			return ps.cd instanceof IUploader ? (IUploader) ps.cd : null;
		return (IUploader) newInstance(strClass);
	}
	static void upload(PageState ps, UserContext context, List<File> alFiles) throws Exception
	{
		IUploader up = uploader(ps);
		if (up == null)
			throw new IllegalArgumentException("Page " + ps.strPage + " takes no files");
		if (up != ps.cd) {
			up.setContext(context);
			up.setURI(ps.strPageID);
		}
		up.addAllFiles(alFiles.toArray(new File[0]));
	}
	/**
	 * Runs an output control's IDoOutput (answers its file) or IDoProcess (shows the page again).
	 * "name|key" names an item of an output ItemList: its output is made for the page ID + ":" + key.
	 */
	static void output(HttpExchange ex, PageState ps, UserContext context, String strControl) throws Exception
	{
		String strData = ps.strPageID;
		int nBar = strControl.indexOf('|');
		if (nBar >= 0) {
			String strKey = strControl.substring(nBar + 1);
			strControl = strControl.substring(0, nBar);
			if (!(ps.cr.getControl(strControl) instanceof ItemList) || !((ItemList) ps.cr.getControl(strControl)).getKeys().contains(strKey))
				throw new IllegalArgumentException("No output " + strKey + " on " + strControl);
			strData += ":" + strKey;
		}
		IControl ctrl = ps.cr.getControl(strControl);
		IXMLNode n = ctrl instanceof Field ? ((Field) ctrl).getAWWConfig() : null;
		if (n == null || !"output".equals(n.getAttributeValue("type")) || n.getAttributeValue("class") == null)
			throw new IllegalArgumentException("No output control " + strControl + " on " + ps.strPage);
		String strFormat = n.getAttributeValue("format") == null ? "PDF" : n.getAttributeValue("format").toUpperCase();
		Object o = newInstance(n.getAttributeValue("class"));
		WaitForMeMonitor mon = new WaitForMeMonitor();
		if (o instanceof IDoProcess) {
			((IDoProcess) o).getProcess(ps.cr, mon).run(context);
			ps.cr.setValues();
			show(ex, ps, new PageContext(ps.strPageID, null), context, mon.getStatus());
			return;
		}
		File file = File.createTempFile("oasis-output-", "." + strFormat.toLowerCase());
		((IDoOutput) o).getProcess(ps.cr, mon, strData, strFormat, file).run(context);
		if (file.length() == 0)
			throw new IllegalStateException("The output made no file: " + mon.getStatus());
		refresh(ps);
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + strControl.replaceAll("[^A-Za-z0-9_-]", "_") + "." + strFormat.toLowerCase() + "\"");
		String strType = strFormat.equals("PDF") ? "application/pdf" : strFormat.equals("XLSX") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "application/octet-stream";
		answer(ex, 200, strType, Files.readAllBytes(file.toPath()));
		Files.deleteIfExists(file.toPath());
	}

	/** Lists the registered pages and APIs. */
	static void index(HttpExchange ex) throws IOException
	{
		try {
			if (!ex.getRequestURI().getPath().equals("/")) {
				answer(ex, 404, "text/plain", "Not found");
				return;
			}
			StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Web host</title></head><body><h1>Pages</h1><ul>");
			for (String str : WebRegistry.getInstance().getPages().keySet())
				sb.append("<li><a href=\"/UI?PageID=").append(URLEncoder.encode(str, StandardCharsets.UTF_8)).append("\">").append(Component.escape(str)).append("</a></li>");
			sb.append("</ul><h1>APIs</h1><ul>");
			for (Map.Entry<String, String> e : WebRegistry.getInstance().getAPIs().entrySet())
				sb.append("<li>/API?ajax=").append(Component.escape(e.getKey())).append(" (").append(Component.escape(e.getValue())).append(")</li>");
			sb.append("<li>/API?ajax=RunMetric&amp;DBID=..&amp;MetricID=..</li></ul></body></html>");
			answer(ex, 200, "text/html", sb.toString());
		} finally {
			ex.close();
		}
	}
}
