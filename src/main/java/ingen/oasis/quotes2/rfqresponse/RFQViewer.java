/*
 * Shows a manufacturer's response to a request for quote beside our own quote transaction set, and
 * imports response lines the user picks into that set. A static activate call builds the dialog
 * and restores saved control states. setValues then fills the header from either an o2o document
 * or an RFQ transfer object and calls recalculate, which wraps both sides in compare adaptors and
 * hands a DiffEngine to the DiffView. The Import button sends the picked rows through doImport to
 * one of three modes (REP line, append or merge), each writing rows through copy, copyLot and
 * copyMoney. Closing the window stores the control states in Preferences again.
 */
package ingen.oasis.quotes2.rfqresponse;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.compare.DiffEngine;
import ingen.oasis.quotes2.compare.DiffView;
import ingen.oasis.quotes2.compare.IBOM;
import ingen.oasis.quotes2.compare.IBOMLine;
import ingen.oasis.quotes2.compare.IViewRow;
import ingen.oasis.quotes2.compare.KeyMaker;
import ingen.oasis.quotes2.compare.adaptors.DTRFQAdaptor;
import ingen.oasis.quotes2.compare.adaptors.O2OQuoteAdaptor;
import ingen.oasis.quotes2.compare.adaptors.O2OQuoteBreakoutAdaptor;
import ingen.oasis.quotes2.compare.adaptors.TransactionSetAdaptor;

import istad.chs.UserContext;
import istad.chs.datatransfer.Address;
import istad.chs.datatransfer.RFQ;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.QuickPrint;
import istad.math.BDMath;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import norian.util.NString;

/**
 * Modal-style viewer tied to one response and one transaction set. A new instance is built for
 * every activate call, so the source fields below are set once and not cleared.
 */
public class RFQViewer extends JDialog {
	/**
	 * Shared formatter used for the currency (CFormat) and date (DFormat) text shown in labels and
	 * written into REP part numbers.
	 */
	static final Styles styles = Styles.getInstance();
	
	/**
	 * Database context; doImport, doMerge and doREPLine each call commit on it after changing
	 * rows.
	 */
	UserContext context;
	/**
	 * Our quote rows: the target of every import and the second side of each comparison.
	 */
	IQuoteTransactionSet qts;
	/**
	 * Set only by the o2o setValues. Holds an IQuote or IQuoteBreakout, and each branch in this
	 * class tests for those two types.
	 */
	IDocument o2oDocument;
	/**
	 * Set only by the RFQ setValues. Because each dialog gets just one setValues call, at most one
	 * of o2oDocument and dtQuote is non-null; most methods test o2oDocument first.
	 */
	RFQ dtQuote;
	/**
	 * Caller's component, kept only by the RFQ setValues path so doImport can repaint it after
	 * rows change; it stays null on the o2o path.
	 */
	Component cmpParent;

	/**
	 * Create a new RFQViewer window
	 */
	static RFQViewer newViewer(Component cmp) {
		// Stays null when cmp has no owning frame or dialog; both activate methods then do
		// nothing.
		RFQViewer dlg = null;

		// A frame owner is preferred over a dialog owner, because the constructor has to hand
		// Swing a concrete JFrame or JDialog parent.
		if (GUI.locateJFrame(cmp) != null) dlg = new RFQViewer(GUI.locateJFrame(cmp));
		else if (GUI.locateJDialog(cmp) != null) dlg = new RFQViewer(GUI.locateJDialog(cmp));

		if (dlg != null) {
			// Default size is set first so that a stored size, if Preferences has one under
			// RFQViewer.size, can replace it.
			dlg.setSize(640,480);

			Preferences.get("RFQViewer.size", dlg);
			GUI.centerWindowOnWindow(dlg, cmp);
			// Pressing Escape is routed to the Close button, which disposes the dialog and so
			// triggers the same preference save as any other close.
			GUI.addESCListener(dlg, dlg.cmdClose);
			
			// These keys match the ones windowClosed writes, so each control's state carries over
			// from one dialog to the next. cbImportQuoteNumber and rbREPLine are not in this list
			// and always start from their initComponents defaults.
			Preferences.get("cmbCompareLevel", dlg.cmbCompareLevel);
			Preferences.get("cbCost", dlg.cbCost);
			Preferences.get("cbBook", dlg.cbBook);
			Preferences.get("cbBase", dlg.cbBase);
			Preferences.get("cbOBase", dlg.cbOBase);
			Preferences.get("cbSell", dlg.cbSell);
			Preferences.get("cbLevel1", dlg.cbLevel1);
			Preferences.get("cbLevel2", dlg.cbLevel2);
			Preferences.get("cbLevel3", dlg.cbLevel3);
			Preferences.get("cbMoneyOnlyLOT", dlg.cbMoneyOnlyLOT);
			
			Preferences.get("rbAppendToQuote", dlg.rbAppendToQuote);
			Preferences.get("rbMergeWithQuote", dlg.rbMergeWithQuote);
			Preferences.get("cbImportNotes", dlg.cbImportNotes);
			Preferences.get("cbImportManufactuerCatalogNumber", dlg.cbImportManufactuerCatalogNumber);
			Preferences.get("cbImportManufactuerCounts", dlg.cbImportManufactuerCounts);
			Preferences.get("cbImportDescriptions", dlg.cbImportDescriptions);
			Preferences.get("cbAsInternalNotes", dlg.cbAsInternalNotes);
			Preferences.get("cbInternalNoteOnAppend", dlg.cbInternalNoteOnAppend);
			
			// initVersion has already pulled rbREPLine out of its panel for non-distributors; this
			// only toggles visibility, and the button still belongs to bgImport either way.
			if (Specialization.getApplication().isDistributor()) dlg.rbREPLine.setVisible(true);
			else dlg.rbREPLine.setVisible(false);			
		}
		return dlg;
	}
	/**
	 * Static method to open up the RFQViewer window and
	 * display the selected RFQ response.
	 */
	public static void activate(Component cmp, UserContext context, IQuoteTransactionSet qts, IDocument doc) {
		// Building the dialog and loading the data are separate steps, so a failure in setValues
		// leaves the dialog unshown and reports the error against the caller's component.
		RFQViewer dlg = newViewer(cmp);
		if (dlg != null) {
			try {
				dlg.setValues(context, qts, doc);
				dlg.setVisible(true);
			} catch (Exception ex) { Message.msg(cmp, "Error starting RFQ Response listing", ex) ; }
		}
	}
	/**
	 * Static method to open up the RFQViewer window and display the
	 * given RFQ response.
	 */
	public static void activate(Component cmp, UserContext context, IQuoteTransactionSet qts, RFQ quote) {
		// The RFQ variant also passes cmp so the dialog can repaint that component after an
		// import.
		RFQViewer dlg = newViewer(cmp);
		if (dlg != null) {
			try {
				dlg.setValues(cmp, context, qts, quote);
				dlg.setVisible(true);
			} catch (Exception ex) { Message.msg(cmp, "Error starting RFQ Response listing", ex) ; }
		}
	}
	/**
	 * Set values for this form
	 */
	void setValues(UserContext context, IQuoteTransactionSet qts, IDocument o2oDocument) throws SQLException {
		// Fields are stored before any label is set, because recalculate at the end reads qts and
		// o2oDocument.
		this.context = context;
		this.qts = qts;
		this.o2oDocument = o2oDocument;
		if (o2oDocument.getFrom() != null) {
			IParty party = o2oDocument.getFrom();

			setTitle("RFQ response from " + party.getName());
			lblCompany.setText(party.getName());
			// Only non-blank parts are appended, each followed by a space; for example city
			// "Akron", blank state and zip "44308" give "Akron 44308 ".
			String strCSZ = "";
			if (!NString.blank(party.getCity())) strCSZ += party.getCity() + " ";
			if (!NString.blank(party.getState())) strCSZ += party.getState() + " ";
			if (!NString.blank(party.getZip())) strCSZ += party.getZip() + " ";
			lblCompanyCSZ.setText(strCSZ);
		}
		// IQuote and IQuoteBreakout offer the same getters but share no type used here, so each
		// needs its own cast. Any other document type leaves the number, totals and notes at their
		// "." placeholders.
		if (o2oDocument instanceof IQuote) {
			IQuote o2oQuote = (IQuote)o2oDocument;

			lblRFQNumber.setText(o2oQuote.getMyQuoteNumber());
			lblRFQTotal.setText(styles.CFormat(o2oQuote.getTotalSellPrice()));
			lblRFQEarnings.setText(styles.CFormat(o2oQuote.getTotalSellEarnings()));
			taNotes.setText(o2oQuote.getNotes());
		}
		else if (o2oDocument instanceof IQuoteBreakout) {
			IQuoteBreakout o2oQuote = (IQuoteBreakout)o2oDocument;

			lblRFQNumber.setText(o2oQuote.getMyQuoteNumber());
			lblRFQTotal.setText(styles.CFormat(o2oQuote.getTotalSellPrice()));
			lblRFQEarnings.setText(styles.CFormat(o2oQuote.getTotalSellEarnings()));
			taNotes.setText(o2oQuote.getNotes());
		}
		// Runs the first comparison and, if the response has notes, highlights the Notes tab.
		recalculate();
	}

