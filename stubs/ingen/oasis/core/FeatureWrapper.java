// Stand-in for the platform class ingen.oasis.core.FeatureWrapper, written from its callers.
package ingen.oasis.core;

import ingen.oasis.core.taskbar.Link;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.specialization.WasSelected;
import istad.swing.Message;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import norian.swing.images.Icon;

/**
 * A feature: one action a user can choose from a menu, toolbar, popup or search bar. The five
 * constructor strings are the feature's name (the key it is registered and removed by, usually
 * its class name), its caption, its version, its tooltip and its icon name (e.g. "o5:delete",
 * null for none). Choosing it calls action(FeatureAction) on the event thread.
 */
public abstract class FeatureWrapper {

	String strName;
	String strText;
	String strVersion;
	String strToolTip;
	String strImage;

	public FeatureWrapper(String strName, String strText, String strVersion, String strToolTip, String strImage) {
		this.strName = strName;
		this.strText = strText;
		this.strVersion = strVersion;
		this.strToolTip = strToolTip;
		this.strImage = strImage;
	}

	public abstract void action(FeatureAction action);

	public String getName() {
		return strName;
	}

	public String getVersion() {
		return strVersion;
	}

	/** Caption for the given parameter (from the configuration); the plain caption by default. */
	public String getText(String strParameter) {
		return strText;
	}

	public String getToolTip(String strParameter) {
		return strToolTip;
	}

	public ImageIcon getImage(String strParameter) {
		if (strImage == null || strImage.trim().length() == 0) {
			return null;
		}
		return Icon.getIcon(24 + MainFontAdjust.getMainFontAdjust(), strImage);
	}

	/**
	 * The part this feature shows in a search bar (taskbar) for the given parameter: by default a
	 * link with the caption that runs the feature.
	 */
	public Component getComponent(Component cmpPanel, String strParameter, int nIndent) {
		Link link = new Link();
		link.setCaption(getText(strParameter), nIndent);
		link.setToolTipText(getToolTip(strParameter));
		link.addActionListener(e -> perform(e, cmpPanel, strParameter, null));
		return link;
	}

	/** The list panel holding this component, or null. */
	public PanelListing getPanelListing(Component cmp) {
		while (cmp != null && !(cmp instanceof PanelListing)) {
			cmp = cmp.getParent();
		}
		return (PanelListing) cmp;
	}

	/** The feature's custom menu item where it gives one (e.g. a submenu), else an item that runs it. */
	public JMenuItem newMenuItem(Component cmpTarget, String strParameter, ControlFactory cf) {
		JMenuItem mi = newCustomMenuItem(cmpTarget, cmpTarget instanceof WasSelected ? (WasSelected) cmpTarget : null, strName, strParameter);
		return mi != null ? mi : setup(new JMenuItem(), cmpTarget, strParameter, cf);
	}

	/** A menu item of the feature's own making for the window cmpParent; null (the default) for none. */
	public JMenuItem newCustomMenuItem(Component cmpParent, WasSelected ws, String strFeature, String strParameters) {
		return null;
	}

	/** A toolbar button: the icon with the caption below it. */
	public JButton newButton(Component cmpTarget, String strParameter, ControlFactory cf) {
		JButton cmd = setup(new JButton(), cmpTarget, strParameter, cf);
		cmd.setVerticalTextPosition(AbstractButton.BOTTOM);
		cmd.setHorizontalTextPosition(AbstractButton.CENTER);
		cmd.setFocusable(false);
		return cmd;
	}

	<T extends AbstractButton> T setup(T cmd, Component cmpTarget, String strParameter, ControlFactory cf) {
		cmd.setIcon(getImage(strParameter));
		cmd.setText(getText(strParameter));
		cmd.setToolTipText(getToolTip(strParameter));
		cmd.addActionListener(e -> perform(e, cmpTarget, strParameter, cf));
		return cmd;
	}

	/** Runs the feature; an error is shown to the user rather than lost. */
	public void perform(ActionEvent e, Component cmpTarget, String strParameter, ControlFactory cf) {
		Runnable r = () -> {
			try {
				action(new FeatureAction(e, cmpTarget, strParameter, cf));
			} catch (Exception ex) {
				Message.msg(cmpTarget, "Error running " + getText(strParameter), ex);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	public String toString() {
		return getText(null);
	}
}
