/*
 * Label that paints normally, then draws a square badge icon over its right edge, chosen by the
 * submittal state. The unknown state, or any value outside the constants, draws no badge.
 * setSubmittalBadge only stores the state, so the badge changes on the next paint.
 */
package ingen.oasis.quotes2.bom.cells;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import norian.swing.images.Icon;

/**
 * Label that paints a submittal badge icon at its right edge.
 * 
 */
public class CellRenderer extends JLabel {

    public static final int SUBMITTAL_UNKNOWN=0;
    public static final int SUBMITTAL_MATCH=1;
    public static final int SUBMITTAL_NON_MATCH=2;
    public static final int SUBMITTAL_MIX_MATCH=3;
    int nSubmittalBadge=SUBMITTAL_UNKNOWN;

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        ImageIcon icon=null; 
        switch(nSubmittalBadge) {
            case SUBMITTAL_MATCH:
                icon=Icon.getIcon(24,"check_mark");
                break;
            case SUBMITTAL_NON_MATCH:
                icon=Icon.getIcon(24, "close");
                break;
            case SUBMITTAL_MIX_MATCH:
                icon=Icon.getIcon(24, "o5:help");
                break;
            default:
                break;
        }
        
        if(icon!=null) {
            g.setColor(Color.white);
            // The square's side is height-1 and it starts at width-height-1. Example: width 100
            // and height 20 give a 19x19 square at x=79. The white fill hides the label text
            // underneath, and the 24-pixel icon is scaled into the square.
            g.fillRect(getWidth()-getHeight()-1, 0, getHeight()-1, getHeight()-1);
            g.drawImage(icon.getImage(), getWidth()-getHeight()-1, 0, getHeight()-1, getHeight()-1, this);
        }
    }

    public void setSubmittalBadge(int nBadge) {
        nSubmittalBadge=nBadge;
    }


    public int getSubmittalBadge()
    {
        return nSubmittalBadge;
    }

}
