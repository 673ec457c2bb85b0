/*
 * Lists a project's phases in a table, with buttons to configure and print the view. setValues
 * stores the context, editor and transaction set, then calls refresh, which rebuilds the model. It
 * must run before row actions or drops, which use the editor. A row action selects that phase in
 * the editor's stage. Dropping a phase on a listing adds it to that model and merges it into the
 * editor, and on success the dragging listing removes it from its own model and editor.
 */
package ingen.oasis.projects2.dc;

import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.swing.QuickPrint;
import istad.sql.DBObject;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.sql.IntegratedTable;
import istad.swing.Dragger;
import istad.swing.Dropper;
import istad.swing.Message;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.RightTextEditor;
import istad.swing.jtable.TextEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import norian.swing.images.o5;

public class PhaseListing extends JPanel implements IControl, DBTableListener
{
	UserContext	context;
	IProjectTransactionSet	projts;
	ControlFactory						cf;
	ProjectEditor							pe;
	
	DBTableModel							model								= new DBTableModel();

	/**
	 * Only an nCount of 2 acts: the row's phase is selected by package ID. Nothing happens when
	 * the editor has no controls or stage yet.
	 */
	public void action(DBTableModel dbtm, int nRow, int nCount)
	{
		if (nCount == 2)
		{
			try
			{
				CHSC_PROJECTBIDPACKAGE	phase	= (CHSC_PROJECTBIDPACKAGE) dbtm.getRowDBObject(nRow);
				
				if ((phase != null) && (pe.getControls() != null) && (pe.getControls().getStage() != null))
					pe.getControls().getStage().selectPhase(phase.getPackageID());
			} catch (Exception ex)
			{
				Message.msg(this, "Error showing phase", ex);
			}
		}
	}

	public void adjust()
	{
	}

	public void bind(DBObject dbo)
	{
	}

	public void commit()
	{
	}

	/**
	 * Must be called before row actions or drops, which use pe and projts. Each call rebuilds the
	 * table through refresh.
	 */
	public void setValues(UserContext context, ProjectEditor pe, IProjectTransactionSet projts) throws Exception
	{
		this.context = context;
		this.projts = projts;
		this.pe = pe;

		refresh();
	}
	
	void refresh() throws Exception
	{
		// Builds a fresh model each time and gives it to the table, also when the project has no
		// bid, so phases dropped on it later show.
		model = new DBTableModel();

		CHSC_PROJECT	proj		= projts.getProject();
		
		// Each bid of the project becomes one row before the columns are defined.
		for (int nIndex = 0; nIndex < proj.getBidCount(); ++nIndex)
			model.addRow(-1, proj.getBid(nIndex));

		// getColumn indexes follow the order of the addColumn calls, so moving or inserting a
		// column means renumbering every setColumnClass line after it.
		model.addColumn("Active", 								6, true);
		model.getColumn(0).setColumnClass(CheckEditor.class);

		model.addColumn("Phase", 						4, false);
		model.getColumn(1).setColumnClass(TextEditor.class);
		
		model.addColumn("Last Bid", 					-1, false);
		model.getColumn(2).setColumnClass(TextEditor.class);

		model.addColumn("Last Quote", 				-2, false);
		model.getColumn(3).setColumnClass(TextEditor.class);

		model.addColumn("Bid Date",						-5, false);
		model.getColumn(4).setColumnClass(RightTextEditor.class);

		model.addColumn("Quoter",						-3, false);
		model.getColumn(5).setColumnClass(TextEditor.class);

		model.addColumn("Status",						-4, false);
		model.getColumn(6).setColumnClass(TextEditor.class);

		model.addColumn("Win",				-6, false);
		model.getColumn(7).setColumnClass(TextEditor.class);

		model.addColumn("Update User",			-9, false);
		model.getColumn(8).setColumnClass(TextEditor.class);
		
		model.addColumn("Update Date",			-10, false);
		model.getColumn(9).setColumnClass(TextEditor.class);
		
		model.addColumn("Filed",			-7, false);
		model.getColumn(10).setColumnClass(TextEditor.class);
		
		model.addColumn("Filed On",		-8, false);
		model.getColumn(11).setColumnClass(TextEditor.class);
		
		model.setEditable(true);
		
		table.setModel(model);

		// The XML supplies widths of 25 and 210 for Active and Phase. The same key is written by
		// the preferences button.
		table.loadPreferences("projects.overview", "<COLUMNWIDTHS><COL><NAME>Active</NAME><VALUE>25</VALUE></COL><COL><NAME>Phase</NAME><VALUE>210</VALUE></COL></COLUMNWIDTHS>");
		// A listener is added on every refresh, so repeated refreshes register it again.
		table.addActionListener(this);
	}

