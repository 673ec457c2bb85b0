// Stand-in for the platform class ingen.oasis.core.find.Condition, written from its callers.
package ingen.oasis.core.find;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;

/**
 * One criterion of a find panel: its caption, an editor, the value kept in saved searches, and
 * the SQL condition it adds to the find query. Templates use $T for the searched table's alias
 * and the placeholders each kind fills in from the value (see FindPanelComponents).
 */
public abstract class Condition extends javax.swing.JPanel {

	String strCaption;
	String strTemplate;
	JLabel lbl = new JLabel();

	public Condition() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 1));
	}

	Condition(String strCaption, String strTemplate) {
		this();
		this.strTemplate = strTemplate;
		setCaption(strCaption);
		lbl.setPreferredSize(new Dimension(150, lbl.getPreferredSize().height));
		add(lbl);
	}

	public void setCaption(String str) {
		strCaption = str;
		lbl.setText(str);
	}

	public String getCaption() {
		return strCaption;
	}

	/** The value as text ("" or null when not set). */
	public abstract String getValue();

	public abstract void setValue(String str);

	/** The SQL condition for the table alias, or null when the criterion is not set. */
	public abstract String getQuery(String strAlias);

	/** A readable form of the criterion, or null when not set. */
	public String getVisual() {
		String str = getValue();
		return str == null || str.isBlank() ? null : getCaption() + " = " + str;
	}

	/** The template with $T set to the alias. */
	String fill(String strAlias) {
		return strTemplate.replace("$T", strAlias);
	}

	/** A text as an SQL string literal. */
	static String literal(String str) {
		return "'" + str.replace("'", "''") + "'";
	}

	/** Codes separated by commas or semicolons as an SQL list: ('A','B'). */
	static String list(String str) {
		StringBuilder sb = new StringBuilder();
		for (String strCode : str.split("[,;]")) {
			if (!strCode.isBlank()) {
				sb.append(sb.length() == 0 ? "(" : ",").append(literal(strCode.trim()));
			}
		}
		return sb.length() == 0 ? null : sb.append(")").toString();
	}
}
