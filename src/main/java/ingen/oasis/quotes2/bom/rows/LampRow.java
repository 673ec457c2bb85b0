/*
 * Row style for lamp rows; it keeps every Row default unchanged.
 */
package ingen.oasis.quotes2.bom.rows;

public class LampRow extends Row
{
}
