/*
 * Row style for kit-component-only rows; it keeps every Row default unchanged.
 */
package ingen.oasis.quotes2.bom.rows;

public class KitComponentRow extends Row
{
}
