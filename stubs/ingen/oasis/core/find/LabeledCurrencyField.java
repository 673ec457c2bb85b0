// Stand-in for the platform class ingen.oasis.core.find.LabeledCurrencyField, written from its callers.
package ingen.oasis.core.find;

import java.math.BigDecimal;

/**
 * An amount. With a template, $V is the amount; with an empty template the amount is only read
 * by the panel's own checks (FindPanelComponents.isKeeper).
 */
public class LabeledCurrencyField extends LabeledTextField {

	public LabeledCurrencyField(String strCaption, String strTemplate) {
		super(strCaption, strTemplate);
		tf.setColumns(10);
	}

	/** The amount typed (currency signs and thousands commas ignored), or null. */
	public BigDecimal getBigDecimalValue() {
		String str = getValue().replaceAll("[$,\\s]", "");
		try {
			return str.isEmpty() ? null : new BigDecimal(str);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public String getQuery(String strAlias) {
		BigDecimal bd = getBigDecimalValue();
		if (bd == null || strTemplate == null || strTemplate.isEmpty()) {
			return null;
		}
		return fill(strAlias).replace("$V", bd.toPlainString());
	}
}
