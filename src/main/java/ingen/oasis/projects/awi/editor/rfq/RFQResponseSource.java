/*
 * Backs the RFQ response import page. The page reads and writes named options through getValue and
 * setValue, and the Apply action copies the rows selected in the comparison table into the project
 * quote transaction set. Data flows from the stored attachment, parsed as XML, into a document
 * adaptor, which the diff engine pairs with a transaction set adaptor at the chosen price level;
 * the table model wraps the engine. After a successful apply the quote is saved and the page moves
 * to the item editor; otherwise the frame reloads.
 */
package ingen.oasis.projects.awi.editor.rfq;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.quotes.SpecializationFactory;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.Routines;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.quotes2.compare.DiffEngine;
import ingen.oasis.quotes2.compare.IBOM;
import ingen.oasis.quotes2.compare.IViewRow;
import ingen.oasis.quotes2.compare.KeyMaker;
import ingen.oasis.quotes2.compare.adaptors.O2OQuoteAdaptor;
import ingen.oasis.quotes2.compare.adaptors.O2OQuoteBreakoutAdaptor;
import ingen.oasis.quotes2.compare.adaptors.TransactionSetAdaptor;
import ingen.oasis.quotes2.compare.table.TableViewModel;
import ingen.oasis.swing.attachments.IAttachment;

import istad.sql.DBObject;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.Debug;

/**
 * Editor source that compares an RFQ response document with the project quote and copies the
 * selected lines into it. The adaptors, diff engine and table model are built lazily and cached,
 * so option changes other than the use level made after the first build do not rebuild them.
 */
public class RFQResponseSource extends ProjectEditorSource {

	/**
	 * Built on first request, after the quote's RFQ response data has been updated.
	 */
	RFQResponse_model modelList;

	/**
	 * Level name that getLevel turns into a number; a change to a different level clears tsa, de
	 * and modelResponse.
	 */
	String strUseLevel = "Sell";
	TransactionSetAdaptor tsa;
	DiffEngine de;
	/**
	 * Set only in getDocumentAdaptor and not cleared by setValue, so the first parsed document
	 * stays in use. It stays null when the document is neither a quote nor a breakout.
	 */
	IBOM adaptor = null;
	TableViewModel modelResponse;

	/**
	 * Option flags read by the action classes through the getters below; they choose which price
	 * columns and extra fields are copied into quote rows.
	 */
	Boolean bImportCost = false;
	Boolean bImportBook = false;
	Boolean bImportBase = false;
	Boolean bImportOBase = false;

	/**
	 * Sell is the only price column imported by default.
	 */
	Boolean bImportSell = true;
	Boolean bImportLevel1 = false;
	Boolean bImportLevel2 = false;
	Boolean bImportLevel3 = false;
	Boolean bImportAsLOTLine = false;

	/**
	 * setValue keeps append and merge exclusive of each other; apply copies nothing when both are
	 * false.
	 */
	Boolean bAppendToQuote = true;
	Boolean bMergeWithQuote = false;

	Boolean bImportNotes = false;
	Boolean bImportNotesAsInternal = false;
	Boolean bImportDescriptions = false;
	Boolean bImportAddInternalNoteWithAppend = false;

