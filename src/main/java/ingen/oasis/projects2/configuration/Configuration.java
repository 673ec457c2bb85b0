/*
 * Presents a modal dialog for editing project lookup tables together with the subject and body
 * templates of six quote e-mail kinds, then saving them. activate finds the owning window, gets a
 * UserContext, builds the dialog, fills it through setValues and shows it. setValues stores the
 * context, gives each ConfigurationTable tab a model built from the context's connection, and
 * loads each template from global preferences, falling back to a built-in default. The Ok button
 * runs save, which validates every table tab, saves the tables, commits, writes the twelve
 * template preferences back and commits again. save depends on the context field that only
 * setValues assigns, so setValues must run first.
 */
package ingen.oasis.projects2.configuration;

import ingen.oasis.core.global.ConfigurationTable;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.projects.CHSC_PROJECTROLERANK_TABLE;
import istad.chs.supervisor.configuration.CHSC_FIXTURE_FINISH;
import istad.chs.supervisor.configuration.CHSC_FIXTURE_VOLTAGE;
import istad.chs.supervisor.configuration.CHSC_PROJECTRANK;
import istad.chs.supervisor.configuration.CHSC_PROJECTROLE;
import istad.chs.supervisor.configuration.CHSC_PROJECTVERTICAL;
import istad.chs.supervisor.configuration.CHSC_QUOTE_SPECIFIER_STATUS;
import istad.chs.supervisor.configuration.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.configuration.CHSC_SPLIT_AGENCIES;
import istad.swing.Message;

import java.awt.Component;

import norian.swing.Locate;
import norian.swing.Position;

/**
 * Its outer tab pane holds nine ConfigurationTable tabs followed by one plain Send Message panel.
 * save and isDataValid tell these apart by type, not by position.
 */
public class Configuration extends javax.swing.JDialog {

    /**
     * Entry point for callers that only have some component inside a window. The component serves
     * as the error-message parent, the source of the owning window and the centering anchor.
     */
    public static void activate(Component cmp) {
        // Without an enclosing window, nothing is shown and no context is requested, and the call
        // returns silently.
        if (Locate.locateWindow(cmp) != null) {
            try {
                // An exception from getting the context, building the dialog or loading its values
                // lands in the catch below. The user then sees an error message instead of a
                // half-filled dialog.
                UserContext context = UserLogin.getContext(cmp, 512, 32);
                Configuration dlg = new Configuration(Locate.locateWindow(cmp));
                dlg.setValues(context);
                Position.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal (see the constructor), so this call returns only after Ok or
                // Cancel has disposed it.
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(cmp, "Error opening configuration", ex);
            }
        }
    }

