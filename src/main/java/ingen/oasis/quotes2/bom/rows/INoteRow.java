/*
 * Row style for INote rows: the inherited font turns italic, and both editable-row shades become
 * yellow, overriding any preference colours.
 */
package ingen.oasis.quotes2.bom.rows;

import java.awt.Color;
import java.awt.Font;

public class INoteRow extends Row
{
    public INoteRow()
    {
        Font fontR = getFont();
        setFont( new Font( fontR.getName(), Font.ITALIC, fontR.getSize() ) );
        colorRW1 = Color.yellow;
        colorRW2 = Color.yellow;
    }
}
