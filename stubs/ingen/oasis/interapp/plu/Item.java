// Stand-in for the platform class ingen.oasis.interapp.plu.Item, written from its callers.
package ingen.oasis.interapp.plu;

/** A catalog entry: a part and, when it takes adders, the adders as the next level. */
public class Item {
	private final String strPartNumber;
	private final String strDisplayable;
	private final Item[] next;

	public Item(String strPartNumber, String strDisplayable, Item[] next) {
		this.strPartNumber = strPartNumber;
		this.strDisplayable = strDisplayable;
		this.next = next;
	}

	public String getPartNumber() { return strPartNumber; }
	public String getDisplayable() { return strDisplayable; }
	public boolean isEndItem() { return next == null || next.length == 0; }
	public Item[] getNextLevel() { return next; }
}
