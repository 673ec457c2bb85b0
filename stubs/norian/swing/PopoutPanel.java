// Stand-in for the platform class norian.swing.PopoutPanel, written from its callers.
package norian.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A panel (usually a tab's page) whose contents can be popped out into a window of their own
 * from its context menu, and go back when that window closes.
 */
public class PopoutPanel extends JPanel
{
	JFrame frmOut;
	JPanel pnlOut;

	public PopoutPanel()
	{
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}
		});
	}

	void popup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || frmOut != null)
			return;
		JPopupMenu menu = new JPopupMenu();
		JMenuItem mi = new JMenuItem("Pop out");
		mi.addActionListener(a -> popout());
		menu.add(mi);
		menu.show(this, e.getX(), e.getY());
	}

	/** Moves the contents into a window of their own; this panel shows a note meanwhile. */
	public void popout()
	{
		if (frmOut != null)
			return;
		pnlOut = new JPanel(getLayout());
		Component[] cmps = getComponents();
		Object[] constraints = new Object[cmps.length];
		for (int n = 0; n < cmps.length; n++)
			if (getLayout() instanceof BorderLayout)
				constraints[n] = ((BorderLayout) getLayout()).getConstraints(cmps[n]);
		removeAll();
		setLayout(new BorderLayout());
		for (int n = 0; n < cmps.length; n++)
			pnlOut.add(cmps[n], constraints[n]);
		add(new JLabel("Shown in its own window", JLabel.CENTER), BorderLayout.CENTER);
		java.awt.Window w = SwingUtilities.getWindowAncestor(this);
		frmOut = new JFrame(w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : "");
		frmOut.setContentPane(pnlOut);
		frmOut.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frmOut.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e)
			{
				dock();
			}
		});
		frmOut.setSize(Math.max(400, getWidth()), Math.max(300, getHeight()));
		frmOut.setLocationRelativeTo(this);
		frmOut.setVisible(true);
		revalidate();
		repaint();
	}

	/** Puts the popped-out contents back into this panel. */
	void dock()
	{
		if (pnlOut == null)
			return;
		Container c = pnlOut;
		Component[] cmps = c.getComponents();
		Object[] constraints = new Object[cmps.length];
		for (int n = 0; n < cmps.length; n++)
			if (c.getLayout() instanceof BorderLayout)
				constraints[n] = ((BorderLayout) c.getLayout()).getConstraints(cmps[n]);
		removeAll();
		setLayout(c.getLayout());
		for (int n = 0; n < cmps.length; n++)
			add(cmps[n], constraints[n]);
		frmOut = null;
		pnlOut = null;
		revalidate();
		repaint();
	}
}
