package ingen.oasis.quotes2.bom.rows;

import java.awt.Font;

public class SubtotalRow extends Row
{
    public SubtotalRow()
    {
        Font fontR = getFont();
        setFont( new Font( fontR.getName(), Font.BOLD, fontR.getSize() ) );
    }

}