	/**
	 * Get the current level for this comparison
	 */
	int getLevel() {
		// Turns the combo text into the level code handed to TransactionSetAdaptor: Cost -1, Sell
		// 0, OBase -2, Base -3, and Level 1 to 3 as 1 to 3. A null selection or an unknown text
		// gives 0, the same code as Sell.
		int nLevel = 0;
		String str = (String)cmbCompareLevel.getSelectedItem();
		if (str != null) {
			if (str.equals("Cost")) nLevel = -1;
			else if (str.equals("Sell")) nLevel = 0;
			else if (str.equals("Base")) nLevel = -3;
			else if (str.equals("OBase")) nLevel = -2;
			else if (str.equals("Level 1")) nLevel = 1;
			else if (str.equals("Level 2")) nLevel = 2;
			else if (str.equals("Level 3")) nLevel = 3;	
		}
		return nLevel;
	}

	/**
	 * Redo the comparison and redraw it
	 */
	void recalculate() throws SQLException {
		// Called on load and on every change of the level combo. It rebuilds the adaptors each
		// time, so the numbers reflect qts as it stands now. With neither source set, only the
		// notes highlight runs.
		if (o2oDocument != null) {
			// Our side is read at the chosen price level, so the totals and the compared prices
			// change with the combo.
			TransactionSetAdaptor tsa = new TransactionSetAdaptor(qts, getLevel());
			
			// Stays null if the document is neither IQuote nor IQuoteBreakout, and DiffEngine then
			// receives a null first side.
			IBOM adaptor = null;
			if (o2oDocument instanceof IQuote) {
				IQuote o2oQuote = (IQuote) o2oDocument;
				adaptor = new O2OQuoteAdaptor(context, o2oQuote);
			}
			else if (o2oDocument instanceof IQuoteBreakout) {
				IQuoteBreakout o2oQuote = (IQuoteBreakout) o2oDocument;
				adaptor = new O2OQuoteBreakoutAdaptor(context, o2oQuote);
			}
			DiffEngine de = new DiffEngine(adaptor, tsa);
			// When our side carries a manufacturer filter, the match key also includes the
			// manufacturer ID, so equal type and catalog number under different manufacturers do
			// not pair up.
			if (tsa.hasFilterManufacturer()) {
				KeyMaker km = new KeyMaker();
				km.setIncludeManufacturerID(true);
				de.setKeyMaker(km);
			}
			// setShowSet(2) is called before showDiff in both branches; the meaning of the value 2
			// belongs to DiffView.
			diff.setShowSet(2);
			diff.showDiff(de);
			lblQuoteNumber.setText(qts.getFullQuoteNumber());
			lblQuoteTotal.setText(styles.CFormat(tsa.getTotalSellPrice()));
			// Our earnings are commission plus overage. The row label reads "filtered of total",
			// for example "12 of 40" when the adaptor keeps 12 of the set's 40 rows.
			BigDecimal bd = BDMath.add(tsa.getTotalCommission(), tsa.getTotalOverage());
			lblQuoteEarnings.setText(styles.CFormat(bd));
			lblQuoteRows.setText("" + tsa.getLines().size() + " of " + qts.getRows().size());
		}
		else if (dtQuote != null) {
			TransactionSetAdaptor tsa = new TransactionSetAdaptor(qts, getLevel());
			DiffEngine de = new DiffEngine(new DTRFQAdaptor(dtQuote), tsa);
			// Role 4 is the manufacturer address
			Address addrMFG = dtQuote.getAddressByRole(4);
			// Here the filter is added to tsa after the DiffEngine is built but before showDiff,
			// on the same adaptor object the engine holds. A blank or missing manufacturer ID adds
			// no filter.
			if (addrMFG != null && !StringExtras.isBlankNULL(addrMFG.getManufacturerID())) {
				tsa.addFilterManufacturerID(addrMFG.getManufacturerID());
			}
			diff.setShowSet(2);
			diff.showDiff(de);
			lblQuoteNumber.setText(qts.getFullQuoteNumber());
			lblQuoteTotal.setText(styles.CFormat(tsa.getTotalSellPrice()));
			BigDecimal bd = BDMath.add(tsa.getTotalCommission(), tsa.getTotalOverage());
			lblQuoteEarnings.setText(styles.CFormat(bd));
			lblQuoteRows.setText("" + tsa.getLines().size() + " of " + qts.getRows().size());
			
		}
		// The Notes tab turns yellow whenever the notes area has text, so a maintainer changing
		// taNotes should keep it filled before this call.
		if (!StringExtras.isBlankNULL(taNotes.getText())) GUI.setTabBackground(jScrollPane1, Color.yellow);
	}
	/**
	 * Set values for this form
	 */
	void setValues(Component cmp, UserContext context, IQuoteTransactionSet qts, RFQ dtQuote) throws SQLException {
		cmpParent = cmp;
		this.context = context;
		this.qts = qts;
		this.dtQuote = dtQuote;

		// Unlike the o2o path, the city, state and zip are joined with single spaces even when one
		// is blank.
		Address addrMFG = dtQuote.getAddressByRole(4);
		if (addrMFG != null) {
			setTitle("RFQ response from " + addrMFG.getName());
			lblCompany.setText(addrMFG.getName());
			lblCompanyCSZ.setText(addrMFG.getCity() + " " + addrMFG.getState() + " " + addrMFG.getZip());
		}

		lblRFQNumber.setText(dtQuote.getRFQNumber());
		lblRFQTotal.setText(styles.CFormat(dtQuote.getTotalPrice()));
		lblRFQEarnings.setText(styles.CFormat(dtQuote.getTotalEarnings()));

		taNotes.setText(dtQuote.getRFQNotes());
		
		recalculate();
	}
	/**
	 * Creates new form RFQViewer
	 */
	public RFQViewer(JFrame frame) { super(frame); initComponents(); initVersion(); }
	/**
	 * Creates new form RFQViewer
	 */
	public RFQViewer(JDialog frame) { super(frame); initComponents(); initVersion(); }

