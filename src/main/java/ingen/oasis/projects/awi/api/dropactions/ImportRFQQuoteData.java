/*
 * Imports a dropped quote file into an existing quote. The file is read as a document and compared
 * line by line against the quote's transaction set. The matched lines are then written into that
 * set by one of three import modes, after which the set is recalculated, saved and committed.
 * process drives the flow, and doREPLine, doAppend and doMerge are the modes. The last two write
 * each line through copy, which passes prices to copyMoney unless a single lot row built by
 * copyLot carries the money instead. The import options object is passed down through every step
 * and decides which columns are written; when the request supplies options they are also stored as
 * the user's RFQViewer preferences.
 */
package ingen.oasis.projects.awi.api.dropactions;

import ingen.oasis.core.awi.api.dropactions.IDropAction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IDocumentFactory;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.interapp.PATDropTranslator;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.compare.DiffEngine;
import ingen.oasis.quotes2.compare.DiffLine;
import ingen.oasis.quotes2.compare.IBOM;
import ingen.oasis.quotes2.compare.IBOMLine;
import ingen.oasis.quotes2.compare.KeyMaker;
import ingen.oasis.quotes2.compare.adaptors.O2OQuoteAdaptor;
import ingen.oasis.quotes2.compare.adaptors.O2OQuoteBreakoutAdaptor;
import ingen.oasis.quotes2.compare.adaptors.O2OQuoteLineAdaptor;
import ingen.oasis.quotes2.compare.adaptors.TransactionSetAdaptor;
import ingen.oasis.quotes2.compare.table.TableViewRow;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.print.Styles;
import istad.sql.DBObject;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import norian.json.JObject;
import norian.math.BDMath;
import norian.pref.IArea;
import norian.util.NString;

