// Stand-in for the platform class ingen.oasis.manufacturers.awi.AllowanceType_model, written from its callers.
package ingen.oasis.manufacturers.awi;

/**
 * The freight allowance kinds of a manufacturer, in the order of its AllowanceType codes N, W, B,
 * A and 2.
 */
public class AllowanceType_model
{
	public static final String[]	ALLOWANCE_TYPES	= { "None", "By Weight", "By Weight or Amount", "By Amount",
			"By Weight and Amount" };
}
