// Stand-in for the platform class ingen.oasis.core.taskbar.LabeledCombo, written from its callers.
package ingen.oasis.core.taskbar;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A caption and a drop-down list in a search bar.
 */
public class LabeledCombo extends JPanel {

	JLabel lbl = new JLabel();
	JComboBox<Object> cmb = new JComboBox<Object>();

	public LabeledCombo() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 1));
		setOpaque(false);
		add(lbl);
		add(cmb);
	}

	public void setCaption(String str) {
		lbl.setText(str);
	}

	public void addItem(Object o) {
		cmb.addItem(o);
	}

	public Object getSelectedItem() {
		return cmb.getSelectedItem();
	}

	public JComboBox<Object> getComboBox() {
		return cmb;
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
