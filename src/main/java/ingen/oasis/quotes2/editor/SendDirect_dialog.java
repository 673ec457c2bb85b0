/*
 * Shows a modal dialog that renders a quote's RFQ into a temporary PDF, previews it, and sends it
 * to one manufacturer. The user can add more files first. activate picks the owner window and
 * calls setValues, which must run before send, attach or hardcopy because it sets spec, data and
 * adder. send starts two threads: Sender passes the data and the chosen files to the
 * manufacturer's Specialization, and Flasher blinks the progress bar. Both threads share the
 * bSending flag, which also stops the dialog from closing or sending twice. Each file is shown as
 * a FileButton in the attachment strip, and clicking it shows that file in the view panel.
 */
package ingen.oasis.quotes2.editor;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.sm.AddAttachment;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.Specialization;
import istad.chs.quotes.printrenderer.Data;
import istad.chs.quotes.printrenderer.Document;
import istad.chs.quotes.printrenderer.FormFactory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.mail.Attachment;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.swing.FileViewerFactory;

/**
 * This is a tool for reviewing a data packet and sending it direct from the
 * user's computer to a manufacturer.
 *
 */
public class SendDirect_dialog extends JDialog
{

  UserContext context;
  CHSC_MANUFACTURERS mfg;
  Specialization spec;
  CHSC_QUOTE quote;
  Data data;
  /**
   * Set by activate and read only by Sender, to choose between sendSpecificationRegistration and
   * send.
   */
  boolean bSpecRegistration;
  /**
   * True from the moment send starts until Sender finishes. While true it keeps Flasher looping,
   * makes closeWindow do nothing and makes send ignore further calls.
   */
  boolean bSending=false;

  /**
   * Holds only the buttons added with bSend true. The generated RFQ PDF gets a button but is never
   * in this list, so Sender does not pass it as a file.
   */
  ArrayList<FileButton> al = new ArrayList<FileButton>();
  /**
   * Created in setValues, so attach needs setValues to have run first.
   */
  AddAttachment adder;

  /**
   * One button per file in the attachment strip. Clicking it previews that file in the dialog's
   * view panel.
   */
  public class FileButton
          extends JButton
          implements ActionListener
  {

    File file;
    boolean bSend;

    public boolean isSend()
    {
      return bSend;
    }

    public void actionPerformed(ActionEvent e)
    {
      // The call is qualified because JButton inherits methods named show. An unqualified show
      // would resolve to those and not to the dialog's show(File).
      SendDirect_dialog.this.show(file);
    }

    public FileButton(File f, boolean send)
    {
      bSend=send;
      this.setText(f.getName());
      file = f;
      addActionListener(this);
    }

    public File getFile()
    {
      return file;
    }
  }

  /**
   * Busy indicator that flips the progress bar between full and empty every two seconds. It checks
   * its loop condition only once per cycle, so it can keep running up to four seconds after
   * sending ends or the dialog is hidden.
   */
  public class Flasher
          implements Runnable
  {

    public void run()
    {
      try
      {
        while (isVisible()&&bSending)
        {
          pb.setValue(100);
          Thread.sleep(2000);
          pb.setValue(0);
          Thread.sleep(2000);
        }
      }
      catch (Exception ex)
      {
        // An interruption or any other exception is only logged, and the flashing stops.
        Debug.log(ex);
      }
    }
  }

  public class Sender
          implements Runnable
  {

    public void run()
    {
      try
      {
        // Build the attachment list as an array of files ...
        File[] files = new File[al.size()];
        // Copies the files in the order they were added. With no added attachments the array is
        // empty, and the specialization is still called.
        for (int nIndex = 0;
                nIndex<files.length;
                nIndex++)
        {
          files[nIndex] = al.get(nIndex).getFile();
        }

        pb.setString("Sending ....");
        boolean bSent=false;
        // The success or failure is reported only through the progress bar text. Sender does not
        // close the dialog.
        if(bSpecRegistration){
          bSent = spec.sendSpecificationRegistration(SendDirect_dialog.this, quote, data, files);
        }else{
          bSent = spec.send(SendDirect_dialog.this, quote, data, files);
        }
        if(bSent){
          pb.setString("Successfully sent transaction to factory.");
        }else{
          pb.setString("FAILED!");
        }
      }
      catch (Exception ex)
      {
        // Covers exceptions from either send method. The specialization's own false result instead
        // gives the shorter "FAILED!" text.
        pb.setString("DIRECT SEND FAILED! Error sending transaction to factory.");
        Message.msg(SendDirect_dialog.this, "Send Direct error: "+mfg, ex);
      }
      // Reached after success, failure or exception, so the user can always dismiss the dialog.
      // cmdOk and cmdAdd stay disabled, so each dialog sends at most once.
      cmdCancel.setText("Close");
      bSending = false;

    }
  }

