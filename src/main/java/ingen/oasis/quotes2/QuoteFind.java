/*
 * Modal search dialog for quotes. It hosts QuoteFindPanel with Ok, Cancel and Restore Last
 * buttons, and on Ok it runs the panel's search and keeps the found quotes and query text for the
 * caller to read once the dialog closes. Each successful Ok saves the criteria as XML under the
 * preference POFIND_LAST, and Restore Last loads them back into the panel. activate is the usual
 * entry: it builds the dialog against the caller's window, blocks while it is shown and returns
 * the result.
 */
package ingen.oasis.quotes2;

import istad.chs.quotes.CHSC_QUOTE;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class QuoteFind extends JDialog {
  String strQuery = null;
  CHSC_QUOTE[] quotes = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  QuoteFindPanel pnlFind = new QuoteFindPanel();
  JButton cmdCancel = new JButton();
  JButton cmdOk = new JButton();
  JButton cmdLast = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();

  public static CHSC_QUOTE[] activate(Component cmp) {
    // The dialog is modal, so setVisible returns only after dispose. The result is null after
    // Cancel, and also when cmp has no enclosing dialog or frame.
    QuoteFind dlg = newDialog(cmp);
    if (dlg != null) {
      dlg.setVisible(true);
      return dlg.getQuotes();
    }
    else return null;
  }

  public CHSC_QUOTE[] getQuotes() {
    return quotes;
  }

  public String getQuery() {
    return strQuery;
  }

  public String getXML() {
    return pnlFind.getXML();
  }

  public static QuoteFind newDialog(Component cmp) {
    QuoteFind dlg = null;
    // An enclosing JDialog is preferred as owner over a JFrame, so the modal dialog stacks above
    // another dialog. With neither, no dialog is built and null is returned.
    if (GUI.locateJDialog(cmp) != null) {
      dlg = new QuoteFind(GUI.locateJDialog(cmp));
    }
    else if (GUI.locateJFrame(cmp) != null) {
      dlg = new QuoteFind(GUI.locateJFrame(cmp));
    }
    if (dlg != null) {
      dlg.pack();
      GUI.centerWindowOnWindow(dlg,cmp);
    }
    return dlg;

  }

  public QuoteFind(JDialog dlg) {
    super(dlg);
    try {
      // Enter triggers Ok and Escape is routed to Cancel. A setup failure is only printed, which
      // leaves a partly built dialog.
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this,cmdCancel);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public QuoteFind(JFrame dlg) {
    super(dlg);
    try {
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this,cmdCancel);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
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
    cmdLast.setText("Restore Last");
    cmdLast.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdLast_actionPerformed(e);
      }
    });
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    this.setModal(true);
    this.setTitle("Find Quotes");
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(cmdOk, null);
    jPanel1.add(cmdCancel, null);
    jPanel1.add(cmdLast, null);    getContentPane().add(pnlFind,  BorderLayout.CENTER);
  }

  void cmdCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  void cmdOk_actionPerformed(ActionEvent e) {
    try {
      // If the search or the query text throws, an error is shown and the dialog stays open for
      // another try.
      quotes = (CHSC_QUOTE[]) pnlFind.doFind(pnlFind.getContext());
      strQuery = pnlFind.getQuery(pnlFind.getContext());

      // SAVE RETURN.
      String strXML = pnlFind.getXML();
      Preferences.set("POFIND_LAST",strXML);

      // The dialog is disposed before the commit, so a failed commit reports its error after the
      // window is gone, with quotes already kept.
      dispose();
      pnlFind.getContext().commit();
    }
    catch (Exception ex) {
      Message.msg(this,"Error looking up quotes",ex);
    }
  }

  void cmdLast_actionPerformed(ActionEvent e) {
    // When nothing usable is stored, the default is empty, and a blank value leaves the current
    // criteria untouched.
    String strXML = Preferences.get("POFIND_LAST","");
    if (!StringExtras.isBlankNULL(strXML)) {
      pnlFind.setXML(strXML);
    }
  }

  void this_windowOpened(WindowEvent e) {
    // The focus request is deferred so that it runs after the window-open handling has finished.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        pnlFind.requestFocus();
      }
    });
  }
}
