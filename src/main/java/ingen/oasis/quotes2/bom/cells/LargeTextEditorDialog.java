/*
 * Modal dialog for editing a long text value. edit looks for the nearest enclosing JDialog, then
 * JFrame, of the given component, shows a dialog owned by it and blocks until it closes. setValues
 * first stores the incoming text as the result, so Cancel, Escape or closing the window returns it
 * unchanged. Ok, F2 and Shift+Enter store the area's text before closing. When no owner window is
 * found, nothing is shown and the text is returned as given.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.core.MainFontAdjust;

import istad.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norian.swing.spell.HighlighterFactory;

public class LargeTextEditorDialog extends JDialog 
{

    String strReturn=null;
    JScrollPane jScrollPane1=new JScrollPane();
    JTextArea taField=new JTextArea();
    JPanel jPanel1=new JPanel();
    JButton cmdCancel=new JButton();
    JButton cmdOk=new JButton();
    FlowLayout flowLayout1=new FlowLayout();

    public static String edit(Component comp,String text) {
        LargeTextEditorDialog dlg=null;
        if(GUI.locateJDialog(comp)!=null) {
            dlg=new LargeTextEditorDialog(GUI.locateJDialog(comp));
        } else if(GUI.locateJFrame(comp)!=null) {
            dlg=new LargeTextEditorDialog(GUI.locateJFrame(comp));
        }
        if(dlg!=null) {
            dlg.setValues(text);
            // setVisible blocks here until the dialog is disposed, because jbInit makes it modal.
            // The result is read only after that.
            dlg.setVisible(true);
            text=dlg.strReturn;
            dlg.dispose();
        }
        return text;
    }

    void setValues(String text) {
        taField.setText(text);
        // The text must not be null, because its length is read here. Text from LargeTextCell
        // comes through getValueString, which never returns null. The caret starts at the end so
        // typing appends.
        taField.setCaretPosition(text.length());
        // The result is primed with the original text, which every close path without Ok, F2 or
        // Shift+Enter returns.
        strReturn=text;
    }

    public LargeTextEditorDialog(JFrame dlg) {
        super(dlg);

        try {
            jbInit();
            // A frame-owned dialog is sized through MainFontAdjust from 400x300, while a
            // dialog-owned one is set to a plain 400x200.
            MainFontAdjust.setSize(LargeTextEditorDialog.this,400,300);
            GUI.centerWindowOnWindow(this, dlg);
            getRootPane().setDefaultButton(cmdOk);
            HighlighterFactory.getInstance().addChecker(taField);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public LargeTextEditorDialog(JDialog dlg) {
        super(dlg);

        try {
            jbInit();
            setSize(400,200);
            GUI.centerWindowOnWindow(this, dlg);
            getRootPane().setDefaultButton(cmdOk);
            HighlighterFactory.getInstance().addChecker(taField);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception 
    {
        // Disposing on close leaves the result as primed, so closing the window acts like Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        setResizable(false);
        setTitle("Edit Value");
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                this_keyPressed(e);
            }
        });
        // Placeholder text that setValues replaces before the dialog is shown.
        taField.setText("jTextArea1");
        taField.setLineWrap(true);
        taField.setWrapStyleWord(true);
        taField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                taField_keyTyped(e);
            }
        });
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdOk_actionPerformed(e);
            }
        });
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jPanel1,BorderLayout.SOUTH);
        jPanel1.add(cmdOk, null);
        jPanel1.add(cmdCancel, null);
        jScrollPane1.setViewportView(taField);
    }

    void cmdOk_actionPerformed(ActionEvent e) {
        // The text is stored before dispose, so the blocked setVisible in edit returns with the
        // new value.
        strReturn=taField.getText();
        dispose();
    }

    void cmdCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    void this_keyPressed(KeyEvent e) {
        switch(e.getKeyCode()) {
            // F2 keeps the text and then falls through to close;
            // shift enter in the text area also accepts.
            case KeyEvent.VK_F2:
                strReturn=taField.getText();
            // Escape reaches here without touching the result, so the original text is returned.
            case KeyEvent.VK_ESCAPE:
                dispose();
                break;
            default:
        }
    }

    void taField_keyTyped(KeyEvent e) {
        // A typed newline with Shift held clicks Ok, which stores the area's text and closes the
        // dialog.
        if(e.getKeyChar() == '\n' && (e.getModifiers() & KeyEvent.SHIFT_MASK) > 0) {
            cmdOk.doClick();
        }
            
    }
}