  /**
   * Main interface to this dialog ....
   *
   * @param cmp
   * @param context
   * @param mfg
   * @param quote
   * @param data
   * @param bSpecRegistration
   */
  public static void activate(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg, CHSC_QUOTE quote, Data data, boolean bSpecRegistration)
  {
    // The owner is the nearest enclosing JDialog, else the nearest JFrame, else none.
    SendDirect_dialog dlg = null;
    if (GUI.locateJDialog(cmp)!=null)
    {
      dlg = new SendDirect_dialog(GUI.locateJDialog(cmp));
    }
    else if (GUI.locateJFrame(cmp)!=null)
    {
      dlg = new SendDirect_dialog(GUI.locateJFrame(cmp));
    }
    else
    {
      dlg = new SendDirect_dialog();
    }
    if (dlg!=null)
    {
      try
      {
        dlg.bSpecRegistration = bSpecRegistration;
        dlg.setValues(context, mfg, quote, data);
        dlg.setSize(800, 600);
        GUI.centerWindowOnWindow(dlg, cmp);
        // The dialog is modal, so this call blocks until the dialog is disposed.
        dlg.setVisible(true);
      }
      catch (Exception ex)
      {
        // If setValues throws, for example while rendering the PDF, the error is reported and the
        // dialog is not shown.
        Message.msg(cmp, "Error preparing for Direct Send", ex);
      }
    }
  }

  public void setValues(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_QUOTE quote, Data data)
          throws Exception
  {
    this.context = context;
    this.mfg = mfg;
    this.quote = quote;
    this.data = data;
    adder = new AddAttachment(context, quote);
    lblHDR.setText("Sending RFQ to "+mfg.getManufacturerName());

    // Check the manufacturers specialization, if any
    String strManufacturerID = mfg.getManufacturerID();
    // The attachment strip is hidden when this specialization refuses attachments for the
    // manufacturer and quote. The rest of the dialog works as before.
    spec = Specialization.getManufacturerSpecialization(context, strManufacturerID);
    pnlAttachmentPallet.setVisible(spec.acceptsAttachments(mfg, quote));


    // Save the QRPM as an add-in file ...
    String strFileName = quote.getQuoteNumber();
    strFileName = StringExtras.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
    // createTempFile puts random characters between the prefix and ".pdf". The prefix "PO "
    // already has the three characters it requires, so this works even when the cleaned quote
    // number is empty.
    File file = File.createTempFile("PO "+strFileName, ".pdf");
    // The "file:pdf:" target makes the print job write the rendered form into the temporary PDF.
    PrinterJob job = new PrinterJob(context, this, "file:pdf:"+file.getAbsoluteFile());
    Vector vDocuments = new Vector();
    // getRFQ fills vDocuments and returns the document that builds the pages. Building comes
    // before print, and closePrinter comes last.
    Document qprm = FormFactory.getInstance().getRFQ(vDocuments, data);
    qprm.buildDocuments(job);
    job.setLaunch(false);
    job.setFrontAndBack(false);
    job.print(vDocuments);
    job.closePrinter();
    // Added with bSend false so it is shown and can be previewed, but it is not sent as an
    // attachment.
    addFile(file, false);
    show(file);
    // Reached only after the PDF has been written. Any earlier exception skips the commit and goes
    // to the caller.
    context.commit();
  }

