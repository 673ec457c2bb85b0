/*
 * Row style for note rows: the inherited font turns italic at the same size.
 */
package ingen.oasis.quotes2.bom.rows;

import java.awt.Font;

public class NoteRow extends Row
{
    public NoteRow()
    {
        Font fontR = getFont();
        setFont( new Font( fontR.getName(), Font.ITALIC, fontR.getSize() ) );
    }
}
