// Find panel criterion: a text field (part of the find panel stand-in).
package ingen.oasis.core.find;

import javax.swing.JTextField;

/**
 * A typed text. In the template $L is the text as a LIKE pattern that matches from the start
 * (* or % in the text are wildcards), $WCL the text anywhere, $V the text itself.
 */
public class LabeledTextField extends Condition {

	JTextField tf = new JTextField(20);

	public LabeledTextField(String strCaption, String strTemplate) {
		super(strCaption, strTemplate);
		add(tf);
	}

	public String getValue() {
		return tf.getText();
	}

	public void setValue(String str) {
		tf.setText(str == null ? "" : str);
	}

	public String getQuery(String strAlias) {
		String str = getValue().trim();
		if (str.isEmpty() || strTemplate == null || strTemplate.isEmpty()) {
			return null;
		}
		String strPattern = str.replace('*', '%');
		if (!strPattern.endsWith("%")) {
			strPattern += "%";
		}
		return fill(strAlias).replace("$WCL", literal("%" + strPattern)).replace("$L", literal(strPattern)).replace("$V", literal(str));
	}

	public void requestFocus() {
		tf.requestFocus();
	}
}
