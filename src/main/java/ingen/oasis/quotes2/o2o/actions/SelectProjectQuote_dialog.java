/*
 * Shows a modal chooser for one quote among several, or accepts the quote at once when only one is
 * given. activate finds an owner window, has setValues build one panel per project phase holding
 * radio buttons, and then either marks the single quote as chosen or shows the dialog. All radio
 * buttons share one ButtonGroup, so exactly one quote across all panels can be selected. The
 * button handlers set bOk, bCreate and quote and then dispose the dialog. Because the dialog is
 * modal, activate returns only after that, and the caller then reads isOk and getQuote.
 */
package ingen.oasis.quotes2.o2o.actions;

import istad.chs.quotes.CHSC_QUOTE;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class SelectProjectQuote_dialog extends JDialog
{
    /**
     * Becomes true only when Ok finds a selected quote or when activate takes the single-quote
     * shortcut; Cancel, Create New and closing the window leave it false.
     */
    boolean bOk = false;
    /**
     * Set only after the user confirms Create New, just before the dialog closes; bOk stays false
     * in that case.
     */
    boolean bCreate = false;
    CHSC_QUOTE quotes[];
    /**
     * Holds the chosen quote; getSelectedQuoteI overwrites it, including with null when nothing is
     * selected.
     */
    CHSC_QUOTE quote;
    /**
     * Returns null when the component has no enclosing dialog or frame, or when preparation
     * throws; otherwise returns after the user has closed the modal dialog.
     */
    public static SelectProjectQuote_dialog activate(Component cmp, CHSC_QUOTE quotes[])
    {
        SelectProjectQuote_dialog dlg = null;
        // An enclosing JDialog is preferred over a JFrame as the owner.
        if (GUI.locateJDialog(cmp) != null)
            dlg = new SelectProjectQuote_dialog(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new SelectProjectQuote_dialog(GUI.locateJFrame(cmp));
        if (dlg != null)
        {
            try
            {
                dlg.setValues(quotes);
                // With one quote the panel is still filled but never shown, and the dialog comes
                // back already accepted. With zero quotes the empty dialog is shown, and Ok then
                // does nothing.
                if (quotes.length == 1)
                {
                    dlg.quote = quotes[0];
                    dlg.bOk = true;
                }
                else
                {
                    dlg.setSize(400, 300);
                    // Escape acts as Cancel, and Enter presses Ok.
                    GUI.addESCListener(dlg, dlg.cmdCancel);
                    dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                    GUI.centerWindowOnWindow(dlg, cmp);
                    // Blocks here until a handler disposes the dialog, because the constructors
                    // create it modal.
                    dlg.setVisible(true);
                }
            }
            catch (Exception ex)
            {
                // Any exception while filling or showing is reported to the user, and null is
                // returned in place of the dialog.
                Message.msg(cmp, "Error preparing for Direct Send", ex);
                dlg = null;
            }
        }
        
        return dlg;
    }
    
    /**
     * Project-bid quotes share one panel per parent key DBID:ID:SubID. For example, two quotes
     * whose parents are both "A:10:2" land in the same panel, while every non-project quote gets
     * its own panel.
     */
    public void setValues(CHSC_QUOTE quotes[])
    {
        Hashtable<String,SelectProjectQuote_ProjectPhase> hsProjects = new Hashtable<String,SelectProjectQuote_ProjectPhase>();
        ButtonGroup bg = new ButtonGroup();
        JRadioButton cmdLast = null;
        for (CHSC_QUOTE quote : quotes)
        {    
            if (quote.isProjectBid())
            {
                String strKey = quote.getParentDBID() + ":" + quote.getParentID() + ":" + quote.getParentSubID();
                SelectProjectQuote_ProjectPhase proj = hsProjects.get(strKey);
                if (proj == null)
                {
                    proj = new SelectProjectQuote_ProjectPhase(quote);
                    hsProjects.put(strKey, proj);
                    // Panels appear in the order their first quote is met.
                    pnlContent.add(proj);
                }
                cmdLast = proj.addQuote(bg, quote);
            }
            else
            {
                SelectProjectQuote_ProjectPhase proj = new SelectProjectQuote_ProjectPhase(quote);
                pnlContent.add(proj);
                cmdLast = proj.addQuote(bg, quote);
            }
            
            // The group has exactly one button only after the first one is added, so the first
            // quote's button starts out selected.
            if (bg.getButtonCount() == 1 && cmdLast != null)
                cmdLast.setSelected(true);
        }
        
    }
    
    /**
     * Only the exact answer "Create" closes the dialog; any other answer leaves it open.
     */
    void createNew()
    {
        String str = Question.question(this,
                    "Create new project?",
                    "Create new project from the o2o data?",
                    "Create",
                    "Cancel");
            if (str != null && str.equals("Create"))
            {    
                bCreate = true;
                dispose();
            }
    }
    
    public boolean isOk()
    {
        return bOk;
    }

    public CHSC_QUOTE getQuote()
    {
        return quote;
    }
    
    /**
     * Walks the phase panels in display order and returns the first selection it finds. Since the
     * buttons share one group, there is at most one selection.
     */
    private CHSC_QUOTE getSelectedQuoteI()
    {
        quote = null;
        for (Component cmp : pnlContent.getComponents())
        {
            if (cmp instanceof SelectProjectQuote_ProjectPhase)
            {
                SelectProjectQuote_ProjectPhase p = (SelectProjectQuote_ProjectPhase)cmp;
                quote = p.getSelectedQuote();
                if (quote != null)
                    break;
            }
        }
        return quote;
    }
    
    /** Creates new form SelectProjectQuote */
    public SelectProjectQuote_dialog(JDialog dlg)
    {
        // The true flag makes the dialog modal, which activate relies on to wait for the user.
        super(dlg, true);
        initComponents();
    }

    /** Creates new form SelectProjectQuote */
    public SelectProjectQuote_dialog(JFrame dlg)
    {
        super(dlg, true);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCreateNew = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        sp = new javax.swing.JScrollPane();
        pnlContainer = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();
        // Closing through the window frame disposes the dialog without touching bOk.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Select Project / Quote");
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdOkActionPerformed(evt);
            }
        });
        jPanel1.add(cmdOk);
        cmdCreateNew.setText("Create New");
        cmdCreateNew.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCreateNewActionPerformed(evt);
            }
        });
        jPanel1.add(cmdCreateNew);
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel1.add(cmdCancel);
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);
        // The vertical box sits inside a left-aligned FlowLayout panel, so it keeps its preferred
        // width at the top-left of the scroll pane.
        pnlContainer.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));

        pnlContainer.add(pnlContent);
        sp.setViewportView(pnlContainer);

        getContentPane().add(sp, java.awt.BorderLayout.CENTER);
        pack();
    }
    /**
     * With nothing selected, the dialog stays open.
     */
    private void cmdOkActionPerformed(ActionEvent evt)
    {
        quote = this.getSelectedQuoteI();
        if (quote != null)
        {
            bOk = true;
            dispose();
        }
    }
    private void cmdCancelActionPerformed(ActionEvent evt)
    {
        bOk = false;
        dispose();
    }

    private void cmdCreateNewActionPerformed(ActionEvent evt)
    {
        createNew();
    }

    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdCreateNew;
    private javax.swing.JButton cmdOk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel pnlContainer;
    private javax.swing.JPanel pnlContent;
    private javax.swing.JScrollPane sp;
}
