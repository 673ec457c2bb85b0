/*
 * Dialog that gathers internal notes into one HTML page and shows it only when some were found.
 * Each static show method builds the dialog under the caller's window with newForm, fills it
 * through a setValues method, then either displays it or disposes of it. For a quote the page
 * holds that quote's notes; for a project it holds the project notes plus the notes of every quote
 * matched to the bid package. addQuote appends one quote's line, distributor and quote-level
 * notes, condition turns newlines into HTML breaks, and the page goes into the printable pane that
 * Print sends to the printer.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.PrintableTextPane;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InternalNotes extends javax.swing.JDialog
{

    /**
     * Parents the dialog on the nearest enclosing JDialog, or else on the nearest JFrame, and
     * returns null when cmp has neither. The size is set after the constructor's pack, so 600 by
     * 500 replaces the packed size before the dialog is centred on cmp.
     */
    static InternalNotes newForm(Component cmp)
    {
        InternalNotes dlg = null;

        if (GUI.locateJDialog(cmp) != null)
        {
            dlg = new InternalNotes(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null)
        {
            dlg = new InternalNotes(GUI.locateJFrame(cmp));
        }

        if (dlg != null)
        {
            dlg.setSize(600, 500);
            GUI.centerWindowOnWindow(dlg, cmp);
        }

        return (dlg);
    }

    
    /**
     * Show notes for this WINDOW...AND, only if there are notes.
     * @param cmp
     * @param proj
     * @param bid 
     */
    public static void show(Component cmp, UserContext context, CHSC_PROJECT proj, CHSC_PROJECTBIDPACKAGE bid)
    {
        try
        {
            InternalNotes dlg = newForm(cmp);
            boolean bFound = dlg.setValues(context, proj, bid);
            
            if (bFound == true)
            {
                dlg.setVisible(true);                
            } else
            {
                // With no notes the dialog was never shown, so it is disposed to release its
                // window resources.
                dlg.dispose();
            }
        } catch (Exception ex)
        {
            // SQLExceptions from loading notes, and any other exception, are reported to the user
            // against cmp.
            Message.msg(cmp, "Error", ex);
        }
    }

    /**
     * Show notes for this WINDOW...AND, only if there are notes.
     * @param cmp
     * @param quote
     */
    public static void show(Component cmp, UserContext context, QUOTE quote)
    {
         try
        {
            InternalNotes dlg = newForm(cmp);
            boolean bFound = dlg.setValues(context, quote);
            
            if (bFound == true)
            {
                dlg.setVisible(true);                
            } else
            {
                dlg.dispose();
            }
        } catch (Exception ex)
        {
            Message.msg(cmp, "Error", ex);
        }
    }
    
    //** Translate "\n" to HTML line breaks.

    public String condition(String str)
    {
        // A null string gives an empty result, so missing notes add nothing to the page instead of
        // the text null.
        if (str == null) 
        {
            return("");
        }
                
        StringBuffer sb = new StringBuffer();
        
        // Each newline is kept and preceded by a BR tag, since HTML ignores plain line breaks; for
        // example a, newline, b becomes a, BR, newline, b. Other characters pass through
        // unchanged.
        for (int nIndex = 0; nIndex < str.length(); nIndex++)
        {
            char ch = str.charAt(nIndex);
            if (ch == '\n')
            {
                sb.append("<BR>");
            }
            sb.append(ch);
        }
        
        return(sb.toString());
    }
    
    /**
     * Builds the page for a single quote; the result is addQuote's answer, so it is true only when
     * that quote reports internal notes.
     */
    public boolean setValues(UserContext context, QUOTE quote) throws SQLException
    {
        boolean bFoundNotes = false;
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("<HTML>\n");
        sb.append("<HEAD></HEAD>\n");
        sb.append("<BODY bgcolor=\"#E3DBE3\">\n");
        
        bFoundNotes = this.addQuote(context, sb, quote);
        
        sb.append("</BODY>\n");
        sb.append("</HTML>\n");

        // Committed once all reads for the page are done, before the HTML is placed in the pane.
        context.commit();
        
        ed.setHTML(sb.toString());
        
        return(bFoundNotes);
    }
    
    public boolean setValues(UserContext context, CHSC_PROJECT proj, CHSC_PROJECTBIDPACKAGE bid) throws SQLException
    {
        boolean bFoundNotes = false;
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("<HTML>\n");
        sb.append("<HEAD></HEAD>\n");
        sb.append("<BODY bgcolor=\"#E3DBE3\">\n");
        
        // Project notes come first and on their own count as found notes, even when no quote has
        // any.
        if (StringExtras.isBlankNULL(proj.getNotes()) == false)
        {
            sb.append("<H1>Project Notes</H1>\n");
            sb.append("<P>" + this.condition(proj.getNotes()) + "</P>");
            bFoundNotes = true;
        }
        
        // The window title names the bid package, replacing the default title set in
        // initComponents.
        this.setTitle("Phase: " + bid.getPackageName());
        
        // Fetches the quotes tied to this bid package by its database, project and package IDs;
        // each adds its notes through addQuote, and any one quote with notes makes the result
        // true.
        QUOTE[] quotes = QUOTE_Factory.getInstance().getMatchingQuotes(context, 12, bid.getDBID(), bid.getProjectID(), bid.getPackageID());
        
        for (QUOTE quote : quotes)
        {
            if (this.addQuote(context, sb, quote) == true)
            {
                bFoundNotes = true;
            }
        }

        sb.append("</BODY>\n");
        sb.append("</HTML>\n");

        context.commit();
        
        ed.setHTML(sb.toString());
        
        return(bFoundNotes);
    }
    
    /**
     * Appends one quote's notes to sb and returns whether it added any. Nothing is written unless
     * hasInternalNotes is true; in that case the result is already true, and the bid heading and
     * line table are written even if no line, distributor or quote note turns out to be present.
     */
    boolean addQuote(UserContext context, StringBuffer sb, QUOTE quote) throws SQLException
    {
        boolean bFoundNotes = false;
        
        if (quote.hasInternalNotes() == true)
        {
            bFoundNotes = true;
            
            sb.append("<H1>Bid: " + quote.getBidName() + "</H1>\n");
            
            //**
            //** Line Notes...iNote.
            //**
            sb.append("<table border=1>\n");
            for (int nRow = 0; nRow < quote.getRowCount(); nRow++)
            {
                QUOTELINE line = quote.getLine(nRow);
                // A line is listed when it has iNote text or is itself an iNote line, so an iNote
                // line with blank text still gets a row.
                if ((StringExtras.isBlankNULL(line.getLineINote()) == false) || (line.isINote() == true))
                {
                  sb.append("<tr>\n");
                  sb.append("<td>");
                  sb.append(quote.getLine(nRow).getType());
                  sb.append("</td>");
                  sb.append("<td>");
                  sb.append(quote.getLine(nRow).getPartNumber());
                  sb.append("</td>");
                  sb.append("<td>");
                  sb.append(this.condition(quote.getLine(nRow).getLineINote()));
                  sb.append("</td>");
                  sb.append("</tr>\n");
                  //**
                  bFoundNotes = true;
                }
              }
              sb.append("</table>\n");

              //**
              //** Vendor IQuote Notes...INotes...iNote.
              //**
              CHSC_QUOTEDISTRIBUTOR[] qds = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(context, quote);
              // One paragraph per distributor on the quote that has quote iNotes, headed by the
              // distributor name looked up from its ID.
              for (int nQDS = 0; nQDS < qds.length; nQDS++)
              {
                  if (StringExtras.isBlankNULL(qds[nQDS].getQuoteINotes()) == false)
                  {
                      sb.append("<P><B>Notes for ");
                      sb.append(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, qds[nQDS].getDistributorID()));
                      sb.append("</B></P>");
                      sb.append("<P>" + this.condition(qds[nQDS].getQuoteINotes()) + "</P>");
                      bFoundNotes = true;
                  }
              }
              
              //**
              //** Quote Notes...IntNotes...eNote.
              //**  
              if (StringExtras.isBlankNULL(quote.getInternalNotes()) == false)
              {
                  sb.append("<P><B>Internal Notes</B></P>");
                  sb.append("<P>" + this.condition(quote.getInternalNotes()) + "</P>");
                  bFoundNotes = true;
              }
        }   
        
        return(bFoundNotes);
    }
    
    /**
     * Dialog owned by another dialog; Enter triggers Close because it is the root pane's default
     * button. Errors while building the components are only printed.
     */
    public InternalNotes(JDialog dlg)
    {
        super(dlg);
        try
        {
            initComponents();
            this.getRootPane().setDefaultButton(cmdClose);            
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the JDialog constructor, for a frame owner.
     */
    public InternalNotes(JFrame dlg)
    {
        super(dlg);
        try
        {
            initComponents();
            this.getRootPane().setDefaultButton(cmdClose);            
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        cmdClose = new javax.swing.JButton();
        cmdPrint = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        ed = new istad.swing.PrintableTextPane();
        jLabel1 = new javax.swing.JLabel();

        // Closing disposes the window rather than hiding it, so each show builds a new dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Quote internal notes.");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowOpened(java.awt.event.WindowEvent evt)
            {
                opened(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdClose.setText("Close");
        cmdClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCloseActionPerformed(evt);
            }
        });

        jPanel1.add(cmdClose);

        cmdPrint.setText("Print");
        cmdPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdPrintActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPrint);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        // Placeholder text that setValues replaces with the generated HTML.
        ed.setText("Loading ...");
        jScrollPane1.setViewportView(ed);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jLabel1.setText("All Internal Notes ...");
        getContentPane().add(jLabel1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>

    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt)
    {
        dispose();
    }

    private void cmdPrintActionPerformed(java.awt.event.ActionEvent evt)
    {
        ed.printToPrinter();
    }

    private void opened(java.awt.event.WindowEvent evt)
    {
        // Brings the dialog in front of other windows as soon as it first opens.
        this.toFront();
    }
    // Variables declaration - do not modify
    private JButton cmdClose;
    private JButton cmdPrint;
    /**
     * Printable pane that receives the generated HTML and is printed by the Print button.
     */
    private PrintableTextPane ed;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    // End of variables declaration
}