public class ImportRFQQuoteData implements IDropAction {
	/**
	 * Only the first file is read. The request must carry data.selectedQuote.URI naming a quote;
	 * otherwise nothing is saved and the response just gets Completed set to false.
	 */
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI, ArrayList<File> files) throws Exception {
		boolean bSaved = false;
		if (files != null && !files.isEmpty()) {
			File file = files.get(0);
			String strXML = "";
			IDocument doc = null;
			// The extension picks the reader, compared case-insensitively. .O2OZ goes through
			// getStringZ, .PDF is translated straight to a document, and any other extension is
			// read as raw bytes and treated as XML text.
			if (file.getName().toUpperCase().endsWith(".O2OZ")) {
				strXML = istad.io.File.getStringZ(file);
			} else if (file.getName().toUpperCase().endsWith(".PDF")) {
				PATDropTranslator patTranslator = new PATDropTranslator();
				Object obj = patTranslator.translate(ctx.getUserContext(), null, file);
				if (obj != null && obj instanceof IDocument) {
					doc = (IDocument)obj;
				}
			} else {
				strXML = new String(istad.io.File.getBytes(file));
			}
			IDocumentFactory fact = Routines.getDocumentFactory();
			// Only reached with XML text when the PDF path produced no document; a blank string
			// leaves doc null and the whole import is skipped.
			if (doc == null && !NString.isBlank(strXML)) {
				doc = fact.createDocumentFromXML(strXML);
			}
			if (doc != null) {
				JObject jData = request.getObjectForKey("data");
				if (jData != null) {
					JObject jSelectedQuote = jData.getObjectForKey("selectedQuote");
					if (jSelectedQuote != null) {
						String strLevel = jData.getStringForKey("level");

						JObject jImportOptions = jData.getObjectForKey("importOptions");
						if (jImportOptions != null) {
							// Supplied options are saved to preferences first, so the next drop
							// without options reuses them.
							setImportOptions(ctx, jImportOptions);
						} else {
							// without options the import takes the saved ones, as the viewer offers them
							jImportOptions = new GetRFQQuoteData().getImportOptions(ctx);
						}

						String strSelectedURI = jSelectedQuote.getStringForKey("URI");
						if (!NString.isBlank(strSelectedURI)) {
							URIToObject uto = new URIToObject(strSelectedURI);
							DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
							if (dbo instanceof CHSC_QUOTE) {
								CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
								// The transaction set holds the quote's existing rows; all later
								// writes, the recalculation and the save go through this one
								// object.
								IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), quote.getDBID(), quote.getQuoteID());
								// The level string picks which price column of the existing rows
								// is compared; see getPriceLevel for the mapping.
								TransactionSetAdaptor tsa = new TransactionSetAdaptor(qts, getPriceLevel(strLevel));
								IBOM adaptor = null;
								if (doc instanceof IQuote) {
									IQuote o2oQuote = (IQuote)doc;
									adaptor = new O2OQuoteAdaptor(ctx.getUserContext(), o2oQuote);
								} else if (doc instanceof IQuoteBreakout) {
									IQuoteBreakout o2oQuote = (IQuoteBreakout)doc;
									adaptor = new O2OQuoteBreakoutAdaptor(ctx.getUserContext(), o2oQuote);
								}
								// The dropped document is the first side of the comparison and the
								// existing quote the second, so anchors are imported lines and
								// diffs are the quote lines they were paired with.
								DiffEngine de = new DiffEngine(adaptor, tsa);
								// When the quote is filtered by manufacturer, the match key also
								// includes the manufacturer ID, so the same catalog number from
								// two manufacturers does not pair.
								if (tsa.hasFilterManufacturer()) {
									KeyMaker km = new KeyMaker();
									km.setIncludeManufacturerID(true);
									de.setKeyMaker(km);
								}
								
								ArrayList<TableViewRow> alRows = new ArrayList<TableViewRow>();
								// With nShowSet = 2 only the anchor bit is set: bAnchor is true
								// while bMatch and bDiff are false. So every anchor line becomes a
								// row, and diff lines without an anchor add none.
								int nShowSet = 2;
								boolean bAnchor = (nShowSet & 2) > 0;
								boolean bDiff = (nShowSet & 4) > 0;
								boolean bMatch = (nShowSet & 1) > 0;
								for(DiffLine dl : de.getDiffs()) {
									if (dl.hasAnchor()) {
										for(IBOMLine bl : dl.getAnchors()) {
											if ((bMatch && dl.hasDiff()) || bAnchor) {
												alRows.add(new TableViewRow(true, bl, dl.getDiffs()));
											}
										}
									} else {
										if (bDiff) {
											for(IBOMLine bl : dl.getDiffs()) {
												alRows.add(new TableViewRow(false, bl, dl.getDiffs()));
											}
										}
									}
								}

								TableViewRow[] a = new TableViewRow[alRows.size()];
								alRows.toArray(a);
								// Rows without a model row or a line number sort after numbered
								// rows. Arrays.sort on objects is stable, so those rows keep their
								// diff order.
								Arrays.sort(a, new Comparator<TableViewRow>() {
										@Override
										public int compare(TableViewRow dl1, TableViewRow dl2) {
											int n = 0;
											BigDecimal bd1 = null;
											BigDecimal bd2 = null;
											if (dl1.getModelRow() != null) {
												bd1 = dl1.getModelRow().getLineNumber();
											}
											if (dl2.getModelRow() != null) {
												bd2 = dl2.getModelRow().getLineNumber();
											}
											// Worked example: line numbers 3, none, 1 sort to 1,
											// 3, none. Two rows without numbers compare as 0.
											if (bd1 != null && bd2 != null) {
												n = bd1.compareTo(bd2);
											} else if (bd1 != null) {
												n = -1;
											} else if (bd2 != null) {
												n = 1;
											}
											return n;
										}
										@Override
										public boolean equals(Object o) {
											return o == this;
										}
									}
								);
								// The sorted rows replace the list contents, so the mode methods
								// see imported lines in line-number order.
								alRows.clear();
								alRows.addAll(Arrays.asList(a));
								
								// A missing ImportType defaults to appending. A value matching no
								// case leaves bComplete false, which skips the notes row, but the
								// set is still recalculated, saved and committed.
								String strImportType = jImportOptions.getStringForKey("ImportType", "AppendToQuote");

								boolean bComplete = false;
								switch(strImportType) {
									case "ImportRepLineOnly":
									bComplete = doREPLine(ctx, doc, alRows, qts);
									break;
									case "AppendToQuote":
									bComplete = doAppend(ctx, jImportOptions, doc, alRows, qts);
									break;
									case "MergeWithQuote":
									bComplete = doMerge(ctx, jImportOptions, doc, alRows, qts);
									break;
								}

								// Document notes become one internal-note row (code I) at the end,
								// only for IQuote documents and only after a mode reported
								// completion.
								if (bComplete && doc instanceof IQuote) {
									boolean bImportNotes = jImportOptions.getBooleanForKey("ImportNotes");
									if (bImportNotes) {
										IQuote rfq = (IQuote)doc;
										if (!NString.isBlank(rfq.getNotes())) {
											IQuoteTransactionSetRow rowAdd = qts.addRow();
											rowAdd.setCode("I");
											rowAdd.setPartNumber(rfq.getNotes());
											// A further row is added after the note and left
											// unset.
											rowAdd = qts.addRow();
										}
									}
								}
								// Save and commit run for every selected quote, whatever the mode
								// did; bSaved only turns true once commit returns.
								qts.recalculate();
								qts.save(ctx.getUserContext());
								ctx.getUserContext().commit();
								bSaved = true;
								response.set("QuoteURI", "?PageID=" + ObjectTypeRegistry.getInstance().getURI(quote));
							}
						}
					}
				}
			}
		}
		// Set on every normal return, including the early-exit paths, so callers can always read
		// it.
		response.set("Completed", bSaved);
		return response;
	}
	
	/**
	 * Maps the viewer's level name to the column index used by TransactionSetAdaptor. Null or an
	 * unknown name yields -1, the same as "Cost"; for example "Base" gives -3 and "Level2" gives
	 * 2.
	 */
	private int getPriceLevel(String strLevel) {
		int nLevel = -1;
		if (strLevel != null) {
			switch(strLevel) {
				case "Cost":
				nLevel = -1;
				break;
				case "Sell":
				nLevel = 0;
				break;
				case "Base":
				nLevel = -3;
				break;
				case "OBase":
				nLevel = -2;
				break;
				case "Level1":
				nLevel = 1;
				break;
				case "Level2":
				nLevel = 2;
				break;
				case "Level3":
				nLevel = 3;
				break;
			}
		}
		return nLevel;
	}
	
	/**
	 * Copies each option into the RFQViewer preference area under the same key. Boolean keys
	 * absent from the request are stored as whatever getBooleanForKey returns for a missing key.
	 */
	private void setImportOptions(APIContext ctx, JObject jImportOptions) throws Exception {
		IArea rfqViewArea = ctx.getUserContext().getUserPreferences("RFQViewer");
		rfqViewArea.set("Cost", jImportOptions.getBooleanForKey("Cost"));
		rfqViewArea.set("Book", jImportOptions.getBooleanForKey("Book"));
		rfqViewArea.set("Base", jImportOptions.getBooleanForKey("Base"));
		rfqViewArea.set("OBase", jImportOptions.getBooleanForKey("OBase"));
		rfqViewArea.set("Level1", jImportOptions.getBooleanForKey("Level1"));
		rfqViewArea.set("Level2", jImportOptions.getBooleanForKey("Level2"));
		rfqViewArea.set("Level3", jImportOptions.getBooleanForKey("Level3"));
		
		rfqViewArea.set("LotMoney", jImportOptions.getBooleanForKey("LotMoney"));
		rfqViewArea.set("ImportNotes", jImportOptions.getBooleanForKey("ImportNotes"));
		rfqViewArea.set("AsInternal", jImportOptions.getBooleanForKey("AsInternal"));
		
		rfqViewArea.set("ImportDescriptions", jImportOptions.getBooleanForKey("ImportDescriptions"));
		rfqViewArea.set("AddInternalNote", jImportOptions.getBooleanForKey("AddInternalNote"));
		rfqViewArea.set("ImportMFGCat", jImportOptions.getBooleanForKey("ImportMFGCat"));
		rfqViewArea.set("ImportCounts", jImportOptions.getBooleanForKey("ImportCounts"));
		rfqViewArea.set("ImportQuoteNumber", jImportOptions.getBooleanForKey("ImportQuoteNumber"));
		
		rfqViewArea.set("ImportType", jImportOptions.getStringForKey("ImportType"));
	}
	
	/**
	 * Collapses the whole import into one REP row whose cost is the sum of quantity times sell
	 * price over all rows. For example, 2 at 10 plus 3 at 5 gives a cost of 35. The row list is
	 * not copied line by line.
	 */
	boolean doREPLine(APIContext ctx, IDocument doc, ArrayList<TableViewRow> al, IQuoteTransactionSet qts) throws SQLException {
		BigDecimal bdTotalSellPrice = null;
		for(TableViewRow bl : al) {
			BigDecimal bdExtendedSell = BDMath.multiply(bl.getModelRow().getQuantity(), bl.getModelRow().getSellPrice());
			bdTotalSellPrice = BDMath.add(bdTotalSellPrice, bdExtendedSell);
		}
		
		IQuoteTransactionSetRow row = qts.addRow();
		row.setCode("REP");
		if (doc instanceof IQuote) {
			IQuote o2oQuote = (IQuote)doc;
			// Part number reads "QUOTE: <number> expires <date>", with the date formatted by the
			// shared Styles instance.
			row.setPartNumber("QUOTE: " + o2oQuote.getMyQuoteNumber() + " expires " + Styles.getInstance().DFormat(o2oQuote.getExpirationDate()));
			IMapper map = Routines.getMapper();
			// The sender is mapped to a local representative; the row gets that representative's
			// display ID as manufacturer only when both the mapping and the record are found.
			String strRepresentativeID = map.getRepresentativeID(ctx.getUserContext(), o2oQuote.getFromDBID(), o2oQuote.getFrom());
			if (strRepresentativeID != null) {
				CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);
				if (rep != null) {
					row.setManufacturerID(rep.getDisplayID());
				}
			}
		} else if (doc instanceof IQuoteBreakout) {
			IQuoteBreakout o2oQuote = (IQuoteBreakout)doc;
			row.setPartNumber("QUOTE: " + o2oQuote.getMyQuoteNumber() + " expires " + Styles.getInstance().DFormat(o2oQuote.getExpirationDate()));
			IMapper map = Routines.getMapper();
			String strRepresentativeID = map.getRepresentativeID(ctx.getUserContext(), o2oQuote.getFromDBID(), o2oQuote.getFrom());
			if (strRepresentativeID != null) {
				CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);
				if (rep != null) {
					row.setManufacturerID(rep.getDisplayID());
				}
			}
		}
		row.setCost(bdTotalSellPrice);
		// One more row is added after the REP row and left unset; the REP row's values are
		// committed right away.
		qts.addRow();
		ctx.getUserContext().commit();
		return true;
	}
	
	/**
	 * Adds every sorted row as a new row at the end of the quote, in order, optionally preceded by
	 * a sender note and followed by a lot row. Always returns true.
	 */
	boolean doAppend(APIContext ctx, JObject jImportOptions, IDocument doc, ArrayList<TableViewRow> al, IQuoteTransactionSet qts) throws SQLException {
		boolean bAdd = false;
		
		// The header note is written only for IQuote documents. It reads "<sender name> Quote
		// <number>", or "Quote <number>" when there is no sender.
		boolean bAddInternalNote = jImportOptions.getBooleanForKey("AddInternalNote");
		if (bAddInternalNote) {
			if (doc instanceof IQuote) {
				IQuote rfq = (IQuote)doc;
				IQuoteTransactionSetRow row = qts.addRow();
				row.setCode("I");
				if (rfq.getFrom() != null) {
					row.setPartNumber(rfq.getFrom().getName() + " Quote " + rfq.getMyQuoteNumber());
				} else {
					row.setPartNumber("Quote " + rfq.getMyQuoteNumber());
				}
			}
		}

		// Actions are switched off only while imported rows are written and switched back on
		// before the trailing rows are added.
		qts.setNoActions(true);
		{
			for(TableViewRow bl : al) {
				copy(jImportOptions, doc, qts.addRow(), bl.getModelRow());
				bAdd = true;
			}
			boolean bLotMoney = jImportOptions.getBooleanForKey("LotMoney");
			if (bLotMoney) {
				copyLot(jImportOptions, doc, qts.addRow(), al);
				bAdd = true;
			}
		}
		qts.setNoActions(false);

		// Two more rows are appended after the imported block only when at least one line or the
		// lot row was written.
		if (bAdd) {
			qts.addRow();
			qts.addRow();
		}
		qts.recalculate();
		return true;
	}
	
	/**
	 * Writes each imported row onto a matching existing row when one is still free, and otherwise
	 * adds a row. hsActioned holds the line UIDs of rows already written, so a quote row is
	 * overwritten at most once.
	 */
	boolean doMerge(APIContext ctx, JObject jImportOptions, IDocument doc, ArrayList<TableViewRow> al, IQuoteTransactionSet qts) throws SQLException {
		Map<String, IQuoteTransactionSetRow> hsFirstType = new HashMap<String, IQuoteTransactionSetRow>();
		Map<String, IQuoteTransactionSetRow> hsActioned = new HashMap<String, IQuoteTransactionSetRow>();
		for(IQuoteTransactionSetRow rowT : qts.getRows()) {
			String strKey = NString.isBlank(rowT.getType()) ? "" : rowT.getType();
			if (doc != null) {
				strKey += ":" + rowT.getManufacturerID();
			}
			if (!hsFirstType.containsKey(strKey)) {
				hsFirstType.put(strKey, rowT);
			}
		}

		for(TableViewRow bl : al) {
			IQuoteTransactionSetRow rowExact = null;
			// An exact match is a row that is not a kit, internal note or note, with the same type
			// and a part number equal to the imported catalog number. The loop stops at the first
			// such row not yet written; if every match was already written, rowExact ends up as
			// the last match found.
			for(IQuoteTransactionSetRow rowT : qts.getRows()) {
				if (!rowT.isKit()) {
					if (!rowT.isINote()) {
						if (!rowT.isNote()) {
							if (NString.equals(rowT.getType(), bl.getModelRow().getFixtureType())) {
								if (NString.equals(rowT.getPartNumber(), bl.getModelRow().getCatalogNumber())) {
									rowExact = rowT;
									String strT = "" + rowExact.getQuoteLine().getLineUID();
									if (!hsActioned.containsKey(strT)) {
										break;
									}
								}
							}
						}
					}
				}
			}
			
			String strActionKey = "";
			// Without an exact match, the quote lines the diff engine paired with this row are
			// tried in order, taking the first one not yet written.
			if (rowExact == null) {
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

			if (rowExact != null) {
				strActionKey = "" + rowExact.getQuoteLine().getLineUID();
			}

			// Worked example: two imported lines with type A and part X against one quote row A/X.
			// The first overwrites that row and marks it; the second finds it marked, so a new row
			// is inserted right after it with the same manufacturer.
			if (hsActioned.containsKey(strActionKey)) {
				if (rowExact != null) {
					// Rows inserted after an already written row are not recorded in hsActioned,
					// since only existing rows need protecting from a second overwrite.
					IQuoteTransactionSetRow rowAdd = qts.addRowAfter(rowExact);
					rowAdd.setManufacturerID(rowExact.getManufacturerID());
					copy(jImportOptions, doc, rowAdd, bl.getModelRow());
				} else {
					IQuoteTransactionSetRow rowAdd = qts.addRow();

					copy(jImportOptions, doc, rowAdd, bl.getModelRow());
					strActionKey = "" + rowAdd.getQuoteLine().getLineUID();
					hsActioned.put(strActionKey, rowAdd);
				}
			}
			else {
				if (rowExact != null) {
					copy(jImportOptions, doc, rowExact, bl.getModelRow());
					hsActioned.put(strActionKey, rowExact);
				}
				else {
					// No candidate left: the line is appended at the end and its new UID recorded.
					IQuoteTransactionSetRow rowAdd = qts.addRow();

					copy(jImportOptions, doc, rowAdd, bl.getModelRow());
					strActionKey = "" + rowAdd.getQuoteLine().getLineUID();
					hsActioned.put(strActionKey, rowAdd);
				}
			}
		}
		// The lot row is appended after all merged lines; copy skips per-line money when LotMoney
		// is set, so the prices live only here.
		boolean bLotMoney = jImportOptions.getBooleanForKey("LotMoney");
		if (bLotMoney) {
			copyLot(jImportOptions, doc, qts.addRow(), al);
		}
		ctx.getUserContext().commit();
		return true;
	}
	
	/**
	 * Writes one imported line onto a row. It must run with the row's kit already known, because
	 * quantity depends on it.
	 */
	void copy(JObject jImportOptions, IDocument doc, IQuoteTransactionSetRow row, IBOMLine bl) {
		boolean bBlankRow = row.isBlank();
		boolean bModelRowBlank = bl.isBlank();
		// Row codes come from the imported line only when the target row is still blank; a
		// subtotal line stops here with just its code and part number, without quantity, notes or
		// money.
		if (bBlankRow && !bModelRowBlank) {
			boolean bINote = bl.isNote();
			if (bINote) {
				row.setCode("N");
			}
			if (bl.isOption()) {
				row.setCode("O");
				row.setPartNumber(bl.getCatalogNumber());
			}
			if (bl.isSubtotal()) {
				row.setCode("T");
				row.setPartNumber(bl.getCatalogNumber());
				return;
			}
		}
		// A row inside a kit gets the imported quantity divided by the kit quantity, rounded to 2
		// places; for example, 10 in a kit of 4 gives 2.50. A kit quantity whose integer part is
		// zero or below leaves the quantity at zero.
		BigDecimal bdQuantity = BigDecimal.ZERO;
		if (row.getKit() != null) {
			BigDecimal bdResponse = bl.getQuantity();
			BigDecimal bdKit = row.getKit().getQuantity();
			if (bdKit != null && bdKit.intValue() > 0) {
				BigDecimal bd = BDMath.divide(bdResponse, bdKit, 2);
				bdQuantity = bd;
			}
		} else {
			bdQuantity = bl.getQuantity();
		}

		row.setType(bl.getFixtureType());
		// Manufacturer, part number and build attributes are taken together only when the imported
		// line names a manufacturer.
		if (!NString.isBlank(bl.getManufacturerID())) {
			row.setManufacturerID(bl.getManufacturerID());
			row.setPartNumber(bl.getCatalogNumber());
			row.setBuildAttributes(bl.getBuildAttributes());
		}
		String importType = jImportOptions.getStringForKey("ImportType");
		if (NString.equals(importType, "MergeWithQuote")) {
			boolean bMFGCAT = jImportOptions.getBooleanForKey("ImportMFGCat");
			if (bMFGCAT) {
				row.setPartNumber(bl.getCatalogNumber());
				row.setBuildAttributes(bl.getBuildAttributes());
			}
			// merging only takes the counts when the options ask for them
			boolean bCount = jImportOptions.getBooleanForKey("ImportCounts");
			if (bCount) {
				row.setQuantity(bdQuantity);
			}
		} else {
			// any other import type always takes catalog number and quantity
			row.setPartNumber(bl.getCatalogNumber());
			row.setBuildAttributes(bl.getBuildAttributes());
			row.setQuantity(bdQuantity);
		}

		// A LOT line is coded LOT even when an earlier step set the code to N or O.
		if (bl.isLOT()) {
			row.setCode("LOT");
		}

		// AsInternal only matters when ImportNotes is on; notes go to exactly one of the two note
		// fields.
		boolean bImportNotes = jImportOptions.getBooleanForKey("ImportNotes");
		if (bImportNotes) {
			boolean bAsInternal = jImportOptions.getBooleanForKey("AsInternal");
			if (bAsInternal) {
				row.setLineINote(bl.getNotes());
			} else {
				row.setLineNote(bl.getNotes());
			}
		}

		if (jImportOptions.getBooleanForKey("ImportDescriptions")) {
			row.setDescription(bl.getDescription());
		}
				
		// Lead time exists only on lines read from an O2O quote, so other line kinds leave it
		// untouched.
		if (bl instanceof O2OQuoteLineAdaptor) {
			row.getQuoteLine().setLeadTime(((O2OQuoteLineAdaptor)bl).getLeadTime());
		}

		boolean bLotMoney = jImportOptions.getBooleanForKey("LotMoney");
		
		// With LotMoney on, prices are withheld here so they are not counted twice alongside the
		// lot row.
		if (!bLotMoney) {
			String strLineQuoteNumber = bl.getLineQuoteNumber();
			copyMoney(jImportOptions, doc, row, strLineQuoteNumber, bl.getQuantity(), bl.getCatalogNumber(), bl.getSellPrice(), bl.getSellCommissionRate(), bl.getOBasePrice(), bl.getOBaseCommissionRate(), bl.getOBaseSplitPercentage());
		}
	}
	
	/**
	 * Each enabled price option writes the same imported sell price into its column with the
	 * commission rate as a percent string; OBase is the only option that uses the overage price,
	 * rate and split. Disabled options leave the column as it was.
	 */
	void copyMoney(JObject jImportOptions, IDocument doc, IQuoteTransactionSetRow row, String strLineQuoteNumber, BigDecimal bdQuantity, String strPartNumber, BigDecimal bdSellPrice, BigDecimal bdSellCommissionRate, BigDecimal bdOBasePrice, BigDecimal bdOBaseCommissionRate, BigDecimal bdOBaseSplitPercentage) {
		if (jImportOptions.getBooleanForKey("Cost")) {
			row.setCost(bdSellPrice);
		}
		if (jImportOptions.getBooleanForKey("Book")) {
			row.setBook(bdSellPrice);
		}
		if (jImportOptions.getBooleanForKey("OBase")) {
			row.setOBase(bdOBasePrice);
			row.setOBaseCommissionWithPD(bdOBaseCommissionRate + "%");
			if (bdOBaseSplitPercentage != null) {
				row.setOverageSplit(bdOBaseSplitPercentage);
			}
		}
		if (jImportOptions.getBooleanForKey("Base")) {
			row.setBase(bdSellPrice);
			row.setBaseCommissionWithPD(bdSellCommissionRate + "%");
		}
		if (jImportOptions.getBooleanForKey("Sell")) {
			row.setSell(bdSellPrice);
			row.setSellCommissionWithPD(bdSellCommissionRate + "%");
		}
		if (jImportOptions.getBooleanForKey("Level1")) {
			row.setLevel1(bdSellPrice);
			row.setLevel1CommissionWithPD(bdSellCommissionRate + "%");
		}
		if (jImportOptions.getBooleanForKey("Level2")) {
			row.setLevel2(bdSellPrice);
			row.setLevel2CommissionWithPD(bdSellCommissionRate + "%");
		}
		if (jImportOptions.getBooleanForKey("Level3")) {
			row.setLevel3(bdSellPrice);
			row.setLevel3CommissionWithPD(bdSellCommissionRate + "%");
		}
		// The line's own quote number wins over the document's; either way the expiration date
		// comes from the document. When the option is off, the MFG quote is cleared.
		if (jImportOptions.getBooleanForKey("ImportQuoteNumber")) {
			if (NString.isBlank(strLineQuoteNumber)) {
				row.setMFGQuote(getRFQNumber(doc));
			} else {
				row.setMFGQuote(strLineQuoteNumber);
			}
			row.getQuoteLine().setMFGQuoteExpirationDate(getRFQExpirationDate(doc));
		} else {
			row.setMFGQuote("");
		}
		// Build attributes are replaced with a QuoteResponseNotation only when they are blank or
		// already hold one, so configured attributes copied by copy survive, while an earlier
		// response notation is refreshed.
		if (NString.isBlank(row.getBuildAttributes()) || row.getBuildAttributes().startsWith("<QuoteResponseNotation>")) {
			String strBAV = "<QuoteResponseNotation><PartNumber>" + strPartNumber + "</PartNumber>" + 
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
	 * Sums all rows into one LOT row with a quantity of 1. Totals are extended prices, and
	 * commissions become weighted averages.
	 */
	void copyLot(JObject jImportOptions, IDocument doc, IQuoteTransactionSetRow row, ArrayList<TableViewRow> al) {
		BigDecimal bdTotalSellPrice = null;
		BigDecimal bdTotalCommission = null;
		BigDecimal bdTotalOBase = null;
		BigDecimal bdTotalOBaseCommission = null;
		String strManufacturerID = null;
		BigDecimal bdOBaseSplitPercentage = null;

		// Manufacturer and split keep the last non-blank and non-null values seen in row order.
		for(TableViewRow bl : al) {
			BigDecimal bdExtendedSell = BDMath.multiply(bl.getModelRow().getQuantity(), bl.getModelRow().getSellPrice());
			bdTotalSellPrice = BDMath.add(bdTotalSellPrice, bdExtendedSell);
			BigDecimal bdExtendedCommission = BDMath.multiply(bdExtendedSell, bl.getModelRow().getSellCommissionRate());
			bdTotalCommission = BDMath.add(bdTotalCommission, bdExtendedCommission);

			BigDecimal bdExtendedOBase = BDMath.multiply(bl.getModelRow().getQuantity(), bl.getModelRow().getOBasePrice());
			bdTotalOBase = BDMath.add(bdTotalOBase, bdExtendedOBase);
			BigDecimal bdExtendedOBaseCommission = BDMath.multiply(bdExtendedOBase, bl.getModelRow().getOBaseCommissionRate());
			bdTotalOBaseCommission = BDMath.add(bdTotalOBaseCommission, bdExtendedOBaseCommission);

			if (!NString.isBlank(bl.getModelRow().getManufacturerID())) {
				strManufacturerID = bl.getModelRow().getManufacturerID();
			}
			if (bl.getModelRow().getOBaseSplitPercentage() != null) {
				bdOBaseSplitPercentage = bl.getModelRow().getOBaseSplitPercentage();
			}
		}
		// Average rate equals the sum of extended price times rate, divided by the extended total,
		// to 2 places. Example: 2 at 100 with 10% and 1 at 200 with 5% gives 3000 / 400 = 7.50.
		bdTotalCommission = BDMath.divide(bdTotalCommission, bdTotalSellPrice, 2);
		bdTotalOBaseCommission = BDMath.divide(bdTotalOBaseCommission, bdTotalOBase, 2);
		
		row.setCode("LOT");
		if (!NString.isBlank(strManufacturerID)) {
			row.setManufacturerID(strManufacturerID);
		}
		// The part number names the document's quote number; the lot row gets no line quote
		// number, so copyMoney falls back to the document's.
		row.setPartNumber("Quote: " + getRFQNumber(doc));
		copyMoney(jImportOptions, doc, row, null, BigDecimal.ONE, "LOT", bdTotalSellPrice, bdTotalCommission, bdTotalOBase, bdTotalOBaseCommission, bdOBaseSplitPercentage);
	}
	
	/**
	 * Returns null for a document that is neither an IQuote nor an IQuoteBreakout.
	 */
	String getRFQNumber(IDocument doc) {
		String str = null;
		if (doc instanceof IQuote) {
			IQuote o2oQuote = (IQuote)doc;
			str = o2oQuote.getMyQuoteNumber();
		} else if (doc instanceof IQuoteBreakout) {
			IQuoteBreakout o2oQuote = (IQuoteBreakout)doc;
			str = o2oQuote.getMyQuoteNumber();
		}
		return str;
	}
	
	/**
	 * Returns null for a document that is neither an IQuote nor an IQuoteBreakout, which leaves
	 * the MFG quote expiration unset in copyMoney.
	 */
	Date getRFQExpirationDate(IDocument doc) {
		Date date = null;
		if (doc instanceof IQuote) {
			IQuote o2oQuote = (IQuote)doc;
			date = o2oQuote.getExpirationDate();
		} else if (doc instanceof IQuoteBreakout) {
			IQuoteBreakout o2oQuote = (IQuoteBreakout)doc;
			date = o2oQuote.getExpirationDate();
		}
		return date;
	}
}
