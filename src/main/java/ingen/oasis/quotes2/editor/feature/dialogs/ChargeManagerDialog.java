/*
 * Adds or updates a percentage-based charge row in a quote transaction set, based on selected or
 * all eligible rows. activate places the dialog over the editor's owning window, obtains a user
 * context, stores the editor and set via setValues, then shows it modally. Pressing Update runs
 * spread, which calls spreadI. spreadI gathers rows with getSelected and sums a percentage of each
 * row's price columns times its net quantity (getNetQuantity, calculate, net). It writes the
 * totals into a charge row found or created by getChargeLine, recalculates the set, refreshes the
 * editor's controls and closes. The fields ed and set must be stored by setValues before any of
 * these methods run.
 */
package ingen.oasis.quotes2.editor.feature.dialogs;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.QuoteEditor;

import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.math.Constants;
import istad.swing.GUI;
import istad.swing.LabeledField;
import istad.swing.LabeledPercentField;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import norian.math.BDMath;
import norian.util.Debug;
import norian.util.NString;

public class ChargeManagerDialog extends JDialog
{
    UserContext context;
    IAnyEditor ed;
    IQuoteTransactionSet set;
    public ChargeManagerDialog(JFrame parent)
    {
        super(parent);
        initComponents();
    }

    public ChargeManagerDialog(JDialog parent)
    {
        super(parent);
        initComponents();
    }

