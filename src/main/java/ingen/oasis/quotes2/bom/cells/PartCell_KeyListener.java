/*
 * Key handling for a PartCell editor. While the part popup is shown, Up and Down move its
 * selection and Right expands it. Escape hides the popup, and Enter accepts the selection before
 * the inherited Enter handling. Space gets its key code zeroed, and other keys are left untouched.
 */
package ingen.oasis.quotes2.bom.cells;

import java.awt.event.KeyEvent;

public class PartCell_KeyListener extends KeyListener
{
	PartCell cellP;

	public PartCell_KeyListener( PartCell cell)
	{
		super( cell);
		cellP = cell;
	}

	public void keyPressed(KeyEvent e) 
	{
		switch ( e.getKeyCode())
		{
			case KeyEvent.VK_UP:
				if ( cellP.isVisible())
				{
					cellP.selectPrev();
					// Consumed so the text field does not also act on the arrow key.
					e.consume();
				}
				break;
				
			case KeyEvent.VK_DOWN:
				if ( cellP.isVisible())
				{
					cellP.selectNext();
					e.consume();
				}
				break;
				
			case KeyEvent.VK_RIGHT:
				if ( cellP.isVisible())
				{
					cellP.expandSelected();
					e.consume();
				}
				break;
				
			case KeyEvent.VK_ESCAPE:
				cellP.setVisible( false);
				if ( table != null)
					table.removeKeyListener( this);
				break;
			
			case KeyEvent.VK_SPACE:
				e.setKeyCode( 0);
				break;
									
			case KeyEvent.VK_ENTER:
				if ( cellP.isVisible())
					cellP.acceptSelected();
				super.keyPressed( e);
				break;
		}
	}
}
