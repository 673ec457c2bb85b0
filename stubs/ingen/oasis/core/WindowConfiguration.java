// Stand-in for the platform class ingen.oasis.core.WindowConfiguration, written from its callers.
package ingen.oasis.core;

import ingen.oasis.core.taskbar.Link;
import ingen.oasis.core.taskbar.Text;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.Panel;
import istad.chs.UserContext;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import norian.swing.images.Icon;
import norian.util.Debug;

/**
 * Builds a window's menu bar, toolbar, search bar (taskbar), popup menu and content from its
 * *_Configuration.xml, a resource beside the window's class (else beside one of its superclasses;
 * a missing file gives empty parts).
 *
 * Format: root <window> with the sections <menubar>, <toolbar>, <taskbar>,
 * <popup> and <content>, each optional. Items:
 * - <command name="Save" caption="Save" icon="o5:disk"/> calls the target's CMDSave()
 *   (else sends "Save" to the target's actionPerformed);
 * - <feature name="..." param="..." indent="1"/> a feature by its registered name, looked up
 *   in the window's control factory (setLocalRegistry), then in the FeatureRegistry; a name found
 *   in neither (e.g. removed at boot) is left out. In the taskbar it shows the feature's
 *   getComponent(window, param, indent); elsewhere a menu item or button;
 * - <control name="bom"/> a control of the control factory (getControl) by name;
 * - <text caption="Search"/> a heading (taskbar) or label; <separator/>;
 * - <menu caption="File"> ... </menu> in the menu bar or popup (menus nest);
 * - in content: <row>, <column> (children side by side / stacked; a child with
 *   fill="true" takes the spare room), <tabs> holding <tab caption="...">,
 *   <split orientation="vertical|horizontal"> with two children, <scroll> with one (a sole
 *   child fills its box unless fill="false"; a row or column with caption="..." gets a titled
 *   border).
 * Any item may carry need="reports" or need="admin": shown only when the target list panel's
 * hasReportsAccess() / hasAdminAccess() answers true.
 * Example:
 *   <window><menubar><menu caption="File"><command name="Save"/></menu></menubar>
 *     <toolbar><feature name="ingen.oasis.quotes2.editor.feature.Undo"/></toolbar>
 *     <content><column><control name="Project"/><control name="bom" fill="true"/></column></content></window>
 */
public class WindowConfiguration {

	UserContext context;
	Element root;
	ControlFactory cf;
	Function<String, Object> fnControls;
	Component cmpWindow;
	Object oTarget;

	public WindowConfiguration(UserContext context, Class<?> cls, String strConfigurationFile) {
		this.context = context;
		URL url = null;
		for (Class<?> c = cls; c != null && url == null; c = c.getSuperclass()) {
			url = c.getResource(strConfigurationFile);
		}
		if (url == null) {
			Debug.getInstance().log("No " + strConfigurationFile + " beside " + cls.getName());
			return;
		}
		try (InputStream in = url.openStream()) {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	public void setLocalRegistry(ControlFactory cf) {
		this.cf = cf;
	}

	/** Controls by name for windows without a control factory (find panels). */
	void setControls(Function<String, Object> fnControls) {
		this.fnControls = fnControls;
	}

	boolean hasSection(String strName) {
		return section(strName) != null;
	}

	public JMenuBar newMenuBar(Component cmpWindow, Object oTarget) {
		setTarget(cmpWindow, oTarget);
		JMenuBar mbar = new JMenuBar();
		for (Element e : children(section("menubar"))) {
			if (e.getTagName().equals("menu") && isShown(e)) {
				mbar.add(newMenu(e));
			}
		}
		return mbar;
	}

	public JPopupMenu newPopup(Component cmpWindow, Object oTarget) {
		setTarget(cmpWindow, oTarget);
		JPopupMenu popup = new JPopupMenu();
		for (Element e : children(section("popup"))) {
			addMenuItem(popup, e);
		}
		return popup;
	}

	public JToolBar newToolbar(Component cmpWindow, Object oTarget) {
		setTarget(cmpWindow, oTarget);
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		for (Element e : children(section("toolbar"))) {
			if (e.getTagName().equals("separator")) {
				toolbar.addSeparator();
			} else {
				Component cmp = newItem(e, false);
				if (cmp != null) {
					toolbar.add(cmp);
				}
			}
		}
		return toolbar;
	}

	public JComponent newTaskbar(Component cmpWindow, Object oTarget) {
		setTarget(cmpWindow, oTarget);
		JPanel pnl = new JPanel();
		pnl.setOpaque(false);
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		for (Element e : children(section("taskbar"))) {
			Component cmp = newItem(e, true);
			if (cmp != null) {
				if (cmp instanceof JComponent) {
					((JComponent) cmp).setAlignmentX(0f);
				}
				pnl.add(cmp);
			}
		}
		return pnl;
	}

	public Component newContent(Component cmpWindow, Object oTarget) {
		setTarget(cmpWindow, oTarget);
		Element e = section("content");
		if (e == null) {
			return new JPanel();
		}
		java.util.List<Element> al = children(e);
		return al.size() == 1 ? newItem(al.get(0), false) : newBox(e, BoxLayout.Y_AXIS);
	}

	void setTarget(Component cmpWindow, Object oTarget) {
		this.cmpWindow = cmpWindow;
		this.oTarget = oTarget;
	}

	Element section(String strName) {
		if (root != null) {
			for (Element e : children(root)) {
				if (e.getTagName().equals(strName)) {
					return e;
				}
			}
		}
		return null;
	}

	static java.util.List<Element> children(Element e) {
		java.util.ArrayList<Element> al = new java.util.ArrayList<Element>();
		if (e != null) {
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					al.add((Element) n);
				}
			}
		}
		return al;
	}