	Boolean bImportManufacturerCat = false;
	Boolean bImportCounts = true;
	Boolean bImportQuoteNumber = true;

	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands are ignored when the event or its command is null.
		if ((e != null) && (e.getActionCommand() != null)) {
			try {
				switch (e.getActionCommand()) {
				case "Apply":
					e.getEnvironment().getControlRegistry().getValues();
					if (apply()) {
						// Only a successful apply saves the quote and navigates; the page key is
						// the editor name, a colon, then the quote's URI.
						getProjectModel().getQuoteTS().save(getContext());
						URICreator uri = new URICreator(getProjectModel().getQuote());
						e.getEnvironment().setNextPage("BidEditorEditItems:" + uri.getURI());
					} else {
						// Nothing was copied, so the same page reloads with the current options.
						e.getEnvironment().reloadFrame();
					}
					break;
				default:
					super.actionPerformed(e);
					break;
				}
			} catch (Exception ex) {
				// Errors are only logged, and the page neither moves on nor reloads.
				Debug.getInstance().log(ex);
			}

		}
	}

	@Override
	public void setValue(String name, int row, Object value) {
		// Names not listed here are ignored; a value that is not a String or Boolean as expected
		// throws ClassCastException.
		switch (name) {
		case "UseLevel":
			// Numeric levels are compared, not names: switching from Sell (0) to Level 2 (2)
			// clears the caches, while an unknown name also maps to 0 and keeps them.
			int oldLevel = getLevel();
			strUseLevel = (String) value;
			if (getLevel() != oldLevel) {
				// With these dropped, the next table request rebuilds the adaptor, engine and
				// model at the new level.
				tsa = null;
				de = null;
				modelResponse = null;
			}
			break;
		case "ImportCost":
			bImportCost = (Boolean) value;
			break;
		case "ImportBook":
			bImportBook = (Boolean) value;
			break;
		case "ImportBase":
			bImportBase = (Boolean) value;
			break;
		case "ImportOBase":
			bImportOBase = (Boolean) value;
			break;
		case "ImportSell":
			bImportSell = (Boolean) value;
			break;
		case "ImportLevel1":
			bImportLevel1 = (Boolean) value;
			break;
		case "ImportLevel2":
			bImportLevel2 = (Boolean) value;
			break;
		case "ImportLevel3":
			bImportLevel3 = (Boolean) value;
			break;
		case "ImportAsLOTLine":
			bImportAsLOTLine = (Boolean) value;
			break;
		case "AppendToQuote":
			bAppendToQuote = (Boolean) value;
			// Setting either option clears the other, whatever value was passed.
			bMergeWithQuote = false;
			break;
		case "MergeWithQuote":
			bMergeWithQuote = (Boolean) value;
			bAppendToQuote = false;
			break;
		case "ImportNotes":
			bImportNotes = (Boolean) value;
			break;
		case "ImportNotesAsInternal":
			bImportNotesAsInternal = (Boolean) value;
			break;
		case "ImportDescriptions":
			bImportDescriptions = (Boolean) value;
			break;
		case "ImportAddInternalNoteWithAppend":
			bImportAddInternalNoteWithAppend = (Boolean) value;
			break;
		case "ImportManufacturerCat":
			bImportManufacturerCat = (Boolean) value;
			break;
		case "ImportCounts":
			bImportCounts = (Boolean) value;
			break;
		case "ImportQuoteNumber":
			bImportQuoteNumber = (Boolean) value;
			break;
		}
	}

	@Override
	public Object getValue(String name, int row) {
		// A null or unknown name returns null; an exception while building a model is logged and
		// also yields null.
		Object value = null;
		if (name != null) {
			try {
				switch (name) {
				case "ResponseModel":
					value = getResponseModel();
					break;
				case "TableViewModel":
					value = getTableViewModel();
					break;
				case "UseLevel":
					value = strUseLevel;
					break;
				case "ImportCost":
					value = bImportCost;
					break;
				case "ImportBook":
					value = bImportBook;
					break;
				case "ImportBase":
					value = bImportBase;
					break;
				case "ImportOBase":
					value = bImportOBase;
					break;
				case "ImportSell":
					value = bImportSell;
					break;
				case "ImportLevel1":
					value = bImportLevel1;
					break;
				case "ImportLevel2":
					value = bImportLevel2;
					break;
				case "ImportLevel3":
					value = bImportLevel3;
					break;
				case "ImportAsLOTLine":
					value = bImportAsLOTLine;
					break;
				case "AppendToQuote":
					value = bAppendToQuote;
					break;
				case "MergeWithQuote":
					value = bMergeWithQuote;
					break;
				case "ImportNotes":
					value = bImportNotes;
					break;
				case "ImportNotesAsInternal":
					value = bImportNotesAsInternal;
					break;
				case "ImportDescriptions":
					value = bImportDescriptions;
					break;
				case "ImportAddInternalNoteWithAppend":
					value = bImportAddInternalNoteWithAppend;
					break;
				case "ImportManufacturerCat":
					value = bImportManufacturerCat;
					break;
				case "ImportCounts":
					value = bImportCounts;
					break;
				case "ImportQuoteNumber":
					value = bImportQuoteNumber;
					break;
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return value;
	}

	public RFQResponse_model getResponseModel() throws Exception {
		if (modelList == null) {
			SpecializationFactory.getInstance().updateRFQResponse(getContext(), getProjectModel().getQuoteTS());
			modelList = new RFQResponse_model(getContext(), getProjectModel().getQuoteTS());
		}
		return modelList;
	}

	/**
	 * Reads the attachment that this source's URI points to and parses it as XML; returns null
	 * when there is no attachment or no data.
	 */
	public IDocument getRFQResponseDocument() throws Exception {
		IDocument doc = null;

		URIToObject uto = new URIToObject(getURI());
		DBObject dbo = uto.getAttachmentDBO(getContext());
		if (dbo != null) {
			IAttachment att = (IAttachment) dbo;
			byte[] data = att.getAttachment(getContext());
			if (data != null) {
				// The bytes are decoded with the platform default charset.
				String strXML = new String(data);
				doc = Routines.getDocumentFactory().createDocumentFromXML(strXML);
			}
		}

		return doc;
	}

	/**
	 * Cost gives -2, Sell 0, Level 1 to 3 give 1 to 3; a null or any other name gives 0.
	 */
	int getLevel() {
		int level = 0;
		if (strUseLevel != null) {
			switch (strUseLevel) {
			case "Cost":
				level = -2;
				break;
			case "Sell":
				level = 0;
				break;
			case "Level 1":
				level = 1;
				break;
			case "Level 2":
				level = 2;
				break;
			case "Level 3":
				level = 3;
				break;
			}
		}
		return level;
	}

	public TransactionSetAdaptor getTransactionSetAdaptor() throws Exception {
		if (tsa == null) {
			// Built at the level in effect on first request.
			tsa = new TransactionSetAdaptor(getProjectModel().getQuoteTS(), getLevel());
		}
		return tsa;
	}

	public IBOM getDocumentAdaptor() throws Exception {
		if (adaptor == null) {
			// The document is parsed only on the first call; later calls reuse the adaptor.
			IDocument o2oDocument = getRFQResponseDocument();

			if (o2oDocument instanceof IQuote) {
				IQuote o2oQuote = (IQuote) o2oDocument;
				adaptor = new O2OQuoteAdaptor(getContext(), o2oQuote);
			} else if (o2oDocument instanceof IQuoteBreakout) {
				IQuoteBreakout o2oQuote = (IQuoteBreakout) o2oDocument;
				adaptor = new O2OQuoteBreakoutAdaptor(getContext(), o2oQuote);
			}

		}
		return adaptor;
	}

	public DiffEngine getDiffEngine() throws Exception {
		if (de == null) {
			de = new DiffEngine(getDocumentAdaptor(), getTransactionSetAdaptor());
			// tsa is set by getTransactionSetAdaptor in the constructor call above. When the quote
			// filters by manufacturer, the key maker also uses the manufacturer ID to match lines.
			if (tsa.hasFilterManufacturer()) {
				KeyMaker km = new KeyMaker();
				km.setIncludeManufacturerID(true);
				de.setKeyMaker(km);
			}
		}
		return de;
	}

	public TableViewModel getTableViewModel() throws Exception {
		if (modelResponse == null) {
			modelResponse = new TableViewModel(getDiffEngine(), 2);
		}
		return modelResponse;
	}

	/**
	 * The table model is built again here when a change of the use level dropped it.
	 */
	public boolean apply() throws Exception {
		boolean appended = false;
		// Only selected rows are copied; a null or empty selection makes apply return false.
		ArrayList<IViewRow> al = getTableViewModel().getSelected();
		if ((al != null) && (!al.isEmpty())) {
			if (bAppendToQuote) {
				RFQResponse_action_append action = new RFQResponse_action_append(this);
				appended = action.doAppend(al);
			} else if (bMergeWithQuote) {
				RFQResponse_action_merge action = new RFQResponse_action_merge(this);
				appended = action.doMerge(al);
			}
		}
		if (appended) {
			IQuoteTransactionSet qts = getProjectModel().getQuoteTS();
			// Header notes are added only for quote documents, not breakouts. Each call here
			// parses the document again. The notes become an I-coded row holding the text in the
			// part number, followed by a blank row.
			if (bImportNotes && (getRFQResponseDocument() instanceof IQuote)) {
				IQuote dtQuote = (IQuote) getRFQResponseDocument();
				if (!StringExtras.isBlankNULL(dtQuote.getNotes())) {
					IQuoteTransactionSetRow rowAdd = qts.addRow();
					rowAdd.setCode("I");
					rowAdd.setPartNumber(dtQuote.getNotes());
					qts.addRow();
				}
			}
		}
		return appended;
	}

	/**
	 * These getters are read by the action classes while they copy rows.
	 */
	public Boolean getImportCost() {
		return bImportCost;
	}

	public Boolean getImportBook() {
		return bImportBook;
	}

	public Boolean getImportBase() {
		return bImportBase;
	}

	public Boolean getImportOBase() {
		return bImportOBase;
	}

	public Boolean getImportSell() {
		return bImportSell;
	}

	public Boolean getImportLevel1() {
		return bImportLevel1;
	}

	public Boolean getImportLevel2() {
		return bImportLevel2;
	}

	public Boolean getImportLevel3() {
		return bImportLevel3;
	}

	public Boolean getImportAsLOTLine() {
		return bImportAsLOTLine;
	}

	public Boolean getAppendToQuote() {
		return bAppendToQuote;
	}

	public Boolean getMergeWithQuote() {
		return bMergeWithQuote;
	}

	public Boolean getImportNotes() {
		return bImportNotes;
	}

	public Boolean getImportNotesAsInternal() {
		return bImportNotesAsInternal;
	}

	public Boolean getImportDescriptions() {
		return bImportDescriptions;
	}

	public Boolean getImportAddInternalNoteWithAppend() {
		return bImportAddInternalNoteWithAppend;
	}

	public Boolean getImportManufacturerCat() {
		return bImportManufacturerCat;
	}

	public Boolean getImportCounts() {
		return bImportCounts;
	}

	public Boolean getImportQuoteNumber() {
		return bImportQuoteNumber;
	}

}