	@Override
	public Object doFind(String text, int start, Object value)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getValue()
	{
		// Returns a fixed name, not data from the table.
		return "ProjectListing";
	}

	@Override
	public void getValues()
	{
	}

	@Override
	public boolean isDataValid()
	{
		return true;
	}

	public void setCaption(String caption)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setControlFactory(ControlFactory cf)
	{
		this.cf = cf;
	}

	@Override
	public void setEditable(int editable)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setParameters(String parameters)
	{
	}

	@Override
	public void setValues()
	{
	}

	public void setup(String name, String value)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Accepts drops on the inner table, its wrapper and the whole panel. Only
	 * CHSC_PROJECTBIDPACKAGE objects are taken, added first to the model and then merged into the
	 * editor.
	 */
	public class Phase_drop extends Dropper
	{
		Phase_drop()
		{
			super(table.getTable());
			
			addDropTarget(table.getTable());
			addDropTarget(table);
			addDropTarget(PhaseListing.this);
		}

		public void process(Object o) throws Exception
		{
			if (o instanceof CHSC_PROJECTBIDPACKAGE)
			{
				CHSC_PROJECTBIDPACKAGE	ph	= (CHSC_PROJECTBIDPACKAGE) o;

				model.addRow(-1, ph);
				
				pe.mergePhase(ph);
			}
		}

	}

	public class Phase_Dragger extends Dragger
	{
		public Phase_Dragger()
		{
			super(table.getTable());
		}

		public Object getSelected()
		{
			return table.getSelectedDBObject();
		}

		/**
		 * Runs after a successful drop: the phase leaves this model and then the editor. Failures
		 * are shown as a message, not thrown.
		 */
		public void dropSuccess(Object o, boolean bMove)
		{
			try
			{
				if (o instanceof CHSC_PROJECTBIDPACKAGE)
				{
					CHSC_PROJECTBIDPACKAGE	ph	= (CHSC_PROJECTBIDPACKAGE) o;
					
					model.removeRow(ph);
					
					pe.removePhase(ph);
				}
			} catch (Exception ex)
			{
				Message.msg(PhaseListing.this, "Error moving phase", ex);
			}
		}

	}

	/**
	 * Creates new form PhaseListing
	 */
	public PhaseListing()
	{
		// initComponents must run first because it creates table, which the dragger and dropper
		// constructors below use.
		initComponents();
		
		cmdPreferences.setIcon(o5.getIcon(24, "o5:table_properties"));
		cmdPreferences1.setIcon(o5.getIcon(24, "o5:printer"));

		table.getTable().setDragEnabled(false);	
		
		// Neither object is kept in a field; the dropper's constructor registers its own targets.
		new Phase_Dragger();
		new Phase_drop();
	}

	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        table = new istad.sql.IntegratedTable();
        jPanel1 = new javax.swing.JPanel();
        cmdPreferences = new javax.swing.JButton();
        cmdPreferences1 = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());
        add(table, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        cmdPreferences.setToolTipText("Preferences");
        cmdPreferences.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdPreferences.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreferencesActionPerformed(evt);
            }
        });
        jPanel1.add(cmdPreferences);

        cmdPreferences1.setToolTipText("Print table");
        cmdPreferences1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdPreferences1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreferences1ActionPerformed(evt);
            }
        });
        jPanel1.add(cmdPreferences1);

        // The button strip sits above the table.
        add(jPanel1, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

	private void cmdPreferencesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdPreferencesActionPerformed
	{//GEN-HEADEREND:event_cmdPreferencesActionPerformed
		table.configure(this, "Configure view");

		// Saves only when the table has columns, so configuring before setValues has built the
		// model writes nothing.
		if (table.getTable().getColumnCount() > 0)
			table.savePreferences("projects.overview");
	}//GEN-LAST:event_cmdPreferencesActionPerformed

	private void cmdPreferences1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdPreferences1ActionPerformed
	{//GEN-HEADEREND:event_cmdPreferences1ActionPerformed
		// Prints whatever model the table currently holds, under the title Project Phases.
		QuickPrint.activate(this, "Project Phases", table.getTable().getModel());
	}//GEN-LAST:event_cmdPreferences1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdPreferences;
    private javax.swing.JButton cmdPreferences1;
    private javax.swing.JPanel jPanel1;
    private istad.sql.IntegratedTable table;
    // End of variables declaration//GEN-END:variables
}