    /**
     * This is the only place that assigns context, which save uses for every table write,
     * preference write and commit. It must run before the dialog is shown. The first exception
     * from any lookup skips the remaining steps and propagates to activate.
     */
    void setValues(UserContext context) throws Exception {
        this.context = context;
        // Each table tab gets a model built from a connection taken from the context. The
        // Influence tab is the exception: it gets a new CHSC_PROJECTROLERANK_TABLE instance rather
        // than a getModel result.
        pnlRole.setModel(CHSC_PROJECTROLE.getModel(context.getAnyConnection()));
        pnlInfluence.setModel(new CHSC_PROJECTROLERANK_TABLE(context.getAnyConnection()));
        pnlQuoteStatus.setModel(CHSC_QUOTE_STATUS.getModel(context.getAnyConnection()));
        pnlCompetition.setModel(CHSC_SPLIT_AGENCIES.getModel(context.getAnyConnection()));
        pnlProjRanks.setModel(CHSC_PROJECTRANK.getModel(context.getAnyConnection()));
        pnlVertical.setModel(CHSC_PROJECTVERTICAL.getModel(context.getAnyConnection()));
        pnlFinishes.setModel(CHSC_FIXTURE_FINISH.getModel(context.getAnyConnection()));
        pnlVoltages.setModel(CHSC_FIXTURE_VOLTAGE.getModel(context.getAnyConnection()));
        pnlSpecStatus.setModel(CHSC_QUOTE_SPECIFIER_STATUS.getModel(context.getAnyConnection()));

        // This default body is shared by all six templates. Its placeholders are the ones the hint
        // label under each editor lists, so a template with no stored value starts with Signature,
        // Project, QuoteNumber and PONumber already in place.
        String strMessageDefault = "\n\n{Signature}\n\n\nReference:\nProject: {Project}\nQuote# {QuoteNumber}\nPO# {PONumber}\n";

        // Each line reads one stored key and uses the second argument when no value is stored. For
        // example, with Quote_Email_Subject unset, the field shows Quote: {Project}. These keys
        // must match the ones written in save, or edits will not come back the next time the
        // dialog opens.
        tfSMQuoteSubject.setText(context.getGlobalPreferences(null).get("Quote_Email_Subject", "Quote: {Project}"));
        taSMQuoteMessage.setText(context.getGlobalPreferences(null).get("Quote_Email_Message", strMessageDefault));
        tfSMQuoteBOMSubject.setText(context.getGlobalPreferences(null).get("QuoteBOM_Email_Subject", "Bill of material for {Project}"));
        taSMQuoteBOMMessage.setText(context.getGlobalPreferences(null).get("QuoteBOM_Email_Message", strMessageDefault));
        tfSMQuoteSpecRegistrationSubject.setText(context.getGlobalPreferences(null).get("QuoteSpecReg_Email_Subject", "Spec Registration for {Project}"));
        taSMQuoteSpecRegistrationMessage.setText(context.getGlobalPreferences(null).get("QuoteSpecReg_Email_Message", strMessageDefault));
        tfSMQuoteRFQSubject.setText(context.getGlobalPreferences(null).get("QuoteRFQ_Email_Subject", "RFQ for {Project}"));
        taSMQuoteRFQMessage.setText(context.getGlobalPreferences(null).get("QuoteRFQ_Email_Message", strMessageDefault));
        tfSMQuoteOfficeCopySubject.setText(context.getGlobalPreferences(null).get("QuoteOfficeCopy_Email_Subject", "Office Copy for {Project}"));
        taSMQuoteOfficeCopyMessage.setText(context.getGlobalPreferences(null).get("QuoteOfficeCopy_Email_Message", strMessageDefault));
        tfSMQuoteBreakoutSubject.setText(context.getGlobalPreferences(null).get("QuoteBreakout_Email_Subject", "Quote Breakout for {Project}"));
        taSMQuoteBreakoutMessage.setText(context.getGlobalPreferences(null).get("QuoteBreakout_Email_Message", strMessageDefault));
        
        // Runs after the templates are filled and hands the dialog itself to the preferences
        // helper under the key quote.Configuration. save passes the same key when storing.
        istad.util.Preferences.get("quote.Configuration", this);
        // The context is committed once on open, before the dialog becomes visible. An exception
        // here also propagates to activate.
        context.commit();
    }

    /**
     * Walks the direct children of the outer tab pane and asks each ConfigurationTable whether its
     * data is valid, stopping at the first that says no. The Send Message panel is not a
     * ConfigurationTable, so it is skipped and template text is never checked. With no table
     * children, the result stays true.
     */
    boolean isDataValid() {
        boolean bValid = true;
        for (Component cmp : jTabbedPane1.getComponents()) {
            if (cmp instanceof ConfigurationTable) {
                ConfigurationTable ct = (ConfigurationTable) cmp;
                bValid = ct.isDataValid();
                if (!bValid) {
                    // The break keeps bValid false. Without it, a later valid table would
                    // overwrite the failure with true.
                    break;
                }
            }
        }
        return bValid;
    }

