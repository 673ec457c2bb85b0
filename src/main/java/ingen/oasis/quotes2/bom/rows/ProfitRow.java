/*
 * Row style for profit rows: both editable-row shades become yellow, overriding any preference
 * colours.
 */
package ingen.oasis.quotes2.bom.rows;

import java.awt.Color;

public class ProfitRow extends Row
{
    public ProfitRow()
    {
        colorRW1 = Color.yellow;
        colorRW2 = Color.yellow;
    }
}
