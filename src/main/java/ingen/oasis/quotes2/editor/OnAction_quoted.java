/*
 * Modal "Just quoted" dialog that asks whether to set the quote status to quoted and whether to
 * add the quote to the bid board. activate gives it an owning dialog, or else a frame, loads both
 * check boxes from Preferences and shows it; because it is modal, activate returns only after it
 * closes. Ok saves the check box states under the same keys and sets bOk, Skip clears both boxes,
 * and the should methods report the choices only after Ok.
 */
package ingen.oasis.quotes2.editor;

import istad.swing.GUI;
import istad.util.Preferences;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class OnAction_quoted extends JDialog
{
	/**
	 * Set only by Ok; closing through the title bar or Skip leaves it false, so both should
	 * methods return false.
	 */
	boolean bOk = false;

	public OnAction_quoted(JFrame parent)
	{
		super(parent, true);
		initComponents();
	}
	public OnAction_quoted(JDialog parent)
	{
		super(parent, true);
		initComponents();
	}
	public boolean shouldSetStatus()
	{
		return bOk && cbStatusQuoted.isSelected();
	}
	public boolean shouldAddToBidBoard()
	{
		// Always false for the daily QuoteEditor, where setValues hides the bid board box.
		return bOk && cbBidBoard.isVisible() && cbBidBoard.isSelected();
	}
	public static OnAction_quoted activate(Component cmp)
	{
		OnAction_quoted dlg = null;
		// An enclosing dialog is preferred over a frame; with neither, null is returned and
		// nothing is shown.
		if(GUI.locateJDialog(cmp) != null)
			dlg = new OnAction_quoted(GUI.locateJDialog(cmp));
		else
			if(GUI.locateJFrame(cmp) != null)
				dlg = new OnAction_quoted(GUI.locateJFrame(cmp));

		if(dlg != null)
		{
			dlg.setValues(cmp);
			// Replaces the size that pack chose in initComponents.
			dlg.setSize(350, 150);
			GUI.centerWindowOnWindow(dlg, cmp);
			dlg.setVisible(true);
		}
		return dlg;
	}
	public void setValues(Component cmp)
	{
		// Fully qualified because this QuoteEditor is the daily one, not the one in this package.
		if(cmp instanceof ingen.oasis.quotes2.editor.daily.QuoteEditor)
			cbBidBoard.setVisible(false);
		// Both boxes start checked when no preference is stored.
		cbBidBoard.setSelected(Preferences.get("istad.chs.quotes.JustQuotedQuestion.cbBidBoard", true));
		cbStatusQuoted.setSelected(Preferences.get("istad.chs.quotes.JustQuotedQuestion.cbStatusQuoted", true));
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents()
	{
		jPanel1 = new javax.swing.JPanel();
		cmdOk = new javax.swing.JButton();
		cmdCancel = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		cbStatusQuoted = new javax.swing.JCheckBox();
		cbBidBoard = new javax.swing.JCheckBox();

		// Closing from the window frame disposes without running either button handler.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Just quoted ..."); // NOI18N

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cmdOk.setText("Ok"); // NOI18N
		cmdOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdOkActionPerformed(evt);
			}
		});
		jPanel1.add(cmdOk);

		cmdCancel.setText("Skip"); // NOI18N
		cmdCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdCancelActionPerformed(evt);
			}
		});
		jPanel1.add(cmdCancel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

		jLabel1.setText("Take the following actions:"); // NOI18N
		getContentPane().add(jLabel1, java.awt.BorderLayout.PAGE_START);

		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Two rows and as many columns as needed, so the two check boxes stack.
		jPanel2.setLayout(new java.awt.GridLayout(2, 0));

		cbStatusQuoted.setText("Set status to \"quoted\""); // NOI18N
		jPanel2.add(cbStatusQuoted);

		cbBidBoard.setText("Add quote to bid board"); // NOI18N
		jPanel2.add(cbBidBoard);

		jPanel3.add(jPanel2);

		getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

		pack();
	}                       

	private void cmdOkActionPerformed(java.awt.event.ActionEvent evt)
	{                                      
		// Same keys that setValues reads, so the next dialog can start from this choice.
		Preferences.set("istad.chs.quotes.JustQuotedQuestion.cbBidBoard", cbBidBoard);
		Preferences.set("istad.chs.quotes.JustQuotedQuestion.cbStatusQuoted", cbStatusQuoted);		
		bOk = true;
		dispose();
	}                                     

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
	{                                          
		// No preferences are written on Skip.
		cbBidBoard.setSelected(false);
		cbStatusQuoted.setSelected(false);
		dispose();
	}                                         
	// Variables declaration

	private javax.swing.JCheckBox cbBidBoard;
	private javax.swing.JCheckBox cbStatusQuoted;
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdOk;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	// End of variables declaration
	// </editor-fold>
}
