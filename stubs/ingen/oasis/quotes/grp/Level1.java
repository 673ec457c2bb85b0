// Stand-in for the platform class ingen.oasis.quotes.grp.Level1, written from its callers.
package ingen.oasis.quotes.grp;

/**
 * Report field "Level1": the worth at price column 1.
 */
public class Level1 extends LevelField
{
	public Level1()
	{
		super(1, "Level1");
	}
}
