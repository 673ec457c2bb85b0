/*
 * Panel listing one follow-up row per customer from a shared followups Model, with link labels to
 * follow all, follow none and print a follow-up report. setModel stores the model, fills the panel
 * and registers it as a listener. From then on, update rebuilds the rows whenever the model
 * changes, the panel is shown or it gains focus. getValues and removeFollowing act on the rows
 * from the last update. print reads the control factory's transaction set, so setControlFactory
 * must be called before it.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.projects2.editor.phase.dc.followups.CustomerTips_Customer;
import ingen.oasis.projects2.editor.phase.dc.followups.Model;
import ingen.oasis.projects2.editor.phase.dc.followups.ModelListener;
import ingen.oasis.projects2.reports.followup.Project;
import ingen.oasis.projects2.reports.followup.Tables;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.QuickPrint;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class CustomerTips extends javax.swing.JPanel implements ingen.oasis.swing.dc.IControl, ModelListener
{
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lblFollowAll;
	private javax.swing.JLabel lblFollowNone;
	private javax.swing.JLabel lblPrint;
	private javax.swing.JPanel pnlContent;
	private javax.swing.JPanel pnlOuter;
	private javax.swing.JScrollPane spContent;

	/**
	 * Set by setControlFactory; print casts its transaction set to IPhaseTransactionSet.
	 */
	ControlFactory cf;
	/**
	 * Set by setModel; until then update hits a null model, and the error is caught and logged.
	 */
	Model model;

	public void adjust()
	{
	}

	public void bind(istad.sql.DBObject obj)
	{
	}

	public void commit()
	{
	}

	public Object doFind(String str, int nMode, Object context)
	{
		return null;
	}

	/**
	 * A fixed string returned whatever the panel's state; GenericTips returns the same one.
	 */
	public String getValue()
	{
		return "CustomerTips_Generic";
	}

	/**
	 * Passes the call on to each row. The cast holds because update adds only
	 * CustomerTips_Customer rows to pnlContent.
	 */
	public void getValues()
	{		
		for (Component c : pnlContent.getComponents())
		{
			CustomerTips_Customer t = (CustomerTips_Customer)c;
			t.getValues();
		}
	}

	public boolean isDataValid()
	{
		return true;
	}

	public void setCaption(String str)
	{
	}

	public void setControlFactory(ingen.oasis.swing.dc.ControlFactory factory)
	{
		this.cf = factory;
	}

	public void setEditable(int nEditable)
	{
	}

	public void setParameters(String str)
	{
	}

	public void setValues()
	{
	}

	public void setup(String str, String str0)
	{
	}

	/**
	 * Creates new form CustomerTips
	 */
	public CustomerTips()
	{
		initComponents();
		GUI.setStandardScroll(spContent);
		// initComponents already registers a shown listener that calls update, so with this one,
		// showing the panel runs update twice.
		this.addComponentListener(new ComponentListener()
		{
			public void componentResized(ComponentEvent e)
			{
			}
			public void componentMoved(ComponentEvent e)
			{
			}
			public void componentShown(ComponentEvent e)
			{
				update();
			}
			public void componentHidden(ComponentEvent e)
			{
			}
		});
	}

	public void setModel(Model model)
	{
		this.model = model;
		// The panel is filled before it joins the listeners, so the first display does not wait
		// for a model notification.
		update();
		model.addListener(this);
	}

	// -------------------------------------------------
	// ModelListener
	// -------------------------------------------------

	public void modelChanged()
	{
		update();
	}

	/**
	 * This is the method that actually updates the content to reflect
	 * the current state of the model.
	 */
	public void update()
	{
		try 
		{
			// Old rows are thrown away rather than reused, and every customer from the model gets
			// a new row below.
			pnlContent.removeAll();
			
			model.scanCustomers();
			
			for (CHSC_PROJECTBIDFOLLOWUP f : model.getCustomers())
			{
				pnlContent.add(new CustomerTips_Customer(model.getContext(), model, f));
			}
			
			// The rows sit in pnlContent inside pnlOuter, which is the scroll pane's view, so the
			// outer panel is revalidated and repainted to show them.
			pnlOuter.revalidate();
			pnlOuter.repaint();
			// Commits the model context after each rebuild. An exception here or above is only
			// logged, and the panel keeps whatever rows were added before it.
			model.getContext().commit();
		}
		catch (Exception e)
		{
			Debug.log(e);
		}
	}

	/**
	 * Errors are shown to the user in a message instead of being logged.
	 */
	void followAll()
	{
		try
		{
			model.followAll();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error following all contacts", ex);
		}
	}
	
	/**
	 * Nothing happens when QuickPrint.activate returns null. Otherwise report tables are built
	 * from the phase transaction set and their documents go to the chosen printer.
	 */
	void print()
	{
		try
		{
			String strPrinter = QuickPrint.activate(this, "Print follow up report");
			if (strPrinter != null)
			{
				IPhaseTransactionSet pts = (IPhaseTransactionSet)cf.getTS();
				Tables t = new Tables(pts.getContext());
				Project p = new Project(pts.getContext(), pts);
				p.print(t);
				PrinterJob.print(this, pts.getContext(), strPrinter, t.getDocuments(), false);
			}
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error printing status report", ex);
		}		
	}

	/** Asks the user and, if confirmed, removes the salesmen
	 *  following up with each customer.
	 */
	public void removeFollowing(boolean bAsk)
	{
		String strRC = Question.question(this, 
			"Remove all follow up tasks for salesmen?",		
			"Would you like to remove all tasks for salemen to follow up with customers?", 
			"Remove", "Cancel");
		// Any answer other than Remove, including null, leaves every row untouched.
		if (strRC != null && strRC.equals("Remove"))
		{
			for (Component c : pnlContent.getComponents())
			{
				CustomerTips_Customer t = (CustomerTips_Customer)c;
				t.noFollowedBy();
			}
		}
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    jPanel1 = new javax.swing.JPanel();
    lblFollowAll = new javax.swing.JLabel();
    lblFollowNone = new javax.swing.JLabel();
    lblPrint = new javax.swing.JLabel();
    spContent = new javax.swing.JScrollPane();
    pnlOuter = new javax.swing.JPanel();
    pnlContent = new javax.swing.JPanel();

    // Shown and focus-gained events both call update, so the rows are rebuilt each time the panel
    // appears or takes focus.
    addComponentListener(new java.awt.event.ComponentAdapter()
    {
      public void componentShown(java.awt.event.ComponentEvent evt)
      {
        shown(evt);
      }
    });
    addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusGained(java.awt.event.FocusEvent evt)
      {
        CustomerTips.this.focusGained(evt);
      }
    });

    // Link bar along the bottom; the centre scroll pane shows pnlContent stacked vertically inside
    // the left-flowing pnlOuter.
    setLayout(new java.awt.BorderLayout());

    jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

    // Blue text and a hand cursor make each label look like a link; its mouseClicked handler runs
    // the action.
    lblFollowAll.setForeground(new java.awt.Color(0, 0, 255));
    lblFollowAll.setText("[Follow All]");
    lblFollowAll.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    lblFollowAll.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        click_FollowAll(evt);
      }
    });

    jPanel1.add(lblFollowAll);

    lblFollowNone.setForeground(new java.awt.Color(0, 0, 255));
    lblFollowNone.setText("[Follow None]");
    lblFollowNone.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    lblFollowNone.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        click_FollowNone(evt);
      }
    });

    jPanel1.add(lblFollowNone);

    lblPrint.setForeground(new java.awt.Color(0, 0, 255));
    lblPrint.setText("[Print]");
    lblPrint.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    lblPrint.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        click_print(evt);
      }
    });

    jPanel1.add(lblPrint);

    add(jPanel1, java.awt.BorderLayout.PAGE_END);

    pnlOuter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));

    pnlOuter.add(pnlContent);

    spContent.setViewportView(pnlOuter);

    add(spContent, java.awt.BorderLayout.CENTER);

  }//GEN-END:initComponents

  private void click_FollowAll(java.awt.event.MouseEvent evt)//GEN-FIRST:event_click_FollowAll
  {//GEN-HEADEREND:event_click_FollowAll
    followAll();
  }//GEN-LAST:event_click_FollowAll

  private void click_FollowNone(java.awt.event.MouseEvent evt)//GEN-FIRST:event_click_FollowNone
  {//GEN-HEADEREND:event_click_FollowNone
    model.followNone();
  }//GEN-LAST:event_click_FollowNone

  private void click_print(java.awt.event.MouseEvent evt)//GEN-FIRST:event_click_print
  {//GEN-HEADEREND:event_click_print
    print();
  }//GEN-LAST:event_click_print

  private void shown(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_shown
  {//GEN-HEADEREND:event_shown
    update();
  }//GEN-LAST:event_shown

  private void focusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_focusGained
  {//GEN-HEADEREND:event_focusGained
    update();
  }//GEN-LAST:event_focusGained

}
