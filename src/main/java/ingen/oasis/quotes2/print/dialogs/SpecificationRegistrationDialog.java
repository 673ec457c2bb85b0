/*
 * Drives a two-step modal dialog that prints or sends a specification registration for a quote.
 * The first step shows a manufacturer selection panel. Next checks that selection and swaps in a
 * message panel built from the first chosen manufacturer; a second Next press calls print().
 * bFirst records which step is showing and decides what Next and Previous do. Printing first
 * offers an electronic send direct to the factory, then falls back to a hard copy or a message
 * through the chosen printer, and saves a quote snapshot when either path succeeds. setValues must
 * run before the dialog is used, because it loads the quote and context that the other methods
 * read.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes.editor.SendDirect_dialog;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;
import ingen.oasis.quotes2.print.PrintDialog;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.util.PrintUtilities;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.Specialization;
import istad.chs.quotes.printrenderer.Data;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.PrinterJob;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import norian.email.IMessage;

public class SpecificationRegistrationDialog extends JDialog implements IPrintDialog
{

  public SpecificationRegistrationDialog(JFrame frm)
  {
    super(frm);
    initComponents();
  }

  public SpecificationRegistrationDialog(JDialog dlg)
  {
    super(dlg);
    initComponents();
  }

  public JDialog getDialog()
  {
    return this;
  }

  boolean bCheckTargetFound = false;

  private UserContext context;
  private CHSC_QUOTE quote;
  private ControlFactory cf;
  /**
   * True while the manufacturer selection step is showing: Next then calls next() instead of
   * print(), and Previous closes this dialog instead of returning to the selection step.
   */
  private boolean bFirst;
  private IQuoteTransactionSet set;
  private IPrintFlavor printFlavor;




  /**
   * Resets the dialog to the first step and reloads the quote from the factory by the DB id and
   * quote id of the set's quote. If the load throws, the error is only logged and quote keeps its
   * earlier value, which is null on a first call, so the title then carries no project name.
   */
  public void setValues(IPrintFlavor printFlavor, IQuoteTransactionSet set, ControlFactory cf)
  {
    bFirst = true;

    this.set         = set;
    this.cf          = cf;
    this.printFlavor = printFlavor;
    this.context     = set.getContext();

    try
    {

      quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
      // Commits right after the read so the context does not hold the load open.
      context.commit();
    }
    catch (Exception ex)
    {
      Debug.log(ex);
    } // try catch

    // Enables Previous, which initComponents leaves disabled; on the first step Previous leads
    // back to the general print dialog.
    cmdPrevious.setEnabled(true);

    printSelectManufacturer1.setValues(context, set, this, quote);

    String strTitle = "Print Specification Registration";
    if (quote != null) strTitle += " - " + quote.getProject();
    setTitle(strTitle);
  } // setValues

  /**
   * getQMValues also saves the selected rows with the message panel's current values. Example: two
   * manufacturers with different distributors, MULTI_QUOTE unset (so read as "N") and a local
   * printer chosen gives the warning, and the dialog stays on the first step.
   */
  public void next()
  {
    Vector<CHSC_QUOTEMANUFACTURER> vSelected = getQMValues();
    if (vSelected.size() > 0)
    {
      if (PrintUtilities.hasMultipleDistributors(vSelected) && CHSC_PREFERENCES.getPreference("MULTI_QUOTE", "N").equals("N") && !printerSelector1.isSendMessage())
      {
        Message.msg(this, "Multiple distributors selected.", "Outputting to PDF or a local printer is not allowed when quoting multiple customers at once. Please output to Email or FAX instead. If you wish to print hard copies, please select one customer at a time.");
      } // if multiple customers and else...
      else
      {
        try
        {
          cmdNext.setText("Print");
  
          pnlMain.removeAll();
          pnlMain.add(pnlMessage, "Center");
  
          // The message panel is filled from the first selected manufacturer only, even when
          // several are selected.
          pnlMessage.setup(context, vSelected.get(0));
          cmdPrevious.setEnabled(true);
          bFirst = false;
          pnlMain.revalidate();
          pnlMain.repaint();
        }
        catch (Exception ex)
        {
          Message.msg(this, "Error setting up RFQ screen", ex);
        } // try catch
      } // if multiple customers and else...
    } // if selected
    else
      Message.msg(this,  "Please select a manufacturer first");
  } // next

  /**
   * On the first step, closes this dialog and reopens the general PrintDialog under the same
   * parent with the same set and control factory. On the second step, puts the selection panel
   * back and restores the Next label that next() changed to Print.
   */
  public void previous()
  {
    if (bFirst)
    {
      dispose();
      PrintDialog.print(this.getParent(), set, cf);
    } // if
    else
    {

      cmdNext.setText("Next");

      pnlMain.removeAll();
      pnlMain.add(printSelectManufacturer1, "Center");

      bFirst = true;
      pnlMain.revalidate();
      pnlMain.repaint();
    } // if
  } // previous

  /**
   * Rebuilds the selection panel from the stored context, set and quote, so it needs setValues to
   * have run first.
   */
  public void refresh()
  {
    printSelectManufacturer1.setValues(context, set, this, quote);
    pnlMain.revalidate();
    pnlMain.repaint();
  } // refresh


  /**
   * Builds the option string handed to the printing and messaging code. Example: with the box
   * ticked and stamp "APPROVED" the result is "SPECIFICATION REGISTRATION:BLANK UNIT PRICE::STAMP:
   * APPROVED"; unticked it is "SPECIFICATION REGISTRATION::STAMP: APPROVED". The double colon
   * appears because the prefix ends with a colon and the stamp part starts with one.
   */
  public String getModifiers()
  {
    String strModifiers = "SPECIFICATION REGISTRATION:";
    if (chkBlankUnitPrice.isSelected()) strModifiers += "BLANK UNIT PRICE:";
    strModifiers += ":STAMP: " + pnlMessage.getStamp();
    return strModifiers;
  } // getModifiers


  /**
   * For each manufacturer picked in the selection panel, loads its quote-manufacturer row or
   * creates one, copies the message panel's fields into it and saves it. Each call therefore
   * writes to the database. On an SQLException the loop stops, an error is shown, and the rows
   * handled so far are returned, which may be none.
   */
  public Vector<CHSC_QUOTEMANUFACTURER> getQMValues()
  {
    Vector<CHSC_QUOTEMANUFACTURER> v = new Vector<CHSC_QUOTEMANUFACTURER>();
    try
    {
      for (CHSC_MANUFACTURERS m : printSelectManufacturer1.getManufacturerValues())
      {
        CHSC_QUOTEMANUFACTURER mfg = CHSC_QUOTEMANUFACTURER.getQuoteManufacturer( context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), m.getManufacturerID());
        if (mfg == null) mfg = new CHSC_QUOTEMANUFACTURER( quote.getDBID(), quote.getQuoteID(), m.getManufacturerID());
        pnlMessage.copyTo(mfg);
        mfg.save( context.getAnyConnection());
        v.add(mfg);
      } // for
    } // try
    catch (SQLException ex)
    {
      Message.msg(this, "Error selecting manufacturers", ex);
    } // try catch

    return v;
  } // getQMValues


  /**
   * Looks only at the first selected manufacturer. The question is asked only when that
   * manufacturer exists and its specialization allows electronic sending; a closed question (null)
   * or "No" leaves bSendDirect false. Returns true only when the send-direct dialog was opened. An
   * exception before that point shows an error and returns false, so print() then tries the
   * printer path.
   */
  boolean trySendDirect(Vector<CHSC_QUOTEMANUFACTURER> vSelected)
  {
    boolean bDidSendDirect = false;
    try
    {
      boolean bSendDirect = false;

      CHSC_QUOTEMANUFACTURER qm = vSelected.get(0);
      Specialization         spec = Specialization.getManufacturerSpecialization(context, qm.getManufacturerID());
      CHSC_MANUFACTURERS     mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, qm.getManufacturerID());

      if (mfg != null && spec.canESendSpecificationRegistration(mfg, quote))
      {
        String strRC = Question.question(this, "Send direct to factory?", "Send direct (electronically) to the factory.\n\nNOTE: select 'No' to email.", "Yes", "No");
        if (strRC == null) bSendDirect = false;
        else if (strRC.equals("Yes")) bSendDirect = true;
      } // if
      
      if (bSendDirect)
      {
        Data data = new Data(  this,
                               context,
                               quote,
                               null,
                               vSelected,
                               getModifiers());
        // Commits before the send-direct dialog opens, so that dialog works from saved data.
        context.commit();
        
        SendDirect_dialog.activate( this, context, mfg, quote, data);
        dispose();

        bDidSendDirect = true;
      } // if SendDirect
      // A snapshot failure is only logged, so it never changes the returned result.
      try
      {
        if (bDidSendDirect)
        {
          QuoteSnapshot qs = new QuoteSnapshot(context, set, "SpecRegistration");
          qs.save(context, set);
        } // if
      } // try
      catch (Exception ex)
      {
        norian.util.Debug.getInstance().log(ex);
      } // try catch
    } // try
    catch (Exception ex)
    {
      Message.msg(this, "Error transmitting Specification Registration", ex);
    } // try catch
    return bDidSendDirect;
  } // trySendDirect


  /**
   * Does nothing and returns false when the printer selector returns null. Otherwise the first
   * selected manufacturer must exist, must not have a "CQ-" id and must be active; the chosen
   * printer then decides between messaging and a hard copy. Returns true only when one of those
   * ran without throwing.
   */
  boolean tryHardcopyOrSendMessage(Vector<CHSC_QUOTEMANUFACTURER> vSelected)
  {
    boolean bDidSend = false;
    try
    {
      String strPrinter = printerSelector1.getPrinter(this);
      // Always true here; it is passed unchanged to both output paths.
      boolean bAllowDraft = true;

      if (strPrinter != null)
      {
        // Manufacturers with a "CQ-" ID are treated as not represented.
        CHSC_QUOTEMANUFACTURER mfgQM = vSelected.get(0);
        CHSC_MANUFACTURERS     mfg   = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfgQM.getManufacturerID());
        if ( mfg != null && mfgQM.getManufacturerID().startsWith("CQ-") == false )
        {
          if (!mfg.isActive())
            Message.msg(this, "Manufacturer not Active", "Manufacturer is not active. Please open the manufacturer entry in OASIS and set re-activate.");
          else if ( PrinterJob.isSendMessage(strPrinter) )
          {
            printSendMessage(bAllowDraft, strPrinter, vSelected);
            bDidSend = true;
          } // if
          else
          {
            printHardCopy(bAllowDraft, strPrinter, vSelected);
            bDidSend = true;
          } // if
        } // if
        else
          Message.msg(this, "Manufacturer not represented", "Manufacturer is not defined in OASIS. Please create a matching manufacturer entry and retry request");
      } // if
      // As in trySendDirect, a snapshot failure is only logged and leaves bDidSend as it was.
      try
      {
        if (bDidSend)
        {
          QuoteSnapshot qs = new QuoteSnapshot(context, set, "SpecRegistration");
          qs.save(context, set);
        } // if
      } // try
      catch (Exception ex)
      {
        norian.util.Debug.getInstance().log(ex);
      } // try catch
    } // try
    catch (Exception ex)
    {
      Message.msg(this, "Error printing Specification Registration", ex);
    } // try catch
    return bDidSend;
  } // tryHardcopyOrSendMessage


  /**
   * Does nothing, with no message, when no manufacturer is selected. The set is saved first, and a
   * failed save is only logged, so output still goes ahead. Send direct is tried before the
   * printer path, and the dialog is disposed once either one reports success.
   */
  public void print()
  {
    Vector<CHSC_QUOTEMANUFACTURER> vSelected = getQMValues();
    if (vSelected.size() > 0)
    {

      try
      {
        set.save(context);
      } // try
      catch (Exception ex)
      {
        norian.util.Debug.getInstance().log(ex);
      } // try catch

      boolean bDidSend = trySendDirect(vSelected);
      if (!bDidSend) bDidSend = tryHardcopyOrSendMessage(vSelected);
      if (bDidSend) dispose();
    } // if
  } // print


  /**
   * Saves the set only when it is dirty. For a preview printer, a QuotePrinterJobProduction is
   * first registered through PrinterJob.setNextProduction with the same flavor, manufacturers,
   * quote and options. The flavor's print call is then made in every case.
   */
  public void printHardCopy(boolean bAllowDraft, String strPrinter, Vector<CHSC_QUOTEMANUFACTURER> vSelected) throws Exception
  {
    if (set.isDirty()) set.save(context);
    String strOptions = getModifiers();

    if (PrinterJob.isPreview(strPrinter))
      PrinterJob.setNextProduction( new QuotePrinterJobProduction(
                                             context,
                                             this,
                                             printFlavor,
                                             vSelected,
                                             set,
                                             quote,
                                             strOptions,
                                             null) );

    printFlavor.print( context, this, strPrinter, vSelected, quote, strOptions, null, true);
  } // printHardCopy


  /**
   * Recipients are the selected manufacturers plus each quote distributor with a non-blank
   * representative id. The raw Vector is used because it holds both types.
   */
  public void printSendMessage(boolean bAllowDraft, String strPrinter, Vector<CHSC_QUOTEMANUFACTURER> vSelected) throws Exception
  {
    Vector v = new Vector<>();
    v.addAll(vSelected);
    CHSC_QUOTEDISTRIBUTOR[] qds = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(context, quote);
    for (CHSC_QUOTEDISTRIBUTOR qd : qds)
    {
      if (!StringExtras.isBlankNULL(qd.getRepresentativeID())) v.add(qd);
    } // for

    ArrayList<IMessage> msgs = PrintUtilities.getMesages( context,
                                                          printFlavor,
                                                          v,
                                                          quote,
                                                          set,
                                                          getModifiers(),
                                                          strPrinter,
                                                          bAllowDraft,
                                                          false);

    // A manufacturer application drops the messages addressed to manufacturers.
    if (msgs.size() > 1 && istad.chs.specialization.Specialization.getApplication().isManufacturer())
    {
      // Filtering happens only when there is more than one message, so a single message addressed
      // to a manufacturer is still sent. Each message is judged by its first recipient only.
      // Example: three messages, one whose first recipient is a manufacturer, leaves two to send.
      ArrayList<IMessage> al = new ArrayList<IMessage>();
      for (IMessage msg : msgs)
      {
        if (msg.getToList().get(0) instanceof CHSC_MANUFACTURERS) {} // if
        else al.add(msg);
      } // for
      msgs = al;
    } // if

    SendMessage.getInstance().sendMessage(this, true, context, set, set, msgs);
  } // printSendMessage


  /**
   * This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    pnlMessage = new ingen.oasis.quotes2.print.dialogs.SpecificationRegistrationDialog_Message();
    jPanel1 = new javax.swing.JPanel();
    cmdNext = new javax.swing.JButton();
    cmdPrevious = new javax.swing.JButton();
    cmdCancel = new javax.swing.JButton();
    pnlMain = new javax.swing.JPanel();
    printSelectManufacturer1 = new ingen.oasis.quotes2.print.dialogs.PrintSelectManufacturer();
    jPanel3 = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    chkBlankUnitPrice = new javax.swing.JCheckBox();
    jPanel5 = new javax.swing.JPanel();
    printerSelector1 = new istad.chs.swing.PrinterSelector();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    // Modal, so showing the dialog blocks the caller until it is disposed.
    setModal(true);
    jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    cmdNext.setText("Next");
    cmdNext.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cmdNextActionPerformed(evt);
      }
    });

    jPanel1.add(cmdNext);

    cmdPrevious.setText("Previous");
    cmdPrevious.setEnabled(false);
    cmdPrevious.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cmdPreviousActionPerformed(evt);
      }
    });

    jPanel1.add(cmdPrevious);

    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cmdCancelActionPerformed(evt);
      }
    });

    jPanel1.add(cmdCancel);

    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    pnlMain.setLayout(new java.awt.BorderLayout());

    // The selection panel is the initial content of pnlMain; next() and previous() swap it with
    // pnlMessage.
    pnlMain.add(printSelectManufacturer1, java.awt.BorderLayout.CENTER);

    getContentPane().add(pnlMain, java.awt.BorderLayout.CENTER);

    jPanel3.setRequestFocusEnabled(false);
    jPanel3.setLayout(new java.awt.BorderLayout());

    jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    chkBlankUnitPrice.setText("Blank Unit Prices");
    jPanel4.add(chkBlankUnitPrice);

    jPanel3.add(jPanel4, java.awt.BorderLayout.WEST);

    jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    jPanel5.add(printerSelector1);

    jPanel3.add(jPanel5, java.awt.BorderLayout.EAST);

    getContentPane().add(jPanel3, java.awt.BorderLayout.NORTH);

    pack();
  }//GEN-END:initComponents

  private void cmdNextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdNextActionPerformed
  {//GEN-HEADEREND:event_cmdNextActionPerformed
    // On the second step the wait cursor covers the whole print, including the database saves and
    // send.
    if (bFirst) next();
    else
    {
      GUI.setWaitCursors(this);
      print();
      GUI.setDefaultCursors(this);
    }
  }//GEN-LAST:event_cmdNextActionPerformed

  private void cmdPreviousActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdPreviousActionPerformed
  {//GEN-HEADEREND:event_cmdPreviousActionPerformed
    previous();
  }//GEN-LAST:event_cmdPreviousActionPerformed

  private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
  {//GEN-HEADEREND:event_cmdCancelActionPerformed
    // Closes without saving; rows already written by getQMValues in next() stay saved.
    dispose();
  }//GEN-LAST:event_cmdCancelActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JCheckBox chkBlankUnitPrice;
  private javax.swing.JButton cmdCancel;
  private javax.swing.JButton cmdNext;
  private javax.swing.JButton cmdPrevious;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel pnlMain;
  /**
   * Not placed in the layout at first; next() adds it to pnlMain after calling setup.
   */
  private ingen.oasis.quotes2.print.dialogs.SpecificationRegistrationDialog_Message pnlMessage;
  private ingen.oasis.quotes2.print.dialogs.PrintSelectManufacturer printSelectManufacturer1;
  private istad.chs.swing.PrinterSelector printerSelector1;
  // End of variables declaration//GEN-END:variables


}
