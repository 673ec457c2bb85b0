/*
 * Modal dialog that edits a quote's ship-to and alternate addresses, its order-entry fields and
 * its PO and shipping notes before orders are created. activate builds it, fills it with
 * setValues, sizes and centres it, then blocks on setVisible until it closes. setValues copies
 * quote fields into the controls and keeps the context and quote in fields, and save reads the
 * same controls back into that quote before saving and committing it. Ok closes only after save
 * succeeds, while Cancel and the window close button dispose without writing anything. Picking a
 * freight type can replace the stamp text through updateStamp.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.images.Icon;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.swing.dc.Address;
import ingen.oasis.swing.dc.LabeledTextField;
import ingen.oasis.swing.dc.LabeledTextFieldRepeatEntry;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_FREIGHT_TYPE;
import istad.chs.supervisor.LabeledResellCompanySelector;
import istad.chs.supervisor.LabeledUserSelector;
import istad.swing.GUI;
import istad.swing.JComboBoxArrayModel;
import istad.swing.LabeledComboBox;
import istad.swing.LabeledDateField;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.SpellCheckButton;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import norian.swing.Locate;

public class OrderDetails_dialog
	extends JDialog {

  /**
   * Opens the dialog over the window holding cmp and returns once it closes, because the
   * constructor makes it modal and setVisible then blocks. setValues runs first since it can throw
   * while reading freight types; any exception is shown as "Error creating POs" and the dialog is
   * never made visible.
   */
  public static void activate(Component cmp, UserContext context, QUOTE quote) {

    OrderDetails_dialog cpos = new OrderDetails_dialog(Locate.locateWindow(cmp));

    try {

      cpos.setValues(context, quote);
      cpos.setSize(800, 600);
      // Runs after the default 800 by 600 size is set, so whatever it applies to the dialog under
      // "quotes.createPOs" comes last.
      Preferences.get("quotes.createPOs", cpos);
      // Centring follows sizing so it uses the final size.
      GUI.centerWindowOnWindow(cpos, cmp);

      cpos.setVisible(true);


    }
    catch (Exception ex) {
      Message.msg(cmp, "Error creating POs", ex);

    }

  }

	/**
	 * Both are set by setValues and read by save; save before setValues would dereference nulls,
	 * so setValues must come first, as activate does.
	 */
	UserContext context;
	QUOTE quote;

  /** Creates new form OrderDetails_dialog */
  public OrderDetails_dialog(Window win) {

    super(win);
    setModal(true);

    // Must run before the setup below, because every tf field is null until initComponents creates
    // it.
    initComponents();

		tfMark.colapseLayout();
		tfMark.setClipPath("orders.editor.ShipMark");
		tfMark.setEditable(0);
		tfMark.setEnabled(true);
		tfMark.setColumns(20);

		tfCallBefore.colapseLayout();
		tfCallBefore.setClipPath("orders.editor.ShipCallAhead");
		tfCallBefore.setEditable(0);
		tfCallBefore.setEnabled(true);
		tfCallBefore.setColumns(20);

		tfStamp.colapseLayout();
		tfStamp.setClipPath("orders.editor.Stamp");
		tfStamp.setEditable(0);
		tfStamp.setEnabled(true);
		tfStamp.setColumns(20);

		tfWhenToUse.colapseLayout();
		tfWhenToUse.setClipPath("orders.editor.AltWhenToUse");
		tfWhenToUse.setEditable(0);
		tfWhenToUse.setEnabled(true);
		tfWhenToUse.setColumns(20);

		tfContractorPO.setEditable(0);
		tfContractorPO.setEnabled(true);

		tfRemarks.setEditable(0);
		tfRemarks.setEnabled(true);

		tfFreightAccount.setEditable(0);
		tfFreightAccount.setEnabled(true);

  }


	/**
	 * Fills the controls from the quote and binds the note helpers. A failure reading freight
	 * types throws before any control is filled.
	 */
	public void setValues(UserContext context, QUOTE quote)
		throws Exception {

		this.context = context;
		this.quote = quote;

		CHSC_FREIGHT_TYPE[] types = CHSC_FREIGHT_TYPE.getAll(context.getAnyConnection());

		// The model is given an empty string along with the freight types, and the stored freight
		// type string then picks the matching entry; save writes back the toString of whatever is
		// selected, so the two must agree for the choice to survive reopening the dialog.
		cmbFreightType.setModel(new JComboBoxArrayModel("", types));
		cmbFreightType.setValueString(quote.getFreightType());

		setTitle("Create orders(s) for "+quote.getProject());
		setIconImage(Icon.getIcon(32, "o5a:ProjectsApp").getImage());

		tfCSR.setKind(1);

		addr.setName(quote.getShipName());
		addr.setLine1(quote.getShipLine1());
		addr.setLine2(quote.getShipLine2());
		addr.setCity(quote.getShipCity());
		addr.setState(quote.getShipState());
		addr.setZip(quote.getShipZip());
		addr.setCO(quote.getShipCO());
		addr.setCounty(quote.getShipCounty());
		addr.setCountry(quote.getShipCountry());

		addrAlt.setName(quote.getAltName());
		addrAlt.setLine1(quote.getAltLine1());
		addrAlt.setLine2(quote.getAltLine2());
		addrAlt.setCity(quote.getAltCity());
		addrAlt.setState(quote.getAltState());
		addrAlt.setZip(quote.getAltZip());
		addrAlt.setCO(quote.getAltCO());
		addrAlt.setCounty(quote.getAltCounty());
		addrAlt.setCountry(quote.getAltCountry());

		tfWhenToUse.setText(quote.getAltWhenToUse());
		tfMark.setText(quote.getShipMark());
		tfCallBefore.setText(quote.getShipCallAhead());
		// Runs after the freight type is selected, so any stamp that selection copies in through
		// updateStamp is replaced by the quote's stored stamp.
		tfStamp.setText(quote.getStamp());
		tfFreightAccount.setText(quote.getFreightAccount());

		tfContractorPO.setText(quote.getContractorPO());
		tfRemarks.setText(quote.getRemarks());
		taPONotes.setText(quote.getPONotes());
		taShippingNotes.setText(quote.getShippingInstructions());
		tfDontShipBefore.setValue(quote.getDoNotShipBefore());
		tfRequiredOnSite.setValue(quote.getRequiredOnSite());
		// Only an exact "Y" checks the box; null, "N" or any other value leaves it clear, and save
		// then writes "N", so a stored "y" becomes "N" after Ok.
		cbLotNetBilling.setSelected(quote.getLotPriceOrder() != null && quote.getLotPriceOrder().equals("Y"));
		tfCSR.setValue(quote.getCSRUserID());

		// The spell buttons and note combos are bound here rather than in the constructor because
		// setPath needs the context, which only arrives with setValues.
		cmdSpell.set(taPONotes);
		tfNoteCombo.setPath(context, taPONotes, "orders.editor.PONotes.NoteCombo");

		cmdShippingSpell.set(taShippingNotes);
		tfShippingNoteCombo.setPath(context, taShippingNotes, "orders.editor.ShippingNotes.NoteCombo");

	}


	/**
	 * Writes every control back to the quote, then saves and commits on a connection from the
	 * context. On failure the error is shown and the dialog stays open, because the method then
	 * returns false and the Ok handler does not dispose the dialog.
	 */
	public boolean save() {

		try {

			// The quote is changed in place before saving, so after a failed save it still holds
			// the dialog's values even though nothing was committed.
			quote.setShipName(addr.getName());
			quote.setShipLine1(addr.getLine1());
			quote.setShipLine2(addr.getLine2());
			quote.setShipCity(addr.getCity());
			quote.setShipState(addr.getState());
			quote.setShipZip(addr.getZip());
			quote.setShipCO(addr.getCO());
			quote.setShipCounty(addr.getCounty());
			quote.setShipCountry(addr.getCountry());

			quote.setAltName(addrAlt.getName());
			quote.setAltLine1(addrAlt.getLine1());
			quote.setAltLine2(addrAlt.getLine2());
			quote.setAltCity(addrAlt.getCity());
			quote.setAltState(addrAlt.getState());
			quote.setAltZip(addrAlt.getZip());
			quote.setAltCO(addrAlt.getCO());
			quote.setAltCounty(addrAlt.getCounty());
			quote.setAltCountry(addrAlt.getCountry());

			quote.setAltWhenToUse(tfWhenToUse.getText());
			quote.setShipMark(tfMark.getText());
			quote.setShipCallAhead(tfCallBefore.getText());
			quote.setPONotes(taPONotes.getText());
			quote.setShippingInstructions(taShippingNotes.getText());
			quote.setDoNotShipBefore(tfDontShipBefore.getDateValue());
			quote.setRequiredOnSite(tfRequiredOnSite.getDateValue());
			quote.setLotPriceOrder(cbLotNetBilling.isSelected() ? "Y" : "N");
			quote.setCSRUserID(tfCSR.getUserID());
			quote.setStamp(tfStamp.getText());
			quote.setRemarks(tfRemarks.getText());
			quote.setContractorPO(tfContractorPO.getText());
			quote.setFreightAccount(tfFreightAccount.getText());
			// The selected item is either the empty entry or a freight type; no selection is
			// stored as an empty string rather than null.
			Object oType = cmbFreightType.getSelectedItem();
			quote.setFreightType(oType == null ? "" : oType.toString());

			// Commit only follows a successful save; if save throws, the catch reports it and the
			// commit is skipped.
			quote.save(context.getAnyConnection());
			context.commit();

		}
		catch (Exception ex) {
			Message.msg(this, "Error saving changes", ex);
			return false;
		}

		return true;
	}


	/**
	 * Copies the chosen freight type's stamp into the stamp field. The empty entry is not a
	 * CHSC_FREIGHT_TYPE, and a type with a blank or null stamp is ignored, so in both cases
	 * whatever the user typed stays.
	 */
	void updateStamp() {
		if (cmbFreightType.getSelectedItem() instanceof CHSC_FREIGHT_TYPE) {
			CHSC_FREIGHT_TYPE type = (CHSC_FREIGHT_TYPE) cmbFreightType.getSelectedItem();
			if (!StringExtras.isBlankNULL(type.getStamp()))
				tfStamp.setText(type.getStamp());
		}
	}

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    jTabbedPane1 = new JTabbedPane();
    jPanel4 = new JPanel();
    jLabel3 = new JLabel();
    jScrollPane4 = new JScrollPane();
    jPanel9 = new JPanel();
    jPanel21 = new JPanel();
    jPanel22 = new JPanel();
    jPanel19 = new JPanel();
    addr = new Address();
    jPanel13 = new JPanel();
    jPanel14 = new JPanel();
    tfMark = new LabeledTextFieldRepeatEntry();
    tfCallBefore = new LabeledTextFieldRepeatEntry();
    tfCSR = new LabeledUserSelector();
    tfStamp = new LabeledTextFieldRepeatEntry();
    cmbFreightType = new LabeledComboBox();
    tfFreightAccount = new LabeledTextField();
    cbLotNetBilling = new JCheckBox();
    tfDontShipBefore = new LabeledDateField();
    tfRequiredOnSite = new LabeledDateField();
    tfBSID = new LabeledResellCompanySelector();
    tfContractorPO = new LabeledTextField();
    jPanel23 = new JPanel();
    jPanel24 = new JPanel();
    addrAlt = new Address();
    tfWhenToUse = new LabeledTextFieldRepeatEntry();
    jTabbedPane2 = new JTabbedPane();
    jPanel33 = new JPanel();
    jPanel34 = new JPanel();
    jLabel7 = new JLabel();
    jPanel35 = new JPanel();
    tfNoteCombo = new istad.chs.swing.NoteCombo();
    cmdSpell = new SpellCheckButton();
    tfRemarks = new LabeledTextField();
    jScrollPane3 = new JScrollPane();
    taPONotes = new JTextArea();
    jPanel26 = new JPanel();
    jPanel27 = new JPanel();
    jLabel8 = new JLabel();
    jPanel28 = new JPanel();
    tfShippingNoteCombo = new istad.chs.swing.NoteCombo();
    cmdShippingSpell = new SpellCheckButton();
    jScrollPane5 = new JScrollPane();
    taShippingNotes = new JTextArea();
    jPanel1 = new JPanel();
    cmdOk = new JButton();
    cmdCancel = new JButton();

    // Closing the window disposes it like Cancel, so the quote is left untouched, because only
    // save writes to it.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    jPanel4.setLayout(new java.awt.BorderLayout());

    jLabel3.setText("Addresses and notes for order(s)");
    jPanel4.add(jLabel3, java.awt.BorderLayout.PAGE_START);

    jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel21.setLayout(new javax.swing.BoxLayout(jPanel21, javax.swing.BoxLayout.Y_AXIS));

    jPanel19.setLayout(new java.awt.BorderLayout());

    addr.setCaption("Ship To");
    jPanel19.add(addr, java.awt.BorderLayout.CENTER);

    jPanel22.add(jPanel19);

    jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder("Order Entry"));
    // Eleven rows match the eleven controls added below; a twelfth control with the row count
    // unchanged makes GridLayout compute two columns, since (12 + 10) / 11 = 2.
    jPanel14.setLayout(new java.awt.GridLayout(11, 1));

    tfMark.setCaption("Mark");
    jPanel14.add(tfMark);

    tfCallBefore.setCaption("Call Before");
    jPanel14.add(tfCallBefore);

    tfCSR.setCaption("CSR:  ");
    jPanel14.add(tfCSR);

    tfStamp.setCaption("Stamp");
    jPanel14.add(tfStamp);

    cmbFreightType.setCaption("Freight Type:  ");
    cmbFreightType.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbFreightTypeActionPerformed(evt);
      }
    });

    jPanel14.add(cmbFreightType);

    tfFreightAccount.setCaption("Freight Account");
    jPanel14.add(tfFreightAccount);

    cbLotNetBilling.setText("Lot Net Billing (Customer does not see units)");
    jPanel14.add(cbLotNetBilling);

    tfDontShipBefore.setAllowNull(true);
    tfDontShipBefore.setCaption("Don't Ship Before:  ");
    jPanel14.add(tfDontShipBefore);

    tfRequiredOnSite.setAllowNull(true);
    tfRequiredOnSite.setCaption("Required On Site:  ");
    jPanel14.add(tfRequiredOnSite);

    jPanel14.add(tfBSID);

    tfContractorPO.setCaption("End User PO");
    jPanel14.add(tfContractorPO);

    jPanel13.add(jPanel14);

    jPanel22.add(jPanel13);

    jPanel21.add(jPanel22);

    jPanel23.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    jPanel24.setLayout(new java.awt.BorderLayout());

    addrAlt.setCaption("Alternate");
    jPanel24.add(addrAlt, java.awt.BorderLayout.CENTER);

    tfWhenToUse.setCaption("When to use");
    jPanel24.add(tfWhenToUse, java.awt.BorderLayout.PAGE_START);

    jPanel23.add(jPanel24);

    jPanel21.add(jPanel23);

    jPanel9.add(jPanel21);

    jScrollPane4.setViewportView(jPanel9);

    jPanel4.add(jScrollPane4, java.awt.BorderLayout.LINE_END);

    jTabbedPane1.addTab("Order Entry / Addresses", jPanel4);

    jPanel33.setLayout(new java.awt.BorderLayout());

    jPanel34.setLayout(new java.awt.BorderLayout());

    jLabel7.setText("Notes to be added to new orders");
    jPanel34.add(jLabel7, java.awt.BorderLayout.WEST);

    jPanel35.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
    jPanel35.add(tfNoteCombo);

    cmdSpell.setMargin(new Insets(0,0,0,0));
    jPanel35.add(cmdSpell);

    jPanel34.add(jPanel35, java.awt.BorderLayout.EAST);

    tfRemarks.setCaption("Remarks");
    tfRemarks.setColumns(40);
    jPanel34.add(tfRemarks, java.awt.BorderLayout.NORTH);

    jPanel33.add(jPanel34, java.awt.BorderLayout.NORTH);

    taPONotes.setColumns(20);
    taPONotes.setLineWrap(true);
    taPONotes.setRows(5);
    taPONotes.setWrapStyleWord(true);
    jScrollPane3.setViewportView(taPONotes);

    jPanel33.add(jScrollPane3, java.awt.BorderLayout.CENTER);

    jTabbedPane2.addTab("Notes", jPanel33);

    jPanel26.setLayout(new java.awt.BorderLayout());

    jPanel27.setLayout(new java.awt.BorderLayout());

    jLabel8.setText("  Shipping notes - how to packages ship, etc.");
    jPanel27.add(jLabel8, java.awt.BorderLayout.WEST);

    jPanel28.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
    jPanel28.add(tfShippingNoteCombo);

    cmdShippingSpell.setMargin(new Insets(0,0,0,0));
    jPanel28.add(cmdShippingSpell);

    jPanel27.add(jPanel28, java.awt.BorderLayout.EAST);

    jPanel26.add(jPanel27, java.awt.BorderLayout.NORTH);

    taShippingNotes.setColumns(20);
    taShippingNotes.setLineWrap(true);
    taShippingNotes.setRows(5);
    taShippingNotes.setWrapStyleWord(true);
    jScrollPane5.setViewportView(taShippingNotes);

    jPanel26.add(jScrollPane5, java.awt.BorderLayout.CENTER);

    jTabbedPane2.addTab("Shipping Notes", jPanel26);

    // The two note tabs sit inside a nested tab pane, so the dialog shows two top-level tabs.
    jTabbedPane1.addTab("Order Notes", jTabbedPane2);

    getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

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

    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    // pack gives an initial size, which activate then replaces with 800 by 600.
    pack();
  }//GEN-END:initComponents

	/**
	 * Every action from the freight type combo goes through updateStamp, so the stamp follows the
	 * freight type picked.
	 */
	private void cmbFreightTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbFreightTypeActionPerformed
		updateStamp();
	}//GEN-LAST:event_cmbFreightTypeActionPerformed

  /**
   * Disposes without calling save, so none of the edits reach the quote.
   */
  private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    dispose();
  }//GEN-LAST:event_cmdCancelActionPerformed

  private void cmdOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
    if (save())
      dispose();
  }//GEN-LAST:event_cmdOkActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private Address addr;
  private Address addrAlt;
  private JCheckBox cbLotNetBilling;
  private LabeledComboBox cmbFreightType;
  private JButton cmdCancel;
  private JButton cmdOk;
  private SpellCheckButton cmdShippingSpell;
  private SpellCheckButton cmdSpell;
  private JLabel jLabel3;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JPanel jPanel1;
  private JPanel jPanel13;
  private JPanel jPanel14;
  private JPanel jPanel19;
  private JPanel jPanel21;
  private JPanel jPanel22;
  private JPanel jPanel23;
  private JPanel jPanel24;
  private JPanel jPanel26;
  private JPanel jPanel27;
  private JPanel jPanel28;
  private JPanel jPanel33;
  private JPanel jPanel34;
  private JPanel jPanel35;
  private JPanel jPanel4;
  private JPanel jPanel9;
  private JScrollPane jScrollPane3;
  private JScrollPane jScrollPane4;
  private JScrollPane jScrollPane5;
  private JTabbedPane jTabbedPane1;
  private JTabbedPane jTabbedPane2;
  private JTextArea taPONotes;
  private JTextArea taShippingNotes;
  private LabeledResellCompanySelector tfBSID;
  private LabeledUserSelector tfCSR;
  private LabeledTextFieldRepeatEntry tfCallBefore;
  private LabeledTextField tfContractorPO;
  private LabeledDateField tfDontShipBefore;
  private LabeledTextField tfFreightAccount;
  private LabeledTextFieldRepeatEntry tfMark;
  private istad.chs.swing.NoteCombo tfNoteCombo;
  private LabeledTextField tfRemarks;
  private LabeledDateField tfRequiredOnSite;
  private istad.chs.swing.NoteCombo tfShippingNoteCombo;
  private LabeledTextFieldRepeatEntry tfStamp;
  private LabeledTextFieldRepeatEntry tfWhenToUse;
  // End of variables declaration//GEN-END:variables

}
