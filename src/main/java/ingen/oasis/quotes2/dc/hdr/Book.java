package ingen.oasis.quotes2.dc.hdr;

public class Book extends Base
{
	/**
	 * Create header row
	 * 
	 * @param data
	 *            Common data for all rows
	 **/
	public Book (HDRData data)
	{
		// The Book row reads quote column -5 and can be switched off by preference.
		super (
				data, "  Book:  ",
				"istad.chs.quotes.QuoteStaticHeader.Book",
				-5);
	}
}