	static String attr(Element e, String strName) {
		String str = e.getAttribute(strName);
		return str.isEmpty() ? null : str;
	}

	boolean isShown(Element e) {
		String strNeed = attr(e, "need");
		if (strNeed == null) {
			return true;
		}
		if (!(oTarget instanceof PanelListing)) {
			return false;
		}
		PanelListing pl = (PanelListing) oTarget;
		return strNeed.equals("reports") ? pl.hasReportsAccess() : strNeed.equals("admin") && pl.hasAdminAccess();
	}

	JMenu newMenu(Element eMenu) {
		JMenu menu = new JMenu(attr(eMenu, "caption"));
		for (Element e : children(eMenu)) {
			addMenuItem(menu, e);
		}
		return menu;
	}

	void addMenuItem(JComponent menu, Element e) {
		if (!isShown(e)) {
			return;
		}
		String strTag = e.getTagName();
		JMenuItem mi = null;
		if (strTag.equals("separator")) {
			if (menu instanceof JMenu) {
				((JMenu) menu).addSeparator();
			} else {
				((JPopupMenu) menu).addSeparator();
			}
		} else if (strTag.equals("menu")) {
			mi = newMenu(e);
		} else if (strTag.equals("feature")) {
			FeatureWrapper fw = getFeature(attr(e, "name"));
			if (fw != null) {
				mi = fw.newMenuItem(cmpWindow, attr(e, "param"), cf);
			}
		} else if (strTag.equals("command")) {
			String strCommand = attr(e, "name");
			mi = new JMenuItem(caption(e, strCommand));
			mi.addActionListener(ae -> command(strCommand, ae));
		}
		if (mi != null) {
			menu.add(mi);
		}
	}

	/** A toolbar, taskbar or content item; null when it names nothing that exists. */
	Component newItem(Element e, boolean bTaskbar) {
		if (!isShown(e)) {
			return null;
		}
		String strTag = e.getTagName();
		if (strTag.equals("feature")) {
			FeatureWrapper fw = getFeature(attr(e, "name"));
			if (fw == null) {
				return null;
			}
			String strParam = attr(e, "param");
			if (bTaskbar) {
				int nIndent = attr(e, "indent") == null ? 0 : Integer.parseInt(attr(e, "indent").trim());
				return fw.getComponent(cmpWindow, strParam, nIndent);
			}
			return fw.newButton(cmpWindow, strParam, cf);
		} else if (strTag.equals("command")) {
			String strCommand = attr(e, "name");
			if (bTaskbar) {
				Link link = new Link();
				link.setCaption(caption(e, strCommand), 0);
				link.addActionListener(ae -> command(strCommand, ae));
				return link;
			}
			JButton cmd = new JButton(caption(e, strCommand));
			if (attr(e, "icon") != null) {
				cmd.setIcon(Icon.getIcon(24 + MainFontAdjust.getMainFontAdjust(), attr(e, "icon")));
				cmd.setVerticalTextPosition(JButton.BOTTOM);
				cmd.setHorizontalTextPosition(JButton.CENTER);
			}
			cmd.setFocusable(false);
			cmd.addActionListener(ae -> command(strCommand, ae));
			return cmd;
		} else if (strTag.equals("control")) {
			Object o = cf != null ? cf.getControl(attr(e, "name")) : fnControls != null ? fnControls.apply(attr(e, "name")) : null;
			if (!(o instanceof Component)) {
				Debug.getInstance().log("No control " + attr(e, "name"));
				return null;
			}
			return (Component) o;
		} else if (strTag.equals("text")) {
			if (bTaskbar) {
				Text txt = new Text();
				txt.setCaption(attr(e, "caption"));
				return txt;
			}
			return new JLabel(attr(e, "caption"));
		} else if (strTag.equals("row")) {
			return newBox(e, BoxLayout.X_AXIS);
		} else if (strTag.equals("column")) {
			return newBox(e, BoxLayout.Y_AXIS);
		} else if (strTag.equals("tabs")) {
			JTabbedPane tabs = new JTabbedPane();
			for (Element eTab : children(e)) {
				if (isShown(eTab)) {
					tabs.addTab(attr(eTab, "caption"), newBox(eTab, BoxLayout.Y_AXIS));
				}
			}
			return tabs;
		} else if (strTag.equals("split")) {
			java.util.List<Element> al = children(e);
			int nOrientation = "vertical".equals(attr(e, "orientation")) ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;
			JSplitPane split = new JSplitPane(nOrientation, al.size() > 0 ? newItem(al.get(0), false) : null,
				al.size() > 1 ? newItem(al.get(1), false) : null);
			split.setResizeWeight(0.5);
			// The halves share the window when it first shows, whatever their preferred sizes.
			split.addHierarchyListener(new java.awt.event.HierarchyListener() {
				public void hierarchyChanged(java.awt.event.HierarchyEvent ev) {
					if (split.isShowing()) {
						split.removeHierarchyListener(this);
						javax.swing.SwingUtilities.invokeLater(() -> split.setDividerLocation(0.5));
					}
				}
			});
			return split;
		} else if (strTag.equals("scroll")) {
			java.util.List<Element> al = children(e);
			return new JScrollPane(al.isEmpty() ? new JPanel() : newItem(al.get(0), false));
		}
		Debug.getInstance().log("Unknown configuration item <" + strTag + ">");
		return null;
	}

