/*
 * Table cell editor and renderer for text values. Editing goes through a JTextField whose document
 * cuts input to the column's data width, and rendering styles a CellRenderer label from the row's
 * style object. During editing, document changes and clicks rebuild a JPopupMenu of the column's
 * choices for the row; picking one writes the column's menu text, commits the edit and passes the
 * next column to GUI.setCell. getTableCellEditorComponent stores the table, row, model column,
 * column and row data that the document, popup and listeners read, so it must run before any of
 * them.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.QTSModel;
import ingen.oasis.quotes2.bom.columns.IColumn;
import ingen.oasis.quotes2.bom.rows.Row;

import istad.swing.GUI;
import istad.util.Debug;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextCell extends Cell
{
	CellRenderer lbl = new CellRenderer();
	JTextField tf = new JTextField();
	/**
	 * True while the editor sets its initial text, so that insert neither requests focus nor opens
	 * the menu.
	 */
	boolean bInSetup = false;
	IColumn column;
	IQuoteTransactionSetRow tsrow;
	int nRow, nColumn;

	public TextCell( QTSModel model)
	{
		super( model);
		lbl.setOpaque( true);
		tf.addMouseListener( new MouseListener());
		
		// This runs during construction, so a subclass override executes before that subclass's
		// own fields are initialized.
		setKeyListener();
		setClickCount(2);

		TextValidationDocument tvd = new TextValidationDocument();
		tvd.addDocumentListener( new DocumentListener());
		tf.setDocument( tvd);
	}

	protected void setKeyListener()
	{
		tf.addKeyListener( new KeyListener( this));
	}

	boolean bUC = false;
	public class TextValidationDocument extends PlainDocument
	{
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
		{
			if ( text == null)
				return;
			if ( bUC)
				text = text.toUpperCase();

			int nFieldLength;
			if ( column != null)
				nFieldLength = column.getDataWidth();
			else
				nFieldLength = -1;
			// With a width of 10 and 8 characters present, pasting "ABCDE" inserts only "AB"; a
			// full field takes nothing. A width of zero or less, or no column, means no limit.
			if ( nFieldLength > 0)
			{
				if ( getLength() < nFieldLength)
				{
					int nLength = nFieldLength - this.getLength();
					if ( text.length() < nLength)
						nLength = text.length();
					super.insertString( offset, text.substring( 0, nLength), attributes);
				}
			}
			else
				super.insertString( offset, text, attributes);
		}
	}

	public class DocumentListener implements javax.swing.event.DocumentListener
	{
		public void changedUpdate( DocumentEvent e)
		{
			adjustPopup();
		}

		public void insertUpdate( DocumentEvent e)
		{
			if ( !bInSetup)
			{
				doRequestFocus();
				adjustPopup();
			}
		}

		public void removeUpdate( DocumentEvent e)
		{
			adjustPopup();
		}
	};

	public void setLeftAlignment()
	{
		tf.setHorizontalAlignment( SwingConstants.LEFT);
		lbl.setHorizontalAlignment( SwingConstants.LEFT);
	}

	public void setCenterAlignment()
	{
		tf.setHorizontalAlignment( SwingConstants.CENTER);
		lbl.setHorizontalAlignment( SwingConstants.CENTER);
	}

	public void setRightAlignment()
	{
		tf.setHorizontalAlignment( SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int nRow, int nCol) 
	{
		bInSetup = true;
		// The view column is converted to the model index, so nColumn and the column lookup follow
		// the model even when columns have been reordered.
		nCol = table.getColumnModel().getColumn(nCol).getModelIndex();
		this.table = table;
		this.nRow = nRow;
		this.nColumn = nCol;

		Row row = getModel().getRowStyle( nRow);

		// The column is set before the text, so the field limits it to this column's data width.
		column = getModel().getColumn( nCol);
		tsrow = getModel().getRow(nRow);
		tf.setText( getValueString( value));
		tf.setFont( row.getCellEditorFont( table, value, isSelected, nRow, nCol));
		tf.selectAll();

		bInSetup = false;
		
		return tf;
	}

	public Object getCellEditorValue() 
	{
		return tf.getText();
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int nRow, int nCol) 
	{
		Row row = getModel().getRowStyle( nRow);
		nCol = table.getColumnModel().getColumn( nCol).getModelIndex();
		lbl.setText( getValueString( value));
		lbl.setToolTipText( row.getCellRendererToolTipText( table, value, isSelected, hasFocus, nRow, nCol));
		lbl.setSubmittalBadge( row.getCellSubmittalBadge( table, value, isSelected, hasFocus, nRow, nCol));
		Font font = row.getCellRendererFont( table, value, isSelected, hasFocus, nRow, nCol);
		lbl.setFont( font);
		lbl.setBackground( row.getCellRendererColorBackground( table, value, isSelected, hasFocus, nRow, nCol));
		lbl.setForeground( row.getCellRendererColorForeground( table, value, isSelected, hasFocus, nRow, nCol));
		lbl.setBorder( row.getCellRendererBorder( table, value, isSelected, hasFocus, nRow, nCol));

		// Row height follows the font, so a 12-point font gives 16 pixels. It is set only when it
		// differs, because setting it makes the table repaint and render again.
		if ( table.getRowHeight( nRow) != (font.getSize() + 4))
			table.setRowHeight( nRow, font.getSize() + 4);
			
		return lbl;
	}	

	public class MouseListener implements java.awt.event.MouseListener
	{
		long nLast = 0;

		public void mouseClicked(MouseEvent e)
		{
			long nThis = System.currentTimeMillis();
			// The first click, and any click more than five seconds after the previous one, clears
			// strLast so the menu is rebuilt even for unchanged text; quicker clicks leave the
			// rebuild to the duplicate check.
			if ( nThis - nLast > 5000)
			{
				strLast = null;
				adjustPopup();
			}
			nLast = nThis;
		}

		public void mouseEntered(MouseEvent e) { }
		public void mouseExited(MouseEvent e) { }
		public void mousePressed(MouseEvent e) { }
		public void mouseReleased(MouseEvent e) { }
	}

	void hidePopup()
	{
		if ( popup != null)
			popup.setVisible( false);
		popup = null;
		strLast = null;
	}
	
	private JPopupMenu popup = null;

	/**
	 * Text the menu was last built for; adjustPopup returns early when the current text matches
	 * it.
	 */
	String strLast = null;
	void adjustPopup()
	{
		if ( column != null)
		{
			if ( column.hasMenu(tsrow))
			{
				final String text = tf.getText();

				if ( strLast != null && strLast.equals( text))
					return;
				strLast = text;
				
				if ( popup != null)
				{
					popup.setVisible( false);
					popup = null;
				}

				// strLast is already set at this point, so if the field is hidden the same text is
				// not retried until strLast is cleared.
				if ( !tf.isShowing())
				{
					return;
				}

				try
				{
					ArrayList al = column.getMenuList(tsrow);

					if ( al != null)
					{
						JMenuItem miArm = null;

						Iterator iConts = al.iterator();
						while ( iConts.hasNext())
						{
							Object row = iConts.next();

							// Entries for which createMenuItem returns null are left out; the
							// first item kept is armed, which makes it the one acceptSelected
							// clicks.
							JMenuItem mi = column.createMenuItem(row, text);
							if ( mi != null)
							{
								if ( popup == null)
								{
									popup = new JPopupMenu();
									miArm = mi;
								}

								mi.addActionListener( new MenuItemListener( row));

								popup.add( mi);
							}
						}

						if ( miArm != null)
							miArm.setArmed( true);

						if ( popup != null)
						{
							// The popup is shown on a later event-thread turn, and popup is
							// checked again because hidePopup may have cleared it meanwhile. The x
							// offset is 8 pixels per character, so "ABC" opens 24 pixels from the
							// field's left edge, just below it.
							SwingUtilities.invokeLater(  new Runnable()
								{
									public void run()
									{
										if ( popup != null)
										{
											popup.show( tf, 8*text.length(), tf.getHeight());
											doRequestFocus();
										}
									}
								});
						}
					}
				}
				catch ( SQLException ex)
				{
					Debug.log( ex);
				}
			}
		}
	}

	/**
	 * Requests focus for the field, then on a later event-thread turn puts back the caret with no
	 * selection. If text was added in between, the caret goes to the end (a length of 3 growing to
	 * 4 puts it at 4); otherwise it returns to the position recorded before the request.
	 */
	void doRequestFocus()
	{
		int nLength = tf.getText().length();
		final int nCSR = tf.getCaretPosition();
		final int nLm = nLength;
		tf.requestFocus();
		new Thread( new Runnable() {
			public void run() {
				SwingUtilities.invokeLater( new Runnable() {public void run() {
					try {
						int nNewLength = tf.getText().length();
						if ( nLm < nNewLength)
						{
							tf.setSelectionStart( nNewLength);
							tf.setSelectionEnd( nNewLength);
							tf.setCaretPosition( nNewLength);
						}
						else
						{
							tf.setSelectionStart( nCSR);
							tf.setSelectionEnd( nCSR);
							tf.setCaretPosition( nCSR);
						}
					} catch ( Exception ex) {Debug.log(ex);}}
				});
			}
		}).start();
	}

	public class MenuItemListener implements ActionListener
	{
		Object o;
		MenuItemListener( Object o)
		{
			this.o = o;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			String strV = column.getMenuText( tsrow, o);
			// A null menu text leaves the field, the edit and the popup as they are.
			if ( strV != null)
			{
				tf.setText( strV);
				stopCellEditing();
				hidePopup();
				table.requestFocus();
				
				GUI.setCell( table, nRow, nColumn+1);
			}
		}	
	};

	public void acceptSelected()
	{
		// Clicks every armed item in the visible popup; adjustPopup arms the first one.
		if ( popup != null && popup.isVisible())
		{
			Component components[] = popup.getComponents();
			Component c;
			
			for ( int i = 0; i < components.length; i ++)
			{
				c = components[i];
				if ( c instanceof JMenuItem)
				{
					JMenuItem mic = (JMenuItem)c;
					if ( mic.isArmed())
						mic.doClick();
				}
			}
		}
	}

	public void removeCellEditorListener(CellEditorListener listener)
	{
		// The popup is hidden whenever the table removes its listener from this editor, before the
		// removal is passed on.
		hidePopup();
		super.removeCellEditorListener(listener);
	}

	public JPopupMenu getPopup(){return popup;}
}
