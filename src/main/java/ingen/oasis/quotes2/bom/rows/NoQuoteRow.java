/*
 * Row style for no-quote rows; it keeps every Row default unchanged.
 */
package ingen.oasis.quotes2.bom.rows;

public class NoQuoteRow extends Row
{
}
