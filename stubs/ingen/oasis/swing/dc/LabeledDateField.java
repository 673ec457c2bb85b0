// Stand-in for the platform class ingen.oasis.swing.dc.LabeledDateField, written from its callers.
package ingen.oasis.swing.dc;

/**
 * A caption and a date field (MM/dd/yyyy) bound to a date column; see LabeledDateTimeField.
 */
public class LabeledDateField extends LabeledDateTimeField
{
	public LabeledDateField()
	{
		super("MM/dd/yyyy");
	}
}
