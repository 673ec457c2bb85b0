/*
 * Modal dialog for the follow-up person and notes of one distributor. `activate` builds it under
 * the nearest dialog or frame and calls `setValues`, which fills the controls from the follow-up
 * record that `Model.getCustomer` returns. `save` changes that same record object in place and
 * calls `fireListeners`. No storage call is made here, so listeners or the model must carry the
 * change further.
 */
package ingen.oasis.projects2.editor.phase.dc.followups;

import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.supervisor.LabeledUserSelector;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norian.swing.spell.HighlighterFactory;

public class AddFollowup_dialog extends JDialog {
    Model model;
    String strDistributorID;

    /**
     * If `cmp` has no owning dialog or frame, nothing is shown. When `setValues` throws, the error
     * is shown over the dialog that was built.
     */
    public static void activate(Component cmp, Model model, String strDistributorID){
        AddFollowup_dialog dlg = null;
        if(GUI.locateJDialog(cmp) != null){
            dlg = new AddFollowup_dialog(GUI.locateJDialog(cmp));
        }else if(GUI.locateJFrame(cmp)!= null){
            dlg = new AddFollowup_dialog(GUI.locateJFrame(cmp));
        }
        if(dlg != null){
            try {
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                dlg.setSize(400,300);
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setValues(model, strDistributorID);
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(dlg,"Error showing follow up task", ex);
            }
        }
    }
    /**
     * Both controls show the record's current values, which may be empty when no follow-up has
     * been set.
     */
    void setValues(Model model, String strDistributorID) throws SQLException {
        this.model = model;
        this.strDistributorID =strDistributorID;
        CHSC_PROJECTBIDFOLLOWUP f = model.getCustomer(strDistributorID);
        cmbUser.setValue(f.getFollowedUserID());
        ta.setText(f.getFollowupNotes());
    }
    void save(){
        try {
            CHSC_PROJECTBIDFOLLOWUP f = model.getCustomer(strDistributorID);
            String strUserID = cmbUser.getUserID();
            // Choosing no user clears both the user and the notes, so any typed text is dropped.
            if(strUserID == null){
                //-- clear case
                f.setFollowedUserID(null);
                f.setFollowupNotes(null);
            }else{
                f.setFollowedUserID(strUserID);
                f.setFollowupNotes(ta.getText());
            }
            // Listeners are told only after the record has been changed. On an exception the
            // dialog stays open and shows a message.
            model.fireListeners();
            dispose();
        } catch (Exception ex) {
            Message.msg(this,"Error adding comment",ex);
        }
    }
    /**
     * Unlike the customer-tip dialog, an exception from attaching the spell checker is not caught
     * and escapes the constructor, and so also `activate`.
     */
    public AddFollowup_dialog(JDialog dlg) {
        super(dlg, true);
        initComponents();
        HighlighterFactory.getInstance().addChecker(ta);
    }
    public AddFollowup_dialog(JFrame dlg) {
        super(dlg, true);
        initComponents();
        HighlighterFactory.getInstance().addChecker(ta);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        cmbUser = new LabeledUserSelector();
        jPanel2 = new JPanel();
        cmdOk = new JButton();
        cmdCancel = new JButton();
        jScrollPane1 = new JScrollPane();
        ta = new JTextArea();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Add Follow up");
        setModal(true);
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmbUser.setCaption("Person to follow up:  ");
        jPanel1.add(cmbUser);

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel2.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel2.add(cmdCancel);

        getContentPane().add(jPanel2, BorderLayout.PAGE_END);

        ta.setColumns(20);
        ta.setRows(5);
        jScrollPane1.setViewportView(ta);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        // The packed size is later replaced by the fixed 400×300 set in `activate`.
        pack();
    }

private void cmdCancelActionPerformed(ActionEvent evt) {
    dispose();
}

private void cmdOkActionPerformed(ActionEvent evt) {
    save();
}
    private LabeledUserSelector cmbUser;
    private JButton cmdCancel;
    private JButton cmdOk;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea ta;

}
