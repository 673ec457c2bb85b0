/*
 * Builds a side-by-side comparison between a dropped quote file and a quote the user has selected,
 * as JSON for a viewer. The first dropped file is turned into a quote document: from a compressed
 * ".O2OZ" file, from a PDF through a translator, or from plain XML text. The selected quote's
 * transaction set is wrapped in an adaptor at the requested price level and fed, with the
 * document's adaptor, into a diff engine. Each diff line becomes a row of per-column cells marked
 * with colour, background and a "Diff:" tooltip where the values differ. The user's saved import
 * preferences are returned with the data.
 */
package ingen.oasis.projects.awi.api.dropactions;

import ingen.oasis.core.awi.api.dropactions.IDropAction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IDocumentFactory;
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

import istad.chs.quotes.CHSC_QUOTE;
import istad.math.BDMath;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import norian.json.JArray;
import norian.json.JObject;
import norian.pref.IArea;
import norian.util.NString;

/**
 * Drop action whose whole output is written into the response passed to process; it keeps no
 * fields, so each call is independent.
 */
public class GetRFQQuoteData implements IDropAction {

    /**
     * Fills response with "ImportOptions" whenever at least one file is given, and adds
     * "QuoteData" only when a document is parsed and request.data.selectedQuote.URI resolves to a
     * quote. With a null or empty file list the response comes back unchanged. Rows are built from
     * the diff lines, sorted by line number, and stored under "RFQRows" in the order of the column
     * ids.
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI,
            ArrayList<File> files) throws Exception {
        // Only the first file is read; any further files are ignored.
        if (files != null && !files.isEmpty()) {
            var file = files.get(0);
            var strXML = "";
            IDocument doc = null;
            // The extension test is upper-cased, so "quote.o2oz" and "QUOTE.O2OZ" both take this
            // branch.
            if (file.getName().toUpperCase().endsWith(".O2OZ")) {
                strXML = istad.io.File.getStringZ(file);
            } else if (file.getName().toUpperCase().endsWith(".PDF")) {
                var patTranslator = new PATDropTranslator();
                // The translator's result is kept only when it is an IDocument; otherwise doc
                // stays null and, with strXML still empty, no document is built.
                var obj = patTranslator.translate(ctx.getUserContext(), null, file);
                if (obj != null && obj instanceof IDocument)
                    doc = (IDocument) obj;
            } else
                strXML = new String(istad.io.File.getBytes(file));

            var fact = Routines.getDocumentFactory();
            // XML is parsed only when no document came from the PDF path and text was read, so a
            // PDF result is never overwritten.
            if (doc == null && !NString.isBlank(strXML))
                doc = fact.createDocumentFromXML(strXML);

            // Import options are added before the document check, so the client gets them even
            // when the file could not be parsed.
            response.set("ImportOptions", getImportOptions(ctx));

            if (doc != null) {
                var jData = request.getObjectForKey("data");
                if (jData != null) {
                    var jSelectedQuote = jData.getObjectForKey("selectedQuote");
                    if (jSelectedQuote != null) {
                        // The level string is read here but only mapped to a number by
                        // getPriceLevel; a missing level ends up as -1.
                        var strLevel = jData.getStringForKey("level");
                        var strSelectedURI = jSelectedQuote.getStringForKey("URI");
                        if (!NString.isBlank(strSelectedURI)) {
                            var uto = new URIToObject(strSelectedURI);
                            // Only the first transaction object behind the URI is used, and the
                            // rest of the work runs only when it is a CHSC_QUOTE.
                            var dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
                            if (dbo instanceof CHSC_QUOTE) {
                                var jQuoteData = new JObject();
                                var quote = (CHSC_QUOTE) dbo;
                                IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance()
                                        .getTransactionSetForQuote(null, ctx.getUserContext(), quote.getDBID(),
                                                quote.getQuoteID());

                                // Wraps the stored quote's transaction set so it can be compared
                                // line by line at the chosen price level.
                                TransactionSetAdaptor tsa = new TransactionSetAdaptor(qts, getPriceLevel(strLevel));

                                // Stays null when the document is neither an IQuote nor an
                                // IQuoteBreakout; it is still handed to the diff engine.
                                IBOM adaptor = null;
                                if (doc instanceof IQuote) {
                                    IQuote o2oQuote = (IQuote) doc;
                                    adaptor = new O2OQuoteAdaptor(ctx.getUserContext(), o2oQuote);
                                } else if (doc instanceof IQuoteBreakout) {
                                    IQuoteBreakout o2oQuote = (IQuoteBreakout) doc;
                                    adaptor = new O2OQuoteBreakoutAdaptor(ctx.getUserContext(), o2oQuote);
                                }

                                DiffEngine de = new DiffEngine(adaptor, tsa);
                                // When the stored quote's adaptor reports a manufacturer filter,
                                // lines are keyed with the manufacturer ID as well, so the same
                                // catalog number from two manufacturers is kept apart.
                                if (tsa.hasFilterManufacturer()) {
                                    var km = new KeyMaker();
                                    km.setIncludeManufacturerID(true);
                                    de.setKeyMaker(km);
                                }

                                jQuoteData.set("QuoteNumber", qts.getFullQuoteNumber());
                                jQuoteData.set("TotalSellPrice", Styles.getInstance().CFormat(tsa.getTotalSellPrice()));
                                // Earnings are commission plus overage; for example 100.00
                                // commission and 25.00 overage give 125.00 before currency
                                // formatting.
                                var bdEarnings = BDMath.add(tsa.getTotalCommission(), tsa.getTotalOverage());
                                jQuoteData.set("TotalEarnings", Styles.getInstance().CFormat(bdEarnings));
                                // Shows lines the adaptor holds against all rows of the
                                // transaction set, for example "12 of 15".
                                jQuoteData.set("TotalRowCount",
                                        "" + tsa.getLines().size() + " of " + qts.getRows().size());

                                // Column ids in display order; the same array drives both the
                                // headers and every row's cells, so a new column must also be
                                // handled in getColumnObject and getColumnDisplay.
                                var alColumns = new String[] { "Match", "LineNumber", "Quantity", "FixtureType",
                                        "ManufacturerID", "CatalogNumber", "Description", "Notes", "OBasePrice",
                                        "OBaseCommissionRate", "OBaseSplitPercentage", "SellPrice",
                                        "SellCommissionRate", "Cost", "Rejected" };

                                // Each header pairs the column id with its label from
                                // getColumnDisplay.
                                var jHeaders = new JArray();
                                for (var strColumn : alColumns) {
                                    var jHeader = new JObject();
                                    jHeader.set("id", strColumn);
                                    jHeader.set("display", getColumnDisplay(strColumn));
                                    jHeaders.add(jHeader);
                                }
                                jQuoteData.set("RFQHeaders", jHeaders);

                                var jRows = new JArray();
                                // Rows are gathered in a list first so they can be sorted before
                                // going into the JSON array.
                                var alRows = new ArrayList<JObject>();

                                // Bit flags for which rows to show: 1 = matched, 2 = anchor, 4 = unanchored diffs
                                var nShowSet = 2;
                                // With nShowSet at 2 only bAnchor is true, so every anchor line is
                                // shown and the unanchored branch below adds nothing; setting 6
                                // would also show unanchored diffs.
                                var bAnchor = (nShowSet & 2) > 0;
                                var bDiff = (nShowSet & 4) > 0;
                                var bMatch = (nShowSet & 1) > 0;

                                // Each diff line holds anchors from one side and diff lines from
                                // the other; anchored lines produce one row per anchor, the rest
                                // one row per diff line.
                                for (var dl : de.getDiffs()) {
                                    if (dl.hasAnchor()) {
                                        for (var bl : dl.getAnchors()) {
                                            // With bAnchor true this holds for every anchor,
                                            // whatever hasDiff returns.
                                            if ((bMatch && dl.hasDiff()) || (bAnchor)) {
                                                var jRow = new JObject();
                                                jRow.set("HasAnchor", true);
                                                var hasDiffs = false;
                                                IBOMLine blLock = null;
                                                // blLock is the first diff line whose catalog number
                                                // equals the anchor's; it is the line each cell is
                                                // compared against. hasDiffs is set whenever any
                                                // diff lines exist, even if none matched, which
                                                // makes the Match column "match" while cells stay
                                                // uncoloured.
                                                if (!dl.getDiffs().isEmpty()) {
                                                    for (var blTest : dl.getDiffs()) {
                                                        if (StringExtras.isEqualNULL(bl.getCatalogNumber(),
                                                                blTest.getCatalogNumber())) {
                                                            blLock = blTest;
                                                            break;
                                                        }
                                                    }
                                                    hasDiffs = true;
                                                }

                                                var jColumns = new JArray();
                                                // One cell object per column id, in the order of
                                                // alColumns.
                                                for (var column : alColumns)
                                                    jColumns.add(getColumnObject(true, hasDiffs, column, bl, blLock));

                                                // The line number doubles as the row id and is what
                                                // the sort below reads.
                                                jRow.set("id", bl.getLineNumber());
                                                jRow.set("Columns", jColumns);
                                                alRows.add(jRow);
                                            }
                                        }
                                    } else {
                                        // Reached only when bit 4 is set in nShowSet.
                                        if (bDiff) {
                                            for (var bl : dl.getDiffs()) {
                                                IBOMLine blLock = null;
                                                // The search runs over the same list that bl came
                                                // from, so the first line sharing bl's catalog
                                                // number becomes the compare target.
                                                for (var blTest : dl.getDiffs()) {
                                                    if (StringExtras.isEqualNULL(bl.getCatalogNumber(),
                                                            blTest.getCatalogNumber())) {
                                                        blLock = blTest;
                                                        break;
                                                    }
                                                }

                                                var jRow = new JObject();
                                                jRow.set("HasAnchor", false);
                                                var jColumns = new JArray();
                                                for (var column : alColumns)
                                                    jColumns.add(getColumnObject(false, false, column, bl, blLock));

                                                jRow.set("id", bl.getLineNumber());
                                                jRow.set("Columns", jColumns);
                                                alRows.add(jRow);
                                            }
                                        }
                                    }
                                }

                                if (!alRows.isEmpty()) {
                                    // Sorts ascending by the numeric id; rows with no id go to the
                                    // end. For ids 3, none and 1 the order becomes 1, 3, none.
                                    Collections.sort(alRows, (lhs, rhs) -> {
                                        if (lhs.getBigDecimalForKey("id") == null)
                                            return 1;

                                        if (rhs.getBigDecimalForKey("id") == null)
                                            return -1;

                                        return (lhs.getBigDecimalForKey("id")
                                                .compareTo(rhs.getBigDecimalForKey("id")));
                                    });
                                }

                                for (var jObj : alRows)
                                    jRows.add(jObj);

                                jQuoteData.set("RFQRows", jRows);

                                response.set("QuoteData", jQuoteData);
                            }
                        }
                    }
                }
            }
        }
        return response;
    }

    /**
     * Maps the level name to the number passed to TransactionSetAdaptor: "Sell" gives 0, "OBase"
     * -2, "Base" -3, "Level1" to "Level3" give 1 to 3, and "Cost", null or any other name give -1.
     */
    private int getPriceLevel(String strLevel) {
        var nLevel = -1;
        if (strLevel != null) {
            switch (strLevel) {
                case "Cost" -> nLevel = -1;
                case "Sell" -> nLevel = 0;
                case "Base" -> nLevel = -3;
                case "OBase" -> nLevel = -2;
                case "Level1" -> nLevel = 1;
                case "Level2" -> nLevel = 2;
                case "Level3" -> nLevel = 3;
                default -> {
                }
            }
        }

        return nLevel;
    }

