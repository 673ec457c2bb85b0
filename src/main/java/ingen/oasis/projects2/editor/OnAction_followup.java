/*
 * A modal dialog that asks what closed a sale: the user types a free-text follow-up and picks the
 * winning company from a combo box. activate finds the dialog or frame that owns the given
 * component and builds the dialog on it. It then fills the combo through setValues, sizes and
 * centres the dialog, and shows it. Because the dialog is modal, setVisible blocks until Ok or
 * Cancel disposes it. The caller then reads getText, hasFollowup, getWinner and isThisAgency from
 * the returned object.
 */
package ingen.oasis.projects2.editor;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;
import istad.swing.GUI;
import istad.swing.LabeledComboBox;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class OnAction_followup
	extends javax.swing.JDialog
{
	public static OnAction_followup activate(Component cmp, UserContext context)
	{
		// Stays null when cmp has neither a dialog nor a frame ancestor; nothing is then shown and
		// null is returned, so callers must check the result.
		OnAction_followup dlg = null;

		// An owning dialog is preferred over an owning frame, so the modal dialog stacks above
		// whichever window the component sits in.
		if (GUI.locateJDialog(cmp) != null) {
			dlg = new OnAction_followup(GUI.locateJDialog(cmp));
		} else if (GUI.locateJFrame(cmp) != null) {
			dlg = new OnAction_followup(GUI.locateJFrame(cmp));
		}
		if (dlg != null) {
			// If setValues throws, the error is reported and the dialog is never shown, but the
			// unshown instance is still returned.
			try {
				dlg.setValues(context);
				MainFontAdjust.setSize(dlg, MainFontAdjust.getRatio(300), MainFontAdjust.getRatio(200));
				GUI.centerWindowOnWindow(dlg, cmp);
				dlg.setVisible(true);
			} catch (Exception ex) {
				Message.msg(cmp, "Error collecting follow up information", ex);
			}
		}
		return dlg;
	}

	void setValues(UserContext context) throws Exception
	{
		// Loads the company list over the context's connection, and the context is committed once
		// that loading and captioning are done.
		cmbCompanies.setModel(CHSC_SPLIT_AGENCIES.getNewModelWithThisAgency(context.getAnyConnection(), false));
		if (Specialization.getApplication().isDistributor()) {
			cmbCompanies.setCaption("Winning Distributor:  ");
		} else {
			cmbCompanies.setCaption("Winning Agency:  ");
		}
		// Index 0 is selected only when the list has entries, which avoids an out-of-range
		// selection on an empty model; isThisAgency later tests this same index.
		if (cmbCompanies.getModel().getSize() > 0) {
			cmbCompanies.setSelectedIndex(0);
		}
		context.commit();
	}

	public String getText()
	{
		return ta.getText();
	}

	public boolean hasFollowup()
	{
		// Null or blank text counts as no follow-up, and that includes the text left after Cancel
		// clears the area.
		return !StringExtras.isBlankNULL(getText());
	}

	/**
	 * Returns the user's choice of Agency name.<BR>
	 * NULL is returned if nothing is selected.
	 * @return A user's choice of one of the split agencies.
	 */
	public String getWinner()
	{
		Object o = cmbCompanies.getValue();
		if (o == null)
			return null;
		else
			return o.toString();
	}

	/**
	 * Goes by position, not value: it is true exactly when the first entry, the one setValues
	 * selects by default, is still chosen.
	 */
	public boolean isThisAgency()
	{
		return cmbCompanies.getSelectedIndex() == 0;
	}

	/** Creates new form */
	public OnAction_followup(JFrame parent)
	{
		// The true flag makes the dialog modal, which activate relies on to block until the user
		// answers.
		super(parent, true);
		initComponents();
	}

	public OnAction_followup(JDialog parent)
	{
		super(parent, true);
		initComponents();
	}

	// Variables declaration - do not modify
	private LabeledComboBox cmbCompanies;
	private JButton cmdCancel;
	private JButton cmdOk;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JTextArea ta;
	private void initComponents()
	{
		jPanel1 = new JPanel();
		cmdOk = new JButton();
		cmdCancel = new JButton();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		cmbCompanies = new LabeledComboBox();
		jScrollPane1 = new JScrollPane();
		ta = new JTextArea();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Add Follow up ...");
		// Alignment 0 is FlowLayout.LEFT, so Ok and Cancel sit at the left of the bottom strip.
		jPanel1.setLayout(new FlowLayout(0));

		cmdOk.setText("Ok");
		cmdOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdOkActionPerformed(evt);
			}
		});

		jPanel1.add(cmdOk);

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdCancelActionPerformed(evt);
			}
		});

		jPanel1.add(cmdCancel);

		getContentPane().add(jPanel1, BorderLayout.PAGE_END);

		// Two rows with any number of columns: the prompt label sits above the company combo.
		jPanel2.setLayout(new GridLayout(2, 0));

		jLabel1.setText("Please describe what closed the sale ...");
		jPanel2.add(jLabel1);

		jPanel2.add(cmbCompanies);

		getContentPane().add(jPanel2, BorderLayout.PAGE_START);

		ta.setColumns(20);
		ta.setRows(5);
		// Keystrokes are watched so Shift+Enter can submit while plain Enter still inserts a new
		// line.
		ta.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent evt)
			{
				typed(evt);
			}
		});

		jScrollPane1.setViewportView(ta);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		pack();
	}

	private void cmdCancelActionPerformed(ActionEvent evt)
	{
		// Clearing the text before closing makes hasFollowup return false, so callers treat Cancel
		// the same as an empty entry.
		ta.setText("");
		dispose();
	}

	private void cmdOkActionPerformed(ActionEvent evt)
	{
		// Ok only closes the dialog; the text and selection remain for the caller to read after
		// setVisible returns.
		dispose();
	}

	private void typed(KeyEvent evt)
	{
		// Key char 10 is the line feed that Enter produces; with the Shift bit set it triggers Ok,
		// and without it nothing happens here.
		if (evt.getKeyChar() == 10 && (evt.getModifiers() & KeyEvent.SHIFT_MASK) > 0) {
			cmdOk.doClick();
		}
	}
}
