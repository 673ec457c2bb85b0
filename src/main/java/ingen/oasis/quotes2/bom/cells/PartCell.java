/*
 * Part-number cell editor that, as the user types, looks up the trimmed text in a ScrollablePopup
 * for the row's manufacturer and shows the popup below the cell. Each document change starts at
 * most one background wait; after that wait the lookup runs on the event thread with the field's
 * current text. getTableCellEditorComponent must run first, because it sets the manufacturer, the
 * edited row and column, and the start time that holds popups back for the first POPUP_DELAY
 * milliseconds.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.QTSModel;

import istad.chs.plu.display.ScrollablePopup;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.GUI;
import istad.util.Debug;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.DocumentEvent;

import norian.util.NString;

public class PartCell extends TextCell implements ActionListener
{
	ScrollablePopup popupSP = null;

	final static int POPUP_DELAY = 500;
	/**
	 * Pending wait thread, set back to null once its lookup has been queued on the event thread.
	 */
	Thread t = null;

	boolean bActive = true;

	public PartCell( QTSModel model) throws SQLException
	{
		super( model);
		popupSP = new ScrollablePopup( model.getData().getTransactionSet().getContext(), model.getData().getTransactionSet().getQuote(), true);
		popupSP.setVisible( false);
		popupSP.addActionListener( this);

		// This listener is added after TextCell's constructor has installed its width-limiting
		// document, so it sees the limited text.
		tf.getDocument().addDocumentListener( new javax.swing.event.DocumentListener() {
			public void changedUpdate(DocumentEvent e) {adjustPopupT( tf.getText());}
			public void insertUpdate(DocumentEvent e) {adjustPopupT( tf.getText());}
			public void removeUpdate(DocumentEvent e) {adjustPopupT( tf.getText());}
		});
		
	}

	/**
	 * TextCell's constructor calls this before this class's fields are initialized, so it may use
	 * only tf.
	 */
	protected void setKeyListener()
	{
		tf.addKeyListener( new PartCell_KeyListener( this));
	}

	long nStart = 0;
	int nRow, nCol;

	CHSC_MANUFACTURERS mfg;
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		IQuoteTransactionSetRow tsr = model.getRow( row);
		nRow = row;
		nCol = column;
		// For the column named "Alt Part", the manufacturer is fetched by the quote line's
		// specified manufacturer ID; if that lookup throws, the error is logged and mfg keeps its
		// previous value.
		if ( model.getColumn( column).getColumnName().equals( "Alt Part"))
		{
			try {
				mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(tsr.getTransactionSet().getContext(), tsr.getQuoteLine().getSpecdManufacturerID());
			} catch (SQLException ex) {Debug.log(ex);}
		}
		else
			mfg = tsr.getManufacturer();

		// super sets the field's text, which schedules a lookup about 250 ms later (half of
		// POPUP_DELAY); nStart is taken after this call, so that lookup sees under 500 ms elapsed
		// and shows nothing.
		Component cmp = super.getTableCellEditorComponent(table, value, isSelected, row, column);

		// Popups are suppressed until POPUP_DELAY has passed since editing started
		nStart = System.currentTimeMillis();

		return cmp;
	}

	public void removeCellEditorListener(CellEditorListener listener) 
	{
		if ( popupSP != null)
			popupSP.setVisible( false);
	}

	/**
	 * Starts at most one waiting thread at a time; edits made while it waits are covered by its
	 * lookup, which reads the latest text on the event thread.
	 */
	void adjustPopupT( final String text)
	{
		if ( t == null || !t.isAlive())
		{
			if ( popupSP.isVisible())
				popupSP.setVisible( false);
			t = new Thread( new Runnable() 
			{
				public void run() 
				{try {
					Thread.sleep( POPUP_DELAY / 2);} catch ( InterruptedException ex) { }
					SwingUtilities.invokeLater( new Runnable()
					{
						public void run()
						{
							// Cleared on the event thread so the next edit can start a new wait.
							t = null;
							adjustPopup( tf.getText());
						}
					});
				}
			});
			t.start();
		}
	}
	
	public void focusLost(FocusEvent e)
	{
	}

	/**
	 * Runs on the event thread, scheduled by adjustPopupT; does nothing while actionPerformed is writing
	 * the chosen value, or within POPUP_DELAY of editing starting.
	 */
	void adjustPopup( String text)
	{
		if ( bActive)
		{
			if ( popupSP.isVisible())
				popupSP.setVisible( false);

			long nDifftime = System.currentTimeMillis() - nStart;
			if ( nDifftime < POPUP_DELAY)
				return;

			try {
				text = text.trim();
				int n = popupSP.locate( mfg, text);
				if ( n >= 0 || n == -2)
				{
					popupSP.setFocusable( false);

					Rectangle rectCell = table.getCellRect( nRow, nCol, true);

					// The lookup is stale if editing has moved to another cell or the trimmed text
					// has changed since it started, and then nothing is shown.
					if ( table.getEditingColumn() == nCol && table.getEditingRow() == nRow)
					{
						String strNow = NString.trim( tf.getText());
						if ( strNow.equals( text))
						{
							// The x offset grows by 10 pixels per character: for "ABC" in a cell
							// at x=100 it is 100+20+30=150, and y is the cell's bottom edge.
							popupSP.show( table,
								(int)rectCell.getX() + 20 + (text.length()*10),
								(int)(rectCell.getY() + rectCell.getHeight()));

							doRequestFocus();
						}
					}
				}
			}catch ( Exception ex) { Debug.log(ex);}
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		bActive = false;
		// The action command is the text chosen in the popup; it is committed with stopCellEditing
		// before the popup is hidden.
		tf.setText( e.getActionCommand());
		bActive = true;

		stopCellEditing();
		popupSP.setVisible( false);

		GUI.setCell( table, nRow, nCol);
	}

	public void fireCanceledListeners()
	{
		super.fireCanceledListeners();
		popupSP.setVisible( false);
	}

	public void fireStoppedListeners()
	{
		super.fireStoppedListeners();
		popupSP.setVisible( false);
	}

	public void acceptSelected()
	{
		popupSP.acceptSelected();
	}

	public void selectNext()
	{
		popupSP.selectNext();
	}

	public void selectPrev()
	{
		popupSP.selectPrev();
	}

	public void expandSelected()
	{
		popupSP.expandSelected();
	}

	public boolean isVisible()
	{
		return popupSP.isVisible();
	}

	public void setVisible( boolean visible)
	{
		// Ignores its argument and always hides the popup.
		popupSP.setVisible( false);
	}

	public boolean hasPopup() {return popupSP != null;}
}
