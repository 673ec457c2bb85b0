/*
 * Row style for part rows, and the factory's fallback style; it keeps all Row defaults.
 */
package ingen.oasis.quotes2.bom.rows;

public class PartRow extends Row
{
}
