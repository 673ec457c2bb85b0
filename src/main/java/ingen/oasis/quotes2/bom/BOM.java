/*
 * A Swing panel that shows a quote transaction set as two tables in a split pane: a left table for
 * locked columns and a right scrolling table, both sharing one selection model. setValues hands
 * the set to BOM_data, picks a column layout and calls rebind, which rebuilds the QTSModel, the
 * projection and repeating column model, the locked model, the row header and the row heights,
 * then restores the scroll position. Events from the transaction set either trigger a rebind or
 * refresh the model's listeners. The first time the panel is shown while editable, checkRecovery
 * either offers auto-recovery or clears old checkpoints and writes a new one.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.Cell_Factory;
import ingen.oasis.quotes2.bom.columns.IColumn;
import ingen.oasis.quotes2.bom.feature.CopyType;
import ingen.oasis.quotes2.bom.feature.EnterListener;
import ingen.oasis.quotes2.bom.feature.NewManufacturerMessage;
import ingen.oasis.quotes2.bom.hdr.ColumnHeader;
import ingen.oasis.quotes2.bom.hdr.RowHeader;
import ingen.oasis.quotes2.bom.hdr.TableHeaderRenderer;
import ingen.oasis.quotes2.bom.preferences.RowLayout;
import ingen.oasis.quotes2.bom.preferences.RowLayoutPreferences;
import ingen.oasis.quotes2.bom.rows.Row_Factory;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.CHSC_PREFERENCES;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.TablePreferences;
import istad.swing.dnd.TableTransferHandler;
import istad.swing.jtable.ProjectionModel;
import istad.swing.jtable.TableCopyPaste;
import istad.swing.jtable.TextOnlyJTable;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class BOM extends JPanel  implements IControl, ActionListener
{  

	/**
	 * Supplies the preferences path; setValues and editPreferences dereference it, so
	 * setControlFactory must run before either.
	 */
	ControlFactory cf;
	

	/**
	 * Created with the panel; its transaction set is fixed by the first setValues, because
	 * BOM_data ignores later sets.
	 */
	BOM_data data = new BOM_data();

	/**
	 * Replaced on every rebind, with the old model's filter carried over to the new one.
	 */
	QTSModel model;
	ColumnHeader chBOM, chLock;
	RowHeader rh;
	
	/**
	 * Cleared by checkRecovery, so the recovery check runs only once per panel.
	 */
	boolean bFirstShown = true;
	
	public BOM()
	{
		initComponents();
		
		lblFilter.setVisible(false);

		tableBOM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);	
		tableBOM.setCellSelectionEnabled(true);
		// Sharing tableBOM's selection model means selecting a row in either table selects the
		// same row index in both.
		tableLock.setSelectionModel(tableBOM.getSelectionModel());
	
		tableBOM.setDragEnabled(true);
		tableBOM.setTransferHandler(new TableTransferHandler());
		tableLock.setDragEnabled(true);
		tableLock.setTransferHandler(new TableTransferHandler());

		// handle drops on control
		new BOM_Dropper(this);
		
		// With auto-resize off, the widths from the layout or preferences are kept and a
		// horizontal scrollbar appears instead of squeezing columns.
		tableBOM.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		chBOM = new ColumnHeader(tableBOM);
		tableBOM.getTableHeader().setDefaultRenderer(new TableHeaderRenderer(this));

		chLock = new ColumnHeader(tableLock);
		tableLock.getTableHeader().setDefaultRenderer(new TableHeaderRenderer(this));

		tableBOM.addKeyListener(new EnterListener(tableBOM));
			
		// spLock has no vertical scrollbar, so this listener moves tableLock to match tableBOM's
		// vertical position; it does nothing when there are no locked columns.
		spBOM.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
		    public void adjustmentValueChanged(AdjustmentEvent e) {
		    	if (tableLock.getColumnCount() > 0)
		    	{
		    		// get corresponding row on screen
					Rectangle r = tableBOM.getVisibleRect();
					// only get 10 pixels
					r.width = 10;
					
					// synchronize to scrollbar of tableBOM
					if (spBOM.getHorizontalScrollBar().isVisible())
						spLock.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS ); 
					else
						spLock.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ); 

					// scroll corresponding row into view
					tableLock.scrollRectToVisible(r);
		    	}
		    }
		});
		
		// Keeps the row header's highlight on the lead selected row; an empty selection gives -1
		// and is skipped.
		tableBOM.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent listSelectionEvent) 
			{
				if (rh != null)
				{
					int n = tableBOM.getSelectionModel().getLeadSelectionIndex();
					if (n >= 0)
						rh.setSelectedIndexNC(n);
				}
			}
		});

		tableLock.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent listSelectionEvent) 
			{
				if (rh != null)
				{
					int n = tableLock.getSelectionModel().getLeadSelectionIndex();
					if (n >= 0)
						rh.setSelectedIndexNC(n);
				}
			}
		});
		
	}
	
	/**
	 * Before calling this, setRowLayout must have set a layout, because data.getLayout() is used
	 * directly. A new quote, or one with no stored layout, takes the local default that
	 * editPreferences saves under the preferences path plus ".tableDetail.colSizes".
	 */
	public void setValues(IQuoteTransactionSet qts)
	{
		data.setTransactionSet(qts);

		// get column sizes used on last editing of quote
		if (qts.getQuote().isNew() || StringExtras.isBlankNULL(qts.getQuote().getLayout()))
			qts.getQuote().setLayout(Preferences.get(cf.getPreferencesPath() + ".tableDetail.colSizes")); 										// 'local (work) default

		data.getLayout().setPreferences(qts.getQuote().getLayout());			// get 'last in-progress' setting from quote

		rebind();

		// From here on, actionPerformed receives the set's events.
		data.getTransactionSet().addActionListener(this);
		
		// If the panel is already visible, the check runs now; otherwise the componentShown
		// listener runs it later.
		if (isVisible())
			checkRecovery();
	}
	
	public int getSelectedColumn()
	{
		return tableBOM.getSelectedColumn();
	}
	
	/**
	 * Returns the column's pricing column, or -1 when the model has no column at that index.
	 */
	public int getColumnLevel(int nColumn)
	{
		IColumn column = model.getColumn(nColumn);
		if (column == null)
			return -1;
		else
			return column.getPricingColumn();
	}
	
	public int getSelectedRow()
	{
		return tableBOM.getSelectedRow();
	}
	
	public IQuoteTransactionSetRow getSelectedTSRow()
	{
		int row = tableBOM.getSelectedRow();	
		
		return getTSRow(row);
	}

	/**
	 * A negative row, such as -1 from an empty selection, gives null instead of reaching the
	 * model.
	 */
	public IQuoteTransactionSetRow getTSRow(int row)
	{
		if (row >= 0)
			return model.getRow(row);
		else
			return null;
	}
	
	public int [] getSelectedRows()
	{
		return tableBOM.getSelectedRows();
	}
	
	/**
	 * set up popup menu
	 * @param popup
	 */
	public void setPopup(JPopupMenu popup)
	{
		new TableCopyPaste(tableBOM, popup);
		new TableCopyPaste(tableLock, popup);
	}
	
	/**
	 * Clearing pm makes rebind treat the layout as new: no current table preferences are captured,
	 * so visible columns and widths come from the layout.
	 */
	public void rebindAll()
	{
		pm = null;
		rebind();
	}
	
	/**
	 * build data model
	 */
	public void rebind()
	{ 
		try
		{
			// Scroll positions are captured before the model swap and restored at the end.
			final int nH = spBOM.getHorizontalScrollBar().getValue();
			final int nV = spBOM.getVerticalScrollBar().getValue();
			
			// When a projection already exists, the current column arrangement of tableBOM is
			// saved so it can be applied to the new model.
			String strOldPrefs = pm == null ? null : TablePreferences.getPreferences(tableBOM);
			lblFilter.setVisible(false);
			
			// The filter survives the rebuild: the new model takes the old filter and re-filters
			// with it.
			QTSModelFilter filterSave = null;
			if (model != null)
				filterSave = model.filter;
			
			// build model view (dimensions)
			model = new QTSModel(this, data);
			
			if (filterSave != null)
			{				
				model.filter = filterSave;
				model.rebind();

				lblFilter.setVisible(model.filter.hasFilter());
			}

			// register the editors
			Cell_Factory.setEditors(tableBOM, model);

			pm = new ProjectionModel(model);
			
			// build a repeating column model
			if (strOldPrefs != null)
			{
				// working preferences already exist - restore them
				RepColumnModel rcm = new RepColumnModel(data.getTransactionSet(), pm);
				tableBOM.setModel(rcm);
				TablePreferences.setPreferences(strOldPrefs, tableBOM, true);
			}
			else
			{  
				// new preferences - set visible columns and column widths from layout
				data.getLayout().setVisibleColumns(pm);

				RepColumnModel rcm = new RepColumnModel(data.getTransactionSet(), pm);
				tableBOM.setModel(rcm);
				
				data.getLayout().setTableColumnWidths(tableBOM);
			}


			// listeners for copy-type and new-manufacturer handling
			model.addTableModelListener(new CopyType(this));
			model.addTableModelListener(new NewManufacturerMessage(this));
		
			// The locked-column model is derived from the main model; its column count decides how
			// the split pane is arranged below.
			QTSModel modelLock = new QTSModel(model);
			Cell_Factory.setEditors(tableLock, modelLock);
			tableLock.setModel(modelLock);
			
			// With no locked columns, the divider collapses to nothing and the row header moves to
			// spBOM.
			if (modelLock.getColumnCount() == 0)
			{
				split.setDividerLocation(0);
				split.setDividerSize(0);
				
				rh = new RowHeader(tableBOM, model);
				rh.getPreferredSize();
				
				spBOM.setRowHeaderView(rh);
				spLock.setRowHeaderView(null);
			}
			else
			{
				rh = new RowHeader(tableBOM, model);
				rh.getPreferredSize();
				
				// The divider allows 40 pixels per locked column, counting at most 3, plus the row
				// header width; for example, 5 locked columns and a header width of 30 give
				// 3*40+30 = 150.
				int nDS = modelLock.getColumnCount();
				if (nDS > 3)
					nDS = 3;
			
				nDS = nDS * 40 + rh.getDefaultWidth();
				
				split.setDividerLocation(nDS);
				split.setDividerSize(2);
				
				TablePreferences.rightSizeAll(tableLock);
				
				spBOM.setRowHeaderView(null);
				spLock.setRowHeaderView(rh);
			}

			if (tableBOM.getColumnCount() > 1)
			{
				// Each row's height comes from the renderer for column 0, called with the value of
				// column 1, so a table of a single column keeps the heights its renderers set.
				for (int nIndex = 0; nIndex < tableBOM.getRowCount(); nIndex++)
				{	
					TableCellRenderer rndr = tableBOM.getCellRenderer(nIndex, 0);
					if (rndr != null)
					{
						Component cmp = rndr.getTableCellRendererComponent(tableBOM, tableBOM.getValueAt(nIndex, 1), false, false, nIndex, 1);
						if (cmp != null && cmp.getHeight() > 0)
							tableBOM.setRowHeight(nIndex, cmp.getHeight());
					}
				}
			}
			
			repaint();
			
			// The restore is posted twice, so the scroll values are set only after the events
			// queued during the rebuild have run.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// restore to last position
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							spBOM.getHorizontalScrollBar().setValue(nH);
							spBOM.getVerticalScrollBar().setValue(nV);
						}
					});
				}
			});
		}
		catch (Exception ex)
		{
			// Errors are shown to the user; the panel keeps whatever parts were built before the
			// failure.
			Message.msg(this, "BOM rebind error", ex);
		}
	}
		
	/**
	 * Runs later on the event thread and only when the row is not negative. A row or column out of
	 * range leaves that part of the selection unchanged, but the panel still scrolls to the cell's
	 * rectangle and takes focus.
	 */
	public void selectCell(int nRowSelected, int nColSelected)
	{
		final int nRowS = nRowSelected;
		final int nColS = nColSelected;
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				int nRowSelected = nRowS;
				int nColSelected = nColS;
				if (nRowSelected >= 0)
				{
					if (nRowSelected >= 0 && nRowSelected < tableBOM.getRowCount())
					{
						tableBOM.setRowSelectionInterval(nRowSelected, nRowSelected);
						tableBOM.setEditingRow(nRowSelected);
					}
					
					if (nColSelected >= 0 && nColSelected < tableBOM.getColumnCount())
					{
						tableBOM.setColumnSelectionInterval(nColSelected, nColSelected);
						tableBOM.setEditingColumn(nColSelected);
					}
					
					Rectangle r = tableBOM.getCellRect(nRowSelected, nColSelected, true);
					tableBOM.scrollRectToVisible(r);
										
					tableBOM.requestFocus();
				}
			}
		});
	}

	/**
	 * Adds to the existing row selection instead of replacing it; the row indexes are not
	 * range-checked, and the first one becomes the editing row.
	 */
	public void selectCells(final int nRowsSelected[], final int nColSelected)
	{
		if (nRowsSelected.length > 0)
		{
			for (int nRow : nRowsSelected)
				tableBOM.addRowSelectionInterval(nRow, nRow);
			
			tableBOM.setEditingRow(nRowsSelected[0]);
		}
					
		if (nColSelected >= 0 && nColSelected < tableBOM.getColumnCount())
		{
			tableBOM.setColumnSelectionInterval(nColSelected, nColSelected);
			tableBOM.setEditingColumn(nColSelected);
		}
	}
	
	public void clearSelection()
	{
		tableBOM.clearSelection();
	}
	
	
	ProjectionModel pm;
	
	/**
	 * Looks the row up by identity across the visible rows, and the last match wins; a row that is
	 * not shown, such as one filtered out, changes nothing.
	 */
	public void addRowSelection(IQuoteTransactionSetRow row)
	{
		int nRow = -1;
		for (int nIndex = 0; nIndex < tableBOM.getRowCount(); nIndex++)
		{
			if (getTSRow(nIndex) == row)
				nRow = nIndex;
		}
		
		if (nRow >= 0)
		{
			// The first selected row goes through selectCells, which adds to the selection at once,
			// so the rows added after it stay selected.
			if (tableBOM.getSelectedRowCount() == 0)
				selectCells(new int[] { nRow }, 0);
			
			tableBOM.getSelectionModel().addSelectionInterval(nRow, nRow);
		}
	}

	public void setRowLayout(RowLayout layout)
	{
		data.setLayout(layout);
	}
	
	
	public void adjust() { }

	public void bind(DBObject dbo) 
	{ 
	}

	/**
	 * run the 'stopCellEditing' event on the active cell editors
	 */
	boolean bInCommit = false;
	
	public void commit() 
	{	
		try
		{
			if (bInCommit == false)
			{
				bInCommit = true;
				
				if (tableBOM.getCellEditor() != null)
					tableBOM.getCellEditor().stopCellEditing();
				
				// Besides the table's own editor, an editor component that is itself a
				// TableCellEditor is stopped, in both tables.
				Component comp = tableBOM.getEditorComponent();
				if (comp instanceof TableCellEditor)
				{
					TableCellEditor tce = (TableCellEditor)comp;
					tce.stopCellEditing();
				}

				comp = tableLock.getEditorComponent();
				if (comp instanceof TableCellEditor)
				{
					TableCellEditor tce = (TableCellEditor)comp;
					tce.stopCellEditing();
				}				
				
				bInCommit = false;
			}
		}
		catch (Exception ex)
		{
			Debug.log(ex);
			// Resetting the flag on failure lets later commits run again.
			bInCommit = false;
		}
	}
	
	public boolean isInCommit()
	{
		return bInCommit;
	}
	
	/**
	 * The find cursor holds the last match; -1 means the next search starts at the top-left.
	 */
	int nFindRow = -1;
	int nFindCol = -1;
	
	/**
	 * Each call resumes at the cell after the last match and scans row by row with a
	 * case-sensitive substring test on toString, treating null cells as empty. For example, after
	 * a match at (2,5) the next search starts at (2,6). Reaching the end resets the cursor and
	 * returns null, so the following call starts again at (0,0); null text only resets.
	 */
	public Object doFind(String text, int startIndex, Object context) 
	{
		if (text == null)
		{
			nFindRow = -1;
			nFindCol = -1;
			return null;
		}
		
		if (nFindRow < 0)
		{
			nFindRow = 0;
			nFindCol = 0;
		}
		else
			nFindCol++;
		
		while (nFindRow < tableBOM.getRowCount())
		{
			while (nFindCol < tableBOM.getColumnCount())
			{
				Object ot = tableBOM.getValueAt(nFindRow, nFindCol);
				String strT = ot == null ? "" : ot.toString();
				if (strT.contains(text))
				{
					selectCell(nFindRow, nFindCol);
					return ot;
				}
				nFindCol++;
			}
			nFindCol = 0;
			nFindRow++;	
		}

		nFindRow = -1;
		nFindCol = -1;
		
		return null;
	}

	public String getValue()
	{
		return "BOM";
	}

	/**
	 * Commits pending cell edits so the model holds them.
	 */
	public void getValues() 
	{
		commit();	// make sure all data has been updated
	}
	
	public JTable getTable()
	{
		return tableBOM;
	}
	
	public QTSModel getModel()
	{
		return model;
	}

	public BOM_data getData()
	{
		return data;
	}

	public boolean isDataValid() { return true; }
	
	public void setCaption(String caption) { }

	public void setControlFactory(ControlFactory cf) { this.cf = cf; }
	
	/**
	 * Remembers the last editable state that was kept.
	 */
	int nEditable = 0;

	/**
	 * States -1 and 2 set read-only and editable and are remembered; 3 makes the model editable
	 * without changing the remembered state. States 0 (editable) and 1 (read-only) apply only
	 * while the remembered state is 0 or 1; for example, after -1, a call with 0 leaves the table
	 * read-only. The model must exist first.
	 */
	public void setEditable(int editable) 
	{ 
		if (editable == -1)
		{
			model.setEditable(false);
			nEditable = editable;
		}
		else if (editable == 2)
		{
			model.setEditable(true);
			nEditable = editable;
		}
		else if (editable == 3)
			model.setEditable(true);
		else if (nEditable == 0 || nEditable == 1)
		{  	// states -1 and 2 are kept; otherwise take the new state
			model.setEditable(editable == 0);
			nEditable = editable;
		}
	}
	
	public boolean isEditable()
	{
		return model == null ? false : model.bEditable;
	}

	public void setParameters(String parameters) { }

	public void setValues() { }

	public void setup(String name, String value) { }
	

	/**
	 * Only editable panels can edit preferences, and not when NOPREFERENCES is set and the user
	 * lacks the access checked below. The on-screen widths are copied into the layout first so the
	 * dialog starts from them; pm is cleared so the rebind applies the edited layout.
	 */
	public void editPreferences(Component cmp)
	{ 
		if (isEditable())
		{
			if (CHSC_PREFERENCES.getPreference("NOPREFERENCES", false) == true && !data.getTransactionSet().getContext().hasAccess(1, 32))
				Message.msg(this, "Not allowed", "System administrator has restricted access for preferences to only admin users of 'OASIS'");
			else
			{
				data.getLayout().getTableColumnWidths(tableBOM);
				RowLayoutPreferences.activate(this, data.getLayout());

				pm = null;
				rebind();

				// save layout for next bind
				Preferences.set(cf.getPreferencesPath() + ".tableDetail.colSizes", data.getLayout().getPreferences());		// save 'last in-progress' as local default
				data.getTransactionSet().getQuote().setLayout(data.getLayout().getPreferences());									// save 'last saved' as quote default
			}
		}
	}
	
	/**
	 * The model re-filters in place only when the dialog reports a change, but the filter label is
	 * refreshed either way.
	 */
	public void editFilter(Component cmp)
	{
        boolean b = QTSModelFilter_dialog.activate(cmp, data.getTransactionSet().getContext(), data.getTransactionSet(), model.filter);
		if (b)
			model.rebind();
		
		updateFilterStatus();
	}

	void updateFilterStatus()
	{
		if (model.filter.hasFilter())
		{
			lblFilter.setVisible(true);
			lblFilter.setText("Filter: " + model.filter.getFilterText());
		}
		else
			lblFilter.setVisible(false);
	}
	
	/**
	 * The reset filter is carried through the full rebind, which also hides the label.
	 */
	public void resetFilter()
	{
		model.filter.reset();
		rebind();
	}
	
	public boolean hasFilter()
	{
		return model.filter.hasFilter();
	}

	/**
	 * A "SetAddRow" command changes the rows, so it needs a full rebind; any other command only
	 * notifies the model's listeners.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (model != null)
		{
			if (e.getActionCommand().equals("SetAddRow") || e.getActionCommand().equals("SetAddRow"))
				rebind();
			else
				model.fireListeners();
		}
	}
	
	/**
	 * Runs once, and only after a transaction set exists and the panel is editable. With recovery
	 * data, AutoRecovery opens on a later event after a two-second pause; without it, stale
	 * checkpoint data is cleared and a fresh checkpoint is taken.
	 */
	void checkRecovery()
	{
		if (bFirstShown && data.getTransactionSet() != null && isEditable())
		{
			bFirstShown = false;
			if (data.hasRecovery()) SwingUtilities.invokeLater(new Runnable() { public void run() { 
					try { Thread.sleep(2000);  } catch (Exception ex) {}
					AutoRecovery.activate(BOM.this, BOM.this);
			} });
			else
			{
				data.getCheckpoint().cleanup();
				checkpoint();
			}
		}

	}
	
	/**
	 * Checkpoint failures are logged, not thrown.
	 */
	public void checkpoint()
	{
		try
		{
			data.checkpoint();
		}
		catch (Exception ex) { Debug.log(ex); }
	}
	
	public void cleanup()
	{
		try
		{
			data.getCheckpoint().cleanup();
		}
		catch (Exception ex) { Debug.log(ex); }
	}
	
	/**
	 * The zoom is set on the shared instance returned by Row_Factory.getInstance, not on this
	 * panel alone.
	 */
	public void setZoom(int zoom)
	{
		Row_Factory.getInstance().setZoom(zoom);
		repaint();
	}

	private void initComponents()
	{
        split = new JSplitPane();
        spLock = new JScrollPane();
        tableLock = new JTable();
        spBOM = new JScrollPane();
        tableBOM = new TextOnlyJTable();
        lblFilter = new JLabel();
        
        addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent evt)
            {
                // Showing the panel triggers the one-time recovery check.
                checkRecovery(evt);
            }
        });
        setLayout(new BorderLayout());
        
        split.setDividerSize(1);
        spLock.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // spLock has no scrollbars of its own; its position is driven by the adjustment listener
        // set up in the constructor.
        spLock.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        tableLock.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                pressed(evt);
            }
        });
        
        spLock.setViewportView(tableLock);

        split.setLeftComponent(spLock);

        spBOM.setViewportView(tableBOM);

        split.setRightComponent(spBOM);

        add(split, BorderLayout.CENTER);

        lblFilter.setForeground(new Color(153, 0, 0));
        lblFilter.setText("Filter");
        add(lblFilter, BorderLayout.PAGE_START);
    }

    
    private JLabel lblFilter;
    private JScrollPane spBOM;
    private JScrollPane spLock;
    private JSplitPane split;
    private TextOnlyJTable tableBOM;
    private JTable tableLock;
    
    private void checkRecovery(ComponentEvent evt)
    {                                   
        checkRecovery();
    }                                   

    /**
     * Tab in the last locked column moves to column 0 of tableBOM on the same row and consumes the
     * event, so the default Tab handling does not also move the selection.
     */
    private void pressed(KeyEvent evt)
    {                         
        if (evt.getKeyCode() == KeyEvent.VK_TAB)
        {
        	int nRow = tableLock.getSelectedRow();
        	int nCol = tableLock.getSelectedColumn();
        	if (nCol == tableLock.getColumnCount() - 1)
        	{
        		tableBOM.setRowSelectionInterval(nRow, nRow);
        		tableBOM.setColumnSelectionInterval(0, 0);
        		tableBOM.requestFocus();
        		evt.consume();
        	}
        }
    }                        


}
