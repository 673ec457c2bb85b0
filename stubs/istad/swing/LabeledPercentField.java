// Stand-in for the platform class istad.swing.LabeledPercentField, written from its callers.
package istad.swing;

import java.math.BigDecimal;

import javax.swing.JTextField;

/**
 * A caption and a percent field: "12.5" or "12.5%" reads as 12.5.
 */
public class LabeledPercentField extends LabeledField
{
	public LabeledPercentField()
	{
		tf.setHorizontalAlignment(JTextField.RIGHT);
	}

	/** The number shown, or null when the field is blank or not a number. */
	public BigDecimal getBigDecimalValue()
	{
		return LabeledCurrencyField.parse(getValue());
	}
}
