// Stand-in for the platform class ingen.oasis.core.taskbar.Text, written from its callers.
package ingen.oasis.core.taskbar;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A line of text in a search bar: a heading or a status; while "active" (a search running) it
 * shows in bold red.
 */
public class Text extends JLabel {

	Color colorNormal;

	public Text() {
		colorNormal = getForeground();
	}

	public void setCaption(String str) {
		SwingUtilities.invokeLater(() -> setText(str));
	}

	public void setShowActive(boolean b) {
		SwingUtilities.invokeLater(() -> {
			setForeground(b ? Color.RED : colorNormal);
			setFont(getFont().deriveFont(b ? Font.BOLD : Font.PLAIN));
		});
	}
}
