// Stand-in for the platform class ingen.oasis.core.awi.nww.controls.LabeledComboBox, written from its callers.
package ingen.oasis.core.awi.nww.controls;

/** A captioned choice list (layout type "combo"); its choices come from the model attribute. */
public class LabeledComboBox extends Field
{
	public LabeledComboBox()
	{
		super("combo");
	}
}
