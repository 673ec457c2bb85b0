/*
 * A modal dialog that turns an incoming RFQ document into a new quote. activate picks the owner
 * window and calls setValues, which renders the document to a temporary PDF and shows it in the
 * preview panel. It then blocks in setVisible until the dialog is disposed and returns bProcessed.
 * Create runs doImport, which looks for quotes already matched to the RFQ and, if any exist, asks
 * whether the new quote should reuse the last match's project and bid package, only its project,
 * or neither. A successful create opens the new quote in QuoteEditor. Print sends the same
 * document to a printer chosen in the selector.
 */
package ingen.oasis.quotes2.o2o.actions;

import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuoteRoutines;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.print.templates.Document;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.swing.FileViewerFactory;

public class CreateQuoteFromRFQ_dialog extends javax.swing.JDialog {
    /**
     * Set when doImport starts and never cleared in this class, so after the first Create, further
     * Create clicks do nothing and closeWindow stops disposing.
     */
    boolean bImport = false;
    /**
     * True only once a quote was created and passed to QuoteEditor; activate reads it after the
     * modal dialog closes.
     */
    boolean bProcessed = false;

    IDocument doc;
    UserContext context;

    /**
     * Returns whether a quote was created; any exception from setValues is shown to the user and
     * makes the result false.
     */
    public static boolean activate(Component cmp,UserContext context,IDocument doc) {
        boolean bProcessed = false;

        CreateQuoteFromRFQ_dialog dlg = null;
        // The owner is the nearest enclosing JDialog of cmp, else the nearest JFrame, else no
        // owner.
        if (GUI.locateJDialog(cmp)!=null) dlg = new CreateQuoteFromRFQ_dialog(GUI.locateJDialog(cmp));
        else {
            if (GUI.locateJFrame(cmp)!=null) dlg = new CreateQuoteFromRFQ_dialog(GUI.locateJFrame(cmp));
            else dlg = new CreateQuoteFromRFQ_dialog();
        }
        if (dlg!=null) {
            try {
                dlg.setValues(context,doc);
                dlg.setSize(800,600);
                GUI.centerWindowOnWindow(dlg,cmp);
                // The dialog is set modal in initComponents, so this call blocks until dispose,
                // and the next line reads the final flag.
                dlg.setVisible(true);

                bProcessed = dlg.bProcessed;
            }
            catch (Exception ex) {
                Message.msg(cmp,"Error preparing for Direct Send",ex);
                dlg = null;
            }
        }

        return bProcessed;
    }

    /**
     * Stores the context and document that doImport and hardcopy later use, sets the header from
     * the sender's name, city and state, and renders the preview.
     */
    public void setValues(UserContext context,IDocument doc) throws Exception {
        this.context = context;
        this.doc = doc;

        IParty partyFrom = doc.getFrom();

        lblHDR.setText("New quote: "+partyFrom.getName()+" "+partyFrom.getCity()+" "+partyFrom.getState());


        // The temp-file name joins the sender DBID and reference ID with an underscore, then runs
        // through StringExtras.removeChars with a list that includes that underscore.
        String strFileName = doc.getFromDBID()+"_"+doc.getMyReferenceID();
        strFileName = StringExtras.removeChars(strFileName," `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");

        // createTempFile needs a prefix of at least three characters; "Quote " already meets that
        // even if the cleaned name is empty.
        File file = File.createTempFile("Quote "+strFileName,".pdf");
        Document docP = Routines.getDocumentFactory().getPrinterDocument(context,doc,true);

        // The print target is the temp file's path prefixed with file:pdf:, so the same PrinterJob
        // that hardcopy points at a real printer writes the PDF used for the preview.
        PrinterJob job = new PrinterJob(context,this,"file:pdf:"+file.getAbsoluteFile());
        job.setLaunch(false);
        job.setFrontAndBack(false);
        job.print(docP);
        job.closePrinter();

        show(file);
    }

    /**
     * Builds a fresh printer document on each call. If the selector returns null, nothing is
     * printed, and print errors are reported rather than thrown.
     */
    void hardcopy() {
        String strPrinter = cmbPrinter.getPrinter(this);
        if (strPrinter!=null) {
            try {
                Document docP = Routines.getDocumentFactory().getPrinterDocument(context,doc,true);

                PrinterJob job = new PrinterJob(context,this,strPrinter);
                job.setFrontAndBack(false);
                job.print(docP);
                job.closePrinter();
            }
            catch (Exception ex) {
                Message.msg(this,"Error printing order",ex);
            }
        }
    }

    /**
     * Swaps the panel's content for the viewer FileViewerFactory returns. A null viewer leaves the
     * old content. Errors are shown, not thrown, so setValues still completes.
     */
    public void show(File file) {
        try {
            Component cmp = FileViewerFactory.getInstance().getViewer(file);
            if (cmp!=null) {
                pnlView.removeAll();

                pnlView.add(cmp,BorderLayout.CENTER);
                pnlView.validate();
                pnlView.invalidate();
            }
        }
        catch (Exception ex) {
            Message.msg(this,"Preview error",ex);
        }
    }

