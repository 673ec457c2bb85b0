/*
 * A modal dialog that previews an incoming quote response and either attaches it to an existing
 * quote or creates a new quote from it. activate builds the dialog, calls setValues to render the
 * document to a temporary PDF preview, and blocks until disposal before returning bProcessed. On
 * Import, okImport first checks the document type and asks for confirmation when the document is
 * not primary. doImport then turns the caller's oHint into the target quote, or searches for
 * matching quotes, and lets the user pick one in SelectProjectQuote_dialog. The attachment goes
 * into an editor already open around the caller, or the quote is reopened in QuoteEditor; if no
 * quote is picked, the user may create a new one.
 */
package ingen.oasis.quotes2.o2o.actions;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.QuoteEditor;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteRoutines;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.data.Quote;
import ingen.oasis.o2o.data.QuoteBreakout;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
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

public class ImportQuoteResponse_dialog extends javax.swing.JDialog {
    boolean bImport = false;
    boolean bProcessed = false;

    IDocument doc;
    UserContext context;
    /**
     * The component activate was given. It is used to find the owning frame, which decides whether
     * an editor is already open, and is passed to attachToQuote.
     */
    Component parentCMP;
    /**
     * May be a QuoteTransactionSet, a QUOTE, a CHSC_QUOTE or anything else; doImport overwrites it
     * step by step while resolving it into a CHSC_QUOTE.
     */
    Object oHint;