    /**
     * Builds one cell with keys id, value, color, background and tooltip. A value that differs
     * from the matching line blLock turns red on yellow with a tooltip of "Diff: " plus blLock's
     * value; with no blLock, or equal values, the cell is black on the inherited background with
     * an empty tooltip. An unknown column id gives a cell with only its id.
     */
    private JObject getColumnObject(boolean hasAnchor, boolean hasDiffs, String strColumn, IBOMLine bl,
            IBOMLine blLock) {
        var jColumn = new JObject();
        jColumn.set("id", strColumn);

        switch (strColumn) {
            // Anchored rows read "match" when the diff line had diff lines and "missing" when it
            // had none; unanchored rows read "new".
            case "Match":
                if (hasAnchor) {
                    if (hasDiffs)
                        jColumn.set("value", "match");
                    else
                        jColumn.set("value", "missing");
                } else
                    jColumn.set("value", "new");

                jColumn.set("color", "black");
                jColumn.set("background", "inherit");
                jColumn.set("tooltip", "");
                break;

            case "LineNumber":
                jColumn.set("value", bl.getLineNumber());
                jColumn.set("color", "black");
                jColumn.set("background", "inherit");
                jColumn.set("tooltip", "");
                break;

            case "Quantity":
                jColumn.set("value", bl.getQuantity());
                // Amounts are compared with BDMath.notEqual, so 5 and 5.00 should count as the
                // same where that helper compares by value.
                if (blLock != null && norian.math.BDMath.notEqual(bl.getQuantity(), blLock.getQuantity())) {
                    jColumn.set("color", "red");
                    var strTooltip = "Diff: " + blLock.getQuantity();
                    jColumn.set("background", "yellow");
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "FixtureType":
                jColumn.set("value", bl.getFixtureType());
                // Text fields are compared with NString.equals; how it treats null against an
                // empty string decides whether such a pair is flagged.
                if (blLock != null && !NString.equals(bl.getFixtureType(), blLock.getFixtureType())) {
                    jColumn.set("color", "red");
                    var strTooltip = "Diff: " + blLock.getFixtureType();
                    jColumn.set("background", "yellow");
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "ManufacturerID":
                jColumn.set("value", bl.getManufacturerID());
                if (blLock != null && !NString.equals(bl.getManufacturerID(), blLock.getManufacturerID())) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = "Diff: " + blLock.getManufacturerID();
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "CatalogNumber":
                jColumn.set("value", bl.getCatalogNumber());
                // A rejected line is flagged even when there is nothing to compare against; the
                // tooltip is then empty because there is no other value to show.
                if (bl.isRejected()
                        || (blLock != null && !NString.equals(bl.getCatalogNumber(), blLock.getCatalogNumber()))) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = blLock != null ? "Diff: " + blLock.getCatalogNumber() : "";
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "Description":
                jColumn.set("value", bl.getDescription());
                if (blLock != null && !NString.equals(bl.getDescription(), blLock.getDescription())) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = "Diff: " + blLock.getDescription();
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "Notes":
                jColumn.set("value", bl.getNotes());
                // Like the catalog number, notes are flagged for every rejected line, with an
                // empty tooltip when no matching line exists.
                if (bl.isRejected() || (blLock != null && !NString.equals(bl.getNotes(), blLock.getNotes()))) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = blLock != null ? "Diff: " + blLock.getNotes() : "";
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "OBasePrice":
                // Prices are formatted as currency and rates as percentages by the shared Styles
                // instance; the comparison still uses the raw values.
                jColumn.set("value", Styles.getInstance().CFormat(bl.getOBasePrice()));
                if (blLock != null && norian.math.BDMath.notEqual(bl.getOBasePrice(), blLock.getOBasePrice())) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = "Diff: " + Styles.getInstance().CFormat(blLock.getOBasePrice());
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "OBaseCommissionRate":
                jColumn.set("value", Styles.getInstance().PFormat(bl.getOBaseCommissionRate()));
                if (blLock != null
                        && norian.math.BDMath.notEqual(bl.getOBaseCommissionRate(), blLock.getOBaseCommissionRate())) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = "Diff: " + Styles.getInstance().PFormat(blLock.getOBaseCommissionRate());
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "OBaseSplitPercentage":
                jColumn.set("value", Styles.getInstance().PFormat(bl.getOBaseSplitPercentage()));
                if (blLock != null
                        && norian.math.BDMath.notEqual(bl.getOBaseSplitPercentage(), blLock.getOBaseSplitPercentage())) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = "Diff: " + Styles.getInstance().PFormat(blLock.getOBaseSplitPercentage());
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "SellPrice":
                jColumn.set("value", Styles.getInstance().CFormat(bl.getSellPrice()));
                if (blLock != null && norian.math.BDMath.notEqual(bl.getSellPrice(), blLock.getSellPrice())) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = "Diff: " + Styles.getInstance().CFormat(blLock.getSellPrice());
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "Cost":
                // Only lines from the dropped document's line adaptor carry a buy price; for any
                // other line the value is null and is formatted as such.
                BigDecimal bdBuyPrice = null;
                if (bl instanceof O2OQuoteLineAdaptor)
                    bdBuyPrice = ((O2OQuoteLineAdaptor) bl).getBuyPrice();

                jColumn.set("value", Styles.getInstance().CFormat(bdBuyPrice));
                // A cost difference is marked only when both lines are O2OQuoteLineAdaptor; if
                // blLock is another kind of line the cell stays plain even when bl has a buy
                // price.
                if (blLock != null && blLock instanceof O2OQuoteLineAdaptor) {
                    var bd = ((O2OQuoteLineAdaptor) blLock).getBuyPrice();
                    if (norian.math.BDMath.notEqual(bd, bdBuyPrice)) {
                        jColumn.set("color", "red");
                        jColumn.set("background", "yellow");
                        var strTooltip = "Diff: " + Styles.getInstance().CFormat(bd);
                        jColumn.set("tooltip", strTooltip);
                    } else {
                        jColumn.set("color", "black");
                        jColumn.set("background", "inherit");
                        jColumn.set("tooltip", "");
                    }
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "SellCommissionRate":
                jColumn.set("value", Styles.getInstance().PFormat(bl.getSellCommissionRate()));
                if (blLock != null
                        && norian.math.BDMath.notEqual(bl.getSellCommissionRate(), blLock.getSellCommissionRate())) {
                    jColumn.set("color", "red");
                    jColumn.set("background", "yellow");
                    var strTooltip = "Diff: " + Styles.getInstance().PFormat(blLock.getSellCommissionRate());
                    jColumn.set("tooltip", strTooltip);
                } else {
                    jColumn.set("color", "black");
                    jColumn.set("background", "inherit");
                    jColumn.set("tooltip", "");
                }
                break;

            case "Rejected":
                // The raw boolean is sent as the value, not a formatted string.
                jColumn.set("value", bl.isRejected());
                jColumn.set("color", "black");
                jColumn.set("background", "inherit");
                jColumn.set("tooltip", "");
                break;

        }

        return jColumn;
    }

    /**
     * Gives the header label for a column id, for example "OBaseSplitPercentage" shows as "Over
     * %"; an id not listed here gets an empty label.
     */
    private String getColumnDisplay(String strColumn) {
        var strDisplay = "";

        switch (strColumn) {
            case "Match":
                strDisplay = "Match";
                break;

            case "LineNumber":
                strDisplay = "Line";
                break;

            case "Quantity":
                strDisplay = "Quantity";
                break;

            case "FixtureType":
                strDisplay = "Type";
                break;

            case "ManufacturerID":
                strDisplay = "Manufacturer";
                break;

            case "CatalogNumber":
                strDisplay = "Catalog";
                break;

            case "Description":
                strDisplay = "Description";
                break;

            case "Notes":
                strDisplay = "Notes";
                break;

            case "OBasePrice":
                strDisplay = "OBase";
                break;

            case "OBaseCommissionRate":
                strDisplay = "OBase Comm";
                break;

            case "OBaseSplitPercentage":
                strDisplay = "Over %";
                break;

            case "SellPrice":
                strDisplay = "Sell";
                break;

            case "Cost":
                strDisplay = "Cost";
                break;

            case "SellCommissionRate":
                strDisplay = "Sell Comm";
                break;

            case "Rejected":
                strDisplay = "Rejected";
                break;
        }

        return strDisplay;
    }

    /**
     * Reads the "RFQViewer" preference area of the current user and copies each import setting
     * into a JSON object. Flags left unset default to false, except ImportMFGCat, ImportCounts and
     * ImportQuoteNumber, which default to true, and ImportType, which defaults to "AppendToQuote".
     */
    JObject getImportOptions(APIContext ctx) throws Exception {
        var jImportOptions = new JObject();
        var rfqViewArea = ctx.getUserContext().getUserPreferences("RFQViewer");

        // Keys in the returned object match the preference names one for one, so the client can
        // send them back under the same names.
        jImportOptions.set("Cost", rfqViewArea.get("Cost", false));
        jImportOptions.set("Book", rfqViewArea.get("Book", false));
        jImportOptions.set("Base", rfqViewArea.get("Base", false));
        jImportOptions.set("OBase", rfqViewArea.get("OBase", false));
        jImportOptions.set("Level1", rfqViewArea.get("Level1", false));
        jImportOptions.set("Level2", rfqViewArea.get("Level2", false));
        jImportOptions.set("Level3", rfqViewArea.get("Level3", false));
        jImportOptions.set("LotMoney", rfqViewArea.get("LotMoney", false));
        jImportOptions.set("ImportNotes", rfqViewArea.get("ImportNotes", false));
        jImportOptions.set("AsInternal", rfqViewArea.get("AsInternal", false));
        jImportOptions.set("ImportDescriptions", rfqViewArea.get("ImportDescriptions", false));
        jImportOptions.set("AddInternalNote", rfqViewArea.get("AddInternalNote", false));
        jImportOptions.set("ImportMFGCat", rfqViewArea.get("ImportMFGCat", true));
        jImportOptions.set("ImportCounts", rfqViewArea.get("ImportCounts", true));
        jImportOptions.set("ImportQuoteNumber", rfqViewArea.get("ImportQuoteNumber", true));
        jImportOptions.set("ImportType", rfqViewArea.get("ImportType", "AppendToQuote"));

        return jImportOptions;
    }
}