    /**
     * Returns true when validation passes and every step through the second commit succeeds. An
     * exception before b is set shows a message and returns false, so cmdOkActionPerformed keeps
     * the dialog open.
     */
    boolean save() {
        boolean b = false;
        try {
            // If any table is invalid, nothing is written and false is returned without any
            // message from this method.
            if (isDataValid()) {
                // Tables save in tab order, each on a connection from the context. An exception
                // from one table skips the rest, both commits and every template write.
                for (Component cmp : jTabbedPane1.getComponents()) {
                    if (cmp instanceof ConfigurationTable) {
                        ConfigurationTable ct = (ConfigurationTable) cmp;
                        ct.save(context.getAnyConnection());
                    }
                }
                // The table writes are committed before any template is written. A failure among
                // the preference writes below therefore leaves the table changes already
                // committed.
                context.commit();
                
                // Each of these twelve keys is read back in setValues with the same spelling. A
                // subject field and its message area always share one key prefix.
                context.getGlobalPreferences(null).set("Quote_Email_Subject", tfSMQuoteSubject.getText());
                context.getGlobalPreferences(null).set("Quote_Email_Message", taSMQuoteMessage.getText());
                context.getGlobalPreferences(null).set("QuoteBOM_Email_Subject", tfSMQuoteBOMSubject.getText());
                context.getGlobalPreferences(null).set("QuoteBOM_Email_Message", taSMQuoteBOMMessage.getText());
                context.getGlobalPreferences(null).set("QuoteBreakout_Email_Subject", tfSMQuoteBreakoutSubject.getText());
                context.getGlobalPreferences(null).set("QuoteBreakout_Email_Message", taSMQuoteBreakoutMessage.getText());
                context.getGlobalPreferences(null).set("QuoteSpecReg_Email_Subject", tfSMQuoteSpecRegistrationSubject.getText());
                context.getGlobalPreferences(null).set("QuoteSpecReg_Email_Message", taSMQuoteSpecRegistrationMessage.getText());
                context.getGlobalPreferences(null).set("QuoteOfficeCopy_Email_Subject", tfSMQuoteOfficeCopySubject.getText());
                context.getGlobalPreferences(null).set("QuoteOfficeCopy_Email_Message", taSMQuoteOfficeCopyMessage.getText());
                context.getGlobalPreferences(null).set("QuoteRFQ_Email_Subject", tfSMQuoteRFQSubject.getText());
                context.getGlobalPreferences(null).set("QuoteRFQ_Email_Message", taSMQuoteRFQMessage.getText());
                
                // This second commit covers the template writes made just above.
                context.commit();
                // b is set before Preferences.set, so an exception from that last call shows a
                // message but still returns true, and the dialog closes.
                b = true;
                istad.util.Preferences.set("quote.Configuration", this);
            }
        } catch (Exception ex) {
            Message.msg(this, "Error showig configuration", ex);
        }
        return b;
    }

