// Stand-in for the platform class ingen.oasis.core.taskbar.Button, written from its callers.
package ingen.oasis.core.taskbar;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A small push button in a search bar.
 */
public class Button extends JButton {

	public Button() {
		setMargin(new Insets(1, 6, 1, 6));
	}

	public void setCaption(String str) {
		setText(str);
	}
}
