/*
 * Row style for courtesy-quote rows; it keeps every Row default unchanged.
 */
package ingen.oasis.quotes2.bom.rows;

public class CQRow extends Row
{
}