    /** Creates new form Configuration */
    public Configuration(java.awt.Window parent) {
        // Modal, so activate's setVisible blocks until dispose. After initComponents every widget
        // field is non-null, but the tables have no model until setValues runs.
        super(parent);
        setModal(true);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Creates every widget first, then configures and nests them below. These field
        // assignments are what setValues, isDataValid and save read later.
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        pnlRole = new ingen.oasis.core.global.ConfigurationTable();
        pnlInfluence = new ingen.oasis.core.global.ConfigurationTable();
        pnlQuoteStatus = new ingen.oasis.core.global.ConfigurationTable();
        pnlCompetition = new ingen.oasis.core.global.ConfigurationTable();
        pnlProjRanks = new ingen.oasis.core.global.ConfigurationTable();
        pnlVertical = new ingen.oasis.core.global.ConfigurationTable();
        pnlFinishes = new ingen.oasis.core.global.ConfigurationTable();
        pnlVoltages = new ingen.oasis.core.global.ConfigurationTable();
        pnlSpecStatus = new ingen.oasis.core.global.ConfigurationTable();
        jPanel2 = new javax.swing.JPanel();
        jTabbedPane2 = new javax.swing.JTabbedPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        tfSMQuoteSubject = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        taSMQuoteMessage = new javax.swing.JTextArea();
        jLabel2 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        tfSMQuoteBOMSubject = new javax.swing.JTextField();
        jScrollPane2 = new javax.swing.JScrollPane();
        taSMQuoteBOMMessage = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        tfSMQuoteBreakoutSubject = new javax.swing.JTextField();
        jScrollPane3 = new javax.swing.JScrollPane();
        taSMQuoteBreakoutMessage = new javax.swing.JTextArea();
        jLabel6 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        tfSMQuoteOfficeCopySubject = new javax.swing.JTextField();
        jScrollPane4 = new javax.swing.JScrollPane();
        taSMQuoteOfficeCopyMessage = new javax.swing.JTextArea();
        jLabel8 = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        tfSMQuoteSpecRegistrationSubject = new javax.swing.JTextField();
        jScrollPane5 = new javax.swing.JScrollPane();
        taSMQuoteSpecRegistrationMessage = new javax.swing.JTextArea();
        jLabel10 = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        tfSMQuoteRFQSubject = new javax.swing.JTextField();
        jScrollPane6 = new javax.swing.JScrollPane();
        taSMQuoteRFQMessage = new javax.swing.JTextArea();
        jLabel12 = new javax.swing.JLabel();

        // Closing the window disposes it without calling save, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure Projects");
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        // The Ok/Cancel row sits at the bottom of the content pane, and the outer tab pane fills
        // the center.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        // The order in which these tabs are added is the order in which isDataValid checks them
        // and save writes them.
        jTabbedPane1.addTab("Role", pnlRole);

        jTabbedPane1.addTab("Influence", pnlInfluence);

        jTabbedPane1.addTab("Quote Status", pnlQuoteStatus);

        jTabbedPane1.addTab("Competition", pnlCompetition);

        jTabbedPane1.addTab("Proj Ranks", pnlProjRanks);

        jTabbedPane1.addTab("Vertical", pnlVertical);

        jTabbedPane1.addTab("Finishes", pnlFinishes);

        jTabbedPane1.addTab("Voltages", pnlVoltages);

        jTabbedPane1.addTab("Spec Status", pnlSpecStatus);

        jPanel2.setLayout(new java.awt.BorderLayout());

        // The inner tabs sit on the right edge, so the six template editors are stacked vertically
        // beside the editing area.
        jTabbedPane2.setTabPlacement(javax.swing.JTabbedPane.RIGHT);

        // Each template tab repeats one layout: a subject row at the top with a label and text
        // field, the message area in a scroll pane in the center, and a placeholder hint label at
        // the bottom.
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel1.setText("Subject:  ");
        jPanel4.add(jLabel1, java.awt.BorderLayout.WEST);

        jPanel4.add(tfSMQuoteSubject, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        taSMQuoteMessage.setColumns(20);
        taSMQuoteMessage.setRows(5);
        jScrollPane1.setViewportView(taSMQuoteMessage);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // The hint text is display only. Nothing in this dialog substitutes these placeholders; it
        // only stores the text as typed.
        jLabel2.setText("Use {Project}, {QuoteNumber} {Signature} {PONumber}");
        jPanel3.add(jLabel2, java.awt.BorderLayout.PAGE_END);

        jTabbedPane2.addTab("Quote", jPanel3);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.BorderLayout());

        jLabel3.setText("Subject:  ");
        jPanel6.add(jLabel3, java.awt.BorderLayout.WEST);

        jPanel6.add(tfSMQuoteBOMSubject, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        taSMQuoteBOMMessage.setColumns(20);
        taSMQuoteBOMMessage.setRows(5);
        jScrollPane2.setViewportView(taSMQuoteBOMMessage);

        jPanel5.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jLabel4.setText("Use {Project}, {QuoteNumber} {Signature} {PONumber}");
        jPanel5.add(jLabel4, java.awt.BorderLayout.PAGE_END);

        jTabbedPane2.addTab("BOM", jPanel5);

        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new java.awt.BorderLayout());

        jLabel5.setText("Subject:  ");
        jPanel8.add(jLabel5, java.awt.BorderLayout.WEST);

        jPanel8.add(tfSMQuoteBreakoutSubject, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel8, java.awt.BorderLayout.PAGE_START);

        taSMQuoteBreakoutMessage.setColumns(20);
        taSMQuoteBreakoutMessage.setRows(5);
        jScrollPane3.setViewportView(taSMQuoteBreakoutMessage);

        jPanel7.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jLabel6.setText("Use {Project}, {QuoteNumber} {Signature} {PONumber}");
        jPanel7.add(jLabel6, java.awt.BorderLayout.PAGE_END);

        jTabbedPane2.addTab("Breakout", jPanel7);

        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel10.setLayout(new java.awt.BorderLayout());

        jLabel7.setText("Subject:  ");
        jPanel10.add(jLabel7, java.awt.BorderLayout.WEST);

        jPanel10.add(tfSMQuoteOfficeCopySubject, java.awt.BorderLayout.CENTER);

        jPanel9.add(jPanel10, java.awt.BorderLayout.PAGE_START);

        taSMQuoteOfficeCopyMessage.setColumns(20);
        taSMQuoteOfficeCopyMessage.setRows(5);
        jScrollPane4.setViewportView(taSMQuoteOfficeCopyMessage);

        jPanel9.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        jLabel8.setText("Use {Project}, {QuoteNumber} {Signature} {PONumber}");
        jPanel9.add(jLabel8, java.awt.BorderLayout.PAGE_END);

        jTabbedPane2.addTab("Office", jPanel9);

        jPanel11.setLayout(new java.awt.BorderLayout());

        jPanel12.setLayout(new java.awt.BorderLayout());

        jLabel9.setText("Subject:  ");
        jPanel12.add(jLabel9, java.awt.BorderLayout.WEST);

        jPanel12.add(tfSMQuoteSpecRegistrationSubject, java.awt.BorderLayout.CENTER);

        jPanel11.add(jPanel12, java.awt.BorderLayout.PAGE_START);

        taSMQuoteSpecRegistrationMessage.setColumns(20);
        taSMQuoteSpecRegistrationMessage.setRows(5);
        jScrollPane5.setViewportView(taSMQuoteSpecRegistrationMessage);

        jPanel11.add(jScrollPane5, java.awt.BorderLayout.CENTER);

        jLabel10.setText("Use {Project}, {QuoteNumber} {Signature} {PONumber}");
        jPanel11.add(jLabel10, java.awt.BorderLayout.PAGE_END);

        jTabbedPane2.addTab("Spec", jPanel11);

        jPanel13.setLayout(new java.awt.BorderLayout());

        jPanel14.setLayout(new java.awt.BorderLayout());

        jLabel11.setText("Subject:  ");
        jPanel14.add(jLabel11, java.awt.BorderLayout.WEST);

        jPanel14.add(tfSMQuoteRFQSubject, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel14, java.awt.BorderLayout.PAGE_START);

        taSMQuoteRFQMessage.setColumns(20);
        taSMQuoteRFQMessage.setRows(5);
        jScrollPane6.setViewportView(taSMQuoteRFQMessage);

        jPanel13.add(jScrollPane6, java.awt.BorderLayout.CENTER);

        jLabel12.setText("Use {Project}, {QuoteNumber} {Signature} {PONumber}");
        jPanel13.add(jLabel12, java.awt.BorderLayout.PAGE_END);

        jTabbedPane2.addTab("RFQ", jPanel13);

        jPanel2.add(jTabbedPane2, java.awt.BorderLayout.CENTER);

        // Added last, so it is the final child of jTabbedPane1. As a plain JPanel it fails the
        // instanceof checks in isDataValid and save.
        jTabbedPane1.addTab("Send Message", jPanel2);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from its children's preferred sizes, including the 20-column, 5-row
        // text areas, before activate centers it.
        pack();
    }

