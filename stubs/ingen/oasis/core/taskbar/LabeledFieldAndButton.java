// Stand-in for the platform class ingen.oasis.core.taskbar.LabeledFieldAndButton, written from its callers.
package ingen.oasis.core.taskbar;

import java.awt.event.ActionListener;

/**
 * A caption, a text field and a "go" button in a search bar; Enter or the button fires the
 * action listeners.
 */
public class LabeledFieldAndButton extends LabeledField {

	Button cmd = new Button();

	public LabeledFieldAndButton() {
		cmd.setCaption("go");
		add(cmd);
	}

	public void addActionListener(ActionListener l) {
		super.addActionListener(l);
		cmd.addActionListener(l);
	}
}
