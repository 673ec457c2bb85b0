/*
 * Panel for generic project notes kept in a followups Model. A read-only HTML pane shows
 * model.getAllNotes(), and a text field with an Add button passes new text to addGenericNote.
 * setModel stores the model, fills the pane and registers it as a listener. The Add handler does
 * not call update itself, so the pane changes only when the model notifies. The IControl methods
 * are empty, so the control factory moves no data through this panel.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.projects2.editor.phase.dc.followups.Model;
import ingen.oasis.projects2.editor.phase.dc.followups.ModelListener;
import ingen.oasis.swing.dc.ControlFactory;

import istad.swing.Message;
import istad.util.Debug;

import javax.swing.text.html.HTMLEditorKit;

public class GenericTips extends javax.swing.JPanel implements ingen.oasis.swing.dc.IControl, ModelListener
{
	private javax.swing.JButton jButton1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JEditorPane taNotes;
	private javax.swing.JTextField tfAddNote;

	ControlFactory cf;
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

	public String getValue()
	{
		return "CustomerTips_Generic";
	}

	/**
	 * Empty because notes reach the model directly when Add is pressed, not through the factory.
	 */
	public void getValues()
	{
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
	 * Creates new form GenericTips
	 */
	public GenericTips()
	{
		initComponents();
		try
		{
			// Attaches a spell checker to the note field. A failure is logged and the constructor
			// still completes.
			norian.swing.spell.HighlighterFactory.getInstance().addChecker(tfAddNote);
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	}

	public void setModel(Model model)
	{
		this.model = model;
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
			// A fresh HTMLEditorKit is installed before setText, so the notes text is read as
			// HTML. Any exception, such as one from a null model, is ignored without logging.
			HTMLEditorKit kit = new HTMLEditorKit();
			taNotes.setEditorKit(kit);
			taNotes.setText(model.getAllNotes());
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Unlike the Add button handler, this leaves the field's text alone and lets exceptions reach
	 * the caller.
	 */
	public void addNote(String str) throws Exception
	{
		model.addGenericNote(str);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents()
  {
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    tfAddNote = new javax.swing.JTextField();
    jButton1 = new javax.swing.JButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    taNotes = new javax.swing.JEditorPane();
  
    setLayout(new java.awt.BorderLayout());
  
    jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
  
    jLabel1.setFont(new java.awt.Font("Tahoma", 0, 18));
    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    jLabel1.setText("Generic Project Notes");
    jPanel1.add(jLabel1);
  
    add(jPanel1, java.awt.BorderLayout.NORTH);
  
    jPanel2.setLayout(new java.awt.BorderLayout());
  
    jLabel2.setText("  Note:  ");
    jPanel2.add(jLabel2, java.awt.BorderLayout.WEST);
  
    jPanel2.add(tfAddNote, java.awt.BorderLayout.CENTER);
  
    jButton1.setText("Add");
    jButton1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jButton1ActionPerformed(evt);
      }
    });
  
    jPanel2.add(jButton1, java.awt.BorderLayout.EAST);
  
    add(jPanel2, java.awt.BorderLayout.SOUTH);
  
    // The hint text stays until update replaces it with the notes. The pane is not editable, so
    // notes are added only through the field below.
    taNotes.setBackground(new java.awt.Color(231, 238, 213));
    taNotes.setEditable(false);
    taNotes.setText("(Add notes below and press \"Add\" - these are generic notes used internally for reporting.) ");
    jScrollPane1.setViewportView(taNotes);
  
    add(jScrollPane1, java.awt.BorderLayout.CENTER);
  
  }// </editor-fold>//GEN-END:initComponents

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
  {//GEN-HEADEREND:event_jButton1ActionPerformed
  	try
  	{
  		// The field is cleared only after addGenericNote succeeds, so text that failed to save
  		// stays for another try; the error is shown in a message.
  		model.addGenericNote(tfAddNote.getText());
  		tfAddNote.setText("");
  	}
  	catch (Exception ex)
  	{
		  Message.msg(this, "Error adding new note", ex);
  	}
  }//GEN-LAST:event_jButton1ActionPerformed

}
