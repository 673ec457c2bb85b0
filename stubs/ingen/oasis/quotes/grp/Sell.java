// Stand-in for the platform class ingen.oasis.quotes.grp.Sell, written from its callers.
package ingen.oasis.quotes.grp;

/**
 * Report field "Sell": the worth at price column 0.
 */
public class Sell extends LevelField
{
	public Sell()
	{
		super(0, "Sell");
	}
}
