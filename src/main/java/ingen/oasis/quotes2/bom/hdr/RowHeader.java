package ingen.oasis.quotes2.bom.hdr;

import ingen.oasis.quotes2.bom.QTSModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

/**
 * Paints the row numbers and handles row selection from the row header
 */
public class RowHeader extends JPanel implements MouseListener, TableModelListener {
	static final int DWIDTH = 30;

	JTable tableDetail;
	/**
	 * Row indices highlighted in this header, kept apart from the table's own selection.
	 */
	HashSet<Integer> hsSelection = new HashSet<Integer>();
	QTSModel model;
	/**
	 * True while addSelection changes the table selection. Calls to setSelectedIndexNC during that
	 * time are ignored, so the header set is not reset mid-update.
	 */
	boolean bAdjusting = false;
	/**
	 * The anchor for shift-click ranges. It is updated by every single add.
	 */
	int nLastSelection = 0;

	/**
	* Setup the constructor
	* @param tableDetail the detail table
	* @param model the table model
	*/
	public RowHeader(JTable tableDetail, QTSModel model) {
		this.tableDetail = tableDetail;
		this.model = model;
		this.model.addTableModelListener(this);
		addMouseListener(this);
	}

	/* (non-Javadoc)
	* @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	*/
	@Override
	public void tableChanged(TableModelEvent e) {
		repaint();
	}

	public int getDefaultWidth() {
		return DWIDTH;
	}

	public void setSelectedIndexNC(int nIndex) {
		if (!bAdjusting) {
			hsSelection.clear();
			hsSelection.add(nIndex);
			repaint();
			nLastSelection = nIndex;
		}
	}

	public void clearSelection()
	{
		tableDetail.clearSelection();
		hsSelection.clear();
		repaint();
	}

	public void addSelection(int nIndex)
	{
		bAdjusting = true;
		tableDetail.addRowSelectionInterval(nIndex, nIndex);
		if (tableDetail.getColumnCount() > 0)
			tableDetail.addColumnSelectionInterval(0, tableDetail.getColumnCount()-1);

		hsSelection.add(nIndex);
		repaint();
		bAdjusting = false;
		nLastSelection = nIndex;
	}

	public void selectTo(int nTo)
	{
		// Extends from the anchor, which is not added again. For example, anchor 2 and nTo 5 add
		// rows 3, 4 and 5, leaving the anchor at 5.
		if (nTo < nLastSelection)
		{
			for (int nIndex = nLastSelection-1;
					nIndex >= nTo;
					nIndex--)
					addSelection(nIndex);
		}
		else
		{
			for (int nIndex = nLastSelection+1;
					nIndex <= nTo;
					nIndex++)
					addSelection(nIndex);
		}
	}

	/**
	* @see java.awt.Component#paint(java.awt.Graphics)
	*/
	@Override
	public void paint(Graphics g)
	{
		// Get clip bounds
		Rectangle r = g.getClipBounds();

		// Clear
		g.setColor(SystemColor.control);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Draw the body
		g.setColor(Color.black);
		int nY = 0;

		// Draw rows
		for (int nIndex = 0; nIndex < tableDetail.getRowCount(); nIndex++)
		{
			// Row numbers shown are one-based.
			String strLine = "" + (nIndex + 1);
			int nHeight = tableDetail.getRowHeight(nIndex);

			// Only rows inside the clip are drawn, but nY still grows for every row so the
			// positions stay correct.
			Rectangle rT = new Rectangle(0, nY, getDefaultWidth(), nHeight);
			if (rT.intersects(r))
			{
				if (hsSelection.contains(nIndex))
				{
					g.setColor(SystemColor.textHighlight);
					g.fillRect(0, nY-1, getDefaultWidth(), nHeight);
				}

				// Draw the line
				g.setColor(Color.black);
				g.drawRect(0, nY-1, getDefaultWidth(), nHeight);

				// Draw the line number
				Rectangle2D rect = g.getFontMetrics().getStringBounds(strLine, g);
				// Centres the number horizontally and roughly centres it vertically, then raises
				// it 3 pixels.
				g.drawString(strLine, (int) ((getDefaultWidth() - rect.getWidth()) / 2),
						nY + nHeight - (int) (nHeight - rect.getHeight())/2 -3);
			}

			nY += nHeight;
		}

		// Draw the outer border
		g.drawRect(0, 0, getWidth()-1, nY-1);
	}

	/**
	 * Get the preferred size when sizing out the header
	 * @return the preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		int nHeight = 0;

		// Matches the table height so the row numbers line up while scrolling.
		nHeight = tableDetail.getHeight();

		// Return
		return new Dimension(getDefaultWidth(), nHeight);
	}

	/**
	 * Stop editing
	 */
	public void stopEditing() {
		Component comp = tableDetail.getEditorComponent();

		// If we are in editing mode, stop the cell editor
		if (comp instanceof TableCellEditor) {
			TableCellEditor tce = (TableCellEditor) comp;
			tce.stopCellEditing();
		}
	}

	/**
	* @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	*/
	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Stop editing
		stopEditing();
		int nY = 0;

		// If neither control nor shift are down, let's clear the selection...
		if (!e.isControlDown() && !e.isShiftDown())
			clearSelection();

		// Process
		for (int nIndex = 0; nIndex < tableDetail.getRowCount(); nIndex++)
		{
			int nHeight = tableDetail.getRowHeight(nIndex);
			int nBot = nY + nHeight;
			// Strict bounds mean a click exactly on a row border selects nothing.
			if (e.getY() > nY && e.getY() < nBot)
			{
				if (e.isShiftDown())
					selectTo(nIndex);
				else
					addSelection(nIndex);
					
				break;
			}

			nY = nBot;
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}
	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}
}