  void hardcopy()
  {
    String strPrinter = cmbPrinter.getPrinter(this);
    // A null printer leaves the method without printing anything.
    if (strPrinter!=null)
    {
      try
      {
        // Renders the same RFQ as setValues, with the same job settings, but sends it to the
        // chosen printer.
        PrinterJob job = new PrinterJob(context, this, strPrinter);
        Vector vDocuments = new Vector();
        Document qrfq = FormFactory.getInstance().getRFQ(vDocuments, data);
        qrfq.buildDocuments(job);
        job.setLaunch(false);
        job.setFrontAndBack(false);
        job.print(vDocuments);
        job.closePrinter();
      }
      catch (Exception ex)
      {
        Message.msg(this, "Error printing quote", ex);
      }
    }
  }

  public void addFile(File file, boolean bSend)
  {
    FileButton fb = new FileButton(file, bSend);
    pnlAttachments.add(fb);
    // Every file gets a visible button, but only files marked for sending reach al and therefore
    // Sender.
    if(bSend)al.add(fb);
    pnlAttachments.validate();
    pnlAttachments.invalidate();
  }

  public void show(File file)
  {
    try
    {
      Component cmp;
      cmp = FileViewerFactory.getInstance().getViewer(file);
      // A null viewer, for a file the factory cannot show, leaves the current preview in place.
      if (cmp!=null)
      {
        pnlView.removeAll();
        pnlView.add(cmp, BorderLayout.CENTER);
        pnlView.validate();
        pnlView.invalidate();
      }
    }
    catch (Exception ex)
    {
      Message.msg(this, "Preview error", ex);
    }
  }

  public void attach(){
    // Handles three result types: File, IAttachment and Attachment. Any other result, including
    // null, adds nothing.
    Object o = adder.getAttachment(this);
    File file;
    IAttachment att;
    byte[] bytes;

    if(o instanceof File){
      addFile((File)o, true);
    }else if(o instanceof IAttachment){
      att = (IAttachment)o;
      bytes=null;
      try{
        bytes = att.getAttachment();
      }catch(Exception ex){
        // A failed byte load is only logged, so no file is added and the user sees no message.
        Debug.log(ex);
      }
      if(bytes!=null){
        try{
          // Writes the stored bytes to a temporary file named after the attachment, because the
          // sender works only with File objects.
          file = TempFile.createTempFile(att.getFileName());
          RWFile.writeBytes(file, bytes);
          addFile(file, true);
        }catch(Exception ex){
          Message.msg(this, "Error attaching item", ex);
        }
      }
    }else if(o instanceof Attachment){
      try{
        Attachment dbAtt = (Attachment)o;
        file = dbAtt.getFile(this, true);
        addFile(file, true);
      }catch(Exception ex){
        Message.msg(this, "Error attaching item", ex);
      }
    }
  }

