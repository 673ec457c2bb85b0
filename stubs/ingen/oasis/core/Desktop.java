// Desktop start (host stand-in): signs in, boots the modules and shows the main window.
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import norian.util.Debug;

/**
 * The main window: one entry per application the user may use (left); choosing one shows its
 * panel with the features its module registered as toolbar buttons and as the Features menu,
 * next to the menus of the panel's own configuration.
 * Start: java -cp ... ingen.oasis.core.Desktop (settings oasis.db.url, oasis.user).
 */
public class Desktop extends JFrame {

	public static void main(String[] args) {
		try {
			UserContext context = SystemIntalizer.start();
			BootSequence.bootGUI(context);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			System.exit(1);
		}
	}

	BootSequence bs;
	JList<IApplication> lstApps;
	CardLayout cards = new CardLayout();
	JPanel pnlCards = new JPanel(cards);
	JToolBar toolbar = new JToolBar();
	HashMap<IApplication, Component> hPanels = new HashMap<IApplication, Component>();
	HashMap<IApplication, List<JMenu>> hMenus = new HashMap<IApplication, List<JMenu>>();

	public Desktop(BootSequence bs, List<IApplication> alApplications) {
		this.bs = bs;
		setTitle("Quotes and Projects");
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		lstApps = new JList<IApplication>(alApplications.toArray(new IApplication[0]));
		lstApps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstApps.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				IApplication app = (IApplication) value;
				lbl.setText(app.getDisplayName());
				lbl.setIcon(app.getIcon(32));
				lbl.setFont(lbl.getFont().deriveFont(app.isBold() ? Font.BOLD : Font.PLAIN));
				lbl.setVerticalTextPosition(SwingConstants.BOTTOM);
				lbl.setHorizontalTextPosition(SwingConstants.CENTER);
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				return lbl;
			}
		});
		lstApps.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && lstApps.getSelectedValue() != null) {
				showApplication(lstApps.getSelectedValue());
			}
		});
		toolbar.setFloatable(false);
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(lstApps), BorderLayout.WEST);
		getContentPane().add(pnlCards, BorderLayout.CENTER);
		if (alApplications.isEmpty()) {
			pnlCards.add(new JLabel("No application is open to this user.", SwingConstants.CENTER), "none");
		}
		setJMenuBar(newMenuBar(null));
		setSize(MainFontAdjust.getRatio(1100), MainFontAdjust.getRatio(700));
		setLocationRelativeTo(null);
		if (!alApplications.isEmpty()) {
			lstApps.setSelectedIndex(0);
		}
	}

	/** Shows the application's panel (made on first use) with its features. */
	void showApplication(IApplication app) {
		Component pnl = hPanels.get(app);
		if (pnl == null) {
			pnl = app.getPanel();
			hPanels.put(app, pnl);
			pnlCards.add(pnl, app.getName());
			ArrayList<JMenu> al = new ArrayList<JMenu>();
			if (pnl instanceof PanelListing && ((PanelListing) pnl).getMenuBar() != null) {
				JMenuBar mbar = ((PanelListing) pnl).getMenuBar();
				while (mbar.getMenuCount() > 0) {
					al.add(mbar.getMenu(0));
					mbar.remove(0);
				}
			}
			hMenus.put(app, al);
		}
		cards.show(pnlCards, app.getName());
		toolbar.removeAll();
		for (FeatureWrapper fw : bs.getFeatures(app)) {
			toolbar.add(fw.newButton(pnl, null, null));
		}
		toolbar.revalidate();
		toolbar.repaint();
		setJMenuBar(newMenuBar(app));
		setTitle("Quotes and Projects - " + app.getDisplayName());
		validate();
	}

	JMenuBar newMenuBar(IApplication app) {
		JMenuBar mbar = new JMenuBar();
		JMenu mnuFile = new JMenu("File");
		for (int n = 0; n < lstApps.getModel().getSize(); n++) {
			int nIndex = n;
			JMenuItem mi = new JMenuItem(lstApps.getModel().getElementAt(n).getDisplayName());
			mi.addActionListener(e -> lstApps.setSelectedIndex(nIndex));
			mnuFile.add(mi);
		}
		mnuFile.addSeparator();
		JMenuItem miExit = new JMenuItem("Exit");
		miExit.addActionListener(e -> exit());
		mnuFile.add(miExit);
		mbar.add(mnuFile);
		if (app != null) {
			for (JMenu menu : hMenus.get(app)) {
				mbar.add(menu);
			}
			JMenu mnuFeatures = new JMenu("Features");
			for (FeatureWrapper fw : bs.getFeatures(app)) {
				mnuFeatures.add(fw.newMenuItem(hPanels.get(app), null, null));
			}
			mbar.add(mnuFeatures);
		}
		return mbar;
	}

	/** Keeps the list panels' column layouts, the preferences and the session's pending database work, then ends the program. */
	void exit() {
		for (Component pnl : hPanels.values()) {
			if (pnl instanceof PanelListing) {
				((PanelListing) pnl).savePreferences();
			}
		}
		try {
			Preferences.save();
			// work done straight on the signed-in connection (e.g. a delete from a list) ends with the session
			UserLogin.getContext().commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		dispose();
		System.exit(0);
	}
}
