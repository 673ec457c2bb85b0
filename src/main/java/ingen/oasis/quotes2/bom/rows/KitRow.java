/*
 * Row style for kit rows: the inherited font is two points larger, with its name and style kept.
 */
package ingen.oasis.quotes2.bom.rows;

import java.awt.Font;

public class KitRow extends Row
{
    public KitRow()
    {
        Font fontR = getFont();
        setFont( new Font( fontR.getName(), fontR.getStyle(), fontR.getSize() + 2 ) );
    }
}
