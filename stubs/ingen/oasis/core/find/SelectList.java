// Find panel criterion: a list of codes (part of the find panel stand-in).
package ingen.oasis.core.find;

import javax.swing.JTextField;

/**
 * Codes typed separated by commas (user IDs, customer IDs, workgroups ...). In the template $A
 * and $ARep are the codes as an SQL list ('A','B'), $V the first code and $L the first code as a
 * LIKE pattern.
 */
public class SelectList extends Condition {

	JTextField tf = new JTextField(20);

	public SelectList(String strCaption, String strTemplate) {
		super(strCaption, strTemplate);
		add(tf);
		tf.setToolTipText("Codes separated by commas");
	}

	public String getValue() {
		return tf.getText();
	}

	public void setValue(String str) {
		tf.setText(str == null ? "" : str);
	}

	/** Adds a code to the list. */
	public void addCode(String strCode) {
		String str = getValue().trim();
		setValue(str.isEmpty() ? strCode : str + ", " + strCode);
	}

	public String getQuery(String strAlias) {
		String strList = getSQLList();
		if (strList == null) {
			return null;
		}
		String strFirst = getValue().split("[,;]")[0].trim();
		return fill(strAlias).replace("$ARep", strList).replace("$A", strList).replace("$V", literal(strFirst))
			.replace("$L", literal(strFirst + "%"));
	}

	String getSQLList() {
		return list(getValue());
	}

	public void requestFocus() {
		tf.requestFocus();
	}
}
