/*
 * Row style for rows the factory classifies as acc; it keeps every Row default unchanged.
 */
package ingen.oasis.quotes2.bom.rows;

public class AccRow extends Row
{
}