    /**
     * The three constructors differ only in owner window; an exception from initComponents is
     * printed and the dialog is still built.
     */
    public CreateQuoteFromRFQ_dialog(JFrame frm) {
        super(frm);
        try {
            initComponents();

            // Enter triggers Create, and ESC triggers Cancel through GUI.addESCListener.
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this,cmdCancel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CreateQuoteFromRFQ_dialog() {
        try {
            initComponents();

            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this,cmdCancel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CreateQuoteFromRFQ_dialog(JDialog dlg) {
        super(dlg);
        try {
            initComponents();

            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this,cmdCancel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The document is cast to IRFQ, so a non-RFQ document fails here and is reported by the catch
     * below.
     */
    void doImport() {
        if (!bImport && !bProcessed) {
            bImport = true;

            try {
                boolean bDoCreate = true;


                IRFQ rfq = (IRFQ)doc;

                IQuoteRoutines routines = Routines.getQuoteRoutines();

                CHSC_PROJECT proj = null;
                CHSC_PROJECTBIDPACKAGE phase = null;

                // When matches exist, creation is off until the user picks one of the three
                // answers; a null answer creates nothing, but the dialog is still disposed.
                CHSC_QUOTE[] quotes = routines.locate(context,rfq);

                if (quotes!=null && quotes.length>0) {
                    bDoCreate = false;

                    String strQuotes ="";
                    CHSC_QUOTE quotePick = null;
                    // quotePick ends as the last array entry. For example, with matches Q1 and Q2
                    // both are listed, and Q2 supplies the parent IDs below.
                    for (CHSC_QUOTE quote:quotes) {
                        strQuotes += quote.getQuoteNumber()+" - "+quote.getProject()+"\n";
                        quotePick = quote;
                    }

                    String strRC = Question.question(this,"Quote already exists - create anyway?","Found '"+quotes.length+"' matching quotes:\n\n"+strQuotes,"New Bid","New Phase","New Project");

                    if (strRC!=null) {
                        if (strRC.equals("New Bid")) {
                            // New Bid reuses the picked quote's project and bid package, New Phase
                            // only its project, and New Project neither, so proj and phase stay
                            // null for any part not chosen.
                            proj = CHSC_PROJECT.getProject(context,quotePick.getParentDBID(),quotePick.getParentID());
                            phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(),quotePick.getParentDBID(),quotePick.getParentID(),quotePick.getParentSubID());
                            bDoCreate = true;
                        }
                        if (strRC.equals("New Phase")) {
                            proj = CHSC_PROJECT.getProject(context,quotePick.getParentDBID(),quotePick.getParentID());
                            bDoCreate = true;
                        }
                        if (strRC.equals("New Project")) {
                            bDoCreate = true;
                        }
                    }
                }

                if (bDoCreate) {
                    Messages messages = new Messages();
                    CHSC_QUOTE quote = routines.createQuote(this,context,messages,rfq,proj,phase);

                    //If created
                    if (quote!=null) {
                        //Load it in a quote editor
                        QuoteEditor.getInstance().editQuote(this,context,quote.getDBID(),quote.getQuoteID());

                        bProcessed = true;
                    }
                    else Message.msg(this,"Could not create quote",messages.toString());
                }
            }
            catch (Exception ex) {
                Message.msg(this,"Error creating order",ex);
            }

            // Runs on success, failure and a declined question alike, so each Create click ends
            // the dialog.
            dispose();
        }
    }

    /**
     * Cancel and the window close button both route here.
     */
    void closeWindow() {
        if (!bImport) dispose();
    }

    /** This method is called from within the constructor to
    * initialize the form.
    * WARNING: Do NOT modify this code. The content of this method is
    * always regenerated by the Form Editor.
    */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        cmdCancel = new JButton();
        cmdPrint = new JButton();
        cmbPrinter = new PrinterSelector();
        jPanel2 = new JPanel();
        cmdOk = new JButton();
        lblHDR = new JLabel();
        pnlMessage = new JPanel();
        pnlView = new JPanel();

        // DO_NOTHING_ON_CLOSE makes the close button go through formWindowClosing and closeWindow
        // instead of disposing directly.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Create New Quote");
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        cmdPrint.setText("Print");
        cmdPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPrintActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPrint);

        jPanel1.add(cmbPrinter);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jPanel2.setLayout(new BorderLayout());

        // The Create button keeps its current style, adds bold and italic, and grows by 13 points.
        cmdOk.setFont(cmdOk.getFont().deriveFont(cmdOk.getFont().getStyle() | java.awt.Font.ITALIC | java.awt.Font.BOLD, cmdOk.getFont().getSize()+13));
        cmdOk.setText("Create");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel2.add(cmdOk, BorderLayout.EAST);

        lblHDR.setFont(new java.awt.Font("Tahoma", 0, 24));
        lblHDR.setText("New Quote");
        jPanel2.add(lblHDR, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pnlMessage.setLayout(new BorderLayout());

        pnlView.setLayout(new BorderLayout());

        pnlMessage.add(pnlView, BorderLayout.CENTER);

        getContentPane().add(pnlMessage, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        closeWindow();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
        doImport();
    }//GEN-LAST:event_cmdOkActionPerformed

    private void cmdPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed
        hardcopy();
    }//GEN-LAST:event_cmdPrintActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeWindow();
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private PrinterSelector cmbPrinter;
    private JButton cmdCancel;
    private JButton cmdOk;
    private JButton cmdPrint;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblHDR;
    private JPanel pnlMessage;
    private JPanel pnlView;
    // End of variables declaration//GEN-END:variables

}