    /**
     * Returns whether the response was attached or a quote was created; setup exceptions are shown
     * and make the result false.
     */
    public static boolean activate(Component cmp,UserContext context,Object oHint,IDocument doc) {
        boolean bProcessed = false;

        ImportQuoteResponse_dialog dlg = null;
        if (GUI.locateJDialog(cmp)!=null) dlg = new ImportQuoteResponse_dialog(GUI.locateJDialog(cmp));
        else {
            if (GUI.locateJFrame(cmp)!=null) dlg = new ImportQuoteResponse_dialog(GUI.locateJFrame(cmp));
            else dlg = new ImportQuoteResponse_dialog();
        }
        if (dlg!=null) {
            try {
                dlg.setValues(cmp,context,oHint,doc);
                // The base size of 1024 by 800 is scaled through MainFontAdjust.getRatio so the
                // dialog grows with the application font.
                dlg.setSize(MainFontAdjust.getRatio(1024),MainFontAdjust.getRatio(800));
                GUI.centerWindowOnWindow(dlg,cmp);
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
     * Like the RFQ variant, this renders the document through a file:pdf: PrinterJob into a temp
     * file and shows it. It also keeps parentCMP and oHint for doImport.
     */
    public void setValues(Component parentCMP,UserContext context,Object oHint,IDocument doc) throws Exception {
        this.parentCMP = parentCMP;
        this.context = context;
        this.doc = doc;
        this.oHint = oHint;

        IParty partyFrom = doc.getFrom();

        lblHDR.setText("Import response: "+partyFrom.getName()+" "+partyFrom.getCity()+" "+partyFrom.getState());


        String strFileName = doc.getFromDBID()+"_"+doc.getMyReferenceID();
        strFileName = StringExtras.removeChars(strFileName," `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");

        File file = File.createTempFile("Quote "+strFileName,".pdf");
        Document docP = Routines.getDocumentFactory().getPrinterDocument(context,doc,true);

        PrinterJob job = new PrinterJob(context,this,"file:pdf:"+file.getAbsoluteFile());
        job.setLaunch(false);
        job.setFrontAndBack(false);
        job.print(docP);
        job.closePrinter();

        show(file);
    }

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

    public ImportQuoteResponse_dialog(JFrame frm) {
        super(frm);
        try {
            initComponents();

            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this,cmdCancel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImportQuoteResponse_dialog() {
        try {
            initComponents();

            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this,cmdCancel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImportQuoteResponse_dialog(JDialog dlg) {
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
     * Only Quote and QuoteBreakout documents can pass. A primary document passes at once; any
     * other needs confirmation in OkImport, shown with its quote number and total sell price. Any
     * other document type returns false, so Import then does nothing.
     */
    boolean okImport() {
        boolean b = false;
        
        if (doc instanceof Quote) {
            Quote q = (Quote)doc;
            if (doc.isPrimaryDocument()) b = true;
            else b = OkImport.activate(this,q.getMyQuoteNumber(),q.getTotalSellPrice());
        }
        if (doc instanceof QuoteBreakout) {
            QuoteBreakout q = (QuoteBreakout)doc;
            if (doc.isPrimaryDocument()) b = true;
            else b = OkImport.activate(this,q.getMyQuoteNumber(),q.getTotalSellPrice());
        }

        return b;
    }
    void doImport() {
        // Because && short-circuits, the OkImport confirmation is asked only while no import has
        // started.
        if (!bImport && !bProcessed && okImport()) {
            // Once set, this is never cleared here, so a second Import click does nothing.
            bImport = true;

            try {
                boolean bDoImport = false;
                boolean bDoCreate = false;

                IQuoteRoutines routines = Routines.getQuoteRoutines();

                //Resolve the hint into a CHSC_QUOTE
                if (oHint instanceof QuoteTransactionSet) {
                    // An unsaved transaction set is saved first so the quote it holds can be read
                    // back by DBID and QuoteID in the next step.
                    QuoteTransactionSet qts = (QuoteTransactionSet)oHint;
                    if (qts.getQuote().isNew()) qts.save(context);
                    oHint = qts.getQuote();
                }
                // The checks run in sequence, so a transaction set becomes a QUOTE and then a
                // CHSC_QUOTE in one pass. If the factory returns null, the hint fails the next
                // test and matching is used instead.
                if (oHint instanceof QUOTE) {
                    QUOTE q = (QUOTE)oHint;
                    oHint = CHSC_QUOTE_Factory.getInstance().getQuote(context,q.getDBID(),q.getQuoteID());
                }
                
                CHSC_QUOTE[] quotes;
                // A resolved hint skips automatic matching and becomes the only candidate, which
                // the user still confirms in the selection dialog.
                if (oHint instanceof CHSC_QUOTE) {
                    quotes = new CHSC_QUOTE[1];
                    quotes[0] = (CHSC_QUOTE)oHint;
                }
                else quotes = routines.locate(context,doc);
                CHSC_QUOTE quotePick = null;

                if (quotes!=null && quotes.length>0) {
                    // OK attaches to the chosen quote. Otherwise the dialog's bCreate flag decides
                    // between creating a new quote and doing nothing.
                    SelectProjectQuote_dialog resp = SelectProjectQuote_dialog.activate(this,quotes);           
                    if (resp.isOk()) {
                        bDoImport = true;
                        quotePick = resp.getQuote();
                    }
                    else {
                        if (resp.bCreate) bDoCreate = true;
                    }
                }
                else {
                    // With no candidates, only the Create answer continues; Close, Cancel or a
                    // null answer end without changes.
                    String strRC = Question.question(this,"Quote not found","Not able to locate the related quote automatically. Manually find the project, then drag and drop the response manually\n\nOr create new quote by pressing the create button.","Close","Create","Cancel");           
                    if (strRC!=null && strRC.equals("Create")) bDoCreate = true;
                }
                if (bDoImport) {
                    // Called before either attach branch.
                    routines.doMap(this,context,doc);

                    JFrame frm = GUI.locateJFrame(parentCMP);
                    // When the caller sits inside an editor, the attachment goes into that open
                    // editor. bProcessed is then set only when the attach succeeds, and no editor is
                    // reopened.
                    if (frm instanceof IAnyEditor) {
                        Messages messages = new Messages();

                        IAttachment att = routines.attachToQuote(parentCMP,context,messages,doc,quotePick);

                        if (att!=null) bProcessed = true;
                        else Message.msg(this,"Could not attach to quote",messages.toString());
                    }
                    else {
                        //Attach and re-open quote
                        Messages messages = new Messages();
                        // Outside an editor, the attachment is made and the quote is then opened
                        // in QuoteEditor with that attachment passed along.
                        IAttachment att = routines.attachToQuote(parentCMP,context,messages,doc,quotePick);

                        //If attached
                        if (att!=null) {
                            //Load it in a quote editor
                            QuoteEditor.getInstance().editQuote(this,context,quotePick.getDBID(),quotePick.getQuoteID(),att);

                            bProcessed = true;
                        }
                        else Message.msg(this,"Could not attach to quote",messages.toString());
                    }
                }
                else if (bDoCreate) {
                    // Creates a new quote with no parent project or phase. A document that is
                    // neither IQuote nor IQuoteBreakout leaves quoteCreate null and ends in the
                    // "Could not create quote" message.
                    CHSC_QUOTE quoteCreate = null;

                    Messages messages = new Messages();
                    if (doc instanceof IQuote) {
                        IQuote qo2o = (IQuote)doc;
                        quoteCreate = routines.createQuote(this,context,messages,qo2o,null,null);
                    }
                    else {
                        if (doc instanceof IQuoteBreakout) {
                            IQuoteBreakout qo2o = (IQuoteBreakout)doc;
                            quoteCreate = routines.createQuote(this,context,messages,qo2o,null,null);
                        }
                    }

                    //If created
                    if (quoteCreate!=null) {
                        //Load it in a quote editor
                        QuoteEditor.getInstance().editQuote(this,context,quoteCreate.getDBID(),quoteCreate.getQuoteID());

                        bProcessed = true;
                    }
                    else Message.msg(this,"Could not create quote",messages.toString());
                }
            }
            catch (Exception ex) {
                Message.msg(this,"Error creating order",ex);
            }

            // Reached after attach, create, cancel or error, so each accepted Import click closes
            // the dialog.
            dispose();
        }
    }

    /**
     * Disposes even during an import; Cancel, ESC and the window close button all route here.
     */
    void closeWindow() {
        dispose();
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

        // Closing is routed through formWindowClosing to closeWindow rather than handled by Swing
        // directly.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Import Quote Response");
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

        // The Import button keeps its current style, adds bold and italic, and grows by 13 points.
        cmdOk.setFont(cmdOk.getFont().deriveFont(cmdOk.getFont().getStyle() | java.awt.Font.ITALIC | java.awt.Font.BOLD, cmdOk.getFont().getSize()+13));
        cmdOk.setText("Import");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel2.add(cmdOk, BorderLayout.EAST);

        lblHDR.setFont(new java.awt.Font("Tahoma", 0, 24));
        lblHDR.setText("Import Quote Response");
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
