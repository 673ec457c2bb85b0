// Stand-in for the platform class ingen.oasis.quotes.grp.Level3, written from its callers.
package ingen.oasis.quotes.grp;

/**
 * Report field "Level3": the worth at price column 3.
 */
public class Level3 extends LevelField
{
	public Level3()
	{
		super(3, "Level3");
	}
}
