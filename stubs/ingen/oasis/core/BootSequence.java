// Stand-in for the platform class ingen.oasis.core.BootSequence, written from its callers.
package ingen.oasis.core;

import istad.chs.UserContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import norian.util.Debug;

/**
 * Boots the modules named in modules.txt (beside this class: one IBoot class name a line, # for
 * comments) and, for the desktop, opens the main window. Each module's boot reads its Boot.xml
 * through readXML.
 *
 * Boot.xml format: root <boot>; <application class="..."/> names an IApplication the main
 * window lists; <feature class="..."/> names a FeatureWrapper (no-argument constructor) that
 * is registered in the FeatureRegistry under its name and shown with that module's applications.
 * Example:
 *   <boot><application class="ingen.oasis.quotes2.Quotes_Application"/>
 *     <feature class="ingen.oasis.quotes2.feature.Find"/>
 *   </boot>
 */
public class BootSequence {

	/** What one Boot.xml brought in. */
	static class Module {
		ArrayList<IApplication> alApplications = new ArrayList<IApplication>();
		ArrayList<String> alFeatures = new ArrayList<String>();
	}

	static BootSequence instance;

	UserContext context;
	ArrayList<Module> alModules = new ArrayList<Module>();

	public BootSequence(UserContext context) {
		this.context = context;
	}

	/** The last sequence booted (null before). */
	public static BootSequence getInstance() {
		return instance;
	}

	public UserContext getContext() {
		return context;
	}

	/** Registers the applications and features a module's Boot.xml names. */
	public void readXML(URL url) {
		if (url == null) {
			Debug.getInstance().log("Boot.xml not found");
			return;
		}
		Module module = new Module();
		try (InputStream in = url.openStream()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			for (Element e : WindowConfiguration.children(root)) {
				String strClass = e.getAttribute("class").trim();
				try {
					Object o = Class.forName(strClass).getDeclaredConstructor().newInstance();
					if (e.getTagName().equals("application")) {
						module.alApplications.add((IApplication) o);
					} else if (e.getTagName().equals("feature")) {
						FeatureRegistry.getInstance().add((FeatureWrapper) o);
						module.alFeatures.add(((FeatureWrapper) o).getName());
					}
				} catch (Exception | LinkageError ex) {
					Debug.getInstance().log("Boot.xml " + url + ": cannot load " + strClass + ": " + ex);
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		alModules.add(module);
	}

	/** Every application of the booted modules, in boot order. */
	public List<IApplication> getApplications() {
		ArrayList<IApplication> al = new ArrayList<IApplication>();
		for (Module m : alModules) {
			al.addAll(m.alApplications);
		}
		return al;
	}

	/** The features still registered from the Boot.xml that named this application. */
	public List<FeatureWrapper> getFeatures(IApplication app) {
		ArrayList<FeatureWrapper> al = new ArrayList<FeatureWrapper>();
		for (Module m : alModules) {
			if (m.alApplications.contains(app)) {
				for (String strName : m.alFeatures) {
					FeatureWrapper fw = FeatureRegistry.getInstance().getFeature(strName);
					if (fw != null && !al.contains(fw)) {
						al.add(fw);
					}
				}
			}
		}
		return al;
	}

	/** Creates the boots in modules.txt and lets each register its features. */
	public static BootSequence boot(UserContext context) throws Exception {
		BootSequence bs = new BootSequence(context);
		for (String strClass : readModules()) {
			IBoot boot = (IBoot) Class.forName(strClass).getDeclaredConstructor().newInstance();
			boot.registerFeatures(bs);
		}
		instance = bs;
		return bs;
	}

	static List<String> readModules() throws Exception {
		ArrayList<String> al = new ArrayList<String>();
		URL url = BootSequence.class.getResource("modules.txt");
		if (url == null) {
			throw new Exception("ingen/oasis/core/modules.txt is missing");
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			for (String str = br.readLine(); str != null; str = br.readLine()) {
				str = str.trim();
				if (!str.isEmpty() && !str.startsWith("#")) {
					al.add(str);
				}
			}
		}
		return al;
	}

	/** Boots the modules and opens the main window with the applications the user may use. */
	public static void bootGUI(UserContext context) throws Exception {
		BootSequence bs = boot(context);
		ArrayList<IApplication> al = new ArrayList<IApplication>();
		for (IApplication app : bs.getApplications()) {
			if (app.hasSecurity(context)) {
				al.add(app);
			}
		}
		SwingUtilities.invokeLater(() -> new Desktop(bs, al).setVisible(true));
	}
}