    /**
     * Discards the edits and writes nothing, although setValues has already committed once when
     * the dialog opened.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Disposes only on a successful save. On a validation failure or an error the dialog stays
     * open with the user's edits intact, so they can correct and retry.
     */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
        if (save()) {
            dispose();
        }
    }

    /**
     * Set only by setValues and used by save for connections, preference access and commits. It is
     * null until setValues runs.
     */
    UserContext context;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTabbedPane jTabbedPane2;
    private ingen.oasis.core.global.ConfigurationTable pnlCompetition;
    private ingen.oasis.core.global.ConfigurationTable pnlFinishes;
    private ingen.oasis.core.global.ConfigurationTable pnlInfluence;
    private ingen.oasis.core.global.ConfigurationTable pnlProjRanks;
    private ingen.oasis.core.global.ConfigurationTable pnlQuoteStatus;
    private ingen.oasis.core.global.ConfigurationTable pnlRole;
    private ingen.oasis.core.global.ConfigurationTable pnlSpecStatus;
    private ingen.oasis.core.global.ConfigurationTable pnlVertical;
    private ingen.oasis.core.global.ConfigurationTable pnlVoltages;
    /**
     * Each message area pairs with the subject field of the same kind below, giving one pair per
     * template key prefix used in setValues and save.
     */
    private javax.swing.JTextArea taSMQuoteBOMMessage;
    private javax.swing.JTextArea taSMQuoteBreakoutMessage;
    private javax.swing.JTextArea taSMQuoteMessage;
    private javax.swing.JTextArea taSMQuoteOfficeCopyMessage;
    private javax.swing.JTextArea taSMQuoteRFQMessage;
    private javax.swing.JTextArea taSMQuoteSpecRegistrationMessage;
    private javax.swing.JTextField tfSMQuoteBOMSubject;
    private javax.swing.JTextField tfSMQuoteBreakoutSubject;
    private javax.swing.JTextField tfSMQuoteOfficeCopySubject;
    private javax.swing.JTextField tfSMQuoteRFQSubject;
    private javax.swing.JTextField tfSMQuoteSpecRegistrationSubject;
    private javax.swing.JTextField tfSMQuoteSubject;
}
