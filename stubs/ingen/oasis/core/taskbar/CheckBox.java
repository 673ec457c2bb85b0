// Stand-in for the platform class ingen.oasis.core.taskbar.CheckBox, written from its callers.
package ingen.oasis.core.taskbar;

import javax.swing.JCheckBox;

/**
 * A check box in a search bar.
 */
public class CheckBox extends JCheckBox {

	public CheckBox() {
		setOpaque(false);
	}

	public void setCaption(String str) {
		setText(str);
	}

	/** The check box itself, for saving and restoring its state. */
	public JCheckBox getCheckBox() {
		return this;
	}
}