    public static void activate(IAnyEditor ed, IQuoteTransactionSet set)
    {
        ChargeManagerDialog dlg = null;
        // The editor is cast to Component, so any IAnyEditor passed here must also be a Swing
        // component. Otherwise the cast throws ClassCastException.
        Component cmp = (Component) ed;
        // An enclosing dialog is preferred as owner over an enclosing frame. If neither is found,
        // dlg stays null and nothing is shown.
        if (GUI.locateJDialog(cmp) != null)
            dlg = new ChargeManagerDialog(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new ChargeManagerDialog(GUI.locateJFrame(cmp));

        if ( dlg != null )
             try
             {
                  // If obtaining the context fails with NoAccessException or SQLException, the
                  // catch below reports it and the dialog is never made visible.
                  UserContext context = UserLogin.getContext(dlg,
                                                             512,
                                                             2);
                  dlg.setValues(context, ed, set);

                  dlg.pack();
                  GUI.centerWindowOnWindow(dlg, cmp);
                  // The dialog is modal (see initComponents), so this call blocks until the dialog
                  // is closed or disposed.
                  dlg.setVisible(true);
             }
             catch (NoAccessException | SQLException ex)
             {
                   Message.msg(dlg, "Error starting Updating Charge", ex);
             }
    }
    public void setValues(UserContext context, IAnyEditor ed,
                          IQuoteTransactionSet set)
    {
        this.context = context;
        this.ed = ed;
        this.set = set;
        // The charge percentage restarts at 0% each time values are set, so a reopened dialog
        // never carries over an earlier charge.
        txtPercentage.setValue("0%");

        resetForm();
    }
    /**
     * These indices must stay in the same order as the combo entries "Sell", "Cost", "Net" built
     * in initComponents, because spreadI switches on cmbTarget's selected index.
     */
    public static final int COL_Sell = 0,
                            COL_Cost = 1,
                            COL_NET  = 2;

    /**
     * Returns the rows to charge against, as an untyped list. In Selected mode, the indices from
     * the editor's selected BOM are used directly as positions in set.getRows(), so both must be
     * in the same order. An empty selection or set gives an empty list.
     */
    public ArrayList getSelected()
    {
        ArrayList v = new ArrayList();
        ArrayList<IQuoteTransactionSetRow>  rows = set.getRows();
        if (rbSelected.isSelected())
        {
            int [] m = ed.getSelectedBOM().getSelectedRows();

            for (int n:m)
            {
                IQuoteTransactionSetRow line = rows.get(n);

                if (!line.isBlankLine())
                {
                  // getNetQuantity returns 1 for lot and rep-lot lines, so they pass this quantity
                  // test and are added in the branch below. The else branch catches them only if
                  // that value were not positive.
                  if ( !line.isBlankLine()
                        && getNetQuantity(line) != null 
                        && getNetQuantity(line).doubleValue() > 0.0 )
                  {
                      if (line.isPart()
                            || line.isAcc()
                            || line.isLot()
                            || line.isRepLot()
                            || line.isKitComponentOrLamp(true) )
                           v.add(line);
                  }
                  else
                  if (line.isLot() || line.isRepLot())
                      v.add(line);
                }
            }
        }
        else
        if (rbAllRows.isSelected())
        {
            for (int nIndex=0; nIndex<rows.size(); nIndex++)
            {
                IQuoteTransactionSetRow line = rows.get(nIndex);

                if (!line.isBlankLine())
                {
                    // In All Rows mode, lot and rep-lot lines are taken without a quantity test.
                    // Parts, accessories and kit components or lamps need a positive net quantity.
                    if ((line.isLot() || line.isRepLot()))
                        v.add(line);
                    else
                    if (getNetQuantity(line) != null && getNetQuantity(line).doubleValue() > 0.0)
                    {
                        if (line.isPart() || line.isAcc() || line.isKitComponentOrLamp(true))
                            v.add(line);
                    }
                }
            }


        }
        return v;
    }

    /**
     * Charge amount is percentage × price × count / 100, rounded to 2 decimals. Example:
     * percentage 5, price 20.00 and count 3 give 5×20=100, then 100×3=300, then 300/100 = 3.00.
     */
    BigDecimal calculate(BigDecimal bdCount, BigDecimal bdPrice)
    {
        BigDecimal bdPercentage = txtPercentage.getBigDecimalValue();

        BigDecimal bd = BDMath.multiply(bdPercentage, bdPrice);
        bd = BDMath.multiply(bd, bdCount);
        return BDMath.divide(bd, BDMath.ONE_HUNDRED, 2);
    }
    /**
     * A charge row matching manufacturer, fixture type and resell flag is reused, so repeated
     * updates overwrite one row instead of piling up new ones. The type is compared in its
     * upper-cased, trimmed form.
     */
    IQuoteTransactionSetRow getChargeLine(String strManufacturerID, boolean bResell) throws SQLException
    {
        IQuoteTransactionSetRow lineR = null;

        String strType = txtType.getValue().toUpperCase().trim();
        IQuoteTransactionSetRow lineBlank = null;

        for (IQuoteTransactionSetRow line : set.getRows())
        {
            if (line.isCharge()
                && NString.equals(line.getManufacturerID(), strManufacturerID) && NString.equals(line.getType(), strType)
                && line.isResell() == bResell )
            {
                lineR = line;
                break;
            }

            // remember the first blank line of the trailing run of blank lines
            if (line.isBlank())
            {
               // Any non-blank row resets lineBlank. After a full pass it therefore holds the
               // first row of the final run of blanks: for rows A, blank, B, blank, blank it is
               // the fourth row.
               if (lineBlank == null)
                   lineBlank = line;
            }
            else
                lineBlank = null;
        }

        // lineBlank is only consulted here, when no match was found and the loop ran to the end. A
        // trailing blank row, if present, becomes the charge row in place of the row just added.
        if (lineR == null)
        {
            lineR = set.addRow();
            if (lineBlank != null)
                lineR = lineBlank;
        }

        lineR.setCode("Charge");
        lineR.setManufacturerID(strManufacturerID);
        lineR.setType(strType);
        lineR.setResell(bResell);
        // The part number shows the fixture type followed by the raw percentage text, for example
        // "F1 5%".
        lineR.setPartNumber(strType + " " + txtPercentage.getValue() );

        return lineR;
    }


    public void resetForm()
    {
    }
    /**
     * Exceptions from spreadI are only logged. Because close() is the last step of spreadI, a
     * failure before it leaves the dialog open.
     */
    public void spread()
    {
        try
        {
            spreadI();
        }
        catch(Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Picks the lower of OBase and the given price, ignoring OBase when it is null or not
     * positive. Examples: OBase 8 with sell 10 gives 8, and OBase 0 with sell 10 gives 10. A null
     * price gives null.
     */
    BigDecimal net(BigDecimal bdOBase, BigDecimal bdSell)
    {
        BigDecimal bd;
        if (bdSell == null)
            bd = null;
        else
        if (bdOBase == null || bdOBase.doubleValue() <= 0.0)
            bd = bdSell;
        else
        if (bdOBase.compareTo(bdSell) < 0)
            bd = bdOBase;
        else
            bd = bdSell;

        return bd;
    }

   public void spreadI() throws Exception
   {
        BigDecimal bdCost = null;
        BigDecimal bdSell  = null,
                          bdL1 = null, bdL2 = null, bdL3 = null;
        ArrayList v = getSelected();

        BigDecimal bdCount;

        HashMap<String, IQuoteTransactionSetRow> hm = new HashMap<>();

        // Each pass takes element 0 and removes it, running once per original element, so v ends
        // empty.
        for (int n = v.size(); n>0; n--)
        {
             IQuoteTransactionSetRow line = (IQuoteTransactionSetRow) v.get(0);
             v.remove(line);

             // Keyed by manufacturer ID, so a later row from the same manufacturer replaces an
             // earlier one. The map size then shows whether the selection spans one manufacturer
             // or several.
             hm.put(line.getManufacturerID(), line);

             bdCount = getNetQuantity(line);


             switch (cmbTarget.getSelectedIndex() )
             {
                 case COL_Sell:
                     bdCost = BDMath.add(bdCost,  calculate(bdCount, line.getCost()) );
                     bdSell  = BDMath.add(bdSell,  calculate(bdCount, line.getSell()) );
                     bdL1    = BDMath.add(bdL1,    calculate(bdCount, line.getLevel1()) );
                     bdL2    = BDMath.add(bdL2,    calculate(bdCount, line.getLevel2()) );
                     bdL3    = BDMath.add(bdL3,    calculate(bdCount, line.getLevel3()) );
                     break;
                 // Basing on Cost sets every sell level to the running cost total, so all price
                 // columns of the charge equal the cost charge.
                 case COL_Cost:
                     bdCost = BDMath.add(bdCost, calculate(bdCount, line.getCost()));
                     bdSell  = bdCost;
                     bdL1    = bdCost;
                     bdL2    = bdCost;
                     bdL3    = bdCost;
                     break;
                 // For Net, each price column is first reduced to min(OBase, price) per row by
                 // net, while cost is charged on its plain value.
                 case COL_NET:
                     bdCost  = BDMath.add(bdCost, calculate(bdCount, line.getCost()) );
                     bdSell   = BDMath.add(bdSell, calculate(bdCount, net(line.getOBase(),  line.getSell() )) );
                     bdL1     = BDMath.add(bdL1, calculate(bdCount, net(line.getOBase(), line.getLevel1() )) );
                     bdL2     = BDMath.add(bdL2, calculate(bdCount, net(line.getOBase(), line.getLevel2() )) );
                     bdL3     = BDMath.add(bdL3, calculate(bdCount, net(line.getOBase(), line.getLevel3() )) );
                     break;
             }
        }


         IQuoteTransactionSetRow lineCharge = null;

        // A single manufacturer gives a charge row carrying that manufacturer and the resell flag
        // of the row kept for it. Several manufacturers give an empty manufacturer ID and
        // non-resell. With no rows, no charge row is written, but the set is still recalculated
        // and the dialog closed.
        if (!hm.isEmpty())
        {
            if (hm.size() == 1)
            {
                for (IQuoteTransactionSetRow lineE : hm.values())
                    lineCharge = getChargeLine(lineE.getManufacturerID(), lineE.isResell());
            }
            else
               lineCharge = getChargeLine("", false);
         }

        if (lineCharge != null)
        {
           // Cost is written only on resell charge rows.
           if (lineCharge.isResell())
             lineCharge.setCost(bdCost);

           // Base and OBase are zeroed and every commission set to 0%, so the charge row carries
           // only the computed sell and level amounts.
           lineCharge.setBase( BigDecimal.ZERO );
           lineCharge.setBaseCommissionWithPD("0%");
           lineCharge.setOBase( BigDecimal.ZERO );
           lineCharge.setOBaseCommissionWithPD("0%");
           
           lineCharge.setSell(bdSell);
           lineCharge.setSellCommissionWithPD("0%");
   
           lineCharge.setLevel1(bdL1);
           lineCharge.setLevel1CommissionWithPD("0%");
           lineCharge.setLevel2(bdL2);
           lineCharge.setLevel2CommissionWithPD("0%");
           lineCharge.setLevel3(bdL3);
           lineCharge.setLevel3CommissionWithPD("0%");
           
           lineCharge.setOverageSplit(BigDecimal.ZERO);

        }
         // After recalculation, the visible totals are refreshed for a QuoteEditor, or for the
         // selected bid of a ProjectEditor if one exists. A failure here is logged and the dialog
         // still closes.
         try
         {
            set.recalculate();

            if ( ed instanceof QuoteEditor )
            {
               QuoteEditor qe = (QuoteEditor) ed;
               qe.getControls().setValues();
            }
            else
               if (ed instanceof ProjectEditor)
               {
                   ProjectEditor pe = (ProjectEditor) ed;
                   IBid bid = pe.getSelectedBid(false);
                   if (bid != null)
                       bid.getControls().setValues();
               }

         }
         catch (Exception ex)
         {
              istad.util.Debug.log(ex);
         }


         close();

   }

   /**
    * Net quantity rules: lot and rep-lot rows count as 1 and lot links as 0. Other rows take their
    * quantity through the QUOTELINE multiplier. Accessories and kit components or lamps are
    * further multiplied by their kit's quantity, or by zero when they have no kit, which makes
    * getSelected skip them.
    */
   BigDecimal getNetQuantity(IQuoteTransactionSetRow line)
   {
        BigDecimal bd;
        if (line.isLot() || line.isRepLot() )
            bd = Constants.bd1;
        else
        if (line.isLotLink())
            bd = Constants.bd0;
        else
        {
            bd = line.getQuantity();

            // getQuoteLine must return a QUOTELINE here, or the cast throws ClassCastException.
            QUOTELINE ql = (QUOTELINE) line.getQuoteLine();
            bd = ql.multiplyNetQuantity(bd, BigDecimal.ONE);

            if ((line.isAcc() || line.isKitComponentOrLamp(true)) )
            {
                BigDecimal bdKit;
                if (line.getKit() == null)
                    bdKit = BigDecimal.ZERO ;
                else
                    bdKit = line.getKit().getQuantity();

                bd = istad.math.BDMath.multiply( bd, bdKit );
            }

        }

        return bd;
   }

   boolean bInUpdate = false;
    private ButtonGroup buttonGroup1;
    private JComboBox cmbTarget;
    private JButton cmdClose;
    private JButton cmdSpread;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JRadioButton rbAllRows;
    private JRadioButton rbSelected;
    private LabeledPercentField txtPercentage;
    private LabeledField txtType;


    public void close()
     {
        dispose();
     }

    /**
     * After the row-selection dialog returns, Selected Rows mode is forced so getSelected uses the
     * editor's new selection.
     */
    void doSelect()
    {
        SelectRowsDialog.activate(this, ed, set);
        rbSelected.setSelected(true);
    }

    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jPanel7 = new JPanel();
        txtType = new LabeledField();
        jPanel8 = new JPanel();
        txtPercentage = new LabeledPercentField();
        jPanel9 = new JPanel();
        jLabel2 = new JLabel();
        cmbTarget = new JComboBox<>();
        jPanel5 = new JPanel();
        rbSelected = new JRadioButton();
        jButton1 = new JButton();
        rbAllRows = new JRadioButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        cmdSpread = new JButton();
        cmdClose = new JButton();

        // The dialog is modal, stays on top and is disposed when closed, so each activate call
        // builds a fresh instance.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Manage Charge");
        setAlwaysOnTop(true);
        setModal(true);
        jPanel1.setLayout(new BorderLayout());

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.PAGE_AXIS));

        jPanel7.setPreferredSize(new Dimension(263, 26));
        jPanel7.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));

        txtType.setCaption("Fixture Type:  ");
        txtType.setColumns(5);
        jPanel7.add(txtType);

        jPanel4.add(jPanel7);

        jPanel8.setPreferredSize(new Dimension(263, 26));
        jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));

        txtPercentage.setCaption("Charge:  ");
        txtPercentage.setCaptionWidth(100);
        txtPercentage.setColumns(5);
        jPanel8.add(txtPercentage);

        jPanel4.add(jPanel8);

        jPanel9.setPreferredSize(new Dimension(263, 26));
        jPanel9.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));

        jLabel2.setText("Base Charge On:  ");
        jPanel9.add(jLabel2);

        // The index of each entry is matched against COL_Sell, COL_Cost and COL_NET. Reordering or
        // inserting entries changes which formula spreadI applies.
        cmbTarget.setModel(new DefaultComboBoxModel<>(new String[] { "Sell", "Cost", "Net" }));
        jPanel9.add(cmbTarget);

        jPanel4.add(jPanel9);

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        jPanel5.setPreferredSize(new Dimension(263, 30));
        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Both radio buttons share one group, so exactly one mode is active. Selected Rows starts
        // as the default.
        buttonGroup1.add(rbSelected);
        rbSelected.setSelected(true);
        rbSelected.setText("Selected Rows");
        rbSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                rbSelectedRows(evt);
            }
        });

        jPanel5.add(rbSelected);

        jButton1.setText("...");
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.setPreferredSize(new Dimension(20, 20));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel5.add(jButton1);

        buttonGroup1.add(rbAllRows);
        rbAllRows.setText("All Rows");
        rbAllRows.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                rbAllRows(evt);
            }
        });

        jPanel5.add(rbAllRows);

        jPanel1.add(jPanel5, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(400, 20));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

        jLabel1.setText("Manage charge as specified:");
        jPanel2.add(jLabel1);

        getContentPane().add(jPanel2, BorderLayout.NORTH);

        jPanel3.setPreferredSize(new Dimension(400, 40));
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdSpread.setText("Update");
        cmdSpread.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdSpreadActionPerformed(evt);
            }
        });

        jPanel3.add(cmdSpread);

        cmdClose.setText("Close");
        cmdClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cmdCloseActionPerformed(evt);
            }
        });

        jPanel3.add(cmdClose);

        getContentPane().add(jPanel3, BorderLayout.SOUTH);

        pack();
    }

    private void cmdCloseActionPerformed(ActionEvent evt)
    {
        close();
    }

    private void cmdSpreadActionPerformed(ActionEvent evt)
    {
        spread();
    }

    /**
     * Switching modes only calls resetForm, which currently does nothing. Rows are read only when
     * Update is pressed.
     */
    private void rbSelectedRows(ActionEvent evt)
    {
        resetForm();
    }

    private void rbAllRows(ActionEvent evt)
    {
        resetForm();
    }

    private void jButton1ActionPerformed(ActionEvent evt)
    {
        doSelect();
    }

}
