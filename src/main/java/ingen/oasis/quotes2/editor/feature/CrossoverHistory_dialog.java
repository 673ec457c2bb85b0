/*
 * Shows a modal dialog that lists the parts earlier quote lines were crossed to for a given
 * specified manufacturer and part number, and lets the user pick one to copy onto a quote line.
 * activate builds the dialog on the nearest enclosing dialog or frame, fills the two search fields
 * from the line and shows the dialog. Opening the window runs updateParts, which queries the quote
 * and quote-line tables and fills a fresh CrossoverHistory_dialog_model. Picking a row through
 * action writes its manufacturer and part onto the line, saves the table layout and window size to
 * preferences, and disposes the dialog.
 */
package ingen.oasis.quotes2.editor.feature;

import istad.chs.NoAccessException;
import istad.chs.data._CHSC_QUOTELINE;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class CrossoverHistory_dialog extends javax.swing.JDialog implements istad.sql.DBTableListener {

    /**
     * Quote line passed to activate; its specified values fill the search fields, and action
     * writes the chosen crossover back into it.
     */
    _CHSC_QUOTELINE line;
    /**
     * Model built by the latest updateParts call; action reads rows from it by model index.
     */
    CrossoverHistory_dialog_model model;

    /**
     * Prefers an enclosing JDialog over a JFrame as owner; when cmp has neither, no dialog is
     * created and the call returns without showing anything. Because the dialog is modal,
     * setVisible(true) blocks until it is disposed, so any chosen crossover is already on line
     * when activate returns.
     */
    public static void activate(Component cmp, _CHSC_QUOTELINE line) {
        CrossoverHistory_dialog qph = null;

        if (istad.swing.GUI.locateJDialog(cmp) != null) {
            qph = new CrossoverHistory_dialog(istad.swing.GUI.locateJDialog(cmp));
        } else if (istad.swing.GUI.locateJFrame(cmp) != null) {
            qph = new CrossoverHistory_dialog(istad.swing.GUI.locateJFrame(cmp));
        }

        if (qph != null) {
            qph.setValues(line);
            // Size comes from stored preferences, or 600 by 400 when none are stored; the Close
            // button and a row pick write the current size back.
            qph.setSize(istad.util.Preferences.get("istad.chs.quotes.CrossoverHistory.width", 600),
                    istad.util.Preferences.get("istad.chs.quotes.CrossoverHistory.height", 400));
            istad.swing.GUI.centerWindowOnWindow(qph, cmp);
            // Refresh becomes the default button, so Enter in either search field reruns the
            // query.
            qph.getRootPane().setDefaultButton(qph.cmdReferesh);
            // Registers the dialog as the table's listener, which is how action gets called.
            qph.table.addActionListener(qph);
            qph.setVisible(true);
        }

    }

    /**
     * Reads the specified manufacturer and part number, while action later writes ManufacturerID
     * and PartNumber, so the line's spec'd values are left as they were.
     */
    void setValues(_CHSC_QUOTELINE line) {
        this.line = line;
        tfMFG.setText(line.getSpecdManufacturerID());
        tfSpec.setText(line.getSpecdPartNumber());
    }

    /**
     * A count of 1 does nothing; only counts above 1 take the row. nRow arrives as a view index
     * and is mapped to the model index first, so the right row is read when view and model order
     * differ.
     */
    public void action(istad.sql.DBTableModel model, int nRow, int nCount) {
        if (nCount > 1) {
            nRow = table.getModelRow(nRow);

            CrossoverHistory_dialog_row row = this.model.getRow(nRow);
            line.setManufacturerID(row.strMFG);
            line.setPartNumber(row.strPart);

           // Same saves as the Close button, so the layout and size persist whether the user
           // closes the dialog or picks a row.
           table.savePreferences("istad.chs.quotes.CrossoverHistory.table");
            istad.util.Preferences.set("istad.chs.quotes.CrossoverHistory.width", getWidth());
            istad.util.Preferences.set("istad.chs.quotes.CrossoverHistory.height", getHeight());

            dispose();
        }
    }

    /**
     * Always replaces the model, so when either search field is blank the table is reset to an
     * empty list instead of keeping old rows. The wait cursor is restored after the try, so it is
     * reset both on success and after an error message.
     */
    void updateParts() {

        istad.swing.GUI.setWaitCursors(this);
        try {
            this.model = new CrossoverHistory_dialog_model();

            if (istad.util.StringExtras.isBlankNULL(tfMFG.getText()) == false
                    && istad.util.StringExtras.isBlankNULL(tfSpec.getText()) == false) {

                istad.chs.UserContext context = istad.chs.UserLogin.getContext(this, 4096, 2);

       
          java.sql.Connection conn = context.getAnyConnection();
 
                norian.sql.Quote q = norian.sql.Quote.getInstance(conn);
                
                // Linguistic-compare mode is switched on for this connection before the query and
                // off after the rows are read.
                q.startLiguisticCompare(conn);
                String strQuery ;
                // Without Details the last two columns are selected as NULL, so the result always
                // has six columns in the order CrossoverHistory_dialog_row reads them by position.
                // DISTINCT then folds rows that differ only by project or quoter.
                if (this.cbDetails.isSelected())
                { strQuery = " SELECT DISTINCT l.SpecdPartNumber, l.ManufacturerID, l.PartNumber, l.SpecifierStatus, q.Project, q.QuoterUserID ";
				}
				else
				{
                 strQuery = " SELECT DISTINCT l.SpecdPartNumber, l.ManufacturerID, l.PartNumber, l.SpecifierStatus, NULL, NULL ";
				}
				
					// Joins each line to its quote on DBID and QuoteID and keeps only lines whose
					// crossed manufacturer and part sort above a single space, which excludes
					// empty values. The specified manufacturer must match exactly, and user text
					// passes through q.quote before it enters the SQL.
					strQuery += " FROM CHSC_QUOTE q, CHSC_QUOTELINE l  WHERE q.DBID = l.DBID  AND q.QuoteID = l.QuoteID "
					+ " AND l.ManufacturerID > ' '  AND l.PartNumber > ' '  AND l.SpecdManufacturerID = " + q.quote(tfMFG.getText());
					
                if (this.cbApproximate.isSelected())
				{ 
					// separators become wildcards for a LIKE match
					String strPartNumber = tfSpec.getText().replace ( '-', '%' );
					strPartNumber = strPartNumber.replace ( '_', '%' );
					strPartNumber = strPartNumber.replace ( '/', '%' );
					strPartNumber = strPartNumber.replace ( '.', '%' );
					strPartNumber = strPartNumber.replace ( ' ', '%' );
					strPartNumber = strPartNumber.replace ( '*', '%' );
					// A trailing wildcard also admits longer part numbers; for example ABC-12/3
					// becomes ABC%12%3%, which matches both ABC 12 3 and ABC12-3X.
					strPartNumber += "%";
					strQuery  += " AND l.SpecdPartNumber " + q.getLIKE() + q.quote(strPartNumber.replace('*', '%'));
				}
				else
				{
				// Exact mode compares the spec'd part number as typed, with no wildcards added.
				strQuery  += " AND l.SpecdPartNumber = " + q.quote(tfSpec.getText());
				}
				
                if (this.cbOneYear.isSelected())
				{
					// The cutoff is now minus one calendar year, so only quotes updated after that
					// moment count.
					java.util.Calendar cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.YEAR, -1);
					strQuery += " AND q.UpdateDate > " + q.quote(cal.getTime());
				}


              // The statement and result set close at the end of this block even when reading
              // fails; each result row becomes one model row.
              try (java.sql.Statement stmt = conn.createStatement();
                   java.sql.ResultSet res = stmt.executeQuery(strQuery)) {
              while(res.next())
              {
            	  model.addRow(context, res);
              }
              
              }
                q.endLiguisticCompare(conn);
            }

            // The stored column layout is reloaded each time a new model is set.
            table.setModel(model);
                table.loadPreferences("istad.chs.quotes.CrossoverHistory.table", "");

        } catch (NoAccessException | SQLException ex) {
            istad.swing.Message.msg(this, "Error accessing parts", ex);
        }
        istad.swing.GUI.setDefaultCursors(this);

    }

    /**
     * Creates a new instance of CrossoverHistory_dialog
     */
    public CrossoverHistory_dialog(JFrame parent) {
        // Modal, with the given window as owner; activate chooses which constructor runs.
        super(parent, true);
        initComponents();
    }

    public CrossoverHistory_dialog(JDialog parent) {
        super(parent, true);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {				//GEN-BEGIN:initComponents

        // Builds the layout: Close along the bottom; the search fields, the Refresh and
        // Preferences buttons and the filter check boxes along the top; and the result table
        // filling the center.
        jPanel1 = new javax.swing.JPanel();
        cmdCancel = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        tfMFG = new javax.swing.JTextField();
        tfSpec = new javax.swing.JTextField();
        jPanel9 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        cmdReferesh = new javax.swing.JButton();
        cmdPreference = new javax.swing.JButton();
        jPanel11 = new javax.swing.JPanel();
        cbOneYear = new javax.swing.JCheckBox();
        cbApproximate = new javax.swing.JCheckBox();
        cbDetails = new javax.swing.JCheckBox();
        table = new istad.sql.IntegratedTable();

        // Closing through the window's own close box disposes the dialog without the preference
        // saves that Close and a row pick perform.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                opened(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdCancel.setText("Close");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.X_AXIS));

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jLabel1.setText("Spec'd Item");
        jPanel8.add(jLabel1);

        jPanel4.add(jPanel8);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        tfMFG.setColumns(10);
        jPanel6.add(tfMFG);

        tfSpec.setColumns(30);
        jPanel6.add(tfSpec);

        jPanel4.add(jPanel6);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jLabel2.setText("Previously crossed to ...");
        jPanel9.add(jLabel2);

        jPanel4.add(jPanel9);

        jPanel3.add(jPanel4);

        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        cmdReferesh.setIcon(norian.swing.images.o5.getIcon(24, "o5:refresh"));
        cmdReferesh.setToolTipText("Refresh");
        cmdReferesh.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdReferesh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRefereshActionPerformed(evt);
            }
        });

        jPanel10.add(cmdReferesh);

        cmdPreference.setIcon(norian.swing.images.o5.getIcon(24, "o5:table_properties"));
        cmdPreference.setToolTipText("Preferences");
        cmdPreference.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdPreference.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreferenceActionPerformed(evt);
            }
        });

        jPanel10.add(cmdPreference);

        jPanel5.add(jPanel10);

        jPanel3.add(jPanel5);

        jPanel11.setLayout(new javax.swing.BoxLayout(jPanel11, javax.swing.BoxLayout.Y_AXIS));

        // Within 365 days and Approximate Search start switched on and Details starts off, so the
        // first query is a broad recent search without project or quoter values.
        cbOneYear.setSelected(true);
        cbOneYear.setText("Within 365 days");
        jPanel11.add(cbOneYear);

        cbApproximate.setSelected(true);
        cbApproximate.setText("Approximate Search");
        jPanel11.add(cbApproximate);

        cbDetails.setText("Details");
        jPanel11.add(cbDetails);

        jPanel3.add(jPanel11);

        jPanel2.add(jPanel3);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(table, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed

        table.savePreferences("istad.chs.quotes.CrossoverHistory.table");
        istad.util.Preferences.set("istad.chs.quotes.CrossoverHistory.width", getWidth());
        istad.util.Preferences.set("istad.chs.quotes.CrossoverHistory.height", getHeight());

        dispose();

    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdPreferenceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPreferenceActionPerformed
        // Lets the user change the table's column setup and stores it at once, under the same key
        // the dialog loads from.
        table.configure(this, "istad.chs.quotes.CrossoverHistory.table");
        table.savePreferences("istad.chs.quotes.CrossoverHistory.table");

    }//GEN-LAST:event_cmdPreferenceActionPerformed

    private void cmdRefereshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRefereshActionPerformed
        updateParts();

    }//GEN-LAST:event_cmdRefereshActionPerformed

    /**
     * Puts the cursor in the manufacturer field when it is empty and in the part field otherwise,
     * then runs the first query so results appear as soon as the window opens.
     */
    private void opened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_opened
        if (istad.util.StringExtras.isBlankNULL(tfMFG.getText())) {
            tfMFG.requestFocus();
        } else {
            tfSpec.requestFocus();
        }
        updateParts();

    }//GEN-LAST:event_opened


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbApproximate;
    private javax.swing.JCheckBox cbOneYear;
    private javax.swing.JCheckBox cbDetails;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdPreference;
    private javax.swing.JButton cmdReferesh;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    /**
     * Result grid; its model is replaced on every refresh.
     */
    private istad.sql.IntegratedTable table;
    private javax.swing.JTextField tfMFG;
    private javax.swing.JTextField tfSpec;
    // End of variables declaration//GEN-END:variables

}
