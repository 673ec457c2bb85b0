// Stand-in for the platform class ingen.oasis.core.taskbar.Link, written from its callers.
package ingen.oasis.core.taskbar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * A clickable line of text in a search bar, indented by steps of 12 pixels.
 */
public class Link extends JButton {

	public Link() {
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setForeground(new Color(0, 0, 170));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setHorizontalAlignment(LEFT);
	}

	public void setCaption(String str, int nIndent) {
		setText("<html><u>" + escape(str) + "</u></html>");
		setMargin(new Insets(1, 2 + 12 * Math.max(0, nIndent), 1, 2));
	}

	static String escape(String str) {
		return str == null ? "" : norian.util.NString.escapeChars(str);
	}
}