  /**
   * All three constructors do the same setup. An exception is only printed, and the dialog is
   * still returned.
   */
  public SendDirect_dialog(JFrame frm)
  {
    super(frm);
    try
    {
      initComponents();
      // Enter presses Send Now, and the ESC listener is tied to the cancel button, which leads to
      // closeWindow.
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this, cmdCancel);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public SendDirect_dialog()
  {
    try
    {
      initComponents();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this, cmdCancel);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public SendDirect_dialog(JDialog dlg)
  {
    super(dlg);
    try
    {
      initComponents();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this, cmdCancel);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void send()
  {
    if(!bSending){
      // The flag is set before either thread starts, so Flasher's loop condition is already true
      // when it runs.
      bSending=true;
      cmdOk.setEnabled(false);
      cmdAdd.setEnabled(false);
      Thread thFlasher = new Thread(new Flasher(), "Flasher");
      thFlasher.start();
      Thread thSender = new Thread(new Sender(), "Sender");
      thSender.start();
    }
  }

  void closeWindow(){
    // Ignored while a send is running. The close box, ESC and the cancel button all come through
    // here.
    if(!bSending)dispose();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    jPanel1 = new JPanel();
    cmdCancel = new JButton();
    cmdPrint = new JButton();
    cmbPrinter = new PrinterSelector();
    jPanel2 = new JPanel();
    cmdOk = new JButton();
    lblHDR = new JLabel();
    pb = new JProgressBar();
    pnlMessage = new JPanel();
    pnlAttachmentPallet = new JPanel();
    pnlAttachments = new JPanel();
    cmdAdd = new JButton();
    pnlView = new JPanel();
    jLabel2 = new JLabel();

    // The window closing event is routed through formWindowClosing to closeWindow, so the window
    // cannot close in the middle of a send.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Sending data direct to manufacturer ...");
    setModal(true);
    addWindowListener(new WindowAdapter()
    {

      public void windowClosing(WindowEvent evt)
      {
        formWindowClosing(evt);
      }
    });

    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        cmdCancelActionPerformed(evt);
      }
    });

    jPanel1.add(cmdCancel);

    cmdPrint.setText("Print");
    cmdPrint.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        cmdPrintActionPerformed(evt);
      }
    });

    jPanel1.add(cmdPrint);

    jPanel1.add(cmbPrinter);

    getContentPane().add(jPanel1, BorderLayout.PAGE_END);

    jPanel2.setLayout(new BorderLayout());

    // Makes Send Now bold and italic, 13 points larger than the default button font.
    cmdOk.setFont(cmdOk.getFont().deriveFont(cmdOk.getFont().getStyle() | java.awt.Font.BOLD | java.awt.Font.ITALIC, cmdOk.getFont().getSize()+13));
    cmdOk.setText("Send Now");
    cmdOk.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        cmdOkActionPerformed(evt);
      }
    });

    jPanel2.add(cmdOk, BorderLayout.EAST);

    lblHDR.setFont(new java.awt.Font("Tahoma", 0, 24));
    lblHDR.setText("Sending RFQ to ....");
    jPanel2.add(lblHDR, BorderLayout.CENTER);

    pb.setString("Ready");
    pb.setStringPainted(true);
    jPanel2.add(pb, BorderLayout.SOUTH);

    getContentPane().add(jPanel2, BorderLayout.PAGE_START);

    pnlMessage.setLayout(new BorderLayout());

    pnlAttachmentPallet.setLayout(new BorderLayout());

    pnlAttachments.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

    pnlAttachmentPallet.add(pnlAttachments, BorderLayout.CENTER);

    cmdAdd.setText("add ...");
    cmdAdd.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        cmdAddActionPerformed(evt);
      }
    });

    pnlAttachmentPallet.add(cmdAdd, BorderLayout.EAST);

    pnlMessage.add(pnlAttachmentPallet, BorderLayout.PAGE_START);

    pnlView.setLayout(new BorderLayout());

    pnlMessage.add(pnlView, BorderLayout.CENTER);

    jLabel2.setText("NOTE: Data received by the manufacturer may not look exactly as shown above.");
    pnlMessage.add(jLabel2, BorderLayout.PAGE_END);

    getContentPane().add(pnlMessage, BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

private void cmdCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
{//GEN-HEADEREND:event_cmdCancelActionPerformed
  closeWindow();
}//GEN-LAST:event_cmdCancelActionPerformed

private void cmdOkActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdOkActionPerformed
{//GEN-HEADEREND:event_cmdOkActionPerformed
  send();
}//GEN-LAST:event_cmdOkActionPerformed

private void cmdAddActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdAddActionPerformed
{//GEN-HEADEREND:event_cmdAddActionPerformed
  attach();
}//GEN-LAST:event_cmdAddActionPerformed

private void cmdPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdPrintActionPerformed
{//GEN-HEADEREND:event_cmdPrintActionPerformed
  hardcopy();
}//GEN-LAST:event_cmdPrintActionPerformed

private void formWindowClosing(WindowEvent evt)//GEN-FIRST:event_formWindowClosing
{//GEN-HEADEREND:event_formWindowClosing
  closeWindow();
}//GEN-LAST:event_formWindowClosing
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private PrinterSelector cmbPrinter;
  private JButton cmdAdd;
  private JButton cmdCancel;
  private JButton cmdOk;
  private JButton cmdPrint;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JLabel lblHDR;
  /**
   * Written by both background threads: Flasher sets its value and Sender sets its text.
   */
  private JProgressBar pb;
  private JPanel pnlAttachmentPallet;
  /**
   * Receives the FileButtons from addFile, laid out left to right.
   */
  private JPanel pnlAttachments;
  private JPanel pnlMessage;
  /**
   * Holds the viewer component that show inserts, replacing any earlier one.
   */
  private JPanel pnlView;
  // End of variables declaration//GEN-END:variables
}
