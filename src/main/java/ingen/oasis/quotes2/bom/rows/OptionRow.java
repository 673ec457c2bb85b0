/*
 * Row style for option rows: the inherited font turns bold and three points larger.
 */
package ingen.oasis.quotes2.bom.rows;

import java.awt.Font;

public class OptionRow extends Row
{
    public OptionRow()
    {
        Font fontR = getFont();
        setFont( new Font( fontR.getName(), Font.BOLD, fontR.getSize() + 3 ) );
    }
}
