// Stand-in for the platform class ingen.oasis.core.taskbar.LabeledField, written from its callers.
package ingen.oasis.core.taskbar;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A caption and a text field in a search bar; Enter in the field fires the action listeners.
 */
public class LabeledField extends JPanel {

	JLabel lbl = new JLabel();
	JTextField tf = new JTextField(10);

	public LabeledField() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 1));
		setOpaque(false);
		add(lbl);
		add(tf);
	}

	public void setCaption(String str) {
		lbl.setText(str);
	}

	public void setColumns(int n) {
		tf.setColumns(n);
	}

	public String getValue() {
		return tf.getText();
	}

	public void setValue(String str) {
		tf.setText(str);
	}

	public void addActionListener(ActionListener l) {
		tf.addActionListener(l);
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
