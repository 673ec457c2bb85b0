/*
 * Shows a modal prompt that asks for a manufacturer quote number when a price falls below the
 * authorized low. activate builds the dialog, fills the field with a default and blocks until it
 * closes. It returns the typed text only if Ok was pressed, and null on any other close.
 */
package ingen.oasis.quotes2.bom.columns;

import istad.chs.Frame;
import istad.swing.GUI;
import istad.swing.LabeledField;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoPLU_dlg
    extends JDialog
{
  /**
   * Stays null unless Ok stores the field's value, which is how a cancel shows up to the caller.
   */
  String strQuote;

   public static String activate(Component cmp, String str)
   {
     AutoPLU_dlg dlg;
     // The owner is the nearest enclosing dialog, then the nearest frame, and otherwise a frame
     // from Frame.getAFrame().
     if(GUI.locateJDialog(cmp) != null)
     {
      dlg = new AutoPLU_dlg(GUI.locateJDialog(cmp));
     }
     else if(GUI.locateJFrame(cmp) != null)
     {
      dlg = new AutoPLU_dlg(GUI.locateJFrame(cmp));
     }
     else
     {
      dlg = new AutoPLU_dlg(Frame.getAFrame());
     }

     // Reset before showing, so the result reflects only this showing of the dialog.
     dlg.strQuote = null;
     dlg.tfQuote.setValue(str);

     // Ok is the default button, so pressing Enter confirms the typed number.
     dlg.getRootPane().setDefaultButton(dlg.cmdOk);
     dlg.pack();
     GUI.centerWindowOnWindow(dlg, cmp);
     // Because jbInit makes the dialog modal, this call blocks until Ok or Cancel disposes it, and
     // only then is strQuote read.
     dlg.setVisible(true);
     return dlg.strQuote;
   }

  public AutoPLU_dlg(JDialog dlg)
  {
    // The component fields declared below are initialized before the rest of this constructor
    // runs, so jbInit can use them. An init failure is printed and a partly built dialog is still
    // returned.
    super(dlg);
    try
    {
      jbInit();
      GUI.addESCListener(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public AutoPLU_dlg(JFrame dlg)
  {
    super(dlg);
    try
    {
      jbInit();
      GUI.addESCListener(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  JLabel jLabel1 = new JLabel();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton cmdOk = new JButton();
  JButton cmdCancel = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  LabeledField tfQuote = new LabeledField();

  private void jbInit() throws Exception
  {
    jLabel1.setText("Price is below authorized low price. Please enter MFG quote number.");
    cmdOk.setText("Ok");
    cmdOk.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdOk_actionPerformed(e);
      }
    });
    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdCancel_actionPerformed(e);
      }
    });
    jPanel1.setLayout(flowLayout1);
    // 0 is FlowLayout.LEFT, so the buttons sit at the left of the bottom panel.
    flowLayout1.setAlignment(0);
    tfQuote.setCaption("ManufacturerQuote #  ");
    this.setModal(true);
    getContentPane().add(jLabel1, java.awt.BorderLayout.NORTH);
    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
    jPanel1.add(cmdOk, null);
    jPanel1.add(cmdCancel, null);
    getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);
    jPanel2.add(tfQuote, null);

  }

  void cmdOk_actionPerformed(ActionEvent e)
  {
    // Text is taken only on Ok; Cancel disposes without touching strQuote.
    strQuote = tfQuote.getValue();
    dispose();
  }

  void cmdCancel_actionPerformed(ActionEvent e)
  {
    dispose();
  }
}
