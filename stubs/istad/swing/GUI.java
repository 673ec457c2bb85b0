// Stand-in for the platform class istad.swing.GUI, written from its callers.
package istad.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Small helpers for windows, tabs and tables.
 */
public class GUI
{
	/** The frame holding cmp (cmp itself when it is a frame), or null. */
	public static JFrame locateJFrame(Component cmp)
	{
		for (Component c = cmp; c != null; c = c.getParent())
			if (c instanceof JFrame)
				return (JFrame) c;
		return null;
	}

	/** The dialog holding cmp (cmp itself when it is a dialog), or null. */
	public static JDialog locateJDialog(Component cmp)
	{
		for (Component c = cmp; c != null; c = c.getParent())
			if (c instanceof JDialog)
				return (JDialog) c;
		return null;
	}

	/** The nearest tabbed pane holding cmp, not cmp itself. */
	public static JTabbedPane locateTabs(Component cmp)
	{
		return cmp == null ? null : (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, cmp);
	}

	static int tabIndex(JTabbedPane tabs, Component cmp)
	{
		for (int n = 0; n < tabs.getTabCount(); n++)
		{
			Component c = tabs.getComponentAt(n);
			if (c == cmp || (c instanceof Container && SwingUtilities.isDescendingFrom(cmp, c)))
				return n;
		}
		return -1;
	}

	/**
	 * Colours the tab that holds cmp and answers the tabbed pane it sits in, so a caller can
	 * colour the tab of that pane in turn; null when cmp is not on a tab.
	 */
	public static JTabbedPane setTabBackground(Component cmp, Color color)
	{
		JTabbedPane tabs = locateTabs(cmp);
		if (tabs != null)
		{
			int n = tabIndex(tabs, cmp);
			if (n >= 0)
				tabs.setBackgroundAt(n, color);
		}
		return tabs;
	}

	public static void setTabTitle(Component cmp, String strTitle)
	{
		JTabbedPane tabs = locateTabs(cmp);
		if (tabs != null)
		{
			int n = tabIndex(tabs, cmp);
			if (n >= 0)
				tabs.setTitleAt(n, strTitle);
		}
	}

	/** Escape closes the window (disposes it). */
	public static void addESCListener(RootPaneContainer rpc)
	{
		bindESC(rpc.getRootPane(), new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				Window w = SwingUtilities.getWindowAncestor(rpc.getRootPane());
				if (w != null)
					w.dispose();
			}
		});
	}

	/** Escape presses the button. */
	public static void addESCListener(RootPaneContainer rpc, JButton cmd)
	{
		bindESC(rpc.getRootPane(), new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				if (cmd.isEnabled())
					cmd.doClick();
			}
		});
	}

	static void bindESC(JRootPane root, AbstractAction action)
	{
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "GUI.ESC");
		root.getActionMap().put("GUI.ESC", action);
	}

	/** Brings the window holding cmp to the front, else the given frame. */
	public static void bringToFront(Component frame, Component cmp)
	{
		Window w = cmp == null ? null : (cmp instanceof Window ? (Window) cmp : SwingUtilities.getWindowAncestor(cmp));
		if (w == null && frame instanceof Window)
			w = (Window) frame;
		if (w != null)
		{
			if (w instanceof java.awt.Frame && ((java.awt.Frame) w).getState() == java.awt.Frame.ICONIFIED)
				((java.awt.Frame) w).setState(java.awt.Frame.NORMAL);
			w.toFront();
			w.requestFocus();
		}
	}

	public static void centerWindowOnScreen(Component window)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = window.getSize();
		window.setLocation(Math.max(0, (screen.width - d.width) / 2), Math.max(0, (screen.height - d.height) / 2));
	}

	/** Centres window over the window that holds cmp, or on the screen when there is none. */
	public static void centerWindowOnWindow(Component window, Component cmp)
	{
		Window w = cmp == null ? null : (cmp instanceof Window ? (Window) cmp : SwingUtilities.getWindowAncestor(cmp));
		if (w == null || !w.isShowing())
		{
			centerWindowOnScreen(window);
			return;
		}
		Rectangle r = w.getBounds();
		Dimension d = window.getSize();
		window.setLocation(Math.max(0, r.x + (r.width - d.width) / 2), Math.max(0, r.y + (r.height - d.height) / 2));
	}

	/** Selects the cell, starts editing it and scrolls it into view. */
	public static void setCell(JTable table, int nRow, int nCol)
	{
		if (nRow < 0 || nCol < 0 || nRow >= table.getRowCount() || nCol >= table.getColumnCount())
			return;
		table.changeSelection(nRow, nCol, false, false);
		table.scrollRectToVisible(table.getCellRect(nRow, nCol, true));
		if (table.editCellAt(nRow, nCol) && table.getEditorComponent() != null)
			table.getEditorComponent().requestFocusInWindow();
		else
			table.requestFocusInWindow();
	}

	/** Scrolls by a readable amount per wheel notch. */
	public static void setStandardScroll(JScrollPane sp)
	{
		sp.getVerticalScrollBar().setUnitIncrement(16);
		sp.getHorizontalScrollBar().setUnitIncrement(16);
	}

	public static void setWaitCursors(Component cmp)
	{
		setCursors(cmp, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void setDefaultCursors(Component cmp)
	{
		setCursors(cmp, Cursor.getDefaultCursor());
	}

	static void setCursors(Component cmp, Cursor cursor)
	{
		Window w = cmp instanceof Window ? (Window) cmp : SwingUtilities.getWindowAncestor(cmp);
		Component c = w != null ? w : cmp;
		if (c instanceof RootPaneContainer)
		{
			Component glass = ((RootPaneContainer) c).getGlassPane();
			glass.setCursor(cursor);
			glass.setVisible(cursor.getType() != Cursor.DEFAULT_CURSOR);
		}
		if (c != null)
			c.setCursor(cursor);
	}
}