	/** Children side by side (X_AXIS) or stacked (Y_AXIS); fill="true" children (and a sole child) take spare room. */
	JPanel newBox(Element e, int nAxis) {
		JPanel pnl = new JPanel(new BoxGrid());
		if (attr(e, "caption") != null && !e.getTagName().equals("tab")) {
			pnl.setBorder(BorderFactory.createTitledBorder(attr(e, "caption")));
		}
		boolean bAnyFill = false;
		int n = 0;
		java.util.List<Element> al = children(e);
		for (Element eChild : al) {
			Component cmp = newItem(eChild, false);
			if (cmp == null) {
				continue;
			}
			boolean bFill = "true".equals(attr(eChild, "fill")) || (al.size() == 1 && !"false".equals(attr(eChild, "fill")));
			bAnyFill |= bFill;
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = nAxis == BoxLayout.X_AXIS ? n : 0;
			gbc.gridy = nAxis == BoxLayout.X_AXIS ? 0 : n;
			gbc.insets = new Insets(1, 2, 1, 2);
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = bFill ? GridBagConstraints.BOTH : (nAxis == BoxLayout.Y_AXIS ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE);
			gbc.weightx = bFill || nAxis == BoxLayout.Y_AXIS ? 1 : 0;
			gbc.weighty = bFill ? 1 : 0;
			pnl.add(cmp, gbc);
			n++;
		}
		if (!bAnyFill) {
			// Pushes the items to the top left corner.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = nAxis == BoxLayout.X_AXIS ? n : 0;
			gbc.gridy = nAxis == BoxLayout.X_AXIS ? 0 : n;
			gbc.weightx = 1;
			gbc.weighty = 1;
			pnl.add(Box.createGlue(), gbc);
		}
		return pnl;
	}

	/**
	 * A grid that lays out from the preferred sizes even when short of room: the fill items give
	 * up the room, instead of every item falling back to its (often zero) minimum width.
	 */
	static class BoxGrid extends GridBagLayout {
		boolean bArranging;

		protected void arrangeGrid(java.awt.Container parent) {
			bArranging = true;
			try {
				super.arrangeGrid(parent);
			} finally {
				bArranging = false;
			}
		}

		protected java.awt.GridBagLayoutInfo getLayoutInfo(java.awt.Container parent, int nSizeFlag) {
			return super.getLayoutInfo(parent, bArranging ? PREFERREDSIZE : nSizeFlag);
		}
	}

	static String caption(Element e, String strDefault) {
		return attr(e, "caption") == null ? strDefault : attr(e, "caption");
	}

	FeatureWrapper getFeature(String strName) {
		if (strName == null) {
			return null;
		}
		Object o = cf == null ? null : cf.getFeatureI(strName);
		if (o instanceof FeatureWrapper) {
			return (FeatureWrapper) o;
		}
		return FeatureRegistry.getInstance().getFeature(strName);
	}

	/** Runs CMD<name>() on the target, else hands the command to its actionPerformed. */
	void command(String strCommand, ActionEvent ae) {
		if (!Panel.command(oTarget, strCommand)) {
			if (oTarget instanceof ActionListener) {
				((ActionListener) oTarget).actionPerformed(new ActionEvent(ae.getSource(), ActionEvent.ACTION_PERFORMED, strCommand));
			} else {
				Debug.getInstance().log("No command " + strCommand + " on " + oTarget);
			}
		}
	}
}
