// Stand-in for the platform class ingen.oasis.core.find.LabeledCheckBox, written from its callers.
package ingen.oasis.core.find;

import javax.swing.JCheckBox;

/**
 * A yes/no criterion: when checked, the template's condition applies.
 */
public class LabeledCheckBox extends Condition {

	JCheckBox cb = new JCheckBox();

	public LabeledCheckBox(String strCaption, String strTemplate) {
		super(strCaption, strTemplate);
		add(cb);
	}

	public void setSelected(boolean b) {
		cb.setSelected(b);
	}

	public boolean isSelected() {
		return cb.isSelected();
	}

	public String getValue() {
		return cb.isSelected() ? "Y" : "";
	}

	public void setValue(String str) {
		cb.setSelected("Y".equals(str));
	}

	public String getQuery(String strAlias) {
		return cb.isSelected() ? fill(strAlias) : null;
	}

	public String getVisual() {
		return cb.isSelected() ? getCaption() : null;
	}
}
