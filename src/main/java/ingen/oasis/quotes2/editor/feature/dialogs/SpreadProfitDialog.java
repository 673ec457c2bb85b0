/*
 * Modal dialog that raises one price column (sell or level 1 to 3) on chosen quote rows, adding a
 * profit amount in proportion to each row's current extended price. The Total Price and Profit
 * fields mirror each other through caret listeners, both measured against getProRateBase, the sum
 * of price times net quantity over the rows that getSelected returns. activate builds the dialog
 * on the editor's window and calls setValues, which must run before showing because it stores the
 * editor and set and wires the listeners. spread checks the amount, runs proRate passes when
 * Pro-Rate is checked, recalculates the set, refreshes the editor's controls and disposes the
 * dialog.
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
import istad.math.BDMath;
import istad.math.Constants;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.CaretEvent;

/*
 * Proposal Spread Profit
 *
 */

/**
 * Spread the specified amount of profit across the proposal for the specified
 * price variable (sell, level1, level2, level3).
 *
 * Basic Process:
 *  Select a base total amount (default to current total amount)
 *  Select a difference (default 0)
 *  Select sell, level1, level2, or level3 target (default sell)
 *  Add the difference to the target price on selected rows, clearing its formula
 *
 */
public class SpreadProfitDialog
    extends JDialog
{
	
	/**
	 * Indexes compared with cmbTarget.getSelectedIndex(); they must follow the order of the combo
	 * entries built in initComponents: Sell, Level 1, Level 2, Level 3.
	 */
	public static final int COL_Sell = 0;
	public static final int COL_Level1 = 1;
	public static final int COL_Level2 = 2;
	public static final int COL_Level3 = 3;

  /**
   * Editor context and row set are null until setValues assigns them, so the row and base methods
   * must not run before that call.
   */
  UserContext      context;
  IAnyEditor       ed;
  /**
   * Rows of this set are indexed directly by the editor BOM's selected row numbers in getSelected.
   */
  IQuoteTransactionSet 		 set;

  public SpreadProfitDialog(JFrame parent) {
    super(parent);
    initComponents();
  }

  public SpreadProfitDialog(JDialog parent) {
    super(parent);
    initComponents();
  }

  /**
   * The parent is the editor's enclosing JDialog if there is one, otherwise its JFrame; if neither
   * is found the dialog is never created and nothing is shown. The dialog is modal, so setVisible
   * blocks until it is closed.
   */
  public static void activate(IAnyEditor ed, IQuoteTransactionSet set) {
    SpreadProfitDialog dlg = null;
    Component cmp = (Component) ed;
    if (GUI.locateJDialog(cmp)!= null) dlg = new SpreadProfitDialog(GUI.locateJDialog(cmp));
    else if (GUI.locateJFrame(cmp) != null) dlg = new SpreadProfitDialog(GUI.locateJFrame(cmp));
    if (dlg != null) try {
      UserContext context = UserLogin.getContext(dlg, 512, 2);
      dlg.setValues(context, ed, set);
      dlg.pack();
      GUI.centerWindowOnWindow(dlg, cmp);
      dlg.setVisible(true);
    }
    catch (NoAccessException | SQLException ex) {
      // A denied login or a database failure while getting the context is reported to the user and
      // the dialog is not shown.
      Message.msg(dlg, "Error starting Spread Profit", ex);
    }
  }


  /**
   * Listeners are attached only after the fields are reset to $0, so that reset does not run the
   * cross-update handlers.
   */
  public void setValues(UserContext context, IAnyEditor ed, IQuoteTransactionSet set)
  {
    this.context = context;
    this.ed = ed;
    this.set = set;

    // Populate fields
    txtProfit.setValue("$0");
    txtTotalPrice.setValue("$0");

    // Each field's caret listener rewrites the other field; bInUpdate stops the two handlers from
    // firing back and forth.
    txtProfit.addCaretListener(new javax.swing.event.CaretListener() {
      @Override
      public void caretUpdate(CaretEvent e) {
        txtProfit_caretUpdate(e);
      }
    });
    txtTotalPrice.addCaretListener(new javax.swing.event.CaretListener() {
      @Override
      public void caretUpdate(CaretEvent e) {
        txtTotal_caretUpdate(e);
      }
    });
    cmbTarget.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        cmbTarget_actionPerformed(e);
      }
    });

    // Starts with Total Price equal to the current base, which leaves Profit at zero.
    resetForm();
  }


  /**
   * Returns selected (or all rows), including those not part or accessory.
   */
  public ArrayList getSelected() {
    // In Selected Rows mode only part, accessory, lot, rep-lot or kit component/lamp rows with a
    // positive net quantity are kept. In All Rows mode lot and rep-lot rows are always kept and
    // the other kinds need a positive net quantity. Blank rows are skipped in both modes, and the
    // result is empty if neither radio button is selected.
    ArrayList v = new ArrayList();
    ArrayList<IQuoteTransactionSetRow> rows = set.getRows();
    if (rbSelected.isSelected()) {
      int[] selected = ed.getSelectedBOM().getSelectedRows();
      // Selected table indexes come from getSelectedRows, so a row appears at most once.
      for (int n : selected) {
        IQuoteTransactionSetRow line = rows.get(n);
        if (line.isBlankLine()) continue;
        if (!line.isBlankLine() && getNetQuantity(line) != null && getNetQuantity(line).doubleValue() > 0) {
          if (line.isPart() || line.isAcc() || line.isLot() || line.isRepLot() || line.isKitComponentOrLamp(true)) {
            v.add(line);
          }
        }
        else if (line.isLot() || line.isRepLot()) {
          v.add(line);
        }
      }
    }
    else if (rbAllRows.isSelected()) {
      for (int nIndex = 0; nIndex < rows.size(); nIndex++) {
        IQuoteTransactionSetRow line = rows.get(nIndex);
        if (line.isBlankLine()) continue;
        if (line.isLot() || line.isRepLot()) {
          v.add(line);
          continue;
        }
        if (getNetQuantity(line) != null && getNetQuantity(line).doubleValue() > 0) {
          if (line.isPart() || line.isAcc() || line.isKitComponentOrLamp(true)) v.add(line);
        }
      }
    }
    return v;
  }



  /**
   * A zero profit returns with the dialog still open; a negative one proceeds only if the user
   * picks the exact "Spread Negative" button.
   */
  public void spread() {
  	BigDecimal bdProfit = txtProfit.getBigDecimalValue();
  	double d = bdProfit.doubleValue();

  	if (d < 0) {
			String strRC = Question.question(this, "Spread negative profit?!", "Spreading a negative profit will reduce the sell price and earnings on the quote. Continue anyway?", "Spread Negative", "Cancel");
			if (strRC == null || !strRC.equals("Spread Negative")) return;
  	}
  	else if (d == 0) return;

    ArrayList v = getSelected();
    if (v.isEmpty()) {
      Message.msg(this, "Nothing selected.", "No rows selected. Manually select lines on the quote, select all rows, or a manufacturer.");
      return;
    }
    // When Pro-Rate is unchecked no prices change, but the set is still recalculated and the
    // dialog closes.
    if (rbProRate.isSelected()) {
      proRate();
    }
    // Recalculation runs before the editor's controls are refreshed so they show the new totals;
    // for a project editor only the currently selected bid, if any, is refreshed.
    try {
      set.recalculate();
      if (ed instanceof QuoteEditor) {
      	QuoteEditor qe = (QuoteEditor) ed;
        qe.getControls().setValues();
      }
      else if (ed instanceof ProjectEditor) {
      	IBid bid  = ((ProjectEditor) ed).getSelectedBid(false);
      	if (bid != null) bid.getControls().setValues();
      }
    }
    catch (SQLException ex) {
      // A recalculation failure is only logged; prices already changed stay changed and the dialog
      // still closes.
      Debug.log(ex);
    }
    close();
  }


  /**
   * The target total is captured once. Each pass applies the profit in txtProfit, then restoring
   * that total and calling updateProfit sets Profit to the target minus the new base, which is
   * whatever rounding left undistributed. Passes stop when a pass returns zero, when it returns
   * the same remainder as the previous pass, or after 10000 passes.
   */
  void proRate() {

    BigDecimal bdTarget = txtTotalPrice.getBigDecimalValue();
    BigDecimal bdProfitLast = null;
    for (int nPass = 0; nPass < 10000; nPass++) {
      // The value read here is replaced at once by proRate1's result; proRate1 reads txtProfit
      // itself.
      BigDecimal bdProfit = txtProfit.getBigDecimalValue();
      bdProfit = proRate1();

    	txtTotalPrice.setValue(bdTarget);
  		updateProfit();

  		// Example: target 31.00, one row of 3 at 10.00, profit 1.00. Pass 1 adds 0.33 each,
  		// leaving 0.01. Pass 2 gets 0.01/3, which rounds down to 0.00, so it also leaves 0.01. The
  		// equal remainders end the loop.
  		if (bdProfit.doubleValue() == 0 || bdProfitLast != null && bdProfit.equals(bdProfitLast)) break;
  		bdProfitLast = bdProfit;
    }
  }

  /**
   *  Pro-Rates the profit amount among the selected rows as close as possible
   *  to the pro-rated price for fractional values.
   *  Has to loop back through multiple times, as rounding might create small errors.
   *
   *  Should be called in a loop until it successfully applies the full difference.
   *
   *  Returns remaining profit to be applied.
   *
   * */
  BigDecimal proRate1() {
    // bdProfit is the amount of profit left to distribute
  	BigDecimal bdProfit = txtProfit.getBigDecimalValue();

    // bdBase is the base price to pro-rate against
    BigDecimal bdBase = getProRateBase();

    // Negative profit is distributed by its magnitude, and each row's per-unit amount is negated
    // again just before it is added.
    boolean bNegative = bdProfit.doubleValue() < 0;
    if (bNegative) bdProfit = bdProfit.negate();
    if (bdProfit.doubleValue() > 0) {
      ArrayList v = getSelected();
      // Rows are taken off the front one at a time, and each share is the row's fraction of the
      // base still remaining, not of the original base. That lets the last priced row absorb what
      // is left.
      for (int nCount = v.size(); nCount > 0; nCount--) {
        IQuoteTransactionSetRow line = (IQuoteTransactionSetRow) v.get(0);
        v.remove(line);

        BigDecimal bdPrice = null;
        switch (cmbTarget.getSelectedIndex()) {
          case COL_Sell: bdPrice = line.getSell(); break;
          case COL_Level1: bdPrice = line.getLevel1(); break;
          case COL_Level2: bdPrice = line.getLevel2(); break;
          case COL_Level3: bdPrice = line.getLevel3(); break;
        }
        BigDecimal bdCount = getNetQuantity(line);
        // A null target price, a non-positive count or an exhausted base skips the row without
        // touching bdBase or bdProfit, and the zero-base check prevents division by zero.
        if (bdPrice != null && bdCount.doubleValue() > 0 && bdBase.signum() != 0) {
          BigDecimal bdThisAmt = bdPrice.multiply(bdCount); // get this total
          double nPercent = bdThisAmt.doubleValue() / bdBase.doubleValue(); // divide by total price
          // A row holding over 99% of the remaining base, normally the last one, rounds down so
          // its share cannot exceed the profit left. Other rows round half up.
          int nMode = (nPercent > 0.99) ? BigDecimal.ROUND_DOWN : BigDecimal.ROUND_HALF_UP; // if last amount
          // Example: profit 10.00 over A (100 at 5.00) and B (50 at 10.00), base 1000. A gets
          // 10.00 × 0.5 = 5.00, which is 0.05 each, and 5.00 remains. B is 100% of the remaining
          // base 500, so it gets 5.00/50 = 0.10 each, and 0 remains.
          BigDecimal bdTaken = bdProfit.multiply(new BigDecimal(nPercent)).setScale(2, nMode); // apply percent
          // Converts the share to a per-unit amount at two decimals. bdTaken keeps scale 2, so the
          // divide also rounds to cents.
          bdTaken = bdTaken.divide(bdCount, nMode).setScale(2, nMode);  // override with actual amount taken
          bdBase = bdBase.subtract(bdThisAmt); // remove current total amount from bdBase
          // Subtracting the per-unit amount times the count keeps any rounding loss in bdProfit,
          // which becomes the returned remainder.
          bdProfit = bdProfit.subtract(bdTaken.multiply(bdCount)); // by this amount per item actual amount
          if (bNegative) bdTaken = bdTaken.negate();

          // clear the target formula and add the taken amount to the target price
          switch (cmbTarget.getSelectedIndex()) {
            // The formula string is cleared before the price is changed, as the class description
            // states; rows whose target price is null are left alone.
            case COL_Sell: if (line.getSell() != null) {
            	line.getQuoteLine().setDistributorFormula("");
            	line.setSell(line.getSell().add(bdTaken));
            } break;
            case COL_Level1: if (line.getLevel1() != null) {
            	line.getQuoteLine().setLevel1Formula("");
            	line.setLevel1(line.getLevel1().add(bdTaken));
            } break;
            case COL_Level2: if (line.getLevel2() != null) {
            	line.getQuoteLine().setLevel2Formula("");
            	line.setLevel2(line.getLevel2().add(bdTaken));
            } break;
            case COL_Level3: if (line.getLevel3() != null) {
            	line.getQuoteLine().setLevel3Formula("");
            	line.setLevel3(line.getLevel3().add(bdTaken));
            }
          }
       }
      }
    }
  	return bdProfit;
  }

	/**
	 * Lot and rep-lot prices count once, while other rows are multiplied by their net quantity,
	 * matching the per-row amount proRate1 uses. Rows with a null target price add nothing.
	 */
	BigDecimal getProRateBase() {
    ArrayList v = getSelected();
    BigDecimal bdProRateBase = Constants.bd0;
    for (int nIndex = 0; nIndex < v.size(); nIndex++) {
        IQuoteTransactionSetRow line = (IQuoteTransactionSetRow) v.get(nIndex);
        BigDecimal bd = null;
        switch (cmbTarget.getSelectedIndex()) {
          case COL_Sell: bd = line.getSell(); break;
          case COL_Level1: bd = line.getLevel1(); break;
          case COL_Level2: bd = line.getLevel2(); break;
          case COL_Level3: bd = line.getLevel3(); break;
        }
        if (bd != null) {
        	if (!line.isLot() && !line.isRepLot()) bd = bd.multiply(getNetQuantity(line));
          bdProRateBase = bdProRateBase.add(bd);
        }
    }
    return bdProRateBase;
  }

	/**
	 * Lot and rep-lot rows count as 1 and lot links as 0, and a zero count keeps a row out of
	 * getSelected. Other rows scale their quantity through multiplyNetQuantity; accessories and
	 * kit components or lamps are further multiplied by their kit's quantity, or by zero when they
	 * have no kit.
	 */
	BigDecimal getNetQuantity(IQuoteTransactionSetRow line) {
		BigDecimal bd;
		if (line.isLot() || line.isRepLot()) bd = Constants.bd1;
		else if (line.isLotLink()) bd = Constants.bd0;
		else {
			bd = line.getQuantity();
			QUOTELINE ql = (QUOTELINE) line.getQuoteLine();
			bd = ql.multiplyNetQuantity(bd, BigDecimal.ONE);
			if (line.isAcc() || line.isKitComponentOrLamp(true)) {
				BigDecimal bdKit;
				if (line.getKit() == null) bdKit = BigDecimal.ZERO;
				else bdKit = line.getKit().getQuantity();
				bd = BDMath.multiply(bd, bdKit);
			}
		}
		return bd;
	}

  /**
   * Re-entrancy guard shared by the two caret handlers.
   */
  boolean bInUpdate = false;
  /**
   * Profit is Total Price minus the current base; for example, a total of 1000.00 over a base of
   * 990.00 shows a profit of 10.00.
   */
  void updateProfit() {
    if (txtTotalPrice.getBigDecimalValue() != null) {
      BigDecimal bd = txtTotalPrice.getBigDecimalValue().subtract(getProRateBase());
      txtProfit.setValue(bd);
    }
  }

  void txtTotal_caretUpdate(CaretEvent e) {
    // Ignores events before setValues has stored a set, or while the other handler is writing.
    if (set == null || bInUpdate || txtProfit.getBigDecimalValue() == null) return;
    bInUpdate = true;
    updateProfit();
    bInUpdate = false;
  }

  void txtProfit_caretUpdate(CaretEvent e) {
    if (bInUpdate || txtProfit.getBigDecimalValue() == null) return;
    bInUpdate = true;
    // The reverse of updateProfit: a profit of 10.00 over a base of 990.00 sets Total Price to
    // 1000.00.
    BigDecimal bd = txtProfit.getBigDecimalValue().add(getProRateBase());
    txtTotalPrice.setValue(bd);
    bInUpdate = false;
  }

  /**
   * Runs whenever the target column or row scope changes, so both fields match the new base.
   */
  void resetForm() {
    txtTotalPrice.setValue(getProRateBase());
    updateProfit();
  }

  void cmbTarget_actionPerformed(ActionEvent e) {
    // updates values
    resetForm();
  }




  /* Close the dialog and set nothing */
  public void close() {
    dispose();
  }

  /**
   * After the row-selection dialog call, switches to Selected Rows and recomputes the base from
   * the editor's current selection.
   */
  void doSelect() {
    SelectRowsDialog.activate(this, ed, set);
    rbSelected.setSelected(true);
    resetForm();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents() {//GEN-BEGIN:initComponents

    buttonGroup1 = new javax.swing.ButtonGroup();
    jPanel1 = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    jPanel7 = new javax.swing.JPanel();
    txtTotalPrice = new istad.swing.LabeledCurrencyField();
    jPanel8 = new javax.swing.JPanel();
    txtProfit = new istad.swing.LabeledCurrencyField();
    jPanel9 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    cmbTarget = new javax.swing.JComboBox();
    jPanel5 = new javax.swing.JPanel();
    rbSelected = new javax.swing.JRadioButton();
    jButton1 = new javax.swing.JButton();
    rbAllRows = new javax.swing.JRadioButton();
    jPanel6 = new javax.swing.JPanel();
    rbProRate = new javax.swing.JRadioButton();
    jPanel2 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jPanel3 = new javax.swing.JPanel();
    cmdSpread = new javax.swing.JButton();
    cmdClose = new javax.swing.JButton();

    // Modal and always on top, so activate's setVisible call waits until the user closes or
    // spreads.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Spread Profit");
    setAlwaysOnTop(true);
    setModal(true);

    jPanel1.setLayout(new java.awt.BorderLayout());

    jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.PAGE_AXIS));

    jPanel7.setPreferredSize(new java.awt.Dimension(263, 26));
    jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

    txtTotalPrice.setCaption("Total Price: ");
    txtTotalPrice.setColumns(12);
    txtTotalPrice.setValue("$0");
    jPanel7.add(txtTotalPrice);

    jPanel4.add(jPanel7);

    jPanel8.setPreferredSize(new java.awt.Dimension(263, 26));
    jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

    txtProfit.setCaption("Profit: ");
    txtProfit.setColumns(12);
    txtProfit.setValue("$0");
    jPanel8.add(txtProfit);

    jPanel4.add(jPanel8);

    jPanel9.setPreferredSize(new java.awt.Dimension(263, 26));
    jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

    jLabel2.setText("Place Result In: ");
    jPanel9.add(jLabel2);

    // Entry order defines the COL_ index values used throughout.
    cmbTarget.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Sell", "Level 1", "Level 2", "Level 3" }));
    jPanel9.add(cmbTarget);

    jPanel4.add(jPanel9);

    jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

    jPanel5.setPreferredSize(new java.awt.Dimension(263, 30));
    jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    // Only the two row-scope buttons share buttonGroup1; rbProRate sits outside it and toggles
    // independently.
    buttonGroup1.add(rbSelected);
    rbSelected.setSelected(true);
    rbSelected.setText("Selected Rows");
    // Changing the row scope resets both fields against the new base.
    rbSelected.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        rbSelectedRows(evt);
      }
    });

    jPanel5.add(rbSelected);

    jButton1.setText("...");
    jButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jButton1.setPreferredSize(new java.awt.Dimension(20, 20));
    // The "..." button opens row selection through doSelect.
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    jPanel5.add(jButton1);

    buttonGroup1.add(rbAllRows);
    rbAllRows.setText("All Rows");
    rbAllRows.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        rbAllRows(evt);
      }
    });

    jPanel5.add(rbAllRows);

    jPanel1.add(jPanel5, java.awt.BorderLayout.PAGE_START);

    jPanel6.setPreferredSize(new java.awt.Dimension(263, 30));
    jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    rbProRate.setSelected(true);
    rbProRate.setText("Pro-Rate Profit");
    jPanel6.add(rbProRate);

    jPanel1.add(jPanel6, java.awt.BorderLayout.PAGE_END);

    getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

    jPanel2.setPreferredSize(new java.awt.Dimension(400, 20));
    jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2));

    jLabel1.setText("Spread profit as specified:");
    jPanel2.add(jLabel1);

    getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

    jPanel3.setPreferredSize(new java.awt.Dimension(400, 40));
    jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    cmdSpread.setText("Spread");
    // Spread writes the new prices and closes the dialog when the work is done.
    cmdSpread.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdSpreadActionPerformed(evt);
      }
    });

    jPanel3.add(cmdSpread);

    cmdClose.setText("Close");
    // Close disposes without changing any prices.
    cmdClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdCloseActionPerformed(evt);
      }
    });

    jPanel3.add(cmdClose);

    getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

    pack();
  }//GEN-END:initComponents

  private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
    close();
}//GEN-LAST:event_cmdCloseActionPerformed

  private void cmdSpreadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSpreadActionPerformed
    spread();
}//GEN-LAST:event_cmdSpreadActionPerformed

  private void rbSelectedRows(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbSelectedRows
    resetForm();
}//GEN-LAST:event_rbSelectedRows

  private void rbAllRows(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbAllRows
    resetForm();
}//GEN-LAST:event_rbAllRows

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    doSelect();
}//GEN-LAST:event_jButton1ActionPerformed




  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup buttonGroup1;
  /**
   * Its selected index picks the price column read in getSelected's callers and written in
   * proRate1.
   */
  private javax.swing.JComboBox cmbTarget;
  private javax.swing.JButton cmdClose;
  private javax.swing.JButton cmdSpread;
  private javax.swing.JButton jButton1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JPanel jPanel8;
  private javax.swing.JPanel jPanel9;
  private javax.swing.JRadioButton rbAllRows;
  private javax.swing.JRadioButton rbProRate;
  private javax.swing.JRadioButton rbSelected;
  /**
   * Holds the amount to distribute; proRate rewrites it after each pass with the undistributed
   * remainder.
   */
  private istad.swing.LabeledCurrencyField txtProfit;
  /**
   * Target total for proRate; it is reset to the base whenever the scope or column changes.
   */
  private istad.swing.LabeledCurrencyField txtTotalPrice;
  // End of variables declaration//GEN-END:variables

}
