/*
 * Modal Swing dialog that collects print options and an output choice for an office copy of a
 * quote, then prints it. The check boxes must exist before setValues runs, because setValues hands
 * them to Preferences.get to restore their states and then loads the quote through
 * CHSC_QUOTE_Factory. On Print, the selected output is sent either as a message through
 * SendMessage or as a hard copy through the print flavor. Both routes carry a colon-separated
 * modifier string built from the check boxes, and the boxes are then written back under the same
 * preference keys. Previous closes this dialog and reopens PrintDialog with the stored set and
 * control factory.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.print.PrintDialog;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.util.PrintUtilities;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.Preferences;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import norian.email.IMessage;

public class OfficeCopyDialog
 extends javax.swing.JDialog
 implements IPrintDialog {
  //<editor-fold defaultstate="collapsed" desc=" Members ">
  private IPrintFlavor printFlavor;
  /**
   * Supplies the context and the quote IDs in setValues, and is passed on to message creation,
   * SendMessage and PrintDialog.
   */
  private IQuoteTransactionSet set;
  private ControlFactory cf;
  /**
   * Taken from set in setValues and used for loading the quote and for every print call.
   */
  private UserContext context;
  /**
   * Null until setValues loads it, and still null if that load throws; both print routes then
   * receive whatever value it holds.
   */
  private CHSC_QUOTE quote;
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" Constructors - Destructor ">
  //<editor-fold defaultstate="collapsed" desc=" OfficeCopyDialog ( JFrame...">
  public OfficeCopyDialog(JFrame parent) {
    super(parent);
    // Builds the check boxes first, so setValues can pass them to Preferences.get without hitting
    // null fields.
    initComponents();
  }//</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" OfficeCopyDialog( JDialog parent ">
  public OfficeCopyDialog(JDialog parent) {
    super(parent);
    initComponents();
  }//</editor-fold>
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" Override Interface IPrintDialog ">
  //<editor-fold defaultstate="collapsed" desc=" getDialog  ">
  public JDialog getDialog() {
    return this;
  }//</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" refresh ">
  public void refresh() {
  }//</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" setValues                               "> 
  /**
   * Stores the print context, restores the saved check box states and
   * loads the quote to print.
   */
  public void setValues(IPrintFlavor printer,
   IQuoteTransactionSet set, ControlFactory cf) {
    this.set = set;
    this.printFlavor = printer;
    this.cf = cf;
    // A null set fails here, before any preference is read or any field past this point is
    // assigned.
    this.context = set.getContext();
    // These keys are the same strings print() writes, so the boxes reopen in the states they had
    // at the last print.
    Preferences.get("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkSupressZeros", chkSuppressZeroes);
    Preferences.get("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkCompLampAcc", chkCompLampAcc);
    Preferences.get("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkCmpPrices", chkShowCompPrices);
    Preferences.get("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkHideDescription", chkHideDescription);
    Preferences.get("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkHideLineNote", chkHideNotes);

    // A load failure is only logged and the dialog stays usable, so a print after a failed first
    // load passes a null quote.
    try {
      quote = CHSC_QUOTE_Factory.getInstance().getQuote(
       context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
      // Runs only when getQuote returns without throwing.
      context.commit();
    }
    catch (Exception ex) {
      Debug.log(ex);
    }
  }//</editor-fold>
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" Public Methods ">
  //<editor-fold defaultstate="collapsed" desc=" String getModifiers();">                                  
  /**
   * Builds the colon separated print option string from the check boxes.
   *
   * @return a <code>String</code> value
   */
  public String getModifiers() {
    // Each option adds a token ending in a colon. For example, component details, component prices
    // and hide notes give "PART DETAILS:PART DETAIL PRICING:HIDE NOTES:". With nothing selected
    // the result is the empty string.
    String strOptions = "";
    if (chkCompLampAcc.isSelected()) {
      strOptions += "PART DETAILS:";
      // Nested, so selecting Show Component Prices on its own adds nothing.
      if (chkShowCompPrices.isSelected()) {
        strOptions += "PART DETAIL PRICING:";
      }
    }
    if (chkSuppressZeroes.isSelected()) {
      strOptions += "SUPPRESS ZEROS:";
    }
    if (chkHideDescription.isSelected()) {
      strOptions += "HIDE DESCRIPTION:";
    }
    if (chkHideNotes.isSelected()) {
      strOptions += "HIDE NOTES:";
    }

    return strOptions;
  }//</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" print ">
  public void print() {
    // A null result means no output was picked. The method then returns before printing or saving
    // any preferences.
    String strPrinter = this.printerSelector1.getPrinter(this);
    if (strPrinter == null) {
      Message.msg(this, "No output selected",
       "No output option selected for print."+
       " Please select an option then try again.");
      return;
    }

    // A send failure is shown to the user rather than rethrown, so the preference save below still
    // runs.
    if (PrinterJob.isSendMessage(strPrinter)) {
      try {
        printSendMessage(true, strPrinter);
      }
      catch (Exception ex) {
        Message.msg(this, "Error printing quote", ex);
      }
    }
    else {
      printHardCopy(strPrinter);
    }
    // Reached after either route, including a caught send error; only the early null return skips
    // it.
    Preferences.set("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkSupressZeros", chkSuppressZeroes);
    Preferences.set("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkCompLampAcc", chkCompLampAcc);
    Preferences.set("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkCmpPrices", chkShowCompPrices);
    Preferences.set("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkHideDescription", chkHideDescription);
    Preferences.set("ingen.oasis.quotes2.print."+
     "PrintOptionsPanel.chkHideLineNote", chkHideNotes);
  }//</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" void printHardCopy(String );">
  public void printHardCopy(String strPrinter) {
    // Synchronous hard-copy print of the loaded quote with the current modifiers.
    printFlavor.print(context, this, strPrinter,
     null, quote, getModifiers(), null, true);
  }//</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" void printSendMessage(boolean  );">
  public void printSendMessage(boolean bAllowDraft, String strPrinter) throws
   Exception {
    // The flavor's modifiers get a "DRAFT:" prefix, e.g. "DRAFT:SUPPRESS ZEROS:" when only zero
    // suppression is checked.
    IMessage msg = PrintUtilities.newMessage(context, null, set, printFlavor,
     quote,
     "DRAFT:" + getModifiers(),
     strPrinter, null, null, null, false, null, false);
    SendMessage.getInstance().sendMessage(
     this, true, context, set, set,
     "Quote-OfficeCopy", msg);
    // Reached only if sendMessage returns normally. The Print button handler disposes the dialog
    // anyway after print() finishes.
    this.dispose();
  }//</editor-fold>
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" Generated Code ">
  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel1 = new JPanel();
    chkCompLampAcc = new JCheckBox();
    chkShowCompPrices = new JCheckBox();
    chkSuppressZeroes = new JCheckBox();
    chkHideDescription = new JCheckBox();
    chkHideNotes = new JCheckBox();
    jPanel2 = new JPanel();
    printerSelector1 = new PrinterSelector();
    jPanel3 = new JPanel();
    cmdPrint = new JButton();
    jButton1 = new JButton();
    cmdCancel = new JButton();
    // Being modal, showing the dialog blocks the caller until one of the buttons or the window
    // close disposes it.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle("Print Office Copy");
    setModal(true);
    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

    chkCompLampAcc.setText("Show Components, Lamps, & Accessories");
    jPanel1.add(chkCompLampAcc);

    chkShowCompPrices.setText("Show Component Prices");
    jPanel1.add(chkShowCompPrices);

    chkSuppressZeroes.setText("Suppress Zero Quantity Rows");
    jPanel1.add(chkSuppressZeroes);

    chkHideDescription.setText("Hide Description");
    chkHideDescription.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent evt) {
        chkHideDescriptionActionPerformed(evt);
      }
    });

    jPanel1.add(chkHideDescription);

    chkHideNotes.setText("Hide Line Notes");
    jPanel1.add(chkHideNotes);

    // Options fill the centre, the printer selector sits at the top and the buttons at the bottom.
    this.getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

    jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

    jPanel2.add(printerSelector1);

    this.getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

    jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

    cmdPrint.setText("Print");
    cmdPrint.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent evt) {
        cmdPrintActionPerformed(evt);
      }
    });

    jPanel3.add(cmdPrint);

    // Returns to PrintDialog instead of printing.
    jButton1.setText("Previous");
    jButton1.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    jPanel3.add(jButton1);

    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent evt) {
        cmdCancelActionPerformed(evt);
      }
    });

    jPanel3.add(cmdCancel);

    this.getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_END);

    pack();
  }//GEN-END:initComponents
  //<editor-fold defaultstate="collapsed" desc=" cmdCancelActionPerformed ">
  private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    this.dispose();
  }//GEN-LAST:event_cmdCancelActionPerformed
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" cmdPrintActionPerformed  ">
  private void cmdPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed
    print();
    // Closes the dialog after every print() call, including the early return when no output was
    // selected.
    this.dispose();
  }//GEN-LAST:event_cmdPrintActionPerformed
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" jButton1ActionPerformed ">
  /**
   * Closes this dialog and returns to the print dialog.
   */
  private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    // Disposes first, then reopens PrintDialog under the same parent with the set and cf stored by
    // setValues, which must have run for them to be non-null.
    this.dispose();
    PrintDialog.print(this.getParent(), this.set, this.cf);
  }//GEN-LAST:event_jButton1ActionPerformed
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc=" chkHideDescriptionActionPerformed "> 
  private void chkHideDescriptionActionPerformed(ActionEvent evt) {
  }
  //</editor-fold>
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton cmdCancel;
  private JButton cmdPrint;
  private JButton jButton1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JCheckBox chkCompLampAcc;
  private JCheckBox chkHideDescription;
  private JCheckBox chkHideNotes;
  private JCheckBox chkShowCompPrices;
  private JCheckBox chkSuppressZeroes;
  private PrinterSelector printerSelector1;
  // End of variables declaration//GEN-END:variables
  //</editor-fold>
}
