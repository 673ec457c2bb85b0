// Stand-in for the platform class istad.chs.Frame, written from its callers.
package istad.chs;

import ingen.oasis.swing.dc.ControlFactory;

import istad.swing.GUI;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The window kind editors extend. A frame with an ID (getFrameID) is listed while it is open,
 * so the same record is never opened twice.
 */
public class Frame extends JFrame
{
	static final Map<String, Frame> frames = new LinkedHashMap<>();

	ControlFactory cf;

	public Frame()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** The key this frame is listed under; null for frames that may open more than once. */
	public String getFrameID()
	{
		return null;
	}

	/** The frame's controls, made on first use by newControlFactory(). */
	public ControlFactory getControls()
	{
		if (cf == null)
			cf = newControlFactory();
		return cf;
	}

	/** Makes the frame's controls; frames without data controls answer null. */
	protected ControlFactory newControlFactory()
	{
		return null;
	}

	public static synchronized boolean isListed(String strFrameID)
	{
		Frame f = frames.get(strFrameID);
		return f != null && f.isDisplayable();
	}

	public static synchronized Frame getFrameByID(String strFrameID)
	{
		return frames.get(strFrameID);
	}

	/**
	 * Shows this frame, unless a frame with the same ID is open: that one is brought to the
	 * front and this one is disposed.
	 */
	public void setVisibleIfUnique()
	{
		String strID = getFrameID();
		synchronized (Frame.class)
		{
			Frame f = strID == null ? null : frames.get(strID);
			if (f != null && f != this && f.isDisplayable())
			{
				f.setState(NORMAL);
				f.toFront();
				dispose();
				return;
			}
			if (strID != null)
				frames.put(strID, this);
		}
		if (!isShowing() && getX() == 0 && getY() == 0)
			setLocationRelativeTo(null);
		setVisible(true);
	}

	public void dispose()
	{
		synchronized (Frame.class)
		{
			frames.values().removeIf(f -> f == this);
		}
		super.dispose();
	}

	/** The frame of the active window, else any showing frame (null when none); a parent for dialogs. */
	public static JFrame getAFrame()
	{
		JFrame f = GUI.locateJFrame(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
		if (f != null)
			return f;
		for (java.awt.Frame fr : java.awt.Frame.getFrames())
			if (fr.isShowing() && fr instanceof JFrame)
				return (JFrame) fr;
		return null;
	}

	/** Brings the home window (the first main window opened, not an editor) to the front. */
	public static void goHome()
	{
		for (java.awt.Frame f : java.awt.Frame.getFrames())
		{
			if (f.isShowing() && !(f instanceof Frame && ((Frame) f).getFrameID() != null))
			{
				GUI.bringToFront(f, f);
				return;
			}
		}
	}

	/** Wait cursor on every showing window, until setDefaultCursor. */
	public static void setWaitCursor()
	{
		for (Window w : Window.getWindows())
			if (w.isShowing())
				GUI.setWaitCursors(w);
	}

	public static void setDefaultCursor()
	{
		for (Window w : Window.getWindows())
			if (w.isDisplayable())
				GUI.setDefaultCursors(w);
	}

}
