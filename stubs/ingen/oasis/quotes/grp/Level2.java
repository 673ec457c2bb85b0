// Stand-in for the platform class ingen.oasis.quotes.grp.Level2, written from its callers.
package ingen.oasis.quotes.grp;

/**
 * Report field "Level2": the worth at price column 2.
 */
public class Level2 extends LevelField
{
	public Level2()
	{
		super(2, "Level2");
	}
}