	/**
	 * Distributors get one row of price checkboxes (Cost, Sell, Level 1 to 3), with Book, Base and
	 * OBase removed, and no earnings line. Other users keep both rows but lose the REP-line radio
	 * from the panel.
	 */
	public void initVersion() {
		if (Specialization.getApplication().isDistributor()) {
			// remove then add moves Sell and the level boxes into pnlImport1 after Cost, because
			// the FlowLayout places them in order of adding.
			pnlImport1.remove(cbBook);
			pnlImport1.remove(cbBase);
			pnlImport1.remove(cbOBase);
			pnlImport2.remove(cbSell);
			pnlImport2.remove(cbLevel1);
			pnlImport2.remove(cbLevel2);
			pnlImport2.remove(cbLevel3);
			pnlImport1.add(cbSell);
			pnlImport1.add(cbLevel1);
			pnlImport1.add(cbLevel2);
			pnlImport1.add(cbLevel3);
			pnlInEarnings.setVisible(false);
		}
		else {
			pnlLotOptions.remove(rbREPLine);
		}
	}

	/**
	 * Import the selected lines from the RFQ into the QTS
	 */
	boolean doImport() {
		// Returns true only when the chosen mode reports success. The listener notification,
		// repaint and commit below still run when nothing was imported.
		boolean b = false;
		try {
			ArrayList<IViewRow> al = diff.getSelected();
			if (al != null && !al.isEmpty()) {
				// Mode is taken from the radio group in this order; rbAppendToQuote starts
				// selected, so the last message only appears if no radio is selected.
				if (rbREPLine.isSelected()) {
					b = doREPLine(al);					
				}
				else if (rbAppendToQuote.isSelected()) {
					b = doAppend(al);
				}
				else if (rbMergeWithQuote.isSelected()) {
					b = doMerge(al);
				}
				else Message.msg(this, "No selection", "Please select 'Append to Quote' or 'Merge with quote' and retry command");
			}
			else Message.msg(this, "No selection", "Please select items to merge");
			
			if (b == true) {
				// After a successful import the response's header notes may be added as one
				// internal ("I") row, followed by a blank row. The RFQ notes win when dtQuote is
				// set; the o2o branch only runs for an IQuote.
				if (dtQuote != null && !StringExtras.isBlankNULL(dtQuote.getRFQNotes()) && cbImportNotes.isSelected()) {
					IQuoteTransactionSetRow rowAdd = qts.addRow();
					rowAdd.setCode("I");
					rowAdd.setPartNumber(dtQuote.getRFQNotes());
					qts.addRow();
				}
				else if (o2oDocument instanceof IQuote && cbImportNotes.isSelected()) {
					IQuote rfq = (IQuote)o2oDocument;
					if (!StringExtras.isBlankNULL(rfq.getNotes())) {
						IQuoteTransactionSetRow rowAdd = qts.addRow();
						rowAdd.setCode("I");
						rowAdd.setPartNumber(rfq.getNotes());
						qts.addRow();						
					}
				}
			}

			// A CHSC_QUOTE is told through its listeners; other quote types get qts.recalculate
			// instead.
			if (qts.getQuote() instanceof CHSC_QUOTE) {
				CHSC_QUOTE qq = (CHSC_QUOTE)qts.getQuote();
				qq.fireListeners();
			}
			else qts.recalculate();
			
			if (cmpParent != null) cmpParent.repaint();
			
			// Commits whether or not b is true; any exception in this chain is shown to the user
			// and the method returns false or the mode's result.
			context.commit();
		} catch(Exception ex) { Message.msg(this, "Error importing items", ex); }
		return b;
	}
	/**
	 * Append to quote
	 */
	boolean doAppend(ArrayList<IViewRow> al) throws SQLException {
		// Appends every picked row to the end of qts and always returns true; bAdd only decides
		// whether two blank spacer rows follow.
		boolean bAdd = false;
		// Optional header row of internal-note code "I", for example "Acme Lighting Quote 1234",
		// or "Quote 1234" when the sender is missing. It is written only for an IQuote source.
		if (cbInternalNoteOnAppend.isSelected() && o2oDocument instanceof IQuote) {
			IQuote rfq = (IQuote)o2oDocument;
			IQuoteTransactionSetRow row = qts.addRow();
			row.setCode("I");
			if (rfq.getFrom() != null) row.setPartNumber(rfq.getFrom().getName() + " Quote " + rfq.getMyQuoteNumber());
			else row.setPartNumber("Quote " + rfq.getMyQuoteNumber());
		}
		// setNoActions(true) wraps the row additions and is switched off before the spacer rows
		// and recalculate; keep the two calls paired if the loop can throw.
		qts.setNoActions(true);
		for(IViewRow bl : al) {
			// Each view row's model line goes into a fresh row, so copy sees a blank target and
			// can turn notes and subtotals into N and T rows.
			copy(qts.addRow(), bl.getModelRow());
			bAdd = true;
		}
		// In money-only-LOT mode copy leaves prices off the lines, and this single LOT row carries
		// the combined money.
		if (cbMoneyOnlyLOT.isSelected()) {
			copyLot(qts.addRow(), al);
			bAdd = true;
		}
		qts.setNoActions(false);
		if (bAdd) {
			qts.addRow();
			qts.addRow();
		}
		qts.recalculate();		

		return true;
	}
	/**
	 * Merge into quote
	 */
	boolean doMerge(ArrayList<IViewRow> al) throws SQLException {
		// hsFirstType keys are the row type, or "" when blank, plus ":" and the manufacturer ID
		// when the source is an o2o document; for example "A:MFG1". Only the first row per key is
		// kept.
		Map<String,IQuoteTransactionSetRow> hsFirstType = new HashMap<String,IQuoteTransactionSetRow>();
		// Maps a quote line UID, as text, to the row already written during this merge, so no
		// existing row is overwritten twice.
		Map<String,IQuoteTransactionSetRow> hsActioned = new HashMap<String,IQuoteTransactionSetRow>();

		// Find first occurances
		for(IQuoteTransactionSetRow rowT : qts.getRows()) {
			String strKey = NString.isBlank(rowT.getType()) ? "" : rowT.getType();
			if (o2oDocument != null) strKey += ":" + rowT.getManufacturerID();
			if (!hsFirstType.containsKey(strKey)) {
				hsFirstType.put(strKey, rowT);
			}
		}
		// Search for exact row
		for(IViewRow bl : al) {
			IQuoteTransactionSetRow rowExact = null;
			for(IQuoteTransactionSetRow rowT : qts.getRows()) {
				// Kit headers, internal notes and notes are never merge targets.
				if (rowT.isKit() || rowT.isINote() || rowT.isNote()) continue;
				if (StringExtras.isEqualNULL(rowT.getType(), bl.getModelRow().getFixtureType()) && 
						StringExtras.isEqualNULL(rowT.getPartNumber(), bl.getModelRow().getCatalogNumber())) {
					rowExact = rowT;
					String strT = "" + rowExact.getQuoteLine().getLineUID();
					// Stops at the first match not yet written. If every match was already
					// written, rowExact ends as the last match and is handled below as already
					// actioned.
					if (!hsActioned.containsKey(strT)) break;
				}
			}
			String strActionKey = "";
			if (rowExact == null) {
				// Fallback: take the first row the diff engine paired with this line that has not
				// yet been written.
				for(IBOMLine blT : bl.getDifferences()) {
					if (blT.getModeledObject() != null) {
						IQuoteTransactionSetRow qtsrT = (IQuoteTransactionSetRow)blT.getModeledObject(); 
						if (!hsActioned.containsKey("" + qtsrT.getQuoteLine().getLineUID())) {
							rowExact = qtsrT;
							break;
						}						
					}
				}
			}
			// strActionKey stays "" when no target row was found.
			if (rowExact != null) strActionKey = "" + rowExact.getQuoteLine().getLineUID();
			// Example: two picked lines both type "A", catalog "X", and one existing row "A"/"X"
			// with UID 17. The first overwrites row 17 and records "17"; the second finds "17"
			// recorded and gets a new row inserted right after row 17.
			if (hsActioned.containsKey(strActionKey)) {
				if (rowExact != null) {
					IQuoteTransactionSetRow rowAdd = qts.addRowAfter(rowExact);
					// The inserted row takes the target's manufacturer ID before copy runs, so it
					// stays with the same manufacturer unless the response line sets one.
					rowAdd.setManufacturerID(rowExact.getManufacturerID());
					copy(rowAdd, bl.getModelRow());
				}
				else {
					IQuoteTransactionSetRow rowAdd = qts.addRow();
					copy(rowAdd, bl.getModelRow());
					strActionKey = "" + rowAdd.getQuoteLine().getLineUID();
					hsActioned.put(strActionKey, rowAdd);
				}
			}
			else {
				// First time this target is used: its fields are overwritten in place and the row
				// is recorded.
				if (rowExact != null) {
					copy(rowExact, bl.getModelRow());
					hsActioned.put(strActionKey, rowExact);
				}
				else {
					// No target at all: the line is appended at the end and its new UID is
					// recorded.
					IQuoteTransactionSetRow rowAdd = qts.addRow();
					copy(rowAdd, bl.getModelRow());
					strActionKey = "" + rowAdd.getQuoteLine().getLineUID();
					hsActioned.put(strActionKey, rowAdd);
				}
			}
		}
		
		// Same LOT summary as in append mode, added after all merged lines.
		if (cbMoneyOnlyLOT.isSelected()) {
			copyLot(qts.addRow(), al);
		}
		
		context.commit();
		
		return true;
	}
	/**
	 * Helper method to copy LOT
	 */
	void copyLot(IQuoteTransactionSetRow row, ArrayList<IViewRow> al) {
		// Builds one LOT row from all picked lines. Totals start as null and are built up through
		// BDMath, and the two rates become weighted averages.
		BigDecimal bdTotalSellPrice = null;
		BigDecimal bdTotalCommission = null;
		BigDecimal bdTotalOBase = null;
		BigDecimal bdTotalOBaseCommission = null;
		String strManufacturerID = null;
		BigDecimal bdOBaseSplitPercentage = null;
		
		for(IViewRow bl : al) {
			// Extended sell is quantity times sell price, and its commission is extended sell
			// times the line's rate.
			BigDecimal bdExtendedSell = BDMath.multiply(bl.getModelRow().getQuantity(), bl.getModelRow().getSellPrice());
			bdTotalSellPrice = BDMath.add(bdTotalSellPrice, bdExtendedSell);
			BigDecimal bdExtendedCommission = BDMath.multiply(bdExtendedSell, bl.getModelRow().getSellCommissionRate());
			bdTotalCommission = BDMath.add(bdTotalCommission, bdExtendedCommission);
			
			BigDecimal bdExtendedOBase = BDMath.multiply(bl.getModelRow().getQuantity(), bl.getModelRow().getOBasePrice());
			bdTotalOBase = BDMath.add(bdTotalOBase, bdExtendedOBase);
			BigDecimal bdExtendedOBaseCommission = BDMath.multiply(bdExtendedOBase, bl.getModelRow().getOBaseCommissionRate());
			bdTotalOBaseCommission = BDMath.add(bdTotalOBaseCommission, bdExtendedOBaseCommission);

			// Manufacturer ID and OBase split come from the last picked line that has one, so
			// lines later in the list win.
			if (!StringExtras.isBlankNULL(bl.getModelRow().getManufacturerID())) strManufacturerID = bl.getModelRow().getManufacturerID();
			if (bl.getModelRow().getOBaseSplitPercentage() != null) bdOBaseSplitPercentage = bl.getModelRow().getOBaseSplitPercentage(); 
		}

		// Total commission divided by total sell, to 2 places, gives the average rate. Example: 10
		// at 5.00 with rate 10 and 2 at 25.00 with rate 20 give sell 100, commission
		// 500+1000=1500, rate 15.00.
		bdTotalCommission = BDMath.divide(bdTotalCommission, bdTotalSellPrice, 2);
		bdTotalOBaseCommission = BDMath.divide(bdTotalOBaseCommission, bdTotalOBase, 2);

		row.setCode("LOT");
		if (!StringExtras.isBlankNULL(strManufacturerID)) row.setManufacturerID(strManufacturerID);
		row.setPartNumber("Quote: " + getRFQNumber());
		// Quantity is ONE and the money is the extended total, so the LOT row's price equals the
		// sum of the picked lines.
		copyMoney(row, null, BigDecimal.ONE, "LOT", 
				bdTotalSellPrice,bdTotalCommission,bdTotalOBase,bdTotalOBaseCommission,bdOBaseSplitPercentage);
	}
	/** 
	 * Add line to QTS with REP calculated
	 */
	boolean doREPLine(ArrayList<IViewRow> al) throws SQLException {
		// Writes a single REP row whose cost is the summed extended sell of the picked lines; no
		// line detail is copied. Always returns true.
		BigDecimal bdTotalSellPrice = null;

		for(IViewRow bl : al) {
			BigDecimal bdExtendedSell = BDMath.multiply(bl.getModelRow().getQuantity(), bl.getModelRow().getSellPrice());
			bdTotalSellPrice = BDMath.add(bdTotalSellPrice, bdExtendedSell);
		}

		IQuoteTransactionSetRow row = qts.addRow();
		row.setCode("REP");
		// For an o2o source the part number set below replaces this one; only one of the two
		// sources is set in practice.
		if (dtQuote != null) row.setPartNumber("QUOTE: " + dtQuote.getRFQNumber() + " expires " + styles.DFormat(dtQuote.getExpiresDate()));
		if (o2oDocument instanceof IQuote) {
			IQuote o2oQuote = (IQuote)o2oDocument;
			row.setPartNumber("QUOTE: " + o2oQuote.getMyQuoteNumber() + " expires " + styles.DFormat(o2oQuote.getExpirationDate()));
			// The sender of the o2o document is mapped to a representative ID; if that ID resolves
			// to a representative, its display ID goes into the row's manufacturer field.
			IMapper map = Routines.getMapper();
			String strRepresentativeID = map.getRepresentativeID(this, context, o2oQuote, o2oQuote.getFrom());
			if (strRepresentativeID != null) {
				CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().
						getRepresentative(context, strRepresentativeID);
				if (rep != null)
					row.setManufacturerID(rep.getDisplayID());				
			}
		}
		else if (o2oDocument instanceof IQuoteBreakout) {
			IQuoteBreakout o2oQuote = (IQuoteBreakout)o2oDocument;
			row.setPartNumber("QUOTE: " + o2oQuote.getMyQuoteNumber() + " expires " + styles.DFormat(o2oQuote.getExpirationDate()));
			IMapper map = Routines.getMapper();
			String strRepresentativeID = map.getRepresentativeID(this, context, o2oQuote, o2oQuote.getFrom());
			if (strRepresentativeID != null) {
				CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().
						getRepresentative(context, strRepresentativeID);
				if (rep != null)
					row.setManufacturerID(rep.getDisplayID());				
			}
		}
		// Cost gets the total; with no picked lines doImport never calls this method, so the sum
		// is built from at least one line.
		row.setCost(bdTotalSellPrice);
		
		// Blank spacer row after the REP line, as in the other modes.
		qts.addRow();
		
		context.commit();
		return true;
	}
	/**
	 * Get the MFG quote number
	 */
	String getRFQNumber() {
		// The o2o document's number is used when present, else the RFQ number, else null. Used for
		// LOT part numbers and as the default MFG quote number.
		String str = null;
		if (o2oDocument instanceof IQuote) {
			IQuote o2oQuote = (IQuote)o2oDocument;
			str = o2oQuote.getMyQuoteNumber();
		}
		else if (o2oDocument instanceof IQuoteBreakout) {
			IQuoteBreakout o2oQuote = (IQuoteBreakout)o2oDocument;
			str = o2oQuote.getMyQuoteNumber();
		}
		else if (dtQuote != null) { 
			str = dtQuote.getRFQNumber();
		}
		return str;
	}
	/**
	 * Get the MFG quote expiration date
	 */
	Date getRFQExpirationDate() {
		// Same source order as getRFQNumber; null when neither source is set.
		Date date = null;
		if (o2oDocument instanceof IQuote) {
			IQuote o2oQuote = (IQuote)o2oDocument;
			date = o2oQuote.getExpirationDate();
		}
		else if (o2oDocument instanceof IQuoteBreakout) {
			IQuoteBreakout o2oQuote = (IQuoteBreakout)o2oDocument;
			date = o2oQuote.getExpirationDate();
		}
		else if (dtQuote != null) date = dtQuote.getExpiresDate();
		return date;
	}
	/**
	 * Copy the information from the RFQ view line to the quote row
	 */
	void copy(IQuoteTransactionSetRow row, IBOMLine bl) {
		// Only a blank target takes the line kind: a note becomes an N row and keeps going, while
		// a subtotal becomes a T row holding just the catalog number and stops here.
		if (row.isBlank() && !bl.isBlank()) {
			if (bl.isNote()) row.setCode("N");
			if (bl.isSubtotal()) {
				row.setCode("T");
				row.setPartNumber(bl.getCatalogNumber());
				return;
			}
		}
		BigDecimal bdQuantity = BigDecimal.ZERO;
		// Divide total from RFQ by kit quantity
		if (row.getKit() != null) {
			BigDecimal bdResponse = bl.getQuantity();
			BigDecimal bdKit = row.getKit().getQuantity();
			// A kit with null quantity, or one whose integer part is 0 or less, leaves the
			// quantity at ZERO.
			if (bdKit != null && bdKit.intValue() > 0) {
				BigDecimal bd = BDMath.divide(bdResponse, bdKit, 2);
				bdQuantity = bd;
			}			
		}
		else {
			bdQuantity = bl.getQuantity();
		}
		row.setType(bl.getFixtureType());
		// A line with a manufacturer ID always brings its catalog number and build attributes,
		// even in merge mode with the cat# option off.
		if (!StringExtras.isBlankNULL(bl.getManufacturerID())) {
			row.setManufacturerID(bl.getManufacturerID());
			row.setPartNumber(bl.getCatalogNumber());
			row.setBuildAttributes(bl.getBuildAttributes());
		}
		// In merge mode catalog number and counts replace ours only if their options are ticked;
		// in append mode both are always written.
		if (rbMergeWithQuote.isSelected()) {
			if (cbImportManufactuerCatalogNumber.isSelected()) {
				row.setPartNumber(bl.getCatalogNumber());
				row.setBuildAttributes(bl.getBuildAttributes());
			}
			if (cbImportManufactuerCounts.isSelected()) {
				row.setQuantity(bdQuantity);
			}
		}
		else {
			row.setPartNumber(bl.getCatalogNumber());
			row.setBuildAttributes(bl.getBuildAttributes());
			row.setQuantity(bdQuantity);
		}
		// LOT lines keep the LOT code even if a note code was set above.
		if (bl.isLOT()) row.setCode("LOT");
		if (cbImportNotes.isSelected()) {
			// Line notes go either to the internal note or to the normal line note, never both.
			if (cbAsInternalNotes.isSelected()) row.setLineINote(bl.getNotes());
			else row.setLineNote(bl.getNotes());
		}
		if (cbImportDescriptions.isSelected()) {
			row.setDescription(bl.getDescription());
		}
		// If money on each line (not only LOT)
		if (!cbMoneyOnlyLOT.isSelected()) {
			copyMoney(row, bl.getLineQuoteNumber(), bl.getQuantity(), bl.getCatalogNumber(),
					bl.getSellPrice(), bl.getSellCommissionRate(), bl.getOBasePrice(), bl.getOBaseCommissionRate(), bl.getOBaseSplitPercentage());			
		}
	}
	/**
	 * Helper method to import money into the QTS row
	 */
	void copyMoney(IQuoteTransactionSetRow row, String strLineQuoteNumber, BigDecimal bdQuantity, 
				   String strPartNumber, BigDecimal bdSellPrice, BigDecimal bdSellCommissionRate, 
				   BigDecimal bdOBasePrice, BigDecimal bdOBaseCommissionRate, BigDecimal bdOBaseSplitPercentage) {
		// Every ticked price column except OBase receives the same sell price; OBase gets the
		// overageable price and, when present, the split.
		if (cbCost.isSelected()) row.setCost(bdSellPrice);
		if (cbBook.isSelected()) row.setBook(bdSellPrice);
		if (cbOBase.isSelected()) {
			row.setOBase(bdOBasePrice);
			// Rates are written as text with a percent sign, for example 12.5 becomes "12.5%".
			row.setOBaseCommissionWithPD(bdOBaseCommissionRate + "%");
			if (bdOBaseSplitPercentage != null) row.setOverageSplit(bdOBaseSplitPercentage);
		}
		if (cbBase.isSelected()) {
			row.setBase(bdSellPrice);
			row.setBaseCommissionWithPD(bdSellCommissionRate + "%");
		}
		if (cbSell.isSelected()) {
			row.setSell(bdSellPrice);
			row.setSellCommissionWithPD(bdSellCommissionRate + "%");
		}
		if (cbLevel1.isSelected()) {
			row.setLevel1(bdSellPrice);
			row.setLevel1CommissionWithPD(bdSellCommissionRate + "%");
		}
		if (cbLevel2.isSelected()) {
			row.setLevel2(bdSellPrice);
			row.setLevel2CommissionWithPD(bdSellCommissionRate + "%");
		}
		if (cbLevel3.isSelected()) {
			row.setLevel3(bdSellPrice);
			row.setLevel3CommissionWithPD(bdSellCommissionRate + "%");
		}				
		if (cbImportQuoteNumber.isSelected()) {
			// The line's own quote number is preferred, falling back to the document's number.
			// Either way the document's expiration date is set on the quote line. With the option
			// off the MFG quote is cleared to "".
			if (StringExtras.isBlankNULL(strLineQuoteNumber)) row.setMFGQuote(getRFQNumber());
			else row.setMFGQuote(strLineQuoteNumber);
			row.getQuoteLine().setMFGQuoteExpirationDate(getRFQExpirationDate());
		}
		else row.setMFGQuote("");
			
		// Add build attribute for record keeping, unless other build attributes are already there
		if (NString.blank(row.getBuildAttributes()) || row.getBuildAttributes().startsWith("<QuoteResponseNotation>")) {
			// Example: part "X1", quantity 2, price 10.00 gives
			// "<QuoteResponseNotation><PartNumber>X1</PartNumber><Quantity>2</Quantity><Price>10.00</Price>..."
			// with the remaining tags filled the same way.
			String strBAV = "<QuoteResponseNotation>" +
				"<PartNumber>" + strPartNumber + "</PartNumber>"	+
				"<Quantity>" + bdQuantity + "</Quantity>" +
				"<Price>" + bdSellPrice + "</Price>" +
				"<Commission>" + bdSellCommissionRate + "</Commission>" +
				"<OverageablePrice>" + bdOBasePrice + "</OverageablePrice>" +
				"<OverageableCommission>" + bdOBaseCommissionRate + "</OverageableCommission>" +
				"<OverageableSplit>" + bdOBaseSplitPercentage + "</OverageableSplit>" +
				"</QuoteResponseNotation>";
			row.setBuildAttributes(strBAV);
			}		
	}
	/**
	 * Any of the selected items rejected?
	 */
	public boolean hasRejected() {
		// True if any picked row reports a rejection. The loop checks every row instead of
		// stopping at the first, which gives the same answer.
		boolean b = false;
		for(IViewRow row : diff.getSelected()) {
			if (row.hasRejected()) b = true;
		}
		return b;
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		bgImport = new ButtonGroup();
		jPanel1 = new JPanel();
		jPanel9 = new JPanel();
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		lblCompany = new JLabel();
		jPanel6 = new JPanel();
		lblCompanyCSZ = new JLabel();
		jLabel2 = new JLabel();
		jPanel17 = new JPanel();
		jPanel16 = new JPanel();
		jLabel1 = new JLabel();
		lblRFQNumber = new JLabel();
		jPanel18 = new JPanel();
		jLabel3 = new JLabel();
		lblRFQTotal = new JLabel();
		pnlInEarnings = new JPanel();
		jLabel5 = new JLabel();
		lblRFQEarnings = new JLabel();
		jPanel7 = new JPanel();
		jPanel8 = new JPanel();
		jLabel4 = new JLabel();
		cmbCompareLevel = new JComboBox<Object>();
		jLabel10 = new JLabel();
		jPanel10 = new JPanel();
		jLabel6 = new JLabel();
		lblQuoteNumber = new JLabel();
		jLabel7 = new JLabel();
		lblQuoteTotal = new JLabel();
		jLabel8 = new JLabel();
		lblQuoteEarnings = new JLabel();
		jLabel11 = new JLabel();
		lblQuoteRows = new JLabel();
		jPanel11 = new JPanel();
		pnlImport1 = new JPanel();
		cbCost = new JCheckBox();
		cbBook = new JCheckBox();
		cbBase = new JCheckBox();
		cbOBase = new JCheckBox();
		pnlImport2 = new JPanel();
		cbSell = new JCheckBox();
		cbLevel1 = new JCheckBox();
		cbLevel2 = new JCheckBox();
		cbLevel3 = new JCheckBox();
		pnlLotOptions = new JPanel();
		cbMoneyOnlyLOT = new JCheckBox();
		jPanel15 = new JPanel();
		rbREPLine = new JRadioButton();
		rbAppendToQuote = new JRadioButton();
		rbMergeWithQuote = new JRadioButton();
		jPanel4 = new JPanel();
		jPanel12 = new JPanel();
		jPanel13 = new JPanel();
		cbImportNotes = new JCheckBox();
		cbAsInternalNotes = new JCheckBox();
		jPanel14 = new JPanel();
		cbImportDescriptions = new JCheckBox();
		jPanel19 = new JPanel();
		cbInternalNoteOnAppend = new JCheckBox();
		jPanel20 = new JPanel();
		cbImportManufactuerCatalogNumber = new JCheckBox();
		cbImportManufactuerCounts = new JCheckBox();
		jPanel21 = new JPanel();
		cbImportQuoteNumber = new JCheckBox();
		jPanel2 = new JPanel();
		cmdImport = new JButton();
		cmdClose = new JButton();
		cmdPrint = new JButton();
		jTabbedPane1 = new JTabbedPane();
		diff = new DiffView();
		jScrollPane1 = new JScrollPane();
		taNotes = new JTextArea();

		// Disposing rather than hiding is what fires windowClosed, where the control states are
		// saved.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("RFQ response");
		addWindowListener(
			new WindowAdapter() {
				public void windowClosed(WindowEvent evt) {
					RFQViewer.this.windowClosed(evt);
				}
			});

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel9.setLayout(new BoxLayout(jPanel9, BoxLayout.X_AXIS));

		jPanel3.setBorder(BorderFactory.createTitledBorder("Quote From"));
		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		lblCompany.setFont(new Font("Tahoma", 1, 14));
		lblCompany.setText("Company");
		jPanel5.add(lblCompany);

		jPanel3.add(jPanel5);

		jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		lblCompanyCSZ.setText("City State Zip");
		jPanel6.add(lblCompanyCSZ);

		jPanel3.add(jPanel6);

		jLabel2.setText(" ");
		jPanel3.add(jLabel2);

		jPanel17.setLayout(new BoxLayout(jPanel17, BoxLayout.Y_AXIS));

		jPanel16.setLayout(new BorderLayout());

		jLabel1.setText("Quote Number:  ");
		jPanel16.add(jLabel1, BorderLayout.WEST);

		lblRFQNumber.setFont(new Font("Tahoma", 1, 11));
		lblRFQNumber.setHorizontalAlignment(SwingConstants.RIGHT);
		lblRFQNumber.setText(".");
		jPanel16.add(lblRFQNumber, BorderLayout.EAST);

		jPanel17.add(jPanel16);

		jPanel18.setLayout(new BorderLayout());

		jLabel3.setText("Total:");
		jPanel18.add(jLabel3, BorderLayout.WEST);

		lblRFQTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		lblRFQTotal.setText(".");
		jPanel18.add(lblRFQTotal, BorderLayout.EAST);

		jPanel17.add(jPanel18);

		pnlInEarnings.setLayout(new BorderLayout());

		jLabel5.setText("Earnings:");
		pnlInEarnings.add(jLabel5, BorderLayout.WEST);

		lblRFQEarnings.setHorizontalAlignment(SwingConstants.RIGHT);
		lblRFQEarnings.setText(".");
		pnlInEarnings.add(lblRFQEarnings, BorderLayout.EAST);

		jPanel17.add(pnlInEarnings);

		jPanel3.add(jPanel17);

		jPanel9.add(jPanel3);

		jPanel7.setBorder(BorderFactory.createTitledBorder("Compare To Our Quote"));
		jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.Y_AXIS));

		jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		jLabel4.setText("Level:  ");
		jPanel8.add(jLabel4);

		// Combo texts must stay in step with the strings getLevel compares; a renamed item would
		// silently map to level 0.
		cmbCompareLevel.setModel(new DefaultComboBoxModel<Object>(new String[] { "Cost", "Sell", "Base", "OBase", "Level 1", "Level 2", "Level 3" }));
		// Each selection change reruns recalculate through actionPerformed, so the comparison
		// follows the combo.
		cmbCompareLevel.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					RFQViewer.this.actionPerformed(evt);
				}
			});
		cmbCompareLevel.addPropertyChangeListener(
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					propertyChanged(evt);
				}
			});
		jPanel8.add(cmbCompareLevel);

		jPanel7.add(jPanel8);

		jLabel10.setText(" ");
		jPanel7.add(jLabel10);

		jPanel10.setLayout(new GridLayout(4, 2));

		jLabel6.setText("Quote Number:  ");
		jPanel10.add(jLabel6);

		lblQuoteNumber.setFont(new Font("Tahoma", 1, 11));
		lblQuoteNumber.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQuoteNumber.setText(".");
		jPanel10.add(lblQuoteNumber);

		jLabel7.setText("Our Total:");
		jPanel10.add(jLabel7);

		lblQuoteTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQuoteTotal.setText(".");
		jPanel10.add(lblQuoteTotal);

		jLabel8.setText("Our Earnings:");
		jPanel10.add(jLabel8);

		lblQuoteEarnings.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQuoteEarnings.setText(".");
		jPanel10.add(lblQuoteEarnings);

		jLabel11.setText("Our Row Count:");
		jPanel10.add(jLabel11);

		lblQuoteRows.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQuoteRows.setText(".");
		jPanel10.add(lblQuoteRows);

		jPanel7.add(jPanel10);

		jPanel9.add(jPanel7);

		jPanel11.setBorder(BorderFactory.createTitledBorder("Import into Our Quote"));
		jPanel11.setLayout(new BoxLayout(jPanel11, BoxLayout.Y_AXIS));

		// Both import panels use FlowLayout with fixed 80-pixel boxes, so initVersion can move
		// boxes between rows and they stay aligned.
		pnlImport1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cbCost.setText("Cost");
		cbCost.setPreferredSize(new Dimension(80, 23));
		pnlImport1.add(cbCost);

		cbBook.setText("Book");
		cbBook.setPreferredSize(new Dimension(80, 23));
		pnlImport1.add(cbBook);

		cbBase.setText("Base");
		cbBase.setPreferredSize(new Dimension(80, 23));
		pnlImport1.add(cbBase);

		cbOBase.setText("OBase");
		cbOBase.setPreferredSize(new Dimension(80, 23));
		pnlImport1.add(cbOBase);

		jPanel11.add(pnlImport1);

		pnlImport2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cbSell.setText("Sell");
		cbSell.setPreferredSize(new Dimension(80, 23));
		pnlImport2.add(cbSell);

		cbLevel1.setText("Level 1");
		cbLevel1.setPreferredSize(new Dimension(80, 23));
		pnlImport2.add(cbLevel1);

		cbLevel2.setText("Level 2");
		cbLevel2.setPreferredSize(new Dimension(80, 23));
		pnlImport2.add(cbLevel2);

		cbLevel3.setText("Level 3");
		cbLevel3.setPreferredSize(new Dimension(80, 23));
		pnlImport2.add(cbLevel3);

		jPanel11.add(pnlImport2);

		pnlLotOptions.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cbMoneyOnlyLOT.setText("Money only on LOT line");
		pnlLotOptions.add(cbMoneyOnlyLOT);

		jPanel11.add(pnlLotOptions);

		jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// The three import modes share one ButtonGroup, so doImport sees exactly one of them
		// selected.
		bgImport.add(rbREPLine);
		rbREPLine.setText("Import REP Line Only");
		jPanel15.add(rbREPLine);

		bgImport.add(rbAppendToQuote);
		// Append is the default mode until Preferences restores a saved choice in newViewer.
		rbAppendToQuote.setSelected(true);
		rbAppendToQuote.setText("Append to quote");
		jPanel15.add(rbAppendToQuote);

		bgImport.add(rbMergeWithQuote);
		rbMergeWithQuote.setText("Merge with quote");
		jPanel15.add(rbMergeWithQuote);

		jPanel11.add(jPanel15);

		jPanel9.add(jPanel11);

		jPanel4.setBorder(BorderFactory.createTitledBorder("Options"));
		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jPanel12.setLayout(new BoxLayout(jPanel12, BoxLayout.Y_AXIS));

		jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cbImportNotes.setText("Import notes");
		jPanel13.add(cbImportNotes);

		cbAsInternalNotes.setText("As Internal");
		jPanel13.add(cbAsInternalNotes);

		jPanel12.add(jPanel13);

		jPanel14.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cbImportDescriptions.setText("Import Descriptions");
		jPanel14.add(cbImportDescriptions);

		jPanel12.add(jPanel14);

		jPanel19.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cbInternalNoteOnAppend.setText("Add internal note with append");
		jPanel19.add(cbInternalNoteOnAppend);

		jPanel12.add(jPanel19);

		jPanel20.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// These three options start ticked. cbImportQuoteNumber is not saved to Preferences, so it
		// is ticked every time the dialog opens.
		cbImportManufactuerCatalogNumber.setSelected(true);
		cbImportManufactuerCatalogNumber.setText("Import manufacturer cat#");
		jPanel20.add(cbImportManufactuerCatalogNumber);

		cbImportManufactuerCounts.setSelected(true);
		cbImportManufactuerCounts.setText("Import counts");
		jPanel20.add(cbImportManufactuerCounts);

		jPanel12.add(jPanel20);

		jPanel21.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cbImportQuoteNumber.setSelected(true);
		cbImportQuoteNumber.setText("Import Quote Number");
		jPanel21.add(cbImportQuoteNumber);

		jPanel12.add(jPanel21);

		jPanel4.add(jPanel12);

		jPanel9.add(jPanel4);

		jPanel1.add(jPanel9);

		getContentPane().add(jPanel1, BorderLayout.PAGE_START);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		cmdImport.setText("Import");
		cmdImport.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					cmdImportActionPerformed(evt);
				}
			});
		jPanel2.add(cmdImport);

		cmdClose.setText("Close");
		cmdClose.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					cmdCloseActionPerformed(evt);
				}
			});
		jPanel2.add(cmdClose);

		cmdPrint.setText("Print");
		cmdPrint.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					cmdPrintActionPerformed(evt);
				}
			});
		jPanel2.add(cmdPrint);

		getContentPane().add(jPanel2, BorderLayout.PAGE_END);

		jTabbedPane1.addTab("Items", diff);

		taNotes.setColumns(20);
		// Notes are read-only here; recalculate reads this text to decide whether the Notes tab is
		// highlighted.
		taNotes.setEditable(false);
		taNotes.setLineWrap(true);
		taNotes.setRows(5);
		taNotes.setWrapStyleWord(true);
		jScrollPane1.setViewportView(taNotes);

		jTabbedPane1.addTab("Notes", jScrollPane1);

		getContentPane().add(jTabbedPane1, BorderLayout.CENTER);

		pack();
	}//end initComponents

	/**
	 * dispose fires windowClosed, so Close and Escape both save preferences.
	 */
	private void cmdCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	/**
	 * Saves the size and each option under the same keys newViewer reads; keep the two lists in
	 * step when adding an option.
	 */
	private void windowClosed(WindowEvent evt) {
		Preferences.set("RFQViewer.size", this);
		
		Preferences.set("cmbCompareLevel", cmbCompareLevel);
		Preferences.set("cbCost", cbCost);
		Preferences.set("cbBook", cbBook);
		Preferences.set("cbBase", cbBase);
		Preferences.set("cbOBase", cbOBase);
		Preferences.set("cbSell", cbSell);
		Preferences.set("cbLevel1", cbLevel1);
		Preferences.set("cbLevel2", cbLevel2);
		Preferences.set("cbLevel3", cbLevel3);
		Preferences.set("cbMoneyOnlyLOT", cbMoneyOnlyLOT);
		
		Preferences.set("rbAppendToQuote", rbAppendToQuote);
		Preferences.set("rbMergeWithQuote", rbMergeWithQuote);
		Preferences.set("cbImportNotes", cbImportNotes);
		Preferences.set("cbImportManufactuerCatalogNumber", cbImportManufactuerCatalogNumber);
		Preferences.set("cbImportManufactuerCounts", cbImportManufactuerCounts);
		Preferences.set("cbImportDescriptions", cbImportDescriptions);
		Preferences.set("cbAsInternalNotes", cbAsInternalNotes);
		Preferences.set("cbInternalNoteOnAppend", cbInternalNoteOnAppend);
	}
	
	private void propertyChanged(PropertyChangeEvent evt) {
	}

	/**
	 * Combo listener; errors from the rebuild are shown instead of being passed back into Swing.
	 */
	private void actionPerformed(ActionEvent evt) {
		try {
			recalculate();
		} catch (Exception ex) { Message.msg(this, "Error recalculating quote total", ex); }
	}

	private void cmdImportActionPerformed(ActionEvent evt) {
		// When any picked line was rejected, the import only goes ahead if the user answers "Yes";
		// "No" or closing the question cancels it.
		boolean bRejected = hasRejected();
		if (bRejected) {
			String strRC = Question.question(this, "Have rejected lines", "The factory has rejected one or more lines. \n\nContinue import anyway?","No","Yes");
			if (strRC != null && strRC.equals("Yes")) bRejected = false;
		}
		// The dialog closes only after a successful import, so on failure the user keeps the
		// selection and can retry.
		if (!bRejected && doImport()) {
			dispose();
		}
	}

	private void cmdPrintActionPerformed(ActionEvent evt) {
		try {
			// A null printer name means the print dialog was cancelled, and nothing is printed.
			String strPrinter = QuickPrint.activate(this, "Print RFQ Response");
			if (strPrinter != null) {
				Document doc;
				// The RFQ builds its own printable document; an o2o document goes through the
				// shared document factory.
				if (dtQuote != null) doc = dtQuote.getDocument(context, true);
				else doc = Routines.getDocumentFactory().getPrinterDocument(context, o2oDocument, true);
				PrinterJob.print(this, context, strPrinter, doc, false);
			}
		}
		catch (Exception ex) { Message.msg(this, "Error printing document", ex); }
	}	
	// Variables declaration - do not modify
	private javax.swing.ButtonGroup bgImport;
	/**
	 * Field names double as the Preferences keys used in newViewer and windowClosed, apart from
	 * the dialog size key.
	 */
	private javax.swing.JCheckBox cbAsInternalNotes;
	private javax.swing.JCheckBox cbBase;
	private javax.swing.JCheckBox cbBook;
	private javax.swing.JCheckBox cbCost;
	private javax.swing.JCheckBox cbImportDescriptions;
	private javax.swing.JCheckBox cbImportManufactuerCatalogNumber;
	private javax.swing.JCheckBox cbImportManufactuerCounts;
	private javax.swing.JCheckBox cbImportNotes;
	private javax.swing.JCheckBox cbImportQuoteNumber;
	private javax.swing.JCheckBox cbInternalNoteOnAppend;
	private javax.swing.JCheckBox cbLevel1;
	private javax.swing.JCheckBox cbLevel2;
	private javax.swing.JCheckBox cbLevel3;
	private javax.swing.JCheckBox cbMoneyOnlyLOT;
	private javax.swing.JCheckBox cbOBase;
	private javax.swing.JCheckBox cbSell;
	private javax.swing.JComboBox cmbCompareLevel;
	private javax.swing.JButton cmdClose;
	private javax.swing.JButton cmdImport;
	private javax.swing.JButton cmdPrint;
	private ingen.oasis.quotes2.compare.DiffView diff;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JPanel jPanel12;
	private javax.swing.JPanel jPanel13;
	private javax.swing.JPanel jPanel14;
	private javax.swing.JPanel jPanel15;
	private javax.swing.JPanel jPanel16;
	private javax.swing.JPanel jPanel17;
	private javax.swing.JPanel jPanel18;
	private javax.swing.JPanel jPanel19;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel20;
	private javax.swing.JPanel jPanel21;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JLabel lblCompany;
	private javax.swing.JLabel lblCompanyCSZ;
	private javax.swing.JLabel lblQuoteEarnings;
	private javax.swing.JLabel lblQuoteNumber;
	private javax.swing.JLabel lblQuoteRows;
	private javax.swing.JLabel lblQuoteTotal;
	private javax.swing.JLabel lblRFQEarnings;
	private javax.swing.JLabel lblRFQNumber;
	private javax.swing.JLabel lblRFQTotal;
	private javax.swing.JPanel pnlImport1;
	private javax.swing.JPanel pnlImport2;
	private javax.swing.JPanel pnlInEarnings;
	private javax.swing.JPanel pnlLotOptions;
	private javax.swing.JRadioButton rbAppendToQuote;
	private javax.swing.JRadioButton rbMergeWithQuote;
	private javax.swing.JRadioButton rbREPLine;
	private javax.swing.JTextArea taNotes;
	// End of variables declaration
}//end class RFQViewer
