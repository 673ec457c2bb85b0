package ingen.oasis.quotes2.util;

/**
 * Number of rows added after the last referenced row.
 */
public class Constants {
	/**
	 * After referencing the last row, this is the number of rows added to
	 * each new quote.
	 *
	 */
	public static final int AUTO_ROW_ADD = 2;

}
